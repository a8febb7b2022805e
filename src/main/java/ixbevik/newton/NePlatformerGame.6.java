package ixbevik.newton;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import ixbevik.lib.MaImage;
import ixbevik.lib.MaPhys;
import ixbevik.lib.simple.Msi;

public abstract class NePlatformerGame extends Msi  implements NeIActorReaction
{
	public static NeSettings settings=new NeSettings();
	public NePlatformerElements elements=new NePlatformerElements();

	
	//{EVENTS}
	
	public void actionCharacterJump(Object o)
	{
		NeCharacter c=(NeCharacter)o;
		if (c.idata!=null)
		{
			// jumps is zeroed so doFirstJump treats this as a first jump, then set to 1000
			// afterwards to hold the character at its jump limit.
			c.idata.jumps=0;
			// Flight takes precedence over water: a character counted as both in flight and in
			// water gets the fly impulse.
			if (c.idata.inFlight>0)
				c.doFirstJump(0,c.idata.flyJumpImpulse  );
			else
				if (c.idata.inWater>0)
					c.doFirstJump(0,c.idata.swimJumpImpulse  );
				else
					c.doFirstJump( 0,c.idata.jumpImpulse1  );
			c.idata.jumps=1000;
		}
	}
	
	public void actionCharacterHurt(Object o)
	{
		playSound(NeSoundType.CharacterHurt,o);
		// The stats flag is set even when the character has no idata and so gets no knockback.
		elements.stats.hurt=true;
		NeCharacter c=(NeCharacter)o;
		if (c.idata!=null)
		{
			c.idata.jumps=0;
			// Being hurt always knocks the character up with the normal ground impulse, whatever
			// medium it is in.
			c.doFirstJump( 0,c.idata.jumpImpulse1  );
			c.idata.jumps=1000;
		}
	}
	
	public abstract void setCharacterProjectile(String key, NeCharacter data);
	
	public abstract void setupCharacter(String key,NeCharacter c,int staff);
	
	
	//{///////////////////////////////}
	//{BOX2d}
	//{///////////////////////////////}
	
	public void coinCreateAndCollect(Actor playerActor,int delay, NeCharacter d)
	{
		TextureRegion t=this.getRegion(settings.coinElements.get(NeCoinType.Normal));
		float wi=25f;
		// Keeps the texture's aspect ratio at a fixed width of 25; a 50x40 region gives a height
		// of 20.
		float he=t.getRegionHeight()*(wi/t.getRegionWidth());
		NeCoin c=this.addCoin(settings.coinElements.get(NeCoinType.Normal),playerActor.getX()+playerActor.getWidth()/2f,playerActor.getY(),0f,wi,he);
		c.followPhysics=false;
		c.addAction(Actions.sequence(Actions.alpha(0f),Actions.delay(delay),Actions.alpha(1f),Actions.moveBy(0,c.getHeight()*3f,10f)));
		c.rotator.addAction(Actions.sequence(Actions.alpha(0f),Actions.delay(delay),Actions.alpha(1f),Actions.moveBy(0,c.getHeight()*3f,10f)));
		// One act step applies the first alpha(0) at once, so the coin never shows for a frame
		// before its delay runs out.
		c.act(1f);
		// The body is switched off so the rising coin is purely visual and cannot collide while it
		// floats up.
		c.nucleus.body.setActive(false);
		
		for (int i=0; i<elements.characters.size; i++)
		{
			if (d==elements.characters.get(i))
			{

				// Collection is queued for 11 plus the delay, after the 10 second rise has
				// finished. The coin is tied to the character by its index in elements.characters.
				execute(c, "delay:"+(11+delay)+":collect:coin:"+i);
			}
		}
		
	}


	public void setupCharacterDefault(String key,NeCharacter c)
	{
			c.idata=new NeInteractData();
			// -1 marks that the character has not yet touched the ground.
			c.idata.touchedEarth=-1;
			c.idata.allowedAirtimeTillJump=8;
			c.idata.walkSpeed=6f;
			c.idata.riseWalkSpeed=4f;
			c.idata.dropWalkSpeed=3f;
			c.idata.heavydropWalkSpeed=3f;
			// Impulses are scaled by MaPhys.multiplier so they match the physics world's units;
			// the glide impulse and the speeds below are not scaled.
			c.idata.jumpImpulse1=20f*MaPhys.multiplier;
			c.idata.jumpImpulseSmall=10f*MaPhys.multiplier;
			c.idata.jumpImpulse2=0f;
			c.idata.wallJumpImpulseX=20f*MaPhys.multiplier;
			// The vertical wall-jump push is 1.5 times the horizontal one.
			c.idata.wallJumpImpulseY=20f*MaPhys.multiplier  *1.5f;
			c.idata.glideImpulse=10f;
			c.idata.limitSpeed=10f;
			c.idata.limitSpeedWhenTouching=1f;
			c.idata.limitSpeedWhenFloating=0.7f;
			c.idata.accumulateLimit=180;
			
			c.idata.shoots=false;
			c.idata.hits=true;
			c.idata.lives=1;
			c.idata.maxLives=10;
			

			//bubbles
			c.idata.bubbledSpeed=5f;
			//water

			c.idata.normalDamping=0f;
			
			c.idata.swimWalkSpeed=5f;
			c.idata.swimGravity=0.2f;
			c.idata.swimJumpImpulse=MaPhys.multiplier;
			c.idata.waterDamping=8f;
			// Integer.MAX_VALUE sets no practical cap on water frames, unlike quicksand's 120.
			c.idata.waterFrames=Integer.MAX_VALUE;
			c.idata.waterAttackForce=1;


			c.idata.flyType=NeInteractFlyType.Normal;
			
			c.idata.flySpeed=6f;
			c.idata.flyJumpImpulse=MaPhys.multiplier*0.8f;
			c.idata.flyGravity=0f;

			c.idata.quickSandJumpImpulse=MaPhys.multiplier*8f;
			c.idata.quickSandGravity=0.03f;
			c.idata.quickSandDamping=16f;
			c.idata.quickSandFrames=120;
			c.idata.quickSandAttackForce=1;

			c.idata.controltype=NeControlType.Joystick;
			c.idata.automovePauseLength=10;
	}
	
	
	@Override
	public void newtonPostSolve(Contact c, ContactImpulse i)
	{
		elements.world.postSolveFix(c,i);
	}
	
	public void monsterAttacked(NeMonster m,float force,NeCharacter character)
	{
		elements.stats.monsterkilled=true;
		if (m.attacked(force))
		{
	          // health marks the outcome: -1000 bubbled, -2.1474836E9 popped
	          if (m.health==-1000f)
	          {
	                playSound(NeSoundType.BubbleCreate,m.getName());
	                elements.stats.bubbles++;
	                
	           	    // Work is queued instead of done inline because this runs inside a contact
	           	    // callback, where bodies must not be created or destroyed.
	           	    addToDo("addBubble",m);
	           	    addToDo("collectMonsterStars",character);
	           	    
	          } 
	          else   if (m.health==-2.1474836E9f)
	          {
	                 elements.stats.kills++;
		                
	                 playSound(NeSoundType.BubblePop,m.getName());
	           	     addToDo("removeMonster",m);
	           	     addToDo("collectMonsterStars",character);
	           	    
	          }
		}
	}
	
	@Override
	public void newtonPreSolve(Contact c, Manifold m)
	{
		// disable coliding walls
		Fixture f1=c.getFixtureA();
		Fixture f2=c.getFixtureB();
		Body b1=c.getFixtureA().getBody();
		Body b2=c.getFixtureB().getBody();
		NeElementData d1=(NeElementData)b1.getUserData();
		NeElementData d2=(NeElementData)b2.getUserData();
		
		// A body with no element data never collides.
		if (d1==null || d2==null) { c.setEnabled(false); return;}
		
		if (d1.isWall() && d2.isWall())
		{
			c.setEnabled(false);
			return;
		}
		
		// Repeats the wall-against-wall test above; because that test already returned, this block
		// is never reached.
		if (d1.isWall() && d2.isWall())
		{
			c.setEnabled(false);
			return;
		}
		
		if (d1.type==NeElementType.Transparent || d2.type==NeElementType.Transparent)
		{
			c.setEnabled(false);
			return;
		}
		else if  (d1.type==NeElementType.CharacterBubble || d1.type==NeElementType.CharacterBubbleLegs)
		{
			if (d2.type==NeElementType.CharacterProjectile)
			{

		        addToDo("character:unbubble:"+d1.value,d2.actor);
			}
			else
				c.setEnabled(false);
		}
		else if  (d2.type==NeElementType.CharacterBubble || d2.type==NeElementType.CharacterBubbleLegs)
		{
			if (d1.type==NeElementType.CharacterProjectile)
			{

		        addToDo("character:unbubble:"+d2.value,d1.actor);
			}
			else
				c.setEnabled(false);
		}
		else 
		{
			// Legs are tested before the body, so a contact between character legs and a character
			// body is handled as a legs collision.
			if (d1.type==NeElementType.CharacterLegs)
			{
				characterCollisionLegs(c,d1,d2,f1,f2,m);
				return;
			}
			else if (d2.type==NeElementType.CharacterLegs)
			{
				characterCollisionLegs(c,d2,d1,f2,f1,m);
				return;
			}
			else if (d1.type==NeElementType.Character)
			{
				characterCollision(c,d1,d2,f1,f2,m);
				return;
			}
			else if (d2.type==NeElementType.Character)
			{
				characterCollision(c,d2,d1,f2,f1,m);
				return;
			}
			else
			{
				// The common rules are tried in both orders, so each rule only needs to test d1 as
				// the acting element.
				if (newtonContactCommon(c,d1,d2,f1,f2,m)) return;
				if (newtonContactCommon(c,d2,d1,f2,f1,m)) return;

			}
		}
	}
	
	
	/**
	 * Returns true when a rule decided the contact. False lets the caller try the swapped order.
	 */
	public boolean newtonContactCommon(Contact c,NeElementData d1,NeElementData d2,Fixture f1,Fixture f2, Manifold m)
	{
		if ( d1.type==NeElementType.Monster
		  || d1.type==NeElementType.MonsterLegs
		  || d1.type==NeElementType.MonsterTop)
		{
			if (
					d2.type==NeElementType.Coin
					|| d2.type==NeElementType.Collectable
					|| d2.type==NeElementType.Water
					|| d2.type==NeElementType.Monster
					|| d2.type==NeElementType.MonsterLegs
					|| d2.type==NeElementType.MonsterTop
					|| d2.type==NeElementType.MonsterProjectile
					|| d2.type==NeElementType.Collectable
					|| d2.type==NeElementType.TransparentToCharacterAndMonsters)
			{
				{
					c.setEnabled(false);
					return true;
				}
			}
			else if (
                      d2.type!=NeElementType.CharacterProjectile
						 && ((NeMonster)d1.actor).properties.contains(NeProperty.Transparent))
			{
				c.setEnabled(false);
				return true;
			}
		}
		// Monster legs always stand on walls, even when an earlier transparency rule might
		// otherwise apply.
		if (((d1.isWall() && d2.type==NeElementType.MonsterLegs) || (d2.isWall() && d1.type==NeElementType.MonsterLegs)))
		{
			c.setEnabled(true);
			return true;
		}
		if  ((d1.type==NeElementType.Coin || d1.type==NeElementType.Collectable))
		{
			if (d1.type==NeElementType.Coin && d2.type==NeElementType.Coin) 
			{
				c.setEnabled(true);

				return true;
			}
			else if (d2.type==NeElementType.CharacterProjectile)
			{
				c.setEnabled(false);
				
				return true;
			}
			else if (!d2.type.isWallForMonster())
			{
				c.setEnabled(false);

				return true;
			}
			else if (d2.type==NeElementType.Object && d2.actor instanceof NeObject && ((NeObject)d2.actor).nucleus!=null && ((NeObject)d2.actor).nucleus.isDynamic())
			{
				c.setEnabled(false);

				return true;
			}				
		}
		else if  (d2.type==NeElementType.Object && d2.actor instanceof NeObject)
		{
			// This branch does not return, so later rules can still decide the contact.
			if (((NeObject)d2.actor).properties.contains(NeProperty.Transparent))
        	{
        		c.setEnabled(false);
        	}
		}
		
		if ((d1.type==NeElementType.Wall || d1.type==NeElementType.OneWayWall) && (d2.type==NeElementType.MonsterBarrier) && d1.actor!=null && d1.actor instanceof NeActorPlus)
		{
			NeActorPlus m1=(NeActorPlus)d1.actor;
			if (m1.properties.contains(NeProperty.IgnoreMonsterWalls))
			{
				c.setEnabled(false);
				return true;
			}
		}
		
		
        if  (d1.type==NeElementType.RunningAnimal)
        {
		  if  (d2.type==NeElementType.Monster
		    || d2.type==NeElementType.MonsterLegs
		    || d2.type==NeElementType.MonsterTop)
			{
				c.setEnabled(false);
				return true;
			}
        	else if (d2.type==NeElementType.MonsterBarrier)
        	{
        		// Casts d2's actor straight to NeWall, so every monster barrier that running
        		// animals touch must be an NeWall.
        		NeWall w=(NeWall)d2.actor;
        		if (w.onmouseover!=null)
        		{
        			execute(d1.actor, w.onmouseover);
        			return true;
        		}
        	}
        	
        }
		if  (d1.type==NeElementType.MonsterProjectile)
		{
			// When two projectiles meet, both are removed and their force is set to -1 so neither
			// deals damage later in the same step. The code then goes on to the checks below.
			if (d2.type==NeElementType.CharacterProjectile)
			{
				addToDo("removeProjectileFast",(MaImage)d1.actor);
				addToDo("removeProjectileFast",(MaImage)d2.actor);
				((NeProjectile)d1.actor).force=-1;
				((NeProjectile)d2.actor).force=-1;
				c.setEnabled(false);
				
			}
			
			
			if (
			d2.type==NeElementType.Monster
			|| d2.type==NeElementType.MonsterLegs
			|| d2.type==NeElementType.MonsterTop
			|| d2.type==NeElementType.MonsterProjectile
			|| d2.type==NeElementType.Collectable
			|| d2.type==NeElementType.OneWayWall
			)
			{
				c.setEnabled(false);
				return true;
				
			}
			else
			{
				addToDo("removeProjectileFast",(MaImage)d1.actor);
				return true;
			}
	
		}
		else if  (d1.type==NeElementType.CharacterProjectile)
		{
			if  (d2.type==NeElementType.Coin
				 || d2.type==NeElementType.Collectable )
			{
				NeActor coin=((NeActor)d2.actor);

				if  (coin.nucleus==null  || !coin.nucleus.isDynamic())
				{
					c.setEnabled(false);
					return true;
				}
			}
			else if (d2.type==NeElementType.MonsterProjectile)
			{
				addToDo("removeProjectileFast",(MaImage)d1.actor);
				addToDo("removeProjectileFast",(MaImage)d2.actor);
				((NeProjectile)d1.actor).force=-1;
				((NeProjectile)d2.actor).force=-1;
				c.setEnabled(false);
				
			}
			else  if  (d2.type==NeElementType.Character
				|| d2.type==NeElementType.CharacterLegs
				|| d2.type==NeElementType.CharacterTop
				|| d2.type==NeElementType.OneWayWall
				|| d2.type==NeElementType.CharacterProjectile)
			{
				c.setEnabled(false);
				return true;
			}
			else  if  (d2.type==NeElementType.MonsterBarrier   || d2.type==NeElementType.Arrow
					||  d2.type==NeElementType.ArrowDouble )
			{
				c.setEnabled(false);
				return true;
				
			}
			else if (
				d2.type==NeElementType.Monster
			   	  || d2.type==NeElementType.MonsterLegs
			   	 || d2.type==NeElementType.MonsterTop
			   )
			{
				// A force of -1 marks a spent projectile, so one shot can damage a monster only
				// once even if several of its contacts are reported.
				if  (((NeProjectile)d1.actor).force>-1)
				{
					NeMonster m=(NeMonster)d2.actor;
					
					if (m.properties.contains(NeProperty.HitResistant))
					{
						addToDo("removeProjectileFast",(MaImage)d1.actor);
						return true;
					}
					else
						monsterAttacked(m,((NeProjectile)d1.actor).force,elements.characters.get(d1.value));
					
					addToDo("removeProjectile",(MaImage)d1.actor);
					((NeProjectile)d1.actor).force=-1;
				}
				return true;
			}
	        else  if  (d2.type==NeElementType.Object)
            {
        		if (((NeObject)d2.actor).properties.contains(NeProperty.Transparent))
	        	{
	        		c.setEnabled(false);
					return true;
	        	}
				((NeObject)d2.actor).hitBy((NeProjectile)d1.actor);
        		if (((NeObject)d2.actor).properties.contains(NeProperty.SemiTransparent))
	        	{
	        		c.setEnabled(false);
					return true;
	        	}
            	addToDo("removeProjectile",(MaImage)d1.actor);
				((NeProjectile)d1.actor).force=-1;
                return true;
            }
            else  if  (d2.type==NeElementType.Block)
            {
            	NeBlock b=(NeBlock)d2.actor;
            	
            	// Only hitable block types are pricked and give a normal removal; other blocks
            	// remove the projectile fast.
            	if  (b.blocktype==NeBlockType.Hitable || b.blocktype==NeBlockType.HitableTransparent
            			|| b.blocktype==NeBlockType.JumpOnHitable || b.blocktype==NeBlockType.DownHeadHitable
            		)
            	{
            		blockPrick(b);
            	    addToDo("removeProjectile",(MaImage)d1.actor);
					((NeProjectile)d1.actor).force=-1;
            	}
            	else
            	    addToDo("removeProjectileFast",(MaImage)d1.actor);
            
                return true;
            }
			else if  (d2.isWallForProjectile())
	
			{
				// A wall for a projectile gets the slow removal; anything not matched above gets
				// the fast one.
				addToDo("removeProjectileSlow",(MaImage)d1.actor);

				return true;
			}
			else
			{
				addToDo("removeProjectileFast",(MaImage)d1.actor);
	
				return true;
			}
	
		}
		
		return false;
	}
	
	@Override
	public void newtonContactBegin(Contact c)
	{
		Fixture f1=c.getFixtureA();
		Fixture f2=c.getFixtureB();
		// Unlike newtonPreSolve, there is no null check on the user data here, so every body that
		// can touch another must carry an NeElementData or the type checks below throw.
		Body b1=c.getFixtureA().getBody();
		Body b2=c.getFixtureB().getBody();
		NeElementData d1=(NeElementData)b1.getUserData();
		NeElementData d2=(NeElementData)b2.getUserData();
		
		
		if (d1.type==NeElementType.Transparent || d2.type==NeElementType.Transparent)
		{
			c.setEnabled(false);
			return;
		}
		
		if (d1.type==NeElementType.Character)
        {
            characterContactBegins(d1,f1,d2);
        }
		else if (d2.type==NeElementType.Character)
        {
            characterContactBegins(d2,f2,d1);
        }
		if (d1.type==NeElementType.Monster)
        {
			monsterContactBegins(d1,f1,d2);
        } 
		else if (d2.type==NeElementType.Monster)
        {
			monsterContactBegins(d2,f2,d1);
        }
		
		
		
		if (d1.type==NeElementType.CharacterLegs)
        {
            characterContactLegsBegins(d1,f1,d2,c);
        } 
		else if (d2.type==NeElementType.CharacterLegs)
        {
            // When the legs are on fixture B, f1 (fixture A) is passed, not f2;
            // characterContactLegsBegins receives the other body's fixture in that case.
            characterContactLegsBegins(d2,f1,d1,c);
        } 
		
		if (d1.type==NeElementType.Arrow 
		|| d1.type==NeElementType.ArrowDouble
		|| d1.type==NeElementType.ArrowCurve
		|| d1.type==NeElementType.ArrowDoubleStop
		|| d1.type==NeElementType.ArrowEye
		|| d1.type==NeElementType.ArrowField
		|| d1.type==NeElementType.ArrowRound
		|| d1.type==NeElementType.ArrowStop
		|| d1.type==NeElementType.ArrowStopStop
		|| d1.type==NeElementType.ArrowX2
		|| d1.type==NeElementType.ArrowX3
		|| d1.type==NeElementType.ArrowX4
		|| d1.type==NeElementType.ArrowIgnore
		|| d1.type==NeElementType.ArrowD2
		|| d1.type==NeElementType.ArrowD3
		|| d1.type==NeElementType.ArrowD4
        )
        {             
            
			arrowContactBegins(d1,f1,d2,c);
       } else if  (d2.type==NeElementType.Arrow 
		   || d2.type==NeElementType.ArrowDouble
		   || d2.type==NeElementType.ArrowCurve
		   || d2.type==NeElementType.ArrowDoubleStop
		   || d2.type==NeElementType.ArrowEye
		   || d2.type==NeElementType.ArrowField
		   || d2.type==NeElementType.ArrowRound
		   || d2.type==NeElementType.ArrowStop
		   || d2.type==NeElementType.ArrowStopStop
		   || d2.type==NeElementType.ArrowX2
		   || d2.type==NeElementType.ArrowX3
		   || d2.type==NeElementType.ArrowX4
		   || d2.type==NeElementType.ArrowIgnore
		   || d2.type==NeElementType.ArrowD2
		   || d2.type==NeElementType.ArrowD3
		   || d2.type==NeElementType.ArrowD4
       )
       {      
			 // As with the legs call, f1 is passed even though the arrow data is d2.
			 arrowContactBegins(d2,f1,d1,c);
       }
		
	}
	
}
