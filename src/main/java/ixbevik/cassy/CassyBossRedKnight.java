/*
 * Runs a knight boss on each frame. It refreshes the health bar, shows a 300 by 300 redfield image
 * beside the knight while it blinks red, and reacts to a hit on the frame where blinking equals 5.
 * A head hit or a lethal hit plays an armor sound; a surviving head hit also plays a random voice
 * line and raises attackTop for at least 40 frames, while any other hit heals one point. Falling
 * health moves phase from 0 to 1 to 2, which raises speed and adds periodic jumps. dash() runs
 * first, and walking and jumping happen only when it returns false.
 */
package ixbevik.cassy;

import ixbevik.lib.MaApp;
import ixbevik.lib.MaHelper;
import ixbevik.lib.MaImage;
import ixbevik.lib.MaPhys;
import ixbevik.lib.simple.MsiStatus;
import ixbevik.newton.NeMonster;
import ixbevik.newton.NeNucleusWheeled;
import ixbevik.newton.NePlatformerGame;
import ixbevik.newton.NeSoundType;

public class CassyBossRedKnight extends NeMotionBoss
{
	
	int counter=0;
	int phase=0;
	long resume=0;
	float vy=0;
	float vx=0;
	MaImage field;
	
	public CassyBossRedKnight()
	{
		super();
		
	}
	
	@Override public void init()
	{
		super.init();
		this.monster = (NeMonster) actor;
		this.frequency = 60;
		phase=0;
		counter=0;
		
		field=null;
	}
	
	int attackTopTime=0;
	
	@Override
	public void update(final NePlatformerGame game)
	{
		if(monster==null) return;
		monsterBarUpdate((CassyGame)game);
		
		if(monster.isDead())
		{
			// Pushed on every frame while dead, because update keeps running after death.
			monster.animated.pushAnimation("die", false, false, 12);
		}
		
		// Created on the first update and then reused; init() clears it, so a restarted boss gets
		// a new one.
		if(field==null)
		{
			field= game.addElement(game.grLevel, new MaImage(), "redfield", 0, 0, false);
			field.setVisible(false);
			field.setWidth(300);
			field.setHeight(300);
		}
		
		if(monster.blinking>0 && monster.blinkred>0)
		{
			if(monster.attackedOnHead) monster.getColor().r=0;
			field.setVisible(true);
			field.setX(monster.getX()-50);
			field.setY(monster.getY()+20);
		}
		else
		{
			field.setVisible(false);
		}
		
		// Handled only on the frame whose blinking value is 5, so each hit is acted on at a single
		// point of its blink.
		if(monster.blinking==5)
		{
			if(monster.attackedOnHead || monster.health<=0)
			{
				MaApp.playSound("armor2.ogg", 0.5f);
				if(monster.health>0)
				{
				
					int rand = MaHelper.rand(0,3);
					switch (rand)
					{
						case 0:MaApp.playSound("bad-thathurts.ogg",0.5f);break;
						case 1:MaApp.playSound("bad-stopit.ogg",		0.5f);break;
						case 2:MaApp.playSound("bad-ouch.ogg",			0.5f);break;
						case 3:MaApp.playSound("bad-myhead.ogg",		0.5f);break;
					}
				
					monster.animated.pushAnimation("topattack", false, false, 11);
					monster.queueDefaultAnimation();
					monster.attackTop = 1;
					attackTopTime =40;
				}
			}
			else
			{
				// hits not landing on the head heal the knight
				monster.health+=1;
			}
		}
		
		// attackTop is cleared once the 40-frame countdown is over and the topattack animation has
		// finished. Dropping attackTopTime to -1 keeps this from running again until the next head
		// hit.
		if(attackTopTime>0) attackTopTime--;
		
		
		if(attackTopTime==0 && monster.animated.isAnimationFinished())
		{
			monster.attackTop=0;
			attackTopTime--;
		}
		
		// Each threshold fires once because of its phase check, so speed ends at 1.2 × 1.5 = 1.8
		// times its start. A hit that takes health from 10 to 4 runs both steps in the same frame.
		if(monster.health<10 && phase==0)
		{
			phase=1; speed *=1.2;
		}
		
		if(monster.health<5 && phase==1)
		{
			phase=2; speed *=1.5;
		}
		
		counter++;
		
		// counter is at least 1 here, so the knight turns to the player only on its first nine
		// updates.
		if(counter<10)
		flipToCharacter(game);
		
		// Every 480 frames (counter 1, 481, …), once health is below 14, directionX is 1 when the
		// knight is right of the player and -1 otherwise; jump() turns 1 into a leftward push
		// toward the player.
		if(monster.health<14 && counter % 480 == 1 ) 
		{	
			if(monster.getCenterX()>game.elements.characters.get(0).getCenterX()) directionX=1;
			else if(monster.getCenterX()<=game.elements.characters.get(0).getCenterX()) directionX=-1;
		}
		
		if(!dash(game, true))
		{
			// Phase 2 jumps every 120 frames, phase 1 every 240, and phase 0 never jumps.
			if(phase==2 && counter % 120 == 5 ) 
			{
				jump(game, false, 5,5);
			}
			else if(phase==1 && counter % 240 == 5 ) 
			{
				jump(game, false, 6,6);
			}
			
			
			walk(game);
			
			if(counter % 160 == 0 && game.elements.smartcamera.onScreen(actor)) MaApp.playSound("armor.ogg",0.3f);
			
			
		}
	}
	
	@Override
	public void jump(final NePlatformerGame game, boolean onSight, float speedx, float speedy )
	{
		
		// The horizontal push points against directionX. Both axes scale by 20, MaPhys.multiplier
		// and speed, so jump(game, false, 5, 5) gives 100 · multiplier · speed on each axis.
		if(directionX > 0 ) actor.doFirstJump(-20*MaPhys.multiplier*speed*speedx, 20*MaPhys.multiplier*speed*speedy);
		else actor.doFirstJump(20*MaPhys.multiplier*speed*speedx, 20*MaPhys.multiplier*speed*speedy )	;
		
		if ( actor.animated != null)
		{
			actor.animated.pushAnimation ( "jump", false, false );
			actor.animated.pushAnimation ( "stand", true, true );
		}
		game.playSound(NeSoundType.MonsterJump, monster );
		
	}
	
	@Override
	public boolean dash(final NePlatformerGame game, boolean onSight )
	{
		
		if(actor instanceof NeMonster)
		{
			if(game.state.status == MsiStatus.FinishedSuccess) return true;
			
			NeMonster monster = (NeMonster) actor;
			if(monster.isDead()) return true;
			
			if(!game.elements.smartcamera.onScreen(actor)) return false;
			
			// With onSight set, the player must be within four knight widths, and the knight's
			// centre Y minus the player's must lie between -150 and 50. Without onSight, every
			// on-screen frame passes this test.
			if( !onSight || (actor.dstc(game.elements.characters.get(0))<actor.getWidth()*4 && Math.abs(actor.getCenterY()-game.elements.characters.get(0).getCenterY()+50)<100)) 
			{
				if( onSight )
				{
					game.elements.stats.seen++;
				}
				flipToCharacter(game);
				// helper counts consecutive in-range frames and is reset when the player is out of
				// range, so with onSight the attack starts only after more than 20 such frames.
				helper += 1 ;
				
				if( helper > 20 || !onSight)
				{
					if ( actor.nucleus instanceof NeNucleusWheeled )
					{
						NeNucleusWheeled wheeled = (NeNucleusWheeled) actor.nucleus;
						if ( wheeled.wheel == null ) return true;
						
							if( monster.animated.skeleton.getFlipX() )wheeled.wheel.setAngularVelocity(1 * speedx * 3.14f ) ;// no idea why :(
							else wheeled.wheel.setAngularVelocity(-1 * speedx * 3.14f ) ;// no idea why :(
							
							if ( monster.animated != null) 
							{
								monster.animated.pushAnimation ( "attack", false, true );
							}
							
							game.playSound(NeSoundType.MonsterAttack, monster.getName() );
							return true;
					}
				}
			}
			else
			{
				helper = 0;
				if ( monster.animated != null)
				{
					monster.animated.pushAnimation ( "stand", false, true );
					
					if ( actor.nucleus instanceof NeNucleusWheeled )
					{
						NeNucleusWheeled wheeled = (NeNucleusWheeled) actor.nucleus;
						// Out of range, the wheel's spin is halved on every frame, so the dash
						// fades out rather than stopping at once; this happens only when the
						// monster is animated.
						if ( wheeled.wheel !=null) wheeled.wheel.setAngularVelocity ( wheeled.wheel.getAngularVelocity()/2); 
					}
					
				}
			}
		}
		return false;
	}
}
