/*
 * Stand-in for the shader-effects library's shader loader (no registry serves that library).
 * It loads no shader: the post-processing stand-in draws the scene unchanged.
 */
package com.sybetra.utils;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;

public final class ShaderLoader {
	public static String BasePath = "";

	public static ShaderProgram fromFile(String vertexFileName, String fragmentFileName) {
		return null;
	}
}
