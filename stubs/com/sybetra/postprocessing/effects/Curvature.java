/*
 * Stand-in for the shader-effects library's curvature effect (no registry serves that library).
 */
package com.sybetra.postprocessing.effects;

public class Curvature extends PlainEffect {
}
