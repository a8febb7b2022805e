/*
 * Turns the shapes of a parsed SVG level into game objects, through the newImage, newRect, newText
 * and newPath callbacks overridden from MaSVGClean. Images are sent by their "name" attribute
 * through create, which checks the lookup tables in the static NePlatformerGame.settings in a
 * fixed order: characters, monsters, attachables, collectables, blocks, block zones, coins,
 * fields, platforms, arrows, manual animations, helpers, and finally plain images. Rectangles are
 * sent by their "color" attribute to walls, places, synchro points or the camera border. Every
 * object lands in collections on game.elements and, when drawable, in game.grLevel. Most paths
 * finish in putIntoPlace and then checkAttributeData, which apply per-name settings and per-shape
 * attributes. Several steps search objects made earlier (blocks, collectables, actors, anchors,
 * places), so the order of shapes in the SVG matters.
 */
package ixbevik.newton;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

import java.util.HashMap;

import ixbevik.lib.MaHelper;
import ixbevik.lib.MaImage;
import ixbevik.lib.MaInText;
import ixbevik.lib.MaPhys;
import ixbevik.lib.simple.MaVariables;
import ixbevik.lib.simple.Msi;
import ixbevik.lib.simple.MsiBorder;
import ixbevik.lib.simple.MsiLog;
import ixbevik.lib.simple.MsiSmartCamera;
import ixbevik.svg.MaSVGClean;

/**
 * Abstract base that holds the level-building logic; the game it fills is fixed at construction
 * and shared by every callback.
 */
public abstract class NeLevelLoader extends MaSVGClean {
	/**
	 * Target of all loading: elements, grLevel, regions, fonts and animation atlases are reached
	 * through this reference, so it must be fully set up before parsing starts.
	 */
	NePlatformerGame game;
	
	// -------------------------------------------------------------------------------------------
	public NeLevelLoader(NePlatformerGame game) {
		super();
		this.game = game;
	}
	
	/**
	 * Applies the final setup to one freshly created image: the SVG attributes, plus settings
	 * entries keyed by its name with a suffix, e.g. for name "crate" the keys "crate:type",
	 * "crate:region", "crate:motion". Every single-actor branch of create calls this after the
	 * actor exists, and it always ends by handing the image to checkAttributeData, except when a
	 * motion class cannot be instantiated.
	 */
	public void putIntoPlace(MaImage i, HashMap<String,String> attributes){
		// The SVG "type" attribute is applied first, so a settings entry "<name>:type" further
		// down replaces it.
		if (attributes.containsKey("type")) i.type=MaHelper.getInt(attributes.get("type"));
		
		if (attributes.containsKey("layer")) {
			String layer = attributes.get("layer");
			// Only places of type PlaceHidden are checked, and the image is added to each one
			// whose hasInside accepts it, so it can join several. The places must already exist,
			// having been made by newRect from #ffff00 rectangles that come earlier in the SVG.
			if (layer.startsWith("foreground")) for (NePlace place:game.elements.places) if (place.type == NeElementType.PlaceHidden) {
				if (place.hasInside(i)) place.elements.add(i);
			}
		}
		
		// variables
		String name = attributes.get("name");
		// The name is joined to each suffix by string concatenation, so a shape with no name
		// attribute looks up keys such as "null:type".
		if (i instanceof NeActorPlus) {
			NeActorPlus m = (NeActorPlus)i;
			if (NePlatformerGame.settings.elementsVariables.containsKey(name+":anim:name")) m.variables.put("anim:name", NePlatformerGame.settings.elementsVariables.get(name+":anim:name"));
			if (NePlatformerGame.settings.elementsVariables.containsKey(name+":anim:wi")) m.variables.put("anim:wi", NePlatformerGame.settings.elementsVariables.get(name+":anim:wi"));
			if (NePlatformerGame.settings.elementsVariables.containsKey(name+":anim:he")) m.variables.put("anim:he", NePlatformerGame.settings.elementsVariables.get(name+":anim:he"));
			if (NePlatformerGame.settings.elementsVariables.containsKey(name+":anim:count")) m.variables.put("anim:count", NePlatformerGame.settings.elementsVariables.get(name+":anim:count"));
			
			// Runs after the four anim variables are copied, so initAnim sees them; it is called
			// for every NeActorPlus, even one with none of these keys.
			game.initAnim(m);
		}
		
		if (NePlatformerGame.settings.elementsVariables.containsKey(name+":type")) {
			// The stored value is cast to Integer, so a settings entry of any other type throws a
			// ClassCastException here.
			i.type=(Integer) NePlatformerGame.settings.elementsVariables.get(name+":type");
		}
		
		if (NePlatformerGame.settings.elementsVariables.containsKey(name+":region")) {
			String biome = (String) NePlatformerGame.settings.elementsVariables.get(name+":region");
			// The settings value is a region name that game.getRegion resolves, and the result
			// replaces whatever region addImage gave the image.
			i.region=game.getRegion(biome);
		}
		
		// libGDX returns the actor's own Color from getColor, so each channel given as an
		// attribute is changed in place and the missing ones keep their current value.
		if (attributes.containsKey("r")) i.getColor().r = getFloat(attributes.get("r"));
		if (attributes.containsKey("g")) i.getColor().g = getFloat(attributes.get("g"));
		if (attributes.containsKey("b")) i.getColor().b = getFloat(attributes.get("b"));
		if (attributes.containsKey("a")) i.getColor().a = getFloat(attributes.get("a"));
		
		// motions
		if (NePlatformerGame.settings.elementsMoving.containsKey(name) && i instanceof NeActor) {
			// Motions are only built for names listed in elementsMoving whose image is an NeActor.
			float speed = 1;
			if (NePlatformerGame.settings.elementsMovingSpeeds.containsKey(name)) {
				speed = NePlatformerGame.settings.elementsMovingSpeeds.get(name);
			}
			
			NeMotion m;
			if (NePlatformerGame.settings.elementsVariables.containsKey(name+":motion")) {
				// A settings entry "<name>:motion" holds a Class whose no-argument constructor
				// makes a custom NeMotion subclass; without it a plain NeMotion is used.
				Class classObject = (Class)NePlatformerGame.settings.elementsVariables.get(name+":motion");
				try {
					m = ((NeMotion)classObject.newInstance());
				} catch (InstantiationException e) {
					e.printStackTrace();
					// On failure the stack trace is printed and the whole method returns, so this
					// image gets no motion and checkAttributeData is skipped for it.
					return;
				} catch (IllegalAccessException e) {
					e.printStackTrace();
					return;
				}
			} else m=new NeMotion();
			
			if (NePlatformerGame.settings.elementsVariables.containsKey(name+":direction")) {
				// The direction must be stored as an Integer; a positive value flips the skeleton
				// on X, and zero or a negative value clears the flip.
				m.directionX=(Integer) NePlatformerGame.settings.elementsVariables.get(name+":direction");
				if ( i instanceof NeActor && ((NeActor)i).animated != null ){
					if ( m.directionX > 0 ) ((NeActor)i).animated.skeleton.setFlipX(true); else ((NeActor)i).animated.skeleton.setFlipX(false);
				}
			}

			// The motion is bound to this actor; its type comes from elementsMoving and its speed
			// from elementsMovingSpeeds, defaulting to 1 when absent.
			m.actor = (NeActor)i;
			m.type = NePlatformerGame.settings.elementsMoving.get(name);
			
			if (NePlatformerGame.settings.elementsMovingSpeeds.containsKey(name))
				m.speed = NePlatformerGame.settings.elementsMovingSpeeds.get(name);
			else m.speed = 1;
			
			// all variables go into this!!!
			if (i instanceof NeActorPlus) {
				// Each present key is copied into the actor's variables without the name prefix,
				// e.g. "crate:speedx" becomes "speedx". The casts fix the types that motion code
				// reads back, so settings must store exactly Float, Boolean, Integer, String or
				// NeProjectileType as shown.
				NeActorPlus a = (NeActorPlus)i;
				
				if (NePlatformerGame.settings.elementsVariables.containsKey(name+":flip")) a.variables.put("flip", (Boolean) NePlatformerGame.settings.elementsVariables.get(name+":flip"));
				if (NePlatformerGame.settings.elementsVariables.containsKey(name+":projectile")) a.variables.put("projectile", (String) NePlatformerGame.settings.elementsVariables.get(name+":projectile"));
				if (NePlatformerGame.settings.elementsVariables.containsKey(name+":projectile:size")) a.variables.put("projectile:size", (Float) NePlatformerGame.settings.elementsVariables.get(name+":projectile:size"));
				if (NePlatformerGame.settings.elementsVariables.containsKey(name+":projectile:shiftx")) a.variables.put("projectile:shiftx", (Float) NePlatformerGame.settings.elementsVariables.get(name+":projectile:shiftx"));
				if (NePlatformerGame.settings.elementsVariables.containsKey(name+":projectile:shifty")) a.variables.put("projectile:shifty", (Float) NePlatformerGame.settings.elementsVariables.get(name+":projectile:shifty"));
				if (NePlatformerGame.settings.elementsVariables.containsKey(name+":projectile:force")) a.variables.put("projectile:force", (Float) NePlatformerGame.settings.elementsVariables.get(name+":projectile:force"));
				if (NePlatformerGame.settings.elementsVariables.containsKey(name+":projectile:speedx")) a.variables.put("projectile:speedx", (Float) NePlatformerGame.settings.elementsVariables.get(name+":projectile:speedx"));
				if (NePlatformerGame.settings.elementsVariables.containsKey(name+":projectile:speedy")) a.variables.put("projectile:speedy", (Float) NePlatformerGame.settings.elementsVariables.get(name+":projectile:speedy"));
				if (NePlatformerGame.settings.elementsVariables.containsKey(name+":projectile:stopafter")) a.variables.put("projectile:stopafter", (Integer) NePlatformerGame.settings.elementsVariables.get(name+":projectile:stopafter"));
				// The projectile frequency and delay go to the plain keys "frequency" and "delay".
				// Lines further down write the same keys from "<name>:frequency" and
				// "<name>:delay", and because they run later they win when both are set.
				if (NePlatformerGame.settings.elementsVariables.containsKey(name+":projectile:frequency")) a.variables.put("frequency", (Integer) NePlatformerGame.settings.elementsVariables.get(name+":projectile:frequency"));
				if (NePlatformerGame.settings.elementsVariables.containsKey(name+":projectile:delay")) a.variables.put("delay", (Integer) NePlatformerGame.settings.elementsVariables.get(name+":projectile:delay"));
				if (NePlatformerGame.settings.elementsVariables.containsKey(name+":projectile:type")) a.variables.put("projectile:type", (NeProjectileType) NePlatformerGame.settings.elementsVariables.get(name+":projectile:type"));
				
				if (NePlatformerGame.settings.elementsVariables.containsKey(name+":jump:topattack")) a.variables.put("jump:topattack", (Float) NePlatformerGame.settings.elementsVariables.get(name+":jump:topattack"));
				if (NePlatformerGame.settings.elementsVariables.containsKey(name+":jump:topcanbe")) a.variables.put("jump:topcanbe", (Boolean) NePlatformerGame.settings.elementsVariables.get(name+":jump:topcanbe"));
								
				if (NePlatformerGame.settings.elementsVariables.containsKey(name+":speedx")) a.variables.put("speedx", (Float) NePlatformerGame.settings.elementsVariables.get(name+":speedx"));
				if (NePlatformerGame.settings.elementsVariables.containsKey(name+":speedy")) a.variables.put("speedy", (Float) NePlatformerGame.settings.elementsVariables.get(name+":speedy"));
				
				if (NePlatformerGame.settings.elementsVariables.containsKey(name+":frequency")) a.variables.put("frequency", (Integer) NePlatformerGame.settings.elementsVariables.get(name+":frequency"));
				if (NePlatformerGame.settings.elementsVariables.containsKey(name+":delay")) a.variables.put("delay", (Integer) NePlatformerGame.settings.elementsVariables.get(name+":delay"));
			}
			
			// init runs only after the actor, type, speed, direction and all variables are in
			// place, so it can read them; the motion is then registered with the others in
			// game.elements.motions.
			m.init();
			game.elements.motions.add(m);
			
			// In Box2D a static body never moves, so a moving actor with a static body is switched
			// to kinematic, which can be driven by velocity.
			if (i instanceof NeActor) if ( ((NeActor)i).nucleus != null && ((NeActor)i).nucleus.body != null)
				if (((NeActor)i).nucleus.body.getType()==BodyDef.BodyType.StaticBody) {
					((NeActor)i).nucleus.body.setType(BodyDef.BodyType.KinematicBody);
				}
		}
		
		// Runs last so the attribute handlers see an image that already has its type, region,
		// color and motion.
		checkAttributeData(i,attributes);
	}
	
	// -------------------------------------------------------------------------------------------
	public void checkAttributeData(Object i, HashMap<String,String> attributes){
		if (attributes.containsKey("onload")){
			// lets work with onload
			String task = attributes.get("onload");
			// The onload text is a ';' separated task list, e.g. "deactivate;show" gives two
			// tasks. A text made only of separators, such as ";", splits into an empty array,
			// which the length check skips.
			String[] s = task.split("\\;");
			if (s.length > 0) {
				for(String str:s) {
					// "deactivate" disables the physics nucleus at once, and like every other task
					// it is also queued below through Msi.addToDo.
					if (str.equals("deactivate")) {
						if (i instanceof NeWall) {
							((NeWall)i).nucleus.setDisabled();
						}
						if (i instanceof NeActor) {
							((NeActor)i).nucleus.setDisabled();
						}
					}
					
					// Each task, including "deactivate", is queued with the object so it can be
					// run later.
					Msi.addToDo(str,i);
				}
				
				// Walls with an onload list are kept in the walls collection.
				if (i instanceof NeWall) if (!game.elements.walls.contains((NeWall)i,false)) game.elements.walls.add((NeWall)i);
			}
		}
		
		if (attributes.containsKey("title")){
			if (i instanceof NeWall) {
				if (!game.elements.walls.contains((NeWall)i,false)) game.elements.walls.add((NeWall)i);
				((NeWall)i).setName(attributes.get("title"));
			}
			
			// Stores the object in game.elements.named under its title, so scripts can find it by
			// that string, whatever its class.
			game.elements.named.put(attributes.get("title"), i);
		}
		
		if (attributes.containsKey("parenttitle")){
			// The key comes from getNameByGroup on the same attributes rather than from the raw
			// "parenttitle" value.
			String name = getNameByGroup(attributes);
			if (i instanceof NeWall) {
				if (!game.elements.walls.contains((NeWall)i,false)) game.elements.walls.add((NeWall)i);
				((NeWall)i).setName(name);
			}
			
			game.elements.named.put(name, i);
		}
		
		if (attributes.containsKey("onmouseover")){
			if (i instanceof NeWall) {
				NeWall w = (NeWall)i;
				if (!game.elements.walls.contains(w,false)) game.elements.walls.add(w);
				w.onmouseover = attributes.get("onmouseover");
			}
			
			if (i instanceof NeObject) {
				NeObject o = (NeObject)i;
				// The special value "description" stores the shape's "desc" attribute with all
				// whitespace removed, e.g. "open the gate" becomes "openthegate"; the shape then
				// needs a desc attribute. Any other value is stored unchanged.
				if (attributes.get("onmouseover").equals("description")) o.variables.put("onmouseover", attributes.get("desc").replaceAll("\\s",""));
				else o.variables.put("onmouseover", attributes.get("onmouseover"));
			}
		}
		
		// onmouseout only applies to walls; other objects ignore it.
		if (attributes.containsKey("onmouseout")){
			if (i instanceof NeWall) {
				NeWall w = (NeWall)i;
				if (!game.elements.walls.contains(w,false)) game.elements.walls.add(w);
				w.onmouseout = attributes.get("onmouseout");
			}
		}

		if (attributes.containsKey("onclick")){
			if (i instanceof NeObject) {
				NeObject o = (NeObject)i;
				// Works like onmouseover: "description" takes the whitespace-free "desc"
				// attribute, anything else is stored as given.
				if (attributes.get("onclick").equals("description")) o.variables.put("onclick", attributes.get("desc").replaceAll("\\s",""));
				else o.variables.put("onclick", attributes.get("onclick"));
			}
		}
	}
	
	// -------------------------------------------------------------------------------------------
	public void putAttachable(String name, NeAttachableType type, MaImage a, NeActorPlus p) {
		if (NePlatformerGame.settings.elementsVariables.containsKey(name+":anim")) {
			NeCommonAnimations anim = (NeCommonAnimations)NePlatformerGame.settings.elementsVariables.get(name+":anim");
			// The settings entry "<name>:anim" picks a common animation that is started on the
			// attached image itself.
			NeCommonAnimations.play(anim, a);
		}
		
		if (NePlatformerGame.settings.elementsVariables.containsKey(name+":endanim")) {
			// The end animation is only stored on the carrier; nothing here plays it.
			p.variables.put("attached:endanim", NePlatformerGame.settings.elementsVariables.get(name+":endanim"));
		}
		
		a.setName(name);
		// The property flag and the "attached" variable are set together, so code that sees
		// HasSomethingAttached can read the image from the variables.
		p.properties.add(NeProperty.HasSomethingAttached);
		p.variables.put("attached", a);
		
		if (type == NeAttachableType.AboveHead) {
			p.variables.put("attached:shiftx", (p.getWidth()-a.getWidth())/2);
			p.variables.put("attached:shifty", p.getHeight());
		}
		
		if (NePlatformerGame.settings.elementsVariables.containsKey(name+":shiftx")) {
			float shift = (Float)NePlatformerGame.settings.elementsVariables.get(name+":shiftx");
			p.variables.put("attached:shiftx", p.variables.getFloat("attached:shiftx", 0)+shift);
		}
		
		if (NePlatformerGame.settings.elementsVariables.containsKey(name+":shifty")) {
			float shift = (Float)NePlatformerGame.settings.elementsVariables.get(name+":shifty");
			p.variables.put("attached:shifty", p.variables.getFloat("attached:shifty", 0)+shift);
		}
		
	}
	
	// -------------------------------------------------------------------------------------------
	public void create(float x, float y, float width, float height, float rotation, HashMap<String,String> attributes){
		String name = attributes.get("name");
		// Logs every image name as it is loaded.
		MsiLog.log("load:",name);
		
		// -------------------------------------------------------------------------------------------
		// character
		if (name.startsWith("character")) {
			// One character is added per multiplayer slot, each with its slot index m. With zero
			// slots none is added. Characters skip putIntoPlace and every other branch.
			for(int m=0; m < game.multiplayer; m++) {
				game.elements.addCharacter(name, x, y, width, height, rotation,m);
			}
			
			MsiLog.log("ch:x:",x);
			MsiLog.log("ch:y:",y);
			
			return;
		}

        if (name.startsWith("staticanim-")){
            // "staticanim-<anim>" is split on '-' and the second piece names both the image and
            // its atlas, e.g. "staticanim-torch" uses "torch"; any further pieces are ignored.
            String staticanimname[] = name.split("\\-");
            name = staticanimname[1];
            NeActor img = (NeActor)game.addImage(new NeActor(), name, x, y, rotation, width, height);
            img.animated = new NeAnimated(img, game.getAnimationAtlas(name), name, false);
            img.animated.pushAnimation("static", false, true);
            // The skeleton scale assumes a 100-unit reference width: a shape 250 wide gives scale
            // 2.5 and an X shift of 125.
            img.animated.animScale = width/100;
            img.animated.animShiftX = width/2;
            // The actor is placed again after the animation is attached, and fixRotation runs
            // after that, so the animation sees the final position and rotation.
            img.set(x,y,width,height,rotation);
            img.animated.fixRotation();
            game.grLevel.addActor(img);
            putIntoPlace(img,attributes);
			return;
        }

		// -------------------------------------------------------------------------------------------
		// monsters & animated
		if ( NePlatformerGame.settings.monsters.containsKey(name) ) {
			NeMonster i = (NeMonster)game.addImage(new NeMonster(), name, x, y, rotation, width, height);
			
			// The per-name setup object from settings.monsters builds the monster before it is
			// added to the stage and before putIntoPlace applies per-shape data.
			NePlatformerGame.settings.monsters.get(name).create(game, i);
			game.grLevel.addActor(i);
			putIntoPlace(i,attributes);
			game.elements.monsters.add(i);
			
			// A manual animation, if listed for the same name, is started only after the monster
			// is fully set up.
			if (NePlatformerGame.settings.animatedManually.containsKey(name)) {
				NeManualAnimations anim = NePlatformerGame.settings.animatedManually.get(name);
				anim.animate(i);
			}
		} else
		
		// -------------------------------------------------------------------------------------------
		// attachables
		if (NePlatformerGame.settings.elementsAttachables.containsKey(name)) {
			
			// The attachable image is drawn on its own, then fastened to the first NeActorPlus
			// already on grLevel whose dstc value is below the sum of both half-widths, e.g. 20 +
			// 50 = 70 for widths 40 and 100. Only actors made earlier in the SVG can be found.
			// With no match the image is still drawn, but it is not attached and not listed in
			// attachables.
			MaImage i = game.addImage(new MaImage(), name, x, y, rotation, width, height);
			game.grLevel.addActor(i);
			
			for(Actor a:game.grLevel.getChildren()) {
				if (a == i) continue;
				if (a instanceof NeActorPlus) {
					if (i.dstc(a) < 0.5f*i.getWidth()+0.5f*a.getWidth() ) {
						putAttachable(name, NePlatformerGame.settings.elementsAttachables.get(name), i, (NeActorPlus)a);
						game.elements.attachables.add(i);
						break;
					}
				}
			}
			
		} else
		
		// -------------------------------------------------------------------------------------------
		// collectables
		if (NePlatformerGame.settings.collectablesActions.containsKey(name)) {
			// A collectable is a plain actor or, when a manual animation is listed, a layered
			// animated object. Either way it gets a static circular sensor body.
			NeActor i;
			
			if (!NePlatformerGame.settings.animatedManually.containsKey(name))  {
				i = (NeActor)game.addImage(new NeActor(), name, x, y, rotation, width, height);
				game.grLevel.addActor(i);
			} else {
				i=createMultipleAnimated(name,x,y,rotation,width,height);
				// When the layered build fails, the collectable is dropped with no physics and no
				// registration.
				if (i == null) return;
			}
			
			// followPhysics is off, so the image keeps its own placement and is not moved by the
			// body.
			i.followPhysics = false;
			if (i.getWidth() > i.getHeight()) {
				// The radius is half the larger side, e.g. 30 for a 60 x 40 shape, centred on the
				// image.
				i.nucleus = game.elements.world.createCircleNucleus(i.getX()+i.getWidth()/2, i.getY()+i.getHeight()/2, i.getWidth()/2);
			} else {
				i.nucleus = game.elements.world.createCircleNucleus(i.getX()+i.getWidth()/2, i.getY()+i.getHeight()/2, i.getHeight()/2);
			}
			i.nucleus.body.setType(BodyDef.BodyType.StaticBody);
			// The Collectable user data lets contact handling tell what was touched and reach the
			// actor.
			i.nucleus.body.setUserData(new NeElementData(NeElementType.Collectable,0,i));
			
			game.elements.putInBlock(i);
			
			game.elements.collectables.add(i);
			i.setName(name);
			
			// Sets the body's friction and restitution to 10 and 0.5.
			MaPhys.setFrictionAndRestitution(i.nucleus.body, 10, 0.5f);
			i.nucleus.body.setAngularDamping(1);
			
			putIntoPlace(i,attributes);
		} else 
		// -------------------------------------------------------------------------------------------
		// blocks
		if (NePlatformerGame.settings.elementsBlocks.containsKey(name)) {
			// Blocks are built from their NeBlockType in settings and listed in
			// game.elements.blocks, which block zones search later.
			NeBlock i = (NeBlock)game.addImage(new NeBlock(), name, x, y, rotation, width, height);
			i.create(game, NePlatformerGame.settings.elementsBlocks.get(name));
			game.grLevel.addActor(i);
			game.elements.blocks.add(i);
			
			putIntoPlace(i,attributes);
			
			// Only a present and true "<name>:dynamic" makes the block dynamic. Once dynamic, the
			// image follows the body.
			if (NePlatformerGame.settings.elementsVariables.containsKey(name+":dynamic"))
			  	if ((Boolean)NePlatformerGame.settings.elementsVariables.get(name+":dynamic")) {
			    i.nucleus.setDynamic();
			    i.followPhysics = true;
			  	}
			
		} else
		// -------------------------------------------------------------------------------------------
		// block zones
		if (NePlatformerGame.settings.elementsBlockZones.containsKey(name)) {
			// A block zone creates nothing of its own. It takes the block of the matching type
			// whose dstc to the zone centre is smallest and below |width/2|; with width 200, a
			// block at 60 beats one at 80, and one at 120 is ignored. The blocks must come earlier
			// in the SVG.
			NeBlockType subname = NePlatformerGame.settings.elementsBlockZones.get(name);
			float mindist = Math.abs(width/2);
			NeBlock b2insert = null;
			for(NeBlock b:game.elements.blocks) if (b.blocktype == subname) {
				if (b.dstc(x+width/2,y+height/2) < mindist) {
					mindist = b.dstc(x+width/2,y+height/2);
					b2insert = b;
				}
			}
			
			// Every collectable within the same radius of the zone centre is then put into that
			// block; with no block found, nothing happens.
			if (b2insert != null) {
				mindist = Math.abs(width/2);
				for(NeActor col:game.elements.collectables) {
					if (col.dstc(x+width/2,y+height/2) < mindist) {
						game.elements.putInBlock(b2insert,col,true);
					}
				}
			}
			
		} else
		// -------------------------------------------------------------------------------------------
		// coins
		if (NeSettings.isCoin(name)) {
			// Coins come from game.addCoin, not addImage, and are listed with the collectables.
			NeCoin i = game.addCoin(name, x, y, rotation, width, height);
			
			game.elements.putInBlock(i);
			
			putIntoPlace(i,attributes);
			
			game.elements.collectables.add(i);
			
			// Flying and Timed coins start fully transparent. This runs after putIntoPlace, so it
			// overrides any "a" attribute on the shape.
			if (name.equals(NePlatformerGame.settings.coinElements.get(NeCoinType.Flying)) ) i.getColor().a=0; 
			if (name.equals(NePlatformerGame.settings.coinElements.get(NeCoinType.Timed)) ) i.getColor().a=0;
			
		} else 
		
		// -------------------------------------------------------------------------------------------
		// fields
		if (NePlatformerGame.settings.elementsFields.containsKey(name)) {
			// A field is a static sensor rectangle the size of the shape. Only Water and QuickSand
			// get user data here; for other field types actionSetupField is the only setup.
			NeFieldType type = NePlatformerGame.settings.elementsFields.get(name);
			
			NeObject i = (NeObject)game.addImage(new NeObject(), name, x, y, rotation, width, height);
			game.actionSetupField(i, type);
			
			i.nucleus = game.elements.world.createRectangleNucleus(i.getX(), i.getY(), width, height, i.getRotation());
			i.nucleus.setStatic();
			game.elements.world.phys.convertToSensor(i.nucleus.body, true);
			if (type == NeFieldType.Water) i.nucleus.body.setUserData(new NeElementData(NeElementType.Water,0,i)); else
			if (type == NeFieldType.QuickSand) i.nucleus.body.setUserData(new NeElementData(NeElementType.QuickSand,0,i));
			i.setName(name);
			
			
			game.grLevel.addActor(i);
			putIntoPlace(i,attributes);
			
		} else
		    
		// -------------------------------------------------------------------------------------------
		// platforms
		if (NePlatformerGame.settings.elementsPlatforms.containsKey(name)) {
			// A platform is an NeObject whose body shape is picked by its NePlatformType in the
			// first chain, and whose behaviour is set in a second chain further down. In both
			// chains the first matching type wins.
			NePlatformType type = NePlatformerGame.settings.elementsPlatforms.get(name);
			NeObject i;
			
			if (!NePlatformerGame.settings.animatedManually.containsKey(name))  {
				i = (NeObject)game.addImage(new NeObject(), name, x, y, rotation, width, height);
			} else {
				i=(NeObject) createMultipleAnimated(name,x,y,rotation,width,height);
				if (i == null) return;
			}
			
			// Scale and shift default to 1 and 0. Only the FlyingCarpet and StaticFull-group
			// shapes use them, but any nonzero shift also stops the image from following its body.
			float scalex=1,scaley=1,shiftx=0,shifty=0;
			if (NePlatformerGame.settings.elementsVariables.containsKey(name+":scalex")) 
				scalex = (Float) NePlatformerGame.settings.elementsVariables.get(name+":scalex");
			if (NePlatformerGame.settings.elementsVariables.containsKey(name+":scaley")) 
				scaley = (Float) NePlatformerGame.settings.elementsVariables.get(name+":scaley");
			
			if (NePlatformerGame.settings.elementsVariables.containsKey(name+":shiftx")) 
				shiftx = (Float) NePlatformerGame.settings.elementsVariables.get(name+":shiftx");
			if (NePlatformerGame.settings.elementsVariables.containsKey(name+":shifty")) 
				shifty = (Float) NePlatformerGame.settings.elementsVariables.get(name+":shifty");
			
			game.grLevel.addActor(i);
			
			// A teleport target has no body at all. The later null checks on the nucleus let it
			// through the shared steps.
			if (type == NePlatformType.TeleportTarget) { 
				i.nucleus = null; 
			} else
			
			if (type == NePlatformType.StaticRound | type == NePlatformType.BoyantRound | type == NePlatformType.Wheel | type == NePlatformType.WheelStatic | type == NePlatformType.WheelStaticOneWay | type == NePlatformType.WheelDynamic | type == NePlatformType.LightFloater) {
				// The circle radius is 49% of the height, e.g. 49 for a 100-high shape, centred on
				// the image.
				i.nucleus = game.elements.world.createCircleNucleus(i.getX()+i.getWidth()/2, i.getY()+i.getHeight()/2, i.getHeight()*0.49f);
			} else
			if (type == NePlatformType.Cog5) {
				// The hub radius uses the original height, and only then is the height set to the
				// width. Five square teeth, each 0.25w, are added at angles 72 degrees apart (90,
				// 18, -54, -126, -192), at offsets scaled by the width.
				i.nucleus = game.elements.world.createCircleNucleus(i.getX()+i.getWidth()/2, i.getY()+i.getHeight()/2, i.getHeight()*0.35f);
				i.setHeight(i.getWidth());
				i.setOriginCenter();
				
				float w = i.getWidth();
				
				game.elements.world.addRectangle(i.nucleus.body, 0*w, 0.35f*w, 0.25f*w, 0.25f*w, 90);
				game.elements.world.addRectangle(i.nucleus.body, 0.35f*w, 0.13f*w, 0.25f*w, 0.25f*w, 18);
				game.elements.world.addRectangle(i.nucleus.body, 0.23f*w, -0.25f*w, 0.25f*w, 0.25f*w, -54);
				game.elements.world.addRectangle(i.nucleus.body, -0.18f*w, -0.28f*w, 0.25f*w, 0.25f*w, -126);
				game.elements.world.addRectangle(i.nucleus.body, -0.32f*w,0.12f*w, 0.25f*w, 0.25f*w, -192);
				
			} else
			if (type == NePlatformType.Box | type == NePlatformType.BoxStatic | type == NePlatformType.BoxStaticOneWay | type == NePlatformType.BoxDynamic) {
				// The box is 95% of the image size in each direction; it is passed the image's top
				// y, y + height, instead of y.
				i.nucleus = game.elements.world.createRectangleNucleus(i.getX(), i.getY()+i.getHeight(), i.getWidth()*0.95f, i.getHeight()*0.95f, i.getRotation());
			} else
			
			if (type == NePlatformType.TeleportDisappear | type == NePlatformType.TeleportDown | type == NePlatformType.TeleportRay ) {
				// Teleports get a thin strip 3% of the height wide and 20% of it high, placed at
				// the horizontal centre.
				i.nucleus = game.elements.world.createRectangleNucleus(i.getX()+i.getWidth()/2, i.getY(), i.getHeight()*0.03f, i.getHeight()*0.2f, i.getRotation());
			} else
			
			if (type == NePlatformType.BouncyBall | type == NePlatformType.BouncyBallDirectional ) 
				i.nucleus = game.elements.world.createCircleNucleus(i.getX()+i.getWidth()/2, i.getY()+i.getHeight()/2, i.getHeight()*0.49f);
			else
			if (type == NePlatformType.BouncyHalfBall) 
				i.nucleus = game.elements.world.createDiamondNucleus( i.getX() + i.getWidth()/2, i.getY() + i.getHeight()/2, rotation, i.getWidth()*0.49f, i.getHeight()*0.49f);
			else
			if (type == NePlatformType.Switchable | type == NePlatformType.SwitchableOnce | type == NePlatformType.SwitchableOnceTransparent | type == NePlatformType.SwitchableTransparent) {
				i.nucleus = game.elements.world.createRectangleNucleus(i.getX(), i.getY()+i.getHeight()*0.05f, i.getWidth(), i.getHeight()*0.85f, i.getRotation());
			} else
			if (type == NePlatformType.SimpleRope | type == NePlatformType.SimpleHandle) {
				i.nucleus = game.elements.world.createRectangleNucleus(i.getX(), i.getY(), i.getWidth(), i.getHeight(), i.getRotation());
			} else
			if (type == NePlatformType.OneWay | type == NePlatformType.Cloud) {
				i.nucleus = game.elements.world.createRectangleNucleus(i.getX(), i.getY()+i.getHeight()*0.05f, i.getWidth(), i.getHeight()*0.65f, i.getRotation());
			} else
			if (type == NePlatformType.BouncyDestructableBarrier | type == NePlatformType.StaticDestructableBarrier | 
				type == NePlatformType.BouncyDestructableBarrierWithSurroundings | type == NePlatformType.StaticDestructableBarrierWithSurroundings | 
				type == NePlatformType.StandOnDestructableBarrier | type == NePlatformType.StandOnDestructableBarrierWithSurroundings |
				type == NePlatformType.DestructableBoxVertical) {
				// Destructible bodies default to 40% of the width and 80% of the height.
				// "<name>:physWidth" and ":physHeight" replace those fractions, e.g. 0.5 on a
				// 200-wide image gives 100.
				float wi=i.getWidth()*0.4f, he=i.getHeight()*0.8f;
				if (NePlatformerGame.settings.elementsVariables.containsKey(name+":physWidth")) wi=i.getWidth() * (Float)NePlatformerGame.settings.elementsVariables.get(name+":physWidth");
				if (NePlatformerGame.settings.elementsVariables.containsKey(name+":physHeight")) he=i.getHeight() * (Float)NePlatformerGame.settings.elementsVariables.get(name+":physHeight");
					
				// wx and hx are half the difference between the image size after addImage and the
				// SVG size, so they are 0 when the two match.
				float wx = (i.getWidth()-width)/2;
				float hx = (i.getHeight()-height)/2;
				i.nucleus = game.elements.world.createRectangleNucleus(i.getX()+wx,i.getY()+hx,wi,he,i.getRotation());
			} else
			if (type==NePlatformType.RunningAnimal) {
				// A running animal is a second object, an NeMonster, built by the NeSetMonster
				// stored under "<name>:monster" and listed with the monsters.
				NeMonster mons = (NeMonster)game.addImage(new NeMonster(), name, x, y, rotation, width, height);
				
				NeSetMonster setmons = (NeSetMonster) NePlatformerGame.settings.elementsVariables.get(name+":monster");
				setmons.create(game, mons);
				
				mons.health=1000;
				game.grLevel.addActor(mons);
				putIntoPlace(mons,attributes);
				game.elements.monsters.add(mons);
				((NeElementData)mons.nucleus.body.getUserData()).type=NeElementType.RunningAnimal;
				mons.nucleus.body.setType(BodyDef.BodyType.DynamicBody);
				mons.nucleus.body.setFixedRotation(true);
				mons.nucleus.body.setGravityScale(1);
				mons.properties.add(NeProperty.Attachable);
				mons.variables.put("attachedX",0f);
				// The attach point is 80 units beyond the monster's height, e.g. -200 for a
				// 120-high monster.
				mons.variables.put("attachedY",-(mons.getHeight()+80));
				mons.variables.put("attachedLength",0.2f);
				// Returns here, so none of the platform steps below apply to the monster or to the
				// NeObject made above.
				return;
			} else
			if (type == NePlatformType.FlyingCarpet) {
				// The carpet body is 80% of the width by 30% of the height, both scaled. With
				// width 200, height 100 and scale 1, it is 160 x 30 and starts 20 in from the
				// left, plus shiftx times the width.
				float wi=i.getWidth()*0.8f*scalex, he=i.getHeight()*0.3f*scaley;
				i.nucleus = game.elements.world.createRectangleNucleus(i.getX()+(i.getWidth()-wi)/2+i.getWidth()*shiftx,i.getY()+(i.getHeight()*0.1f/scaley)+i.getHeight()*shifty,wi,he, 0);
			} else
			if (type == NePlatformType.StaticFull | type == NePlatformType.WindUp | type == NePlatformType.WindRotated | type == NePlatformType.ExitDisapear | type == NePlatformType.ExitDown | type == NePlatformType.ExitInside | type == NePlatformType.WindForce) {
				// Same layout as the carpet but 60% wide and 80% high, and it keeps the image
				// rotation.
				float wi=i.getWidth()*0.6f*scalex, he=i.getHeight()*0.8f*scaley;
				i.nucleus = game.elements.world.createRectangleNucleus(i.getX()+(i.getWidth()-wi)/2+i.getWidth()*shiftx,i.getY()+(i.getHeight()*0.1f/scaley)+i.getHeight()*shifty,wi,he, i.getRotation());
			} else  {
				// Any other type, including SwitchableTimed, gets a strip 25% of the height tall,
				// placed 5% up from the bottom.
				i.nucleus = game.elements.world.createRectangleNucleus(i.getX(), i.getY()+i.getHeight()*0.05f, i.getWidth(), i.getHeight()*0.25f, i.getRotation());
			}
			// --------------------------------------------------------------------------------------------------
			if (i.nucleus != null)
				i.nucleus.body.setType(BodyDef.BodyType.StaticBody);
			// --------------------------------------------------------------------------------------------------
			if (type == NePlatformType.Bouncy | type == NePlatformType.SlightlyBouncy | type==NePlatformType.VeryBouncy | type==NePlatformType.BouncyRotable | type==NePlatformType.VeryBouncyRotable) {
				i.nucleus.body.setType(BodyDef.BodyType.DynamicBody);
				Body anch = game.elements.world.phys.addRectangle(x+width/2,y+height/2, width*0.06f, height*0.05f, 1f);
				// The anchor is tagged Transparent and points back to the platform, so contacts
				// can tell it apart from solid ground.
				anch.setUserData(new NeElementData(NeElementType.Transparent,0,i));
				anch.setType(BodyDef.BodyType.StaticBody);
				
				if (type == NePlatformType.SlightlyBouncy) game.elements.world.phys.joinByDistanceSpring(i.nucleus.body, anch,2.5f, false,2,0.9f);
				else
				if (type == NePlatformType.Bouncy | type == NePlatformType.BouncyRotable) game.elements.world.phys.joinByDistanceSpring(i.nucleus.body, anch,5, false,4,0.5f);
				else
				if (type == NePlatformType.VeryBouncy | type==NePlatformType.VeryBouncyRotable) game.elements.world.phys.joinByDistanceSpring(i.nucleus.body, anch,10, false,6,0.4f);
				
				// Bouncy and VeryBouncy cannot rotate. The Rotable variants keep free rotation.
				if (type == NePlatformType.Bouncy | type == NePlatformType.VeryBouncy | type == NePlatformType.BouncyDestructableBarrier) { i.nucleus.body.setFixedRotation(true); }
				
				i.properties.add(NeProperty.IgnoreMonsterWalls);
			} else
			if (type == NePlatformType.SimpleRope | type == NePlatformType.Hanging | type == NePlatformType.SimpleHandle) {
				i.nucleus.body.setType(BodyDef.BodyType.DynamicBody);
				Body anchorbody = game.elements.world.phys.addRectangle(x+width/2,y+height,width*0.06f,height*0.05f, 1f);
				anchorbody.setUserData(new NeElementData(NeElementType.Transparent,0,i));
				anchorbody.setType(BodyDef.BodyType.StaticBody);			
				
				RevoluteJointDef joint = new RevoluteJointDef();
				joint.initialize(anchorbody, i.nucleus.body, anchorbody.getWorldCenter());
				joint.enableLimit = false;
				joint.upperAngle=2.355f;
				joint.lowerAngle=0.785f;

				RevoluteJoint handJoint = (RevoluteJoint) MaPhys.world.createJoint(joint);
				
				i.nucleus.body.setAngularDamping(10);
			}
			
			// Every platform with a body is tagged Wall here. The second chain below casts this
			// user data and changes only its type, so this step must come first.
			if (i.nucleus != null)
				i.nucleus.body.setUserData(new NeElementData(NeElementType.Wall,0,i));
				
			i.followPhysics = true;
			
			// A shifted body no longer lines up with the image, so the image is told not to follow
			// it.
			if (shiftx != 0 | shifty != 0) i.followPhysics = false;

			if (type == NePlatformType.FlyingCarpet) {
				((NeElementData)i.nucleus.body.getUserData()).type=NeElementType.FlyingCarpet;
				// The carpet is kinematic with no gravity and fixed rotation, so only its velocity
				// moves it. Things attach 0.1 above its top edge through the Attachable and
				// ConstantAttachement properties.
				i.nucleus.body.setType(BodyDef.BodyType.KinematicBody);
				i.nucleus.body.setFixedRotation(true);
				i.nucleus.body.setGravityScale(0);
				i.properties.add(NeProperty.ConstantAttachement);
				i.properties.add(NeProperty.Attachable);
				i.variables.put("attachedX",0f);
				i.variables.put("attachedY",i.getHeight());
				i.variables.put("attachedLength",+0.1f);
			} else
			if (type == NePlatformType.WheelStaticOneWay | type == NePlatformType.BoxStaticOneWay) {
				((NeElementData)i.nucleus.body.getUserData()).type=NeElementType.OneWayWall;
				// One-way wheels and boxes stay static but are tagged OneWayWall.
				i.nucleus.body.setType(BodyDef.BodyType.StaticBody);
			} else
			if (type == NePlatformType.WheelDynamic | type == NePlatformType.BoxDynamic | type == NePlatformType.LightFloater) {
				((NeElementData)i.nucleus.body.getUserData()).type=NeElementType.Object;
				// These become free dynamic objects. LightFloater is made very light, with low
				// gravity and an initial spin of 10, and is tagged to pass through characters and
				// monsters.
				i.nucleus.body.setType(BodyDef.BodyType.DynamicBody);
				if (type == NePlatformType.LightFloater) {
					MaPhys.setMass(i.nucleus.body, 0.05f);
					i.nucleus.body.setGravityScale(0.02f);
					i.nucleus.body.setAngularDamping(0f);
					i.nucleus.body.setAngularVelocity(10f);
					i.nucleus.body.setFixedRotation(false);
					i.followPhysics=true;
					((NeElementData)i.nucleus.body.getUserData()).type=NeElementType.TransparentToCharacterAndMonsters;
				}
			} else
			if ( type == NePlatformType.Wheel | type == NePlatformType.Box | type == NePlatformType.Cog5) {
				// rotating around a static anchor, driven by a motor or free when no speed is set
				i.followPhysics = true;
				// With a nonzero "<name>:speed" the body is kinematic and spins at
				// speed*50/MaPhys.multiplier; speed 2 with a multiplier of 100 gives 1. With no
				// speed, or speed 0, it is a dynamic body with damping 3 that the motor drives.
				// Either way it is pinned by a revolute joint to a static anchor at the shape
				// centre.
				i.nucleus.body.setType(BodyDef.BodyType.KinematicBody);
				i.nucleus.body.setAngularDamping(0);
				
				float speed = 0;
				if (NePlatformerGame.settings.elementsVariables.containsKey(name+":speed")) 
					speed = (Float) NePlatformerGame.settings.elementsVariables.get(name+":speed");
				
				if (speed == 0) {
					i.nucleus.body.setAngularDamping(3);
					i.nucleus.body.setType(BodyDef.BodyType.DynamicBody);
				}
				
				Body anchorbody = game.elements.world.phys.addRectangle(x+width/2,y+height/2,width*0.06f,height*0.05f, 1f);
				anchorbody.setUserData(new NeElementData(NeElementType.Transparent,0,i));
				anchorbody.setType(BodyDef.BodyType.StaticBody);
				
				RevoluteJointDef joint = new RevoluteJointDef();
				joint.initialize(anchorbody, i.nucleus.body, anchorbody.getWorldCenter());
				joint.enableMotor = true;
				// The motor speed is set in the joint definition too, so the motor is enabled from
				// creation. The later calls for speed 0 set the same values again.
				joint.motorSpeed = 10000f/MaPhys.multiplier;
				joint.enableLimit = false;
				
				RevoluteJoint motor = (RevoluteJoint) MaPhys.world.createJoint(joint);
				if (speed == 0) {
					motor.enableMotor(true);
					motor.setMotorSpeed(10000f/MaPhys.multiplier);
				}
				
				i.nucleus.body.setAngularVelocity(speed*50/MaPhys.multiplier);
			} else
			if ( type == NePlatformType.ExitDisapear | type == NePlatformType.ExitDown | type == NePlatformType.ExitInside) {
				// Exits become sensors tagged Exit. game.elements.exit keeps only the last exit
				// loaded.
				game.elements.world.phys.convertToSensor(i.nucleus.body, true);
				((NeElementData)i.nucleus.body.getUserData()).type=NeElementType.Exit;
				game.elements.exit = i;
			} else 
			if (type == NePlatformType.BoyantRound) {
				((NeElementData)i.nucleus.body.getUserData()).type=NeElementType.Object;
				// A buoyant round floats in place: dynamic, no gravity, no rotation, heavy linear
				// damping of 20 and a tiny mass.
				i.followPhysics = true;
				i.nucleus.body.setGravityScale(0);
				i.nucleus.body.setType(BodyDef.BodyType.DynamicBody);
				i.nucleus.body.setFixedRotation(true);
				i.nucleus.body.setLinearDamping(20);
				MaPhys.setMass(i.nucleus.body, 0.0004f);
			} else
			if (type == NePlatformType.TeleportDisappear | type == NePlatformType.TeleportDown | type == NePlatformType.TeleportRay) {
				// Teleport bodies are sensors tagged Teleport. The optional settings target is
				// stored as "totarget".
				i.followPhysics = false;
				((NeElementData)i.nucleus.body.getUserData()).type=NeElementType.Teleport;
				if (NePlatformerGame.settings.elementsVariables.containsKey(name+":target")) i.variables.put("totarget", NePlatformerGame.settings.elementsVariables.get(name+":target") );
				game.elements.world.phys.convertToSensor(i.nucleus.body, true);
			} else
			if (type == NePlatformType.TeleportTarget) {
				// A teleport target has no body, so only variables are set. Its "start" animation,
				// defaulting to FastHide, is played at once.
				i.followPhysics = false;
				if (NePlatformerGame.settings.elementsVariables.containsKey(name+":target")) i.variables.put("target", NePlatformerGame.settings.elementsVariables.get(name+":target") );
				if (NePlatformerGame.settings.elementsVariables.containsKey(name+":start")) i.variables.put("start", NePlatformerGame.settings.elementsVariables.get(name+":start") );
				if (NePlatformerGame.settings.elementsVariables.containsKey(name+":teleport")) i.variables.put("teleport", NePlatformerGame.settings.elementsVariables.get(name+":teleport") );
				NeCommonAnimations.play(i.variables.getCommonAnimation("start", NeCommonAnimations.FastHide), i);
			} else
			if (type == NePlatformType.BouncyDestructableBarrier |  type == NePlatformType.StaticDestructableBarrier | type == NePlatformType.BouncyDestructableBarrierWithSurroundings | type == NePlatformType.StaticDestructableBarrierWithSurroundings | type == NePlatformType.StandOnDestructableBarrier | type == NePlatformType.StandOnDestructableBarrierWithSurroundings | type == NePlatformType.DestructableBoxVertical ) {
				// Destructive part setup
				((NeElementData)i.nucleus.body.getUserData()).type=NeElementType.Object;
				// Every destructible type can be broken by a hit, all but DestructableBoxVertical
				// by jumping on it, and the StandOn types by stepping on it. The WithSurroundings
				// types also flag their surroundings. The break animation defaults to Explode
				// unless "<name>:anim" is set.
				if (type != NePlatformType.DestructableBoxVertical) i.properties.add(NeProperty.DestructableJumpOn);
				i.properties.add(NeProperty.DestructableHit);
				if (type == NePlatformType.StandOnDestructableBarrier |  type == NePlatformType.StandOnDestructableBarrierWithSurroundings) { 
					i.properties.add(NeProperty.DestructableStepOn);
				}
				if (type == NePlatformType.BouncyDestructableBarrierWithSurroundings | type == NePlatformType.StaticDestructableBarrierWithSurroundings | type == NePlatformType.StandOnDestructableBarrierWithSurroundings) i.properties.add(NeProperty.DestructableSurroundingsToo);
				i.variables.put("anim", NeCommonAnimations.Explode);
				
				if (NePlatformerGame.settings.elementsVariables.containsKey(name+":anim")) 
					i.variables.put("anim", (NeCommonAnimations)NePlatformerGame.settings.elementsVariables.get(name+":anim"));
				if (NePlatformerGame.settings.elementsVariables.containsKey(name+":stepdelay")) i.variables.put("stepdelay", NePlatformerGame.settings.elementsVariables.get(name+":stepdelay") );
				if (NePlatformerGame.settings.elementsVariables.containsKey(name+":stepdelay:anim")) i.variables.put("stepdelay:anim", NePlatformerGame.settings.elementsVariables.get(name+":stepdelay:anim") );
				// -----------------------------------------------------------------------------------------
				// setup particles
				if (NePlatformerGame.settings.elementsVariables.containsKey(name+":particles")) {
					// The NeParticle stored in settings is given its two regions and this platform
					// as parent, then kept in the platform's variables.
					NeParticle n = (NeParticle)NePlatformerGame.settings.elementsVariables.get(name+":particles");
					n.region = game.getRegion((String) NePlatformerGame.settings.elementsVariables.get(name+":particles:region") );
					n.region2 = game.getRegion((String) NePlatformerGame.settings.elementsVariables.get(name+":particles:region2") );
					n.parent = i;
					i.variables.put("particles", n);
				}
				// -----------------------------------------------------------------------------------------
				if (type == NePlatformType.DestructableBoxVertical) {
					// The vertical destructible box gets a static circle of radius 10 at (x +
					// width/2, y + 2*height). Its own body is given friction 10000 and restitution
					// 0, made dynamic, and tied through setFixedX to that circle.
					Body body = MaPhys.addCircle(x+width/2, y+height*2, 10, 1f);
					body.setUserData(new NeElementData(NeElementType.Transparent,0,i));
					body.setType(BodyDef.BodyType.StaticBody);
					MaPhys.setFrictionAndRestitution(i.nucleus.body, 10000, 0 );
					i.nucleus.setDynamic();
					i.nucleus.setFixedX(body);
				}
			} else
			if (type == NePlatformType.WindUp) {
				((NeElementData)i.nucleus.body.getUserData()).type=NeElementType.Object;
				// Upward wind stores the fixed direction (0, 1) for the Wind property to read.
				i.properties.add(NeProperty.Wind);
				i.properties.add(NeProperty.Transparent);
				i.variables.put("windx",0f);
				i.variables.put("windy",1f);
			} else
			if (type == NePlatformType.WindRotated) {
				((NeElementData)i.nucleus.body.getUserData()).type=NeElementType.Object;
				i.properties.add(NeProperty.Wind);
				i.properties.add(NeProperty.Transparent);
				
				// libGDX rotates a Vector2 by degrees counter-clockwise, so a rotation of 90 turns
				// (0, 1) into (-1, 0).
				Vector2 wind =new Vector2(0,1);
				wind.rotate(i.getRotation());
				i.variables.put("windx",wind.x);
				i.variables.put("windy",wind.y);
				
			} else
			if (type == NePlatformType.WindForce) {
				((NeElementData)i.nucleus.body.getUserData()).type=NeElementType.Object;
				i.properties.add(NeProperty.WindForce);
				i.properties.add(NeProperty.Transparent);
				
				// The force is the length of the wind vector: "<name>:windforce" 3 with rotation
				// 90 gives (-3, 0). Without the setting it stays 1.
				Vector2 wind =new Vector2(0,1);
				if (NePlatformerGame.settings.elementsVariables.containsKey(name+":windforce")) 
					wind.y = (Float) NePlatformerGame.settings.elementsVariables.get(name+":windforce");
				wind.rotate(i.getRotation());
				i.variables.put("windx",wind.x);
				i.variables.put("windy",wind.y);
				
			} else
			if (type == NePlatformType.Bouncy | type == NePlatformType.SlightlyBouncy) {
				((NeElementData)i.nucleus.body.getUserData()).type=NeElementType.OneWayWall;
			} else
			if (type == NePlatformType.BouncyBall | type == NePlatformType.BouncyHalfBall | type == NePlatformType.BouncyBallDirectional) {
				// Bounce balls keep a fixed rotation. Their angle is reset to 0 at the end, and
				// the image does not follow the body.
				i.nucleus.body.setFixedRotation(true);
				((NeElementData)i.nucleus.body.getUserData()).type=NeElementType.Object;
				if (type == NePlatformType.BouncyHalfBall ) { i.properties.add(NeProperty.Bouncy); i.variables.put("bounceanim", NeCommonAnimations.BounceUpDown); } else 
				if (type == NePlatformType.BouncyBallDirectional ) { i.properties.add(NeProperty.BouncyBallDirectional); i.variables.put("bounceanim", NeCommonAnimations.BounceCenter); } else 
				{ i.properties.add(NeProperty.BouncyBall); i.variables.put("bounceanim", NeCommonAnimations.BounceCenter); }
				
				if (NePlatformerGame.settings.elementsVariables.containsKey(name+":bounceanim")) 
					i.variables.put("bounceanim", (NeCommonAnimations) NePlatformerGame.settings.elementsVariables.get(name+":bounceanim"));
				// The bounce force defaults to 10 unless "<name>:force" gives a Float.
				i.variables.put("force",10f);
				if (NePlatformerGame.settings.elementsVariables.containsKey(name+":force")) 
					i.variables.put("force", (Float)NePlatformerGame.settings.elementsVariables.get(name+":force"));
				i.followPhysics = false;
				i.nucleus.body.setTransform(i.nucleus.body.getPosition(), 0);
			} else
			if (type == NePlatformType.OneWay | type == NePlatformType.Cloud) {
				((NeElementData)i.nucleus.body.getUserData()).type=NeElementType.OneWayWall;
				// A cloud is re-tagged Object and handled through properties. It hides and shows
				// again using delays of 30 and 180 at speed 1.
				if (type == NePlatformType.Cloud) {
					((NeElementData)i.nucleus.body.getUserData()).type=NeElementType.Object;
					i.properties.add(NeProperty.ShortHideStepOn);
					i.properties.add(NeProperty.ShortHideJumpOn);
					i.properties.add(NeProperty.OneWay);
					i.variables.put("hide", NeCommonAnimations.DropHide);
					i.variables.put("show", NeCommonAnimations.RiseShow);
					i.variables.put("speed", 1f);
					i.variables.put("delay1", 30);
					i.variables.put("delay2", 180);
					i.followPhysics = false;
				}
			} else
			if (type == NePlatformType.Switchable) {
				((NeElementData)i.nucleus.body.getUserData()).type=NeElementType.Object;
				i.properties.add(NeProperty.SwitchableStepOn);
				i.properties.add(NeProperty.SwitchableJumpOn);
				// The last character of the name gives the switch position, and the two state
				// images are the name with that character replaced by 1 and 2. For "lever1":
				// position 1, regions "lever1" and "lever2".
				i.variables.put("position", MaHelper.getInt(name.substring(name.length()-1,name.length())));
				i.variables.put("region1", game.getRegion(name.substring(0,name.length()-1)+"1"));
				i.variables.put("region2", game.getRegion(name.substring(0,name.length()-1)+"2"));
			} else
			if (type == NePlatformType.SwitchableOnce) {
				((NeElementData)i.nucleus.body.getUserData()).type=NeElementType.Object;
				i.properties.add(NeProperty.SwitchableHit);
				i.properties.add(NeProperty.SwitchableStepOn);
				i.properties.add(NeProperty.SwitchableJumpOn);
				i.properties.add(NeProperty.SwitchableOnce);
				i.variables.put("position", MaHelper.getInt(name.substring(name.length()-1,name.length())));
				i.variables.put("region1", game.getRegion(name.substring(0,name.length()-1)+"1"));
				i.variables.put("region2", game.getRegion(name.substring(0,name.length()-1)+"2"));
			} else
			if (type == NePlatformType.SwitchableTimed) {
				((NeElementData)i.nucleus.body.getUserData()).type=NeElementType.Object;
				i.properties.add(NeProperty.SwitchableTimed);
				i.properties.add(NeProperty.Transparent);
				// The switch time is copied as stored, so it is null when "<name>:switchtime" is
				// missing.
				i.variables.put("switch:time", NePlatformerGame.settings.elementsVariables.get(name+":switchtime"));
				i.variables.put("position", MaHelper.getInt(name.substring(name.length()-1,name.length())));
				i.variables.put("region1", game.getRegion(name.substring(0,name.length()-1)+"1"));
				i.variables.put("region2", game.getRegion(name.substring(0,name.length()-1)+"2"));
			} else
			if (type == NePlatformType.SwitchableTransparent) {
				((NeElementData)i.nucleus.body.getUserData()).type=NeElementType.Object;
				i.properties.add(NeProperty.SwitchableStepOn);
				i.properties.add(NeProperty.SwitchableJumpOn);
				i.properties.add(NeProperty.SemiTransparent);
				i.variables.put("position", MaHelper.getInt(name.substring(name.length()-1,name.length())));
				i.variables.put("region1", game.getRegion(name.substring(0,name.length()-1)+"1"));
				i.variables.put("region2", game.getRegion(name.substring(0,name.length()-1)+"2"));
			} else
			if (type == NePlatformType.SwitchableOnceTransparent) {
				((NeElementData)i.nucleus.body.getUserData()).type=NeElementType.Object;
				i.properties.add(NeProperty.SwitchableHit);
				i.properties.add(NeProperty.SwitchableStepOn);
				i.properties.add(NeProperty.SwitchableJumpOn);
				i.properties.add(NeProperty.SwitchableOnce);
				i.properties.add(NeProperty.SemiTransparent);
				i.variables.put("position", MaHelper.getInt(name.substring(name.length()-1,name.length())));
				i.variables.put("region1", game.getRegion(name.substring(0,name.length()-1)+"1"));
				i.variables.put("region2", game.getRegion(name.substring(0,name.length()-1)+"2"));
			} else
			if (type == NePlatformType.SimpleRope) {
				((NeElementData)i.nucleus.body.getUserData()).type=NeElementType.Object;
				// A rope is attached at its top with length 5, a handle with length 0.1.
				i.properties.add(NeProperty.Attachable);
				i.variables.put("attachedX",0f);
				i.variables.put("attachedY",i.getHeight());
				i.variables.put("attachedLength",5f);
			} else
			if (type == NePlatformType.SimpleHandle) {
				((NeElementData)i.nucleus.body.getUserData()).type=NeElementType.Object;
				i.properties.add(NeProperty.Attachable);
				i.variables.put("attachedX",0f);
				i.variables.put("attachedY",i.getHeight());
				i.variables.put("attachedLength",0.1f);
			}
			// --------------------------------------------------------------------------------------------------
			i.setName(name);
			
			game.elements.objects.add(i);
			
			putIntoPlace(i,attributes);
		} else 
			
		// -------------------------------------------------------------------------------------------
		// arrows
		if (name.equals(NePlatformerGame.settings.elementArrowNoFollow)) {
			// The wall here is only a hit area for hasInside. It is never added to the game.
			// Actors inside are marked so arrows ignore them: NeActorPlus by property, other
			// NeActor by type -100. Because the outer loop runs once per motion, nothing is marked
			// when there are no motions yet.
			NeWall w = new NeWall(x,y,width,height);
			
			for(NeMotion m:game.elements.motions) for(Actor a:game.grLevel.getChildren()){
				if (w.hasInside(a)) {
					if (a instanceof NeActorPlus) {
						((NeActorPlus)a).properties.add(NeProperty.DontFollowArrows);
					} else {
						if (a instanceof NeActor) 
							((NeActor)a).type = -100;
					}
				}
			}
		} else
		if (name.equals(NePlatformerGame.settings.elementArrow)) {
		  	// Each arrow name maps to one NeElementType; addArrow builds them all the same way.
		  	addArrow(NeElementType.Arrow, name, x, y, rotation, width, height,attributes);
		} else
		if (name.equals(NePlatformerGame.settings.elementArrowDouble)) {
		  	addArrow(NeElementType.ArrowDouble, name, x, y, rotation, width, height,attributes);		
		} else
		if (name.equals(NePlatformerGame.settings.elementArrowCurved)) {
		  	addArrow(NeElementType.ArrowCurve, name, x, y, rotation, width, height,attributes);
		} else		    
		if (name.equals(NePlatformerGame.settings.elementArrowDoubleStop)) {
		  	addArrow(NeElementType.ArrowDoubleStop, name, x, y, rotation, width, height,attributes);
		} else
		if (name.equals(NePlatformerGame.settings.elementArrowEye)) {
		  	addArrow(NeElementType.ArrowEye, name, x, y, rotation, width, height,attributes);
		} else
		if (name.equals(NePlatformerGame.settings.elementArrowField)) {
		  	addArrow(NeElementType.ArrowField, name, x, y, rotation, width, height,attributes);
		} else
		if (name.equals(NePlatformerGame.settings.elementArrowRound)) {
		  	addArrow(NeElementType.ArrowRound, name, x, y, rotation, width, height,attributes);
		} else
		if (name.equals(NePlatformerGame.settings.elementArrowStop)) {
		  	addArrow(NeElementType.ArrowStop, name, x, y, rotation, width, height,attributes);
		} else
		if (name.equals(NePlatformerGame.settings.elementArrowStopStop)) {
		  	addArrow(NeElementType.ArrowStopStop, name, x, y, rotation, width, height,attributes);
		} else
		if (name.equals(NePlatformerGame.settings.elementArrowX2)) {
		  	addArrow(NeElementType.ArrowX2, name, x, y, rotation, width, height,attributes);
		} else
		if (name.equals(NePlatformerGame.settings.elementArrowX3)) {
		  	addArrow(NeElementType.ArrowX3, name, x, y, rotation, width, height,attributes);
		} else
		if (name.equals(NePlatformerGame.settings.elementArrowX4)) {
		  	addArrow(NeElementType.ArrowX4, name, x, y, rotation, width, height,attributes);
		} else
		if (name.equals(NePlatformerGame.settings.elementArrowD2)) {
		  	addArrow(NeElementType.ArrowD2, name, x, y, rotation, width, height,attributes);
		} else
		if (name.equals(NePlatformerGame.settings.elementArrowD3)) {
		  	addArrow(NeElementType.ArrowD3, name, x, y, rotation, width, height,attributes);
		} else
		if (name.equals(NePlatformerGame.settings.elementArrowD4)) {
		  	addArrow(NeElementType.ArrowD4, name, x, y, rotation, width, height,attributes);
		} else		    
		if (name.equals(NePlatformerGame.settings.elementArrowIgnore)) {
		  	addArrow(NeElementType.ArrowIgnore, name, x, y, rotation, width, height,attributes);
		} else 
		    
		// -------------------------------------------------------------------------------------------
		// animated
		if (NePlatformerGame.settings.animatedManually.containsKey(name)) {
			
			// Names that only have a manual animation are built as layered animated objects, and
			// get putIntoPlace only when that build succeeds.
			NeActor i=createMultipleAnimated(name,x,y,rotation,width,height);
			
			if (i != null) putIntoPlace(i,attributes);
		} else 
		    
		// -------------------------------------------------------------------------------------------
		// helpers
		if (NePlatformerGame.settings.helpers.containsKey(name)) { 
		  	// Helpers expand into other images through executeHelper, which calls newImage again.
		  	executeHelper(name,x,y,rotation,width,height,attributes);
		} else
		
		// -------------------------------------------------------------------------------------------
		// images
		{
			// The fallback: any other name becomes a plain image.
			MaImage i = game.addImage(new MaImage(), name, x, y, rotation, width, height);
			game.grLevel.addActor(i);
			
			if (i.region == null) {
				i.setVisible(false); // in case there is no image -> just an anchor point!
				// Images with no region are kept as invisible anchors by name. Walls created later
				// from "anchor:<name>" rectangles use their centres.
				game.elements.anchors.put(name, i);
			}
			
			putIntoPlace(i,attributes);
		}
	}
	
	// -------------------------------------------------------------------------------------------
	public void executeHelper(String name, float x,float y, float r, float wi, float he, HashMap<String,String> attributes){
		NeHelperType type = NePlatformerGame.settings.helpers.get(name);
		MaVariables data = NePlatformerGame.settings.helpersVariables.get(name);
		
		if (type == NeHelperType.Image) {
			float width = data.getFloat("width",wi);
			float height = data.getFloat("height",he);
			// The helper's stored "name" replaces the shape's name. If that name is itself a
			// helper, newImage expands it again.
			String name2 = data.getString("name","");
			
			attributes.put("name", name2);
			
			// Centres the new size in the original box, e.g. a 100-wide box with a width of 60
			// moves x by 20.
			x+= (wi-width)/2;
			y+= (he-height)/2;
			
			newImage(x,y,width,height,r,attributes);
		} else if (type == NeHelperType.Tile || type == NeHelperType.TileDeep || type == NeHelperType.TileDeepHorizontal) {
			float width = data.getFloat("wi",100);
			float height = data.getFloat("he",100);
			
			// The tile counts are rounded to the nearest whole number: a 250-wide area with
			// 100-wide tiles gives 3 tiles of 83.3. A side smaller than half a tile gives 0, and
			// then no tiles are drawn.
			int countx = (int)(wi/width + 0.5f);
			int county = (int)(he/height + 0.5f);
			
			width = wi/countx;
			height = he/county;
			
			String tile = data.getString("tile", "");
			attributes.put("name", tile);
			
			String cr = "1";
			String cg = "1";
			String cb = "1";
			
			// Tiles are laid from the shape's x and y, column by column and row by row, each one
			// sent back through newImage.
			for(int i = 0; i < countx; i++){
				for(int j = 0; j < county; j++) {
					float tileX = x+i*width;
					float tileY = y+j*height;
					
					if (type==NeHelperType.TileDeep) {
						// TileDeep colors by distance from the edges. With 10 columns and 10 rows,
						// cells where both indexes are 3 to 6 get the "2" colors (default 0.8),
						// the ring out to indexes 2 to 8 gets the "1" colors (0.9), and index 0, 1
						// or 9 on either axis gets the "0" colors (1).
						if (i > 2 & i < countx-2 & j > 2 & j < county-2) { cr = data.getString("r2", "0.8"); cg = data.getString("g2", "0.8"); cb = data.getString("b2", "0.8"); } else 
						if (i > 1 & i < countx-1 & j > 1 & j < county-1) { cr = data.getString("r1", "0.9"); cg = data.getString("g1", "0.9"); cb = data.getString("b1", "0.9"); } else
							{ cr = data.getString("r0", "1"); cg = data.getString("g0", "1"); cb = data.getString("b0", "1"); }
					} else if (type==NeHelperType.TileDeepHorizontal) {
						// The horizontal variant uses the same bands but only on the row index, so
						// whole rows share a color.
						if (j > 2 & j < county-2) { cr = data.getString("r2", "0.8"); cg = data.getString("g2", "0.8"); cb = data.getString("b2", "0.8"); } else 
						if (j > 1 & j < county-1) { cr = data.getString("r1", "0.9"); cg = data.getString("g1", "0.9"); cb = data.getString("b1", "0.9"); } else
							{ cr = data.getString("r0", "1"); cg = data.getString("g0", "1"); cb = data.getString("b0", "1"); }
					}
					// The colors are written for every tile; plain Tile always writes 1, 1, 1 and
					// so overrides any color the shape had.
					attributes.put("r",cr);
					attributes.put("g",cg);
					attributes.put("b",cb);
					newImage(tileX,tileY,width,height,r,attributes);
				}
			}
		}
	}
	
	// -------------------------------------------------------------------------------------------
	@Override
	public void newImage(float x, float y, float width, float height, float rotation, HashMap<String,String> attributes) {
		// Names listed in multiplyPerCharacter are created once per multiplayer slot: multiplayer
		// - 1 extra calls plus the normal one, so 3 copies for 3 players.
		String name = attributes.get("name");
		
		if (NePlatformerGame.settings.multiplyPerCharacter.contains(name)) {
			for(int i=1; i < game.multiplayer; i++) {
				create(x, y, width, height, rotation, attributes);
			}
		}
		
		create(x, y, width, height, rotation, attributes);
	}
	
	// -------------------------------------------------------------------------------------------
	@Override
	public void newRect(float x, float y, float width, float height, float rotation, HashMap<String,String> attributes) {
		// Rectangles are ignored until game.elements exists.
		if (game.elements == null) return;
		
		String name = "";
		if (attributes.containsKey("name")) name = attributes.get("name");
		// The fill color picks the kind of object. #000000, #440000 and #202020 make Wall,
		// WallNoSlide and WallSlippery walls, with optional anchor or nojumpoff handling.
		if (attributes.get("color").equals("#000000") || attributes.get("color").equals("#440000") || attributes.get("color").equals("#202020")) {
			NeElementType type = NeElementType.Wall;
			if (attributes.get("color").equals("#440000")) type = NeElementType.WallNoSlide;
			if (attributes.get("color").equals("#202020")) type = NeElementType.WallSlippery;
			
			// "anchor:<name>" ties the wall to an invisible anchor image loaded earlier.
			// "anchor:gear" looks up "gear", and if that anchor is missing the rectangle is
			// skipped.
			if (attributes.containsKey("onload") && attributes.get("onload").startsWith("anchor:")){
				String[] s = attributes.get("onload").split("\\:");
				MaImage anc = game.elements.anchors.get(s[1]);
				if (anc == null) return;

				NeWall w = game.elements.addWall(name, new NeWall(x,y,width,height), rotation,type,0,anc.getCenterX(),anc.getCenterY());
				
				checkAttributeData(w,attributes);

				// Anchored walls can rotate: a kinematic body with free rotation. An "attach" task
				// is queued for it.
				w.rotate=true;
				w.nucleus.body.setFixedRotation(false);
				w.nucleus.body.setType(BodyDef.BodyType.KinematicBody);
				Msi.addToDo("attach",w);
				
			} else if (attributes.containsKey("onload") && attributes.get("onload").equals("nojumpoff")){
				// nojumpoff forces WallNoSlide, even on a #202020 rectangle.
				type = NeElementType.WallNoSlide;
				
				NeWall w = game.elements.addWall(name, new NeWall(x,y,width,height), rotation,type,0);
				
				checkAttributeData(w,attributes);
			} else {
				NeWall w = game.elements.addWall(name, new NeWall(x,y,width,height), rotation,type,0);
				
				checkAttributeData(w,attributes);
			}
		} else {
			// #444444 makes a plain or nojumpoff wall that does not rotate and is queued for
			// "attach".
			if (attributes.get("color").equals("#444444")) {
				NeWall w;
				
				if (attributes.containsKey("onload") && attributes.get("onload").equals("nojumpoff")){
					w = game.elements.addWall(name, new NeWall(x,y,width,height), rotation,NeElementType.WallNoSlide ,0);
				} else {
					w = game.elements.addWall(name, new NeWall(x,y,width,height), rotation,NeElementType.Wall,0);
				}
				
				checkAttributeData(w,attributes);
				
				w.rotate=false;
				Msi.addToDo("attach",w);
			} else
			if (attributes.get("color").equals("#ff00ff")) {
				NeWall w = game.elements.addWall(name, new NeWall(x,y,width,height), rotation,NeElementType.Transparent,0);
				
				checkAttributeData(w,attributes);
			} else
			if (attributes.get("color").equals("#0000ff")) { y+=height/2; height/=2; 
				NeWall w = game.elements.addWall(name, new NeWall(x,y,width,height), rotation,NeElementType.OneWayWall,0);
				
				checkAttributeData(w,attributes);
			} else
			if (attributes.get("color").equals("#000044")) { y+=height-1; height=1; 
				NeWall w = game.elements.addWall(name, new NeWall(x,y,width,height), rotation,NeElementType.OneWayWall,0);
				
				checkAttributeData(w,attributes);
				Msi.addToDo("attach",w);
			} else 
			if (attributes.get("color").equals("#ff8800")) {
				NeWall w = game.elements.addWall(name, new NeWall(x,y,width,height), rotation,NeElementType.MonsterBarrier,0);
				
				checkAttributeData(w,attributes);
			} else 	
			if (attributes.get("color").equals("#ffff00")) {
				// #ffff00 makes a hidden place. It is listed in places, where putIntoPlace later
				// looks for foreground images inside it.
				NePlace p = (NePlace)game.elements.addWall(name, new NePlace(x,y,width,height), rotation,NeElementType.PlaceHidden,0);
				
				game.elements.places.add(p);

				checkAttributeData(p,attributes);
			} else
	        if (attributes.get("color").equals("#ffffff")) {
                // synchro points
                String action = attributes.get("onclick");
                // A white rectangle only counts when its onclick reads "synchro:<value>". It adds
                // the point (x - 50, value): "synchro:300" at x 500 gives (450, 300).
                if (action!=null && action.startsWith("synchro:")){
                    game.elements.synchro.add(new Vector2(x-50,MaHelper.getFloat(action.substring("synchro:".length()))));
                }
	        } 	else 		
			// ------------------------------------------------------------------------------------------------------
			// border
			if (getAttribute(attributes, "color", "none").equals("none")) {
				// The camera border is shrunk by SVGWidth and SVGHeight and moved by half of each,
				// so it stays centred: with SVGWidth 10, x grows by 5 and width drops by 10.
				MsiBorder b = new MsiBorder(x+SVGWidth/2,y+SVGHeight/2,width-SVGWidth,height-SVGHeight);
				game.elements.smartcamera.cameraBorder = b;
				
				checkAttributeData(b,attributes);

				// onclick FollowX or FollowY sets the camera strategy. Any other value keeps the
				// current one.
				if (attributes.containsKey("onclick") && attributes.get("onclick").equals("FollowX") ) {
					game.elements.smartcamera.strategy = MsiSmartCamera.MsiSmartCameraStrategy.FollowX;
				} else
				if (attributes.containsKey("onclick") && attributes.get("onclick").equals("FollowY") ) {
					game.elements.smartcamera.strategy = MsiSmartCamera.MsiSmartCameraStrategy.FollowY;
				}
				
				MsiLog.log("BORDER:loaded"+SVGWidth+"-"+SVGHeight);
			} else
			if (attributes.get("color").equals("#00ff00")) {
				// #00ff00 makes an ActionBarrier wall. Any color not listed above produces
				// nothing.
				NeWall w = game.elements.addWall(name, new NeWall(x,y,width,height), rotation,NeElementType.ActionBarrier,0);
				
				checkAttributeData(w,attributes);
			}
		}
	}
	
	// -------------------------------------------------------------------------------------------
	public NeActor createMultipleAnimated(String name, float x, float y, float rotation, float width, float height) {
		// Builds a layered animated NeObject. Scene2d draws children in the order added, so the
		// Image0before and Image1before extras go under the object and the Image2after and
		// Image3after extras go over it. If any extra cannot be made, null is returned and the
		// caller skips the object.
		NeActor i = (NeActor)game.addImage(new NeObject(), name, x, y, rotation, width, height);
		NeObject m = (NeObject)i;
		NeManualAnimations anim = NePlatformerGame.settings.animatedManually.get(name);
				
		if (NePlatformerGame.settings.animatedManuallyImage0before.containsKey(name)) {
			MaImage extra = game.addMultiple(m, NePlatformerGame.settings.animatedManuallyImage0before.get(name), x, y, rotation, width);
			if (extra == null) return null;
			game.grLevel.addActor(extra);
		}
		
		if (NePlatformerGame.settings.animatedManuallyImage1before.containsKey(name)) {
			MaImage extra = game.addMultiple(m, NePlatformerGame.settings.animatedManuallyImage1before.get(name), x, y, rotation, width);
			if (extra == null) return null;
			game.grLevel.addActor(extra);
		}				
		
		game.grLevel.addActor(i);
		
		if (NePlatformerGame.settings.animatedManuallyImage2after.containsKey(name)) {
			MaImage extra = game.addMultiple(m, NePlatformerGame.settings.animatedManuallyImage2after.get(name), x, y, rotation, width);
			if (extra == null) return null;
			game.grLevel.addActor(extra);
		}				
		
		if (NePlatformerGame.settings.animatedManuallyImage3after.containsKey(name)) {
			MaImage extra = game.addMultiple(m, NePlatformerGame.settings.animatedManuallyImage3after.get(name), x, y, rotation, width);
			if (extra == null) return null;
			game.grLevel.addActor(extra);
		}				
		
		if (anim.frameNumber() > 0) {
			// With frames, the last character of the name is replaced by each frame index. For
			// "fan1" with 3 frames, regions "fan0", "fan1" and "fan2" are stored as region0 to
			// region2 for the animation to cycle.
			name = name.substring(0, name.length()-1);
			int frames=anim.frameNumber();
			for(int j=0; j < frames;j++)
				m.variables.put("region"+j, game.getRegion(name+j));
		}
		
		// The animation starts only after the layers and frame regions are in place.
		anim.animate(m);
		
		return i;
	}

	// -------------------------------------------------------------------------------------------
	@Override
	public void newText(float x, float y, float width, float height, float rotation, Color color, HashMap<String,String> attributes){
		// Text shapes can run script and can become labels.
		String text = attributes.get("text");
		
		if (text.startsWith("onload:")) {
			// Text starting with "onload:" is run at once through game.execute with no target
			// object.
			game.execute(null, text.substring("onload:".length()) );
		}
		
		// Only titles starting with "_goodtext" or "__" become labels, stored by title in
		// game.elements.named.
		if (attributes.get("title").startsWith("_goodtext") || attributes.get("title").startsWith("__")) {
			float fontHeight = 70;
			// Label sizes are relative to a 70-unit font. A 35-high shape scales by 0.5, so a
			// string measured at 200 gets a width of 100.
			width = Msi.getFontBoundsWidth(game.font, text) * (height / fontHeight);
			MaInText e = (MaInText)game.addText(game.grLevel, new MaInText(game.app.gl(text), game.font),(int)x,(int)y,(int)width,(int)height,1f,1f,8,false);
			e.setRotation(rotation);
			e.label.setColor(color);
			e.label.setFontScale(height / fontHeight,height / fontHeight);
			game.elements.named.put(attributes.get("title"), e);
		}
	}
	
	/**
	 * Paths are accepted but produce no game object.
	 */
	@Override 
	public void newPath(Array<Vector2> path, HashMap<String,String> attributes) {
		
	}
	
	/**
	 * Builds an arrow as a sensor wall. Negative sizes from a mirrored SVG shape are turned
	 * positive.
	 */
	public void addArrow(NeElementType type, String name, float x, float y, float rotation, float width, float height, HashMap<String,String> attributes) {
  		boolean fx=false,fy=false;
  		if (width<0)  { width=-width; fx=true; }
  		if (height < 0) { height=-height; fy=true; }
  		NeWall w = game.elements.addWall(name, new NeWall(x,y,width,height), rotation,type,0);
  		
  		
  		checkAttributeData(w,attributes);
  		
  		// The arrow body is dynamic but has no gravity and a huge mass, so contacts barely move
  		// it, and as a sensor it only reports overlaps.
  		w.nucleus.body.setType(BodyDef.BodyType.DynamicBody);
  		w.nucleus.body.setGravityScale(0);
  		MaPhys.setMass(w.nucleus.body, 100000000);
  		game.elements.world.phys.convertToSensor(w.nucleus.body, true);
  		
  		checkAttributeData(w,attributes);
  		
  		// Every arrow but ArrowEye is deactivated, so Box2D leaves it out of the simulation. It
  		// gets category 1 and is listed with the walls.
  		if (type != NeElementType.ArrowEye) {
  			w.nucleus.body.setActive(false);
  			
  			w.category = 1;
  			
  			if (!game.elements.walls.contains(w,false)) game.elements.walls.add(w);
  		}
	}

}
