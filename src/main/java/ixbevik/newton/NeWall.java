/*
 * A physics-backed border that can follow a scene2d Actor. setAnchor records the starting
 * positions of the actor and of the body. Each update then pulls the body by the actor's offset
 * since that moment and can also match its rotation. nucleus and its body must be set before
 * setAnchor is called.
 */
package ixbevik.newton;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

import ixbevik.lib.MaPhys;
import ixbevik.lib.simple.MsiBorder;

public class NeWall extends MsiBorder {
	public String name;
	public NeNucleus nucleus;
	NeElementType type;
	Actor anchor;
	public String onmouseover, onmouseout;

	Vector2 initialanchor;
	Vector2 initialpos;

	public NeWall(float x, float y, float width, float height) {
		super(x, y, width, height);
	}	
	
	boolean rotate = false;
	int category = 0;
	public void setAnchor (Actor a) {
		anchor = a;
		initialanchor = new Vector2(anchor.getX(), anchor.getY());	
		initialpos = new Vector2(nucleus.body.getPosition().x*MaPhys.multiplier, nucleus.body.getPosition().y*MaPhys.multiplier);
	}

	public boolean isActorAbove(NeActor a) {
		if (nucleus == null || a.nucleus == null || a.nucleus.body == null || nucleus.body == null) return false;	
		// Equal heights count as above; the actor's y is divided by MaPhys.multiplier so both
		// sides are compared in world units.
		if (nucleus.body.getPosition().y <= a.positionY()/MaPhys.multiplier) { return true; }		
        return false;
    }
	
	public void update () {
		if (anchor != null) {
			float x = initialpos.x + (anchor.getX()-initialanchor.x);
			float y = initialpos.y + (anchor.getY()-initialanchor.y);
			if (rotate) {
				x += width/2;
				y += height/2;
			}
			if (nucleus!=null && nucleus.body != null) {
				float force = 45;		
				nucleus.body.setLinearVelocity(force*(x/MaPhys.multiplier-nucleus.body.getPosition().x), force*(y/MaPhys.multiplier-nucleus.body.getPosition().y));
				if (rotate) {
					// Wraps the angle gap into -180..180 and then negates it. For a body at 350°
					// and an anchor at 10°, the wrapped value is 160, minus 180 gives -20, so diff
					// ends up as 20.
					float diff = (float)(((Math.toDegrees(nucleus.body.getAngle()) - (anchor.getRotation()) + 180)%360+360)%360);
					diff -= 180;
					diff=-diff;
					if (diff<0) nucleus.body.setAngularVelocity(diff*60/MaPhys.multiplier);
					else nucleus.body.setAngularVelocity(diff*60/MaPhys.multiplier);
				}
			}
		}
	}

    public void setName(String name) {
    	this.name = name;
    }
}
