/*
 * One-shot action that calls removeNucleus on its actor when the actor is an NeActor, then
 * finishes.
 */
package ixbevik.newton;

import com.badlogic.gdx.scenes.scene2d.Action;

public class ActionNeActorRemoveNucleus extends Action {
	
	boolean removed = false;	
	
	@Override
	public void reset() {
		removed = false;
	}
	
	@Override
	public boolean act(float delta) {
		if (removed == false) {
			removed = true;
			if (actor instanceof NeActor) {
				NeActor a = (NeActor)actor;
				a.removeNucleus();
			}
			return true;
		}
		else return false;
	}
}
