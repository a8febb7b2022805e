package ixbevik.newton;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import ixbevik.lib.MaHelper;
import ixbevik.lib.MaImage;
import ixbevik.lib.MaPhys;
import ixbevik.lib.simple.Msi;

/**
 * Abstract base for platformer games: routes Box2D contact callbacks by NeElementType to character
 * and monster handlers, and keeps per-block and per-wheel contact state.
 */
public abstract class NePlatformerGame extends Msi 
	implements NeIActorReaction{

	/**
	 * Counts wall contacts per wheel fixture for a wheeled monster. A side only counts as touching
	 * while both of its fixtures (1 and 2) have at least one wall contact each, so a single sensor
	 * grazing a wall does not flip the flag.
	 */
	public void monsterContactBegins(NeElementData character, Fixture f, NeElementData data){
        if( character.actor instanceof NeActor){
            NeActor actor = (NeActor) character.actor;
            if( actor.nucleus instanceof NeNucleusWheeled) {
            	NeNucleusWheeled wheel = (NeNucleusWheeled) actor.nucleus;
            	
            	// Counters rather than booleans, because one fixture can touch several wall bodies
            	// at once. Only the matching end callback brings a counter back down.
            	if( f == wheel.left1 && data.type.isWallForMonster()) wheel.leftTouching1++;
            	else if( f == wheel.right1 && data.type.isWallForMonster()) wheel.rightTouching1++;

            	if( f == wheel.left2 && data.type.isWallForMonster()) wheel.leftTouching2++;
            	else if( f == wheel.right2 && data.type.isWallForMonster()) wheel.rightTouching2++;

            	if(wheel.leftTouching1>0 && wheel.leftTouching2>0 ) wheel.leftTouching = true;
            	else wheel.leftTouching = false;
            	if(wheel.rightTouching1>0 && wheel.rightTouching2>0 ) wheel.rightTouching = true;
            	else wheel.rightTouching = false;
            	
            }
        }
		
	}
	
	/**
	 * Mirror of monsterContactBegins. Each decrement here must pair with an increment there, or
	 * the counters drift and leftTouching or rightTouching stays stuck.
	 */
	public void monsterContactEnds(NeElementData character, Fixture f, NeElementData data){
        if( character.actor instanceof NeActor){
            NeActor actor = (NeActor) character.actor;
            if( actor.nucleus instanceof NeNucleusWheeled) {
            	NeNucleusWheeled wheel = (NeNucleusWheeled) actor.nucleus;
            	
            	if( f == wheel.left1 && data.type.isWallForMonster()) wheel.leftTouching1--;
            	else if( f == wheel.right1 && data.type.isWallForMonster()) wheel.rightTouching1--;

            	if( f == wheel.left2 && data.type.isWallForMonster()) wheel.leftTouching2--;
            	else if( f == wheel.right2 && data.type.isWallForMonster()) wheel.rightTouching2--;


            	// Recomputed from the counters after every change, so the flags never depend on
            	// the order in which contacts end.
            	if(wheel.leftTouching1>0 && wheel.leftTouching2>0 ) wheel.leftTouching = true;
            	else wheel.leftTouching = false;
            	if(wheel.rightTouching1>0 && wheel.rightTouching2>0 ) wheel.rightTouching = true;
            	else wheel.rightTouching = false;
            	
            }
        }
		
	}
	
	/**
	 * Contact-end dispatch. Either fixture may be the character or the monster, so each role is
	 * checked in both orders. The character and monster checks are independent, so both run when
	 * one body is a Character and the other a Monster.
	 */
	@Override
    public void newtonContactEnd(Contact contact) {
        Fixture f1 = contact.getFixtureA();
        Fixture f2 = contact.getFixtureB();

        // Returns early on a missing fixture, body or user data, so bodies without NeElementData
        // never reach the handlers.
        if (f1 == null || f2 == null) return;

        Body body1 = contact.getFixtureA().getBody();
        Body body2 = contact.getFixtureB().getBody();

        if (body1 == null || body2 == null) return;

        NeElementData d1 = (NeElementData) body1.getUserData();
        NeElementData d2 = (NeElementData) body2.getUserData();

        if (d1 == null || d2==null) return;

        // Transparent elements end here before any character or monster bookkeeping runs.
        if (d1.type==NeElementType.Transparent || d2.type==NeElementType.Transparent){
        	contact.setEnabled(false);
        	return;
        }

        if(d1.type == NeElementType.Character) characterContactEnds(d1,f1,d2);
        else if(d2.type == NeElementType.Character) characterContactEnds(d2,f2,d1);

        if(d1.type == NeElementType.Monster) monsterContactEnds(d1,f1,d2);
        else if(d2.type == NeElementType.Monster) monsterContactEnds(d2,f2,d1);
        
    }		
	
	
	/**
	 * Pre-solve handling for a character (d1) meeting element d2. Checks run in order, and the
	 * first match returns, so a type listed earlier takes priority over the same type further
	 * down.
	 */
	public void characterCollision(Contact contact, NeElementData d1, NeElementData d2, Fixture f1, Fixture f2, Manifold manifold) {
		if (d2.type == NeElementType.Character) {
			contact.setEnabled(false);
            return;
        }

        // Disables every CharacterLegs contact, whatever its value, so the value-matching check
        // below is never reached.
        if(d2.type == NeElementType.CharacterLegs) {
            contact.setEnabled(false);
            return;
        }

        if(d2.type == NeElementType.CharacterLegs && d1.value==d2.value) {
            contact.setEnabled(false);
            return;
        }

        // Value distinguishes owners: only a projectile from a different owner hits. It is queued
        // for removal and adds five times its own velocity to the character as knockback.
        if(d2.type == NeElementType.CharacterProjectile && d1.value!=d2.value) {
        	contact.setEnabled(true);

            addToDo("removeProjectileFast", (MaImage) d2.actor);
            NeCharacter character = (NeCharacter) d1.actor;
            NeActor projectile = (NeActor) d2.actor;
            if( character.nucleus !=null && projectile.nucleus != null){
                character.nucleus.body.setLinearVelocity(
                        character.nucleus.body.getLinearVelocity().x + projectile.nucleus.body.getLinearVelocity().x*5,
                        character.nucleus.body.getLinearVelocity().y + projectile.nucleus.body.getLinearVelocity().y*5);
            }

            return;
        }

        // CharacterProjectile can only reach here when its value equals d1's, that is, the
        // character's own shot, which passes through.
        if (d2.type == NeElementType.OneWayWall || d2.type == NeElementType.CharacterProjectile || d2.type == NeElementType.TransparentToCharacter 
        		|| d2.type == NeElementType.TransparentToCharacterAndMonsters){
        	contact.setEnabled(false);
        	return;
        }


        // BlockLegs is the underside of a block, checked against the character's head.
        if (d2.type == NeElementType.BlockLegs) {
            characterCollisionHeadBlock(contact, d1, d2);
            return;
        }

        if (d2.type == NeElementType.Block) {
            characterCollisionBlock((NeCharacter)d1.actor, contact, d1, d2);
            return;
        }
        
        
        if (d2.type == NeElementType.MonsterBarrier || d2.type == NeElementType.Arrow || d2.type == NeElementType.ArrowDouble) {
        	contact.setEnabled(false);
        	return;
        } 
        
        
        // Anything not handled above falls through to the shared collision rules.
        NeCharacter character = (NeCharacter) d1.actor;
        characterCommonCollision(character,contact, d1, d2, f1, f2, manifold);
        
        
	}	
	
	
	
	 //===========================================================================	
    // Collision HELPERS

	
    public void characterCollisionBlock(NeCharacter character, Contact contact, NeElementData d1, NeElementData d2) {
        NeBlock block = (NeBlock) d2.actor;
        // pricked==0 limits the queued "character:attack" to once per prick cooldown.
        if (block.pricked==0 && character != null && character.idata != null && character.idata.attacking > 0 && (block.blocktype == NeBlockType.DownHeadHitable || block.blocktype == NeBlockType.Hitable || block.blocktype == NeBlockType.HitableTransparent)) {
            Msi.addToDo("character:attack", character);
            blockPrick(block);
        }
        if (block.blocktype == NeBlockType.Touchable || block.blocktype == NeBlockType.TouchableTransparent
        		|| block.blocktype == NeBlockType.TouchableTransparentTimerShort
        		|| block.blocktype == NeBlockType.TouchableTransparentTimerMedium
        		|| block.blocktype == NeBlockType.TouchableTransparentTimerLong
        		) {
            blockPrick(block);
        }
        if (block.blocktype == NeBlockType.HitableTransparent || block.blocktype == NeBlockType.TouchableTransparent
        		|| block.blocktype == NeBlockType.TouchableTransparentTimerShort
        		|| block.blocktype == NeBlockType.TouchableTransparentTimerMedium
        		|| block.blocktype == NeBlockType.TouchableTransparentTimerLong
        		) {
            contact.setEnabled(false);
            return;
        }
    }	
	
	
	
	
    /**
     * Head-bump from below. The contact is always disabled for DownHead types, and the prick only
     * fires while the character moves upward at y velocity 0.5 or more.
     */
    public void characterCollisionHeadBlock(Contact contact, NeElementData d1, NeElementData d2) {
        NeBlock block = (NeBlock) d2.actor;

        if (block.blocktype == NeBlockType.DownHead || block.blocktype == NeBlockType.DownHeadHitable) {
            contact.setEnabled(false);
            NeCharacter character = (NeCharacter) d1.actor;

            if (character.nucleus.body.getLinearVelocity().y < 0.5f) return;

            blockPrick(block);
        }
    }	
    
    /**
     * Once pricked, the block ignores further pricks while pricked > 0. The value 30 is set here
     * and must be counted down elsewhere for the block to react again.
     */
    public void blockPrick(NeBlock block) {
    	if( block.pricked > 0) return;
        addToDo("block:prick", block);
        block.pricked = 30;
    }
    
    //=====================================
    

    public void initAnim(NeActorPlus actor){

        if(actor.variables.getString("anim:name","").equals("leaf")){
            int count = actor.variables.getInt("anim:count",0);
            int wi = actor.variables.getInt("anim:wi",0);
            int he = actor.variables.getInt("anim:he",0);

            // The int cast truncates the summed size factor, so an actor under 100x100 in total
            // scales count to 0, and the +1 still leaves one leaf.
            count *= (int) (actor.getWidth()/100f+actor.getHeight()/100f);
            count += 1;
            Vector2 xy = new Vector2();
            for(int i=0;i< count;i++) {
                xy.set(MaHelper.rand(0, (int) actor.getWidth()), 0);
                actor.localToParentCoordinates(xy);
                MaImage drop = addImage(new MaImage(), "leaf" + MaHelper.rand(1, 4), xy.x, xy.y, 0, wi, he);
                drop.setRotation(MaHelper.rand(0,360));

                int speed = MaHelper.rand(100,200);
                // Leaves in the later half are half-size, slower and placed at index 0 so they
                // draw behind, which reads as depth.
                if(i>count/2) {
                    speed = MaHelper.rand(50,100);
                    drop.setScaleX(0.5f);
                    drop.setScaleY(0.5f);
                    grLevel.addActorAt(0,drop);
                } else {
                    grLevel.addActor(drop);
                }
                xy.set(MaHelper.rand(0, (int) actor.getWidth()), (int) actor.getHeight());
                actor.localToParentCoordinates(xy);

                // The zero-duration moveTo snaps back to the start. Advancing by a random time
                // staggers the leaves so they do not fall in unison.
                drop.addAction(Actions.forever(Actions.sequence(Actions.moveTo(xy.x, xy.y, speed), Actions.moveTo(drop.getX(), drop.getY(), 0))));
                drop.act(MaHelper.rand(0, speed-1));
            }
        }
    }	
	
         
    /**
     * Shared character rules for walls, coins, projectiles, objects, collectables, monsters and
     * blocks. Object properties are not exclusive: OneWay, Wind, WindForce, a bounce or attach
     * type and Transparent can all apply to one contact.
     */
    public void characterCommonCollision(NeCharacter character, Contact contact, NeElementData d1, NeElementData d2, Fixture f1, Fixture f2, Manifold manifold) {
        if (d2.type == NeElementType.WallNoSlide) {
            character.idata.touchedEarth = 10;
            return;
        }


        if (d2.type == NeElementType.Coin && d2.actor instanceof NeCoin) {
        	playSound(NeSoundType.CollectCoin,((NeCoin)d2.actor).cointype);
            coinCollect((NeCoin)d2.actor, character);
            contact.setEnabled(false);
            return;
        }

        if (d2.type == NeElementType.CharacterProjectile) {
            contact.setEnabled(false);
            return;
        }


        if (d2.type == NeElementType.MonsterProjectile) {
            NeProjectile p = (NeProjectile) d2.actor;
            // force -1 marks a spent projectile, so a projectile that hits reports once even if
            // contact persists over several steps.
            if (p.force > -1 && character.attacked(p, p.force)) {
                addToDo("character:hurt", character);
                addToDo("removeProjectile", p);
                p.force = -1;
                character.updateLives(this);
            } else {
                contact.setEnabled(false);

            }
            return;
        }

        if (d2.type == NeElementType.Object) {
            if(((NeObject)d2.actor).properties.contains(NeProperty.OneWay)){
                // OneWay objects let the character through only while rising (y velocity > 0).
                if( character.nucleus.body.getLinearVelocity().y > 0) {
                    contact.setEnabled(false);
                }
            }

            if(((NeObject)d2.actor).properties.contains(NeProperty.Wind)){
                NeObject object = (NeObject) d2.actor;
                float wx = object.variables.getFloat("windx",0), wy = object.variables.getFloat("windy",0);
                if(character.nucleus!=null && character.nucleus.body!=null)
                    character.nucleus.body.setLinearVelocity((character.nucleus.body.getLinearVelocity().x+wx*1000/ MaPhys.multiplier)/2,(character.nucleus.body.getLinearVelocity().y+wy*1000/ MaPhys.multiplier)/2);

                if(character.idata!=null) {

                    character.idata.jumps = 0;
                    // Replays the wind sound every 240 contact steps, while the counter is 1
                    // modulo 240.
                    if( character.idata.sound % 240 == 1) playSound(NeSoundType.WindForceSmall,character);
                    character.idata.sound++;
                    character.idata.wasSound = true;
                }

                contact.setEnabled(false);

            }
            if(((NeObject)d2.actor).properties.contains(NeProperty.WindForce)){
                NeObject object = (NeObject) d2.actor;
                float wx = object.variables.getFloat("windx",0), wy = object.variables.getFloat("windy",0);
                if(character.nucleus!=null && character.nucleus.body!=null)
                    character.nucleus.body.applyForceToCenter(wx/ MaPhys.multiplier,wy/ MaPhys.multiplier,false);


                if(character.idata!=null) {
                    if( character.idata.sound % 240 == 1) playSound(NeSoundType.WindForce,character);
                    character.idata.sound++;
                    character.idata.wasSound = true;
                }

                contact.setEnabled(false);

            }

            if(((NeObject)d2.actor).properties.contains(NeProperty.Bouncy)){
                // Bounces only when fully opaque, or when invisible until touched and not yet
                // revealed. Alpha 0.9 then marks the recently used state until the fade back to 1
                // finishes, which prevents repeat bounces.
                if( ((NeObject)d2.actor).getColor().a == 1 || ((NeObject)d2.actor).properties.contains(NeProperty.InvisibleUntilTouched) && ((NeObject)d2.actor).getColor().a < 0.9f){
                    // this values will be used in addTodo to set the velocity
                    NeObject obj = (NeObject) d2.actor;
                    Vector2 xy = poolOfVectors.obtain();
                    // Force points along local +y and is rotated with the object: rotation 0 sets
                    // the angle to 90°, straight up.
                    xy.set(0,((Float)obj.variables.get("force")).floatValue()*MaPhys.multiplier);
                    xy.setAngle(obj.getRotation()+90);
                    character.variables.put("bouncex",xy.x);
                    character.variables.put("bouncey",xy.y);
                    addToDo("character:bounce",character);
                    if(((NeObject)d2.actor).properties.contains(NeProperty.InvisibleUntilTouched)){
                        obj.getColor().a = 0.9f;
                        obj.act(100);
                        NeCommonAnimations.a((NeCommonAnimations)obj.variables.get("bounceanim"),obj);
                        obj.addAction(Actions.sequence(Actions.alpha(1f,10f)));
                    } else {
                        obj.getColor().a = 0.9f;
                        obj.act(100);
                        NeCommonAnimations.a((NeCommonAnimations)obj.variables.get("bounceanim"),obj);
                        obj.addAction(Actions.sequence(Actions.alpha(1f,10f)));

                    }

                    poolOfVectors.free(xy);
                }
                contact.setEnabled(false);
            } else if(((NeObject)d2.actor).properties.contains(NeProperty.BouncyBallDirectional)){
                // this values will be used in addTodo to set the velocity
                if( ((NeObject)d2.actor).getColor().a == 1 || ((NeObject)d2.actor).properties.contains(NeProperty.InvisibleUntilTouched) && ((NeObject)d2.actor).getColor().a < 0.9f){
                    NeObject obj = (NeObject) d2.actor;
                    Vector2 xy = poolOfVectors.obtain();
                    xy.set(0,((Float)obj.variables.get("force")).floatValue()*MaPhys.multiplier);
                    xy.setAngle(obj.getRotation()+90);
                    character.variables.put("bouncex",xy.x);
                    character.variables.put("bouncey",xy.y);
                    addToDo("character:bounce",character);
                    if(((NeObject)d2.actor).properties.contains(NeProperty.InvisibleUntilTouched)){
                        obj.getColor().a = 0.9f;
                        obj.act(100);
                        NeCommonAnimations.a((NeCommonAnimations)obj.variables.get("bounceanim"),obj);
                        obj.addAction(Actions.sequence(Actions.alpha(1f,10f)));
                    } else {
                        obj.getColor().a = 0.9f;
                        obj.act(100);
                        NeCommonAnimations.a((NeCommonAnimations)obj.variables.get("bounceanim"),obj);
                        obj.addAction(Actions.sequence(Actions.alpha(1f,10f)));

                    }

                    poolOfVectors.free(xy);
                }
                contact.setEnabled(false);

            } else if(((NeObject)d2.actor).properties.contains(NeProperty.BouncyBall)){
                if( ((NeObject)d2.actor).getColor().a == 1) {
                    NeObject obj = (NeObject) d2.actor;
                    Vector2 xy = poolOfVectors.obtain();
                    xy.set(0, ((Float) obj.variables.get("force")).floatValue() * MaPhys.multiplier);
                    Vector2 helper = poolOfVectors.obtain();
                    helper.set(obj.getCenterX()-character.getCenterX(),obj.getCenterY()-character.getCenterY());
                    // Bounces away from the ball's centre. Near-horizontal angles are clamped to
                    // -190 or 10 so the push always has some upward tilt.
                    float angle = -180 + helper.angle();
                    if( angle < -165 && angle > -190) angle = -190;
                    if( angle > -12 && angle < 10) angle = 10;
                    xy.setAngle(angle);
                    // the velocity is applied to the character later through addToDo
                    character.variables.put("bouncex", xy.x*8);
                    character.variables.put("bouncey", xy.y*8);
                    addToDo("character:bounce:ball", character);
                    obj.getColor().a = 0.9f;
                    obj.act(100);
                    NeCommonAnimations.a((NeCommonAnimations) obj.variables.get("bounceanim"), obj);
                    obj.addAction(Actions.sequence(Actions.alpha(1f, 10f)));

                    poolOfVectors.free(xy);
                    poolOfVectors.free(helper);
                }
                contact.setEnabled(false);
            } else if(((NeObject)d2.actor).properties.contains(NeProperty.Attachable)){
                // Attaches only while no joint exists, the attach cooldown counter is 0 and the
                // character is not in flight. Otherwise the object is not solid.
                if( character.joint == null && character.jointCounter == 0 && character.idata.inFlight <= 0 ) {
                    // the object this character attaches to
                    NeObject obj = (NeObject) d2.actor;
                    // set the object
                    character.attachedTo = obj;
                    addToDo("character:justAttached", character);
                    if (character.idata != null) {

                        character.idata.jumps = 0;
                        character.idata.jumpsCount = 0;
                        character.idata.touchedEarth = 0;
                    }
                } else {
                    contact.setEnabled(false);
                }


            }

            // Transparent objects are sensed but not solid
            if(((NeObject)d2.actor).properties.contains(NeProperty.Transparent)){
                contact.setEnabled(false);

            }
        }

        if (d2.type == NeElementType.Collectable && d2.actor instanceof NeActor) {
            itemCollect((NeActor)d2.actor, character);
            contact.setEnabled(false);
            return;
        }




        if (d2.type == NeElementType.MonsterTop) {
            if( defaultMonsterReaction(contact , character , d2.actor)) return;

            NeMonster monster = (NeMonster) d2.actor;
            if( monster.attackTop != 0 && !character.isBlinking() ) {
                if (character.attacked(monster, monster.attackTop)) {
                    addToDo("character:hurt", character);
                    playSound(NeSoundType.MonsterAttack,monster.getName());
                }
                character.updateLives(this);
            } else if (monster.canBeKilledByJumpingOn) {
                // -Integer.MAX_VALUE is passed as an overwhelming damage value for a kill.
                monsterAttacked((NeMonster) d2.actor, -Integer.MAX_VALUE, character);
            } else if( monster.health == -1000){
                monsterAttacked((NeMonster) d2.actor, 1, character);

                if (character.nucleus.body.getLinearVelocity().y < -0.4f) {
                    addToDo("character:jump", character);
                }

                return;
            }

            return;
        }


        if (d2.type == NeElementType.Monster) {
            if( defaultMonsterReaction(contact , character , d2.actor)) return;

            NeMonster monster = (NeMonster) d2.actor;
            if( monster.health == -1000){
                monsterAttacked((NeMonster) d2.actor, 1, character);
                if (character.nucleus.body.getLinearVelocity().y < -0.4f) {
                    addToDo("character:jump", character);
                }

                return;
            }


            // Delayed attackers hit only once every attackDelayed contact steps: attackFrames
            // reloads at 0 and counts down, and damage applies only when it reaches 0.
            if( monster.attackDelayed > 0 ) {
                if (monster.attackFrames == 0) {
                    monster.attackFrames = monster.attackDelayed;
                } else {
                    monster.attackFrames--;
                }
                if( monster.attackFrames !=0) return;
            }


            float attack = monster.attack;
            boolean isTop = false;

           // On wheeled monsters with a top fixture, touching f2 top uses attackTop instead of
           // attack.
           if( monster.nucleus instanceof NeNucleusWheeledWithTop) {
                NeNucleusWheeledWithTop nwt = (NeNucleusWheeledWithTop) monster.nucleus;
                if( nwt.top == f2) {
                    attack = monster.attackTop;
                    isTop = true;
                }
            }

            // A harmless top stomped while falling faster than 0.4 kills the monster, bounces the
            // character and grants at least 2 blinking frames.
            if( isTop && attack==0 && character.nucleus!=null && character.nucleus.body!=null ) {
                if (character.nucleus.body.getLinearVelocity().y < -0.4f) {
                    if (!isTop) {
                        monsterAttacked((NeMonster) d2.actor, 1, character);
                    } else {
                        monsterAttacked((NeMonster) d2.actor, -Integer.MAX_VALUE, character);
                    }
                    addToDo("character:jump", character);

                    if (character.idata.blinking<2) character.idata.blinking = 2;

                    return;
                }
            }
            if( isTop) attack = monster.attackTop;

            if( attack != 0  && !character.isBlinking() ) {
                if (character.attacked(monster, attack)) {
                    playSound(NeSoundType.MonsterAttack,monster.getName());
                    addToDo("character:hurt", character);
                }
                character.updateLives(this);
            }

            return;
        }

        if (d2.type == NeElementType.MonsterLegs) {
            if( defaultMonsterReaction(contact , character , d2.actor)) return;

            NeMonster monster = (NeMonster) d2.actor;
            if( monster.health == -1000){
                monsterAttacked((NeMonster) d2.actor, 1, character);
                return;
            }

            if( monster.attackLegs != 0 ) {
                if (character.attacked(monster, monster.attackLegs)) {
                    addToDo("character:hurt", character);
                    playSound(NeSoundType.MonsterAttack,monster.getName());
                }
                character.updateLives(this);
            }

            return;
        }
        
        
        if (d2.type == NeElementType.Block) {
            characterCollisionBlock(character, contact, d1, d2);
            return;
        }

	}
	
	/**
	 * Returns true when the caller should stop: blinking characters are immune, auto-attack kills
	 * eligible monsters, and invisible monsters are not solid.
	 */
	public boolean defaultMonsterReaction( Contact contact , NeCharacter character , Object actor ){
        if( character.isBlinking() ) return true;
        NeMonster monster = (NeMonster) actor;

        if( character.idata.attacking > 0 && monster.canBeKilledByAutomaticAttacking  ) {
            monsterAttacked((NeMonster) actor, -Integer.MAX_VALUE, character);
            return true;
        }
        if( monster.state == NeActorState.Invisible ) {
            contact.setEnabled(false);
            return true;
        }
        
        return false;
	}
	
	
	/**
	 * Elapsed play milliseconds. Pause time is subtracted only when it is between 0 and one hour.
	 * timeEnd -1 means the game is still running, so the current clock is used.
	 */
	public int playTime(){
		if( state.timeEnd==-1 ){
			if( state.timePaused>=0 && state.timePaused<=3600*1000 ) return (int) (System.currentTimeMillis() - state.timeStart - state.timePaused);
			else return (int) (System.currentTimeMillis() - state.timeStart);
		} else {
			if( state.timePaused>=0 && state.timePaused<=3600*1000 ) return (int) (state.timeEnd - state.timeStart - state.timePaused);
			else return (int) (state.timeEnd - state.timeStart);
		}
	}
	
}
