/*
 * Stand-in for the shader-effects library's post-processor (no registry serves that library).
 * It keeps the effect chain it is given but captures nothing, so the scene is drawn unchanged.
 */
package com.sybetra.postprocessing;

import com.badlogic.gdx.utils.Array;

public class PostProcessor {
	public final Array<PostProcessorEffect> effects = new Array<PostProcessorEffect>();

	public PostProcessor(boolean useDepth, boolean useAlphaChannel, boolean use32Bits) {
	}

	public void addEffect(PostProcessorEffect effect) {
		effects.add(effect);
	}

	public boolean capture() {
		return false;
	}

	public void render() {
	}

	public void rebind() {
		for (PostProcessorEffect e : effects) e.rebind();
	}

	public void dispose() {
		for (PostProcessorEffect e : effects) e.dispose();
		effects.clear();
	}
}
