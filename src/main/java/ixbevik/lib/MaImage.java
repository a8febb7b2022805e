package ixbevik.lib;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Pool;

/** Extended actor that contains image and animation properties.
 */
public class MaImage extends Actor	implements Pool.Poolable{
	public TextureRegion region=null;
	/** Type can be used to expand class */
	public int type = 0;

	public MaImage(){
		
	}
	
	@Override
	public void reset() {
		// Restores the state a fresh instance has, so a pooled image taken again does not keep
		// colour, flip, rotation, scale or actions from its last use.
		getColor().r=1;
		getColor().g=1;
		getColor().b=1;
		getColor().a=1;
		type=0;
		fx=false;
		fy=false;
		setRotation(0);
		// Parks the reused image at -1001,-1001 so it sits off the visible area until it is placed
		// again.
		setX(-1001);
		setY(-1001);
		setVisible(true);
		clearActions();
		setScaleX(1);
		setScaleY(1);
		// Detaches the image from its parent last, after its state is cleared.
		remove();
	
	}
	
	/**
	 * Checks if given actor is under this one (with some tolerance)
	 * @param actor
	 * @param tolerance
	 * @return
	 */
	public boolean isBelow(Actor actor,float tolerance){
		// Counts as below when the other actor's bottom edge lies within tolerance/2 of this
		// actor's top edge and the two overlap horizontally; with y=0, height=50 and tolerance=10,
		// an actor at y from 45 up to but not including 55 matches.
		if(actor.getY()>=this.getY()+this.getHeight()-tolerance/2)
			if(actor.getY()<this.getY()+this.getHeight()+tolerance/2)
				if(actor.getX()+actor.getWidth()>=this.getX())
					if(actor.getX()<this.getX()+this.getWidth())
						return true;
		
		return false;
	}
	
	
	/** Returns distance between this and another element */
	public float dst(Actor actor){
		// Measures between bottom-left corners, not centres; dstc measures between centres.
		Vector2 v1=new Vector2(this.getX(),this.getY());
		return v1.dst(actor.getX(), actor.getY());
	}
	
	/** Returns distance between this and another element */
	public float dstc(Actor actor){
		Vector2 v1=new Vector2(this.getX()+this.getWidth()/2,this.getY()+this.getHeight()/2);
		return v1.dst(actor.getX()+actor.getWidth()/2, actor.getY()+actor.getHeight()/2);
	}

	/**
	 * Horizontal distance between centres only; always zero or positive.
	 */
	public float dstcx(Actor actor){
		Vector2 v1=new Vector2(this.getX()+this.getWidth()/2,0);
		return v1.dst(actor.getX()+actor.getWidth()/2, 0);
	}

	public float dstcy(Actor actor){
		Vector2 v1=new Vector2(0,this.getY()+this.getHeight()/2);
		return v1.dst(0, actor.getY()+actor.getHeight()/2);
	}
	
	
	/** Returns distance between this element and given point */
	public float dstc(Vector2 vect){
		Vector2 v1=new Vector2(this.getX()+this.getWidth()/2,this.getY()+this.getHeight()/2);
		return v1.dst(vect.x,vect.y);
	}
	
	/** Returns distance between this element and given point */
	public float dstc(float x,float y){
		Vector2 v1=new Vector2(this.getX()+this.getWidth()/2,this.getY()+this.getHeight()/2);
		return v1.dst(x, y);
	}

	/** Returns distance between this element and given point */
	public float dst(Vector2 pos){
		// Unlike dst(Actor), this measures from this actor's centre, not its corner.
		Vector2 v1=new Vector2(this.getX()+this.getWidth()/2,this.getY()+this.getHeight()/2);
		return v1.dst(pos.x, pos.y);
	}

	
    /**
     * Treats getX()/getY() as the centre of a box of getWidth() by getHeight(), not as its corner
     * as the other methods here do.
     */
    public boolean overlapsWithCircle(float x, float y, float radius) {
    	
        // Check if the x and y coordinates are in the square
        float circleDistanceX = Math.abs(x - this.getX());
        float circleDistanceY = Math.abs(y - this.getY());
        
        // The circle is too far away on either axis to touch the box.
        if (circleDistanceX > (this.getWidth() / 2 + radius)) { return false; }
        if (circleDistanceY > (this.getHeight() / 2 + radius)) { return false; }
        
        // The circle centre lies inside the box's band on one axis, and the other axis was already
        // checked, so they overlap.
        if (circleDistanceX <= (this.getWidth() / 2)) { return true; } 
        if (circleDistanceY <= (this.getHeight() / 2)) { return true; }
        
        // Otherwise only a box corner can touch, so compare the squared corner distance with
        // radius squared; this avoids a square root.
        float cornerDistance_sq = ((circleDistanceX - this.getWidth() / 2) * (circleDistanceX - this.getWidth() / 2)) +
        					((circleDistanceY - this.getHeight() / 2) * (circleDistanceY - this.getHeight() / 2));
        
        if(cornerDistance_sq < (radius*radius)){
        	return true;
        }
        return false;
    }


	 /** Return true if given coordinates are in this actor */
	public boolean hasInside(float x, float y){
		// Strict comparisons, so a point exactly on an edge is not inside.
		if(this.getX()<x)
			if(this.getY()<y)
				if(this.getX()+this.getWidth()>x)
					if(this.getY()+this.getHeight()>y)
						return true;
		return false;			
	}

	 /** Return true if center of given actor is in this actor */
	public boolean hasInside(Actor actor){
		if(actor.getX()+actor.getWidth()/2>this.getX())
			if(actor.getX()+actor.getWidth()/2<this.getX()+this.getWidth())
				if(actor.getY()+actor.getHeight()/2>this.getY())
					if(actor.getY()+actor.getHeight()/2<this.getY()+this.getHeight())
						return true;
		return false;			
	}

	 
	/** Hitting should only be possible if actor is visible, not when alpha is 0 */
	public Actor hit(float x,float y,boolean touchable){
		// A fully transparent image (alpha 0, as set by hide()) is never hit, even while it is
		// visible.
		if(getColor().a>0)
			return super.hit(x, y, touchable);
		return null;
	}
	
	public boolean fx=false;
	public boolean fy=false;
	
	/** Returns width, value can be negative if texture is inverted horizontally */ 
	public float getRealWidth(){
		if(fx)
			return -getWidth();
		return getWidth();
	}

	/** Returns height, value can be negative if texture is inverted vertically */ 
	public float getRealHeight(){
		if(fy)
			return -getHeight();
		return getHeight();
	}

	/**
	 * A negative width stores the absolute value and sets fx, so the stored width is never
	 * negative; getRealWidth gives the sign back.
	 */
	public void setWidth(float width){
		
		if(width<0)
			fx=true;
		else
			fx=false;
		if(width<0)
			super.setWidth(-width);
		else
			super.setWidth(width);
	}

	public void setOriginCenter(){
		setOriginX(getWidth()/2);
		setOriginY(getHeight()/2);
	}
	
	/**
	 * Same as setWidth: a negative height sets fy and stores the absolute value.
	 */
	public void setHeight(float height){
		if(height<0)
			fy=true;
		else
			fy=false;
		if(height<0)
			super.setHeight(-height);
		else
			super.setHeight(height);
	}

	public MaImage(Texture texture){
		// The origin is set from the texture size before the width and height, so it is the
		// texture centre.
		setOriginX(texture.getWidth()/2);
		setOriginY(texture.getHeight()/2);
		setWidth(texture.getWidth());
		setHeight(texture.getHeight());
		region=new TextureRegion(texture);
		
	}

	public MaImage(TextureRegion tregion){
		
		// The region size may be negative for a flipped region, so its absolute value is used and
		// fx/fy stay false.
		this.setWidth(Math.abs(tregion.getRegionWidth()));
		this.setHeight(Math.abs(tregion.getRegionHeight()));
		this.setOriginX(getWidth()/2);
		this.setOriginY(getHeight()/2);
		region=new TextureRegion(tregion);
		
	}

	
	/** Draws image in right place, also if it's inverted */
	public void draw(Batch batch, float parentAlpha) {
		if(region==null)
			return;
		if(region.getTexture()==null)
			return;

		// Images with alpha at or below 0.05 are skipped to save a draw call; they are still
		// hit-tested while alpha is above 0.
		if(getColor().a>0.05f)
			if(isVisible()){

				Color col=getColor();
				// The batch colour is multiplied by the parent alpha so group fades reach this
				// image; the colour is left set on the batch afterwards.
				batch.setColor(col.r,col.g,col.b,col.a*parentAlpha);
				// Unflipped, unscaled, unrotated images use the simple draw call; every other
				// unflipped case takes the full transform.
				if(!fx && !fy)
					if(getScaleX()==1)
						if(getScaleY()==1)
							if(getRotation()==0)
								batch.draw(region, this.getX(), this.getY(), this.getWidth(),this.getHeight());
							else
								batch.draw(region, this.getX(), this.getY(),this.getOriginX(),this.getOriginY(), this.getWidth(),this.getHeight(),getScaleX(),getScaleY(),getRotation());
						else
							batch.draw(region, this.getX(), this.getY(),this.getOriginX(),this.getOriginY(), this.getWidth(),this.getHeight(),getScaleX(),getScaleY(),getRotation());
					else
						batch.draw(region, this.getX(), this.getY(),this.getOriginX(),this.getOriginY(), this.getWidth(),this.getHeight(),getScaleX(),getScaleY(),getRotation());
						
				else
					batch.draw(region.getTexture(), this.getX(), this.getY(),this.getOriginX(),this.getOriginY(), this.getWidth(),this.getHeight(),getScaleX(),getScaleY(),
							getRotation(), region.getRegionX(),region.getRegionY(),region.getRegionWidth(),region.getRegionHeight(),fx,fy);
			}
	}
	public float getCenterX(){
		return getX()+getWidth()/2;
	}
	public float getCenterY(){
		return getY()+getHeight()/2;
	}

	public float getRightX(){
		return getX()+getWidth();
	}
	public float getTopY(){
		return getY()+getHeight();
	}

	public void setCenterX(float value){
		setX(value-getWidth()/2);
	}

	public void setCenterY(float value){
		setY(value-getHeight()/2);
	}

	/** Position button from right border*/
	public void posToRight(int shiftX){
		// Depends on MaApp.width, so the result is only correct after that value has been set.
		setX(MaApp.width-getWidth()-shiftX);
	}
	/** Position button from left border*/
	public void posToLeft(int shiftX){
		setX(shiftX);
	}
	/** Position button from top border*/
	public void posToTop(int shiftY){
		setY(MaApp.height-getHeight()-shiftY);
	}
	/** Position button from bottom border*/
	public void posToBottom(int shiftY){
		setY(shiftY);
	}

	public void posToXCenter(){
		setX((MaApp.width-getWidth())/2);
	}
	public void posToYCenter(){
		setY((MaApp.height-getHeight())/2);
	}

	
	public void hide(){
		// Hides the image by alpha only; isVisible() stays true, so draw and hit check alpha
		// rather than visibility.
		getColor().a=0;
	}
}
