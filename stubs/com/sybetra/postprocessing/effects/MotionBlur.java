/*
 * Stand-in for the shader-effects library's motion blur (no registry serves that library).
 */
package com.sybetra.postprocessing.effects;

public class MotionBlur extends PlainEffect {
	public float blurOpacity = 0.5f;

	public void setBlurOpacity(float opacity) {
		blurOpacity = opacity;
	}
}
