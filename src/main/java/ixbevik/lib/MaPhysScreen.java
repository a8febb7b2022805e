/*
 * Owns the shared physics world and steps it once per screen update after an activation frame.
 * initPhys replaces any existing world, schedules activation startIn frames ahead and registers
 * this screen as the contact listener. From then on, each update runs actionPredatePhys, a fixed
 * tick, actionUpdatePhys, and then clears forces.
 */
package ixbevik.lib;

import box2dLight.RayHandler;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.utils.Array;

/**
 * physics-based screen, applies all three MaPhys predate-update-finish effects automatically, requires physics world to be initialized {@link #initPhys(float, float, boolean, int)} and te be updated {@link #actionPredatePhys()} {@link #actionStartPhys()} {@link #actionUpdatePhys()}
 */
public abstract class MaPhysScreen extends MaScreen implements ContactListener{

	/**
	 * Static, so every screen shares one world, and initPhys on any screen replaces it.
	 */
	public static MaPhys phys;
	public RayHandler rayHandler=null;
	public long frameToActivatePhysics = -1;
	protected Box2DDebugRenderer debugRenderer;
	
	public MaPhysScreen(MaApp app) {
		super(app);
	}

	protected float phTime = 1f/60f;
	/**
	 * Velocity and position iteration counts passed to each tick.
	 */
	protected int phFrame=1 , phVelocity=6,phPosition=2;	
	
	public void initPhys(float gx, float gy, boolean sleep, int startIn){
		destroyPhys();
		phys= new MaPhys(gx, gy, sleep);
		frameToActivatePhysics = frame + startIn;
		MaPhys.world.setContactListener(this);
	}
	
	public void clearLights() {		
		if ( rayHandler != null )
			rayHandler.removeAll();
	}	

	@Override
	public void dispose() {
		Gdx.app.log("test", "disposing");
		if ( rayHandler != null ) {
			rayHandler.dispose();		
			rayHandler = null;
		}
		destroyPhys();		
		super.dispose();
		
	}
	
	public void destroyPhys() {
		if (phys != null)
			phys.dispose(); 
		// Cleared even when already null, so actPhys returns early until initPhys runs again.
		phys = null;
	}
	
	@Override
	public void update(long frame, int dropped) {		
		super.update(frame, dropped);
		actPhys(dropped);
	}

	
	public abstract void actionStartPhys();
	
	public abstract void actionPredatePhys();
	
	public Array<MaPhysImage> embodied = new Array<MaPhysImage>();
	public Array<Vector2> embodiedOldPos = new Array<Vector2>();
	public Array<Vector2> embodiedOldBodyPos = new  Array<Vector2>();
	
	
	public void actionUpdatePhys(){
				
	}	
	
	
	
	public void actPhys(int dropped) { 	
		// Fires only when frame equals the activation frame, and does so before the null check, so
		// it runs even without a world.
		if(frame == frameToActivatePhysics) actionStartPhys();
				
		if (phys == null || frame < frameToActivatePhysics) return;
		
		actionPredatePhys();
		
		// Always advances by phTime, one sixtieth of a second by default.
		phys.tick(phTime, phVelocity, phPosition);
		
		actionUpdatePhys();
		
		phys.clearForces();
	}

	
}
