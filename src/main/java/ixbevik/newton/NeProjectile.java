/*
 * An actor that counts down a collision-ignore window set by init and queues itself for removal
 * through Msi.addToDo whenever it is outside the camera area. Once removed is true, update does
 * nothing.
 */
package ixbevik.newton;

import ixbevik.lib.simple.Msi;

public class NeProjectile extends NeActor {

	public NeProjectileType projectiletype;
	public float	force;
	public boolean constantAngle = false;
	public int		ignoreCollisions;
	
	public boolean	removed;
	
	
	public void update(NePlatformerGame game){
		if(removed) return;
		
		if(ignoreCollisions>0) ignoreCollisions--;
		if(!game.elements.smartcamera.area.contains(getX(),getY())){
			Msi.addToDo("removeProjectile", this);
		}
	}
	
	public void init(){
		removed = false;
		// The counter drops by one per update, so it reaches zero after 15 updates.
		ignoreCollisions = 15;
		if(projectiletype == NeProjectileType.Rotating)	constantAngle = false;
	}
	
}
