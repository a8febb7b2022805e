package ixbevik.newton;

/**
 * Holds an image name, its position and its scale for loading later.
 */
public class NeSetAdditionalImage {
	String imageToLoad;
	float x,y;
	float scale;
	
	public NeSetAdditionalImage(String rname, float isx,
			float isy, float wi) {
		imageToLoad=rname;
		x=isx;
		y=isy;
		scale=wi;
	}
}
