/*
 * Stand-in for the shader-effects library's vignette effect (no registry serves that library).
 */
package com.sybetra.postprocessing.effects;

import com.badlogic.gdx.graphics.Texture;

public class Vignette extends PlainEffect {
	public float intensity = 1f, saturation = 0f;
	public Texture lutTexture;
	public int lutIndex1 = -1, lutIndex2 = -1;

	/**
	 * The sizes and flag are ignored here; the library's effect builds its vignetting filter at
	 * this point.
	 */
	public Vignette(int viewportWidth, int viewportHeight, boolean controlSaturation) {
	}

	public void setIntensity(float intensity) {
		this.intensity = intensity;
	}

	public void setSaturation(float saturation) {
		this.saturation = saturation;
	}

	public void setLutTexture(Texture texture) {
		lutTexture = texture;
	}

	public void setLutIndexVal(int index, int value) {
		if (index == 0) lutIndex1 = value;
		else lutIndex2 = value;
	}
}
