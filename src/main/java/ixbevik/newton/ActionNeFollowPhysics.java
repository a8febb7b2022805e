/*
 * One-shot action that sets the followPhysics flag of an NeActor actor to the stored value and
 * finishes. Other actor types are left alone.
 */
package ixbevik.newton;

import com.badlogic.gdx.scenes.scene2d.Action;

public class ActionNeFollowPhysics extends Action {
	boolean removed=false;
	boolean follow;
	
	@Override
	public void reset() {
		removed = false;
	}
	
	public void setFollow(boolean b) {
		follow = b;
	}
	
	@Override
	public boolean act(float delta) {
		if (removed == false) {
			removed = true;
			if (actor instanceof NeActor) {
				NeActor a = (NeActor)actor;
				a.followPhysics = follow;
			}
			return true;
		}
		else return false;
	}
}
