/*
 * Kinds of gesture that MaGestures can report; None means none is pending.
 */
package ixbevik.lib.simple;

public enum MaGestureType
{
	None,
	SwipeRight,
	SwipeLeft,
	SwipeUp,
	SwipeDown,
	Tap
}
