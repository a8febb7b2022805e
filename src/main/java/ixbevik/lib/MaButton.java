/*
 * Image with a caption: activate sets both to half or full opacity, and posToXCenter centers each
 * on the screen width separately. text must be set.
 */
package ixbevik.lib;

public class MaButton extends MaImage {
	
	public MaText text;
	public String name;
	
	public boolean selected = false;
	
	public void activate(boolean activate){
		if(activate){
			getColor().a = 1f;
			text.getColor().a = 1f;
		}else{
			getColor().a = 0.5f;
			text.getColor().a = 0.5f;
		}
	}

	@Override
	public void posToXCenter(){
		setX((MaApp.width-getWidth())/2);
		text.setX((MaApp.width-text.getWidth())/2);
		
	}
}
