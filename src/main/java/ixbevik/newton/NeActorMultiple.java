/*
 * Extends NeActor with extra images. When positionAccordingly is set, each is placed every frame
 * at the actor's position plus its own offset, optionally copying the actor's rotation.
 */
package ixbevik.newton;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.FloatArray;

import ixbevik.lib.MaImage;

@Deprecated
public class NeActorMultiple extends NeActor {
	
	Array<MaImage> images = new Array<MaImage>();
	FloatArray shiftx = new FloatArray();
	FloatArray shifty = new FloatArray();
	
	boolean positionAccordingly = false;
	boolean rotateAccordingly = false;
	
	@Override
	public void act(float dt) {
		super.act(dt);
		if (positionAccordingly) {
			for (int i=0;i<images.size; i++) {				
				MaImage im = images.get(i);
				// shiftx and shifty run in parallel with images and must be at least as long.
				im.setX(positionX()+shiftx.get(i));
				im.setY(positionY()+shifty.get(i));
				if (rotateAccordingly) im.setRotation(getRotation());
			}
		}
	}
	
}
