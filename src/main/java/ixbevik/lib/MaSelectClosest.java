/*
 * Moves a selection among the MaInImage and MaOption children of the screen's current interactive
 * group and activates the selected child. selectClosest finds the selected actor, places a probe
 * point a quarter of its size in the requested direction, and selects the nearest enabled,
 * unselected actor beyond that point. clickSelected triggers the selected actor. Each method has
 * its own frame cooldown, so repeat calls within 25 frames are ignored.
 */
package ixbevik.lib;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public class MaSelectClosest {
	
	final static int nonClickablePeriod=25;
	/**
	 * Both start at 100, so nothing reacts before frame 100.
	 */
	long notSelectableYet=100;
	long notClickableYet=100;
	MaScreen screen=null;
	
	public MaSelectClosest(MaScreen s){
		screen = s;
	}
	
	
	/**
	 * "select" plays a sound and tints the actor reddish, and "deselect" restores white; alpha is
	 * left as it was.
	 */
	public void actorAction( String fi, Actor e ) {
		if ( fi.equals("select") ) {
			if ( e == null ) return;
			screen.playSound(MaSoundType.Pong);
			e.getColor().r=1;
			e.getColor().g=0.6f;
			e.getColor().b=0.6f;
		}
		else if ( fi.equals("deselect") ) {
			if ( e == null ) return;
			e.getColor().r=1;
			e.getColor().g=1;
			e.getColor().b=1;
		}
						
	}
	
	
	public void selectClosest(int x, int y) {
		if ( notClickableYet > screen.frame ) return;
		Group gr = screen.curIntGroup;
		if ( gr == null ) return;
		// The cooldown starts before a selected actor is found, so a call with nothing selected
		// still blocks the next 25 frames.
		notClickableYet = screen.frame + nonClickablePeriod;
		Actor e = null;
		
		for ( Actor a : gr.getChildren() )
		{
			if ( a instanceof MaInImage ) {
				MaInImage i= (MaInImage) a;
				if ( i.selected )
				{
					e = i;
					break;
				}
			}
			else if ( a instanceof MaOption ) {
				MaOption i= (MaOption) a;
				if ( i.selected )
				{
					e = i;
					break;
				}					
			}
		}
		
		if ( e == null ) return;

		// For x 1 and y 0 on an actor at (0, 0) sized 100 by 40, the point is (75, 20).
		Vector2 point = new Vector2( e.getX() + e.getWidth()/2 + x*e.getWidth()/4, e.getY() + e.getHeight()/2 + y*e.getHeight()/4 );
		
		Actor mina=null;
		float mindst=1000000;
		
		for ( Actor a : gr.getChildren() )
		{
			if ( a instanceof MaInImage ) {
				MaInImage i= (MaInImage) a;
				if ( !i.selected )
				if ( i.getTouchable() == Touchable.enabled )
				if ( x<=0 || (!(i.getX()<=point.x) && i.getX() != e.getX() ) )
				if ( x>=0 || (!(i.getX()>=point.x) && i.getX() != e.getX() ) )
				if ( y<=0 || (!(i.getY()<=point.y) && i.getY() != e.getY() ) )
				if ( y>=0 || (!(i.getY()>=point.y) && i.getY() != e.getY() ) )
				if ( i.dst(point) < mindst )
				{
					mindst = i.dst(point);
					mina = a;
				}
			}
			else if ( a instanceof MaOption ) {
				MaOption i= (MaOption) a;
				if ( !i.selected )
				if ( i.getTouchable() == Touchable.enabled )
				if ( x<=0 || (!(i.getX()<=point.x) && i.getX() != e.getX() ) )
				if ( x>=0 || (!(i.getX()>=point.x) && i.getX() != e.getX() ) )
				if ( y<=0 || (!(i.getY()<=point.y) && i.getY() != e.getY() ) )
				if ( y>=0 || (!(i.getY()>=point.y) && i.getY() != e.getY() ) )
				if ( i.dst(point) < mindst )
				{
					mindst = i.dst(point);
					mina = a;
				}
			}

		}
		
		if ( mina != null )
		{
			// The flags are switched before execute, so the handlers see the new selection.
			if ( e instanceof MaInImage ) ( (MaInImage)e ).selected = false;
			if ( e instanceof MaOption ) ( (MaOption)e ).selected = false;
			if ( mina instanceof MaInImage ) ( (MaInImage)mina ).selected = true;
			if ( mina instanceof MaOption ) ( (MaOption)mina ).selected = true;
			
			screen.execute(e, "deselect");
			screen.execute(mina, "select");
		}
		
	}
	
	public void clickSelected()
	{
		// protection from picking multitudes on one option 
		if ( notSelectableYet > screen.frame ) return;
		Group gr = screen.curIntGroup;
		if ( gr == null ) return;
		notSelectableYet = screen.frame + nonClickablePeriod;
		
		for ( Actor a : gr.getChildren() )
		{
			if ( a instanceof MaInImage ) {
				MaInImage i= (MaInImage) a;
				if ( i.selected ) {					
					// Only the first selected child acts: an image runs its click action, and an
					// option goes to actionHitOption.
					screen.execute(a, i.click);
					return;
				}
			}
			else if ( a instanceof MaOption ) {
				MaOption i= (MaOption) a;
				if ( i.selected ) {
					screen.actionHitOption(i);
					return;
				}
			}

		}
	}
	
}
