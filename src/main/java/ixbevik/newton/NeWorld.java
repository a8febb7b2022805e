/*
 * Owns the Box2D simulation through MaPhys. init builds a fresh world and sets the static unit
 * multiplier, and update steps the world once per frame after a start frame. The create methods
 * build bodies for characters, monsters and static shapes; their sizes are in position units and
 * are divided by MaPhys.multiplier to reach world units. The class is the world's contact listener
 * and forwards each callback to the Msi game. destroy disposes the world and clears game, which
 * makes update and the callbacks do nothing until init runs again.
 */
package ixbevik.newton;

import box2dLight.RayHandler;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.physics.box2d.joints.WeldJointDef;
import com.badlogic.gdx.utils.Array;

import ixbevik.lib.MaImage;
import ixbevik.lib.MaPhys;
import ixbevik.lib.simple.Msi;

public class NeWorld implements ContactListener {
	Msi game;

	public MaPhys phys;

	public RayHandler rayHandler = null; // For lights
	
	/**
	 * Stays -1 until init runs; update skips stepping while game.frame is below it.
	 */
	public long frameToActivatePhysics = -1;

	protected Box2DDebugRenderer debugRenderer;

	/**
	 * Each step advances 1/60 s, using 6 velocity and 2 position solver iterations.
	 */
	protected float phTime = 1/60f;
	protected int phVelocity = 6;
	protected int phPosition = 2;

	Array<MaImage> statics;
	Array<MaImage> newtons;
	Array<MaImage> types; 

	float gravity = -1f;

	/**
	 * The multiplier is set first, and game is assigned only after destroy, because destroy nulls
	 * game. Called at frame 100 with startIn 30, stepping begins at frame 130. The listener is set
	 * on the static MaPhys.world, which is read after the new MaPhys has been built.
	 */
	public void init(long startIn, Msi g, float multiplier) {
		MaPhys.multiplier = multiplier;
		destroy();
		game = g;
		phys = new MaPhys(0, gravity, true);
		frameToActivatePhysics = game.frame + startIn;
		MaPhys.world.setContactListener(this);
	}

	public void clearLights() {
		if (rayHandler!=null) rayHandler.removeAll();
	}

	/**
	 * Unlike destroy, which only removes the lights, this also disposes the light handler and
	 * drops it.
	 */
	public void dispose() {
		if (rayHandler != null) {
			rayHandler.dispose();		
			rayHandler = null;
		}
		destroy();
	}

	public void destroy() {
		clearLights();
		if (phys != null) {
			phys.dispose();
			phys = null;
		}
		game = null;
	}

	final float maxImpulse = 1000;
	/**
	 * Clamps each normal and tangent impulse in the returned arrays to ±1000 and disables the
	 * contact whenever a value is clamped. For example, 1500 becomes 1000 and -1200 becomes -1000.
	 */
	public void postSolveFix(Contact contact, ContactImpulse imp) {		
		float f[] = imp.getNormalImpulses();
		if (f.length>0) {
			for (int i=0; i<f.length; i++) if (f[i] > maxImpulse) {
				f[i] = maxImpulse;
				contact.setEnabled(false);
			} else if (f[i] < -maxImpulse) {
				f[i] = -maxImpulse;
				contact.setEnabled(false);
			}
		}

		f = imp.getTangentImpulses();
		if (f.length>0)	{
			for (int i=0; i<f.length; i++) if (f[i] > maxImpulse) {
				f[i] = maxImpulse;
				contact.setEnabled(false);
			} else if (f[i] < -maxImpulse) {
				f[i] = -maxImpulse;
				contact.setEnabled(false);
			}
		}
	}

	/**
	 * Returns early before init or after destroy. Forces are cleared after each step, so an
	 * applied force acts for one step only.
	 */
	public void update() {
		if (game == null || phys == null) return;
		if (game != null && game.frame < frameToActivatePhysics) return;
		phys.tick(phTime, phVelocity, phPosition);
		phys.clearForces();
	}

	public void draw() {
	}

	public Fixture addRectangleSensor(Body b, float x, float y, float width, float height) {		
		PolygonShape wallshape = new PolygonShape();
		// setAsBox takes half extents, hence width/(2*multiplier); with a multiplier of 32, a
		// width of 64 gives a half-width of 1. x and y place the box centre relative to the body.
		// As a sensor, the fixture reports overlaps without any collision response.
		wallshape.setAsBox(width/(2*MaPhys.multiplier), height/(2*MaPhys.multiplier), new Vector2(x/MaPhys.multiplier,y/MaPhys.multiplier),   0);
		FixtureDef fdef = new FixtureDef();		
		fdef.shape = wallshape;
		fdef.density = 1;
		fdef.isSensor = true;
		Fixture f = b.createFixture(fdef);		
		return f;
	}
	
	/**
	 * Same as addRectangleSensor, but the box is solid and turned by r degrees.
	 */
	public Fixture addRectangle(Body b, float x, float y, float width, float height, float r) {
		PolygonShape wallshape = new PolygonShape();
		wallshape.setAsBox(width/(2*MaPhys.multiplier), height/(2*MaPhys.multiplier), new Vector2(x/MaPhys.multiplier,y/MaPhys.multiplier),   (float)Math.toRadians(r));
		FixtureDef fdef = new FixtureDef();		
		fdef.shape = wallshape;
		fdef.density = 1;
		fdef.isSensor = false;
		Fixture f = b.createFixture(fdef);		
		return f;
	}

	public NeNucleus createCharacterNucleus (float x, float y, float wi, float he, float r) {
		NeNucleusWheeled nucleus = new NeNucleusWheeled();
		
		// The width is narrowed to 70% first, so wi2, the body centre and the wheel all use the
		// narrower value. With wi 40 and he 60, wi becomes 28, wi2 14 and he2 30. The bottom
		// corners then sit at y -16.8, the bottom edge at -21, the side tops at 18 and the top
		// edge at 30.
		wi *= 0.7f;
		
		float wi2 = wi/2;
		float he2 = he/2;

		Vector2[] vertices = new Vector2[8];                                        
		 vertices[0] = new Vector2(-wi2,-he2*0.8f*0.7f);
		 vertices[1] = new Vector2(-wi2*0.2f,-he2*0.7f);
		 vertices[2] = new Vector2(wi2*0.2f,-he2*0.7f);
		 vertices[3] = new Vector2(wi2,-he2*0.8f*0.7f);
		 vertices[4] = new Vector2(wi2,he2*0.6f);
		 vertices[5] = new Vector2(wi2*0.2f,he2);
		 vertices[6] = new Vector2(-wi2*0.2f,he2);
		 vertices[7] = new Vector2(-wi2,he2*0.6f);
		nucleus.body = phys.addPolygon(vertices, x, y); 
		
		nucleus.body.setTransform((x+wi/2)/MaPhys.multiplier, (y+he/2)/MaPhys.multiplier, (float)Math.toRadians(r));
		nucleus.body.setFixedRotation(true);
		
		// The wheel is centred at (x+0.5wi, y+0.3wi) with radius 0.3wi; for wi 28 that is (x+14,
		// y+8.4) with radius 8.4.
		nucleus.wheel = MaPhys.addCircle(x+wi*0.5f, y+wi*0.3f,    wi*0.3f, 1);
		nucleus.wheel.setAngularDamping(0);
		// Bullet mode gives both bodies continuous collision, so fast motion does not pass through
		// thin shapes.
		nucleus.wheel.setBullet(true);
		nucleus.body.setBullet(true);		
		
		// The motor has speed 0 and a torque limit of 100000, so it resists the wheel's spin until
		// its speed is changed.
		RevoluteJointDef jointDef = new RevoluteJointDef();
		jointDef.initialize(nucleus.body, nucleus.wheel, nucleus.wheel.getWorldCenter());
		jointDef.enableMotor = true;
		jointDef.maxMotorTorque = 100000;
		jointDef.motorSpeed = 0;
		jointDef.enableLimit = false;
		nucleus.motor = (RevoluteJoint) MaPhys.world.createJoint(jointDef);
		
		// Adds six circle fixtures of radius 2. Pairs 1 and 2 sit 1 unit inside the sides at ±0.2
		// of the height and stay solid. Pair 3 sits lower, at -0.55 of the height and just beyond
		// the edges, and acts as sensors.
		nucleus.left1 = phys.addCircleFixture(nucleus.body, -wi2+1, he*0.2f, 2);
		nucleus.right1 = phys.addCircleFixture(nucleus.body, wi2-1, he*0.2f, 2);
		nucleus.left2 = phys.addCircleFixture(nucleus.body, -wi2+1, -he*0.2f, 2);
		nucleus.right2 = phys.addCircleFixture(nucleus.body, wi2-1, -he*0.2f, 2);
		nucleus.left3 = phys.addCircleFixture(nucleus.body, -wi2*1.2f+1, -he*0.55f, 2);
		nucleus.right3 = phys.addCircleFixture(nucleus.body, wi2*1.2f-1, -he*0.55f, 2);
		nucleus.left3.setSensor(true);
		nucleus.right3.setSensor(true);
		
		return nucleus;
	}
	
	public NeNucleus createMonsterNucleus (float x, float y, float wi, float he, float r, boolean isRound, float shx, float shy) {
		NeNucleusWheeledWithTop nucleus = new NeNucleusWheeledWithTop();

		wi *= 0.7f;
		
		float wi2 = wi/2;
		float he2 = he/3;
		
		// Uses the character's octagon, but he2 is a third of the height, the top four vertices
		// are lowered by 8, and every vertex is shifted by (shx, shy). A round monster instead
		// gets a circle whose radius is the narrowed width.
		if (!isRound) {
			Vector2[] vertices = new Vector2[8];
			vertices[0] = new Vector2(-wi2,-he2*0.8f*0.7f);
			vertices[1] = new Vector2(-wi2*0.2f,-he2*0.7f);
			vertices[2] = new Vector2(wi2*0.2f,-he2*0.7f);
			vertices[3] = new Vector2(wi2,-he2*0.8f*0.7f);
			vertices[4] = new Vector2(wi2,he2*0.6f-8f);
			vertices[5] = new Vector2(wi2*0.2f,he2-8f);
			vertices[6] = new Vector2(-wi2*0.2f,he2-8f);
			vertices[7] = new Vector2(-wi2,he2*0.6f-8f);
			
			for (int i=0; i<vertices.length; i++) {
				vertices[i].x += shx;
				vertices[i].y += shy; 
			}
			nucleus.body = phys.addPolygon(vertices, x, y);
			nucleus.body.setTransform((x+wi/2)/MaPhys.multiplier, (y+he/2)/MaPhys.multiplier, (float)Math.toRadians(r));
			nucleus.body.setFixedRotation(true);
		} else { // Circle
			nucleus.body = MaPhys.addCircle(x+shx, y+shy, wi, 1);
			nucleus.body.setFixedRotation(true);
		}
		// The top strip comes from phys as a sensor and is then made solid. It is as wide as the
		// narrowed width and 15% of the height tall, centred he2 above the shifted origin.
		nucleus.top = phys.addRectangleSensor(nucleus.body, shx, he2+shy, wi, 0.15f*he);
		nucleus.top.setSensor(false);
		// The wheel radius is 0.2 times the smaller of the narrowed width and the height. With wi
		// 40 narrowed to 28 and he 20, the radius is 4.
		if (wi>he) nucleus.wheel = MaPhys.addCircle(x+wi*0.5f+shx, y+he*0.3f+shy,    he*0.2f, 1);
		else nucleus.wheel = MaPhys.addCircle(x+wi*0.5f+shx, y+he*0.3f+shy,    wi*0.2f, 1);
		nucleus.wheel.setAngularDamping(0);
				
		RevoluteJointDef jointDef = new RevoluteJointDef();
		jointDef.initialize(nucleus.body, nucleus.wheel, nucleus.wheel.getWorldCenter());
		jointDef.enableMotor = true;
		jointDef.maxMotorTorque = 100000;
		jointDef.motorSpeed = 0;
		jointDef.enableLimit = false;
		nucleus.motor = (RevoluteJoint) MaPhys.world.createJoint(jointDef);
		
		// The side probes sit 10 units beyond each edge at mid height. The lower probes sit 10
		// units inside the edges and 10 below -he2. Unlike the character's probes, all four are
		// sensors.
		nucleus.left1 = phys.addCircleFixture(nucleus.body, -wi2-10, 0, 2);
		nucleus.right1 = phys.addCircleFixture(nucleus.body, wi2+10, 0, 2);		
		nucleus.left1.setSensor(true);
		nucleus.right1.setSensor(true);		
		nucleus.left2 = phys.addCircleFixture(nucleus.body, -wi2+10, -he2-10, 2);
		nucleus.right2 = phys.addCircleFixture(nucleus.body, wi2-10, -he2-10, 2);
		nucleus.left2.setSensor(true);
		nucleus.right2.setSensor(true);
		
		return nucleus;
	}
	
	public NeNucleus createRectangleNucleus(float x, float y, float wi, float he, float r) {
		NeNucleus nucleus = new NeNucleus();
		Body b = phys.addRectangleStatic(x+wi/2, y+he/2, wi, he, 1);
		b.setTransform((x+wi/2)/MaPhys.multiplier, (y+he/2)/MaPhys.multiplier, (float)Math.toRadians(r));
		nucleus.body = b;
		return nucleus;
	}

	public NeNucleus createRectangleNucleusShifted(float x, float y, float wi, float he, float r, float ax, float ay) {
		NeNucleus nucleus = new NeNucleus();	
		Body b;
		// Without rotation the body takes the plain shifted shape. Otherwise the rotation is built
		// into the shape, so the body angle is left at 0. In both cases the body origin is
		// (ax-wi/2, ay-he/2).
		if (r==0) {
			b = phys.addRectangleStaticShifted(x, y, wi, he, ax, ay);
			b.setTransform((ax-wi/2)/MaPhys.multiplier, (ay-he/2)/MaPhys.multiplier, (float)Math.toRadians(r));
		}
		else { // only with rotation
			b = phys.addRectangleStaticShiftedRotated(x, y, wi, he, ax, ay, r);
			b.setTransform((ax-wi/2)/MaPhys.multiplier, (ay-he/2)/MaPhys.multiplier, 0);
		}		
		nucleus.body = b;
		return nucleus;
	}

	public NeNucleus createCircleNucleus(float x, float y, float r) {
		NeNucleus nucleus = new NeNucleus();
		Body b = MaPhys.addCircle(x, y, r, 1);
		b.setTransform(x/MaPhys.multiplier, y/MaPhys.multiplier, 0);
		// The body is built by addCircle and only then switched to a static body.
		b.setType(BodyDef.BodyType.StaticBody);
		nucleus.body = b;
		return nucleus;
	}

	public NeNucleus createDiamondNucleus(float x, float y, float r, float rx, float ry) {
		NeNucleus nucleus = new NeNucleus();
		Body b = phys.addDiamond(x, y, rx, ry,1);
		b.setTransform(x/MaPhys.multiplier, y/MaPhys.multiplier, (float)Math.toRadians(r));
		b.setType(BodyDef.BodyType.StaticBody);
		nucleus.body = b;
		return nucleus;
	}

	public void joinByWelding(Body bodyA, Body bodyB) {
		WeldJointDef jointDef = new WeldJointDef();
		jointDef.initialize(bodyA, bodyB, bodyA.getWorldCenter());
		// The weld is anchored at bodyA's centre, and collideConnected false stops the two welded
		// bodies from colliding with each other.
		jointDef.collideConnected = false;
		MaPhys.world.createJoint(jointDef);
	}

	@Override
	public void beginContact(Contact contact) {
		// The callback is ignored while game is null, so contacts reported after destroy never
		// reach a game.
		if (game != null) game.newtonContactBegin(contact);
	}

	@Override
	public void endContact(Contact contact) {
		if (game != null) game.newtonContactEnd(contact);
	}

	@Override
	public void postSolve(Contact contact, ContactImpulse impulse) {
		if (game != null) game.newtonPostSolve(contact, impulse);
	}

	@Override
	public void preSolve(Contact contact, Manifold manifold) {
		if (game != null) game.newtonPreSolve(contact, manifold);
	}
}
