/*
 * One-shot action that writes the stored text into its actor when that actor is an MaText, then
 * finishes at once. reset rearms it for pool reuse.
 */
package ixbevik.newton;

import com.badlogic.gdx.scenes.scene2d.Action;

import ixbevik.lib.MaText;

public class ActionChangeText extends Action {
	boolean removed=false;
	String text;
	
	@Override
	public void reset() {
		removed = false;
	}
	
	public void setText(String n) {
		text = n;
	}
	
	@Override
	public boolean act(float delta) {
		if (removed == false) {
			if (actor instanceof MaText) {
				((MaText)actor).setText(text);
				removed = true;
			}
			return true;
		}
		else return false;
	}
}
