/*
 * Enum of movement and button inputs, with held and release variants for jump and both hits.
 */
package ixbevik.newton;

public enum NeMoveType {
	WalkLeft,
	WalkRight,
	WalkUp,
	WalkDown,
	JumpUp,
	JumpHeld,
	UnJump, 
	NoMove,
	NoButton,
	Hit,HitHeld, UnHit, Hit2,Hit2Held, UnHit2
}
