/*
 * Stand-in base for the shader-effects library's effects (no registry serves that library):
 * they keep their settings and draw nothing of their own.
 */
package com.sybetra.postprocessing.effects;

import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.sybetra.postprocessing.PostProcessorEffect;

abstract class PlainEffect extends PostProcessorEffect {
	@Override
	public void rebind() {
	}

	@Override
	public void render(FrameBuffer src, FrameBuffer dest) {
	}

	@Override
	public void dispose() {
	}
}
