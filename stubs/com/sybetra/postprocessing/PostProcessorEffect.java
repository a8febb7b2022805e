/*
 * Stand-in for the shader-effects library's effect base (no registry serves that library).
 */
package com.sybetra.postprocessing;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;

public abstract class PostProcessorEffect {
	public abstract void rebind();

	public abstract void render(FrameBuffer src, FrameBuffer dest);

	public abstract void dispose();

	protected void restoreViewport(FrameBuffer dest) {
		if (dest != null) Gdx.gl.glViewport(0, 0, dest.getWidth(), dest.getHeight());
	}
}
