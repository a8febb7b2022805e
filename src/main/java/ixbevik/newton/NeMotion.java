/*
 * Drives the per-frame movement and attack behaviour of one game actor according to its
 * NeMotionType. init() reads tuning values from the actor's variables and prepares the physics
 * body for the chosen type. update(game) then runs every frame: it dispatches on the type to
 * walking, flying, jumping, dashing, shooting or chasing logic, and afterwards applies arrow-based
 * steering. The fields directionX, directionOld, helper and directionHelper are shared between
 * these routines and mean different things per type: a facing sign, a frame counter, a launch
 * marker or a reference height. init() must run before update(), because frequency, delay, speedx
 * and speedy are only filled there.
 */
package ixbevik.newton;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import ixbevik.lib.ActionMoveCircular;
import ixbevik.lib.MaHelper;
import ixbevik.lib.MaPhys;
import ixbevik.lib.simple.MaVariables;
import ixbevik.lib.simple.MsiStatus;


public class NeMotion {

	/**
	 * The actor being moved; every routine reads its nucleus body, animation skeleton and
	 * position.
	 */
	public NeActor actor;
	public NeMotionType type;

	boolean fx = false;
	boolean fy = false;

	/**
	 * The kind of arrow currently steering the actor; the steering block at the end of update()
	 * runs only when this is non-null.
	 */
	NeElementType arrowType;
	boolean followsArrows = true;
	/**
	 * Frames spent under the current arrow, incremented once per update while steering is active;
	 * the stop and curve arrow types time themselves from it.
	 */
	public int arrowCount = 0; // for following arrow
	/**
	 * For straight and curved arrows this is a direction vector; for ArrowRound it is used as the
	 * centre point of the circle.
	 */
	Vector2 dirArrows = new Vector2(0,0);
	float dirAngle = 0;
	/**
	 * While true, arrow steering waits until eyeSightPoint lies inside the camera's centre area;
	 * the first time that happens the flag is cleared for good.
	 */
	public boolean onlyWhenInEyeSight = false;
	Vector2 eyeSightPoint = new Vector2(0,0);

	/**
	 * Period in frames for shooting and frequency jumps; an action fires when game.frame %
	 * frequency equals delay, so it must not be zero.
	 */
	public int frequency;
	public int delay;

	public boolean onlyWhenInField = false;

	/**
	 * Scales arrow-steering speed; FlyAway raises it the closer the character gets.
	 */
	public float speedMultiplier = 1;

	public boolean ignoreNext = false;

	/**
	 * When false, flipToCharacter() does nothing, so the actor keeps its facing.
	 */
	public boolean flip = true;
	/**
	 * General frame counter shared by several modes: pause length, jump cooldown, or how long the
	 * character has been in range.
	 */
	public float helper = 0;
    public float speed;

    /**
     * Jump or chase speed factors loaded in init() from "speedx"/"speedy", defaulting to 1.
     */
    protected float speedx;
    protected float speedy;

    /**
     * Per-motion key/value store; FlyAndAttack keeps its "onscreen" flag here.
     */
    public MaVariables variables = new MaVariables();

	// special "delay" values, derived in init()
	public static final int randomDelay = -1;
	public static final int xDelay = -2;
	public static final int antixDelay = -3;
	public static final int yDelay = -4;
	public static final int antiyDelay = -5;


	Vector2 helperVector = new Vector2();

	/**
	 * Current facing or travel sign, normally 1 or -1. jump() reuses it as a frame counter, and
	 * FloatLeftOnSight sets it to 100 as a "launched" marker.
	 */
	public int directionX = -1;
	public int directionY = 0;
	/**
	 * Previous value of directionX, used to detect a turn. The circling modes instead store their
	 * starting Y in it.
	 */
	int directionOld = 0;
	/**
	 * Separate facing sign for walkandjump; it starts at 0, meaning "not yet seeded from
	 * directionX".
	 */
	int directionHelper = 0; // for walkandjump
	
	
	
	Vector2 dir = new Vector2(0,0);

	/**
	 * Turns physics motion into a scripted circle of radius r around the actor's current position.
	 * It advances pending actions by a delta of 100 and clears them, then makes the body static
	 * and stops the actor following physics. Next it adds an endless circular action whose period
	 * is 250/speed; with speed 5 that is 50. Finally it disables the wheel and records the
	 * starting Y, which update() compares against to choose facing.
	 */
	public void initFlyAround(float r)
	{

		if (actor.nucleus!=null)
		{
			actor.act(100);
			actor.clearActions();

			actor.nucleus.setStatic();
			actor.followPhysics = false;
			actor.addAction(Actions.forever(ActionMoveCircular.actionCircle(actor.getX(),actor.getY(), r, 1, false, 250/speed)));			
						
			if (actor.nucleus instanceof NeNucleusWheeled)
			{
				NeNucleusWheeled nw = (NeNucleusWheeled) actor.nucleus;
				if (nw.wheel!=null) nw.wheel.setActive(false);				
			}

			directionOld = (int)actor.getY();

		}

	}


	/**
	 * Loads per-actor settings and configures the body for the motion type; call it once before
	 * update().
	 */
	public void init()
	{
		

		if (actor instanceof NeActorPlus)
		{
			// Settings come only from NeActorPlus variables; other actors keep frequency at 0,
			// which the modulo-based modes cannot use.
			frequency = ((NeActorPlus)actor).variables.getInt("frequency",60);
			delay = ((NeActorPlus)actor).variables.getInt("delay",1);
			float delaystep = ((NeActorPlus)actor).variables.getFloat("delaystep",10);

			if (delay==randomDelay)
			{
				// randomDelay picks a random phase within the period from MaHelper.rand.
				delay = MaHelper.rand(0,frequency-1);
			}
			else if (delay==xDelay)
			{
				// Derives the phase from position so neighbouring actors fire in a staggered wave.
				// For example, x=37, delaystep=10 and frequency=60 give |370 % 60| = 10.
				delay = (int)(Math.abs((actor.getX()*delaystep)%frequency));
			}
			else if (delay==antixDelay)
			{
				delay = (int)(Math.abs((-actor.getX()*delaystep)%frequency));
			}
			else if (delay==yDelay)
			{
				delay = (int)(Math.abs((actor.getY()*delaystep)%frequency));
			}
			else if (delay==antiyDelay)
			{
				delay = (int)(Math.abs((-actor.getY()*delaystep)%frequency));
			}


			flip = ((NeActorPlus)actor).variables.getBoolean("flip",true);
			
			speedx = ((NeActorPlus)actor).variables.getFloat("speedx",1);
			speedy = ((NeActorPlus)actor).variables.getFloat("speedy",1);
		}


		// Each branch prepares the body for one type; types not listed here need no setup.
		if (type==NeMotionType.FloatLeftOnSight)
		{
			// The body stays inactive until update() sees the actor on screen and launches it.
			actor.nucleus.body.setActive(false);
		}
		else if (type==NeMotionType.Swing)
		{
			directionOld = 1;
			// Swing casts to NeActorPlus unchecked, so only such actors may use it. The speed
			// field is reused here as the correction impulse size.
			actor.nucleus.body.setGravityScale(((NeActorPlus)actor).variables.getFloat("swing:gravity",0.4f));
			speed = ((NeActorPlus)actor).variables.getFloat("swing:corrections",1);
		} 
		else if (type==NeMotionType.FlyLeftRight || type==NeMotionType.FlyUpDown)		
		{
			actor.followPhysics = true;

			if (actor.nucleus!=null)
			{
				// Flying types cancel gravity and add damping so the body hovers and slows on its
				// own; the wheel is switched off so it cannot drive the body.
				actor.nucleus.body.setGravityScale(0);
				actor.nucleus.body.setLinearDamping(1);

				if (actor.nucleus instanceof NeNucleusWheeled)
				{
					NeNucleusWheeled nw = (NeNucleusWheeled) actor.nucleus;
					if (nw.wheel!=null) 
					{
						nw.wheel.setActive(false);						
						nw.motor.enableMotor(false);
					}				
				}

			}
		}
		else if (type==NeMotionType.WalkGhost)
		{			
			if (actor instanceof NeMonster)
			{
				NeMonster m = (NeMonster)actor;
				speed = m.variables.getFloat("speedy",speed);
			}

		}
		else if (type==NeMotionType.FlyAroundWiderGhost)
		{
			if (actor instanceof NeMonster)
			{
				NeMonster m = (NeMonster)actor;
				speed = m.variables.getFloat("speedy",speed);
			}
			initFlyAround(50);

		}
		else if (type==NeMotionType.FlyAround)		
		{
			initFlyAround(20);

		}
		else if (type==NeMotionType.FlyAroundWider)		
		{
			initFlyAround(50);
		}
		else if (type==NeMotionType.FlyAndAttack)
		{
			actor.followPhysics = true;
			
			actor.nucleus.body.setGravityScale(0);
			actor.nucleus.body.setLinearDamping(1);

			if (actor.nucleus instanceof NeNucleusWheeled)
			{
				NeNucleusWheeled nw = (NeNucleusWheeled) actor.nucleus;
				if (nw.wheel!=null) nw.wheel.setActive(false);				
			}
			
			// Attack and chase flyers steer themselves, so arrow steering is switched off; FlyAway
			// below keeps it on.
			this.followsArrows=false;
		}
		else if (type==NeMotionType.FlyAway)
		{
			actor.followPhysics = true;
			actor.nucleus.body.setGravityScale(0);
			actor.nucleus.body.setLinearDamping(1);

			if (actor.nucleus instanceof NeNucleusWheeled)
			{
				NeNucleusWheeled nw = (NeNucleusWheeled) actor.nucleus;
				if (nw.wheel!=null) nw.wheel.setActive(false);				
			}
			
			this.followsArrows=true;
		}
		else if (type==NeMotionType.FlyChase)
		{
			actor.followPhysics = true;
			actor.nucleus.body.setGravityScale(0);
			actor.nucleus.body.setLinearDamping(1);
			
			if (actor.nucleus instanceof NeNucleusWheeled)
			{
				NeNucleusWheeled nw = (NeNucleusWheeled) actor.nucleus;
				if (nw.wheel!=null) nw.wheel.setActive(false);				
			}
			
			this.followsArrows=false;
		}
		
	}

	/**
	 * Checks only vertical overlap, ignoring X: true when the character's centre Y lies strictly
	 * between actor.getY()-h/2 and actor.getCenterY()+h. For y=100, h=40 and centreY=120, that is
	 * the open band (80, 160).
	 */
	public boolean isInSight(NeCharacter character, NePlatformerGame game)
	{
		if (
		character.getCenterY() > actor.getY()-actor.getHeight()/2 &&
		character.getCenterY() < actor.getCenterY()+actor.getHeight())
		{
			return true;
		}

		return false;
	}

	public void isReadyToJumpOnSight( NePlatformerGame game)
	{
		if (game.elements.smartcamera.area.contains(actor.getX(),actor.getY()))
		{
			NeCharacter character = game.elements.characters.get(0);
		}
	}

	/**
	 * Drives the ghost's visible/invisible cycle from the monster's blinking counter. At 5 it
	 * becomes invisible, uses the "speedx" speed and jumps the counter to 299. At 30 it is tinted
	 * by cutting green and blue to 0.2. At 1 it becomes visible again, with the "speedy" speed and
	 * normal colour. A health of exactly -1000 marks it dead.
	 */
	public void walkghost(NePlatformerGame game)
	{
		NeMonster m = (NeMonster)actor;

		if (m.health==-1000)
		{
			m.state = NeActorState.Dead;
			return;
		}

		if (m.blinking==5)
		{
			if (m.state!=NeActorState.Invisible)
			{
				actor.animated.pushAnimation("invisible", false, true);
				float s = speedx;
		        speed = m.variables.getFloat("speedx",speed);
				m.state=NeActorState.Invisible;


				game.playSound(NeSoundType.MonsterOff,m.getName());

				m.blinking = 299;
			}
		}
		else if (m.blinking==30)
		{
			m.getColor().g = 0.2f;
			m.getColor().b = 0.2f;
		}
		else if (m.blinking==1)
		{
			actor.animated.pushAnimation("stand", false, true);
			float s = speedx;
	        speed = m.variables.getFloat("speedy",speed);
			m.state=NeActorState.Normal;

			game.playSound(NeSoundType.MonsterOn,m.getName());

			m.getColor().g = 1f;
			m.getColor().b = 1f;
		}

	}



	/**
	 * Fires one projectile on frames where game.frame % frequency == delay, only while the actor
	 * is inside the camera area and alive. With onlyOnSight set, the character must also pass
	 * isInSight(), and each shot counts as a sighting in the stats.
	 */
	public void shoot(NePlatformerGame game, boolean onlyOnSight)
	{


		if (game.elements.smartcamera.area.contains(actor.getX(),actor.getY()))
		{
			NeCharacter character = game.elements.characters.get(0);

			NeActorPlus ap = (NeActorPlus)actor;

			if (actor instanceof NeMonster && ((NeMonster)actor).isDead()) return;

			if (game.frame%frequency==delay && (!onlyOnSight || isInSight(character,  game) ))
			{
				if (onlyOnSight) {
					game.elements.stats.seen++;
				}

				game.playSound(NeSoundType.MonsterShoot, actor.getName());

				// Every projectile property has a default in the actor's variables: size 50,
				// horizontal speed 10, lifetime 140, and so on.
				String projectile = ap.variables.getString("projectile","");
				float size = ap.variables.getFloat("projectile:size",50);
				float shifty = ap.variables.getFloat("projectile:shifty",0);
				float shiftx = ap.variables.getFloat("projectile:shiftx",0);
				float force = ap.variables.getFloat("projectile:force",1);
				float speedx = ap.variables.getFloat("projectile:speedx",10);
				float speedy = ap.variables.getFloat("projectile:speedy",0);
				float stopafter = ap.variables.getInt("projectile:stopafter",140);			

				NeProjectileType type = (NeProjectileType)ap.variables.get("projectile:type", NeProjectileType.Normal);
				
				// Rotates the launch velocity with the actor. For example, speedx 10, speedy 0 and
				// a 90° rotation give (0, 10).
				if (actor.getRotation()!=0)
				{
					Vector2 rotationHelper = new Vector2(speedx,speedy);
					rotationHelper.rotate(actor.getRotation());
					speedx = rotationHelper.x;
					speedy = rotationHelper.y;
				}
				
				// The height passed is 0.8 of the size. After creation the projectile is made
				// dynamic, unrotated and initialised, and only then added to the stage and the
				// projectile list.
				NeProjectile spell = game.createProjectile(projectile, actor, size,size*0.8f,speedx,speedy,140,NeElementType.MonsterProjectile,stopafter,shifty,shiftx,true,1,-1);
				spell.force = force;
				spell.projectiletype = type;
				spell.nucleus.body.setType(BodyDef.BodyType.DynamicBody);
				spell.setRotation(0);
				spell.init();
				
				game.grLevel.addActor(spell);
				game.elements.projectiles.add(spell);

			}
		}
	}

	
	/**
	 * Wall-crawling walk with gravity off. Hitting a wall through sensor 1 sets the direction.
	 * When sensor 2 reports no contact, the body is turned by ±90°, so the actor follows the edge
	 * around corners.
	 */
	public void walkaround(NePlatformerGame game)
	{
		if (actor.nucleus!=null && actor.nucleus instanceof NeNucleusWheeled)
		{
			actor.nucleus.body.setGravityScale(0);
			NeNucleusWheeled nw = (NeNucleusWheeled) actor.nucleus;

			directionOld = directionX;
			
			if (nw.rightTouching1>0) directionX = 1;
			if (nw.leftTouching1>0) directionX = -1;
			
			if (nw.rightTouching2<=0) nw.body.setTransform
			(
				nw.body.getPosition(),
				(float)(nw.body.getAngle()+Math.toRadians(90))
			);
			if (nw.leftTouching2<=0) nw.body.setTransform
			(
				nw.body.getPosition(),
				(float)(nw.body.getAngle()+Math.toRadians(-90))
			);
			
			if (directionOld!=directionX && actor.animated!=null && actor.animated.skeleton!=null)
			{
				// Facing rule used by all walkers: a positive direction flips the skeleton.
				if (directionX>0) actor.animated.skeleton.setFlipX(true);
				else actor.animated.skeleton.setFlipX(false);
			}

			// WHEEL
			if (nw.wheel!=null)
			{
				nw.wheel.setAngularVelocity(directionX*speed*3.14f);
			}					
			
			
			// While an attack animation is still playing, the actor faces the character. The
			// direction sign is inverted so the next frame's turn check sees a change.
			if (actor.animated!=null && !actor.animated.isAnimationFinished() && 
				actor.animated.getCurrentAnimation()==actor.animated.sd.findAnimation("attack"))
			{
				// flip to character
				flipToCharacter(game);
				directionX =-directionX;
			}
			
			
			
		}	
	}
	
	

	// basic motion, character walks by self
	public void walk(NePlatformerGame game)
	{

		if (actor.nucleus!=null && actor.nucleus instanceof NeNucleusWheeled)
		{
			NeNucleusWheeled nw = (NeNucleusWheeled) actor.nucleus;

			directionOld = directionX;

			if (nw.rightTouching2<=0) directionX = 1;
			if (nw.leftTouching2<=0) directionX = -1;

			if (nw.rightTouching1>0) directionX = 1;
			if (nw.leftTouching1>0) directionX = -1;

			if (directionOld!=directionX && actor.animated!=null && actor.animated.skeleton!=null)
			{
				if (directionX>0) actor.animated.skeleton.setFlipX(true);
				else actor.animated.skeleton.setFlipX(false);
			}

			// WHEEL
			if (nw.wheel!=null)
			{
				// Speed is applied only through the wheel: speed 2 gives 2*3.14 = 6.28 rad/s, with
				// the sign taken from directionX.
				nw.wheel.setAngularVelocity(directionX*speed*3.14f);
			}
			
			

			
			if (actor.animated!=null && !actor.animated.isAnimationFinished() && 
				actor.animated.getCurrentAnimation()==actor.animated.sd.findAnimation("attack"))
			{
				// flip to character
				flipToCharacter(game);
				directionX =-directionX;
			}

			// Once per second (frame 12 of every 60), facing is resynced to the wheel spin,
			// undoing any attack-time flip.
			if (game.frame%60 == 12) flipToDirection();
			
			
		}
	}
	
	
	/**
	 * Like walk(), but after each turn the actor stands still before moving on. helper is reset to
	 * 0 on a turn and counts up each frame; with pause 80 the actor stands while helper is 1 to
	 * 79.
	 */
	public void walkwithpauses(NePlatformerGame game, int pause)
	{

		if (actor.nucleus!=null && actor.nucleus instanceof NeNucleusWheeled)
		{
			NeNucleusWheeled nw = (NeNucleusWheeled) actor.nucleus;

			directionOld = directionX;

			if (nw.rightTouching2<=0) directionX = 1;
			if (nw.leftTouching2<=0) directionX = -1;

			if (nw.rightTouching1>0) directionX = 1;
			if (nw.leftTouching1>0) directionX = -1;

			if (directionOld!=directionX && actor.animated!=null && actor.animated.skeleton!=null)
			{
				helper =0;
				if (directionX>0) actor.animated.skeleton.setFlipX(true);
				else actor.animated.skeleton.setFlipX(false);
			}

			helper++;
			// For the first `pause` frames after each turn the actor stands still.
			if (helper<pause) 
			{
				if (nw.wheel!=null) nw.wheel.setAngularVelocity(0);	
				// Only horizontal velocity is zeroed, so the actor can still fall while paused.
				nw.body.setLinearVelocity(0,nw.body.getLinearVelocity().y);
				return;
				
			}
			
			// WHEEL
			if (nw.wheel!=null)
			{
				nw.wheel.setAngularVelocity(directionX*speed*3.14f);
				// Linear velocity is set opposite to directionX, matching the way the positive
				// wheel spin rolls; directionX 1 moves toward negative X.
				nw.body.setLinearVelocity((-1)*directionX*speed,nw.body.getLinearVelocity().y);
			}
			

			if (actor.animated!=null && !actor.animated.isAnimationFinished() && 
				actor.animated.getCurrentAnimation()==actor.animated.sd.findAnimation("attack"))
			{
				// flip to character
				flipToCharacter(game);
				directionX =-directionX;
			}
			
			if (game.frame%60 == 12) flipToDirection();

			
		}
	}


	/**
	 * Horizontal flying: only wall sensor 1 turns the actor, and velocity is set directly on the
	 * body, keeping the current vertical speed.
	 */
	public void flyleftright(NePlatformerGame game)
	{
		if (actor.nucleus!=null && actor.nucleus instanceof NeNucleusWheeled)
		{
			NeNucleusWheeled nw = (NeNucleusWheeled) actor.nucleus;


			directionOld = directionX;

			if (nw.rightTouching1>0) directionX = 1;
			if (nw.leftTouching1>0) directionX = -1;

			if (directionOld!=directionX && actor.animated!=null && actor.animated.skeleton!=null)
			{
				if (directionX>0) actor.animated.skeleton.setFlipX(true);
				else actor.animated.skeleton.setFlipX(false);
			}

			if (nw.body!=null)
			{
				nw.body.setLinearVelocity((-1)*directionX*speed,nw.body.getLinearVelocity().y);
			}			
			
			if (actor.animated!=null && !actor.animated.isAnimationFinished() && 
				actor.animated.getCurrentAnimation()==actor.animated.sd.findAnimation("attack"))
			{
				// flip to character
				flipToCharacter(game);
				directionX =-directionX;
			}
			
			if (game.frame%60 == 12) flipToDirection();
			
			
		}
	}

	/**
	 * Vertical flying that reuses directionX as the up/down sign. The sign reverses whenever
	 * vertical velocity is exactly 0, for example after being stopped by a collision. Vertical
	 * velocity is -directionX*speed.
	 */
	public void flyupdown(NePlatformerGame game)
	{
		if (actor.nucleus!=null && actor.nucleus instanceof NeNucleusWheeled)
		{
			NeNucleusWheeled nw = (NeNucleusWheeled) actor.nucleus;

			directionOld = directionX;

			if (nw.body.getLinearVelocity().y==0) directionX *= (-1);

			if (directionOld!=directionX && actor.animated!=null && actor.animated.skeleton!=null)
			{
				if (directionX>0) actor.animated.skeleton.setFlipX(true);
				else actor.animated.skeleton.setFlipX(false);
			}

			if (nw.body!=null)
			{
				nw.body.setLinearVelocity(nw.body.getLinearVelocity().x,(-1)*directionX*speed);
			}
			
			if (actor.animated!=null && !actor.animated.isAnimationFinished() && 
				actor.animated.getCurrentAnimation()==actor.animated.sd.findAnimation("attack"))
			{
				// flip to character
				flipToCharacter(game);
				directionX =-directionX;
			}
			
			if (game.frame%60 == 12) flipToDirection();
			
			
		}
	}




	/**
	 * Walks using directionHelper, and jumps when either side's sensor 2 stops reporting contact
	 * while heading that way, at most once per 60 frames. The jump uses a third of speedx. If the
	 * actor has barely moved horizontally for over 120 frames, it jumps to a random side with
	 * doubled vertical speed. Each jump resets helper and ends this frame.
	 */
	public void walkandjump(NePlatformerGame game,boolean onSight, float speedx, float speedy)
	{
		if (actor.nucleus!=null && actor.nucleus instanceof NeNucleusWheeled)
		{
			if (directionHelper==0) directionHelper = directionX;

			NeNucleusWheeled nw = (NeNucleusWheeled) actor.nucleus;

			if (nw.rightTouching2<=0 && nw.leftTouching2>0 && directionHelper==-1 && helper>60)
			{
				helper = 0;
				// Passing onSight false makes jump() fire at once whenever the actor is on screen.
				jump(game, false, -speedx/3 ,speedy);
				return;
			}

			if (nw.leftTouching2<=0 && nw.rightTouching2>0 && directionHelper==1 && helper>60)
			{
				helper = 0;
				jump(game, false,  speedx/3 ,speedy);
				return;
			}

			helper++;

			if (nw.rightTouching1>0) directionHelper = 1;
			if (nw.leftTouching1>0) directionHelper = -1;

			// A horizontal speed within ±0.05 counts as stuck. For example, speedx 2 and speedy 1
			// give a jump of ±0.667 horizontally and 2 vertically.
			if (helper>120 && actor.nucleus.body.getLinearVelocity().x<0.05f && actor.nucleus.body.getLinearVelocity().x>-0.05f)
			{
				helper=0;
				// jump
				if (Math.random()>0.5) jump(game, false,  speedx/3 ,speedy*2);
				else jump(game, false, -speedx/3 ,speedy*2);

				return;
			}

			// Here directionOld tracks the last facing applied, so the skeleton is flipped only
			// when directionHelper changes.
			if (directionOld!=directionHelper && actor.animated!=null && actor.animated.skeleton!=null)
			{
				directionOld = directionHelper;
				if (directionHelper>0) actor.animated.skeleton.setFlipX(true);
				else actor.animated.skeleton.setFlipX(false);
			}


			// WHEEL
			if (nw.wheel!=null)
			{
				nw.wheel.setAngularVelocity(directionHelper*speed*3.14f);
			}

			if (actor.animated!=null && !actor.animated.isAnimationFinished() && 
				actor.animated.getCurrentAnimation()==actor.animated.sd.findAnimation("attack"))
			{
				// flip to character
				flipToCharacter(game);
				directionHelper =-directionHelper;
			}
			
			if (game.frame%60 == 12) flipToDirection();
			
			
			
			
			
		}

	}



	/**
	 * Keeps walking off ledges. Wall sensor 1 may change direction only while horizontal speed is
	 * within ±0.05, so a moving actor never turns mid-stride.
	 */
	public void walkandfall(NePlatformerGame game)
	{
		if (actor.nucleus!=null && actor.nucleus instanceof NeNucleusWheeled)
		{
			NeNucleusWheeled nw = (NeNucleusWheeled) actor.nucleus;



			directionOld = directionX;

			if (nw.body!=null && nw.body.getLinearVelocity().x>-0.05f && nw.body.getLinearVelocity().x<0.05f)
			{

				if (nw.rightTouching1>0) directionX = 1;
				if (nw.leftTouching1>0) directionX = -1;

			}

			if (directionOld!=directionX && actor.animated!=null && actor.animated.skeleton!=null)
			{
				if (directionX>0) actor.animated.skeleton.setFlipX(true);
				else actor.animated.skeleton.setFlipX(false);
			}


			// WHEEL
			if (nw.wheel!=null)
			{
				nw.wheel.setAngularVelocity(directionX*speed*3.14f);
				nw.body.setLinearVelocity((-1)*directionX*speed,nw.body.getLinearVelocity().y);				
			}
			
			
			if (actor.animated!=null && !actor.animated.isAnimationFinished() && 
				actor.animated.getCurrentAnimation()==actor.animated.sd.findAnimation("attack"))
			{
				// flip to character
				flipToCharacter(game);
				directionX =-directionX;
			}
			
			
			if (game.frame%60 == 12) flipToDirection();
			
			
		}
	}




	/**
	 * Sets facing from the wheel's spin sign: positive spin flips the skeleton. This matches the
	 * walkers' rule of flipping when directionX is positive. It returns early without a wheel or
	 * skeleton.
	 */
	public void flipToDirection()
	{

		if (actor.nucleus instanceof NeNucleusWheeled && actor.animated!=null)
		{
			NeNucleusWheeled nw = (NeNucleusWheeled)actor.nucleus;
			if (nw.wheel==null) return;
			
			if (actor.animated.skeleton==null) return;
			
			if (nw.wheel.getAngularVelocity()>0)
			{
				actor.animated.skeleton.setFlipX(true);
			}
			else actor.animated.skeleton.setFlipX(false);

			
		}


	}

	// usually animation just goes like a left-right,
	// but sometimes it has to face the character
	public void flipToCharacter(NePlatformerGame game)
	{
		if (!this.flip) return;

		if (actor.animated!=null && actor.animated.skeleton!=null)
		{
			if (actor.getCenterX()>game.elements.characters.get(0).getCenterX())
			{
				actor.animated.skeleton.setFlipX(true);
			}
			else actor.animated.skeleton.setFlipX(false);
		}
		else
		{
			if (actor.getCenterX()>game.elements.characters.get(0).getCenterX())
			{
				actor.fx = true;
			}
			else actor.fx = false;
		}
	}

	/**
	 * Ends a jump phase. When "jump:phase" is 1 and the animation has finished, it restores the
	 * attack and stomp values saved by jump(), resets the phase and returns to "stand".
	 */
	public void jumpUpdate(NePlatformerGame game, boolean onSight)
	{

		if (actor instanceof NeMonster)
		{
			NeMonster m = (NeMonster) actor;
			
			if (m.isDead()) return;
			
			if (m.variables.getInt("jump:phase",0)==1 && actor.animated!=null && actor.animated.isAnimationFinished())
			{
				// end of jump: restore the values from before it
				m.attackTop = m.variables.getFloat("jump:oldattack",m.attackTop);
				m.canBeKilledByJumpingOn = m.variables.getBoolean("jump:oldcanbe",m.canBeKilledByJumpingOn);
				m.variables.put("jump:phase",0);
				actor.animated.pushAnimation("stand", false, true);
			}
		}
	}  
	
	
	
	/**
	 * Keeps a monster dormant until the character comes close. Close means within four widths of
	 * distance and under 100 units vertically, while on screen. Once helper passes 20 frames in
	 * range, the body and wheel are activated and true is returned. The "on" sound plays only when
	 * helper equals 21, its first active frame. Leaving range resets helper and switches the
	 * monster off again. Off-screen frames return false without touching helper.
	 */
	public boolean offuntilclose(NePlatformerGame game)
	{
		
		if (actor instanceof NeMonster)
		{
			NeMonster m = (NeMonster) actor;
			if (m.isDead()) return true;
			
			if (!game.elements.smartcamera.onScreen(actor)) return false;

			if (
			actor.dstc(game.elements.characters.get(0))<actor.getWidth()*4 &&
			Math.abs(actor.getCenterY()-game.elements.characters.get(0).getCenterY())<100
			)
			{
				// on sight
				flipToCharacter(game);
				
				helper++;
				if (helper>20)
				{
					// activate nucleus
					m.nucleus.body.setActive(true);

					if (actor.nucleus instanceof NeNucleusWheeled)
					{
						NeNucleusWheeled nw = (NeNucleusWheeled) actor.nucleus;
						if (nw.wheel!=null) nw.wheel.setActive(true);					
					}
					
					if (m.animated!=null) 
					{
						m.animated.pushAnimation("stand", false, true);
					}
					
					if (helper==21) game.playSound(NeSoundType.MonsterOn,m.getName());
					
					
					return true;

				}
				
			}
			else
			{
				helper = 0;
				if (m.animated!=null) 
				{
					game.playSound(NeSoundType.MonsterOff,m.getName());
					m.animated.pushAnimation("off", false, false);
					m.nucleus.body.setActive(false);

					if (actor.nucleus instanceof NeNucleusWheeled)
					{
						NeNucleusWheeled nw = (NeNucleusWheeled) actor.nucleus;
						if (nw.wheel!=null) nw.wheel.setActive(false);					
					}

				}
			}
		}
		return false;
	}

	
	/**
	 * Flies toward where the character was a little earlier, the position stored at oldpos[1]. The
	 * velocity is proportional to distance: an offset of 200 with speedx 1 gives 200*0.025 = 5. If
	 * the monster already sits within 0.1 of that point, oldpos[2] is used instead. After a
	 * successful level it plays "die" and drifts straight up. It returns true for any monster and
	 * false otherwise.
	 */
	public boolean chase(NePlatformerGame game,float speedx, float speedy)
	{
		
		if (actor instanceof NeMonster)
		{
			NeMonster m = (NeMonster) actor;
			if (m.isDead()) return true;
			
			
			NeCharacter c = game.elements.characters.get(0);
			float x = c.idata.oldpos[1].x-m.getCenterX();
			float y = c.idata.oldpos[1].y-m.getCenterY();
			
			if (game.state.status==MsiStatus.FinishedSuccess)
			{
				m.animated.pushAnimation("die", false, true);
				y = 100;
				x = 0;
			}
			else if (x<0.1f && x>-0.1f && y<0.1f && y>-0.1f)
			{
				x = c.idata.oldpos[2].x-m.getCenterX();
				y = c.idata.oldpos[2].y-m.getCenterY();
			}
			m.nucleus.body.setLinearVelocity((speedx*x*0.025f),(speedy*y*0.025f));
			
			return true;
		 }
		
		return false;
	}	
	
	

	/**
	 * Charges at the character. True means the dash handled this frame, so update() skips walking.
	 * In range (four widths, under 100 vertically) it faces the character; after 20 frames in
	 * range, or at once without onSight, it spins the wheel at speedx*3.14. The spin sign follows
	 * the skeleton flip, which flipToCharacter() set, so the wheel rolls toward the character. Out
	 * of range, the wheel speed halves every frame, for example 10, 5, 2.5.
	 */
	public boolean dash(NePlatformerGame game, boolean onSight)
	{
		if (actor instanceof NeMonster)
		{
			if (game.state.status==MsiStatus.FinishedSuccess) return true;
						
			NeMonster m = (NeMonster) actor;
			if (m.isDead()) return true;

			if (game.elements.smartcamera.onScreen(actor))
			{


				if (!onSight || (
					actor.dstc(game.elements.characters.get(0))<actor.getWidth()*4 &&
					Math.abs(actor.getCenterY()-game.elements.characters.get(0).getCenterY())<100)
				)
				{
					// on sight
					if (onSight) game.elements.stats.seen++;

					flipToCharacter(game);

					helper++;
					
					if ((helper>20 ||  !onSight) && actor.nucleus instanceof NeNucleusWheeled)
					{
						NeNucleusWheeled nw = (NeNucleusWheeled) actor.nucleus;
						if (nw.wheel==null) return true;
						
						// The skeleton is read here before the null check two lines below, so dash
						// needs an animated actor.
						if (m.animated.skeleton.getFlipX())
						{
							nw.wheel.setAngularVelocity((speedx)*3.14f);
						}
						else nw.wheel.setAngularVelocity((-1)*speedx*3.14f);
						
						if (m.animated!=null) m.animated.pushAnimation("attack", false, true);
						game.playSound(NeSoundType.MonsterAttack,m.getName());
				
				
						
						return true;

					}

				}
				else
				{
					helper = 0;
					if (m.animated!=null)
					{
						m.animated.pushAnimation("stand", false, true);
						
						
						if (actor.nucleus instanceof NeNucleusWheeled)
						{
							NeNucleusWheeled nw = (NeNucleusWheeled) actor.nucleus;
							if (nw.wheel!=null) nw.wheel.setAngularVelocity(nw.wheel.getAngularVelocity()/2f);
						}						
					}
				}

			}
		}	
		
		return false;
	}



	/**
	 * Same scheme as dash() but with a tighter range: three widths and under 50 vertically. It
	 * plays "roll" without a sound.
	 */
	public boolean roll(NePlatformerGame game, boolean onSight)
	{
		
		
		if (actor instanceof NeMonster)
		{
			if (game.state.status==MsiStatus.FinishedSuccess) return true;
			
			NeMonster m = (NeMonster) actor;
			if (m.isDead()) return true;

			if (game.elements.smartcamera.onScreen(actor))
			{


				if (!onSight || (
				actor.dstc(game.elements.characters.get(0))<actor.getWidth()*3 &&
				Math.abs(actor.getCenterY()-game.elements.characters.get(0).getCenterY())<50))
				{
					// on sight
					if (onSight) game.elements.stats.seen++;
					
					flipToCharacter(game);

					helper++;
					
					if ((helper>20 || !onSight) && actor.nucleus instanceof NeNucleusWheeled)
					{
						NeNucleusWheeled nw = (NeNucleusWheeled) actor.nucleus;
						if (nw.wheel==null) return true;
						
						if (m.animated.skeleton.getFlipX()) nw.wheel.setAngularVelocity((1)*speedx*3.14f);
						else nw.wheel.setAngularVelocity((-1)*speedx*3.14f);
						
						if (m.animated!=null) m.animated.pushAnimation("roll", false, true);
						return true;

					}

				}
				else
				{
					helper = 0;
					if (m.animated!=null)
					{
						m.animated.pushAnimation("stand", false, true);
						
						if (actor.nucleus instanceof NeNucleusWheeled)
						{
							NeNucleusWheeled nw = (NeNucleusWheeled) actor.nucleus;
							if (nw.wheel!=null) nw.wheel.setAngularVelocity(nw.wheel.getAngularVelocity()/2f);
						}						

					}
				}

			}

		}
		return false;

	}


	/**
	 * Jumps at the character. jumpUpdate() runs first so a finished jump is closed before a new
	 * one can start. While the character is in range and no jump is in progress, directionX counts
	 * frames. The actor is stopped after 70 frames and jumps after 90; without onSight it jumps
	 * immediately. Off screen the counter resets.
	 */
	public void jump(NePlatformerGame game,  boolean onSight, float speedx, float speedy) 
	{
		if (actor instanceof NeMonster)
		{
			NeMonster m = (NeMonster) actor;
			if (m.isDead()) return;
			
			jumpUpdate(game, onSight);


			if (game.elements.smartcamera.onScreen(actor))
			{


				if (!onSight || (

					actor.dstc(game.elements.characters.get(0))<actor.getWidth()*4 && 
					Math.abs(actor.getCenterY()-game.elements.characters.get(0).getCenterY())<300 &&
					m.variables.getInt("jump:phase",0)==0)
				)
				{
					// directionX counts frames before the jump here
					directionX++;

					
					
					// activate attack
					if (directionX>90 || !onSight)
					{
						if (game.elements.characters.get(0).getCenterX()<actor.getCenterX())
						{
							// The impulse points toward the character's side:
							// ±20*MaPhys.multiplier*speed*speedx horizontally and
							// 20*MaPhys.multiplier*speed*speedy vertically.
							actor.doFirstJump(-20*MaPhys.multiplier*speed*speedx,20*MaPhys.multiplier*speed*speedy);
						}
						else
						{
							actor.doFirstJump(20*MaPhys.multiplier*speed*speedx,20*MaPhys.multiplier*speed*speedy);
						}
						if (m.animated!=null)
						{
							m.animated.pushAnimation("jump", false, false);
							m.animated.pushAnimation("stand", true, true);
						}

						game.playSound(NeSoundType.MonsterJump,m);

						// The current attack and stomp settings are saved before the jump-time
						// values ("jump:topattack", "jump:topcanbe") replace them. jumpUpdate()
						// restores them, and phase 1 blocks another jump until it has.
						m.variables.put("jump:oldattack",m.attackTop);
						m.variables.put("jump:oldcanbe",m.canBeKilledByJumpingOn);

						m.attackTop = m.variables.getFloat("jump:topattack",m.attackTop);
						m.canBeKilledByJumpingOn = m.variables.getBoolean("jump:topcanbe",m.canBeKilledByJumpingOn);
						m.variables.put("jump:phase",1);
						directionX=0;




					}
					else
					{

						// activate on-sight attack: stop shortly before the jump
						if (onSight && directionX>70 && actor.nucleus!=null && actor.nucleus.body!=null)
						{

							if (actor.nucleus instanceof NeNucleusWheeled)
							{
								NeNucleusWheeled nw = (NeNucleusWheeled) actor.nucleus;
								
								if (nw.wheel!=null) nw.wheel.setAngularVelocity(0);
							}
							
							actor.nucleus.body.setLinearVelocity(0,0);
							
						}
					}

				}

			}
			else directionX = 0;
		}	
	}


	/**
	 * Per-frame entry point: dead monsters skip everything, including arrow steering. Some cases
	 * fall through on purpose. The "OnScreen" variants reach their base case only while on screen,
	 * FlyAroundWiderGhost adds the ghost cycle to circling, and OffUntilClose falls into default.
	 */
	public void update(NePlatformerGame game)
	{
		
		
		if (actor instanceof NeMonster && ((NeMonster)actor).isDead()) return;
		
		switch (type)
		{
		
		case Walk:
			walk(game);
			break;
			
		case WalkWithPauses:
			walkwithpauses(game, 80);
			break;

		case WalkAndFallOnScreen:
			if (!game.elements.smartcamera.onScreen(actor)) break;
		
		case WalkAndFall:
			walkandfall(game);
			break;

		case WalkAndShootOnSight:
			shoot(game, true);
			walk(game);
			break;

		case WalkAndShoot:
			shoot(game, false);
			walk(game);
			break;
		
		case WalkAround:
			walkaround(game);
			break;
			
		case WalkAndDash:
			// dash() returning false means no charge happened, so the monster keeps walking.
			if (!dash(game, true)) walk(game);
			break;

		case WalkAndRoll:
			if (!roll(game, true)) walk(game);
			break;

		case WalkAndJumpOnScreen:
			if (!game.elements.smartcamera.onScreen(actor)) break;
		
		case WalkAndJump:
			walkandjump(game, true, 2,1);
			break;

		case WalkAndJumpAtCharacter:
			// Walking jumps and a targeted on-sight jump are combined; facing is forced toward the
			// character last, overriding the walkers' flips.
			walkandjump(game, true, 2,1);
			jump(game, true, 1,0.5f);
			flipToCharacter(game);
			break;

		case WalkGhost:
			if (actor instanceof NeMonster)
			{
				walkghost(game); 
				NeMonster m = (NeMonster)actor;
				if (m.state == NeActorState.Normal) walk(game);
				else if (m.state == NeActorState.Invisible) walk(game); 
			}
			break;

		case FloatLeftOnSight:
			// directionX 100 marks the launch as done, so the leftward push is applied once, the
			// first frame the actor is on screen.
			if (directionX==100) break;
			if (game.elements.smartcamera.onScreen(actor))
			{
				directionX=100;
				actor.nucleus.body.setActive(true);
				actor.nucleus.body.applyForceToCenter(-10, 0, true);
			}
			break;

		case FlipToCharacter:
			flipToCharacter(game);
			break;

		// Wheeled swimmers turn on sensor readings; others reverse when horizontal velocity is
		// exactly 0. Unlike the walkers, positive directionX moves toward positive X here.
		case Swim:

			if (actor.nucleus!=null && actor.nucleus.body!=null)
			{

				
				directionOld = directionX;

				if (actor.nucleus instanceof NeNucleusWheeled)
				{
					NeNucleusWheeled nw = (NeNucleusWheeled) actor.nucleus;

					if (nw.rightTouching1>0) directionX = 1;
					if (nw.leftTouching1>0) directionX = -1;
					if (nw.rightTouching2<=0) directionX = 1;
					if (nw.leftTouching2<=0) directionX = -1;
				}
				else
				{
					if (actor.nucleus.body.getLinearVelocity().x == 0) directionX *= (-1);
				}


				if (directionOld!=directionX)
				{
					if (actor.animated!=null && actor.animated.skeleton!=null)
					{
						if (directionX>0) actor.animated.skeleton.setFlipX(true);
						else actor.animated.skeleton.setFlipX(false);
					}
					else
					{
						if (directionX>0) actor.fx = true;
						else actor.fx = false;
					}
				}

				// Vertical drift: 0.2*directionY is added each frame. directionY is re-rolled on
				// frames where frame % 30 matches a random value from MaHelper.rand(5,25).
				float sy = actor.nucleus.body.getLinearVelocity().y +(0.2f*directionY); 
				

				if (game.frame%30 == MaHelper.rand(5,25)) directionY = (MaHelper.rand(0,2)-1);

				actor.nucleus.body.setLinearVelocity(directionX*speed*3.14f,sy);
			}

			break;

		case FlyAroundWiderGhost:
			walkghost(game);
		case FlyAround:
		case FlyAroundWider:

			actor.updateNucleus();

			if (actor.animated!=null && actor.animated.skeleton!=null)
			{
				// The circle path came from initFlyAround(); facing follows whether the actor is
				// below its starting Y.
				if (actor.getY()<directionOld) actor.animated.skeleton.setFlipX(true);
				else actor.animated.skeleton.setFlipX(false);
			}
			else
			{
				if (actor.getY()<directionOld) actor.fx = true;
				else actor.fx = false;
			}

			break;

		case FlyAndAttack:
			if (actor.nucleus!=null && actor.nucleus.body!=null)
			{
				
				
				if (actor.animated!=null && actor.animated.skeleton!=null)
				{
					if (game.elements.characters.get(0).getCenterX()<actor.getCenterX()) actor.animated.skeleton.setFlipX(true);
					else actor.animated.skeleton.setFlipX(false);
				}
				
				// After a successful level, the actor keeps facing the character but stops
				// steering, and this return also skips arrow steering.
				if (game.state.status==MsiStatus.FinishedSuccess) return;
								
				if (game.elements.smartcamera.onScreen(actor))
				{
				
					if (!variables.getBoolean("onscreen",false)) variables.put("onscreen",true);
					
					// A nearly still body gets a random kick. Otherwise force is applied toward
					// the character on each axis outside a dead band of speed*5. With speed 2 the
					// band is 10 units, the vertical push is 600/multiplier and the horizontal
					// push is 200/multiplier.
					if (actor.nucleus.body.getLinearVelocity().len()<0.05f)
					{
						 actor.nucleus.body.applyForceToCenter((MaHelper.rand(0,1)-1)*(speed*300)/MaPhys.multiplier,(MaHelper.rand(0,1)-1)*(speed*300)/MaPhys.multiplier,true);
					}
					else
					{
						if (game.elements.characters.get(0).getCenterY()>actor.getCenterY()+speed*5)
						{
							actor.nucleus.body.applyForceToCenter(0,(speed*300)/MaPhys.multiplier,true);
						}
						else if (game.elements.characters.get(0).getCenterY()<actor.getCenterY()-speed*5) 
						{
							actor.nucleus.body.applyForceToCenter(0,(-speed*300)/MaPhys.multiplier,true);
						}

						if (game.elements.characters.get(0).getCenterX()>actor.getCenterX()+speed*5)
						{
							actor.nucleus.body.applyForceToCenter((speed*100)/MaPhys.multiplier,0,true);
						}
						else if (game.elements.characters.get(0).getCenterX()<actor.getCenterX()-speed*5) 
						{
							actor.nucleus.body.applyForceToCenter((-speed*100)/MaPhys.multiplier,0,true);
						}
					}
				}
				else
				{
					if (variables.getBoolean("onscreen",true)) variables.put("onscreen",false);
				}
				
			}
			else return;
			
			
			
			
			break;

		case FlyLeftRight:
			flyleftright(game);
			break;

		case FlyUpDown:
			flyupdown(game);
			break;

		case SitAndJump:
			jump(game, true, 1,1);
			break;

		case SitAndJumpUp:
			jump(game, true, 0,1);
			break;
		
		case SitAndJumpFreq:
			flipToCharacter(game);
						
			if (game.frame%frequency==delay)
			{
				jump(game, false, speedx,speedy);
			}
			else jumpUpdate(game, false);
			
			break;
		
		case SitAndDash:
			flipToCharacter(game);
			dash(game, true);
			break;

		case SitAndShootOnSight:
			flipToCharacter(game);
			shoot(game, true);
			break;

		case SitAndShoot:
			flipToCharacter(game);
			shoot(game, false);
			break;
			
		case Swing:

			if (actor.nucleus!=null && actor.nucleus.body!=null && actor.nucleus instanceof NeNucleusWheeled)
			{
				NeNucleusWheeled nw = (NeNucleusWheeled) actor.nucleus;

				// Pumps the swing by pushing in the direction it is already turning. Spin that is
				// zero or negative gets a negative impulse. The whoosh sound is requested every
				// frame.
				if (nw.body.getAngularVelocity()>0)
				{
					nw.body.applyAngularImpulse((speed*10)/MaPhys.multiplier, true);
				}
				else
				{
					nw.body.applyAngularImpulse((-speed*10)/MaPhys.multiplier, true);
				}
				
				
				game.playSound(NeSoundType.Whoosh, actor);
			}

			break;

			
		case FlyAway:
			// Only acts while the level scrolls. The closer the character trails behind the actor,
			// the higher speedMultiplier goes: a character 300 units behind gives 6. Beyond 1000
			// it is 5. Within 1100 units the level scrolls.
			if (game.elements.scrollingSpeedX != 0)
			{
				if (game.elements.characters.get(0).getCenterX()>actor.getCenterX()-200)
				{
					speedMultiplier = 8;
				}
				else if (game.elements.characters.get(0).getCenterX()>actor.getCenterX()-400)
				{
					speedMultiplier = 6;
				}
				else if (game.elements.characters.get(0).getCenterX()>actor.getCenterX()-600)
				{
					speedMultiplier = 4;
				}
				else if (game.elements.characters.get(0).getCenterX()>actor.getCenterX()-800)
				{
					speedMultiplier = 3.5f;
				}
				else if (game.elements.characters.get(0).getCenterX()>actor.getCenterX()-1000)
				{
					speedMultiplier = 2f;
				}
				else
				{
					speedMultiplier = 5;
				}

				if (game.elements.characters.get(0).getCenterX()>actor.getCenterX()-1100)
				{
					game.elements.scroll();
				}
			}
				else if (game.elements.scrollingSpeedY != 0)
				{
					if (game.elements.characters.get(0).getCenterY()>actor.getCenterY()-200)
					{
						speedMultiplier = 8;
					}
					else if (game.elements.characters.get(0).getCenterY()>actor.getCenterY()-400)
					{
						speedMultiplier = 6;
					}
					else if (game.elements.characters.get(0).getCenterY()>actor.getCenterY()-600)
					{
						speedMultiplier = 4;
					}
					else if (game.elements.characters.get(0).getCenterY()>actor.getCenterY()-800)
					{
						speedMultiplier = 3.5f;
					}
					else if (game.elements.characters.get(0).getCenterY()>actor.getCenterY()-1000)
					{
						speedMultiplier = 2f;
					}
					else
					{
						speedMultiplier = 5;
					}

					// Vertical scrolling halves the horizontal-mode values, so 8 becomes 4.
					speedMultiplier *= 0.5f;
					
					if (game.elements.characters.get(0).getCenterY()>actor.getCenterY()-1100)
					{
						game.elements.scroll();
					}
				}
			
			

			break;
		
			
		case FlyChase:
			flipToCharacter(game);
			// Passes the speedx/speedy loaded in init() as the chase gain.
			chase(game,speedx,speedy); 
			break;
			
		case OffUntilClose:
			offuntilclose(game);
			
		default:
			break;
			
		}
		
		
		
		
		
		
		
		
		
		
		
		
		// Arrow steering, run after the type-specific motion so it can override the velocity set
		// there.
		if (followsArrows && arrowType!=null && (!onlyWhenInEyeSight || game.elements.smartcamera.centerarea.contains(eyeSightPoint.x,eyeSightPoint.y)))
		{
			onlyWhenInEyeSight = false;

			if (actor.nucleus!=null && actor.nucleus.body!=null)
			{
				arrowCount++;

				// slow down
				if (arrowType==NeElementType.ArrowStopStop) 
				{
					// ArrowStopStop brakes by 10% per frame, leaving about 35% of the speed after
					// 10 frames.
					actor.nucleus.body.setLinearVelocity(
							actor.nucleus.body.getLinearVelocity().x*0.9f,
							actor.nucleus.body.getLinearVelocity().y*0.9f
							);						
				}



				if (dirArrows.x!=0 || dirArrows.y!=0) 
				{
					if (arrowType==NeElementType.Arrow || arrowType==NeElementType.ArrowDouble) 
					{
						this.helperVector.x = 0;
						this.helperVector.y = speed*speedMultiplier;
						// Builds a velocity of length speed*speedMultiplier along the arrow. Speed
						// 3 with multiplier 1 and arrow (1,1) gives about (2.12, 2.12).
						this.helperVector.setAngle(dirArrows.angle());
						actor.nucleus.body.setLinearVelocity(this.helperVector.x, this.helperVector.y);

						// animated
						if (actor.animated!=null && actor.animated.skeleton!=null)
						{
							if (dirArrows.x<0) actor.animated.skeleton.setFlipX(true);
							else actor.animated.skeleton.setFlipX(false);
						}

					}
					else if (arrowType==NeElementType.ArrowStop || arrowType==NeElementType.ArrowDoubleStop)
					{
						this.helperVector.x = 0;
						this.helperVector.y = speed*speedMultiplier;
						this.helperVector.setAngle(dirArrows.angle());

						// Stop arrows hold the actor still until arrowCount exceeds 120/speed,
						// which is 30 frames at speed 4, then move it as a plain arrow.
						if (arrowCount>120/speed) actor.nucleus.body.setLinearVelocity(this.helperVector.x, this.helperVector.y);
						else actor.nucleus.body.setLinearVelocity(0,0);

						if (actor.animated!=null && actor.animated.skeleton!=null)
						{
							if (dirArrows.x<0) actor.animated.skeleton.setFlipX(true);
							else actor.animated.skeleton.setFlipX(false);
						}
					}
					else if (arrowType==NeElementType.ArrowCurve)
					{

						// The X velocity is bent by arrowCount²/4000 times the speed. At 200
						// frames that subtracts 10*s, so an arrow of x=1 ends moving at -9*s.
						actor.nucleus.body.setLinearVelocity(dirArrows.x*speed*speedMultiplier-arrowCount*arrowCount/4000f*speed*speedMultiplier, dirArrows.y*speed*speedMultiplier);

						if (actor.animated!=null && actor.animated.skeleton!=null)
						{
							if (dirArrows.x<0) actor.animated.skeleton.setFlipX(true);
							else actor.animated.skeleton.setFlipX(false);
						}
					}
					else if (arrowType==NeElementType.ArrowRound)
					{
						// On the first arrow frame only, the body becomes kinematic and follows
						// the actor, and a circle is started around the arrow point. Its radius is
						// the current distance, its turn sign comes from dirAngle, and its period
						// is 250/(speed*speedMultiplier).
						if (arrowCount==1 && actor.nucleus!=null)
						{

							// move on a circle around the arrow point

							int direction = 1;

							if (dirAngle<0) direction = -1;

							if (actor.nucleus!=null)
							{
								actor.nucleus.setKinematic();
								actor.nucleus.followActor = 20*speed;

								if (actor.nucleus instanceof NeNucleusWheeled)
								{
									NeNucleusWheeled nw = (NeNucleusWheeled) actor.nucleus;
									if (nw.wheel!=null) nw.wheel.setActive(false);				
								}

							}

							actor.followPhysics = false;
							actor.addAction(Actions.forever(ActionMoveCircular.actionCircle(dirArrows.x,dirArrows.y, dirArrows.dst(actor.getCenterX(), actor.getCenterY()), direction, false, 250/(speed*speedMultiplier))));

							directionOld = (int)actor.getY();

						}
						// Every frame after that, the nucleus is synced to the circling actor, and
						// facing follows the height compared with the starting Y.
						actor.updateNucleus();
						if (actor.animated!=null && actor.animated.skeleton!=null)
						{
							if (actor.getY()<directionOld) actor.animated.skeleton.setFlipX(true);
							else actor.animated.skeleton.setFlipX(false);
						}
						else
						{
							if (actor.getY()<directionOld) actor.fx = true;
							else actor.fx = false;
						}



					}
				}
			}


		}


	}

}
