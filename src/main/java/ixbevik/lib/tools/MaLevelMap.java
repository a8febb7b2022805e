/*
 * Pans a scene2d group as a scrollable level map, clamping its position inside bounds derived from
 * its children and keeping a culling rectangle in step with the view. init adds the loaded group,
 * builds the area and computes the bounds. touchMap then turns drags into moveMap calls, and each
 * moveMap clamps, refreshes the culling area and applies the optional scale effect. The position
 * is saved and loaded under a key prefix.
 */
package ixbevik.lib.tools;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import ixbevik.lib.MaApp;
import ixbevik.lib.MaSaveable;
import ixbevik.lib.MaScreen;
import ixbevik.lib.MaSystem;
import ixbevik.lib.MaText;
import ixbevik.lib.simple.MsiBorder;
import ixbevik.lib.simple.MsiLog;

public class MaLevelMap implements MaSaveable {
	
	/**
	 * min holds the largest allowed group position and max the smallest. moveMap clamps against
	 * min first, so max wins if they cross.
	 */
	Vector2 max = new Vector2(25, 25);
	Vector2 min = new Vector2(-700, -5500);
	public Rectangle area;
	public Group group = new Group();
	
	public MaLevelMapEffect specialEffect = MaLevelMapEffect.None;
	
	public void init(MaScreen scr) {
		scr.afterLoading(group);
		updateMapArea();
		group.setCullingArea(area);
		
		mapUpdateMinMax();
	}

	public void moveMap(float dx, float dy) {
		
		group.setX(group.getX()-dx);
		group.setY(group.getY()-dy);
		
		if (group.getX()>min.x) group.setX(min.x);
		if (group.getY()>min.y) group.setY(min.y);
		
		if (group.getX()<max.x) group.setX(max.x);
		if (group.getY()<max.y) group.setY(max.y);
		
		updateMapArea();
		
		if (specialEffect!=null) applyEffect();
	}
	
	public void applyEffect() {
		// Shrinks actors in the left or right quarter of the screen. With width 800 (wi 200) and
		// group x 0, an actor at x 0 scales to 1-200/400 = 0.5. Other effects change nothing.
		if (specialEffect==MaLevelMapEffect.LeftRightHill) {
			
			for (Actor a: group.getChildren()) {
				float newscale = 1f;
				float wi = MaApp.width/4f;
				if (a.getX()<-group.getX()+wi) {
					newscale = 1f-(-group.getX()+wi-a.getX())/(wi*2f);
					MsiLog.log(newscale);
				}
				else if (a.getX()>-group.getX()+(MaApp.width-wi)) {
					newscale = 1f-(a.getX()-(-group.getX()+(MaApp.width-wi)))/(wi*2f);
				}
				a.setScaleX(newscale);
				a.setScaleY(newscale);
			}
			
			return;
		}
	}
	
	public void moveToCorner(float dx, float dy) {
		// Nothing is clamped here; the next moveMap pulls the group back, so dx -1 ends at max.x.
		group.setX(100000000f*dx);
		group.setY(100000000f*dy);
	}
	
	public void mapUpdateMinMax() {
		min.x = 1000000f;
		min.y = 1000000f;
		max.x = -1000000f;
		max.y = -1000000f;
		for (Actor a:group.getChildren()) {
			// MaText actors are skipped. Nested groups count both by their direct children and by
			// their own bounds.
			if (a instanceof MaText) continue;
			if (a instanceof Group) {
				Group b = (Group)a;
				for (Actor c:b.getChildren()) {
					setMinMax(c);
				}
				
				
			}
			
			setMinMax(a);

				
		}
		// Turns the bounding box into limits with a 100 margin: children over x 0..2000 with width
		// 800 give min.x 100 and max.x -1300. With no counted children the sentinels stay, and max
		// ends above min.
		min.x+=100f;
		min.y+=100f;
		max.x = -max.x + MaApp.width -100f;
		max.y = -max.y + MaApp.height-100f;	
		
		
		moveMap(0f,0f);
	}
	
	public void setMinMax(MsiBorder a) {
		min.x = a.x;
		min.y = a.y;
		max.x = min.x+a.width;
		max.y = min.y+a.height;	
		
		// Only min.x gets the margin here, and the group is not moved until the next moveMap.
		min.x+=100f;
		max.x = -max.x + MaApp.width;
		max.y = -max.y + MaApp.height;
	}
	
	
	
	private void setMinMax(Actor a) {
		if (a.getX()<min.x) min.x = a.getX();
		if (a.getY()<min.y) min.y = a.getY();	
		if (a.getX()+a.getWidth()	>max.x) max.x = a.getX()+a.getWidth();
		if (a.getY()+a.getHeight()	>max.y) max.y = a.getY()+a.getHeight();
	}
	
	public void updateMapArea() {
		if (area==null) area = new Rectangle();
		// Uses group coordinates: the view shifted by the group offset and widened by 100 per
		// side, or 300 horizontally on TV. The Rectangle is reused because init passed it to
		// setCullingArea.
		area.x = -group.getX()-100f;
		area.y = -group.getY()-100f;
		area.width  = MaApp.width-2f*MaApp.px+200f;
		area.height = MaApp.height-2f*MaApp.py+200f;
		if (MaApp.subsystem==MaSystem.TV) {
			area.x = -group.getX()-300f;
			area.width = MaApp.width-2f*MaApp.px+600f;
		}
	}
	
	public void clear(MaScreen scr, boolean toFront) {
		// The group position is kept across the clear.
		float x = group.getX();
		float y = group.getY();
		if (toFront) scr.clearToFront(group);
			else scr.clearGroup(group);
		group.setX(x);
		group.setY(y);
	}
	
	public void touchMap(Vector2 touch, MaScreen scr) {
		
		if (Gdx.input.isTouched()) {
			Vector2 touchnew = scr.stage.screenToStageCoordinates(new Vector2(Gdx.input.getX(),Gdx.input.getY()));
			// floatOffValue marks "no previous touch", so the first touched frame only records the
			// point without moving.
			if (touch.x!=MaScreen.floatOffValue) {
				moveMap(touch.x-touchnew.x, touch.y-touchnew.y);
			}
			touch.set(touchnew);
		}
		else {
			touch.x = MaScreen.floatOffValue;
		}		
	}
	
	@Override
	public void save(Preferences p, String prefix) {
		if (group!=null) {
			p.putFloat(prefix+"mapx", group.getX());
			p.putFloat(prefix+"mapy", group.getY());
		}
	}
	@Override
	public void load(Preferences p, String prefix) {
		if (group!=null) {
			// A missing key leaves the position unchanged.
			group.setX(p.getFloat(prefix+"mapx", group.getX()));
			group.setY(p.getFloat(prefix+"mapy", group.getY()));
		}
	}	
	
	
	
}
