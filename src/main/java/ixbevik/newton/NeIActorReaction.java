/*
 * Callbacks for actor actions; each receives the actor, and the hit and walk calls also receive an
 * int direction.
 */
package ixbevik.newton;

public interface NeIActorReaction
{
	public void doHit(NeActor an, int dir);
	public void doHit2(NeActor an, int dir);
	public void doHitHeld(NeActor an, int dir);
	public void doJump(NeActor an);
	public void doWalk(NeActor an, int dir);
	public void doStand(NeActor an);
	public void doFloat(NeActor an);
}
