/*
 * Lists the post-processing modes a game can select; NePlatformerElements.update checks
 * PixelingNormal, PixelingSaturated and PixelingHigh to snap the camera to a grid.
 */
package ixbevik.newton;

public enum NePostProcessing {
	None,
	SlightBloom,
	Bloom,
	BloomSmall,
	BloomBackground,
	CRT,
	Vignette,
	Curved,
	BlurBackground,
	Greyscale,
	GreyscaleBackground,
	BloomGreyscaleBackground,
	BloomGreyscale,
	Oversaturated,
	Lowsaturated,
	Overblown,
	OldTime,
	Underwater,
	Shine,
	Fire,
	MotionBlurLow,
	MotionBlurNormal,
	MotionBlurHeavy,
	MotionBlurUnreal,
	PixelingLow,
	PixelingNormal,
	PixelingSaturated,
	PixelingHigh,
	Colorize,
	ColorizeGameboy,
	ColorizeGreyscale
}
