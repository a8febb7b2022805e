/*
 * Turns the shapes handed to its overridden newImage, newText and newRect methods into scene2d
 * actors inside one Group of a MaScreen. Images become a plain image, a nine-patch or a strip of
 * repeated tiles. Text, and rects named "text", go through putText. Other rects become MsiBorder
 * zones in game.specialZones. SVG event attributes carry the behaviour: onmousemove picks the
 * image mode, onclick on text holds style tokens, and onload, onfocusin and onfocusout are stored
 * as scripts. Titles starting with an underscore are registered in game.specialElements, and
 * onload scripts run with the shared delay once each element is set up.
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
import com.badlogic.gdx.utils.XmlReader;

import ixbevik.lib.MaHelper;
import ixbevik.lib.MaInImage;
import ixbevik.lib.MaInImage9Patch;
import ixbevik.lib.MaInText;
import ixbevik.lib.MaScreen;
import ixbevik.lib.simple.Msi;
import ixbevik.lib.simple.MsiBorder;

public class MaSVGInterfaceLoader extends MaSVGCompressed
{
	protected MaScreen game;
	protected Group group;
	/**
	 * Delay passed along with every script this loader runs, for actors and for zones alike.
	 */
	int wait;
	public MaSVGInterfaceLoader( MaScreen game, Group gr , int delay )
	{
		this.game = game;
		group = gr;
		wait = delay;
	}

	/**
	 * When true, images keep their current alpha instead of taking the SVG opacity.
	 */
	public boolean ignoreOpacity = false;
	/**
	 * Reference glyph height: a text box this tall gets font scale 1, so a height of 35 gives 0.5.
	 */
	public float fontHeight = 70.0f;
	public void execute( Actor e , String s , int wait )
	{
		game.executeAction( e , s , wait );
	}
	
	/**
	 * Fills title, scripts and button flags of an image from its SVG element; count is a tile
	 * index, or -1 for a single image.
	 */
	public void getElementData( XmlReader.Element el , MaInImage e, int count )
	{
		// Get basic data of elements like scripts
		XmlReader.Element el3 = this.getChild(el, "title");
		
		String title = "";
		if ( el3 != null )
		title = el3.getText();
	
		// Repeater tiles get numbered titles, e.g. title "btn" with count 2 becomes "btn2"; an
		// empty title becomes just "2".
		if ( count >= 0 )
		title = title + count;
		
		// Untitled elements fall back to their parent's title, mapped through getNameByGroup.
		if ( title.equals("") && el.getParent() != null )
		{
			title = getParentTitle(el);
			title = getNameByGroup(title);
		}

		// Underscore titles make the actor reachable by name through game.specialElements; a later
		// element with the same title replaces it in that map.
		if ( title.startsWith("_") )
		{
		e.title = title;
		game.specialElements.put( title , e);
		}
		else
		{
		e.title = title;
		}
		
		e.load = el.getAttribute("onload","");
		e.focusin = el.getAttribute("onfocusin","");
		e.focusout = el.getAttribute("onfocusout","");
		e.click = el.getAttribute("onclick","");
		if ( !e.click.equals("") ) e.setTouchable(Touchable.enabled);
		// Empty load and focus scripts are inherited from the parent element, but onclick is not.
		if ( e.load.equals("") && el.getParent() != null ) e.load = el.getParent().getAttribute("onload","");
		if ( e.focusin.equals("") && el.getParent() != null ) e.focusin = el.getParent().getAttribute("onfocusin","");
		if ( e.focusout.equals("") && el.getParent() != null ) e.focusout = el.getParent().getAttribute("onfocusout","");

		// An onmouseover of "initial" marks this element as the starting selection and runs
		// "select" on it at once.
		if ( el.getAttribute("onmouseover","").equals( "initial" ) ) { e.selected = true; execute( e , "select" , wait ); }
		
		// Only these exact onclick names mark a continuous button; any other value, including
		// empty, clears the flag.
		if (  e.click.equals("jump") || e.click.equals("use") || e.click.equals("switch") || e.click.equals("click") ||
				e.click.equals("left") || e.click.equals("right") || e.click.equals("up") || e.click.equals("down") || e.click.equals("a") || e.click.equals("b") )
		e.continuousButton = true;
		else
		e.continuousButton = false;
		
		
		// The load script runs last, so it sees the final title, touchability and selection.
		execute( e , e.load , wait );

	}
	
	@Override
	public
	void newImage(String name, XmlReader.Element el , float x, float y, float width, float height, float rotation)
	{

		MaInImage e = null;
		
		// onmousemove is reused as a mode switch: a value starting "9patch" or "repeater" picks
		// that mode, and anything else gives a plain image.
		String r = el.getAttribute("onmousemove","");
		
		if ( r.startsWith("9patch") )
		{
			e = (MaInImage)game.addElement(group, new MaInImage9Patch(), name, (int)x, (int)y, false ); 
			e.setRotation(rotation);

			e.setWidth(width);
			e.setHeight(height);
			e.setOriginX( e.getWidth()/2 );
			e.setOriginY( e.getHeight()/2 );
			
			TextureAtlas.AtlasRegion r2 = game.getRegion(name);
			
			// Default inset is 20% of the region width plus one on all four sides, e.g. width 50
			// gives (int)(50*0.2+1) = 11, even for top and bottom.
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
				// "9patch,w,h" gives percentages per axis, e.g. "9patch,25,40" on a 40x20 region
				// gives left/right (int)(40*0.25+1) = 11 and top/bottom (int)(20*0.4+1) = 9.
				String[] s = r.split("\\,");
				left = right = (int)( r2.getRegionWidth()*(MaHelper.getInt( s[1] )/100.0f)+1 );
				top = bottom = (int)( r2.getRegionHeight()*(MaHelper.getInt( s[2] )/100.0f)+1 );
			}
			
			
			NinePatch ninep = new NinePatch( r2, left, right, top, bottom );
			Image im = new Image( ninep );
			// Only the inner Image takes absolute sizes; the element above already kept the signed
			// width and height.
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
			// Expects "repeater,axis,auto"; t[1] and t[2] are read without a length check. Any
			// other axis or count leaves one tile at the given size.
			String t[] = r.split(",");
			
			float ow = width, oh = height;
			
			if ( t[1].equals("x") )
			{
				if ( t[2].equals("auto") )
				{
				float newwidth = game.getRegion(name).getRegionWidth();
			    // Example: width 300 over a 100-wide region gives countx = (int)(3.5)+2 = 5 tiles,
			    // each 300/4 = 75 wide.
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

				// Only x is cast before the offset is added, so tile positions stay fractional:
				// with width 75, tiles start at x, x+75, ..., x+300.
				e = (MaInImage)game.addElement(group, new MaInImage(), name, (int)x+i*width, (int)y+j*height, false );
				e.setRotation(rotation);
				e.setWidth(width);
				e.setHeight(height);
				e.setOriginX( e.getWidth()/2 );
				e.setOriginY( e.getHeight()/2 );
				e.value = z;
				if ( !ignoreOpacity ) e.getColor().a = ( getOpacity(el) );
				getElementData( el , e , z++ );
			}
			// Each tile has its own numbered data.
			return;
		}
		
		// Reached for plain images, and a nine-patch with its element.
		if ( e == null )
		{		
			e = (MaInImage)game.addElement(group, new MaInImage(), name, (int)x, (int)y, false ); 
			e.setRotation(rotation);
			e.setWidth(width);
			e.setHeight(height);
			e.setOriginX( e.getWidth()/2 );
			e.setOriginY( e.getHeight()/2 );
		}
		
		if ( !ignoreOpacity ) e.getColor().a = ( getOpacity(el) );
		
		getElementData( el , e , -1 );
		
	}
	/**
	 * Untranslated text of the last text item, read by the "center" token in putText; newText and
	 * newRect set it before calling putText.
	 */
	String originaltext;
	@Override
	public void newText( String text, XmlReader.Element el , float x, float y, float width, float height, float rotation , Color color )
	{
	if ( text == null ) return;
	originaltext = text;
	text = game.app.gl(text);
	// Box width is measured from the font and scaled to the box height, e.g. bounds 140 at height
	// 35 with fontHeight 70 gives 70.
	width = Msi.getFontBoundsWidth( game.font , text )*(height/fontHeight);
	putText( el, text, x, y, width, height, rotation , color );
	}
	
	public void putText( XmlReader.Element el , String text, float x, float y, float width, float height, float rotation , Color color )
	{
	
		// Builds the text actor, then applies comma-separated style tokens from onclick; the text
		// itself is also registered when it starts with an underscore.
		MaInText e = (MaInText)game.addText(group, new MaInText( text, game.font ), (int)x, (int)y, (int)(width), (int)(height), 1, 1, 8, false );	
		e.setRotation(rotation);
		e.label.setColor(color);
		
		if ( text.startsWith("_") )
		{
		game.specialElements.put(text,e);
		}
		
		XmlReader.Element el3 = this.getChild(el, "title");
		
		String title = "";
		if ( el3 != null )
		title = el3.getText();
		
		if ( title.startsWith("_") )
		{
		e.title = title;
		game.specialElements.put( title , e);
		}
		else
		{
		e.title = title;
		}
		
		String txt = el.getAttribute("onclick","");
		String t[] = txt.split(",");
		boolean noScale = false;
		
		// A zero height falls back to fontHeight, giving a font scale of 1; the actor was already
		// added with the height it was given.
		if ( height == 0 ) height = fontHeight;
		
		for ( String s : t )
		{
			if ( s.equals("black") )
			{
				e.label.setColor(0,0,0,1);
			}
			else if ( s.equals("addadheight") )
			{
				// Shifts the label by the height returned for the "ads:height" order.
				game.app.order("ads:height");
				float h = game.app.getIAnswer();
				e.setY( e.getY() + h );
				
			}
			else if ( s.equals("yellow") )
			{
				e.label.setColor(0.95686275f,0.7882353f,0.42745098f,1);
			}
			else if ( s.equals("center") )
			{	
				// Re-measures from the untranslated text so centering uses its width.
				if ( originaltext != null )
				{
					width = Msi.getFontBoundsWidth( game.font , originaltext )*(height/fontHeight);
					e.label.setWidth( width );
				}
				e.label.setAlignment(Align.center);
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
				// Halving the font scale doubles the label width so the box keeps its size on
				// screen; 0.4 and 0.7 divide the same way.
				width = width*2;
				e.label.setWidth( width );
			}
			else if ( s.equals("verysmall") || s.equals("0.4") )
			{
				noScale = true;
				e.label.setFontScale(0.4f,0.4f);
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

		// Without a fixed-scale token the font scales to the box, e.g. height 35 gives 0.5.
		if (!noScale) e.label.setFontScale( height/fontHeight , height/fontHeight  );
		
		// Text takes no parent scripts and no onclick script, since onclick here holds style
		// tokens.
		e.load = el.getAttribute("onload","");
		e.focusin = el.getAttribute("onfocusin","");
		e.focusout = el.getAttribute("onfocusout","");	
		execute( e , e.load , wait );
		
	}
	
	@Override
	public void newRect(String name, XmlReader.Element el, float x, float y, float width, float height, float rotation)
	{
	
		// A rect named "text" shows the trimmed text of its desc child in white.
		if ( name.equals("text") )
		{
		
			XmlReader.Element el3 = el.getChildByName("desc");
			String text = "";
			if ( el3 != null )
			text = el3.getText().trim();
			
			originaltext = text;
			putText(el, text, x, y, width, height, rotation, new Color(1,1,1,1));

		}
		else
		{
			
			// Any other rect is an invisible zone stored by name in game.specialZones.
			MsiBorder m = new MsiBorder(x, y, width, height );
			m.r = rotation;
			game.specialZones.put( name , m );
			
			getBorderData( el, m, 0 );
		}
		
	}
	
	/**
	 * Stores a zone's scripts in its variables and runs the load script only when it is non-empty.
	 */
	public void getBorderData( XmlReader.Element el, MsiBorder e, int count )
	{
		
		e.variables.put( "load" , el.getAttribute("onload","") );
		e.variables.put( "focusin" , el.getAttribute("onfocusin","") );
		e.variables.put( "focusout" , el.getAttribute("onfocusout","") );
		e.variables.put( "click" , el.getAttribute("onclick","") );
		
		if ( !e.variables.getString("load","").equals("") )
		{
		game.execute( e , e.variables.getString("load","") , wait );
		}
	}

	/**
	 * Paths create nothing in this loader.
	 */
	@Override
	public void newPath(Array<Vector2> path, XmlReader.Element el, String title)
	{
	}

}
