package ixbevik.lib;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

/**
 * Layout of a row or column of buttons built in code: background region, first position, the
 * step between buttons in button sizes, size (-1 = region size times stretch) and label text.
 */
public class MaButtonPrefs {
	public String back = "";
	public float x, y, jumpx, jumpy;
	public float width = -1, height = -1, stretchX = 1, stretchY = 1;
	public float textX, textY, textSizeX = 1, textSizeY = 1;
	public int textAlign;
	/**
	 * Each prefs object gets its own Color, so tinting one does not change another.
	 */
	public Color color = new Color(1, 1, 1, 1);
	public BitmapFont font;
}
