/*
 * Wraps a MaTextLabel in a transformable group so the text scales and rotates as one actor. setup
 * sizes the label and the group, scales the group, and for centre alignment pivots it on its
 * centre. hide sets alpha to 0 and leaves visibility unchanged.
 */
package ixbevik.lib;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

/**
 * very simple text with label, call setText and setup to show
 */
public class MaText extends Group{
	public MaTextLabel label;

	public boolean shadow;
	public int type;
	
	public MaText(String string, Color color, BitmapFont font){
		Label.LabelStyle ls = new Label.LabelStyle(font, color);
		label = new MaTextLabel(string, ls);
        this.addActor(label);
        // With transform on, the group's scale and rotation reach the label.
        this.setTransform(true);
	}
	
	public MaText(String string, BitmapFont font) {
		Label.LabelStyle ls = new Label.LabelStyle(font, new Color(1,1,1,1));
		label = new MaTextLabel(string, ls);
        this.addActor(label);
        this.setTransform(true);
	}
	
	public void setText(String value) {
		label.setText(value);
    }
	
	public void setText(int value) {
		label.setText(value+"");
    }
	
	public void setText(float value) {
		// Uses string concatenation, so 3f shows as "3.0".
		label.setText(value+"");
    }

	public void setup(float width, float height, float textSizeX, float textSizeY, int alignment) {
		this.setScaleX(textSizeX);
		this.setScaleY(textSizeY);
		label.setWidth(width);
		label.setHeight(height);
		this.setWidth(width);
		this.setHeight(height);
		
		// Only Align.center moves the origins; other alignments keep the defaults.
		if(alignment == Align.center) {
			label.setOriginX(0);
			label.setOriginY(0);
			this.setOriginX(width/2);
			this.setOriginY(height/2);	
		}
		label.setAlignment(alignment);
	}

	public void hide() {
		this.getColor().a=0;
	}



}
