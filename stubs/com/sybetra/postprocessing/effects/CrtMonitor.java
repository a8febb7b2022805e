/*
 * Stand-in for the shader-effects library's CRT monitor effect (no registry serves that library).
 */
package com.sybetra.postprocessing.effects;

import com.sybetra.postprocessing.filters.CrtScreen.RgbMode;

public class CrtMonitor extends PlainEffect {
	public final int effectsSupport;
	public final RgbMode mode;
	public float tintR = 1f, tintG = 1f, tintB = 1f;

	public CrtMonitor(int fboWidth, int fboHeight, boolean barrelDistortion, boolean performBlur, RgbMode mode, int effectsSupport) {
		this.mode = mode;
		this.effectsSupport = effectsSupport;
	}

	public void setTint(float r, float g, float b) {
		tintR = r;
		tintG = g;
		tintB = b;
	}
}
