/*
 * Actor whose X and Y follow its Box2D body once one is attached, scaling the body's world
 * position by MaPhys.multiplier. Without a body the stored actor position applies.
 */
package ixbevik.newton;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.Actor;

import ixbevik.lib.MaPhys;

public class MaPhysElement extends Actor {
	public Body body = null;
	
	@Override
	public float getX() {
		if (body==null) return super.getX();
		return body.getPosition().x*MaPhys.multiplier;
	}
	
	@Override
	public float getY() {
		if (body==null) return super.getY();
		return body.getPosition().y*MaPhys.multiplier;
	}
}
