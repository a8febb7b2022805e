package com.sybetra.postprocessing.effects;

import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.sybetra.postprocessing.PostProcessorEffect;
import com.sybetra.postprocessing.filters.Pixelating;
import com.sybetra.utils.ShaderLoader;

/**
 * Effect that draws the scene as coarse blocks via the Pixelating filter.
 */
public class Pixelator extends PostProcessorEffect {
	Pixelating pixelating;

	/*	Creates an effect that pixelates the screen with the specified pixel width and
	 *	height.
	 * 
	 * 	Params:
	 *		pixelWidth		The horizontal size of a pixel in screen-space.
	 * 		pixelHeight		The vertical size of a pixel in screen-space.
	 */
	public Pixelator(int pixelWidth, int pixelHeight) {
		pixelating = new Pixelating(ShaderLoader.fromFile("pixelating", "pixelating"), pixelWidth, pixelHeight);
	}

	@Override
	public void dispose() {
		pixelating.dispose();
	}

	@Override
	public void rebind() {
		pixelating.rebind();
	}

	@Override
	public void render(FrameBuffer src, FrameBuffer dest) {
		// The viewport is reset to the destination size first, so the output fills dest.
		restoreViewport(dest);

		pixelating
			.setInput(src)
			.setOutput(dest)
			.render();
	}
}
