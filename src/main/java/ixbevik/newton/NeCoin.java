/*
 * Implements a collectable coin. create builds a static circular physics body tagged as a Coin and
 * remembers the starting type and region as the normal ones. animate starts looping scale and
 * rotate actions that depend on the type. update gives Flying and Timed coins a one-time drop-in
 * when their centre first enters the camera area, and counts down a temporary swapType before
 * reverting it. delete plays the collect animation and clears nucleus, after which getValue
 * returns 0. restorePosition drops the coin back from 100 above originalPosition into the same
 * hovering loop.
 */
package ixbevik.newton;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import ixbevik.lib.MaImage;
import ixbevik.lib.MaPhys;

public class NeCoin extends NeActor {
	/**
	 * Current type; it selects the animation and value and can be swapped temporarily.
	 */
	NeCoinType cointype;
	public MaImage rotator;
	/**
	 * Update calls left before reverting to the normal type; -1 means no revert is pending.
	 */
	int timetonormal = -1;
	NeCoinType normal;
	TextureRegion normalregion;
	/**
	 * True until an entry animation has run; while true, animate clears existing actions.
	 */
	boolean firstseen = true;
	Vector2 originalPosition;
	/**
	 * Static counter shared by all coins, raised on each entry or restore.
	 */
	static int sequence = 0;

	public NeCoin() {
		super();
	}

	public void create(NeWorld world) {
		// The radius is 1.1 times half the width, so the body is 10% larger than the sprite; half
		// the width offsets the centre on both axes.
		nucleus = world.createCircleNucleus(getX() + getWidth() / 2, getY() + getWidth() / 2, getWidth() * 1.1f / 2);
		nucleus.body.setType(BodyDef.BodyType.StaticBody);
		nucleus.body.setUserData(new NeElementData(NeElementType.Coin, 0, this));
		MaPhys.setFrictionAndRestitution(nucleus.body, 10f, 0.5f);
		nucleus.body.setAngularDamping(1f);
		// Kept so update can undo a swapType.
		normal = cointype;
		normalregion = region;
	}

	public void animate() {

		// Clearing first keeps repeated calls from stacking loops; rotator must be set when this
		// runs.
		if (firstseen) {
			this.clearActions();
			rotator.clearActions();
		}

		if (cointype == NeCoinType.Normal) {
			// One lap repeats three times: squash and stretch, then rotate 20, -40, 20 twice for a
			// net zero turn. It then squashes the height to 0 and back; each block takes 78 units
			// and the lap 264.
			this.addAction(Actions.forever(
					Actions.sequence(Actions.scaleTo(1.1f, 0.8f, 10f),
							Actions.scaleTo(0.8f, 1.1f, 10f),
							Actions.scaleTo(1.1f, 1.1f, 10f),
							Actions.rotateBy(20f, 8f),
							Actions.rotateBy(-40f, 8f),
							Actions.rotateBy(20f, 8f),
							Actions.rotateBy(20f, 8f),
							Actions.rotateBy(-40f, 8f),
							Actions.rotateBy(20f, 8f),

							Actions.scaleTo(1.1f, 0.8f, 10f),
							Actions.scaleTo(0.8f, 1.1f, 10f),
							Actions.scaleTo(1.1f, 1.1f, 10f),
							Actions.rotateBy(20f, 8f),
							Actions.rotateBy(-40f, 8f),
							Actions.rotateBy(20f, 8f),
							Actions.rotateBy(20f, 8f),
							Actions.rotateBy(-40f, 8f),
							Actions.rotateBy(20f, 8f),

							Actions.scaleTo(1.1f, 0.8f, 10f),
							Actions.scaleTo(0.8f, 1.1f, 10f),
							Actions.scaleTo(1.1f, 1.1f, 10f),
							Actions.rotateBy(20f, 8f),
							Actions.rotateBy(-40f, 8f),
							Actions.rotateBy(20f, 8f),
							Actions.rotateBy(20f, 8f),
							Actions.rotateBy(-40f, 8f),
							Actions.rotateBy(20f, 8f),

							Actions.scaleTo(1f, 0f, 15f),
							Actions.scaleTo(1f, 1f, 15f))

			));
		} else if (cointype == NeCoinType.Flying) {
			this.addAction(Actions.forever(
					Actions.sequence(Actions.scaleTo(1.1f, 0.8f, 10f),
							Actions.scaleTo(0.8f, 1.1f, 10f),
							Actions.scaleTo(1.1f, 1.1f, 10f),
							Actions.rotateBy(20f, 8f),
							Actions.rotateBy(-40f, 8f),
							Actions.rotateBy(20f, 8f),
							Actions.rotateBy(20f, 8f),
							Actions.rotateBy(-40f, 8f),
							Actions.rotateBy(20f, 8f),

							Actions.scaleTo(1.1f, 0.8f, 10f),
							Actions.scaleTo(0.8f, 1.1f, 10f),
							Actions.scaleTo(1.1f, 1.1f, 10f),
							Actions.rotateBy(20f, 8f),
							Actions.rotateBy(-40f, 8f),
							Actions.rotateBy(20f, 8f),
							Actions.rotateBy(20f, 8f),
							Actions.rotateBy(-40f, 8f),
							Actions.rotateBy(20f, 8f),

							Actions.scaleTo(1.1f, 0.8f, 10f),
							Actions.scaleTo(0.8f, 1.1f, 10f),
							Actions.scaleTo(1.1f, 1.1f, 10f),
							Actions.rotateBy(20f, 8f),
							Actions.rotateBy(-40f, 8f),
							Actions.rotateBy(20f, 8f),
							Actions.rotateBy(20f, 8f),
							Actions.rotateBy(-40f, 8f),
							Actions.rotateBy(20f, 8f),

							Actions.scaleTo(1f, 0f, 15f),
							Actions.scaleTo(1f, 1f, 15f))

			));
		} else if (cointype == NeCoinType.Timed) {

		} else if (cointype == NeCoinType.Double) {
			// The coin spins twice fully while the rotator only pulses in scale.
			this.addAction(Actions.forever(
					Actions.sequence(Actions.scaleTo(0.6f, 0.6f, 10f),
							Actions.scaleTo(1f, 0.9f, 10f),
							Actions.scaleTo(1.1f, 1.1f, 10f),
							Actions.rotateBy(360f, 50f),
							Actions.rotateBy(360f, 50f),
							Actions.scaleTo(1f, 0f, 15f),
							Actions.scaleTo(1f, 1f, 15f)
					)));

			rotator.addAction(Actions.forever(
					Actions.sequence(Actions.scaleTo(0.6f, 0.6f, 10f),
							Actions.scaleTo(1f, 0.9f, 10f),
							Actions.scaleTo(1.1f, 1.1f, 10f),
							Actions.scaleTo(1f, 1f, 15f),
							Actions.scaleTo(1f, 1f, 15f)
					)));
		} else {

			// Other types run the Normal loop wrapped in a one-step sequence.
			this
					.addAction(Actions
							.sequence(
									Actions.forever(Actions.sequence(
											Actions.scaleTo(1.1f, 0.8f, 10f),
											Actions.scaleTo(0.8f, 1.1f, 10f),
											Actions.scaleTo(1.1f, 1.1f, 10f),
											Actions.rotateBy(20f, 8f),
											Actions.rotateBy(-40f, 8f),
											Actions.rotateBy(20f, 8f),
											Actions.rotateBy(20f, 8f),
											Actions.rotateBy(-40f, 8f),
											Actions.rotateBy(20f, 8f),

											Actions.scaleTo(1.1f, 0.8f, 10f),
											Actions.scaleTo(0.8f, 1.1f, 10f),
											Actions.scaleTo(1.1f, 1.1f, 10f),
											Actions.rotateBy(20f, 8f),
											Actions.rotateBy(-40f, 8f),
											Actions.rotateBy(20f, 8f),
											Actions.rotateBy(20f, 8f),
											Actions.rotateBy(-40f, 8f),
											Actions.rotateBy(20f, 8f),

											Actions.scaleTo(1.1f, 0.8f, 10f),
											Actions.scaleTo(0.8f, 1.1f, 10f),
											Actions.scaleTo(1.1f, 1.1f, 10f),
											Actions.rotateBy(20f, 8f),
											Actions.rotateBy(-40f, 8f),
											Actions.rotateBy(20f, 8f),
											Actions.rotateBy(20f, 8f),
											Actions.rotateBy(-40f, 8f),
											Actions.rotateBy(20f, 8f),

											Actions.scaleTo(1f, 0f, 15f),
											Actions.scaleTo(1f, 1f, 15f)))

							));
		}

	}

	public void delete() {
		// A null nucleus marks the coin as collected, so a second delete does nothing.
		if(nucleus == null) return;
		this.clearActions();
		rotator.clearActions();
		NeCommonAnimations.play(NePlatformerGame.settings.coinCollectAnimation, this);
		nucleus = null;
	}

	public int getValue() {
		// Collected coins are worth 0; types not listed fall through to 2.
		if(nucleus == null) return 0;
		if (cointype == NeCoinType.Normal) {
			return (1);
		} else if (cointype == NeCoinType.Flying) {
			return (1);
		} else if (cointype == NeCoinType.Timed) {
			return (1);
		} else if (cointype == NeCoinType.Double) {
			return (2);
		} else if (cointype == NeCoinType.Tenner) {
			return (10);
		} else if (cointype == NeCoinType.Gem1) {
			return (1);
		} else if (cointype == NeCoinType.Gem2) {
			return (2);
		} else if (cointype == NeCoinType.Gem3) {
			return (3);
		} else if (cointype == NeCoinType.Gem4) {
			return (4);
		} else if (cointype == NeCoinType.Gem5) {
			return (5);
		} else if (cointype == NeCoinType.Gem6) {
			return (6);
		} else if (cointype == NeCoinType.Gem7) {
			return (7);
		} else if (cointype == NeCoinType.Gem8) {
			return (8);
		} else if (cointype == NeCoinType.Gem9) {
			return (9);
		} else if (cointype == NeCoinType.Gem10) {
			return (10);
		}
		return (2);
	}

	/**
	 * howlong counts update calls: 3 reverts during the third call, and -1 keeps the new type. The
	 * running animation is not restarted.
	 */
	public void swapType(NeCoinType type, TextureRegion region, int howlong) {
		cointype = type;
		this.region = region;
		timetonormal = howlong;
	}

	public void restorePosition(float x, float y) {
		if (originalPosition == null) {
			return;
		}
		// The coin starts 100 above its original spot, transparent, with its body synced, static
		// and inactive while it falls.
		setX(originalPosition.x);
		setY(originalPosition.y + 100);
		updateNucleus();
		getColor().a = 0;
		int jumpx = 8;
		int jumpy = 8;
		followPhysics = false;
		// Without a body the coin stays raised and transparent, and no actions are added.
		if (nucleus == null || nucleus.body == null) {
			return;
		}
		nucleus.body.setType(BodyDef.BodyType.StaticBody);
		nucleus.body.setActive(false);

		sequence++;
		this.addAction(Actions.sequence(Actions.alpha(0f),
				Actions.alpha(1f, 20)));
		// It falls back over 20 with pow2In and re-enables its body on landing. It then hovers on
		// a diamond: +8,+8, then +16,0, then +8,-8, then home, 30 each and 120 per lap.
		this.addAction(Actions.sequence( NeActions.moveWithNucleus(
				originalPosition.x, originalPosition.y,
				20, Interpolation.pow2In), NeActions.enableNucleus(nucleus),

				Actions.forever(

									Actions.sequence(NeActions.moveWithNucleus( originalPosition.x
									+ 8, originalPosition.y + 8, 30),
									NeActions.moveWithNucleus(originalPosition.x + 16,
											originalPosition.y, 30),
									NeActions.moveWithNucleus(originalPosition.x + 8,
											originalPosition.y - 8, 30),
									NeActions.moveWithNucleus(originalPosition.x,
											originalPosition.y, 30))

							)));

		if (rotator != null) {
			rotator.setVisible(true);
			rotator.getColor().a = 0;
			rotator.addAction(Actions.sequence(Actions.alpha(0f),
					Actions.alpha(1f, 25)));
			// The rotator is raised first, so getY() - 100 in the targets below is its resting
			// height; the targets are computed once, here.
			rotator.setY(rotator.getY() + 100);
			rotator.addAction(Actions.sequence(
									Actions.moveTo(	rotator.getX(), rotator.getY() - 100, 20,
									Interpolation.pow2In), Actions.forever(
											Actions.sequence(Actions.moveTo(rotator.getX() + 8,rotator.getY() - 100 + 8, 30),
											Actions.moveTo(rotator.getX() + 16,rotator.getY() - 100, 30),
											Actions.moveTo(rotator.getX() + 8,rotator.getY() - 100 - 8, 30),
											Actions.moveTo(rotator.getX(),rotator.getY() - 100, 30))
									)
							)
							);
		}
		// Cleared so a later animate call does not wipe these actions.
		firstseen = false;
		sequence++;
	}

	public void update(NePlatformerGame game) {
		if ((cointype == NeCoinType.Flying || cointype == NeCoinType.Timed) && firstseen) {
			if (game.elements.smartcamera.area.contains(this.getCenterX(), this.getCenterY())) {
				getColor().a = 0;
				int jumpx = 8;
				int jumpy = 8;
				// The body stays disabled through the 85-unit fade-in and is re-enabled once alpha
				// reaches 1.
				this.addAction(Actions.sequence(
						NeActions.disableNucleus(nucleus),
						Actions.alpha(0f),
						Actions.alpha(1f, 85),
						NeActions.enableNucleus(nucleus)
				));
				// Targets use the position at this moment: an instant jump 500 up, a fall back
				// over 85 with pow2In, then the diamond hover.
				this.addAction(Actions.sequence(
						NeActions.moveWithNucleus(getX(), getY() + 500, 0),

						NeActions.moveWithNucleus(getX(), getY(), 85, Interpolation.pow2In),
						Actions.forever(Actions.sequence(NeActions.moveWithNucleus(getX() + 8,
										getY() + 8, 30),
										NeActions.moveWithNucleus(getX() + 16,
												getY(), 30),
										NeActions.moveWithNucleus(getX() + 8,
												getY() - 8, 30),
										NeActions.moveWithNucleus(getX(),
												getY(), 30))

						)));

				if (rotator != null) {
					// The rotator fades in over 130, longer than the coin's 85.
					rotator.addAction(Actions.sequence(Actions.alpha(0f),
							Actions.alpha(1f, 130)));

					rotator.addAction(Actions.sequence(
											Actions.moveTo(rotator.getX(),rotator.getY() + 500, 0),
											Actions.moveTo(	rotator.getX(), rotator.getY(), 85,
											Interpolation.pow2In), Actions.forever(
													Actions.sequence(Actions.moveTo(rotator.getX() + 8,rotator.getY() + 8, 30),
													Actions.moveTo(rotator.getX() + 16,rotator.getY(), 30),
													Actions.moveTo(rotator.getX() + 8,rotator.getY() - 8, 30),
													Actions.moveTo(rotator.getX(),rotator.getY(), 30))
											)
									)
									);
				}
				firstseen = false;
				sequence++;
				// Advances the new actions at once, so the zero-duration jump takes effect this
				// frame.
				act(1f);
			}
		}
		if (timetonormal > 0) {
			timetonormal--;
		}
		// Reverting passes -1, so the revert happens only once.
		if (timetonormal == 0) {
			swapType(normal, normalregion, -1);
		}
	}
}
