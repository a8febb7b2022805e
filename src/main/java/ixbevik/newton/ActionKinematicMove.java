/*
 * Temporal action that, on each frame of its duration, sets the linear velocity of the actor's
 * nucleus body, and of the wheel for a wheeled nucleus. It does not use the elapsed percentage.
 */
package ixbevik.newton;

import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

/** This action allows to specific moving speed of nucleus */

public class ActionKinematicMove extends TemporalAction {
	private float x1, y1;
	
	public void setSpeed(float x1, float y1) {
		this.x1 = x1;
		this.y1 = y1;
	}
	
	@Override
	protected void update(float percentage) {
		if (actor instanceof NeActor) {
			NeActor a = (NeActor)actor;
			if ( a.nucleus != null) 
				if (a.nucleus.body!=null) {
					a.nucleus.body.setLinearVelocity(x1, y1);
					if (a.nucleus instanceof NeNucleusWheeled) {
						NeNucleusWheeled w = (NeNucleusWheeled)a.nucleus;
						w.wheel.setLinearVelocity(x1, y1);
					}
				}
		}
	}
}
