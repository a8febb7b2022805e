package ixbevik.newton;

import com.badlogic.gdx.math.Vector2;

/*
 * Ray information. From where to where collision check needs to be done
 */

public class NeRay {
	
	/* 
	 * Source of this ray 
	 */
	Vector2	source;
	
	/*
	 * Target of this ray
	 */
	Vector2	target;
	
}
