package ixbevik.newton;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

/**
 * Named wall area with inside and outside strings and a set of actors that fade as a group.
 */
public class NePlace extends NeWall {

	public String name;
	public String inside;
	public String outside;

	public NePlace(float x, float y, float width, float height) {
		super(x, y, width, height);
	}

	Array<Actor> elements = new Array<Actor>();

	/**
	 * Fades only actors above 0.9 alpha down to 0.3 over 60; showElements raises only those below
	 * 0.9 back to full.
	 */
	public void hideElements() {
		for (Actor i : elements) {
			if (i.getColor().a > 0.9f) {
				i.addAction(Actions.alpha(0.3f, 60));
			}
		}
	}

	public void showElements() {
		for (Actor i : elements) {
			if (i.getColor().a < 0.9f) {
				i.addAction(Actions.alpha(1, 60));
			}
		}
	}
}
