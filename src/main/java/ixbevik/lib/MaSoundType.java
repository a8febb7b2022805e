/*
 * Names the sounds a screen can play; Pong is the only one.
 */
package ixbevik.lib;

public enum MaSoundType {
	Pong,
	;
}
