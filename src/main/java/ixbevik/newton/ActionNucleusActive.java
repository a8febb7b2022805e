/*
 * Action that sets the active flag of the stored nucleus's Box2D body and finishes at once. The
 * call is skipped when the nucleus or its body is null.
 */
package ixbevik.newton;

import com.badlogic.gdx.scenes.scene2d.Action;

public class ActionNucleusActive extends Action {

	boolean removed = false;
	NeNucleus nucleus;
	boolean active;
	
	@Override
	public void reset() {
		removed = false;
	}
	
	public void setNucleus(NeNucleus n) {
		nucleus = n;
	}
	
	public void setActive(boolean toActive) {
		active = toActive;
	}
	
	@Override
	public boolean act(float delta) {
		if (removed == false) {
			if (nucleus!=null) if (nucleus.body!=null) {
				nucleus.body.setActive(active);
			}
			return true;
		}
		else return false;
	}
}
