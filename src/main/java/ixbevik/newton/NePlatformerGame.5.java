package ixbevik.newton;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import ixbevik.lib.MaApp;
import ixbevik.lib.MaController;
import ixbevik.lib.MaControllerSetting;
import ixbevik.lib.MaHelper;
import ixbevik.lib.MaImage;
import ixbevik.lib.MaPhys;
import ixbevik.lib.MaScreenshot;
import ixbevik.lib.MaSystem;
import ixbevik.lib.simple.Msi;
import ixbevik.lib.simple.MsiStatus;

/**
 * Game base that turns string commands from level scripts and UI into actions; each branch matches
 * by prefix or exact text, so a longer command must come before a shorter one that is its prefix.
 */
public abstract class NePlatformerGame extends Msi implements NeIActorReaction{
	
	//////////////
	/// STATIC ///
	//////////////
	
	public static NeSettings settings = new NeSettings();

	public NePlatformerElements elements = new NePlatformerElements();
	
	public MaController controller;
	public int multiplayer = 1;
	
	//////////////////////
	/// POSTPROCESSING ///
	//////////////////////
	
	protected NePostProcessing postprocessing = NePostProcessing.None;
	protected boolean ppOnlyBack=false;
	
	public boolean prefOnScreen = true;
	public MaControllerSetting[] players = new MaControllerSetting[4]; 

	MaImage selected = null;
	boolean selectedVisible = false;

	protected boolean wasPaused = false;

	@Override
	public void action(Object target, String command, int fx) {
		// Prefix checks come first, so any command starting with "facebook" or "twitter" ends here
		// even if it carries a suffix.
		if (command.startsWith("facebook")){
			app.openUrl("https://www.facebook.com/pages/ExampleStudio/100000000000000");
			unTouch();
		}
		else if (command.startsWith("twitter")){
			app.openUrl("https://twitter.com/ExampleStudio");
			unTouch();
		}
		else if (command.startsWith("help:hide")){
			hideHelp(target);
		}
		else if (command.equals("interstitial")){
			app.order("ads:interstitial:show");
		}
		else if (command.equals("pause")){
			showPauseLevel();
		}
		else if (command.equals("rate")){
			// On desktop the rate command does nothing and returns early, so unTouch is not called
			// either.
			if (MaApp.subsystem == MaSystem.Desktop) return;
			app.openUrl(getUrlSelf());
			unTouch();
		}
		else if (command.equals("review-rateit")){
			Preferences pref = Gdx.app.getPreferences(MaApp.prefix+"pref");
	        pref.putBoolean("dontaskforreview", true);
			pref.flush();
			app.openUrl(getUrlSelf());
			unTouch();
			reviewClose();
		}
		else if (command.equals("review-reportaproblem")){
			Preferences pref = Gdx.app.getPreferences(MaApp.prefix+"pref");
	        pref.putBoolean("dontaskforreview", true);
			pref.flush();
			app.openUrl("http://studio.example/contact");
			unTouch();
			reviewClose();
		}
		else if (command.equals("review-remindmelater")){
			Preferences pref = Gdx.app.getPreferences(MaApp.prefix+"pref");
	        // Resetting the run count and first-run time restarts the countdown before the review
	        // prompt is offered again, while "dontaskforreview" stays unset.
	        pref.putInteger("runs", 0);
	        pref.putLong("firstRun", 0);
			pref.flush();
			reviewClose();
		}
		else if (command.equals("review-nothanks")){
			Preferences pref = Gdx.app.getPreferences(MaApp.prefix+"pref");
	        pref.putBoolean("dontaskforreview", true);
			pref.flush();
			reviewClose();
		}
		else if (command.equals("screenshotshare")){
			if (prefOnScreen) hideTouch();
			// The screenshot waits five frames so the hidden touch controls and pause screen are
			// gone from the frame that gets captured.
			addToDo("delay:5:screenshot:now:share");
		}
		else if (command.equals("screenshotsharenoresult")){
			// Whether the game was paused is remembered so "screenshot:now" can bring back the
			// pause screen after capturing.
			wasPaused = state.status==MsiStatus.Paused;
			if (wasPaused) hidePauseLevel();
			if (prefOnScreen) hideTouch();
			addToDo("delay:5:screenshot:now:sharenoresult");
		}
		else if (command.equals("screenshot:now")){
			app.order("getFolder:screenshot");
			// getFolder is answered through getSAnswer, so the order must be issued right before
			// reading the answer.
			String folder = app.getSAnswer();
			String path = MaScreenshot.saveScreenshot(folder);
			app.order("putIntoGallery:"+path+":Screenshot:Mini's Magic World Screenshot");
			MaApp.playSound("shutter.ogg");
			app.order(":Screenshot saved in your pictures folder");
			if (wasPaused) showPauseLevel();
			if (prefOnScreen) showTouch();
		}
		else if (command.equals("screenshot")){
			wasPaused = state.status==MsiStatus.Paused;
			if (wasPaused) hidePauseLevel();
			if (prefOnScreen) hideTouch();
			addToDo("delay:5:screenshot:now");
		}
		else if (command.equals("nomotion")){
			// Only the first motion bound to the target is removed; any later duplicates stay in
			// the list.
			NeMotion toRemove = null;
			for (NeMotion m:elements.motions){
				if (m.actor == target) {
					toRemove = m;
					break;
				}
			}
			if (toRemove != null) {
				elements.motions.removeValue(toRemove, false);
				((Actor)target).clearActions();
			}
		}
		else if (command.equals("characters:flipx")){
			for (NeCharacter ch:elements.characters){
				ch.animated.skeleton.setFlipX(true);
			}
		}
		else if (command.equals("highfriction")){
			if (target instanceof NeWall){
				NeWall wall = (NeWall)target;
				if (wall.nucleus == null || wall.nucleus.body == null) return;
				// With friction at 10000*10000 (1e8), anything resting on the wall effectively
				// cannot slide.
				MaPhys.setFrictionAndRestitution(wall.nucleus.body,10000*10000,1);
			}
		}
		else if (command.equals("activateArrows")){
			for (NeWall wall:elements.walls){
				if (wall.category==1) {
					wall.nucleus.setEnabled();
				}
			}
		}
		else if (command.startsWith("slot")){
			Preferences pref = Gdx.app.getPreferences(MaApp.prefix+"pref");
			// Everything after "slot" becomes the game code, so "slot2" stores "2" as both the
			// save slot and leveldata.gamecode.
			leveldata.gamecode = command.substring(4);
			pref.putString("slot",leveldata.gamecode);
			pref.flush();
			initOptions();
		}
		else if (command.startsWith("continue")){
			hidePauseLevel();
		}
		else if (command.startsWith("help:")){
			String[] parts = command.split("\\:");
			showHelp(MaHelper.getInt(parts[1]), target);
		}
		else if (command.equals("clear")){
			if (target instanceof NeWall){
				NeWall wall = (NeWall)target;
				wall.onmouseout = "";
				wall.onmouseover = "";
			}
		}
		else if (command.startsWith("setplayers")){
			// Splitting on the word itself leaves the number in parts[1], so "setplayers3" gives 3
			// players; a command with nothing after the word has no parts[1].
			String[] parts = command.split("setplayers");
			multiplayer = MaHelper.getInt(parts[1]);
		}
		else if (command.startsWith("start:options")){
			for (MaControllerSetting p:players) p.ready = false;
		}
		else if (command.startsWith("sound:")){
			String[] parts = command.split("\\:");
			if (parts.length > 2){
				MaApp.playSound(parts[1],MaHelper.getFloat(parts[2]));
			}
			else {
				MaApp.playSound(parts[1]);
			}				
		}
		else if (command.startsWith("move:")){
			// Box2D forbids changing bodies while the world is stepping or inside a contact
			// callback, so the command is queued and retried later; the other world-locked checks
			// below follow the same rule.
			if (MaPhys.world.isLocked()){
				addToDo(command, target);
				return;
			}
			String[] parts = command.split("\\:");
			// Without x and y both given, the move falls back to 40,40; a lone x in parts[2] is
			// ignored because the check needs more than three parts.
			float x=40;
			float y=40;
			float mps=1f;
			if (parts.length > 3){
				x = MaHelper.getInt(parts[2]);
				y = MaHelper.getInt(parts[3]);
			}		
			if (parts.length > 4){
				mps = MaHelper.getFloat(parts[4]);
			}		
			if (elements.named.containsKey(parts[1])){
				Object what = elements.named.get(parts[1]);
				moveElement(what,x,y,mps);
			}
		}
		else if (command.startsWith("movegroup:")){
			if (MaPhys.world.isLocked()){
				addToDo(command, target);
				return;
			}
			String[] parts = command.split("\\:");
			float x=40;
			float y=40;
			float mps=1f;
			if (parts.length > 3){
				x = MaHelper.getInt(parts[2]);
				y = MaHelper.getInt(parts[3]);
			}		
			if (parts.length > 4){
				mps = MaHelper.getFloat(parts[4]);
			}		
			int g = 0;
			// Group members are named with a base plus a running index from 0, and the loop stops
			// at the first missing index, so a gap leaves every later member out.
			while (elements.named.containsKey(parts[1]+g)){
				Object what = elements.named.get(parts[1]+g);
				moveElement(what,x,y,mps);
				g++;
			}
		}
		else if (command.startsWith("tiltgroup:")){
			if (MaPhys.world.isLocked()){
				addToDo(command, target);
				return;
			}
			String[] parts = command.split("\\:");
			int anchor=1;
			float mps=1f;
			float angle=45f;
			// Unlike move, tiltgroup needs the anchor, speed and angle fields all present; the
			// defaults above are always overwritten.
			anchor = MaHelper.getInt(parts[2]);
			mps = MaHelper.getFloat(parts[3]);
			angle = MaHelper.getFloat(parts[4]);
			
			int g = 0;
			while (elements.named.containsKey(parts[1]+g)){
				Object what = elements.named.get(parts[1]+g);
				tiltElement(what,angle,mps,anchor);
				g++;
			}
		}
		else if (command.startsWith("character:unbubble")){
			String[] parts = command.split("\\:");
			unBubbleCharacter((NeCharacter)target,  MaHelper.getInt(parts[2]));
		}
		else if (command.equals("character:death")){
			playSound(NeSoundType.CharacterDeath, target);
			levelExit((NeCharacter)target);
		}
		else if (command.equals("character:doublejump")){
			playSound(NeSoundType.CollectDoubleJump, target);
			for (NeCharacter ch:elements.characters) ch.idata.jumpImpulse2 = ch.idata.jumpImpulse1;
			NeCharacter ch = (NeCharacter)target;
			ch.score+=500;
			updateScore();
		}
		else if (command.equals("pp:background")){
			ppOnlyBack=true;
		}
		else if (command.equals("pp:pixelating:low")){
			postprocessing = NePostProcessing.PixelingLow;
			ppSetEffect();
			return;
		}
		else if (command.equals("pp:colorize:gameboy")){
			postprocessing = NePostProcessing.ColorizeGameboy;
			ppSetEffect();
			return;
		}
		else if (command.equals("pp:pixelating:normal")){
			postprocessing = NePostProcessing.PixelingNormal;
			ppSetEffect();
			return;
		}
		else if (command.equals("pp:pixelating:saturated")){
			postprocessing = NePostProcessing.PixelingSaturated;
			ppSetEffect();
			return;
		}
		else if (command.equals("pp:pixelating:high")){
			postprocessing = NePostProcessing.PixelingHigh;
			ppSetEffect();
			return;
		}
		else if (command.equals("pp:bloom")){
			postprocessing = NePostProcessing.Bloom;
			ppSetEffect();
			return;
		}
		else if (command.equals("pp:smallbloom")){
			postprocessing = NePostProcessing.BloomSmall;
			ppSetEffect();
			return;
		}
		else if (command.equals("pp:greyscale")){
			postprocessing = NePostProcessing.Greyscale;
			ppSetEffect();
			return;
		}
		else if (command.equals("pp:bloomgreyscale")){
			postprocessing = NePostProcessing.BloomGreyscale;
			ppSetEffect();
			return;
		}
		else if (command.equals("pp:oversaturated")){
			postprocessing = NePostProcessing.Oversaturated;
			ppSetEffect();
			return;
		}
		else if (command.equals("pp:overblown")){
			postprocessing = NePostProcessing.Overblown;
			ppSetEffect();
			return;
		}
		else if (command.equals("pp:lowsaturated")){
			postprocessing = NePostProcessing.Lowsaturated;
			ppSetEffect();
			return;
		}
		else if (command.equals("pp:oldtime")){
			// The old-time effect is only applied on TV, desktop or displays wider than 1900
			// pixels; elsewhere the command does nothing.
			if (MaApp.subsystem == MaSystem.TV || MaApp.subsystem == MaSystem.Desktop || MaApp.realwi > 1900){
				postprocessing = NePostProcessing.OldTime;
				ppSetEffect();
				return;
			}
		}
		else if (command.equals("pp:underwater")){
			postprocessing = NePostProcessing.Underwater;
			ppSetEffect();
			return;
		}
		else if (command.equals("pp:shine")){
			postprocessing = NePostProcessing.Shine;
			ppSetEffect();
			return;
		}
		else if (command.equals("pp:fire")){
			postprocessing = NePostProcessing.Fire;
			ppSetEffect();
			return;
		}
		else if (command.equals("pp:bloombackground")){
			postprocessing = NePostProcessing.BloomBackground;
			ppSetEffect();
			return;
		}
		else if (command.equals("pp:blurbackground")){
			postprocessing = NePostProcessing.BlurBackground;
			ppSetEffect();
			return;
		}
		else if (command.equals("pp:greyscalebackground")){
			postprocessing = NePostProcessing.GreyscaleBackground;
			ppSetEffect();
			return;
		}
		else if (command.equals("pp:bloomgreyscalebackground")){
			postprocessing = NePostProcessing.BloomGreyscaleBackground;
			ppSetEffect();
			return;
		}
		else if (command.equals("pp:crt")){
			postprocessing = NePostProcessing.CRT;
			ppSetEffect();
			return;
		}
		else if (command.equals("pp:vignette")){
			postprocessing = NePostProcessing.Vignette;
			ppSetEffect();
			return;
		}
		else if (command.equals("pp:curved")){
			postprocessing = NePostProcessing.Curved;
			ppSetEffect();
			return;
		}
		else if (command.equals("select")){
			
			Actor a = (Actor)target;
			float wi = 20f;
			if (selected != null) selected.remove();
			// The highlight image is built once and then reused; later selects only move and
			// resize it.
			if (selected == null) selected = this.addImage(
					new MaImage(), settings.controllerSelected,a.getX()-wi/2f,a.getY()-wi/2f,a.getRotation(),a.getWidth()+wi,a.getHeight()+wi);
			
			selected.clearActions();
			selected.reset();
			
			selected.remove();
			// The highlight goes just below the selected actor in the same parent, so it is drawn
			// behind the actor and controller selection works within that group.
			a.getParent().addActorBefore(a,selected);
			controller.selectingGroup = a.getParent();
			
			// A 20-unit margin is split around the actor, so a 100x50 actor gets a 120x70
			// highlight placed 10 units down and left.
			selected.setX(a.getX()-wi/2f);
			selected.setY(a.getY()-wi/2f);
			selected.setRotation(a.getRotation());
			selected.setWidth(a.getWidth()+wi);
			selected.setHeight(a.getHeight()+wi);	
			if (!selectedVisible) selected.setVisible(false);
		}
		else if (command.startsWith("p1") && players[0].type == 0){
			controllerInitSetup(1,MaHelper.getInt(command.substring(2)));
		}
		else if (command.startsWith("p2") && players[1].type == 0){
			controllerInitSetup(2,MaHelper.getInt(command.substring(2)));
		}
		else if (command.startsWith("p3") && players[2].type == 0){
			controllerInitSetup(3,MaHelper.getInt(command.substring(2)));
		}
		else if (command.startsWith("p4") && players[3].type == 0){
			controllerInitSetup(4,MaHelper.getInt(command.substring(2)));
		}
		else if (command.equals("player1controller")){
			// Switches between -1 and 0, saves the choice for that player, then reopens the
			// current screen so the change shows.
			if (players[0].type == -1) players[0].type = 0;
			else players[0].type = -1;
			players[0].save(0);
			openScreen(round);
		}
		else if (command.equals("player2controller")){
			if (players[1].type == -1) players[1].type = 0;
			else players[1].type = -1;
			players[1].save(1);
			openScreen(round);
		}
		else if (command.equals("player3controller")){
			if (players[2].type == -1) players[2].type = 0;
			else players[2].type = -1;
			players[2].save(2);
			openScreen(round);
		}
		else if (command.equals("player4controller")){
			if (players[3].type == -1) players[3].type = 0;
			else players[3].type = -1;
			players[3].save(3);
			openScreen(round);
		}
		else if (command.equals("start:level")){
			elements.start(this);
		}
		else if (command.startsWith("loaded:options") || command.startsWith("loaded:selectportrait")){
			initOptions();
		}
		else if (command.equals("musictoggle")){
			
			MaApp.setMusic(!MaApp.isMusicOn);
			// Turning music off also stops the track that is already playing, not just future
			// ones.
			if (!MaApp.isMusicOn && app.music != null) app.music.stop();
			initOptions();
		}
		else if (command.equals("onscreentoggle")){

			prefOnScreen = !prefOnScreen;
			Preferences pref = Gdx.app.getPreferences(MaApp.prefix+"pref");
			pref.putBoolean("onScreen",prefOnScreen);
			pref.flush();

			initOptions();
		}
		else if (command.equals("soundtoggle")){
			
			MaApp.setSound(!MaApp.isSoundOn);
			initOptions();
		}
		else if (command.equals("restart")){
			restartLevel();
		}
		else if (command.equals("nextlevel")){
			// The level is paused before the next one opens so the current level stops updating
			// during the switch.
			state.status = MsiStatus.Paused;
			openNextLevel();
		}
		else if (command.equals("end:level")){
			elements.end();
		}
		else if (command.equals("h:destructObject")){
			NeObject obj = (NeObject)target;
			playSound(NeSoundType.Destruct,obj);
			if (obj.nucleus != null && obj.nucleus.body != null) obj.nucleus.body.setActive(false);
			if (obj.variables.get("particles") != null){
				NeParticle p = (NeParticle)obj.variables.get("particles");
				p.generate(this,obj);
			}
			if (obj.properties.contains(NeProperty.DestructableSurroundingsToo)){
				
				for (Actor a:grLevel.getChildren()){
					if (a != obj && a instanceof NeObject){
						// Neighbours count as "surroundings" when their distance is under 1.25
						// times the average of the destroyed object's width and height; for a
						// 40x40 object that is 50 units.
						if (obj.dstc(a) < 0.5f*(obj.getWidth()+obj.getHeight())*1.25f){
							NeObject obj2 = (NeObject)a;
							// Objects that are already working or have an inactive body are
							// skipped, so a chain does not destroy the same object twice.
							if (obj2.working != 0) continue;
							if (obj2.nucleus == null || obj2.nucleus.body == null || !obj2.nucleus.body.isActive()) continue;
							if (obj2.properties.contains(NeProperty.DestructableHit)
									|| obj2.properties.contains(NeProperty.DestructableJumpOn)
									|| obj2.properties.contains(NeProperty.DestructableStepOn)){
								obj2.destruct();
							}
						}
					}
				}
			}
		}
		else if (command.equals("character:attack")){
			NeCharacter character = (NeCharacter)target;
			doHit(character, 1);
		}
		else if (command.equals("movewithscroll")){
			elements.movingWithScroll.add(target);
		}
		else if (command.equals("h:removeAttachable")){
			if (elements.attachables.contains((MaImage)target,false)){
				elements.attachables.removeValue((MaImage)target,false);
			}
		}
		else if (command.startsWith("deactivate:")){
			if (MaPhys.world.isLocked()){
				addToDo(command, target);
				return;
			}
			String[] parts = command.split("\\:");
			Object what = null;
			if (elements.named.containsKey(parts[1])) what = elements.named.get(parts[1]);
			else if (parts[1].equals("this")) what = target; 
			else return;
			if (what instanceof NeActor){
				NeActor a = (NeActor)what;
				// An actor with no body is left as it is; only actors with a body get disabled.
				if (a.nucleus == null || a.nucleus.body == null); 
				else a.nucleus.setDisabled();
			}
			else if (what instanceof NeWall){
				NeWall a = (NeWall)what;
				if (a.nucleus == null || a.nucleus.body == null); 
				else a.nucleus.setDisabled();
			}
		}
		else if (command.startsWith("music:")){
			if (MaPhys.world.isLocked()){
				addToDo(command, target);
				return;
			}
			String[] parts = command.split("\\:");
			playMusic(parts[1]);
			if (parts.length > 2){
				if (app.music != null){
					app.music.setPosition(MaHelper.getFloat(parts[2]));
				}
			}
		}
		else if (command.startsWith("activate:")){
			if (MaPhys.world.isLocked()){
				addToDo(command, target);
				return;
			}
			String[] parts = command.split("\\:");
			Object what = null;
			if (elements.named.containsKey(parts[1])) what = elements.named.get(parts[1]);
			else if (parts[1].equals("this")) what = target; 
			else return;
			if (what instanceof NeActor){
				NeActor a = (NeActor)what;
				if (a.nucleus == null || a.nucleus.body == null); 
				else a.nucleus.setEnabled();
			}
			else if (what instanceof NeWall){
				NeWall a = (NeWall)what;
				if (a.nucleus == null || a.nucleus.body == null); 
				else a.nucleus.setEnabled();
			}
		}
		else if (command.startsWith("makefly")){
			NeActor actor = (NeActor)target;
			if (actor.nucleus != null){
				actor.followPhysics = true;
				// Zero gravity plus linear damping 1 makes the actor float and slow down; the
				// wheel is switched off and then taken out by simplifybody.
				actor.nucleus.body.setGravityScale(0);
				actor.nucleus.body.setLinearDamping(1);
				if (actor.nucleus instanceof NeNucleusWheeled){
					NeNucleusWheeled wheeled = (NeNucleusWheeled)actor.nucleus;
					wheeled.wheel.setActive(false);
				}
			}
			action(target, "simplifybody",0);
		}
		else if (command.startsWith("simplifybody")){
			NeActorPlus actorplus = (NeActorPlus)target;
			if (actorplus.nucleus instanceof NeNucleusWheeled){
				NeNucleusWheeled wheeled = (NeNucleusWheeled)actorplus.nucleus;
				// The motor joint is destroyed before the wheel body it connects, and both are set
				// to null so this can safely run twice.
				if (wheeled.motor != null) {
					MaPhys.destroyJoint(wheeled.motor);
					wheeled.motor = null;
					MaPhys.destroyBody(wheeled.wheel);
					wheeled.wheel = null;
				}
			}
		}
		else if (command.startsWith("setgravity:")){
			if (MaPhys.world.isLocked()){
				addToDo(command, target);
				return;
			}
			String[] parts = command.split("\\:");
			float i = MaHelper.getFloat(parts[1]);
			if (target instanceof NeActor){
				if (((NeActor)target).nucleus != null && ((NeActor)target).nucleus.body != null) ((NeActor)target).nucleus.body.setGravityScale(i);
			}
		}
		else if (command.startsWith("static")){
			if (target instanceof NeActor){
				NeActor a = (NeActor)target;
				if (a.nucleus != null) a.nucleus.setStatic();
			}
		}
		else if (command.startsWith("attach")){
			if (target instanceof NeWall){
				NeWall wall = (NeWall)target;
				// An image only counts as the anchor if its distance to the wall's centre is below
				// the wall's width plus height; the closest one wins, looking one group level
				// deep.
				float min = wall.width + wall.height;
				for (Actor a:grLevel.getChildren()){
					if (a instanceof MaImage){
						MaImage im = (MaImage)a;
						float d = im.dstc(wall.x+wall.width/2,wall.y+wall.height/2);
						if (d < min) {
							min = d;
							wall.anchor = a;
						}
					}
					else if (a instanceof Group){
						Group g = (Group)a;
						for (Actor b:g.getChildren()) if (b instanceof MaImage){
							MaImage im = (MaImage)b;
							float d = im.dstc(wall.x+wall.width/2,wall.y+wall.height/2);
							if (d < min) {
								min = d;
								wall.anchor = b;
							}
						}
					}
				}
				
				if (wall.anchor != null) {
					wall.setAnchor(wall.anchor);
					
					// An attached wall turns kinematic so it can follow its anchor without
					// responding to gravity or collisions.
					if (wall.nucleus != null && wall.nucleus.body != null) wall.nucleus.body.setType(BodyDef.BodyType.KinematicBody);
					
					if (!elements.walls.contains(wall, false)){
						elements.walls.add(wall);
					}
				}
			}
		}
		else if (command.startsWith("scroll:")){
			String[] parts = command.split("\\:");
			elements.scrollingSpeedX = getFloat(parts[1]);
		}
		else if (command.startsWith("scrolly:")){
			String[] parts = command.split("\\:");
			elements.scrollingSpeedY = getFloat(parts[1]);
		}
		else if (command.startsWith("projectile:")){
			String[] parts = command.split("\\:");
			setCharacterProjectile(parts[1],(NeCharacter)target);
		}
		else if (command.equals("addBubble")){
			actionAddBubble(target);
		}
		else if (command.equals("collectMonsterStars")){
			if (settings.bubblePrize > 0){
				for (int i=0;i<settings.bubblePrize;i++){
					// Each prize coin is offset 15 units further (2, 17, 32, ...) so they do not
					// stack; the target is used as both the source actor and the collecting
					// character.
					coinCreateAndCollect((Actor)target, 2+15*i, (NeCharacter)target);
				}
			}
		}
		else if (command.equals("removeMonster")){
			NeMonster p = (NeMonster)target;
			if (p.nucleus != null){
				p.clearActions();
				p.followPhysics = false;
				p.addAction(Actions.sequence(Actions.scaleTo(2,2,10),Actions.scaleTo(3,3,10)));
				p.addAction(Actions.sequence(Actions.color(new Color(1,1,0.5f,0.5f),11),Actions.alpha(0,11),Actions.removeActor()));
				// The main body and then the wheel are destroyed straight away, so this only works
				// for wheeled monsters; the scale and fade actions keep the sprite visible until
				// removeActor runs.
				MaPhys.world.destroyBody(p.nucleus.body); p.nucleus.body = null; 
				MaPhys.world.destroyBody(((NeNucleusWheeled)p.nucleus).wheel); ((NeNucleusWheeled)p.nucleus).wheel = null;
				p.nucleus = null; 
				
				if (p.additional != null){
					p.additional.addAction(Actions.sequence(Actions.scaleTo(0.7f,0.7f,10),
							Actions.scaleTo(2.5f,2.5f,10),Actions.removeActor()));
				}
				
			}		
		}
		else if (command.equals("removeProjectileFast")){
			NeProjectile p = (NeProjectile)target;
			// The removed flag and the ignoreCollisions check make sure a projectile is only
			// removed once, even if several contacts fire.
			if (p.nucleus != null && p.ignoreCollisions == 0 && p.removed ==false){
				p.removed=true;
				p.nucleus.body.setActive(false);
				playSound(NeSoundType.ProjectileRemoveFast,p);
				if (elements.projectiles.contains(p)) elements.projectiles.remove(p); 

				if (p.constantAngle){
					p.addAction(Actions.sequence(Actions.scaleTo(1.2f,1.2f,10),Actions.scaleTo(0,0,14)));
					// Here the body is destroyed by the action sequence after the fade, not right
					// away, so it stays inactive but still exists during the animation.
					p.addAction(Actions.sequence(Actions.delay(10),Actions.alpha(0,14),Actions.alpha(0,11),NeActions.removeBody(),Actions.removeActor()));
				}
				else {
					p.addAction(Actions.sequence(Actions.delay(10),Actions.scaleTo(0,0,14)));
					p.addAction(Actions.sequence(Actions.delay(10),Actions.alpha(1,11),Actions.alpha(0,11),NeActions.removeBody(),Actions.removeActor()));
				}
			}			
		}
		else if (command.equals("removeProjectileSlow")){
			NeProjectile p = (NeProjectile)target;
			if (p.nucleus != null && p.ignoreCollisions == 0 && p.removed ==false){
				// The slow variant fades to half alpha and then runs the fast removal, which
				// checks the same conditions again.
				p.addAction(Actions.sequence(Actions.alpha(0.5f,10),NeActions.action("removeProjectileFast", p, this)));
			}
		}
		else if (command.equals("removeProjectile")){
			NeProjectile p = (NeProjectile)target;
			if (p.nucleus != null && p.ignoreCollisions == 0 && p.removed ==false){
				p.removed=true;
				p.nucleus.body.setActive(false);
				playSound(NeSoundType.ProjectileRemove,p);
				if (elements.projectiles.contains(p)) elements.projectiles.remove(p); 

				if (p.constantAngle){
					p.addAction(Actions.sequence(Actions.scaleTo(2.5f,3,10),Actions.scaleTo(2.2f,4,10)));
				}
				else {
					p.addAction(Actions.sequence(Actions.scaleTo(2,2,10),Actions.scaleTo(3,3,10)));
				}
				
				p.addAction(Actions.sequence(Actions.alpha(1,11),Actions.alpha(0,11),Actions.removeActor()));
				// Unlike the fast variant, this one destroys the body at once, so nucleus is null
				// while the sprite is still animating.
				MaPhys.world.destroyBody(p.nucleus.body); p.nucleus.body = null;
				p.nucleus = null; 
			}
		}
		else if (command.equals("nucleus:toKinematic")){
			NeActor actor = (NeActor)target;
			if (actor.nucleus != null && actor.nucleus.body != null){
				actor.nucleus.body.setType(BodyDef.BodyType.KinematicBody);
			}
		}
		else if (command.equals("nucleus:toStatic")){
			NeActor actor = (NeActor)target;
			if (actor.nucleus != null && actor.nucleus.body != null){
				actor.nucleus.body.setType(BodyDef.BodyType.StaticBody);
			}
		}
		else if (command.equals("character:updateNucleus")){
			NeCharacter character = (NeCharacter)target;
			character.updateNucleus();			
		}
		else if (command.equals("character:teleport")){
			playSound(NeSoundType.Teleport, target);
			NeCharacter character = (NeCharacter)target;
			character.setPos(character.getFloat("teleportx",character.positionX()), character.getFloat("teleporty",character.positionY()));
		}
		else if (command.equals("character:justAttached")){
			NeCharacter character = (NeCharacter)target;
			// The spring joint is only created once; its anchor point comes from the attached
			// object's attachedX, attachedY and attachedLength variables, with Y lowered by half
			// the character's height.
			if (character.joint==null) { 
				character.joint = elements.world.phys.joinByDistanceSpringPoint(character.nucleus.body,character.attachedTo.nucleus.body,
					(Float)character.attachedTo.variables.get("attachedX"),
					(Float)character.attachedTo.variables.get("attachedY")-character.getHeight()/2,
						(Float)character.attachedTo.variables.get("attachedLength")
						, false,50f,20.4f); 
			}		
		}
		else if (command.equals("character:justFlyingCarpet")){
			NeCharacter character = (NeCharacter)target;
			// inFlight acts as a latch, so repeated carpet contacts set up flight only once.
			if (character.idata.inFlight == 0) {
				character.idata.inFlight = 1;
				character.attachedType = NeAttachableType.StaticSlave;
				character.setPos(character.attachedTo.getCenterX(),character.getY()+character.getHeight()/4);
				
				if (character.attachedTo.nucleus != null && character.attachedTo.nucleus.body != null) character.attachedTo.nucleus.body.setActive(false);
				character.nucleus.body.setGravityScale(character.idata.flyGravity);
				
				// Friction is zeroed and restitution scaled by 1/MaPhys.multiplier so the
				// character glides on the carpet without catching on it.
				MaPhys.setFrictionAndRestitution(character.nucleus.body,0,1f/MaPhys.multiplier);
				if (character.nucleus instanceof NeNucleusWheeled){
					((NeNucleusWheeled)character.nucleus).wheel.setGravityScale(character.idata.flyGravity);
					MaPhys.setFrictionAndRestitution(((NeNucleusWheeled)character.nucleus).wheel,0f,1f/MaPhys.multiplier);
				}

				if (character.attachedTo instanceof NeObject){
					((NeObject)character.attachedTo).shiftx.add((-character.attachedTo.getWidth()/4-character.getWidth()/4));
					((NeObject)character.attachedTo).shifty.add((-character.attachedTo.getHeight()*0.4f));
				}
				else {
					character.attachedTo.variables.put("shiftx",(-character.attachedTo.getWidth()/4-character.getWidth()/4));
					character.attachedTo.variables.put("shifty",(-character.attachedTo.getHeight()*0.4f));				
				}

				doStartFlying();
			}
		}
		else if (command.equals("character:updateLives")){
			NeCharacter character = (NeCharacter)target;
			character.updateLives(this);
		}
		else if (command.equals("character:hurt")){
			actionCharacterHurt(target);
		}
		else if (command.equals("character:smalljump")){
			NeCharacter character = (NeCharacter)target;
			
			if (character.idata != null) {
				
				// Setting jumps to 0 lets doFirstJump go through, and 1000 afterwards blocks any
				// more jumps until jumps is reset somewhere else.
				character.idata.jumps = 0;
				
				if (character.idata.inWater>0){
					character.doFirstJump(0, character.idata.swimJumpImpulse);
				}
				else {
					character.doFirstJump(0, character.idata.jumpImpulseSmall);
				}
				character.idata.jumps = 1000;

			}
		}
		else if (command.equals("character:jump")){
			actionCharacterJump(target);
		}
		else if (command.startsWith("character:bounce")){
			NeCharacter character = (NeCharacter)target;
			if (character.idata != null && character.nucleus != null && character.nucleus.body != null){
				
				if (command.equals("character:bounce:ball")){
					// The ball bounce clears ground contact and lifts the character 2 units so the
					// ground does not cancel the impulse on the same step.
					character.idata.touchedEarth = -1;
					character.idata.isTouchingEarth = false;
					
					character.setY(character.getY()+2);
					character.updateNucleus();
				}
				
				character.idata.jumps = 0;
				float x = (Float)character.variables.get("bouncex");
				float y = (Float)character.variables.get("bouncey");

				playSound(NeSoundType.Bounce,null);
				character.doFirstJump(x,y);
				// forcedContinuity of 10 keeps the bounce going for a short while after the
				// impulse.
				character.idata.forcedContinuity = 10;
				
				character.idata.jumps = 1000;							
			}
		}
		else if (command.equals("block:prick")){
			NeBlock block = (NeBlock)target;
			block.putout(this);
		}
		else if (command.startsWith("collect:coin")){

			String[] parts = command.split("\\:");
			NeCoin coin = (NeCoin)target;
			// The third field is the index of the collecting character, as in "collect:coin:0".
			coinCollect(coin,elements.characters.get(getInt(parts[2])));
		}
		else if (command.equals("life++")){
			playSound(NeSoundType.Life,null);
			NeActor a = (NeActor)target;
			if (a instanceof NeCharacter && a.idata != null){
				a.idata.lives++;
				((NeCharacter)a).updateLives(this);
				((NeCharacter)a).score+=500;
				updateScore();
			}
		}			
	}
	

}
