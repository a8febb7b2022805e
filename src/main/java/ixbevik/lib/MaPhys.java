/*
 * Wraps a Box2D World kept in static fields, so every instance and the static helpers share one
 * world and one list of created bodies. Positions and sizes come in pixels and are divided by
 * multiplier before they reach Box2D; with 1000, a 500-pixel width becomes 0.5 units. Body
 * factories build a shape, wrap it in a density-1 FixtureDef, create the body, free the shape once
 * the fixture holds it, set the body type and append the body to bodies. Fixture helpers attach
 * more shapes to an existing body, and join helpers create joints between bodies. The constructor
 * must run before any factory, and dispose ends the world for every user.
 */
package ixbevik.lib;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.MassData;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.DistanceJointDef;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJointDef;
import com.badlogic.gdx.physics.box2d.joints.WeldJointDef;

import java.util.Vector;

public class MaPhys
{
    /**
     * Shared by every MaPhys. Each constructor call replaces it, and dispose sets it to null,
     * after which the factories and joins cannot run.
     */
    public static World world;
    /**
     * Holds the bodies made by the factories here so clearWorld can destroy them. Bodies created
     * directly on the world, or removed through destroyBody, are not in it.
     */
    public static Vector<Body> bodies = new Vector<Body>();
    // pixels per physics unit
    public static float multiplier = 1000f;
    
    /**
     * gx and gy give gravity in Box2D units, not pixels, since they are not divided by multiplier.
     * sleep lets resting bodies stop being simulated.
     */
    public MaPhys(float gx, float gy, boolean sleep)
    {
        Vector2 gravity = new Vector2(gx, gy);
        world = new World(gravity,sleep);
    }
    
    /**
     * Sensor fixtures still report contacts but no longer push other bodies; passing false turns
     * every fixture of b back into a colliding one.
     */
    public void convertToSensor(Body b,boolean sensor)
    {
        for (Fixture f:b.getFixtureList())
        {
        f.setSensor(sensor);
        }
    }
    
    public void clearForces()
    {
        world.clearForces();
    }
    /**
     * The count checks skip destruction once the world holds no bodies. The list is emptied in
     * every case, so a later call does not try to destroy the same bodies again.
     */
    public void clearWorld()
    {
        if (bodies.size()>0&&world.getBodyCount()>0)
        {
            // Each body in the list is destroyed once.
            for(Body b:bodies)
                {
                
                    if (b!=null&&world.getBodyCount()>0)
                    world.destroyBody(b);
                
                }
            
            
        }
        
        bodies.clear();
    }
    
    /**
     * Removes b from the shared list before destroying it, so clearWorld will not reach it a
     * second time. Nothing happens when the world is gone or empty.
     */
    public static void destroyBody(Body b)
    {
        if (b!=null&&world!=null&&world.getBodyCount()>0)
        {
        bodies.remove(b);
        world.destroyBody(b);
        }
    }
    
    /**
     * Order matters: bodies are destroyed while the world still exists, then the native world is
     * freed and the shared reference cleared.
     */
    public void dispose()
    {
        clearWorld();
        if (world!=null)
        world.dispose();
        
        world = null;
        
        
    }
    
    
    /**
     * vertices holds interleaved x, y pairs in pixels and needs an even length, since an odd one
     * reads past the end on the last pair. For example, {10,0, 0,20, -10,0} with scale 2 gives
     * (20,0),(0,40),(-20,0) pixels, which the other overload turns into
     * (0.02,0),(0,0.04),(-0.02,0) units around (x, y).
     */
    public Body addPolygon(float [] vertices, float x, float y,float scale)
    {
        
        Vector2[]vertices2 = new Vector2[vertices.length/2];
        int n = vertices.length;
        for (int i = 0; i<n; i+=2)
        {
            float px = vertices[i];
            float py = vertices[i+1];
           
            vertices2 [i/2] = new Vector2(px*scale, py*scale);
            
            
        }
        
        
        return addPolygon(vertices2, x, y);
    }
    /**
     * Divides the given vectors by multiplier in place, so the caller's array holds Box2D units
     * afterwards and would be scaled again if reused. The body starts with the default type and
     * becomes dynamic after its fixture is attached.
     */
    public Body addPolygon(Vector2[] vertices, float x, float y)
    {

        PolygonShape wallshape = new PolygonShape();
        for (int i = 0; i<vertices.length; i++)
        {
            vertices[i].x/=multiplier;
            vertices[i].y/=multiplier;
        }
        wallshape.set(vertices);
        FixtureDef fdef = new FixtureDef();
        fdef.shape= wallshape;
        fdef.density=1;


        BodyDef bd = new BodyDef();
        bd.position.set(x/multiplier,y/multiplier);
        Body wall=world.createBody(bd);
        wall.createFixture(fdef);
        // The fixture keeps its own copy of the shape, so the native shape is freed right away.
        wallshape.dispose();
        wall.setType(BodyDef.BodyType.DynamicBody);
        bodies.add(wall);
        
        return wall;
    }
    /**
     * rectangle that has 0 point on the bottom
     * 
     */
    public Body addRectangleNotCentered(float x, float y, float width, float height, float mass)
    {

        // The box is centred half its height above the body origin, so it spans from 0 up to
        // height. With height 100, its centre is at 0.05 units and it covers 0 to 0.1.
        PolygonShape wallshape = new PolygonShape();

        wallshape.setAsBox(width/(2f*multiplier),height/(2f*multiplier),new Vector2(0f,height/(2f*multiplier)),0);

        FixtureDef fdef = new FixtureDef();
        fdef.shape= wallshape;
        fdef.density=1;
         
         
        BodyDef bd = new BodyDef();
        bd.position.set(x/multiplier,y/multiplier);
        Body wall=world.createBody(bd);
        wall.createFixture(fdef);
        wallshape.dispose();
        wall.setType(BodyDef.BodyType.DynamicBody);
        bodies.add(wall);
        return wall;
    }
    
    /**
     * Unlike the setAsBox variants, width and height here are half-extents: width 50 gives a
     * 100-pixel-wide box. The box is shifted by (sx, sy) from the body position before addPolygon
     * scales it.
     */
    public Body addRectangle(float x, float y, float width, float height, float mass,float sx,float sy,float r)
    {

        Vector2[] vertices = new Vector2[4];
        vertices [0] = new Vector2(-width+sx,-height+sy);
        vertices [1] = new Vector2(width+sx, -height+sy);
        vertices [2] = new Vector2(width+sx, height+sy);
        vertices [3] = new Vector2(-width+sx, height+sy);

        return addPolygon(vertices, x, y);
    }

    /**
     * The corner points sit width and height away from (sx, sy) along the axes, giving a diamond
     * 2*width by 2*height pixels.
     */
    public Body addDiamond(float x, float y, float width, float height, float mass,float sx,float sy,float r)
    {

        Vector2[] vertices = new Vector2[4];
        vertices [0] = new Vector2(sx,-height+sy);
        vertices [1] = new Vector2(width+sx, sy);
        vertices [2] = new Vector2(sx, height+sy);
        vertices [3] = new Vector2(-width+sx, sy);

        return addPolygon(vertices, x, y);
    }

    public Body addRectangle(float x, float y, float width, float height, float mass)
    {

        PolygonShape wallshape = new PolygonShape();

        // width and height are full sizes and setAsBox takes half-extents, hence the division by 2
        // alongside the pixel scaling.
        wallshape.setAsBox(width/(2f*multiplier),height/(2f*multiplier));

        FixtureDef fdef = new FixtureDef();
        fdef.shape= wallshape;
        fdef.density=1;
         
        BodyDef bd = new BodyDef();
        bd.position.set(x/multiplier,y/multiplier);
        Body wall=world.createBody(bd);
        wall.createFixture(fdef);
        wallshape.dispose();
        wall.setType(BodyDef.BodyType.DynamicBody);
        bodies.add(wall);

        return wall;
    }

    public Body addRectangleStatic(float x, float y, float width, float height, float mass)
    {
        PolygonShape wallshape = new PolygonShape();

        wallshape.setAsBox(width/(2f*multiplier),height/(2f*multiplier));

        FixtureDef fdef = new FixtureDef();
        fdef.shape= wallshape;
        fdef.density=1;
        BodyDef bd = new BodyDef();
        bd.position.set(x/multiplier,y/multiplier);
        Body wall=world.createBody(bd);
        wall.createFixture(fdef);
        wallshape.dispose();
        // A static body never moves under forces, and Box2D treats its mass as zero.
        wall.setType(BodyDef.BodyType.StaticBody);
        bodies.add(wall);

        return wall;
    }
    public Body addRectangleStaticShiftedRotated(float x, float y, float width, float height,  float ax, float ay,float r)
    {
        PolygonShape wallshape = new PolygonShape();

        // r is in degrees and is converted to radians. The box turns about its own centre, which
        // is placed at the same offset as in addRectangleStaticShifted.
        wallshape.setAsBox(width/(2f*multiplier),height/(2f*multiplier), new Vector2((x-ax+width/2)/multiplier,(y-ay+height/2)/multiplier),(float) Math.toRadians(r));

        FixtureDef fdef = new FixtureDef();
        fdef.shape= wallshape;
        fdef.density=1;

        BodyDef bd = new BodyDef();
        bd.position.set(ax/multiplier,(800-ay)/multiplier);
        Body wall=world.createBody(bd);
        wall.createFixture(fdef);
        wallshape.dispose();
        wall.setType(BodyDef.BodyType.StaticBody);
        bodies.add(wall);

        return wall;
    }

    public Body addRectangleStaticShifted(float x, float y, float width, float height,  float ax, float ay)
    {
        PolygonShape wallshape = new PolygonShape();

        // The offset puts the box's lower-left corner at (x, y) relative to the anchor. For x=100,
        // y=200, width 50, height 20, ax=100, ay=200, the offset is (0.025, 0.01) units and the
        // half-extents are (0.025, 0.01).
        wallshape.setAsBox(width/(2f*multiplier),height/(2f*multiplier), new Vector2((x-ax+width/2)/multiplier,(y-ay+height/2)/multiplier),0);

        FixtureDef fdef = new FixtureDef();
        fdef.shape= wallshape;
        fdef.density=1;

        BodyDef bd = new BodyDef();
        // The body's y is 800 minus ay, while the box offset adds y - ay as given; the example
        // above places the body at (0.1, 0.6).
        bd.position.set(ax/multiplier,(800-ay)/multiplier);
        Body wall=world.createBody(bd);
        wall.createFixture(fdef);
        wallshape.dispose();
        wall.setType(BodyDef.BodyType.StaticBody);
        bodies.add(wall);

        return wall;
    }

    /**
     * Returns the same body, so the call can be chained.
     */
    public Body setStatic(Body b, boolean tostatic)
    {
        if (tostatic)
        {
            b.setType(BodyDef.BodyType.StaticBody);
            return b;
        }
        else
        {
            b.setType(BodyDef.BodyType.DynamicBody);
            return b;
        }
      
    }

    /**
     * Only mass is set; the centre and rotational inertia keep MassData's defaults. This replaces
     * the mass Box2D derived from fixture density.
     */
    public static Body setMass(Body b,float mass)
    {
        MassData m = new MassData();
        
        m.mass = mass;
                b.setMassData(m);
        
        return b;
    }

    public Fixture addRectangleSensor(Body b,float x, float y, float width, float height)
    {
        PolygonShape wallshape = new PolygonShape();

        // x and y place the box centre relative to the body origin, in pixels; as a sensor the
        // fixture reports overlaps without pushing.
        wallshape.setAsBox(width/(2f*multiplier),height/(2f*multiplier),new Vector2(x/multiplier,y/multiplier),0);

        FixtureDef fdef = new FixtureDef();
        fdef.shape= wallshape;
        fdef.density=1;
        fdef.isSensor=true;
         
        Fixture f=b.createFixture(fdef);
        wallshape.dispose();
        
        return f;
    }
    public Fixture addRectangleFixture(Body b,float x, float y, float width, float height)
    {
        PolygonShape wallshape = new PolygonShape();

        // Same placement as addRectangleSensor, but the fixture collides normally.
        wallshape.setAsBox(width/(2f*multiplier),height/(2f*multiplier),new Vector2(x/multiplier,y/multiplier),0);

        FixtureDef fdef = new FixtureDef();
        fdef.shape= wallshape;
        fdef.density=1;
         
        Fixture f=b.createFixture(fdef);
        wallshape.dispose();
        
        return f;
    }

    /**
     * Takes the same interleaved pixel pairs as the array form of addPolygon, and has the same
     * even-length requirement.
     */
    public Fixture addPolygonFixture(Body b,float [] vertices, float x,float y,float scale)
    {
        Vector2[]vertices2 = new Vector2[vertices.length/2];
        int n = vertices.length;
        for (int i = 0; i<n; i+=2)
        {
            float px = vertices[i];
            float py = vertices[i+1];
           
            vertices2 [i/2] = new Vector2(px*scale, py*scale);
            
            
        }
        
        
        return addPolygonFixture(b,vertices2, x, y);
    }
    public Fixture addPolygonFixture(Body b, Vector2[] vertices, float x, float y)
    {
        PolygonShape wallshape = new PolygonShape();

            // Converts the caller's vectors to units in place, as addPolygon does.
            for (int i = 0; i<vertices.length; i++)
        {
            vertices[i].x/=multiplier;
            vertices[i].y/=multiplier;
        }

        wallshape.set(vertices);
        
        

        FixtureDef fdef = new FixtureDef();
        fdef.shape= wallshape;
        fdef.density=1;
         
        Fixture f=b.createFixture(fdef);
        wallshape.dispose();

        return f;
    }

    public Fixture addRoundSensor(Body b,float x, float y, float r1,float r2)
    {
        PolygonShape wallshape = new PolygonShape();

        Vector2[] vertices = new Vector2[4];

        // Four points r1 to the sides and r2 above and below (x, y), relative to the body, in
        // pixels.
        vertices [0] = new Vector2(x-r1,y);
        vertices [1] = new Vector2(x,y+r2);
        vertices [2] = new Vector2(x+r1,y);
        vertices [3] = new Vector2(x,y-r2);

            for (int i = 0; i<vertices.length; i++)
        {
            vertices[i].x/=multiplier;
            vertices[i].y/=multiplier;
        }

        wallshape.set(vertices);
        
        

        FixtureDef fdef = new FixtureDef();
        fdef.shape= wallshape;
        fdef.density=1;
         
        Fixture f=b.createFixture(fdef);
        wallshape.dispose();

        return f;
    }
    
    public Fixture addRoundSensor(Body b,float x, float y, float r)
    {
        // Circle of r pixels centred at (x, y) relative to the body origin.
        CircleShape wallshape = new CircleShape();
        wallshape.setRadius(r/multiplier);
        wallshape.setPosition(new Vector2(x/multiplier,y/multiplier));
        
        FixtureDef fdef = new FixtureDef();
        fdef.shape= wallshape;
        fdef.density=1;
        
        Fixture f=b.createFixture(fdef);
        wallshape.dispose();
        
        return f;
    }
    
    public static Body addCircle(float x, float y, float radius, float mass)
    {
        return addCircle(x, y, radius, mass, -1000);
    }
    public static Body addCircle(float x, float y, float radius, float mass, float friction)
    {
        CircleShape wallshape = new CircleShape();
        wallshape.setRadius(radius/multiplier);

        FixtureDef fdef = new FixtureDef();
        fdef.shape= wallshape;
        fdef.density=1;
        // -1000 means keep the default friction
        if (friction!=-1000) fdef.friction = friction;
        
        BodyDef bd = new BodyDef();
        bd.position.set(x/multiplier,y/multiplier);
        Body wall=world.createBody(bd);
        wall.createFixture(fdef);
        wallshape.dispose();
        wall.setType(BodyDef.BodyType.DynamicBody);
        bodies.add(wall);
        
        // Runs after the fixture exists, so the given mass overrides the density-derived one.
        setMass(wall,mass);

        return wall;
    }
    
    
    
    public Body addDiamond(float x, float y, float rx, float ry, float mass)
    {
        return addDiamond(x, y, rx, ry, mass, -1000);
    }
    public Body addDiamond(float x, float y, float rx, float ry, float mass, float friction)
    {
        Vector2[] vertices = new Vector2[4];
        // Diamond with horizontal half-width rx and vertical half-height ry, centred on the body
        // position.
        vertices [0] = new Vector2(-rx,0);
        vertices [1] = new Vector2(0,ry);
        vertices [2] = new Vector2(rx,0);
        vertices [3] = new Vector2(0,-ry);
        return addPolygon(vertices,  x,y);
    }
    
    public Fixture addCircleFixture(Body b,float x, float y, float radius)
    {
        CircleShape wallshape = new CircleShape();
        wallshape.setRadius(radius/multiplier);
        // The centre offset is relative to the body origin, in pixels before scaling.
        wallshape.setPosition(new Vector2(x/multiplier,y/multiplier));
      
        FixtureDef fdef = new FixtureDef();
        fdef.shape= wallshape;
        fdef.density=1;

        Fixture fixt = b.createFixture(fdef);
        wallshape.dispose();

        return fixt;
    }

    public void tick(float time, int ivelocity, int iposition)
    {
	// time is the step length in seconds; ivelocity and iposition are the solver's velocity and
	// position iteration counts.
	world.step(time, ivelocity, iposition);
        
    }
    
    public Joint joinByWelding(Body bodyA, Body bodyB)
    {
       
            WeldJointDef jointDef = new WeldJointDef();

            // The weld anchor is bodyA's centre of mass in world space. collideConnected lets the
            // two welded bodies still collide with each other.
            jointDef.initialize(bodyA, bodyB, bodyA.getWorldCenter());

            jointDef.collideConnected = true;
            
            
          return  world.createJoint(jointDef);
    
            
    }
    public static Joint joinByPrismatic(Body bodyA, Body bodyB)
    {
        PrismaticJointDef jointDef = new PrismaticJointDef();
        // The axis (0,1) lets bodyB slide only vertically relative to bodyA, and the pair does not
        // collide with each other.
        jointDef.initialize(bodyA, bodyB, bodyA.getWorldCenter(), new Vector2(0,1));
    
        jointDef.collideConnected = false;
               
        
        return world.createJoint(jointDef);
    }
    
    public void joinByMotor(Body bodyA, Body bodyB)
    {
    }
    
    public void joinByDistanceWithAngleLimit(Body bodyA, Body bodyB, float length, boolean colcon, float dist, boolean anglelimit)
    {
        joinByDistance(bodyA,bodyB,length,colcon);
    }

    
    /**
     * freq and damping set the spring frequency in Hz and its damping ratio; null is returned if
     * either body is null.
     */
    public Joint joinByDistanceSpring(Body bodyA, Body bodyB, float length, boolean colcon,float freq, float damping)
    {
        if (bodyA!=null && bodyB!=null)
        {
            DistanceJointDef jointDef = new DistanceJointDef();

            jointDef.initialize(bodyA, bodyB, bodyA.getWorldCenter(), bodyB.getWorldCenter());

            // length is in pixels like the other sizes, and it replaces the distance initialize
            // measured between the two centres.
            jointDef.length = length/multiplier;
            jointDef.collideConnected = colcon;
             jointDef.frequencyHz = freq;
            jointDef.dampingRatio = damping;
            
            return world.createJoint(jointDef);
        }
        return null;
    } 
    
    
    public Joint joinByDistanceSpringPoint(Body bodyA, Body bodyB,float x,float y, float length, boolean colcon,float freq, float damping)
    {
        if (bodyA!=null && bodyB!=null)
        {
            
            DistanceJointDef jointDef = new DistanceJointDef();

            // Anchor B is the body-local point (x, -y/2) in pixels, converted to world space. For
            // example, x 40 and y 100 give local (0.04, -0.05) units; anchor A is bodyA's centre
            // of mass.
            jointDef.initialize(bodyA, bodyB, bodyA.getWorldCenter(), 
                                bodyB.getWorldPoint(new Vector2(x/multiplier,-y/2f/multiplier))
                                );

            jointDef.length = length/multiplier;
            jointDef.collideConnected = colcon;
            jointDef.frequencyHz = freq;
            jointDef.dampingRatio = damping;
            
            return world.createJoint(jointDef);
        }
        return null;
    }
    
    public void joinByDistance(Body bodyA, Body bodyB, float length, boolean colcon)
    {
        if (bodyA!=null && bodyB!=null)
        {
            DistanceJointDef jointDef = new DistanceJointDef();

            jointDef.initialize(bodyA, bodyB, bodyA.getWorldCenter(), bodyB.getWorldCenter());

            jointDef.length = length/multiplier;
            // colcon decides whether the joined bodies collide with each other.
            jointDef.collideConnected = colcon;
            world.createJoint(jointDef);
        }
    }
    
    
    public void joinByDistance(Body bodyA, Body bodyB, float length)
    {
        if (bodyA!=null && bodyB!=null)
        {
            DistanceJointDef jointDef = new DistanceJointDef();

            jointDef.initialize(bodyA, bodyB, bodyA.getWorldCenter(), bodyB.getWorldCenter());

            jointDef.collideConnected = true;
            
            jointDef.length = length/multiplier;

            world.createJoint(jointDef);
        }
    }

    public void joinByDistance(Body bodyA, Body bodyB)
    {
        if (bodyA!=null && bodyB!=null)
        {
            DistanceJointDef jointDef = new DistanceJointDef();

            // Without a length argument, the rest length stays the distance initialize measures
            // between the two centres at the time of the call.
            jointDef.initialize(bodyA, bodyB, bodyA.getWorldCenter(), bodyB.getWorldCenter());

            jointDef.collideConnected = true;

            world.createJoint(jointDef);
        }
    }
    
    public void bindToPlace(Body body)
    {
    }
    
    public void setFriction(Body b,int j)
    {
        // Sets every fixture of b to restitution 1 and friction 0, a fully bouncy and frictionless
        // surface.
        for (int i = 0; i<b.getFixtureList().size; i++)
        {
            b.getFixtureList().get(i).setRestitution(1f);
            b.getFixtureList().get(i).setFriction(0.0f);
        }
    }
    
    public static void setFrictionAndRestitution(Body b,float friction,float restitution)
   
    {
        // Applies the same friction and restitution to every fixture of b.
        for (int i = 0; i<b.getFixtureList().size; i++)
        {
            b.getFixtureList().get(i).setRestitution(restitution);
            b.getFixtureList().get(i).setFriction(friction);
        }
    }

    
    public static void destroyJoint(Joint j)
    {
        // Skipped once the world is gone or holds no bodies; in Box2D, destroying a body already
        // removes its joints.
        if (j!=null&&world!=null&&world.getBodyCount()>0)
        {
            world.destroyJoint(j);
            
        }
    }
 
    
}
