package ixbevik.newton;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import ixbevik.lib.MaApp;
import ixbevik.lib.MaHelper;
import ixbevik.lib.MaImage;
import ixbevik.lib.MaSystem;
import ixbevik.lib.simple.Msi;

/**
 * The main game class that brings everything together.
 *
 */
public abstract class NePlatformerGame extends Msi implements NeIActorReaction {
    public static NeSettings settings = new NeSettings();
    public NePlatformerElements elements = new NePlatformerElements();

    /**
     * Scores the coin (score += value, character gets 100 x value), applies its type's effect,
     * then deletes it. It is re-added to the same parent first so it draws on top during the
     * removal animation, with the rotator detached.
     */
    public void coinCollect(NeCoin c1, NeCharacter chr) {

        if (c1.getParent() != null) {
            Group g = c1.getParent();
            if (c1.rotator != null) {
                c1.rotator.remove();
            }
            c1.remove();
            g.addActor(c1);

        }
        state.score += c1.getValue();
        chr.score += 100 * c1.getValue();
        if (c1.cointype == NeCoinType.Doubler) {

            // Doubler passes itself on to the closest coin within 100 units, only if that coin is
            // a plain type. A smaller target is grown to this coin's size around its own centre.
            NeCoin c2 = coinFindClosest(c1, 100);
            if (c2 != null && (c2.cointype == NeCoinType.Normal || c2.cointype == NeCoinType.Flying || c2.cointype == NeCoinType.Timed)) {
                coinSwapTo(c2, NeCoinType.Doubler, settings.coinDoublerTime);
                if (c2.getWidth() < c1.getWidth()) {
                    c2.setX(c2.getX() + (c2.getWidth() - c1.getWidth()) / 2);
                    c2.setY(c2.getY() + (c2.getHeight() - c1.getHeight()) / 2);
                    c2.setWidth(c1.getWidth());
                    c2.setHeight(c1.getHeight());
                    c2.setOriginCenter();
                }
            }
        } else if (c1.cointype == NeCoinType.King) {
            // King turns plain on-screen coins into Double, plus each one's nearest Normal coin
            // within 70 units.
            coinSwapOnScreen(70, NeCoinType.Double, settings.coinKingTime);
        } else if (c1.cointype == NeCoinType.Queen) {
            // Queen turns plain coins within 300 units into Double for 40 and pulls every visible,
            // physical coin in range toward itself. The rotator moves too, centred horizontally on
            // the queen.
            for (NeCoin c2 : elements.coins) {
                if (c2 != c1 && c2.nucleus != null && c2.getColor().a > 0 && c2.isVisible()) {
                    float d = c2.dstc(c1);

                    if (d < 300) {
                        if (c2.cointype == NeCoinType.Normal || c2.cointype == NeCoinType.Flying || c2.cointype == NeCoinType.Timed) {
                            coinSwapTo(c2, NeCoinType.Double, 40);
                        }
                        c2.addAction(NeActions.moveWithNucleus(c1.getX(), c1.getY(), 15));
                        if (c2.rotator != null) {
                            c2.rotator.addAction(NeActions.moveWithNucleus(c1.getX() + c1.getWidth() / 2 - c2.rotator.getWidth() / 2, c1.getY(), 15));
                        }
                    }

                }
            }
        }

        // Removal comes last because the Queen loop above iterates over elements.coins.
        c1.delete();
        elements.coins.removeValue(c1, false);
    }

    public void itemCollect(NeActor c1, NeCharacter chr) {
        // Guards against collecting the same item twice from repeated contacts in one step.
        if (!elements.collectables.contains(c1, false)) {
            return;
        }
        elements.collectables.removeValue(c1, false);

        if (settings.collectablesActions.containsKey(c1.getName())) {
            String action = settings.collectablesActions.get(c1.getName());
            execute(chr, action);
        }

        c1.followPhysics = false;

        if (c1 instanceof NeObject && settings.animatedManuallyRemove.containsKey(c1.getName())) {
            NeObject m = (NeObject) c1;
            NeManualAnimations anim = settings.animatedManuallyRemove.get(c1.getName());
            anim.animate(m);
        } else {
            NeCommonAnimations.collect(c1);
        }

    }

    public void coinSwapTo(NeCoin coin, NeCoinType cointype, int howlong) {
        coin.swapType(cointype, getRegion(settings.coinElements.get(cointype)), howlong);
    }

    /**
     * Nearest coin strictly within dist that has a nucleus, optionally of one type; returns null
     * if none. mindist starts at dist + 1 so a coin at exactly dist still qualifies.
     */
    public NeCoin coinFindClosest(NeCoin coin, float dist, NeCoinType thatis) {
        NeCoin c2;
        NeCoin lastcoin = null;
        float mindist = dist + 1;
        for (int i = 0; i < elements.coins.size; i++) {
            c2 = elements.coins.get(i);
            if (c2 != coin && c2.nucleus != null && (thatis == null || c2.cointype == thatis)) {
                float d = c2.dstc(coin);
                if (d < mindist) {
                    mindist = d;
                    lastcoin = c2;
                }
            }
        }
        return lastcoin;
    }

    public NeCoin coinFindClosest(NeCoin coin, float dist) {
        return coinFindClosest(coin, dist, null);
    }

    public void coinSwapOnScreen(float dist, NeCoinType swapto, int howlong) {
        for (int i = 0; i < elements.coins.size; i++) {
            NeCoin coin = elements.coins.get(i);
            if (coin.nucleus != null && elements.smartcamera.onScreen(coin)) {
                if (coin.cointype == NeCoinType.Normal || coin.cointype == NeCoinType.Flying || coin.cointype == NeCoinType.Timed) {
                    coinSwapTo(coin, swapto, howlong);
                }

                NeCoin c2 = coinFindClosest(coin, dist, NeCoinType.Normal);
                if (c2 != null && (c2.cointype == NeCoinType.Normal || c2.cointype == NeCoinType.Flying || c2.cointype == NeCoinType.Timed)) {
                    coinSwapTo(c2, swapto, howlong);
                }

            }
        }
    }

    /**
     * Contact handler for a character's legs fixture: d1 is the character side, d2 the other body.
     * Returning after setEnabled(false) skips the common collision handling for that contact.
     */
    public void characterCollisionLegs(Contact contact, NeElementData d1, NeElementData d2, Fixture character, Fixture fix, Manifold manifold) {

        // Another character with a different value: the legs only land on it when falling onto its
        // top. Rising faster than it, or having feet more than 10 units below its top edge, lets
        // the two pass through.
        if (d2.type == NeElementType.Character && d1.value != d2.value) {

            if (d2.actor instanceof NeActor) {
                NeCharacter ca = (NeCharacter) d1.actor;
                NeActor ne = (NeActor) d2.actor;
                if (ne.nucleus != null && ne.nucleus.body != null
                        && (ca.nucleus.body.getLinearVelocity().y > ne.nucleus.body.getLinearVelocity().y || ca.getY() < ne.getY() + ne.getHeight() - 10)) {
                    contact.setEnabled(false);
                    return;

                } else {
                    ca.idata.isTouchingEarth = true;

                    // touchedEarth below -5 means the character was airborne long enough, so the
                    // landing sound does not replay on every small bounce.
                    if (ca.idata.touchedEarth < -5) {
                        playSound(NeSoundType.CharacterLands, ca);
                    }
                }
            } else {
                contact.setEnabled(false);
                return;
            }

        } else if (d2.type == NeElementType.Character || d2.type == NeElementType.CharacterLegs) {
            contact.setEnabled(false);
        } else if (d2.type == NeElementType.Character && d1.value == d2.value) {
            contact.setEnabled(false);
        } else if (d2.type == NeElementType.MonsterBarrier || d2.type == NeElementType.Arrow || d2.type == NeElementType.ArrowDouble || d2.type == NeElementType.TransparentToCharacter || d2.type == NeElementType.TransparentToCharacterAndMonsters) {
            contact.setEnabled(false);
        } else {
            NeCharacter chr = (NeCharacter) d1.actor;
            if (chr.idata != null) {

                // The carpet only attaches once; later contacts while attachedTo is set just keep
                // the character grounded.
                if (d2.type == NeElementType.FlyingCarpet) {
                    chr.idata.isTouchingEarth = true;
                    NeObject flyingCarpet = (NeObject) d2.actor;
                    if (chr.attachedTo == null) {
                        chr.attachedTo = flyingCarpet;
                        addToDo("character:justFlyingCarpet", chr);
                    }

                    return;
                } else if (d2.type == NeElementType.RunningAnimal) {
                    // Attaching needs no joint, a zero joint counter and no flight; otherwise the
                    // contact is ignored so the character passes through the animal.
                    if (chr.joint == null && chr.jointCounter == 0 && chr.idata.inFlight <= 0) {
                        NeMonster runningAnimal = (NeMonster) d2.actor;
                        if (!runningAnimal.properties.contains(NeProperty.Attachable)) {
                            return;
                        }

                        chr.attachedTo = runningAnimal;
                        addToDo("character:justAttached", chr);

                        // Reset jump state so the character starts fresh on the animal.
                        if (chr.idata != null) {
                            chr.idata.jumps = 0;
                            chr.idata.jumpsCount = 0.0f;
                            chr.idata.touchedEarth = 0;
                        }

                        action(chr, "attached:runningAnimal");

                    } else {
                        contact.setEnabled(false);
                    }
                    return;
                } else if (d1.canStandOn(d2, contact)) {

                    chr.idata.isTouchingEarth = true;

                    if (chr.idata.touchedEarth < -5) {
                        playSound(NeSoundType.CharacterLands, chr);
                    }

                    if (d2.type == NeElementType.Block && d2.actor instanceof NeBlock && chr.nucleus != null && chr.nucleus.body != null) {
                        // jumps == 1000 together with a negative touchedEarth selects the landing
                        // case that bounces off JumpOn blocks.
                        if (chr.idata != null && chr.idata.touchedEarth < 0 && chr.idata.jumps == 1000) {
                            NeBlock block = (NeBlock) d2.actor;
                            if (block.blocktype == NeBlockType.JumpOn || block.blocktype == NeBlockType.JumpOnHitable) {
                                blockPrick((NeBlock) d2.actor);
                                addToDo("character:jump", chr);
                            }
                        }
                    }
                }
            }
            // One-way walls let a rising character pass. It is blocked only when it moves up no
            // faster than the wall's own body, so it can ride a moving platform. The contact is
            // dropped when the wall has no actor.
            if (d2.type == NeElementType.OneWayWall && chr.nucleus.body.getLinearVelocity().y > 0) {
                if (d2.actor instanceof NeActor) {
                    NeActor ne = (NeActor) d2.actor;
                    if (ne.nucleus != null && ne.nucleus.body != null) {

                        if (chr.nucleus.body.getLinearVelocity().y > ne.nucleus.body.getLinearVelocity().y) {
                            contact.setEnabled(false);

                        }
                    }
                } else {
                    contact.setEnabled(false);
                }
                return;

            }
            characterCommonCollision(chr, contact, d1, d2, character, fix, manifold);
        }
    }

    public NeProjectile createProjectile(String atlasName, MaImage target, float projectileSize, float nucleusSize, float pushx, float pushy, float distance, NeElementType type, float stayLonger, float higher, float righter, boolean constantAngle, float growFactor, int projectileValue) {
        NeProjectile p = new NeProjectile();
        p.constantAngle = constantAngle;
        p.region = getRegion(atlasName);

        // ieft is the horizontal direction factor: 1 right, -1 flipped, ±2.5 in flight. psx shifts
        // the nucleus spawn: (ieft + 1) * size / 4 gives size/2 facing right, 0 facing left, and
        // for size 40 in flight 35 right or -15 left.
        float ieft = 1.0f;
        float psx = (ieft + 1) * projectileSize / 4;

        if (target instanceof NeActor) {

            if (((NeActor) target).animated != null && ((NeActor) target).animated.skeleton.getFlipX()) {
                ieft = -1;
                psx = (ieft + 1) * projectileSize / 4;
            }

            NeActor ac = (NeActor) target;
            if (ac.nucleus instanceof NeNucleusWheeled) {
                NeNucleusWheeled wh = (NeNucleusWheeled) ac.nucleus;
                if (ac.idata != null && ac.idata.inFlight > 0) {
                    if (!ac.animated.skeleton.getFlipX()) {
                        ieft = 2.5f;
                    } else {
                        ieft = -2.5f;
                    }
                    psx = (ieft + 1) * projectileSize / 4;
                }            
        
                // On the ground, running faster than 1 unit/s either way pushes the spawn 40 units
                // further in that direction so the projectile clears the body.
                if (ac.idata != null && wh.body!=null && ac.idata.inFlight == 0) {
                    if (wh.body.getLinearVelocity().x > 1) {
                        psx += 40;
                    } else if (wh.body.getLinearVelocity().x < -1) {
                        psx -= 40;

                    }
                }
            }
            // A projectile with no horizontal push spawns centred on the shooter.
            if(pushx==0){
            	psx=0;
            }

            p.set(ac.positionX() + righter, ac.positionY() + higher, projectileSize, p.region.getRegionHeight() * (projectileSize / p.region.getRegionWidth()), 0);
            p.nucleus = elements.world.createCircleNucleus(p.positionX() + psx, p.positionY() + projectileSize / 2, nucleusSize / 2);
            p.updatePosition();
        } else {
            if (p.fx) {
                ieft = -1;
            }
            p.set(target.getX() + righter, target.getY() + higher, projectileSize, p.region.getRegionHeight() * (projectileSize / p.region.getRegionWidth()), 0);
            p.nucleus = elements.world.createCircleNucleus(p.getX(), p.getY(), nucleusSize / 2);

        }
        
        p.nucleus.body.setUserData(new NeElementData(type, projectileValue, p));
        p.nucleus.body.setType(BodyDef.BodyType.DynamicBody);
        // Zero gravity: the movement comes only from the kinematic actions below.
        p.nucleus.body.setGravityScale(0);
        p.setOriginCenter();
        if (constantAngle) {
            if (ieft < 0) {
                p.fx = true;
            }
            
            
            p.nucleus.body.setFixedRotation(true);
            p.nucleus.body.setTransform(p.nucleus.body.getPosition().x, p.nucleus.body.getPosition().y, 0);
        }
        // The motion, scale and alpha sequences share the timing. They push for stayLonger, then
        // coast for distance - stayLonger + 10 while shrinking and fading, then the body is
        // removed. Scaling assumes stayLonger is at least 8.
        p.addAction(Actions.sequence(NeActions.kinematicMove(ieft * pushx, pushy, stayLonger), NeActions.kinematicMove(0, 0, distance - stayLonger + 10), NeActions.removeBody()));
        p.addAction(Actions.sequence(Actions.scaleTo(0, 0, 0), Actions.scaleTo(1, 1, 8, Interpolation.bounceOut), Actions.scaleTo(1 * growFactor, 1* growFactor, 8), Actions.scaleTo(1* growFactor, 1* growFactor, stayLonger-8, Interpolation.bounceOut), Actions.scaleTo(0, 0, distance - stayLonger + 10, Interpolation.bounceOut)));
        p.addAction(Actions.sequence(Actions.alpha(0, 0), Actions.alpha(1, 8, Interpolation.bounceOut), Actions.alpha(1, stayLonger, Interpolation.bounceOut), Actions.alpha(0, distance - stayLonger + 10, Interpolation.bounceOut)));
        // act(0) applies the first zero-duration steps at once, so the projectile starts invisible
        // and at scale 0 instead of showing for a frame.
        p.act(0);

        return p;
    }

    public void reviewClose() {
        openScreen(round);
    }

    /**
     * Called per run: counts runs and stores the first-run time in seconds. The review screen
     * shows only after 172800 seconds and at least 5 counted runs, never on TV or desktop, and
     * only if the player has not opted out.
     */
    public void reviewAsk() {
        Preferences p = Gdx.app.getPreferences(MaApp.prefix + "pref");

        int runs = p.getInteger("runs", 0);
        p.putInteger("runs", runs + 1);

        long firstRun = p.getLong("firstRun", 0);
        if (firstRun == 0) {

            p.putLong("firstRun", MaHelper.getUnixtime());
        } else {
            long diff = MaHelper.getUnixtime() - firstRun;

            // ask only after two days and more than three runs
            if (diff > (2 * 24 * 60 * 60) && runs > 3){
                boolean dontAskForReview = p.getBoolean("dontaskforreview", false);
                if(MaApp.subsystem==MaSystem.TV || MaApp.subsystem==MaSystem.Desktop){
                    dontAskForReview=true;
                }

                if (dontAskForReview == false) {
                    this.loadSVGScreen("interface/pleasereview.svg", groups.get(0));
                    MaApp.playSound("pleasereview.ogg", 1);
                }
            }

        }

        // Flush on every path so the run counter and first-run time persist.
        p.flush();

    }

    @Override
    abstract public void finishedLoading();

    @Override
    public void drawBackground() {

    }

    @Override
    public void drawForeground() {

    }

    /**
     * The rotator is a thin image, 10% of the width and 80% of the height, centred on the coin and
     * turned 90°. The coin type comes from matching the region name against settings. An unmatched
     * name leaves cointype at its default.
     */
    public NeCoin addCoin(String region, float xxx, float yyy, float rr, float ww, float hh) {
        NeCoin r = (NeCoin) addImage(new NeCoin(), region, xxx, yyy, rr, ww, hh);
        r.followPhysics = false;

        r.rotator = this.addImage(new MaImage(), settings.coinElements.get(NeCoinType.Rotator), xxx + ww / 2 - ww * 0.1f / 2, yyy + hh * 0.2f / 2, rr + 90, ww * 0.1f, hh * 0.8f);
        if (region.equals(settings.coinElements.get(NeCoinType.Normal))) {
            r.cointype = NeCoinType.Normal;
        } else if (region.equals(settings.coinElements.get(NeCoinType.Flying))) {
            r.cointype = NeCoinType.Flying;
        } else if (region.equals(settings.coinElements.get(NeCoinType.Timed))) {
            r.cointype = NeCoinType.Timed;
        } else if (region.equals(settings.coinElements.get(NeCoinType.King))) {
            r.cointype = NeCoinType.King;
        } else if (region.equals(settings.coinElements.get(NeCoinType.Queen))) {
            r.cointype = NeCoinType.Queen;
        } else if (region.equals(settings.coinElements.get(NeCoinType.Doubler))) {
            r.cointype = NeCoinType.Doubler;
        } else if (region.equals(settings.coinElements.get(NeCoinType.Tenner))) {
            r.cointype = NeCoinType.Tenner;
        }
        r.create(elements.world);
        r.animate();
        grLevel.addActor(r.rotator);
        grLevel.addActor(r);

        elements.coins.add(r);
        return r;
    }

    /**
     * Extra image placed at percent offsets of the object's size, keeping the region's aspect
     * ratio. The offsets are stored so the object can reposition it. Returns null when the region
     * is missing.
     */
    public MaImage addMultiple(NeObject obj, NeSetAdditionalImage otherimage, float xxx, float yyy, float rr, float ww) {
        TextureRegion r = getRegion(otherimage.imageToLoad);
        if (r == null) {
            return null;
        }

        float wi = ww * otherimage.scale;
        float he = r.getRegionHeight() * (ww * otherimage.scale / r.getRegionWidth());
        MaImage im = addImage(new MaImage(), otherimage.imageToLoad, xxx + otherimage.x * obj.getWidth() / 100, yyy + otherimage.y * obj.getHeight() / 100, rr, wi, he);

        obj.images.add(im);
        obj.shiftx.add(otherimage.x);
        obj.shifty.add(otherimage.y);
        obj.positionAccordingly = true;

        return im;
    }
}
