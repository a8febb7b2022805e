/*
 * Stand-in for the shader-effects library's filter base (no registry serves that library).
 * Parameters are kept by mnemonic; with no shader, render() draws nothing.
 */
package com.sybetra.postprocessing.filters;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.ObjectMap;

public abstract class Filter<T> {
	public interface Parameter {
		String mnemonic();

		int arrayElementSize();
	}

	protected Texture inputTexture = null;
	protected FrameBuffer outputBuffer = null;
	protected ShaderProgram program;
	public final ObjectMap<String, Object> params = new ObjectMap<String, Object>();

	public Filter(ShaderProgram program) {
		this.program = program;
	}

	@SuppressWarnings("unchecked")
	public T setInput(FrameBuffer input) {
		inputTexture = input == null ? null : input.getColorBufferTexture();
		return (T) this;
	}

	@SuppressWarnings("unchecked")
	public T setOutput(FrameBuffer output) {
		outputBuffer = output;
		return (T) this;
	}

	public abstract void rebind();

	protected abstract void onBeforeRender();

	public void render() {
	}

	@SuppressWarnings("unchecked")
	protected T setParams(Parameter param, int value) {
		params.put(param.mnemonic(), value);
		return (T) this;
	}

	@SuppressWarnings("unchecked")
	protected T setParam(Parameter param, float value) {
		params.put(param.mnemonic(), value);
		return (T) this;
	}

	/**
	 * Empty here, whereas the library's filter ends the shader program it began while parameters
	 * were set.
	 */
	protected void endParams() {
	}

	public void dispose() {
		if (program != null) program.dispose();
	}
}
