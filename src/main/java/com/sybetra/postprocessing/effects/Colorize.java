/*
 * Wraps one Colorizing filter, built from the "colorize" shader, as a post-processing effect. Each
 * render draws from the source buffer into the destination buffer, and dispose and rebind pass
 * straight to the filter.
 */
package com.sybetra.postprocessing.effects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.sybetra.postprocessing.PostProcessorEffect;
import com.sybetra.postprocessing.filters.Colorizing;
import com.sybetra.utils.ShaderLoader;

public class Colorize extends PostProcessorEffect {
    Colorizing colorizing;

    public Colorize(Color r, Color g, Color b) {
        colorizing = new Colorizing(ShaderLoader.fromFile("pixelating", "colorize"), r, g, b);
    }

    @Override
    public void dispose() {
        colorizing.dispose();
    }

    @Override
    public void rebind() {
        colorizing.rebind();
    }

    @Override
    public void render(FrameBuffer src, FrameBuffer dest) {
        // The viewport is reset to the destination buffer before the filter draws into it.
        restoreViewport(dest);

        colorizing
                .setInput(src)
                .setOutput(dest)
                .render();
    }
}
