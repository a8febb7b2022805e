/*
 * Tags a physics element with a kind, an int value and an owning object, and answers contact
 * questions from that kind: what a body may stand on, and what counts as a wall.
 */
package ixbevik.newton;

import com.badlogic.gdx.physics.box2d.Contact;

public class NeElementData
{
	public NeElementType type;
	public int value;
	public Object actor;
	
	public NeElementData(NeElementType t, int v, Object o)
	{
		type=t;
		value=v;
		actor=o;
	}
	
	public boolean contactIsFromAbove(Contact contact)
	{
    	// Vector2.angle() gives degrees in 0 to 360, so this is true only when the normal's y
    	// component is positive; exactly horizontal normals (0 or 180) give false.
    	if(contact.getWorldManifold().getNormal().angle()>0 && contact.getWorldManifold().getNormal().angle()<180) return true;
    	return false;
	}
	
	/**
	 * Only onwhat and the contact decide the result; this element's own type is never read. Kinds
	 * not listed, such as WallSlippery, give false.
	 */
	public boolean canStandOn(NeElementData onwhat, Contact contact)
	{
		
		if(onwhat.type==NeElementType.OneWayWall) return contactIsFromAbove(contact); 
		if(onwhat.type==NeElementType.Object)
		{
			// An Object whose actor is an NeObject with the Transparent property cannot be stood
			// on; any other Object can.
			if(onwhat.actor instanceof NeObject)
			{
				NeObject o = (NeObject)onwhat.actor;
				if(o.properties.contains(NeProperty.Transparent)) return false;
			}
			return true;
		}
		if(onwhat.type==NeElementType.Wall) return true; 
		if(onwhat.type==NeElementType.WallNoSlide) return true; 
		if(onwhat.type==NeElementType.Character) return true; 
		if(onwhat.type==NeElementType.Monster) return true; 
		if(onwhat.type==NeElementType.Movable) return true; 
		if(onwhat.type==NeElementType.Block) return true; 
		return false;
	}
	
	public boolean isWall()
	{
		if(type==NeElementType.Wall) return true;
		if(type==NeElementType.OneWayWall) return true;
		if(type==NeElementType.WallSlippery) return true;
		if(type==NeElementType.WallNoSlide) return true;
		
		return false;
	}
	/**
	 * Same set as isWall but without OneWayWall.
	 */
	public boolean isWallForProjectile()
	{
		if(type==NeElementType.Wall) return true;
		if(type==NeElementType.WallNoSlide) return true;
		if(type==NeElementType.WallSlippery) return true;
		
		return false;
	}

}
