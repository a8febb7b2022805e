/*
 * Names field kinds: water, quicksand, two gravity modes and sideways wind.
 */
package ixbevik.newton;

public enum NeFieldType {
	Water,
	AntiGravity,
	ZeroGravity,
	WindLeft,
	WindRight,
	QuickSand
	
}
