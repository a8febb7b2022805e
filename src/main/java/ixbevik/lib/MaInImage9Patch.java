package ixbevik.lib;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/** Input image drawn as a nine-patch: the loader builds the stretched image into it. */
public class MaInImage9Patch extends MaInImage {
	public Image image;

	public void draw(Batch spriteBatch, float parentAlpha) {
		// Nothing is drawn until the loader has set image, or while this actor is hidden.
		if(image==null || !isVisible()) return;
		// The transform is copied every frame so the nine-patch follows this actor.
		image.setPosition(getX(), getY());
		image.setRotation(getRotation());
		image.setScale(getScaleX(), getScaleY());
		image.setColor(getColor());
		image.draw(spriteBatch, parentAlpha);
	}
}
