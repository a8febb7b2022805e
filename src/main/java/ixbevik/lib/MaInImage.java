package ixbevik.lib;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;

/** Class for creating input images that support animation, pooling, scaling
 */
public class MaInImage extends MaImage {
	/** Title specifies name of image ("1" or whatever you wish) */
	public String title="";
	public String focusin,focusout,load,click;
	/** Is button currently selected or not? 
	 * */
	public boolean selected;
	/** Is button still pressed */
	public boolean continuousButton=false;
	/** Is button persistently pressed? */
	public boolean continuousButtonPersistent=false;
	/** Which finger should be checked pressed? */
	public int continuousFinger=0;
	
	/** Use to store integer value */
	public int value=0;
	
	/** render image as additive */
	public boolean additive=false;


	/**
	 * These are static, so every additive image shares one saved blend state; draw calls must not
	 * be nested.
	 */
	public static int src=0;
	public static int dst=0;
	
	/** Allows rendering additive elements */
	public void draw(Batch spriteBatch, float parentAlpha) {
	    // Saves the batch blend function, then draws with additive blending (source alpha, one).
	    if(additive) {
	        src = spriteBatch.getBlendSrcFunc();
	        dst = spriteBatch.getBlendDstFunc();
	        spriteBatch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
	    }
	    
	    super.draw(spriteBatch, parentAlpha);
	    
	    if(additive) {
	        // Puts back the blend function saved before this draw, so later images use normal
	        // blending.
	        spriteBatch.setBlendFunction(src, dst);
	    }
	}
}
