/*
 * Base screen that owns the shared Box2D world held in the static phys field and advances it once
 * per update. initPhys discards any previous world, builds a new one, registers this screen as
 * contact listener and schedules actionStartPhys a number of frames ahead. Each update then calls
 * actPhys, which runs actionPredatePhys, one fixed tick, actionUpdatePhys and a force clear, in
 * that order, while phys is non-null. dispose releases the lights and the world before the
 * superclass.
 */
package ixbevik.newton;

import box2dLight.RayHandler;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.utils.Array;

import ixbevik.lib.MaApp;
import ixbevik.lib.MaPhys;
import ixbevik.lib.MaPhysImage;
import ixbevik.lib.MaScreen;

public abstract class NeScreen extends MaScreen implements ContactListener {
	public static MaPhys phys;
	
	public RayHandler rayHandler=null;
	
	/**
	 * Stays -1 until initPhys sets it, and actionStartPhys fires only on the frame equal to it.
	 */
	public long frameToActivatePhysics=-1;
	
	
	public NeScreen(MaApp newApp) {
		super(newApp);
	}
	
	/**
	 * Fixed step passed to every tick, with 6 velocity and 2 position iterations.
	 */
	protected float phTime = 1/60f;
	protected int phFrame = 1;
	protected int phVelocity = 6;
	protected int phPosition = 2;
	
	public void initPhys(float gx, float gy, boolean sleep, int startIn) {
		destroyPhys();
		phys = new MaPhys(gx,gy,sleep);
		frameToActivatePhysics = frame+startIn;
		MaPhys.world.setContactListener(this);
	}
	
	protected Box2DDebugRenderer debugRenderer;
	
	public void clearLights() {
		if(rayHandler!=null){
			rayHandler.removeAll();
		}
	}
	
	public void dispose() { 
		Gdx.app.log("test","disposing");
		
		if(rayHandler!=null) {
			rayHandler.dispose(); rayHandler=null;
		}
		
		
		destroyPhys();
		super.dispose(); 
	}
	
	public void destroyPhys() {
		if(phys != null) {
			phys.dispose();
			phys=null;
		}
	}
	
	public void update(long frame, int dropped) {
		super.update(frame, dropped);
		actPhys( dropped);
	}
	
	public abstract void actionStartPhys ();
	
	public abstract void actionPredatePhys ();
	
	public void actionUpdatePhys () {}
	
	public Array<MaPhysImage> embodied = new Array<MaPhysImage>();
	public Array<Vector2> embodiedOldPos = new Array<Vector2>();
	public Array<Vector2> embodiedOldBodyPos = new Array<Vector2>();
	
	public void actPhys(int dropped) {
		// Runs before the null check, so the start action can build bodies before the first tick.
		if(frame==frameToActivatePhysics) {
			actionStartPhys();
		}
		
		// Skips the rest of the step for this frame when there is no world yet or it was
		// destroyed.
		if(phys == null) return;
		
		actionPredatePhys();
		
		phys.tick(phTime, phVelocity, phPosition);
			
		actionUpdatePhys();
		
		phys.clearForces();
	}

}
