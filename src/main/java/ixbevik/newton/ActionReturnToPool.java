/*
 * One-shot action that frees its actor into the given image pool when the actor is an MaImage.
 * setImagePool must come first, as NeActions.returnToPool does.
 */
package ixbevik.newton;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.utils.Pool;

import ixbevik.lib.MaImage;

public class ActionReturnToPool extends Action {
	
	boolean removed = false;
	Pool<MaImage> imagePool;
	
	public void setImagePool(Pool<MaImage> imagePool) {
		this.imagePool = imagePool;
	}
	
	@Override
	public void reset() {
		removed = false;
	}
	
	@Override
	public boolean act(float delta) {
		if (removed == false) {
			removed = true;
			if (actor instanceof MaImage) {
				imagePool.free((MaImage)actor);
			}
			return true;
		}
		else return false;
	}
}
