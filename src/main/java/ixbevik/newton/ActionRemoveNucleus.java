/*
 * Action that destroys the stored nucleus's body in the shared MaPhys world and nulls the
 * reference, so later calls find no body. A null nucleus or body just finishes.
 */
package ixbevik.newton;

import com.badlogic.gdx.scenes.scene2d.Action;

import ixbevik.lib.MaPhys;

public class ActionRemoveNucleus extends Action {

	boolean removed = false;
	NeNucleus nucleus;
	
	@Override
	public void reset() {
		removed = false;
	}
	
	public void setNucleus(NeNucleus n) {
		nucleus = n;
	}
	
	@Override
	public boolean act(float delta) {
		if (removed == false) {
			if (nucleus!=null) if (nucleus.body!=null) {
				MaPhys.world.destroyBody(nucleus.body);
				nucleus.body = null;
			}
			return true;
		}
		else return false;
	}
}
