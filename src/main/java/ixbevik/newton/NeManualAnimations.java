/*
 * Named animation presets that attach looping scene2d actions to a NeActorPlus and, for several
 * presets, to the child images of that actor cast to NeObject. animate compares this to each
 * constant in turn and runs the first matching branch; Static and Leaves match none and add
 * nothing. Most branches build a forever loop, often behind a random start delay so actors using
 * the same preset drift out of step. Target angles, positions and sizes are read from the actor
 * when animate runs, so the loops replay those captured values.
 */
package ixbevik.newton;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import ixbevik.lib.ActionMoveCircular;
import ixbevik.lib.MaActions;
import ixbevik.lib.MaHelper;
import ixbevik.lib.MaImage;

public enum NeManualAnimations {
	Static,
	Collect,
	DiamondRotate,
	HorizontalSqueeze,
	HorizontalSqueezeWithSwirl,
	ScalePulse,
	SwirlRotate,
	//emitting bubbles from the child images
	VaporWithBubbles,
	FireWithBubbles,
	SimpleBush,
	SimpleRound,
	SimpleRound2,
	SimpleGrass,
	SimpleSway,
	SimplePulse,
	SimpleLamp,
	PulsingLight,
	AlphaPulse,
	AspectPulse,
	SimpleButterfly,
	SimpleFish,
	Leaves,
	Frames4Normal,

	RotateFast,	MaterialWindUpDown;
	/**
	 * One vector per constant, so every call on the same constant overwrites it; it only carries
	 * an offset between a set and the next read within one call.
	 */
	Vector2 helper=new Vector2(0,0);
	/**
	 * Only Frames4Normal reports frames, matching the four region keys its animate branch reads.
	 */
	public int frameNumber(){
		if(this == Frames4Normal )
			return 4; 
		else
			return 0;
	}
	public void animate(final NeActorPlus main){ 
 
		// Expects TextureRegions under "region0" to "region3" in main.variables; they are fetched
		// once here, so replacing them later does not change the running loop.
		if(this == Frames4Normal){
			//TODO: this isn't generic. Number of images fixed as 4. 
		 
			final int delay=8;
			// After a random start of 1 to 30, shows each region for delay (8) in turn and
			// repeats, so one full cycle lasts 32.
			main.addAction( Actions.sequence(
					Actions .sequence( 
							Actions.delay(MaHelper.rand(1, 30),
									Actions.forever(
											Actions.sequence( 
													
													MaActions.swapRegion((TextureRegion)main.variables.get("region0")),
													Actions.delay(delay), 
													
													MaActions.swapRegion((TextureRegion)main.variables.get("region1")),
													Actions.delay(delay), 
													
													MaActions.swapRegion((TextureRegion)main.variables.get("region2")),
													Actions.delay(delay), 
													
													MaActions.swapRegion((TextureRegion)main.variables.get("region3")),
													Actions.delay(delay)  
													
											)
											)))));
														
		}
		else if(this == MaterialWindUpDown){
			// With the origin on the top edge, the scale from 1 to 1.1 in y stretches the actor
			// down while its top stays put.
			main.setOriginY(main.getHeight()); 
			main.addAction( Actions.sequence(
					Actions .forever(
							Actions.sequence(
									Actions.scaleTo(1,1,64),
									Actions.scaleTo(1,1.1f,64)
									))));
		}
		else if(this == RotateFast){
			// One full turn every 180, repeated forever.
			main.addAction( Actions.sequence(
					Actions .forever(
							Actions.sequence(
									Actions.rotateBy(-360,180) 
									))));
			//rotation comes from the action, not from the physics body
			main.followPhysicsRotation=false;
		}
		else
		if(this == PulsingLight){
			// This and the next addAction run side by side; both have a period of 64+64=128, so
			// fading and growing stay in step.
			main.addAction( Actions.sequence(
					Actions .forever(
							Actions.sequence(
									Actions.alpha(.1f, 64),
									Actions.alpha(.25f, 64)
									))));
			main.addAction( Actions.sequence(
					Actions .forever(
							Actions.sequence(
									Actions.scaleTo(1,1,64),
									Actions.scaleTo(1.2f,1.2f,64) 
									))));
		}
		else
		
		if(this==SimpleLamp){
			// Origin on the top edge, so the lamp swings from its top like a pendulum.
			main.setOriginY(main.getHeight()); 
			final float speed=.13f;
			// Swings to 4 degrees either side of the rotation captured now, each leg 16/.13, about
			// 123.
			main.addAction( Actions.sequence(
					Actions.sequence( 
							Actions.delay(MaHelper.rand(1, 30),
									Actions.forever(
											Actions.sequence( 
													Actions.rotateTo(main.getRotation()-4,16/speed,Interpolation.pow2Out),
													Actions.rotateTo(main.getRotation()+4,16/speed,Interpolation.pow2Out) 
											)))
					))); 
		}	else
		if(this==AlphaPulse){
			NeCommonAnimations.alphapulse(main,1f,0);
			
		}
		else
		if(this==Collect){
			// Here main must be a NeObject, or the cast on the next line throws.
			NeCommonAnimations.collect(main);
			for(MaImage im:((NeObject)main).images){
				NeCommonAnimations.collect(im);
			}
		}
		else
		if(this == DiamondRotate){
			//TODO: and maybe angle to rotate 
			NeCommonAnimations.rotatex(main);
			// Only the first image (i==0) gets halfpulse; the rest stay still.
			int i=0;
			for(MaImage im:((NeObject)main).images){
				if(i==0)
				NeCommonAnimations.halfpulse(im);
				i++;
			}
		}	else			
		if(this==ScalePulse){
			// main gets collect while each image gets scalepulse.
			NeCommonAnimations.collect(main);
			for(MaImage im:((NeObject)main).images){
				NeCommonAnimations.scalepulse(im);
			}
		}	else
		if(this==SimplePulse){ 
			NeCommonAnimations.simplepulse(main);
		}
		else
		if(this==AspectPulse){
			NeCommonAnimations.aspectpulse(main);
		}
		else
		if(this == SwirlRotate){
			// main scale-pulses; each non-null image half-pulses.
			NeCommonAnimations.scalepulse(main);
			int i=0;
			for(MaImage im:((NeObject)main).images){
				if(im!=null)
				NeCommonAnimations.halfpulse(im);
				i++;
			}
		}		
		else 
		
		if(this==VaporWithBubbles){
			((NeObject)main).positionAccordingly=false;
			// Height captured once and used as the rise distance of every bubble.
			final float height=main.getHeight();
			// Alpha swings between .9 and .5, each leg 26.
			main.addAction(Actions.sequence(
								
					Actions .forever(
							Actions.sequence( 
									
									Actions.alpha(.9f,26), 
									Actions.alpha(.5f,26)
									)   
									)));
			// Runs alongside the alpha loop: stretches to 1.15 tall, then squashes to .95 by .85.
			main.addAction(Actions.sequence(
					
					Actions .forever(
							Actions.sequence( 
									
									Actions.scaleTo(1,1.15f,56), 
									Actions.scaleTo(.95f,.85f,56)
									)   
									)));
			int i=0;
			for(MaImage im:((NeObject)main).images){
				if(im!=null){
					final float speed=.2f;
					// One random delay per bubble, shared by its move, scale and alpha loops so
					// all three start together.
					int rand=MaHelper.rand(20, 400);
					// Bubble hidden during its delay, until the alpha loop raises it.
					im.getColor().a=0;
					//unrotated: rise straight up, otherwise rotate the start position and the path
					if(main.getRotation()==0){
						im.addAction(
								Actions.sequence( 
										Actions.delay(rand), 
										Actions.forever(
												Actions.sequence( 
														Actions.moveTo(im.getX(),im.getY(),0), 
														Actions.moveTo(im.getX(),im.getY()+height*.8f,32/speed)
														
														)	))  ); 
					}else{
						// Rotates the image's offset from main's centre by main's rotation and
						// re-centres it; e.g. offset (10,0) at 90 degrees becomes (0,10).
						helper.set(im.getCenterX()-main.getCenterX(), im.getCenterY()-main.getCenterY()); 
						helper.rotate(main.getRotation());
						
						im.setCenterX(helper.x+main.getCenterX());
						im.setCenterY(helper.y+main.getCenterY());
						
						// Rise vector of 0.8 height, turned the same way; height 50 at 90 degrees
						// gives (-40,0).
						helper.set(0,main.getHeight()*.8f);
						helper.rotate(main.getRotation());
						// im.getX() and getY() are read after the re-centring, so the loop starts
						// from the rotated point.
						im.addAction(
								Actions.sequence( 
										Actions.delay(rand), 
										Actions.forever(
												Actions.sequence( 
														Actions.moveTo(im.getX(),im.getY(),0), 
														Actions.moveTo(im.getX()+helper.x,im.getY()+helper.y,32/speed)
														
														)	))  ); 
					}
				
					// Pops from 0 to full size over 40 (8/.2), holds 120, shrinks over 40: a 200
					// cycle, while each rise takes 160.
					im.addAction(
						Actions.sequence( 
								Actions.delay(rand), 
								Actions.forever(
										Actions.sequence( 
												Actions.scaleTo(0,0,0), 
												Actions.scaleTo(1, 1, 8/speed),
												Actions.scaleTo(1, 1, 24/speed), 
												Actions.scaleTo(0,0,8/speed)
												)	))  ); 
				
 					// Alpha swings between .9 and .4 in legs of 80.
 					im.addAction(
						Actions.sequence( 
								Actions.delay(rand), 
								Actions.forever(
										Actions.sequence( 
												
												Actions.alpha(.9f,16/speed), 
												Actions.alpha(.4f,16/speed)
												)   
												)));
				}
				i++;
			}
		
		}else
		if(this==FireWithBubbles){ 
			((NeObject)main).positionAccordingly=false;
			final float height=main.getHeight();
			
			// Colour swings between a red tint at .9 alpha and plain white, each leg 56.
			main.addAction(Actions.sequence(
					 
					Actions .forever(
							Actions.sequence( 
									Actions.color(new Color(1,0,0,.9f),56), 
									Actions.color(new Color(1,1,1,1),56)
									)   
									)));
			
			main.addAction(Actions.sequence(
					 
					Actions .forever(
							Actions.sequence( 
									
									Actions.scaleTo(1,1.15f,56), 
									Actions.scaleTo(.95f,.85f,56)
									)   
									)));
			int i=0;
			for(MaImage im:((NeObject)main).images){
				if(im!=null){
					final float speed=.2f;
					int rand=MaHelper.rand(20, 400);
					im.getColor().a=0;
					// Bubbles start one height above their place and rise to 1.8 heights, a rise
					// of 0.8 height in 160; rotation is not applied.
					im.addAction(
								Actions.sequence( 
										Actions.delay(rand), 
										Actions.forever(
												Actions.sequence( 
														Actions.moveTo(im.getX(),im.getY()+height,0), 
														Actions.moveTo(im.getX(),im.getY()+height*1.8f,32/speed)
														
														)	))  ); 
					
					im.addAction(
						Actions.sequence( 
								Actions.delay(rand), 
								Actions.forever(
										Actions.sequence( 
												Actions.scaleTo(0,0,0), 
												Actions.scaleTo(1, 1, 8/speed),
												Actions.scaleTo(1, 1, 24/speed), 
												Actions.scaleTo(0,0,8/speed)
												)	))  ); 
				
					// Fainter than vapour: alpha between .1 and .6.
					im.addAction(
						Actions.sequence( 
								Actions.delay(rand), 
								Actions.forever(
										Actions.sequence( 
												Actions.alpha(.1f,16/speed), 
												Actions.alpha(.6f,16/speed)
												)   
												)));
			
				}i++;
			}
		}
		else if(this== SimpleBush){
			// Scale breathes between 1.05 and .95, each leg 16/.33, about 48.5.
			final float speed=.33f;
			main.addAction(Actions.sequence( 
							Actions .forever(
									Actions.sequence( 
											Actions.scaleTo(1.05f,1.05f,16/speed), 
											Actions.scaleTo(.95f,.95f,16/speed)
											)   
											)));
		}
		else if(this== SimpleGrass){
			// Origin on the bottom edge, so the grass bends at its root, 10 degrees either way,
			// legs of about 69.6.
			main.setOriginY(0);
			final float speed=.23f;
			main.addAction( Actions.sequence(
					Actions.sequence( 
							Actions.delay(MaHelper.rand(1, 30),
									Actions.forever(
											Actions.sequence( 
													Actions.rotateTo(main.getRotation()-10,16/speed,Interpolation.pow2Out),
													Actions.rotateTo(main.getRotation()+10,16/speed,Interpolation.pow2Out) 
											)))
					))); 
		}
		else if(this== SimpleSway){
			// Same swing as SimpleLamp, but around the existing origin.
			final float speed=.13f;
			main.addAction( Actions.sequence(
					Actions.sequence( 
							Actions.delay(MaHelper.rand(1, 30),
									Actions.forever(
											Actions.sequence( 
													Actions.rotateTo(main.getRotation()-4,16/speed,Interpolation.pow2Out),
													Actions.rotateTo(main.getRotation()+4,16/speed,Interpolation.pow2Out) 
											)))
					))); 
		}
		else if(this == HorizontalSqueeze){
			// Squeezes width to .6 and back, each leg 16/.9, about 17.8.
			final float speed=.9f;
			main.addAction( Actions.sequence( 
								Actions .forever(
								 	Actions.sequence( 
								 			Actions.scaleTo(.6f,1,16/speed),
								 			Actions.scaleTo(1,1,16/speed)
								 			) 
								 			)));
		}
		else if(this == HorizontalSqueezeWithSwirl){
			// Reuses the HorizontalSqueeze branch on the same actor, then half-pulses each
			// non-null image.
			HorizontalSqueeze.animate(main);
			for(MaImage im:((NeObject)main).images){
				if(im!=null)
				NeCommonAnimations.halfpulse(im);
			}
		}
		else if(this == SimpleFish){
			// Squashes height to .8 and back, each leg about 69.6.
			final float speed=.23f;
			main.addAction( Actions.sequence(
					Actions.sequence( 
							Actions.delay(MaHelper.rand(1, 30),
									Actions.forever(
											Actions.sequence( 
													Actions.scaleTo(1,.8f,16/speed,Interpolation.pow2Out),
													Actions.scaleTo(1,1,16/speed,Interpolation.pow2Out) 
											)))
					))); 
		}else if(this == SimpleRound){
			// Two loops in parallel: an immediate scale pulse (1.05 to .85) and a delayed
			// 10-degree sway, both with legs of about 48.5.
			final float speed=.33f;
			main.addAction( Actions.sequence( 
								Actions .forever(
								 	Actions.sequence( 
								 			Actions.scaleTo(1.05f,1.05f,16/speed),
								 			Actions.scaleTo(.85f,.85f,16/speed)
								 			)											
								 			)));
			main.addAction( Actions.sequence(
					Actions.sequence( 
							Actions.delay(MaHelper.rand(1, 30),
									Actions.forever(
											Actions.sequence( 
													Actions.rotateTo(main.getRotation()-10,16/speed,Interpolation.pow2Out),
													Actions.rotateTo(main.getRotation()+10,16/speed,Interpolation.pow2Out) 
											)))
					))); 
			

		} else if(this == SimpleRound2){
			// Only the sway part of SimpleRound.
			final float speed=.33f;
			main.addAction( Actions.sequence(
					Actions.sequence( 
							Actions.delay(MaHelper.rand(1, 30),
									Actions.forever(
											Actions.sequence( 
													Actions.rotateTo(main.getRotation()-10,16/speed,Interpolation.pow2Out),
													Actions.rotateTo(main.getRotation()+10,16/speed,Interpolation.pow2Out) 
											)))
					))); 
			

		}
		else
		if(this== SimpleButterfly){
			final float speed=.63f;
			
			// Wing flap: width to .5 and back, each leg 16/.63, about 25.4.
			main.addAction(Actions.sequence(  
					
								Actions .delay(MaHelper.rand(1, 30),
										
										Actions.forever(
											Actions.sequence(
												Actions.scaleTo(.5f,1,16/speed,Interpolation.pow2Out), 
												Actions.scaleTo(1,1,16/speed,Interpolation.pow2Out) 
												)
												 
										)) 
							));
			
			// Separate random delay, so flight starts apart from the flap; circles the centre
			// captured now with radius 0.6 of the width.
			main.addAction(Actions.sequence(  
					
						Actions .delay(MaHelper.rand(1, 30),
								
								Actions.forever(
										ActionMoveCircular.actionCircle(
												main.getCenterX(),main.getCenterY(),
												main.getWidth()*.6f,1,false,360) 
							
								)) 
					));
			
		}
	}
}
