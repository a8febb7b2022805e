/*
 * Names the scale distortions MaLevelMap can apply while the map moves.
 */
package ixbevik.lib.tools;

public enum MaLevelMapEffect {
	None,
	LeftRightHill,
	TopBottomHill
}
