package ixbevik.lib;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

/** Clickable text element that supports animation, pooling, scaling
 */
public class MaInText extends MaText {
	
	/**
	 * The title argument goes to MaText; the title field of this class starts out empty.
	 */
	public MaInText(String title,BitmapFont font){
		super(title,font);
	}
	
	/** Title specifies name of element ("1" or whatever you wish) */
	public String title="";
	public String focusin,focusout,load,click;
	
	
}
