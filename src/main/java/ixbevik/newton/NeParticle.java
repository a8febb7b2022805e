/*
 * Spawns short-lived images from the image pool around a parent image and animates each by
 * particle type: fade, shrink, drift or spin. Each action chain ends by returning the image to the
 * pool and removing it from the stage. update calls generate every freq frames, and generate
 * creates count images per call.
 */
package ixbevik.newton;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import ixbevik.lib.MaHelper;
import ixbevik.lib.MaImage;
import ixbevik.lib.simple.Msi;
import ixbevik.lib.simple.MsiLog;

public class NeParticle {

	public float sizex;
	public float sizey;

	/**
	 * Spawn interval in frames; update fires when the current frame is a multiple of it.
	 */
	public int freq;
	public int count = 1;

	public TextureAtlas.AtlasRegion region;
	public TextureAtlas.AtlasRegion region2;
	public MaImage parent;
	public NeParticleType type;
	public boolean addBefore = true;

	/**
	 * Jitters the image by up to 10 units on each axis.
	 */
	public void randomStart(MaImage poof) {
		poof.setX(poof.getX() + MaHelper.rand(-10, 10));
		poof.setY(poof.getY() + MaHelper.rand(-10, 10));
	}

	public void generate(NePlatformerGame game, MaImage parent) {

		for (int i = 0; i < count; i++) {

			// Each particle starts at the parent's left quarter in x and its vertical center in y.
			MaImage poof = Msi.addImage(game.poolOfImages.obtain(), "", region, parent.getX() + parent.getWidth() / 4, parent.getCenterY(), 0, sizex, sizey);
			// With a second region, about half the particles use it instead.
			if (region2 != null) {
				if (Math.random() > 0.5) {
					poof.region = region2;
				}
			}

			// Particles are mirrored when the parent is an actor whose skeleton is flipped
			// horizontally.
			if (parent instanceof NeActor) {
				NeActor actor = (NeActor) parent;
				if (actor.animated != null && actor.animated.skeleton != null) {
					if (actor.animated.skeleton.getFlipX()) {
						poof.fx = true;
					}
				}
			}

			// Default duration 40; SlowDroppings uses 100, SlowSplash 120, the explode types 30
			// and DownSlowDrop 80.
			float time = 40f;

			if (type == NeParticleType.SlowDroppings)
				time = 100f;
			if (type == NeParticleType.SlowSplash)
				time = 120f;

			if (type == NeParticleType.Droppings || type == NeParticleType.SlowDroppings) {
				randomStart(poof);
				poof.addAction(Actions.alpha(0f, time));
				poof.addAction(Actions.sequence(Actions.scaleTo(0, 0, time), NeActions.returnToPool(game.poolOfImages), Actions.removeActor()));
			} else if (type == NeParticleType.Splash || type == NeParticleType.SlowSplash) {
				randomStart(poof);
				poof.addAction(Actions.alpha(0f, time));
				poof.addAction(Actions.moveBy(MaHelper.randF(-100, 100), MaHelper.randF(-100, 100), time));
				poof.addAction(Actions.sequence(Actions.scaleTo(0, 0, time), NeActions.returnToPool(game.poolOfImages), Actions.removeActor()));
			} else if (type == NeParticleType.Explode) {
				// Offset of up to 40 on each axis, and randomStart adds up to 10 more, so a
				// particle can start up to 50 away on each axis.
				poof.setX(poof.getX() + MaHelper.rand(-40, 40));
				poof.setY(poof.getY() + MaHelper.rand(-40, 40));
				time = 30f;
				randomStart(poof);
				poof.addAction(Actions.alpha(0f, time));
				poof.addAction(Actions.scaleTo(0, 0, time));
				poof.addAction(Actions.moveBy(MaHelper.randF(-120, 120), MaHelper.randF(-120, 120), time));
				poof.addAction(Actions.sequence(Actions.rotateBy(MaHelper.randF(0, 180), time), NeActions.returnToPool(game.poolOfImages), Actions.removeActor()));
			} else if (type == NeParticleType.ExplodeEffect) {
				time = 30f;
				// The x range runs from twice the parent's width to the left up to one width to
				// the right; a width of 20 gives -40 to 20.
				float x = MaHelper.randF(-parent.getWidth() * 2, parent.getWidth());
				float y = MaHelper.randF(-parent.getHeight(), parent.getHeight());
				poof.addAction(Actions.alpha(0f, time));
				poof.addAction(Actions.scaleTo(0, 0, time));
				// The move and spin take 5, then the particle waits another full time before it
				// returns to the pool.
				poof.addAction(Actions.moveBy(x, y, 5f));
				poof.addAction(Actions.sequence(Actions.rotateBy(MaHelper.randF(0, 180), 5f), Actions.delay(time), NeActions.returnToPool(game.poolOfImages), Actions.removeActor()));
			} else if (type == NeParticleType.SmallExplodeEffect) {
				time = 30f;
				// Same spread as ExplodeEffect, but x is halved and y scaled by 0.2 for a tighter
				// burst.
				float x = MaHelper.randF(-parent.getWidth() * 2, parent.getWidth()) * 0.5f;
				float y = MaHelper.randF(-parent.getHeight(), parent.getHeight()) * 0.2f;
				poof.addAction(Actions.alpha(0f, time));
				poof.addAction(Actions.scaleTo(0, 0, time));
				poof.addAction(Actions.moveBy(x, y, 5f));
				poof.addAction(Actions.sequence(Actions.rotateBy(MaHelper.randF(0, 180), 5f), Actions.delay(time), NeActions.returnToPool(game.poolOfImages), Actions.removeActor()));
			} else if (type == NeParticleType.DownExplode) {
				time = 30f;
				float x = MaHelper.randF(-parent.getWidth() * 2, parent.getWidth()) * 0.5f;
				// Both y bounds are below zero before scaling by 0.3; a height of 10 gives bounds
				// of -3 and -9.
				float y = MaHelper.randF(-parent.getHeight(), -3 * parent.getHeight()) * 0.3f;
				poof.addAction(Actions.alpha(0f, time));
				poof.addAction(Actions.scaleTo(0, 0, time));
				poof.addAction(Actions.moveBy(x, y, 5f));
				poof.addAction(Actions.sequence(Actions.rotateBy(MaHelper.randF(0, 180), 5f), Actions.delay(time), NeActions.returnToPool(game.poolOfImages), Actions.removeActor()));
			} else if (type == NeParticleType.DownSlowDrop) {
				MsiLog.log("paRTICLE");
				time = 80f;
				float x = MaHelper.randF(-parent.getWidth() * 0.5f, parent.getWidth()) * 0.5f;
				float y = MaHelper.randF(-4 * parent.getHeight(), -12 * parent.getHeight()) * 0.3f;
				poof.setX(poof.getX() + x);
				poof.addAction(Actions.alpha(0f, time));
				// Fades over the whole time but only shrinks during the second half.
				poof.addAction(Actions.sequence(Actions.delay(time / 2), Actions.scaleTo(0, 0, time / 2)));
				poof.addAction(Actions.moveBy(0, y, time));
				poof.addAction(Actions.sequence(Actions.delay(time), NeActions.returnToPool(game.poolOfImages), Actions.removeActor()));
			}

			// The particle is inserted next to the parent only when the parent is a direct child
			// of grLevel. Inserting before the parent draws it behind the parent, and inserting
			// after draws it in front.
			if (game.grLevel.getChildren().contains(parent, false)) {
				if (addBefore) {
					game.grLevel.addActorBefore(parent, poof);
				} else {
					game.grLevel.addActorAfter(parent, poof);
				}
			}

		}
	}

	public void update(NePlatformerGame game, MaImage parent) {
		if (Msi.currentFrame % freq == 0) {
			generate(game, parent);
		}
	}

}
