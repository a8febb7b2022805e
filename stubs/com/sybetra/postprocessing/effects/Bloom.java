/*
 * Stand-in for the shader-effects library's bloom effect (no registry serves that library).
 */
package com.sybetra.postprocessing.effects;

import com.sybetra.postprocessing.filters.Blur;

public class Bloom extends PlainEffect {
	public float baseIntensity = 1f, baseSaturation = 1f, bloomIntensity = 1f, bloomSaturation = 1f;
	public float threshold = 0.277f, blurAmount = 0f;
	public int blurPasses = 1;
	public Blur.BlurType blurType = Blur.BlurType.Gaussian3x3;

	/**
	 * The sizes are ignored and nothing is built, whereas the library's Bloom allocates its blur
	 * buffers at this size.
	 */
	public Bloom(int fboWidth, int fboHeight) {
	}

	public void setBaseIntesity(float intensity) {
		baseIntensity = intensity;
	}

	public void setBaseSaturation(float saturation) {
		baseSaturation = saturation;
	}

	public void setBloomIntesity(float intensity) {
		bloomIntensity = intensity;
	}

	public void setBloomSaturation(float saturation) {
		bloomSaturation = saturation;
	}

	public void setThreshold(float gamma) {
		threshold = gamma;
	}

	public void setBlurAmount(float amount) {
		blurAmount = amount;
	}

	public void setBlurPasses(int passes) {
		blurPasses = passes;
	}

	public void setBlurType(Blur.BlurType type) {
		blurType = type;
	}
}
