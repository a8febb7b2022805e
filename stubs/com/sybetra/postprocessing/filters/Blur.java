/*
 * Stand-in for the shader-effects library's blur filter (no registry serves that library).
 */
package com.sybetra.postprocessing.filters;

public final class Blur {
	public enum BlurType {
		Gaussian3x3, Gaussian3x3b
	}
}
