/*
 * Same actor building as the XmlReader-based loader, but every value comes from a flattened
 * attribute map read with getAttribute, as handed over by MaSVGClean. Images become plain,
 * nine-patch or repeated tiles. Text and "text" rects go through putText, and other rects become
 * MsiBorder zones in game.specialZones. The parent's title arrives as the "parenttitle" key, while
 * scripts are never inherited from a parent. putText knows extra style tokens (color, vcenter,
 * centered, justify, scale). Like the other loader, it depends on originaltext being set by
 * newText or newRect before putText runs.
 */
package ixbevik.svg;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import java.util.HashMap;

import ixbevik.lib.MaHelper;
import ixbevik.lib.MaInImage;
import ixbevik.lib.MaInImage9Patch;
import ixbevik.lib.MaInText;
import ixbevik.lib.MaScreen;
import ixbevik.lib.MaTextJustify;
import ixbevik.lib.simple.Msi;
import ixbevik.lib.simple.MsiBorder;

public class MaSVGInterfaceLoader2 extends MaSVGClean
{
	protected MaScreen game;
	protected Group group;
	/**
	 * Delay passed with every script run by this loader, both for images and text and for zones.
	 */
	int wait;
	public MaSVGInterfaceLoader2( MaScreen game, Group gr , int delay )
	{
		this.game = game;
		group = gr;
		wait = delay;
	}

	/**
	 * When true, images keep their current alpha instead of the "opacity" attribute.
	 */
	public boolean ignoreOpacity = false;
	/**
	 * Reference glyph height for text scaling: box height divided by this value is the font scale.
	 */
	public float fontHeight = 70.0f;
	public void execute( Actor e , String s , int wait )
	{
		game.executeAction( e , s , wait );
	}
	
	/**
	 * Sets title, scripts and button flags on an image from the attribute map; count is a tile
	 * index, or -1 for a single image.
	 */
	public void getElementData( MaInImage e, int count , HashMap<String,String> attributes )
	{
		// Get basic data of elements like scripts
		
		String title = getAttribute(attributes, "title", "");
	
		// Tiles get numbered titles, e.g. "row" with count 3 becomes "row3".
		if ( count >= 0 )
		title = title + count;
		
		// An empty title falls back to "parenttitle" mapped through getNameByGroup.
		if ( title.equals("") )
		{
			title = getAttribute(attributes, "parenttitle", "");
			title = getNameByGroup(title);
		}

		// Underscore titles are looked up by name later through game.specialElements.
		if ( title.startsWith("_") )
		{
		e.title = title;
		game.specialElements.put( title , e);
		}
		else
		{
		e.title = title;
		}
		
		// Scripts come only from this shape's own attributes; missing keys give empty strings.
		e.load = getAttribute(attributes, "onload", "");
		e.focusin = getAttribute(attributes, "onfocusin", "");
		e.focusout = getAttribute(attributes, "onfocusout", "");
		e.click = getAttribute(attributes, "onclick", "");
		if ( !e.click.equals("") ) e.setTouchable(Touchable.enabled);

		// "initial" marks the starting selection and runs "select" right away.
		if ( getAttribute(attributes, "onmouseover", "").equals( "initial" ) ) { e.selected = true; execute( e , "select" , wait ); }
		
		// Only these exact onclick names make a continuous button; all others clear the flag.
		if (  e.click.equals("jump") || e.click.equals("use") || e.click.equals("switch") || e.click.equals("click") ||
				e.click.equals("left") || e.click.equals("right") || e.click.equals("up") || e.click.equals("down") || e.click.equals("a") || e.click.equals("b") )
		e.continuousButton = true;
		else
		e.continuousButton = false;
		
		
		// The load script runs after title, touchability and selection are in place.
		execute( e , e.load , wait );
	
	}
	
	@Override
	public
	void newImage(float x, float y, float width, float height, float rotation , HashMap<String,String> attributes)
	{

		MaInImage e = null;
		String name = getAttribute(attributes, "name", "");
		
		// onmousemove picks the image mode: a "9patch" prefix, a "repeater" prefix, or a plain
		// image otherwise.
		String r = getAttribute(attributes, "onmousemove", "");
		
		if ( r.startsWith("9patch") )
		{
			e = (MaInImage)game.addElement(group, new MaInImage9Patch(), name, (int)x, (int)y, false ); 
			e.setRotation(rotation);

			e.setWidth(width);
			e.setHeight(height);
			e.setOriginX( e.getWidth()/2 );
			e.setOriginY( e.getHeight()/2 );
			
			TextureAtlas.AtlasRegion r2 = game.getRegion(name);
			
			// Default inset is 20% of region width plus one for every side, e.g. a region 60 wide
			// gives 13.
			int left = (int)(r2.getRegionWidth()*0.20f+1);
			int right = left;
			int top = left;
			int bottom = left;
		
			if ( r.equals("9patch33") )
			{
				left = right = (int)( r2.getRegionWidth()*0.33f + 1 );
				top = bottom = (int)( r2.getRegionHeight()*0.33f + 1 );
				
			}
			else if ( r.equals("9patch1") )
			{
				left = right = (int)( r2.getRegionWidth()*0.10f + 1 );
				top = bottom = (int)( r2.getRegionHeight()*0.10f + 1 );
				
			}
			else if ( r.startsWith("9patch,") )
			{	
				String[] s = r.split("\\,");
				// "9patch,w,h" is in percent per axis, e.g. "9patch,50,10" on a 30x40 region gives
				// left/right 16 and top/bottom 5.
				left = right = (int)( r2.getRegionWidth()*(MaHelper.getInt( s[1] )/100.0f)+1 );
				top = bottom = (int)( r2.getRegionHeight()*(MaHelper.getInt( s[2] )/100.0f)+1 );
			}
			
			
			NinePatch ninep = new NinePatch( r2, left, right, top, bottom );
			Image im = new Image( ninep );
			// Only the inner Image gets absolute sizes; the element keeps the signed ones.
			if ( width < 0 ) width = -width;
			if ( height < 0 ) height = -height;
			im.setWidth(width);
			im.setHeight(height);
			im.setOrigin( im.getWidth()/2, im.getHeight()/2);
			im.setPosition(x, y);
			
			group.addActor(e);
			
			((MaInImage9Patch)e).image = im;

		}
		else if ( r.startsWith("repeater") )
		{
			int countx = 1;
			int county = 1;
			// Needs "repeater,axis,auto": t[1] and t[2] are read unchecked. Other values keep a
			// single tile at the given size.
			String t[] = r.split(",");
			
			float ow = width, oh = height;
			
			if ( t[1].equals("x") )
			{
				if ( t[2].equals("auto") )
				{
				float newwidth = game.getRegion(name).getRegionWidth();
			    // Example: height 250 over an 80-tall region gives county = (int)(3.125+0.5)+2 =
			    // 5, each tile 250/4 = 62.5 tall.
			    countx = (int)(width/newwidth+0.5f)+2;
			    width = ow/(countx-1);
				}
			}
			else if ( t[1].equals("y") )
			{
				if ( t[2].equals("auto") )
				{
				float newheight = game.getRegion(name).getRegionHeight();
			    county = (int)(height/newheight+0.5f)+2;
			    height = oh/(county-1);
				}
			}
		
			int z = 0;
			
			for ( int i = 0 ; i < countx ; i++ )
			for ( int j = 0 ; j < county ; j++ )
			{

				// Tile i,j sits at x+i*width, y+j*height; only x is cast to int, so offsets stay
				// fractional.
				e = (MaInImage)game.addElement(group, new MaInImage(), name, (int)x+i*width, (int)y+j*height, false );
				e.setRotation(rotation);
				e.setWidth(width);
				e.setHeight(height);
				e.setOriginX( e.getWidth()/2 );
				e.setOriginY( e.getHeight()/2 );
				e.value = z;
				// Opacity defaults to "1" when missing, and the value is parsed by getFloat.
				if ( !ignoreOpacity ) e.getColor().a = getFloat(getAttribute(attributes, "opacity", "1"));
				getElementData( e , z++ , attributes );
			}
			// Each tile has its own numbered data.
			return;
		}
		
		// Only plain images reach this with e still null; a nine-patch brings its element.
		if ( e == null )
		{		
			e = (MaInImage)game.addElement(group, new MaInImage(), name, (int)x, (int)y, false ); 
			e.setRotation(rotation);
			e.setWidth(width);
			e.setHeight(height);
			e.setOriginX( e.getWidth()/2 );
			e.setOriginY( e.getHeight()/2 );
		}
		
		if ( !ignoreOpacity )
		{
			String opacity = getAttribute(attributes, "opacity", "1");
			e.getColor().a = getFloat(opacity);
		}
		
		getElementData( e , -1 , attributes );
		
	}
	/**
	 * Untranslated text of the last text item, read by the "center" token.
	 */
	String originaltext;
	@Override
	public void newText(  float x, float y, float width, float height, float rotation , Color color, HashMap<String,String> attributes )
	{
	
	String text = getAttribute(attributes, "text", "");
	
	// Shapes with no text produce no actor.
	if ( text.equals("") ) return;
	originaltext = text;
	text = game.app.gl(text);
	// Width is the measured text width scaled to the box height, e.g. 200 at height 35 with
	// fontHeight 70 gives 100.
	width = Msi.getFontBoundsWidth( game.font , text )*(height/fontHeight);
	putText( text, x, y, width, height, rotation , color, attributes );
	}
	
	/**
	 * Builds the label, registers underscore names, then applies comma-separated style tokens from
	 * onclick, and finally the font scale and scripts.
	 */
	public void putText( String text, float x, float y, float width, float height, float rotation , Color color, HashMap<String,String> attributes)
	{
	
		MaInText e = (MaInText)game.addText(group, new MaInText( text, game.font ), (int)x, (int)y, (int)(width), (int)(height), 1, 1, 8, false );	
		e.setRotation(rotation);
		e.label.setColor(color);
		
		if ( text.startsWith("_") )
		{
		game.specialElements.put(text,e);
		}
		
		String title = getAttribute(attributes, "title", "");
		
		if ( title.startsWith("_") )
		game.specialElements.put( title , e);
		
		e.title = title;
		
		
		String txt = getAttribute(attributes, "onclick", "");
		String t[] = txt.split(",");
		boolean noScale = false;
		
		// Zero height falls back to fontHeight, so the scale becomes 1; the actor was already made
		// with height 0.
		if ( height == 0 ) height = fontHeight;
		
		for ( String s : t )
		{
			if ( s.equals("black") )
			{
				e.label.setColor(0,0,0,1);
			}
			else if ( s.equals("addadheight") )
			{
				// Moves the text by the height returned for the "ads:height" order.
				game.app.order("ads:height");
				float h = game.app.getIAnswer();
				e.setY( e.getY() + h );
				
			}
			else if ( s.equals("yellow") )
			{
				e.label.setColor(0.95686275f,0.7882353f,0.42745098f,1);
			}
			else if ( s.startsWith("color") )
			{
				// components are separated by dots, e.g. color.255.128.0
				String col[] = s.split("\\.");
				// Each component is divided by 255, so color.255.128.0 gives red 1, green about
				// 0.50 and blue 0.
				e.label.setColor( MaHelper.getInt(col[1])/255.0f, MaHelper.getInt(col[2])/255.0f, MaHelper.getInt(col[3])/255.0f, 1);
			}
			else if ( s.equals("vcenter") )
			{	
				// Only the text alignment changes; the current line alignment is kept.
				e.label.setAlignment(Align.center , e.label.getLineAlign() );
			}
			else if ( s.equals("center") )
			{	
				if ( originaltext != null )
				{
					// Recomputes width from the untranslated text before centering.
					width = Msi.getFontBoundsWidth( game.font , originaltext )*(height/fontHeight);
					e.label.setWidth( width );
				}
				e.label.setAlignment(Align.center);
			}
			else if ( s.equals("centered") )
			{	
				// Moves the label's left edge to its old midpoint and shrinks it to zero width, so
				// centering grows both ways from that point.
				e.label.setX( e.label.getX() + e.label.getWidth()/2  );
				e.label.setWidth( 0  );
				e.label.setAlignment(Align.center);
			}
			else if ( s.equals("justify") )
			{
				// Justified text starts at the label's top-left; its bounds take half the width at
				// the actor's origin, and the actor's scale is reset to 1.
				e.label.justify = new MaTextJustify(game.font);
				e.label.justify.updateText(e.label);
				e.label.setAlignment(Align.top,Align.left);
				e.label.setBounds(0, 0, width/2, height);
				e.setScaleX( 1 );
				e.setScaleY( 1 );
			}
			else if ( s.equals("scale") )
			{
				noScale = true;
				e.label.setFontScale(0.5f,0.5f);
				// Halving the font doubles the label width so its box keeps its size on screen.
				width = width*2;
				e.label.setWidth( width );
			}
			else if ( s.equals("right") )
			{
				e.label.setAlignment(Align.right);
			}
			else if ( s.equals("1") )
			{
				noScale = true;
			}
			else if ( s.equals("small") || s.equals("0.5") )
			{
				noScale = true;
				e.label.setFontScale(0.5f,0.5f);
				width = width*2;
				e.label.setWidth( width );
			}
			else if ( s.equals("verysmall") || s.equals("0.4") )
			{
				noScale = true;
				e.label.setFontScale(0.4f,0.4f);
				// Width divides by the scale, e.g. 100 at 0.4 becomes 250.
				width = width/0.4f;
				e.label.setWidth( width );
			}
			else if ( s.equals("wrap") )
			{
				e.label.setWrap(true);
			}
			else if ( s.equals("0.7") )
			{
				noScale = true;
				e.label.setFontScale(0.7f,0.7f);
				width = width/0.7f;
				e.label.setWidth( width );
			}
		}

		// Unless a fixed-scale token was seen, the font scales with the box, e.g. height 140 gives
		// 2.
		if (!noScale) e.label.setFontScale( height/fontHeight , height/fontHeight  );
		
		// Text gets no onclick script, since that attribute holds style tokens here.
		e.load = getAttribute(attributes, "onload", "");
		e.focusin = getAttribute(attributes, "onfocusin", "");
		e.focusout = getAttribute(attributes, "onfocusout", "");
		execute( e , e.load , wait );
		
	}
	
	@Override
	public void newRect( float x, float y, float width, float height, float rotation, HashMap<String,String> attributes)
	{
	
	
		String name = getAttribute(attributes, "name", "");
		
		// A rect named "text" shows its trimmed "desc" in white, and only when desc is non-empty.
		if ( name.equals("text") )
		{
		
			String text = getAttribute(attributes, "desc", "");
			
			// Set even for an empty desc, so a later "center" token reads this value.
			originaltext = text.trim();
			if ( !text.equals("") )
			putText(text.trim(), x, y, width, height, rotation, new Color(1,1,1,1), attributes);
			

		}
		else
		{
			
			// Other rects become invisible zones keyed by name in game.specialZones.
			MsiBorder m = new MsiBorder(x, y, width, height );
			m.r = rotation;
			game.specialZones.put( name , m );
			
			getBorderData( m, 0, attributes );
		}
		
	}
	
	/**
	 * Copies the zone's scripts into its variables, then runs the load script only if it is
	 * non-empty.
	 */
	public void getBorderData( MsiBorder e, int count, HashMap<String,String> attributes )
	{
		
		e.variables.put( "load" , getAttribute(attributes, "onload", "") );
		e.variables.put( "focusin" , getAttribute(attributes, "onfocusin", "") );
		e.variables.put( "focusout" , getAttribute(attributes, "onfocusout", "") );
		e.variables.put( "click" , getAttribute(attributes, "onclick", "") );
		
		if ( !e.variables.getString("load","").equals("") )
		{
		game.execute( e , e.variables.getString("load","") , wait );
		}
	}

	/**
	 * Paths create nothing in this loader.
	 */
	@Override
	public void newPath(Array<Vector2> path, HashMap<String,String> attributes)
	{
	}

}
