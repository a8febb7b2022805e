/*
 * Pairs an image actor with an optional Box2D body and keeps the two in step. physPredate pushes
 * the actor's centre plus shX and shY, and its rotation, into the body after dividing by the
 * multiplier. physUpdate pulls the simulated position and angle back. Both steps skip a body that
 * is missing or inactive, or an actor that is fully transparent. save and load persist placement,
 * colour, visibility, size, type, the fx and fy flags and the body's activity under keys built
 * from sav.
 */
package ixbevik.lib;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * MaImage with physics body, offers additional shift values also, implements saveable suppliers and offers several solutions for physics bodies.
 */
public class MaPhysImage extends MaImage implements MaSaveable{
	
	public Body body=null;

	// special case: shift x and y in physics body
	public float shX=0,shY=0;

	@Override
	public void save(Preferences pref, String sav) {
		MaApp.saveValue(pref,sav,"x", getX());
		MaApp.saveValue(pref,sav,"y", getY());
		
		MaApp.saveValue(pref,sav,"type", type);
		
		MaApp.saveValue(pref,sav,"rot", getRotation());
		MaApp.saveValue(pref,sav,"color.r", getColor().r);
		MaApp.saveValue(pref,sav,"color.g", getColor().g);
		MaApp.saveValue(pref,sav,"color.b", getColor().b);
		MaApp.saveValue(pref,sav,"color.a", getColor().a);
		MaApp.saveValue(pref,sav,"visible", isVisible());
		
		// Without a body, actBody is stored as false.
		if(body!=null) MaApp.saveValue(pref,sav,"actBody", body.isActive());
		else MaApp.saveValue(pref,sav,"actBody", false);
		
		MaApp.saveValue(pref,sav,"width", getWidth());
		MaApp.saveValue(pref,sav,"height", getHeight());
		
		MaApp.saveValue(pref,sav,"fx", fx);
		MaApp.saveValue(pref,sav,"fy", fy);
		
	}

	@Override
	public void load(Preferences pref, String sav) {
		this.setX((float) MaApp.loadValue(pref,sav,"x", getX()));
		this.setY((float) MaApp.loadValue(pref,sav,"y", getY()));
		
		type = (int) MaApp.loadValue(pref,sav,"type", type);
		
		setRotation((float) MaApp.loadValue(pref,sav,"rot", getRotation()));
		getColor().r =(float) MaApp.loadValue(pref,sav,"color.r", getColor().r);
		getColor().g =(float) MaApp.loadValue(pref,sav,"color.g", getColor().g);
		getColor().b =(float) MaApp.loadValue(pref,sav,"color.b", getColor().b);
		getColor().a =(float) MaApp.loadValue(pref,sav,"color.a", getColor().a);
		this.setVisible((boolean) MaApp.loadValue(pref,sav,"visible", isVisible()));
		
		// actBody is applied only when a body already exists; load never creates one.
		if(body!=null) body.setActive( (boolean) MaApp.loadValue(pref,sav,"actBody", body.isActive()) );
		
		setWidth((float) MaApp.loadValue(pref,sav,"width", getWidth()));
		setHeight((float) MaApp.loadValue(pref,sav,"height", getHeight()));
		
		fx = (boolean) MaApp.loadValue(pref,sav,"fx", fx);
		fy = (boolean) MaApp.loadValue(pref,sav,"fy", fy);
		
	}
	
	@Override
	public void reset() {
		super.reset();
		// The body is destroyed and cleared so a reused image starts without one.
		if(body!=null) MaPhys.destroyBody(body);
		body = null;
		shX=0;shY=0;
	}
	
	/**
	 * Does nothing here; subclasses override it to build their bodies.
	 */
	public void rebuildBody(float scale){
		
	}
	
	/**
	 * Returns true when b's bottom lies between this actor's bottom and its top plus half of de,
	 * and b overlaps this actor's x span shifted by twice shX. With y 100, height 50 and de 10,
	 * b.getY() must be in [100, 155). When extra is true, b is treated as 15 units lower.
	 */
	public boolean isBelow(Actor b, float de, boolean extra) {
		if(!extra) {
			if (b.getY() >= this.getY() &&
					b.getY() < this.getY() + this.getHeight() + de/2 &&
					b.getX() + b.getWidth() >= this.getX() + shX*2 &&
					b.getX() < this.getX() + shX*2 + this.getWidth()) {
				return true;
			} 
		}
		else {
			if (b.getY() - 15 >= this.getY() &&
					b.getY() - 15 < this.getY() + this.getHeight() + de/2 &&
					b.getX() + b.getWidth() >= this.getX() + shX*2 &&
					b.getX() < this.getX() + shX*2 + this.getWidth()) {
				return true;
			} 
		}
		return false;
	}

	public void setDefaultGravity(){
		if(body!=null) body.setGravityScale(1);
	}
	
	
	
	public void physPredate(float multiplier) {
		if (body != null && body.isActive() && getColor().a > 0) {
			// Example: x 100, width 40, shX 0 and multiplier 100 give a body x of 1.2.
			body.setTransform((this.getX() + this.getWidth()/2 + shX) / multiplier, (this.getY() + this.getHeight()/2 + shY)/ multiplier,
					(float) Math.toRadians(getRotation()));
		}

	}

	public void physUpdate(float multiplier) {
		if (body != null && body.isActive() && getColor().a > 0) {

			Vector2 v = body.getPosition();

			// This reverses the mapping in physPredate, turning the body centre in physics units
			// back into the actor's lower-left corner in pixels.
			setX(v.x * multiplier - getWidth()/ 2 - shX);
			setY(v.y * multiplier - getHeight() / 2 - shY);
			setRotation((float) Math.toDegrees(body.getAngle()));

		}

	}

}
