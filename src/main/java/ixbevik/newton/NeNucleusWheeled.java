/*
 * Keeps an optional second Box2D body, the wheel, in step with the base nucleus body. Every
 * override calls the superclass first and then applies the same change to the wheel: body type,
 * active state, velocities, gravity scale and user data. Each wheel step is guarded by a null
 * check, so a nucleus without a wheel behaves exactly like its parent.
 */
package ixbevik.newton;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.utils.Array;

/**
 * Nucleus with wheel as base
 */
public class NeNucleusWheeled extends NeNucleus {

	/**
	 * Separate body under the main body; it may be null, and every method then skips it.
	 */
	public Body wheel;

	public Fixture left1;
	public Fixture right1;

	public Fixture left2;
	public Fixture right2;

	public Fixture left3;
	public Fixture right3;

	Vector2 normal;
	public RevoluteJoint motor;

	Array<Fixture> sensors = new Array<Fixture>();
	Array<Integer> sensorsdata = new Array<Integer>();

	/**
	 * Steers the wheel by setting its velocity to the gap to the target times followActor; for
	 * example, followActor 2, target x 10 and wheel x 7 give an x velocity of 6.
	 */
	@Override
	public void followTo(float x, float y, float rotationSpeed) {
		super.followTo(x, y, rotationSpeed);
		if (wheel != null) {
			wheel.setLinearVelocity(followActor * (x - wheel.getPosition().x), followActor * (y - wheel.getPosition().y));
			// A static body is not moved by velocity, so a static wheel is instead placed directly
			// at the main body's position and angle.
			if (wheel.getType() == BodyDef.BodyType.StaticBody) {
				wheel.setTransform(body.getPosition().x, body.getPosition().y, body.getAngle());
			}
		}
	}

	/**
	 * Deactivates the wheel and stops the joint motor, and leaves the main body as it is.
	 */
	public void disableWheel() {
		if (wheel != null) {
			wheel.setActive(false);
		}
		if (motor != null) {
			motor.enableMotor(false);
		}
	}

	public boolean leftTouching = false;
	public boolean rightTouching = false;

	public int leftTouching1 = 0;
	public int rightTouching1 = 0;

	public int leftTouching2 = 0;
	public int rightTouching2 = 0;

	public int leftTouching3 = 0;
	public int rightTouching3 = 0;

	/**
	 * The wheel is tagged as legs: CharacterLegs for characters, MonsterLegs for monsters and
	 * plain Legs for any other type, all with the same number and actor.
	 */
	@Override
	public void setData(NeElementType type, int number, Object actor) {
		super.setData(type, number, actor);
		if (wheel != null) {
			NeElementType typewheel = NeElementType.Legs;
			if (type == NeElementType.Character) {
				typewheel = NeElementType.CharacterLegs;
			} else if (type == NeElementType.Monster) {
				typewheel = NeElementType.MonsterLegs;
			}
			wheel.setUserData(new NeElementData(typewheel, number, actor));
		}
	}

	@Override
	public void setStatic() {
		super.setStatic();
		if (wheel != null) {
			wheel.setType(BodyDef.BodyType.StaticBody);
		}
	}

	@Override
	public void setKinematic() {
		super.setKinematic();
		if (wheel != null) {
			wheel.setType(BodyDef.BodyType.KinematicBody);
		}
	}

	@Override
	public void setDynamic() {
		super.setDynamic();
		if (wheel != null) {
			wheel.setType(BodyDef.BodyType.DynamicBody);
		}
	}

	@Override
	public void setDisabled() {
		super.setDisabled();
		if (wheel != null) {
			wheel.setActive(false);
		}
	}

	@Override
	public void setEnabled() {
		super.setEnabled();
		if (wheel != null) {
			wheel.setActive(true);
		}
	}

	@Override
	public void setVelocityAngular(float velocity) {
		super.setVelocityAngular(velocity);
		if (wheel != null) {
			wheel.setAngularVelocity(velocity);
		}
	}

	/**
	 * Only the x component changes; the wheel's current y velocity is read back and kept, and
	 * setVelocityY does the reverse.
	 */
	@Override
	public void setVelocityX(float velocity) {
		super.setVelocityX(velocity);
		if (wheel != null) {
			wheel.setLinearVelocity(velocity, wheel.getLinearVelocity().y);
		}
	}

	@Override
	public void setVelocityY(float velocity) {
		super.setVelocityY(velocity);
		if (wheel != null) {
			wheel.setLinearVelocity(wheel.getLinearVelocity().x, velocity);
		}
	}

	@Override
	public void setGravity(float gravity) {
		super.setGravity(gravity);
		if (wheel != null) {
			wheel.setGravityScale(gravity);
		}
	}

}
