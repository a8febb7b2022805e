/*
 * Level object that reacts to contact, projectile hits, jumping on and standing on by switching
 * between two regions, destroying itself or briefly hiding, depending on its properties. The
 * counter working is shared by all reactions. A positive value is a cooldown that blocks new
 * reactions and is counted down once per act call. A negative value counts up towards a delayed
 * destruct. Each reaction also queues a named task through Msi.addToDo.
 */
package ixbevik.newton;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.FloatArray;

import ixbevik.lib.MaImage;
import ixbevik.lib.simple.Msi;
import ixbevik.lib.simple.MsiLog;

public class NeObject extends NeActorPlus {

	/**
	 * Images that follow this object; shiftx and shifty hold the offset for the image at the same
	 * index, so the three lists must stay the same length.
	 */
	Array<MaImage> images = new Array<MaImage>();
	FloatArray shiftx = new FloatArray();
	FloatArray shifty = new FloatArray();
	boolean positionAccordingly = false;
	boolean rotateAccordingly = false;

	public void turnVisible() {
		Msi.addToDo("h:turnVisible", this);
	}

	private void destructObject() {
		if (variables.containsKey("anim")) {
			NeCommonAnimations.play((NeCommonAnimations) variables.get("anim"), this);
		}
	}

	/**
	 * Toggles position between 1 and 2 and shows region2 or region1 to match; any stored value
	 * other than 1 goes to 1.
	 */
	public void switchObject() {
		int position = variables.getInt("position");
		if (position == 1) {
			position = 2;
			region = (TextureAtlas.AtlasRegion) variables.get("region2");
		} else {
			position = 1;
			region = (TextureAtlas.AtlasRegion) variables.get("region1");
		}
		// A once-only switch removes every switchable property here, so no later contact, hit,
		// jump or step can switch it again.
		if (properties.contains(NeProperty.SwitchableOnce)) {
			properties.remove(NeProperty.SwitchableHit);
			properties.remove(NeProperty.SwitchableJumpOn);
			properties.remove(NeProperty.SwitchableOnce);
			properties.remove(NeProperty.SwitchableStepOn);
			Msi.addToDo("deactivate:this", this);
		}

		MsiLog.log("a");
		// When both scripts exist, switching to position 2 runs onclick and switching back runs
		// onmouseover; with only onclick, it runs on every switch.
		if (variables.containsKey("onmouseover") && variables.containsKey("onclick")) {
			if (position == 2) {
				Msi.addToDo(variables.getString("onclick", ""), this);
			} else {
				Msi.addToDo(variables.getString("onmouseover", ""), this);
			}
		} else if (variables.containsKey("onclick")) {
			Msi.addToDo(variables.getString("onclick", ""), this);
		}

		variables.put("position", position);
	}

	private void shortDropObject() {

	}

	/**
	 * The cooldown grows by both delays (1 each by default) so it covers the whole cycle; for
	 * example, working 10 with delay1 30 and delay2 60 becomes 100. The hide animation and nucleus
	 * disabling start after delay1, and the show animation and re-enabling after delay2.
	 */
	private void shortHideObject() {
		working += variables.getInt("delay1", 1) + variables.getInt("delay2", 1);
		if (variables.containsKey("hide")) {
			NeCommonAnimations.play((NeCommonAnimations) variables.get("hide"), this, variables.getFloat("speed", 1f), variables.getInt("delay1", 0));
			NeCommonAnimations.play(NeCommonAnimations.DisableNucleus, this, variables.getFloat("speed", 1f), variables.getInt("delay1", 0));
		}
		if (variables.containsKey("show")) {
			NeCommonAnimations.play((NeCommonAnimations) variables.get("show"), this, variables.getFloat("speed", 1f), variables.getInt("delay2", 0));
			NeCommonAnimations.play(NeCommonAnimations.EnableNucleus, this, variables.getFloat("speed", 1f), variables.getInt("delay2", 0));
		}
	}

	/**
	 * The cooldown of 10 stops a second destruct from running the animation twice.
	 */
	public void destruct() {
		if (working > 0)
			return;
		working = 10;
		destructObject();
		Msi.addToDo("h:destructObject", this);
	}

	public void comeInContact(NeCharacter character) {
		if (working > 0)
			return;

		if (properties.contains(NeProperty.SwitchableOnce)) {
			working = 100;
			switchObject();
			Msi.addToDo("h:switchObject", this);
		} else if (properties.contains(NeProperty.SwitchableTimed)) {
			working = variables.getInt("switch:time");
			switchObject();
			Msi.addToDo("h:switchObject", this);
		}
	}

	public void hitBy(NeProjectile projectile) {
		if (working > 0)
			return;

		if (properties.contains(NeProperty.InvisibleUntilTouched)) {
			turnVisible();
		}
		// The branches are checked in order and only the first matching property acts.
		if (properties.contains(NeProperty.SwitchableHit)) {
			working = 100;
			switchObject();
			Msi.addToDo("h:switchObject", this);
		} else if (properties.contains(NeProperty.DestructableHit)) {
			destruct();
		} else if (properties.contains(NeProperty.ShortHideHit)) {
			working = 10;
			shortHideObject();
			Msi.addToDo("h:shortHideObject", this);
		} else if (properties.contains(NeProperty.ShortDropHit)) {
			working = 10;
			shortDropObject();
			Msi.addToDo("h:shortDropObject", this);
		}
	}

	public void jumpOn(NeCharacter character) {
		if (working > 0)
			return;

		if (properties.contains(NeProperty.InvisibleUntilTouched)) {
			turnVisible();
		}

		if (properties.contains(NeProperty.SwitchableJumpOn)) {
			working = 10;
			switchObject();
			Msi.addToDo("h:switchObject", this);
		} else if (properties.contains(NeProperty.DestructableJumpOn)) {
			// With a stepdelay of, say, 30, working becomes -30; act counts it up to 0 over 30
			// frames and then calls destruct because task is "destruct". A stepdelay of 0 destroys
			// at once.
			working = -variables.getInt("stepdelay", 0);
			if (working == 0) {
				destruct();
			} else {
				// Stops updatePosition from following the physics body while the delay animation
				// plays.
				followPhysics = false;
				NeCommonAnimations.play((NeCommonAnimations) variables.get("stepdelay:anim"), this);
				variables.put("task", "destruct");
			}
		} else if (properties.contains(NeProperty.ShortHideJumpOn)) {
			working = 10;
			shortHideObject();
			Msi.addToDo("h:shortHideObject", this);
		} else if (properties.contains(NeProperty.ShortDropJumpOn)) {
			working = 10;
			shortDropObject();
			Msi.addToDo("h:shortDropObject", this);
		}
	}

	public void standOn(NeCharacter character) {
		if (working > 0)
			return;

		if (properties.contains(NeProperty.InvisibleUntilTouched)) {
			turnVisible();
		}
		if (properties.contains(NeProperty.SwitchableStepOn)) {
			working = 10;
			switchObject();
			Msi.addToDo("h:switchObject", this);
		} else if (properties.contains(NeProperty.DestructableStepOn)) {
			working = -variables.getInt("stepdelay", 0);
			if (working == 0) {
				destruct();
			} else {
				followPhysics = false;
				NeCommonAnimations.play((NeCommonAnimations) variables.get("stepdelay:anim"), this);
				variables.put("task", "destruct");
			}
		} else if (properties.contains(NeProperty.ShortHideStepOn)) {
			working = 10;
			shortHideObject();
			Msi.addToDo("h:shortHideObject", this);
		} else if (properties.contains(NeProperty.ShortDropStepOn)) {
			working = 10;
			shortDropObject();
			Msi.addToDo("h:shortDropObject", this);
		}
	}

	int working = 0;

	@Override
	public void act(float delta) {
		super.act(delta);

		if (positionAccordingly) {
			// Places each attached image at this object's position plus its own offset.
			for (int i = 0; i < images.size; i++) {
				MaImage im = images.get(i);
				im.setX(positionX() + shiftx.get(i));
				im.setY(positionY() + shifty.get(i));
				if (rotateAccordingly) {
					im.setRotation(getRotation());
				}
			}
		}

		// Positive count: cooldown. When it reaches zero, a timed switchable object switches back.
		if (working > 0) {
			working--;
			if (working == 0) {
				if (properties.contains(NeProperty.SwitchableTimed)) {
					switchObject();
					Msi.addToDo("h:switchObject", this);
				}
			}
		}

		// Negative count: pending delayed action, carried out when it reaches zero.
		if (working < 0) {
			working++;
			if (working == 0) {
				if (variables.getString("task", "").equals("destruct")) {
					destruct();
				}
			}
		}
	}

	/**
	 * Copies the physics body's position and angle only when a nucleus body exists and following
	 * is on; Box2D radians become degrees for the scene graph.
	 */
	@Override
	public void updatePosition() {
		if (nucleus != null && nucleus.body != null && followPhysics) {
			setX(positionX());
			setY(positionY());
			setRotation((float) Math.toDegrees(nucleus.body.getAngle()));
		}
	}

}
