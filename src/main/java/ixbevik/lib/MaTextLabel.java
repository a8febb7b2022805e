/*
 * A label that can draw a copy of its text in a shadow colour, shifted down by shadowY, before the
 * normal text, which can be drawn through an optional shader.
 */
package ixbevik.lib;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class MaTextLabel extends Label {
	public MaTextLabel(CharSequence text, LabelStyle style) {
		super(text, style);
	}

	/**
	 * When non-null, draw first renders the text once in this colour; null turns the shadow pass
	 * off.
	 */
	public Color shadow=null;
	/**
	 * Holds the label's own colour during the shadow pass so it can be put back; it is made on
	 * first use and reused after that.
	 */
	private Color helper=null;
	/**
	 * The shadow is drawn this far below the label; at the default 5, a label at Y 100 gets its
	 * shadow at Y 95.
	 */
	public float shadowY=5;
	public MaTextJustify justify=null;

	public ShaderProgram shader=null;
	
	@Override
	public void setText(CharSequence newText) {
		super.setText(newText);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if(shadow!=null){
			if(helper==null)
				helper=new Color(getColor());
			helper.r=this.getColor().r;
			helper.g=this.getColor().g;
			helper.b=this.getColor().b;
			helper.a=this.getColor().a;
			this.setColor(shadow.r, shadow.g, shadow.b, shadow.a);
			// Moving the label itself down makes the inherited draw place the shadow text lower. Y
			// and colour are put back before the main pass.
			setY(getY()-shadowY);
			super.draw(batch, parentAlpha);
			setY(getY()+shadowY);
			setColor(helper.r, helper.g, helper.b, helper.a);
		}
		if(shader!=null)
			batch.setShader(shader);
		super.draw(batch, parentAlpha);
		// Passing null puts the batch back on its default shader, so later actors are not drawn
		// with this label's shader.
		if(shader!=null)
			batch.setShader(null);
	}
	
	

}
