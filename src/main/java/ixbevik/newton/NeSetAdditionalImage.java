/*
 * Holds the name, position and scale of one extra image to load.
 */
package ixbevik.newton;

public class NeSetAdditionalImage {
	String imageToLoad;
	float x,y;
	float scale;
	
	public NeSetAdditionalImage(String imageToLoad, float x,
			float y, float scale) {
		this.imageToLoad=imageToLoad;
		this.x=x;
		this.y=y;
		this.scale=scale;
	}
}
