/*
 * An image that, on each act step after the base act, moves itself to the followed image's
 * position plus a fixed offset.
 */
package ixbevik.newton;

import ixbevik.lib.MaImage;

public class NeFollower extends MaImage
{
	MaImage tofollow;
	public float shiftX;
	public float shiftY;
	
	public NeFollower(MaImage tf, float x, float y)
	{
		tofollow=tf;
		shiftX=x;
		shiftY=y;
	}
	
	public void act(float f)
	{
		super.act(f);
		this.setX(tofollow.getX()+shiftX);
		this.setY(tofollow.getY()+shiftY);
	}

}
