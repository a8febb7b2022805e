/*
 * Action that passes its stored name and element to the game's execute and reports itself finished
 * on that same call, so it fires once. A null element skips the call.
 */
package ixbevik.newton;

import com.badlogic.gdx.scenes.scene2d.Action;

import ixbevik.lib.simple.Msi;

public class ActionMsiAction extends Action {

	boolean removed = false;
	Msi game;
	String action;
	Object element;
	
	@Override
	public void reset() {
		removed = false;
	}
	
	public void setAction(String action) {
		this.action = action;
	}
	
	public void setElement(Object element) {
		this.element = element;
	}
	
	public void setGame(Msi game) {
		this.game = game;
	}
	
	@Override
	public boolean act(float delta) {
		if (removed == false) {
			if (element!=null) game.execute(element ,action);
			return true;
		}
		else return true;
	}
}
