/*
 * Lists the poses and conditions an actor can take, from standing to dead or invisible.
 */
package ixbevik.newton;

public enum NeActorState {
	Standing, Walking, Jumping, Sliding, Accumulating, Falling, Floating, Flying, Hitting, Hitting2, Shooting, Shooting2, Swimming, Dead, Normal, Invisible
}
