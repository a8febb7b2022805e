package com.sybetra.postprocessing.filters;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;

/**
 * Filter that snaps texture lookups to blocks of x by y pixels.
 */
public class Pixelating extends Filter<Pixelating> {
    public static enum Param implements Filter.Parameter {
        RadiusX("pixel_w", 0),
        RadiusY("pixel_h", 0),
        Texture0("sceneTex", 0);

        private final String mnemonic;
        private int elementSize;

        Param(String m, int elementSize) {
            this.mnemonic = m;
            this.elementSize = elementSize;
        }

        @Override
        public String mnemonic() {
            return this.mnemonic;
        }

        @Override
        public int arrayElementSize() {
            return this.elementSize;
        }
    }

    /**
     * Block size as handed to the shader; changing these fields has effect only after rebind.
     */
    float x, y;

    /*	Creates a pixelating filter with the specified pixel width and height.
	 *
	 * 	@param x		the horizontal size of a pixel
	 * 	@param y		the vertical size of a pixel
	 */
    public Pixelating(final ShaderProgram program, float x, float y) {
        super(program);

        this.x = x;
        this.y = y;
        rebind();
    }

    /**
     * Sends the sampler unit and block size in one batch; must run again whenever the shader
     * program is rebound.
     */
    public void resetParams() {
        setParams(Param.Texture0, 0);
        setParam(Param.RadiusX, x);
        setParam(Param.RadiusY, y);
        endParams();
    }

    @Override
    public void rebind() {
        resetParams();
    }

    @Override
    protected void onBeforeRender() {
        // Unit 0 must agree with the sceneTex uniform set in resetParams.
        inputTexture.bind(0);
    }
}
