/*
 * Moves a worm boss as a kinematic, gravity-free body with its wheel disabled. A phase state
 * machine sets vx and vy on each frame, and the body's velocity is 300 times these divided by
 * MaPhys.multiplier. Each round goes down, pauses, climbs back up, then moves sideways or follows
 * the player.
 */
package ixbevik.cassy;

import com.badlogic.gdx.physics.box2d.BodyDef;

import ixbevik.lib.MaApp;
import ixbevik.lib.MaImage;
import ixbevik.lib.MaPhys;
import ixbevik.newton.NeMonster;
import ixbevik.newton.NeNucleusWheeled;
import ixbevik.newton.NePlatformerGame;
import ixbevik.newton.NeProperty;

public class CassyBossWorm extends NeMotionBoss
{
	public int phase=0;
	int subphase=0;
	float speed=1;
	
	float vx=0;
	float vy=0;
	int r=0;
	
	public CassyBossWorm()
	{
		super();
		
	}
	
	@Override public void init()
	{
		super.init();
		this.monster = (NeMonster) actor;
		this.frequency = 30;
		phase=-1;
		oldphase=-1;
		speed=1;
		
		this.monster.nucleus.body.setType(BodyDef.BodyType.KinematicBody);
		this.monster.nucleus.body.setGravityScale(0);
		
		NeNucleusWheeled wheel = (NeNucleusWheeled) monster.nucleus;
		wheel.disableWheel();
		
		vx=0; vy=0; r=0;
		
	}
	
	int oldphase=-1;
	
	public void moveTypeNormal(final NePlatformerGame game)
	{
		// Compares against the phase left by the previous call, so fire2.ogg plays on the frame
		// after a change.
		if(oldphase!=phase) MaApp.playSound("fire2.ogg");
		oldphase=phase;
		
		if(monster.isDead() )
		{
			// The early return skips setting the velocity, so the body keeps its last velocity.
			if( phase >0 ) phase=-2;
			
			return;
		}
		

		if(phase==0)
		{
			r++;
			if(r>120)
			{
				vx=0;vy=1;
				phase=1;
			}
		}
		else if(phase==1)
		{
			vx=0;vy=1;
			if(monster.getY()>765)
			{
				phase=2;r=0;
			}
			else if(monster.getY()>300) {vx=0;vy=2;}
		}
		else if(phase==2)
		{
			vx=0;vy=0;r+=5;
			// r rises by 5 per frame from 0, so the pause lasts 35 frames, ending at r = 175.
			if(r>170) phase=3;
			
		}
		else if(phase==3)
		{
			r=180;
			vx=0;vy=-2;
			if(monster.getY()< -31)
			{
				phase =4;
				// subphase picks the next move: 1 to 3 travel sideways to fixed x limits, 4 to 9
				// follow the player, and 10 wraps back to 1.
				subphase++;
			}
		}
		else if(phase==4)
		{
			vy=0;
			if(subphase==1)
			{
				vx=-1;vy=0;
				if(monster.getX()<2000) phase=1;
			}
			else if(subphase==2)
			{
				vx=1;vy=0;
				if(monster.getX()>2500) phase=1;
			}
			else if(subphase==3)
			{
				vx=1;vy=0;
				if(monster.getX()>2800) phase=1;
				r=0;
			}
			else if(subphase<10)
			{
				// r comes in at 180 from the climb, so following lasts 181 frames; the worm moves
				// only while the player's centre is more than 60 away.
				r++;
				vy=0;
				
				if(monster.getCenterX()>game.elements.characters.get(0).getCenterX()+60) vx=-1;
				else if(monster.getCenterX()<game.elements.characters.get(0).getCenterX()-60) vx=1;

				if(r>360) phase=1;
				
			}
			else
			{
				subphase=1;
			}
		}
		
		if ( monster.properties.contains(NeProperty.HasSomethingAttached ) )
		{
			MaImage attachable = (MaImage) monster.variables.get("attached");
			attachable.setVisible ( false );
		}
		

		monster.nucleus.body.setLinearVelocity(300*vx/MaPhys.multiplier,300*vy/MaPhys.multiplier);
		
		monster.updateNucleus();
	}
	
	
	
	@Override
	public void update(final NePlatformerGame game)
	{
		
		monsterBarUpdate((CassyGame)game);
		moveTypeNormal(game);
	}
}
