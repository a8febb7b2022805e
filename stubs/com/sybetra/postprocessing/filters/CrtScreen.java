/*
 * Stand-in for the shader-effects library's CRT filter (no registry serves that library).
 */
package com.sybetra.postprocessing.filters;

public final class CrtScreen {
	public enum Effect {
		None(0), TweakContrast(1), Vignette(2), Tint(4), Scanlines(8), PhosphorVibrance(16), ScanDistortion(32);

		public final int v;

		Effect(int value) {
			v = value;
		}
	}

	public enum RgbMode {
		None, RgbShift, ChromaticAberrations
	}
}
