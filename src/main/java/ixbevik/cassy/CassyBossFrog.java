/*
 * Moves a frog boss as a kinematic, gravity-free body whose velocity is set on every frame.
 * update() moves resume past any frames skipped between calls, then runs the night pattern on
 * level 18 and the normal pattern otherwise. Both patterns advance phase when game.frame reaches
 * resume. Odd phases move the boss for 120 frames, and even phases hold still and shoot, then set
 * resume 360 frames ahead. On death each box4 object gets position 1.
 */
package ixbevik.cassy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.physics.box2d.BodyDef;

import ixbevik.lib.MaApp;
import ixbevik.lib.MaImage;
import ixbevik.lib.MaPhys;
import ixbevik.newton.NeMonster;
import ixbevik.newton.NeObject;
import ixbevik.newton.NePlatformerGame;
import ixbevik.newton.NeProperty;

public class CassyBossFrog extends NeMotionBoss
{
	
	/**
	 * Counts shoot animations begun in even phases; once it is above 20, shooting stops and the
	 * eat step schedules the next phase.
	 */
	int shooting=0;
	
	int phase=0;
	long resume=0;
	
	public CassyBossFrog()
	{
		super();	
		
	}
	
	@Override public void init()
	{
		super.init();
		this.monster = (NeMonster) actor;
		this.frequency = 60;
		phase = 0;
		
		this.monster.nucleus.body.setType(BodyDef.BodyType.KinematicBody);
		this.monster.nucleus.body.setGravityScale(0);
		vy=0;
		vx=0;
	}

	float vy=0;
	
	public void moveTypeNormal(final NePlatformerGame game)
	{
		if(monster.isDead() )
		{
			// The normal cycle wraps after 3, so phase 4 only marks that the boxes were already
			// moved, which keeps this loop to a single run.
			if(phase == 4) return;
			else
			{
				//move boxes
				for(NeObject o : game.elements.objects)
				{
					if(o.getName().startsWith("box4"))
					{
						o.variables.put("position",1);
					}
				}
				
				phase=4;
				return;
			}
			
		}
		
		flipToCharacter(game);
		if ( monster.properties.contains(NeProperty.HasSomethingAttached ) )
		{
			MaImage attachable = (MaImage) monster.variables.get("attached");
			attachable.setVisible ( false );
		}
		
			// This is an exact match, so update() must shift resume over skipped frames. Example:
			// at frame 1000 phase 0 becomes 1, with vy 100 and resume 1120; at frame 1120 phase 2
			// stops the boss and leaves resume behind game.frame.
			if(game.frame == resume)
			{
				shooting=0;
				MaApp.playSound("frog2.ogg");
				
				phase++;
				if(phase>3) phase=0;
				
				if(phase==1)
				{
					resume=game.frame+120;
					vy=100;
				}
				else if(phase==3)
				{
					resume=game.frame+120;
					vy=-100;
				}
				else vy=0;
				
			}
			
			if(monster.nucleus!= null && monster.nucleus.body!=null) monster.nucleus.body.setLinearVelocity ( 0, vy/MaPhys.multiplier );
		
		// Runs once per even phase: the new resume lies ahead of game.frame, so this test fails
		// until the next phase starts.
		if((phase==0 || phase==2) && shooting>20 && resume < game.frame){
			MaApp.playSound("frog1.ogg");
			this.monster.animated.pushAnimation("eat", false, false);
			this.monster.animated.pushAnimation("stand", true, true);
			
			resume = game.frame+6*60;
			
		}
		
		
		
		if(shooting <= 20)
		{
			shoot(game, false);
			shot++;
			shot %=4;
			
			Gdx.app.log("test", "shot:"+shot);
			
			// Fires when game.frame % 60 is 56, so an even phase spends about 21 times 60 frames
			// shooting before shooting passes 20.
			if(game.frame % this.frequency == this.frequency-4)
			{
				
				if(phase==0 || phase==2) shooting++;
				this.monster.animated.pushAnimation("shoot", false, false);
				
				this.monster.animated.pushAnimation("stand", true, true);
			}
		}
	}
	int shot=0;
	float vx;
	public void moveTypeNight(final NePlatformerGame game)
	{
		if(monster.isDead() )
		{
			// Plays the role phase 4 has in the normal pattern, because the night cycle wraps
			// after 7.
			if(phase == 8) return;
			else
			{
				//move boxes
				for(NeObject o : game.elements.objects)
				{
					if(o.getName().startsWith("box4"))
					{
						o.variables.put("position",1);
					}
				}
				
				phase=8;
				return;
			}
			
		}
		
		flipToCharacter(game);
		if ( monster.properties.contains(NeProperty.HasSomethingAttached ) )
		{
			MaImage attachable = (MaImage) monster.variables.get("attached");
			attachable.setVisible ( false );
		}
		
		Gdx.app.log("test", "phase:"+phase);
		
			if(game.frame == resume)
			{
				Gdx.app.log("test", "RESUME");
				shooting=0;
				
				phase++;
				if(phase>7) phase=0;
				
				vx=0;
				
				if(phase==1)
				{
					resume=game.frame+120;
					vy=0;vx=-400;
				}
				else if(phase==3)
				{
					resume=game.frame+120;
					vy=160;vx=0;
				}
				else if(phase==5)
				{
					resume=game.frame+120;
					vy=0;vx=+400;
				}
				else if(phase==7)
				{
					resume=game.frame+120;
					vy=-160;vx=0;
				}
				
				else vy=0;
				
			}
			
			if(monster.nucleus!= null && monster.nucleus.body!=null) monster.nucleus.body.setLinearVelocity ( vx/MaPhys.multiplier, vy/MaPhys.multiplier );
		
		if((phase==0 || phase==2 || phase==4 || phase==6) && shooting>20 && resume < game.frame){
			this.monster.animated.pushAnimation("eat", false, false);
			this.monster.animated.pushAnimation("stand", true, true);
			
			resume = game.frame+6*60;
			
		}
		
		
		
		if(shooting <= 20)
		{
			shoot(game, false);
			
			
			if(game.frame % this.frequency == this.frequency-4)
			{
				
				if(phase==0 || phase==2 || phase==4 || phase==6) shooting++;
				this.monster.animated.pushAnimation("shoot", false, false);
				
				this.monster.animated.pushAnimation("stand", true, true);
			}
		}
	}
	
	long lastFrame=-1;

	@Override
	public void update(final NePlatformerGame game)
	{
		
		monsterBarUpdate((CassyGame)game);
		// The level's frame counter runs on while this motion is not updated (a pause): its
		// phase waits those frames out.
		if(lastFrame!=-1) resume+=game.frame-lastFrame-1;
		lastFrame=game.frame;
		
		if(game.state.level != 18)
		moveTypeNormal(game);
		else moveTypeNight(game);
	}
}
