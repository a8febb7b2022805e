/*
 * Sets up a shader filter from three colors by uploading nine float uniforms plus the scene
 * texture unit. The constructor stores the colors and uploads them at once. rebind uploads them
 * again whenever the effect asks. Before each render, the input texture is bound to unit 0 to
 * match the sampler uniform.
 */
package com.sybetra.postprocessing.filters;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

public class Colorizing extends Filter<Colorizing> {
    public static enum Param implements Parameter {
        R1("rr1", 0),
        G1("gg1", 0),
        B1("bb1", 0),
        R2("rr2", 0),
        G2("gg2", 0),
        B2("bb2", 0),
        R3("rr3", 0),
        G3("gg3", 0),
        B3("bb3", 0),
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
     * The uniform names are set by component: the index-1 uniforms take the red parts of r, g and
     * b, index 2 the green parts, and index 3 the blue parts.
     */
    Color r, g, b;

    /*	Creates a colorizing filter that mixes the red, green and blue channels
     *	using the given colors.
     */
    public Colorizing(final ShaderProgram program, Color r, Color g, Color b) {
        super(program);

        this.r = r;
        this.g = g;
        this.b = b;
        rebind();
    }

    public void resetParams() {
        // Unit 0 matches inputTexture.bind(0) in onBeforeRender.
        setParams(Param.Texture0, 0);
        setParam(Param.R1, r.r);
        setParam(Param.G1, g.r);
        setParam(Param.B1, b.r);
        setParam(Param.R2, r.g);
        setParam(Param.G2, g.g);
        setParam(Param.B2, b.g);
        setParam(Param.R3, r.b);
        setParam(Param.G3, g.b);
        setParam(Param.B3, b.b);
        // endParams closes the batch of uniform updates begun by the setParam calls above.
        endParams();
    }

    @Override
    public void rebind() {
        resetParams();
    }

    @Override
    protected void onBeforeRender() {
        inputTexture.bind(0);
    }
}
