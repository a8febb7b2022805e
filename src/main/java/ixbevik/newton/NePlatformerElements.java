/*
 * Holds every element of a platformer level (the physics world, walls, characters, monsters,
 * coins, motions and projectiles) and drives them once per frame. start must run first: it binds
 * the game, creates the smart camera, and initialises the world with gravity -40. update then
 * steps physics and scrolls the camera border along with the objects in movingWithScroll. It next
 * centres the camera on one character, or on a blend of several, snaps the camera under pixelating
 * post-processing, and finally updates coins, poofs, motions, walls, monsters and projectiles. The
 * add and create methods build physics nuclei and register the new elements in these lists.
 */
package ixbevik.newton;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import ixbevik.lib.MaApp;
import ixbevik.lib.MaHelper;
import ixbevik.lib.MaImage;
import ixbevik.lib.MaPhys;
import ixbevik.lib.TimeLogger;
import ixbevik.lib.simple.MaGestures;
import ixbevik.lib.simple.MsiSmartCamera;
import ixbevik.lib.simple.MsiStatus;

public class NePlatformerElements {
	
	final static float			animStep = 1f/60f;
	
	NePlatformerGame game;
	
	
	public NeWorld				world;
	
	public Array<Vector2>		synchro = new Array<Vector2>();
	/**
	 * Per-call scroll speed. Each scroll call moves the camera border and the tracked objects by
	 * twice this value, and zero turns scrolling off on that axis.
	 */
	float						scrollingSpeedX = 0f;
	float						scrollingSpeedY = 0f;
	
	public NeStatData			stats = new NeStatData();
	
	
	
	// Wszystkie elementy plansz
	public NeActor				exit;
	public Array<NeWall>		walls = new Array<NeWall>();
	public Array<NePlace>		places = new Array<NePlace>();
	public Array<MaImage>		attachables = new Array<MaImage>();
	public Array<Rectangle>		borders = new Array<Rectangle>();
	public Array<NeCharacter>	characters = new Array<NeCharacter>();
	public Array<NeMonster>		monsters = new Array<NeMonster>();
	public Array<NeActor>		special = new Array<NeActor>();
	public Array<NeCoin>		coins = new Array<NeCoin>();
	public Array<NeMotion>		motions = new Array<NeMotion>();
	public Array<NeBlock>		blocks = new Array<NeBlock>();
	
	public Array<NeActor>		collectables = new Array<NeActor>();
	public Array<NeObject>		objects = new Array<NeObject>();
	public HashSet<NeProjectile> projectiles = new HashSet<NeProjectile>();
	
	/**
	 * Level objects looked up by id. getNamed returns null both for an unknown id and for an id
	 * mapped to null.
	 */
	public HashMap<String, Object> named = new HashMap<String, Object>();
	public Object getNamed(String id){
		if(named.containsKey(id)){
			return named.get(id);
		} else {
			return null;
		}
	}
	public boolean hasNamed(String id){
		if(named.containsKey(id)){
			return true;
		} else {
			return false;
		}
	}
	
	
	
	/**
	 * Objects that scroll moves with the camera border. Only NeWall, NeActor and MaImage entries
	 * are moved; any other type is ignored.
	 */
	public Array<Object>		movingWithScroll = new Array<Object>();
	
	public HashMap<String, MaImage> anchors = new HashMap<String, MaImage>();
	
	
	public MsiSmartCamera		smartcamera;
	
	/**
	 * Camera target that update uses when there are fewer than two characters.
	 */
	NeActor						centerOn;
	
	public MaGestures	gestures;
	
	
	public NePlatformerElements(){
		
	}

	
	
	/**
	 * Unlike end, this also clears the world reference, so the next start builds a fresh NeWorld.
	 */
	public void dispose(){
		if(world!=null){
			world.destroy();
			world = null;
		}
	}
	
	public void draw(){
		if(world!=null)world.draw();
	}
	
	
	/**
	 * An existing world is reused rather than replaced. Gravity is set before init so that init
	 * sees it.
	 */
	public void start(NePlatformerGame g){
		smartcamera = new MsiSmartCamera(g.stGame);
		game = g;
		if(world==null){
			world = new NeWorld();
		}
		
		
		
		world.gravity = -40f;
		world.init(0,game,50f);
	}
	
	
	/**
	 * Keeps the world reference, so a later start re-initialises the same NeWorld instance.
	 */
	public void end(){
		if(world==null) return;
		world.destroy();
		smartcamera = null;
	}
	
	
	/**
	 * Linear scan over collectables; entries with a null name never match.
	 */
	public boolean doesLevelHaveCollectable(String name){
		for(int i=0;i<collectables.size;i++){
			if(	collectables.get(i).getName()!=null &&
				collectables.get(i).getName().equals(name)){
					return true;
			}
		}
		return false;
	}
	
	
	public void putInBlock(NeBlock block, NeActor what){
		putInBlock(block, what, false);
	}
	
	
	/**
	 * Hides the actor inside the block and turns off its physics body so it does not collide while
	 * stored. It then lifts the actor by 80% of the block height (a 50-high block raises it by
	 * 40), syncs the nucleus, and swaps its draw order with the block. For coins stored faraway,
	 * the current position is recorded as originalPosition before anything moves.
	 */
	public void putInBlock(NeBlock block, NeActor what, boolean faraway){
		if(what instanceof NeCoin){
			NeCoin coin = (NeCoin) what;
			if(faraway) coin.originalPosition = new Vector2(coin.getX(), coin.getY());
			coin.firstseen = false;
			}
			
		block.putin(what, faraway);
		what.setVisible(false);
		
		if(what instanceof NeCoin){
			((NeCoin)what).rotator.setVisible(false);
		}
		
		if(what.nucleus!=null && what.nucleus.body!=null){
			what.nucleus.body.setActive(false);
		}
		
		what.setY(what.getY()+block.getHeight()*0.8f);
		
		what.updateNucleus();
		game.grLevel.swapActor(block, what);
		
		
	}
	
	
	/**
	 * Stores the actor in the first block whose distance is under 90% of that block's width; for a
	 * 100-wide block that means within 90. If no block qualifies, nothing happens.
	 */
	public void putInBlock(NeActor what){
		for(NeBlock block:blocks)
			if(what.dstc(block)<block.getWidth()*0.9f) {
				putInBlock(block, what);
				break;
			}
	}
	
	

	/**
	 * Scrolling stops on an axis once the border's width or height shrinks to 1 or less. Each step
	 * adds to the border's x and subtracts the same amount from its width, which leaves its right
	 * edge fixed.
	 */
	public void scroll(){
		if(scrollingSpeedX!=0 && smartcamera.cameraBorder.width>1){
			smartcamera.cameraBorder.x+=scrollingSpeedX*2;
			smartcamera.cameraBorder.width-=scrollingSpeedX*2;
			// While the border's x is below area.x + 640, the border moves an extra 8×speed, so a
			// speed of 1 gives 10 units per call instead of 2.
			if(smartcamera.cameraBorder.x<smartcamera.area.x+640){ // Ucieczka fotografa w przyspieszeniu
				smartcamera.cameraBorder.x+=scrollingSpeedX*8;
				smartcamera.cameraBorder.width-=scrollingSpeedX*8;
			}
			
			for(NeCharacter c:characters){
				// A character falls behind when its x plus three widths is left of border.x minus
				// half the screen, and it then loses a life. With width 20, border.x 1000 and
				// screen width 800, the threshold is 600. So x below 540 loses a life, while x
				// from 540 up to 620 is pushed forward.
				if(c.getX()+c.getWidth()*3 < smartcamera.cameraBorder.x-MaApp.width/2){
					c.loseLife();
					c.updateLives(game);
				}else if(c.getX()-c.getWidth() < smartcamera.cameraBorder.x-MaApp.width/2){
					// Physics-driven characters get a force, so their collisions keep simulating;
					// others are shifted directly by 2×speed.
					if(c.nucleus!=null && c.followPhysics)
						c.nucleus.body.applyForceToCenter(scrollingSpeedX*40000/MaPhys.multiplier, 0, true);
					else
						c.setX(c.getX()+scrollingSpeedX*2);
				}
			}
			for(Object o:movingWithScroll){
				if(o instanceof NeWall){
					NeWall wall = (NeWall)o;
					// Walls without a nucleus are not moved. The body is re-placed at the
					// rectangle centre, converted to physics units through MaPhys.multiplier, and
					// keeps angle r.
					if(wall.nucleus!=null){
						wall.x += scrollingSpeedX*2;
						wall.nucleus.body.setTransform((wall.x+wall.width/2)/MaPhys.multiplier, (wall.y+wall.height/2)/MaPhys.multiplier, wall.r);
					}
				} else if(o instanceof NeActor){
					NeActor wall = (NeActor)o;
					// Actors following physics move through setPos, while the rest only change
					// their drawn x.
					if(wall.nucleus!=null && wall.followPhysics){
						wall.setPos(wall.getX()+scrollingSpeedX*2, wall.getY());
					}else{
						wall.setX(wall.getX()+scrollingSpeedX*2);
					}
				} else if(o instanceof MaImage){
					MaImage wall = (MaImage)o;
					wall.setX(wall.getX()+scrollingSpeedX*2);
				}
			}
		}
		// Mirrors the horizontal pass on the y axis, with 400 in place of 640 and screen height in
		// place of width.
		if(scrollingSpeedY!=0 && smartcamera.cameraBorder.height>1){
			smartcamera.cameraBorder.y+=scrollingSpeedY*2;
			smartcamera.cameraBorder.height-=scrollingSpeedY*2;
			if(smartcamera.cameraBorder.y<smartcamera.area.y+400){ // Ucieczka fotografa w przyspieszeniu
				smartcamera.cameraBorder.y+=scrollingSpeedY*8;
				smartcamera.cameraBorder.height-=scrollingSpeedY*8;
			}
			
			for(NeCharacter c:characters){
				if(c.getY()+c.getHeight()*3 < smartcamera.cameraBorder.y-MaApp.height/2){
					c.loseLife();
					c.updateLives(game);
				}else if(c.getY()-c.getHeight() < smartcamera.cameraBorder.y-MaApp.height/2){
					if(c.nucleus!=null && c.followPhysics)
						c.nucleus.body.applyForceToCenter(0, scrollingSpeedY*40000/MaPhys.multiplier, true);
					else
						c.setY(c.getY()+scrollingSpeedY*2);
				}
			}
			for(Object o:movingWithScroll){
				if(o instanceof NeWall){
					NeWall wall = (NeWall)o;
					if(wall.nucleus!=null){
						wall.y += scrollingSpeedY*2;
						wall.nucleus.body.setTransform((wall.x+wall.width/2)/MaPhys.multiplier, (wall.y+wall.height/2)/MaPhys.multiplier, wall.r);
					}
				} else if(o instanceof NeActor){
					NeActor wall = (NeActor)o;
					if(wall.nucleus!=null && wall.followPhysics){
						wall.setPos(wall.getX(), wall.getY()+scrollingSpeedY*2);
					}else{
						wall.setY(wall.getY()+scrollingSpeedY*2);
					}
				} else if(o instanceof MaImage){
					MaImage wall = (MaImage)o;
					wall.setY(wall.getY()+scrollingSpeedY*2);
				}
			}
		}
	}
	
	
	
	/**
	 * Reused each frame as the weighted camera target; it keeps its last value (initially 0,0)
	 * when no new weights are computed.
	 */
	Vector2 		commonCenter = new Vector2(0,0);
	/**
	 * Sum of the distances from each living character to the exit.
	 */
	float			exitDistance;
	int				exitNr;
	
	/**
	 * Applied to firstZoom only while firstZoom is above -1000; with firstZoom 1, the target zoom
	 * becomes 0.9.
	 */
	public float	standardZoom = 0.9f;
	
	public void update(){
		if(game==null) return;
		if(world==null) return;
		
		world.update();
		TimeLogger.gatherLog("afterPhysics");
		
		scroll();
		
		if(smartcamera!=null){
			
			if(smartcamera.firstZoom>-1000f) smartcamera.targetZoom = smartcamera.firstZoom * standardZoom;
			
			// With several characters, a character that is dead, or any character when there is no
			// exit, is steered back once outside the camera area. Its velocity is set to 5×
			// bubbledSpeed toward the area on each axis it overshoots, so bubbledSpeed 2 gives -10
			// for a character right of the area.
			if(characters.size>1){
				
				exitDistance = 0;
				for(int i=0;i<characters.size;i++){
					NeCharacter ch = characters.get(i);
					if(ch!=null){
						if(!ch.isDead && exit!=null){
							exitDistance += exit.dst(ch);
						} else {
							if(!smartcamera.area.contains(ch.getX(),ch.getY())){
								float x=0, y=0;
								if(ch.getX()>smartcamera.area.x+smartcamera.area.width) x = -ch.idata.bubbledSpeed*5;
								if(ch.getX()<smartcamera.area.x) x = ch.idata.bubbledSpeed*5;
								
								if(ch.getY()>smartcamera.area.y+smartcamera.area.height) y = -ch.idata.bubbledSpeed*5;
								if(ch.getY()<smartcamera.area.y) y = ch.idata.bubbledSpeed*5;
								
								ch.nucleus.body.setLinearVelocity(x,y);
							}
						}
					}
				}
				
				
				// Each living character is weighted by its own exit distance over the total, so
				// the weights sum to 1 and the character farther from the exit pulls the camera
				// more. For example, distances of 100 and 300 give weights of 0.25 and 0.75.
				if(exitDistance!=0){
					commonCenter.x = 0;
					commonCenter.y = 0;
					for(int i=0;i<characters.size;i++){
						NeCharacter ch = characters.get(i);
						if(!ch.isDead){
							commonCenter.x += ch.centerX() * (exit.dst(ch)/exitDistance);
							commonCenter.y += ch.centerY() * (exit.dst(ch)/exitDistance);
						}
					}
				}
				smartcamera.center(commonCenter.x,commonCenter.y,false,false);
			} else {
				if(centerOn!=null){
					smartcamera.center(centerOn.centerX(),centerOn.centerY(),false,false);
				}
			}
			
			
			// Rounds the camera position to the nearest multiple of 4 (8 for PixelingHigh). For
			// example, 13.7/4 + 0.5 = 3.925, which truncates to 3 and gives 12.
			if(game.postprocessing==NePostProcessing.PixelingNormal || game.postprocessing==NePostProcessing.PixelingSaturated){
				game.stage.getCamera().position.x = (int)((game.stage.getCamera().position.x/4)+0.5f)*4;
				game.stage.getCamera().position.y = (int)((game.stage.getCamera().position.y/4)+0.5f)*4;
			} else if(game.postprocessing==NePostProcessing.PixelingHigh){
				game.stage.getCamera().position.x = (int)((game.stage.getCamera().position.x/8)+0.5f)*8;
				game.stage.getCamera().position.y = (int)((game.stage.getCamera().position.y/8)+0.5f)*8;
			}
			

				
			game.grLevel.setCullingArea(smartcamera.area);
			
		}
		
		for(NeCoin coin:coins){
			coin.update(game);
		}
		
		
		for(NeCharacter character:characters){
			addPoof(character);
		}
		// Motions only advance once the game status has left NotStarted.
		if(game.state.status!=MsiStatus.NotStarted){
		for(int i=0;i<motions.size;i++){
			motions.get(i).update(game);
		}}
		for(NeWall wall:walls){
			wall.update();
		}
		for(NeMonster monster:monsters){
			monster.update(game);
		}
		
		// NeProjectile.update only queues removal through Msi.addToDo, so this loop does not
		// itself change the set.
		for(NeProjectile projectile:projectiles){
			projectile.update(game);
		}
		
		
	}
	
	
	
	
	
	/**
	 * Picks the poof image from the character's state. The flying image is used when inFlight > 0
	 * or jumpsCount is 2, the swimming image when in water, and the ground image otherwise. Only
	 * the flying case applies the x offset. The image comes from poolOfImages; it fades and
	 * shrinks over a duration of 20, then returns to the pool and leaves the stage.
	 */
	public void addPoofSingle(NeCharacter character, float x, float y, float scale){
		
		MaImage poof;
		
		if(	character.idata.inFlight>0 ||
			character.idata.jumpsCount==2 ){
			
			poof = game.addImage(
			
					game.poolOfImages.obtain(),
					NePlatformerGame.settings.elementFlyingPoof,
					character.getX()+x,
					character.getY()+NePlatformerGame.settings.poofY,
					0,
					NePlatformerGame.settings.poofSize*scale,
					NePlatformerGame.settings.poofSize*scale
					);
		} else if(character.idata.inWater>0){
			
			poof = game.addImage(
			
					game.poolOfImages.obtain(),
					NePlatformerGame.settings.elementSwimmingPoof,
					character.getX(),
					character.getY()+NePlatformerGame.settings.poofY,
					0,
					NePlatformerGame.settings.poofSize*scale,
					NePlatformerGame.settings.poofSize*scale
					);
		} else {
			
			poof = game.addImage(
					
					game.poolOfImages.obtain(),
					NePlatformerGame.settings.elementPoof,
					character.getX(),
					character.getY()+NePlatformerGame.settings.poofY,
					0,
					NePlatformerGame.settings.poofSize*scale,
					NePlatformerGame.settings.poofSize*scale
					);
		}
		
		poof.addAction(Actions.alpha(0,20f));
		poof.addAction(Actions.sequence(
				Actions.scaleTo(0,0,20f),
				NeActions.returnToPool(game.poolOfImages),
				Actions.removeActor()
				));
		// A flipped skeleton places the poof on the character's right and drifts it +20 in x,
		// otherwise it drifts -20. In both cases y sets the vertical drift, and flight poofs start
		// at a random angle and spin.
		if(character.animated!=null&&character.animated.skeleton.getFlipX()){
			
			if(character.idata.inFlight>0){
				poof.setX(poof.getX()+character.getRealWidth()*1.3f);
				poof.setRotation(MaHelper.rand(0,360));
				poof.addAction(Actions.rotateBy(360,360));
			} else if(character.idata.inWater>0){
				poof.setX(poof.getX()+MaHelper.randF(0.f, character.getRealWidth()));
				poof.setY(poof.getY()+MaHelper.randF(0.f, character.getRealHeight()));
			} else {
				poof.setX(poof.getX()+character.getRealWidth()*0.9f);
			}
			poof.addAction(Actions.moveBy(20f,y,20f));
		} else {
			if(character.idata.inFlight>0){
				poof.setX(poof.getX()-character.getRealWidth()*0.3f);
				poof.setRotation(MaHelper.rand(0,360));
				poof.addAction(Actions.rotateBy(360,360));
			} else if(character.idata.inWater>0){
				poof.setX(poof.getX()+MaHelper.randF(0.f, character.getRealWidth()));
				poof.setY(poof.getY()+MaHelper.randF(0.f, character.getRealHeight()));
			}
			poof.addAction(Actions.moveBy(-20f,y,20f));
		}
		poof.addAction(Actions.rotateBy(-90,20f));
		game.grLevel.addActor(poof);
	}
	
	
	/**
	 * character.poof is a one-update request. A value of 2 always emits, while 1 emits only on
	 * frames where frame % poofFrequency == 2; with frequency 5, those are frames 2, 7 and 12. The
	 * character must also be grounded, flying, swimming, double-jumping or hitting. The request is
	 * reset to 0 at the end whether or not a poof was made.
	 */
	public void addPoof(NeCharacter character){
		
		// Poof!
		if(character.poof == 0) return;
		if( character.idata != null &&
			(	character.idata.touchedEarth>=-2 ||
				character.idata.inFlight > 0 ||
				character.idata.inWater > 0 ||
				character.idata.jumpsCount == 2 ||
				character.idata.state == NeActorState.Hitting2 ||
				character.idata.state == NeActorState.Hitting ) &&
							
			(	character.poof==2
				|| game.frame % NePlatformerGame.settings.poofFrequency==2 && character.poof==1 )
			){
			
			// Random offsets lie between -5 and 5, and the scale lies between 0.4 and 1.
			addPoofSingle(character, MaHelper.randF(0,10)-5, MaHelper.randF(0,10)-5, MaHelper.randF(0.4f, 1f));
			
		}
		
		character.poof = 0;
	}
	
	
	
	/**
	 * The body is always created, but a wall with an empty name is left out of walls and so is
	 * never updated by update. This variant passes ax and ay to the shifted rectangle nucleus.
	 */
	public NeWall addWall(String name, NeWall wall, float r, NeElementType type, int value, float ax, float ay){
		createWall(wall, wall.x, wall.y, wall.width, wall.height, r, type, value, ax, ay);
		if(!name.equals("")) walls.add(wall);
		return wall;
	}
	
	public NeWall addWall(String name, NeWall wall, float r, NeElementType type, int value){
		createWall(wall, wall.x, wall.y, wall.width, wall.height, r, type, value);
		if(!name.equals("")) walls.add(wall);
		return wall;
	}
	
	
	/**
	 * PlaceHidden and ActionBarrier walls become sensors, which report contacts without blocking.
	 * All walls get friction 1 and restitution 0, and WallSlippery then overrides friction to 0,
	 * so the order of these two calls matters. setData links the body back to the wall with its
	 * type and value.
	 */
	public NeWall createWall(NeWall wall, float x, float y, float wi, float he, float r, NeElementType type, int value, float ax, float ay){
		wall.nucleus = world.createRectangleNucleusShifted(x, y, wi, he, r, ax, ay);
		
		wall.type = type;
		if(wall.type == NeElementType.PlaceHidden ||
			wall.type == NeElementType.ActionBarrier){
			for(Fixture f:wall.nucleus.body.getFixtureList()) f.setSensor(true);
		}
		
		wall.r = r;
		wall.nucleus.setData(type, value, wall);
		MaPhys.setFrictionAndRestitution(wall.nucleus.body, 1f, 0);
		if(wall.type == NeElementType.WallSlippery){
			MaPhys.setFrictionAndRestitution(wall.nucleus.body, 0, 0);
		}
		return wall;
	}
	
	
	public NeWall createWall(NeWall wall, float x, float y, float wi, float he, float r, NeElementType type, int value){
		wall.nucleus = world.createRectangleNucleus(x, y, wi, he, r);
		
		wall.type = type;
		if(wall.type == NeElementType.PlaceHidden ||
			wall.type == NeElementType.ActionBarrier){
			for(Fixture f:wall.nucleus.body.getFixtureList()) f.setSensor(true);
		}
		
		wall.r = r;
		wall.nucleus.setData(type, value, wall);
		MaPhys.setFrictionAndRestitution(wall.nucleus.body, 1f, 0);
		if(wall.type == NeElementType.WallSlippery){
			MaPhys.setFrictionAndRestitution(wall.nucleus.body, 0, 0);
		}
		return wall;
	}
	
	/**
	 * The nucleus data value is the character's index before it is added, so the first character
	 * gets 0. The casts require createCharacterNucleus to return an NeNucleusWheeled, or a
	 * ClassCastException is thrown. The body is frictionless while the wheel has friction 100000,
	 * and the side fixtures get 0.025. Defaults are applied before the per-character setup so that
	 * setupCharacter can override them, and idata is cleared afterwards.
	 */
	public void addCharacter(String name, float x, float y, float width, float height, float rotation, int nr){
		
		NeCharacter character = createCharacter(name, x,y,width,height,rotation, nr);
		character.nucleus.setData(NeElementType.Character, characters.size, character);
		characters.add(character);
		
		game.grLevel.addActor(character);
		centerOn = character; // camera follows the most recently added character
		character.nucleus.body.setSleepingAllowed(false);
		((NeNucleusWheeled)character.nucleus).wheel.setSleepingAllowed(false);
		
		
		MaPhys.setFrictionAndRestitution(character.nucleus.body, 0, 0);
		MaPhys.setFrictionAndRestitution(((NeNucleusWheeled)character.nucleus).wheel, 100000, 0);
		
		((NeNucleusWheeled)character.nucleus).left1.setFriction(0.025f);
		((NeNucleusWheeled)character.nucleus).right1.setFriction(0.025f);
		((NeNucleusWheeled)character.nucleus).left1.setRestitution(0f);
		((NeNucleusWheeled)character.nucleus).right1.setRestitution(0f);
		
		((NeNucleusWheeled)character.nucleus).left2.setFriction(0.025f);
		((NeNucleusWheeled)character.nucleus).right2.setFriction(0.025f);
		((NeNucleusWheeled)character.nucleus).left2.setRestitution(0f);
		((NeNucleusWheeled)character.nucleus).right2.setRestitution(0f);
		
		game.setupCharacterDefault(name,character);
		game.setupCharacter(name,character,nr);
		character.idata.clear();
		character.updateLives(game);
		
	}
	
	
	
	
	
	/**
	 * Fixed rotation stops contacts from tipping the body over, and with sleeping disabled the
	 * body keeps being simulated even while at rest.
	 */
	public NeNucleus createNeCharacterNucleus(float x, float y, float wi, float he, float r){
		NeNucleus nucleus = world.createCharacterNucleus(x, y, wi, he, r);
		nucleus.body.setType(BodyDef.BodyType.DynamicBody);
		nucleus.body.setActive(true);
		nucleus.body.setAwake(true);
		nucleus.body.setSleepingAllowed(false);
		nucleus.body.setFixedRotation(true);
		
		return nucleus;
	}
	
	
	/**
	 * The atlas and skeleton are chosen by selectCharacter(name, nr). The animation scale is
	 * width/200, so a 100-wide character gets scale 0.5 and a shift of 50. The character is not
	 * registered anywhere here; addCharacter does that.
	 */
	public NeCharacter createCharacter(String name, float x, float y, float width, float height, float rotation, int nr){
		NeCharacter character = new NeCharacter();
		character.nucleus = createNeCharacterNucleus(x,y,width,height,rotation);
		character.animated = new NeAnimated(character,
				game.getAnimationAtlas(game.selectCharacter(name, nr)),
				game.selectCharacter(name, nr)
				);
		character.animated.pushAnimation("stand",false,true);
		
		character.animated.animScale	= width/200;
		character.animated.animShiftX	= width/2;
		
		character.set(x,y,width,height,rotation);
		
		return character;
	}

	
	

	
}
