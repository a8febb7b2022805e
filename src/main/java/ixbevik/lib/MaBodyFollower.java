/*
 * Each act copies the followed body's position and rotation onto body, and once either body is
 * missing it destroys its own through MaPhys; follows must be set.
 */
package ixbevik.lib;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class MaBodyFollower extends Actor {
	public Body body;
	public MaPhysImage follows;
	
	@Override
	public void act(float delta){
		if(follows.body != null && body != null){
			body.setTransform(follows.body.getTransform().getPosition(), follows.body.getTransform().getRotation());
		}else{
			MaPhys.destroyBody(body);
			body = null;
		}
	}
}
