/*
 * Axis-aligned rectangle with two tests for whether an actor lies inside it.
 */
package ixbevik.lib.simple;

import com.badlogic.gdx.scenes.scene2d.Actor;

public class MsiBorder {

	public float  x, y, width, height, r;
	public MaVariables variables = new MaVariables();

	public MsiBorder(float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	/**
	 * Tests the actor's centre, with edges excluded.
	 */
	public boolean hasInside(Actor a) {
		if (a.getX() + a.getWidth() / 2 > x
				&& a.getX() + a.getWidth() / 2 < x + width
				&& a.getY() + a.getHeight() / 2 > y
				&& a.getY() + a.getHeight() / 2 < y + height) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Tests the whole bounds, with edges excluded: an actor at x 80 and width 30 in a box at x 0
	 * and width 100 fails, since 110 is not below 100.
	 */
	public boolean hasInsideStrict(Actor a) {
		if (a.getX() > x && a.getX() + a.getWidth() < x + width
				&& a.getY() > y && a.getY() + a.getHeight() < y + height) {
			return true;
		} else {
			return false;
		}
	}
}
