/*
 * Thin wrapper around one Box2D Body. Nearly every method checks for a null body first, doing
 * nothing or returning false; setFixedX and followTo use body directly. followTo steers the body
 * toward a point with a velocity proportional to its distance, scaled by followActor.
 */
package ixbevik.newton;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;

import ixbevik.lib.MaPhys;

public class NeNucleus{
	public Body  body;
	/**
	 * Gain for followTo; at the default 0, followTo stops the body.
	 */
	public float followActor=0;
	
	public void setFixedX(Body other){
		MaPhys.joinByPrismatic(other,body);
	}
	/**
	 * Velocity = gain times distance: gain 2, body x 3, target x 5 gives x velocity 4.
	 */
	public void followTo(float x,float y,float r){
		body.setLinearVelocity(followActor*(x-body.getPosition().x),
				followActor*(y-body.getPosition().y));
		
	} 
	public void update(NeActor parent){}
	/**
	 * Wraps type, id and data in an NeElementData stored as the body's user data.
	 */
	public void setData(NeElementType type , int id,Object data) {
		if(body!=null)
			body.setUserData(new NeElementData(type,id,data));
	}
	public boolean isMovingDownOrStanding(){
		if(body==null)return false;
		// The .1 limit also counts a slight upward velocity as standing.
		if(body.getLinearVelocity().y<=.1f)
			return true;
		else
			return false;
	}
	public void setStatic(){
		if(body!=null)body.setType(BodyType.StaticBody);
	}
	public void setKinematic(){
		if(body!=null)body.setType(BodyType.KinematicBody);
	}
	/**
	 * An inactive Box2D body drops out of the simulation and collisions until set active again.
	 */
	public void setDisabled(){
		if(body!=null)
			body.setActive(false);
	}
	public void setEnabled(){
		if(body!=null)
			body.setActive(true);
	}
	public void setDynamic(){
		if(body!=null)body.setType(BodyType.DynamicBody);
	}
	public boolean isDynamic(){
		if(body!=null)
		if(body.getType()==BodyType.DynamicBody)
			return true;
		else
			return false;
		else
			return false;
	}
	public boolean isStatic(){
		if(body!=null)
		if(body.getType()==BodyType.StaticBody)
			return true;
		else
			return false;
		else
			return false;
	}
	public boolean isActive() {
		if(body!=null)
			return body.isActive();
		else 
			return false;
	}
	public void setVelocityAngular(float velocity){
		if(body!=null)
			body.setAngularVelocity(velocity);
	}
	public void setVelocityX(float x) {
		// Changes only x; the current y velocity is kept.
		if(body!=null)
			body.setLinearVelocity(x, body.getLinearVelocity().y);
	}
	public void setVelocityY(float y) {
		if(body!=null)
			body.setLinearVelocity(body.getLinearVelocity().x, y);
	}
	public void setGravity(float scale) {
		if(body!=null)
			body.setGravityScale(scale);
	}
	
}
