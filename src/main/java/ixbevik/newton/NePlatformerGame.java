/*
 * Runs the shared game layer of a Box2D platformer on libGDX. Each frame, touch turns controller,
 * keyboard and on-screen input into character moves, or, on options screens, captures new key
 * bindings. update advances the level elements and the binding-capture countdown, and render draws
 * the stages, optionally through a post-processing chain. Script and UI commands arrive as strings
 * in action. Box2D contact callbacks are routed by NeElementType to character, monster, arrow and
 * projectile handlers, which defer body changes through addToDo. The shared state is state (status
 * and timing), elements (the level's contents, rebuilt by unloadLevel), players and the
 * waitingForButton fields.
 */
package ixbevik.newton;

import box2dLight.RayHandler;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.sybetra.postprocessing.PostProcessor;
import com.sybetra.postprocessing.effects.Bloom;
import com.sybetra.postprocessing.effects.Colorize;
import com.sybetra.postprocessing.effects.CrtMonitor;
import com.sybetra.postprocessing.effects.Curvature;
import com.sybetra.postprocessing.effects.MotionBlur;
import com.sybetra.postprocessing.effects.Pixelator;
import com.sybetra.postprocessing.effects.Vignette;
import com.sybetra.postprocessing.filters.Blur;
import com.sybetra.postprocessing.filters.CrtScreen;
import com.sybetra.utils.ShaderLoader;

import java.util.HashSet;

import ixbevik.lib.MaApp;
import ixbevik.lib.MaController;
import ixbevik.lib.MaControllerKey;
import ixbevik.lib.MaControllerMapping;
import ixbevik.lib.MaControllerSetting;
import ixbevik.lib.MaControllerType;
import ixbevik.lib.MaHelper;
import ixbevik.lib.MaImage;
import ixbevik.lib.MaInImage;
import ixbevik.lib.MaPhys;
import ixbevik.lib.MaScreenshot;
import ixbevik.lib.MaSystem;
import ixbevik.lib.MaText;
import ixbevik.lib.TimeLogger;
import ixbevik.lib.simple.Msi;
import ixbevik.lib.simple.MsiStatus;

/**
 * The main game class that brings everything together.
 *
 * Game base that turns string commands from level scripts and UI into actions; each branch matches
 * by prefix or exact text, so a longer command must come before a shorter one that is its prefix.
 *
 * Abstract base for platformer games: routes Box2D contact callbacks by NeElementType to character
 * and monster handlers, and keeps per-block and per-wheel contact state.
 */
public abstract class NePlatformerGame extends Msi implements NeIActorReaction {

	/**
	 * Whether the post-processing chain may run. The constructor clears it for screens under 400
	 * real pixels wide, and averageFPS later switches it from the measured frame rate. ppSetEffect
	 * and renderPP force postprocessing back to None whenever it is false.
	 */
	boolean ppOn=true;
	
	/**
	 * Whether the on-screen touch controls are shown during levels. It is loaded from the
	 * "onScreen" preference in the constructor (default off on TV and desktop, on elsewhere), and
	 * the onscreentoggle command flips and saves it.
	 */
	public boolean prefOnScreen=true;
	
	/**
	 * Input settings for up to four players. initOptions shows type -2 as Off, -1 as Auto and
	 * anything else as Custom. touch reads automatic players through controllerNumber, an index
	 * into controller.mappings, and every other type through its own binding list in map.
	 */
	public MaControllerSetting[] players = new MaControllerSetting[4];
	
	/**
	 * Whether the frame placed by the select command is shown. It starts true on TV, and
	 * touchDefault sets it the first time a direction or confirm button is used, so the frame
	 * stays hidden while only touch input is used.
	 */
	boolean selectedVisible=false;
		
	//////////////
	/// STATIC ///
	//////////////
	
	public static NeSettings settings = new NeSettings();
	
	/**
	 * Everything belonging to the running level: characters, coins, motions, walls, camera and
	 * physics wrapper. unloadLevel replaces it with a fresh instance on every screen or level
	 * change, so a reference held across that call points to the old level.
	 */
	public NePlatformerElements elements=new NePlatformerElements();	
	/**
	 * Batch for the game stage stGame, sized for 500 sprites. The interface stage built in
	 * createStage gets its own batch.
	 */
	protected PolygonSpriteBatch spriteBatchGame = new PolygonSpriteBatch(500); 

	/**
	 * Subclass hook. It runs once from the constructor, before this class builds stGame and the
	 * controller, and again from unloadLevel before the new elements set is created.
	 */
	public abstract void setup();
	
	/**
	 * Input hub created in setupController. Several methods test it for null before use.
	 */
	public MaController controller;
		
	/**
	 * Number of active players, set by the setplayers command. touch, autoControllerNumbers,
	 * initOptions and the binding-conflict checks only look at players[0] to
	 * players[multiplayer-1].
	 */
	public int multiplayer=1;
	
	
	/**
	 * Frames left before the help overlay hides itself, or 0 when none is showing. showHelp sets
	 * it to 180 and updateHelp counts it down.
	 */
	public int help=0;
	
	Vector2 lastTouched = new Vector2(-10000,-10000);
	
	/**
	 * Group scrolled by the moveMap drag action. While it is null, executeXYAction ignores drags.
	 */
	Group grMap;
	
	/**
	 * Slides every child of interface group 1 up by 300 over 50 time units, fades it out over 10
	 * and removes it. Each named element whose name starts with "help" also explodes; those
	 * elements must be MaImage instances because of the cast.
	 */
	public void hideHelp(Object e){
		for(Actor a:groups.get(1).getChildren()){
			a.addAction(Actions.sequence(
					Actions.moveBy(0, 300, 50f, Interpolation.exp5Out),
					Actions.alpha(0,10f),
					Actions.removeActor()
			));
		}
		for(String s:elements.named.keySet()){
			if(s.startsWith("help")){
				NeCommonAnimations.explode((MaImage) elements.named.get(s));
			}
		}
	}
	
	/**
	 * Registers input sources in a fixed order: the platform's TV remote first on Amazon or Google
	 * Play TV builds, then keyboard and on-screen controls on every build.
	 */
	public void setupController(){		
		controller = new MaController(this);
		
		// controllers
		if(MaApp.system==MaSystem.Amazon && MaApp.subsystem==MaSystem.TV ){
			controller.addController(MaControllerType.FireTVRemote);			
		}
		
		if(MaApp.system==MaSystem.GooglePlay && MaApp.subsystem==MaSystem.TV ){
			controller.addController(MaControllerType.AndroidTVRemote);
		}
			
		controller.addController(MaControllerType.Keyboard);
		controller.addController(MaControllerType.OnScreen);
		
		
	}
	
	/**
	 * Interface stage with an ExtendViewport of the logical app size. Its camera is shifted by
	 * MaApp.px and MaApp.py, the same shift the constructor applies to stGame, so both stages use
	 * one offset.
	 */
	@Override
	public Stage createStage() // override this, if things behave strange
	{
		Stage stage;
		stage = new Stage(new ExtendViewport(MaApp.width,MaApp.height), new PolygonSpriteBatch());
		stage.getCamera().translate(MaApp.px,MaApp.py,0);
		return stage;
	}
	
	/**
	 * Order matters: setup runs before this constructor builds stGame and before setupController
	 * creates the controller. After that, the four player settings are loaded and the saved
	 * on-screen preference is read.
	 */
	public 	NePlatformerGame(MaApp app){
		super(app);
		
		// Narrow screens start with post-processing off. averageFPS only turns it back on when
		// realwi is above 400, so these screens stay without effects.
		if(MaApp.realwi<400) ppOn=false;
		
		turnOffBackKey();
		setup();
		
		// The game world stage shares the interface stage's viewport size and camera offset but
		// draws through spriteBatchGame.
		stGame=new Stage(new ExtendViewport(MaApp.width,MaApp.height), spriteBatchGame);
		stGame.getCamera().translate(MaApp.px,MaApp.py,0);
		
		setupController();
		
		
		// Each of the 4 player slots loads its saved mapping by slot index, then gets at least 7
		// buttons.
		for(int i=0;i<players.length;i++){
			players[i] = new MaControllerSetting();
			players[i].load(i);
			players[i].create(7); // 7 buttons	
		}
		
		// The same preferences file is read again by unloadLevel for the music flag and written by
		// the toggle, slot and review commands.
		Preferences p = Gdx.app.getPreferences(MaApp.prefix+"pref");
		prefOnScreen=p.getBoolean("onScreen",  (MaApp.subsystem == MaSystem.TV || MaApp.subsystem == MaSystem.Desktop)?false:true );
		
		// On TV the selection frame is visible from the start, because menus there are driven only
		// by the remote.
		if(MaApp.subsystem == MaSystem.TV)
			selectedVisible=true;
		
	}
		
	
	/**
	 * Hook that lets a subclass swap the character name used for player slot nr. The base returns
	 * the name unchanged.
	 */
	public String selectCharacter(String name,int nr){		
		return name;
	}
	
	/**
	 * Atlas file name for an animation. The base keeps every animation in interface.atlas;
	 * getAnimationAtlas adds the gfx/ prefix when looking it up.
	 */
	public String getAnimationAtlasName(String animationName) {		
		return "interface.atlas";
	}
	
	/**
	 * Looks up the atlas loaded as "gfx/"+name by its position in atlasNames, relying on atlases
	 * holding the atlases in the same order. If no name matches, i ends equal to the number of
	 * names, and when that index is not below atlases.size the first atlas is returned instead.
	 */
	public TextureAtlas getAnimationAtlas(String animationName){
		String name = getAnimationAtlasName(animationName);
		int i=0;
		for(String an:atlasNames){
			if(an.equals("gfx/" + name)) break;
			i++;
		}
		if(atlases.size>i)
			return atlases.get(i);
		else
			return atlases.get(0);
	}
	
	/**
	 * Every screen change first tears down the current level (unloadLevel also resets
	 * post-processing and rebuilds elements) and removes the hand arrow. Only then does the base
	 * open the new screen.
	 */
	@Override
	public void openScreen(String name) {
		unloadLevel();
		removeHandArrow();
		super.openScreen(name);		
		// Directional selection in touchDefault works inside controller.selectingGroup, so it
		// follows the interface group of the new screen.
		if(controller!=null) controller.selectingGroup=this.curIntGroup;
		
		// On TV the level selection screen gets a pulsing hand arrow as a pointer hint.
		if(name.equals("selectlevel") && MaApp.subsystem == MaSystem.TV){			
			addHandArrow(curIntGroup);
		}
				
		// Any screen whose name starts with "level" counts as being played. touch and
		// hideGameDialogs key their in-level behaviour on this status.
		if(name.startsWith("level"))
			state.status=MsiStatus.InGame;
		
		
	}
	
	/**
	 * Adds a "touch" image rotated by 90 degrees at the centre of the logical screen, which scales
	 * between 1 and 1.2 forever, and gives it to the controller. An existing arrow is removed
	 * first, so only one exists at a time.
	 */
	public void addHandArrow(Group gr){
		if(controller==null) return;
		removeHandArrow();		
		MaImage e=addElement(gr, new MaImage(), "touch", 0, 0,false);
		e.setRotation(90); e.setWidth(185); e.setHeight(102);
		e.setOriginCenter();
		e.setX(MaApp.width/2f); e.setY(MaApp.height/2f);
		e.addAction( Actions.forever(Actions.sequence(	Actions.scaleTo(1.2f, 1.2f, 50f), 
				Actions.scaleTo(1, 1, 50f)
				)));
		controller.handArrow=e;
	}
	
	/**
	 * Removes the controller's hand arrow, if there is one, and clears the reference so
	 * addHandArrow starts fresh.
	 */
	public void removeHandArrow(){
		if(controller==null) return;
		if(controller.handArrow!=null){
			controller.handArrow.remove();
			controller.handArrow=null;
		}
	}
	
	/**
	 * Drag handler. For moveMap the map group moves against the reported delta and is clamped to x
	 * in [-650, 25] and y in [-2200, 25]. Example: a group at x 20 given x = -10 moves to 30 and
	 * is clamped back to 25.
	 */
	@Override
	public void executeXYAction(String action, float x, float y) {
		if(action.equals("moveMap")){
			if(grMap==null) return;
							
			grMap.setX(grMap.getX() - x);
			grMap.setY(grMap.getY() - y);
			
			if(grMap.getX()>25) grMap.setX(25); // borders
			if(grMap.getY()>25) grMap.setY(25);			
			if(grMap.getX()<-650) grMap.setX(-650);
			if(grMap.getY()<-2200) grMap.setY(-2200);			
			
		}
	}
	
	/**
	 * Replaces interface group 1 with the level-start dialog, hides the game group and marks the
	 * level NotStarted.
	 */
	public void showStartLevel(){		
		groups.get(1).getColor().a=1;
		groups.get(1).clear(); 
		loadSVGScreen("interface/level-start.svg",groups.get(1));
		groups.get(0).setVisible(false);
		// The timing fields are reset here, but timeStart is only stamped later, when
		// hideGameDialogs starts the level from this status.
		state.status=MsiStatus.NotStarted;
		curIntGroup = groups.get(1); 
		state.timeEnd=-1;
		state.timePaused=0;
		state.timePauseStarted=-1;
		
	}
	
	/**
	 * Per-frame hook called from update after elements.update while the level is not paused. It is
	 * empty in the base.
	 */
	public void updateTime(){
		
	}
	
	
	/**
	 * Per-frame hook called from update just before elements.update, skipped while paused. It is
	 * empty in the base.
	 */
	public void updateBeforeElements(){
		
	}
	
	
		
	/**
	 * Multiplayer variant of the finish dialog. The base shows the single-player one.
	 */
	public void showFinishLevelMultiplayer(){
		showFinishLevel();
	}
	
	/**
	 * Shows the level-finish dialog and records results.
	 */
	public void showFinishLevel(){	
		
		// touch skips all input handling for the next TOUCHPAUSE calls, so input still held when
		// the level ends cannot act on the new dialog.
		touchpause=TOUCHPAUSE;
				
		// An end time that is already set is kept. The current time is only stamped when none
		// exists (-1), so playTime stops counting at the first finish.
		if( state.timeEnd==-1)	state.timeEnd=System.currentTimeMillis();
		
		// Played level time in seconds, the time spent paused left out (see playTime).
		float time = playTime() / 1000f;
		// A stored best of 0 counts as no record, so the first finish always saves. Example: with
		// a best of 42.5, a time of 40.1 is saved, while 45.0 keeps 42.5.
		float best = leveldata.loadBestTime(state.episode,state.level);		
		if(time<best || best==0) {
			leveldata.saveBestTime(state.episode,state.level,time);
		}
		
		groups.get(1).getColor().a=1;
		groups.get(1).clear();
		loadSVGScreen("interface/level-finish.svg",groups.get(1));
		groups.get(0).setVisible(false);
		state.status=MsiStatus.FinishedSuccess;
		curIntGroup = groups.get(1);
						
		// Only episode 'l' unlocks its next level here. When level+1's stored status is negative,
		// it is rewritten as -1.
		if(state.episode=='l' ){				
			
			// open next level
			float stars=leveldata.loadLevelStatus(state.episode,state.level+1);
			if(stars<0) leveldata.saveLevelStatus(state.episode,state.level+1,-1 );
			
						
		}
		// The per-level "failed" value that showFailLevel increments is overwritten with -3 after
		// a successful finish.
		leveldata.saveSpecialValue(state.episode, state.level, "failed", -3); 
		
	}
	
	/**
	 * Number of touch calls skipped after the finish, fail and pause dialogs appear.
	 */
	final int TOUCHPAUSE=20;
	
	/**
	 * Shows the fail dialog. The same input pause as on finishing applies.
	 */
	public void showFailLevel(){
		
		touchpause=TOUCHPAUSE;
		
		groups.get(1).getColor().a=1;
		groups.get(1).clear(); 
		loadSVGScreen("interface/level-fail.svg",groups.get(1));
		groups.get(0).setVisible(false);
		state.status=MsiStatus.FinishedFailure;
		curIntGroup = groups.get(1);
		
		// Adds one to this level's stored "failed" count, starting from 0 when none is stored, so
		// repeated failures accumulate until a finish overwrites it.
		float failed = leveldata.loadSpecialValue(state.episode, state.level, "failed", 0);
		leveldata.saveSpecialValue(state.episode, state.level, "failed", failed+1); 
		
	}
	
	/**
	 * Shows the pause dialog, but only while a level is being played.
	 */
	public void showPauseLevel(){
		
		if(state.status!=MsiStatus.InGame) return; // no pause if not in game
		
		touchpause=TOUCHPAUSE;
				
		// The pause start time is kept so hidePauseLevel can add the paused span to timePaused,
		// which playTime subtracts.
		state.timePauseStarted=System.currentTimeMillis();
		
		groups.get(1).getColor().a=1;
		groups.get(1).clear(); 
		loadSVGScreen("interface/level-paused.svg",groups.get(1));
		groups.get(0).setVisible(false);
		state.status=MsiStatus.Paused;
		curIntGroup = groups.get(1);
		
	}
	
	/**
	 * Adds the time since showPauseLevel to timePaused and hands control back to the game group.
	 * Example: paused at 100000 ms and resumed at 104500 ms adds 4500 ms.
	 */
	public void hidePauseLevel(){
		state.timePaused+=System.currentTimeMillis()-state.timePauseStarted;
		
		groups.get(1).getColor().a=1;
		groups.get(1).clear(); 
		groups.get(0).setVisible(true);
		state.status=MsiStatus.InGame;
		curIntGroup = groups.get(0);
		
	}
		
	/**
	 * After a screen has loaded, fills its _levelname text, if present, with the current level's
	 * name. On the main screen it also asks the app to collect garbage.
	 */
	@Override
	public void afterLoading(Group gr){
		super.afterLoading(gr);	

				
		if(specialElements.containsKey("_levelname")){
			MaText t=(MaText) specialElements.get("_levelname");
			t.setText( leveldata.getLevelName(state.level, state.episode, true) );
		}
		
		if(round.equals("mainscreen")) app.order("gc");
		
	}
	
	/**
	 * Dismisses the dialog covering a level, depending on status. NotStarted starts the clock and
	 * fades the game group in over 10 while the dialog fades out. FinishedSuccess queues the level
	 * selection screen, and FinishedFailure restarts the level. Other statuses and rounds other
	 * than "level" do nothing.
	 */
	public void hideGameDialogs(){
		if(round.equals("level")){
			if(state.status==MsiStatus.NotStarted){
				state.status=MsiStatus.InGame;
				state.timeStart=System.currentTimeMillis();
				groups.get(0).setVisible(true);
				groups.get(0).getColor().a=0;
				groups.get(0).addAction(Actions.alpha(1,10f));
				groups.get(1).addAction(Actions.alpha(0,10f));
				curIntGroup = groups.get(0);
			}
			else if(state.status==MsiStatus.FinishedSuccess){
				addToDo("selectlevel");
			}
			else if(state.status==MsiStatus.FinishedFailure){
				restartLevel();
			}
		}
	}
		
	/**
	 * Hides the five on-screen controls that exist on the current screen; showTouch reverses it.
	 * Names missing from specialElements are skipped.
	 */
	public void hideTouch(){
		if(specialElements.containsKey("_Left")) specialElements.get("_Left").setVisible(false);
		if(specialElements.containsKey("_Right")) specialElements.get("_Right").setVisible(false);
		if(specialElements.containsKey("_A")) specialElements.get("_A").setVisible(false);
		if(specialElements.containsKey("_B")) specialElements.get("_B").setVisible(false);
		if(specialElements.containsKey("_pause")) specialElements.get("_pause").setVisible(false);
	}
	
	public void showTouch(){
		if(specialElements.containsKey("_Left")) specialElements.get("_Left").setVisible(true);
		if(specialElements.containsKey("_Right")) specialElements.get("_Right").setVisible(true);
		if(specialElements.containsKey("_A")) specialElements.get("_A").setVisible(true);
		if(specialElements.containsKey("_B")) specialElements.get("_B").setVisible(true);
		if(specialElements.containsKey("_pause")) specialElements.get("_pause").setVisible(true);
	}
		
	
	/**
	 * Runs once a level is built. It shows the score, hides the touch controls unless the
	 * preference enables them and shows the start dialog.
	 */
	@Override
	public void actionAfterLevelLoaded(){		
		if(specialElements.containsKey("_score")){
			MaText t=(MaText) specialElements.get("_score");
			t.setText( state.score+"" );
		}				
		
		if(!prefOnScreen) hideTouch();
		
		showStartLevel();
		app.order("gc");
		
		// activateArrows is queued behind a delay of 2. When it runs, it enables the physics of
		// every wall in category 1.
		addToDo("delay:2:activateArrows");
	}
			
	/**
	 * Sound hook; the base plays nothing. Callers pass a sound type together with an object
	 * identifying the source, which may be an actor, a monster name, a coin type or null.
	 */
	public void playSound(NeSoundType soundType, Object helper){		
	}
	
	/**
	 * Reacts to the release of a touch rather than the press. justTouched arms wasTouched, and the
	 * first following frame with no finger down converts the last pointer position to stage
	 * coordinates and runs interfaceTouchedReact. Returns the touched actor, or null on every
	 * other frame.
	 */
	@Override
	public Actor interfaceTouched(){
		if(Gdx.input.justTouched())	wasTouched=true;
		if(wasTouched && !Gdx.input.isTouched()){
			
			touch.set(Gdx.input.getX(), Gdx.input.getY());
			stage.screenToStageCoordinates(touch);
			
			wasTouched=false; 
			Actor a= interfaceTouchedReact(); 
						
			// A start dialog is dismissed by this release unless justTouched is still set.
			if(!justTouched ){
				if(state.status==MsiStatus.NotStarted)
					hideGameDialogs();			
			}
						
			return a;
		}
		// justTouched is cleared on every frame with no finger down.
		if(!Gdx.input.isTouched()){
			justTouched=false;	
		}
		return null;
	}
	
		/**
		 * Menu navigation with a controller. It returns true only when it went back, which makes
		 * touch stop for this frame.
		 */
		public boolean touchDefault(){		
			
			// Back reading -1, or B reading -1 on screens outside levels, goes back.
			if(controller.getButton(MaControllerKey.Back)==-1 || (( round.startsWith("level")==false && controller.getButton(MaControllerKey.B)==-1)) ){
				back(); 
				return true;
			}
				
			// A direction reading 1, or a stick or d-pad axis click, moves the selection to the
			// closest actor in that direction and shows the frame. Left and right also dismiss a
			// start dialog; up and down do not.
			if(controller.getButton(MaControllerKey.Left)==1 || controller.getAxisClickLow(MaControllerKey.Axis1LR) || controller.getAxisClickLow(MaControllerKey.AxisDpadLR)){ selectedVisible=true; controller.selectClosest(frame, -1, 0); if(state.status==MsiStatus.NotStarted) hideGameDialogs(); } 
			else if(controller.getButton(MaControllerKey.Right)==1 || controller.getAxisClickHigh(MaControllerKey.Axis1LR) || controller.getAxisClickHigh(MaControllerKey.AxisDpadLR)){ selectedVisible=true; controller.selectClosest(frame, 1, 0); if(state.status==MsiStatus.NotStarted) hideGameDialogs(); }
			else if(controller.getButton(MaControllerKey.Up)==1 || controller.getAxisClickHigh(MaControllerKey.Axis1UD) || controller.getAxisClickHigh(MaControllerKey.AxisDpadUD)){ 
				selectedVisible=true;
				controller.selectClosest(frame, 0, 1);
			}
			else if(controller.getButton(MaControllerKey.Down)==1 || controller.getAxisClickLow(MaControllerKey.Axis1UD) || controller.getAxisClickLow(MaControllerKey.AxisDpadUD)){ 
				selectedVisible=true;
				controller.selectClosest(frame, 0, -1); 
			}
			else if(controller.getButton(MaControllerKey.A)==0 || controller.getButton(MaControllerKey.X)==0 || controller.getButton(MaControllerKey.Y)==0){					
				if(state.status==MsiStatus.NotStarted) hideGameDialogs();
				controller.clickSelected(frame); // A button
				selectedVisible=true;
			} 						
			
			return false;
		}
		
		/**
		 * On-screen stick steering for a character flying the Normal way. While the _Stick1 image
		 * is not fully opaque the stick is free: the first of up to five pointers closer than
		 * twice the stick's width (by dstc) claims it, sets its alpha to 1 and recurses to steer
		 * at once. Returns true only on calls that steered.
		 */
		public boolean touchFlyReaction(NeCharacter character){
			if(character.idata.inFlight>0 && character.idata.flyType == NeInteractFlyType.Normal){
			
				MaInImage im = (MaInImage) specialElements.get("_Stick1");
				if(im.getColor().a!=1){
					for(int i=0;i<5;i++) {									
						if(Gdx.input.isTouched(i)){
							touch.set(Gdx.input.getX(i), Gdx.input.getY(i));	stage.screenToStageCoordinates(touch);
							if(im.dstc(touch)< im.getWidth()*2 ) { 
								im.continuousFinger=i;
								im.getColor().a=1; 
								return touchFlyReaction(character); }
						}
					}				
				}
				else{
					if(Gdx.input.isTouched(im.continuousFinger)){
						touch.set(Gdx.input.getX(im.continuousFinger), Gdx.input.getY(im.continuousFinger));
						stage.screenToStageCoordinates(touch);
						
						// Offsets are measured from the stick centre in half-widths and clamped to
						// [-1, 1]. Example: width 200, centre x 300 and a finger at x 350 give
						// (300-350)/100 = -0.5, so WalkRight with strength 0.5. A finger at x 500
						// gives -2, clamped to -1.
						float valuex = (im.getCenterX()-touch.x) / (im.getWidth()/2);
						float valuey = (im.getCenterY()-touch.y) / (im.getWidth()/2);
						
						if(valuex>1) valuex=1;
						if(valuey>1) valuey=1;

						if(valuex<-1) valuex=-1;
						if(valuey<-1) valuey=-1;
						
						// A negative value means the finger is right of or above the centre. A
						// value of exactly 0 still sends WalkLeft or WalkDown, with strength 0.
						if(valuex<0) character.move(NeMoveType.WalkRight, this, -valuex); else { character.move(NeMoveType.WalkLeft, this, valuex); elements.stats.wentLeft=true; }
						if(valuey<0) character.move(NeMoveType.WalkUp, this, -valuey); else character.move(NeMoveType.WalkDown, this, valuey);
						return true;
					}
					// While the stick is claimed but its finger is up, the body's velocity is
					// halved on each call, so the character slows to a stop.
					character.nucleus.body.setLinearVelocity( character.nucleus.body.getLinearVelocity().x / 2,  character.nucleus.body.getLinearVelocity().y / 2);
				}
			}
			return false;
		}
		
		/**
		 * Countdown of touch calls to skip; see TOUCHPAUSE.
		 */
		int touchpause=0;


    /**
     * Binding-capture state. 0 is idle; values above 1 wait until every input is let go, with
     * update lowering the value by one per idle frame; 1 captures the next input in touch.
     * waitingForButtonPlayer is 1-based and waitingForButtonNr is the map slot being bound.
     */
    public int waitingForButton = 0, waitingForButtonPlayer = 1, waitingForButtonNr = 0;
    /**
     * Frames spent waiting. update gives up once this passes 300.
     */
    public int waitingForButtonCounter = 0;

    /**
     * Per-frame input. After the touchpause check, the interface and gestures react and the
     * controller is updated. Menu navigation runs when no level is being played, and character
     * moves are sent during play; otherwise, on options screens, a binding capture may run.
     */
    @Override
    public void touch() {

        // During the pause the controller still updates, so its button states stay current, but
        // nothing acts on them.
        if (touchpause > 0) {
            if(controller!=null) controller.fullupdate(this);
            touchpause--;
            return;
        }

        Actor interfaceActor = interfaceTouched();

        // Gestures only see touches that did not hit an interface actor.
        if (interfaceActor == null) {
            if (elements.gestures != null) elements.gestures.touch(this);
        }

        if (controller != null) {


            controller.fullupdate(this);


            // Menu navigation runs whenever no level is being played.
            if (state.status != MsiStatus.InGame || !round.equals("level")) {

                if (waitingForButton == 0) {
					if(touchDefault()) return;
				} else {
                    if(controller.getButton(MaControllerKey.Back) == -1){
                        back();
                        return;
                    }

                }


            }

    
           // Characters receive input only while a level is InGame and has at least one character.
           // This block always returns, so the binding capture below never runs during play.
           if (round.equals("level") && state.status == MsiStatus.InGame && elements.characters.size > 0) {// W GRZE

            for (int i = 0; i < multiplayer; i++) {
                // When no walk input was sent, one of the idle moves (NoButton or NoMove) is sent
                // instead.
                boolean clicked = false; // Czy już kliknięte, żeby stał z miejsca
                // Automatic players (type -1) read the controller. Every other type reads its own
                // bindings in the else branch at the end.
                if (players[i].type == -1) {


                    // A single automatic player reads all input sources merged, with no controller
                    // number. While the on-screen stick steers, walking input from buttons and
                    // axes is skipped.
                    if (i == 0 && multiplayer == 1) {// Single player!

						if(!touchFlyReaction(elements.characters.get(0))){


                        // Buttons win over the analogue stick, and the stick must pass 0.2 either
                        // way, so small drift is ignored. Example: an axis reading of -0.6 sends
                        // WalkLeft with strength 0.6 and sets wentLeft.
                        if (controller.getButton(MaControllerKey.Right) > 0) {
                            elements.characters.get(0).move(NeMoveType.WalkRight, this, 1);
                            clicked = true;
                        } else if (controller.getAxis(MaControllerKey.Axis1LR) > 0.2f) {
                            elements.characters.get(0).move(NeMoveType.WalkRight, this, controller.getAxis(MaControllerKey.Axis1LR));
                            clicked = true;
                        } else if (controller.getButton(MaControllerKey.Left) > 0) {
                            elements.stats.wentLeft = true;
                            elements.characters.get(0).move(NeMoveType.WalkLeft, this, 1);
                            clicked = true;
                        } else if (controller.getAxis(MaControllerKey.Axis1LR) < -0.2f) {
                            elements.stats.wentLeft = true;
                            elements.characters.get(0).move(NeMoveType.WalkLeft, this, -controller.getAxis(MaControllerKey.Axis1LR));
                            clicked = true;
                        }
                        // Vertical input is checked separately from horizontal, so a diagonal
                        // sends both a horizontal and a vertical move in one frame. A negative
                        // vertical axis means down here.
                        if (controller.getButton(MaControllerKey.Down) > 0) {
                            elements.characters.get(0).move(NeMoveType.WalkDown, this, 1);
                            clicked = true;
                        } else if (controller.getAxis(MaControllerKey.Axis1UD) < -0.2f) {
                            elements.characters.get(0).move(NeMoveType.WalkDown, this, -controller.getAxis(MaControllerKey.Axis1UD));
                            clicked = true;
                        } else if (controller.getButton(MaControllerKey.Up) > 0) {
                            elements.characters.get(0).move(NeMoveType.WalkUp, this, 1);
                            clicked = true;
                        } else if (controller.getAxis(MaControllerKey.Axis1UD) > 0.2f) {
                            elements.characters.get(0).move(NeMoveType.WalkUp, this, controller.getAxis(MaControllerKey.Axis1UD));
                            clicked = true;
                        }
						} else clicked = true;




                        // default movements


                        if (!clicked && controller.getButton(MaControllerKey.A) < 0 && controller.getButton(MaControllerKey.B) < 0)
                            elements.characters.get(0).move(NeMoveType.NoButton, this, 0);
                        else if (!clicked) elements.characters.get(0).move(NeMoveType.NoMove, this, 0);


                        // Jump, hit and second hit share one pattern: 1 sends the start move
                        // (JumpUp, Hit, Hit2), values above 1 the held move and 0 the release
                        // move. The stats flags record that the action was used at least once.
                        if (controller.getButton(MaControllerKey.A) == 1) {
                            elements.stats.jumped = true;
                            elements.characters.get(0).move(NeMoveType.JumpUp, this, 0);
                        } else if (controller.getButton(MaControllerKey.A) > 1) {
                            elements.characters.get(0).move(NeMoveType.JumpHeld, this, 0);
                        } else if (controller.getButton(MaControllerKey.A) == 0)
                            elements.characters.get(0).move(NeMoveType.UnJump, this, 0);

                        if (controller.getButton(MaControllerKey.B) == 1) {
                            elements.stats.hit1 = true;
                            elements.characters.get(0).move(NeMoveType.Hit, this, 0);
                        } else if (controller.getButton(MaControllerKey.B) > 1)
                            elements.characters.get(0).move(NeMoveType.HitHeld, this, 0);
                        else if (controller.getButton(MaControllerKey.B) == 0)
                            elements.characters.get(0).move(NeMoveType.UnHit, this, 0);

                        if (controller.getButton(MaControllerKey.Y) == 1) {
                            elements.stats.hit2 = true;
                            elements.characters.get(0).move(NeMoveType.Hit2, this, 0);
                        } else if (controller.getButton(MaControllerKey.Y) > 1) {
                            elements.characters.get(0).move(NeMoveType.Hit2Held, this, 0);
                        } else if (controller.getButton(MaControllerKey.Y) == 0)
                            elements.characters.get(0).move(NeMoveType.UnHit2, this, 0);
                    } else {

                        // The player's controller number must index an existing mapping, and the
                        // player must have a character. Otherwise the player gets no input this
                        // frame.
                        if (
                                players[i].controllerNumber >= 0 && players[i].controllerNumber < controller.mappings.size &&
                                        controller.mappings.get(players[i].controllerNumber) != null &&
                                        i < elements.characters.size
                        ) {


                            // When touchFlyReaction handles an on-screen player's character, walking
                            // input is skipped; clicked is still set so no idle move is sent.
                            if (controller.mappings.get(players[i].controllerNumber).type == MaControllerType.OnScreen &&
                                    touchFlyReaction(elements.characters.get(i))
                            ) {

                                if (controller.mappings.get(players[i].controllerNumber).type == MaControllerType.OnScreen) {
                                    clicked = true;
                                }

                            } else {



                                // Same thresholds as the single-player branch, but only the
                                // player's own controller number is read. Up is tested before down
                                // here.
                                if (controller.getButton(MaControllerKey.Right, players[i].controllerNumber) > 0) {
                                    elements.characters.get(i).move(NeMoveType.WalkRight, this, 1);
                                    clicked = true;
                                } else if (controller.getAxis(MaControllerKey.Axis1LR, players[i].controllerNumber) > 0.2f) {
                                    elements.characters.get(i).move(NeMoveType.WalkRight, this, controller.getAxis(MaControllerKey.Axis1LR, players[i].controllerNumber));
                                    clicked = true;
                                } else if (controller.getButton(MaControllerKey.Left, players[i].controllerNumber) > 0) {
                                    elements.stats.wentLeft = true;
                                    elements.characters.get(i).move(NeMoveType.WalkLeft, this, 1);
                                    clicked = true;
                                } else if (controller.getAxis(MaControllerKey.Axis1LR, players[i].controllerNumber) < -0.2f) {
                                    elements.stats.wentLeft = true;
                                    elements.characters.get(i).move(NeMoveType.WalkLeft, this, -controller.getAxis(MaControllerKey.Axis1LR, players[i].controllerNumber));
                                    clicked = true;
                                }


                                if (controller.getButton(MaControllerKey.Up, players[i].controllerNumber) > 0) {
                                    elements.characters.get(i).move(NeMoveType.WalkUp, this, 1);
                                    clicked = true;
                                } else if (controller.getAxis(MaControllerKey.Axis1UD, players[i].controllerNumber) > 0.2f) {
                                    elements.characters.get(i).move(NeMoveType.WalkUp, this, controller.getAxis(MaControllerKey.Axis1UD, players[i].controllerNumber));
                                    clicked = true;
                                } else if (controller.getButton(MaControllerKey.Down, players[i].controllerNumber) > 0) {
                                    elements.characters.get(i).move(NeMoveType.WalkDown, this, 1);
                                    clicked = true;
                                } else if (controller.getAxis(MaControllerKey.Axis1UD, players[i].controllerNumber) < -0.2f) {
                                    elements.characters.get(i).move(NeMoveType.WalkDown, this, -controller.getAxis(MaControllerKey.Axis1UD, players[i].controllerNumber));
                                    clicked = true;
                                }

                            }

                            // default movements
                            if (controller.getButton(MaControllerKey.A, players[i].controllerNumber) == 1) {
                                elements.stats.jumped = true;
                                elements.characters.get(i).move(NeMoveType.JumpUp, this, 0);
                            } else if (controller.getButton(MaControllerKey.A, players[i].controllerNumber) > 1) {
                                elements.characters.get(i).move(NeMoveType.JumpHeld, this, 0);
                            } else if (controller.getButton(MaControllerKey.A, players[i].controllerNumber) == 0)
                                elements.characters.get(i).move(NeMoveType.UnJump, this, 0);

                            if (controller.getButton(MaControllerKey.B, players[i].controllerNumber) == 1) {
                                elements.stats.hit1 = true;
                                elements.characters.get(i).move(NeMoveType.Hit, this, 0);
                            } else if (controller.getButton(MaControllerKey.B, players[i].controllerNumber) > 1) {
                                elements.characters.get(i).move(NeMoveType.HitHeld, this, 0);
                            } else if (controller.getButton(MaControllerKey.B, players[i].controllerNumber) == 0)
                                elements.characters.get(i).move(NeMoveType.UnHit, this, 0);

                            if (controller.getButton(MaControllerKey.Y, players[i].controllerNumber) == 1) {
                                elements.stats.hit2 = true;
                                elements.characters.get(i).move(NeMoveType.Hit2, this, 0);
                            } else if (controller.getButton(MaControllerKey.Y, players[i].controllerNumber) > 1) {
                                elements.characters.get(i).move(NeMoveType.Hit2Held, this, 0);
                            } else if (controller.getButton(MaControllerKey.Y, players[i].controllerNumber) == 0)
                                elements.characters.get(i).move(NeMoveType.UnHit2, this, 0);

                            // In this branch the idle moves are sent after the jump and hit moves
                            // of the same frame; the single-player branch sends them before.
                            if (!clicked && controller.getButton(MaControllerKey.A, players[i].controllerNumber) < 0 && controller.getButton(MaControllerKey.B, players[i].controllerNumber) < 0)
                                elements.characters.get(i).move(NeMoveType.NoButton, this, 0);
                            else if (!clicked)
                                elements.characters.get(i).move(NeMoveType.NoMove, this, 0);

                        }
                    }

                } else {// player's own key/button mapping

                    // Custom bindings use fixed slots: 0 left, 1 right, 2 up, 3 down, 4 jump, 5
                    // hit, and 6 second hit when the map has more than six entries. value gives a
                    // walk strength, and check gives a press state compared like the buttons
                    // above.
                    float left = players[i].map.get(0).value(controller, true);
                    float right = players[i].map.get(1).value(controller, true);
                    float up = players[i].map.get(2).value(controller, true);
                    float down = players[i].map.get(3).value(controller, true);
                    int jump = players[i].map.get(4).check(controller);
                    int hit1 = players[i].map.get(5).check(controller);
                    int hit2 = 0;
                    if (players[i].map.size > 6) hit2 = players[i].map.get(6).check(controller);

                    // Each direction is sent on its own, so opposite directions both read as
                    // non-zero send both moves.
                    if (left != 0) {
                        elements.characters.get(i).move(NeMoveType.WalkLeft, this, left);
                        clicked = true;
                        elements.stats.wentLeft = true;
                    }

                    if (right != 0) {
                        elements.characters.get(i).move(NeMoveType.WalkRight, this, right);
                        clicked = true;
                    }

                    if (up != 0) {
                        elements.characters.get(i).move(NeMoveType.WalkUp, this, up);
                        clicked = true;
                    }

                    if (down != 0) {
                        elements.characters.get(i).move(NeMoveType.WalkDown, this, down);
                        clicked = true;
                    }


                    // default movements
                    if (!clicked && jump < 0 && hit1 < 0)
                        elements.characters.get(i).move(NeMoveType.NoButton, this, 0);
                    else if (!clicked) elements.characters.get(i).move(NeMoveType.NoMove, this, 0);


                    // Jump and hits follow the same 1, above 1 and 0 pattern as the controller
                    // branches; with no slot 6, hit2 stays 0 and UnHit2 is sent every frame.
                    if (jump == 1) {
                        elements.stats.jumped = true;
                        elements.characters.get(i).move(NeMoveType.JumpUp, this, 0);
                    } else if (jump > 1) {
                        elements.characters.get(i).move(NeMoveType.JumpHeld, this, 0);
                    } else if (jump == 0) elements.characters.get(i).move(NeMoveType.UnJump, this, 0);

                    if (hit1 == 1) {
                        elements.stats.hit1 = true;
                        elements.characters.get(i).move(NeMoveType.Hit, this, 0);
                    } else if (hit1 > 1) {
                        elements.characters.get(i).move(NeMoveType.HitHeld, this, 0);
                    } else if (hit1 == 0) elements.characters.get(i).move(NeMoveType.UnHit, this, 0);


                    if (hit2 == 1) {
                        elements.stats.hit2 = true;
                        elements.characters.get(i).move(NeMoveType.Hit2, this, 0);
                    } else if (hit2 > 1) {
                        elements.characters.get(i).move(NeMoveType.Hit2Held, this, 0);
                    } else if (hit2 == 0) elements.characters.get(i).move(NeMoveType.UnHit2, this, 0);


                }
	
        }
        return;
        }


            // Binding capture runs on options screens while waitingForButton is 1. On options4 the
            // flag is cleared first, so only this one scan happens there.
            if (round.startsWith("options") && waitingForButton == 1) {
                
                if (round.equals("options4")) waitingForButton = 0;
                
                // Mappings are scanned in order, and the first input not already bound elsewhere
                // wins. Each hit is written into the slot being bound, and
                // controllerInitSetupFound ends the capture.
                for (int i = 0; i < controller.mappings.size; i++) {


                    MaControllerMapping mapping = controller.mappings.get(i);
                    // For a gamepad, buttons 0 to 253 are tried first and stored as type 2 with
                    // direction 1.
                    if (mapping.controller != null && !mapping.keyboardBased) {
                        for (int nr = 0; nr < 254; nr++) {
                            if (mapping.controller.getButton(nr) && !controllerButtonIsInUse(i, nr)) {
                                players[waitingForButtonPlayer - 1].map.get(waitingForButtonNr).buttonCode = nr;
                                players[waitingForButtonPlayer - 1].map.get(waitingForButtonNr).controllerNumber = i;
                                players[waitingForButtonPlayer - 1].map.get(waitingForButtonNr).controllerType = mapping.type;
                                players[waitingForButtonPlayer - 1].map.get(waitingForButtonNr).direction = 1;
                                players[waitingForButtonPlayer - 1].map.get(waitingForButtonNr).type = 2;
                                controllerInitSetupFound();
                                return;
                            }
                        }

                        // Then every axis except number 8 that reads fully positive (type 3,
                        // direction 1) or fully negative (type 3, direction -1); the two
                        // directions of one axis can be bound to different slots.
                        for (int nr = 0; nr < 254; nr++) {
                            if (nr != 8) {
                                if (mapping.controller.getAxis(nr) >= 1 && !controllerAxisTopIsInUse(i, nr)) {
                                    players[waitingForButtonPlayer - 1].map.get(waitingForButtonNr).buttonCode = nr;
                                    players[waitingForButtonPlayer - 1].map.get(waitingForButtonNr).controllerNumber = i;
                                    players[waitingForButtonPlayer - 1].map.get(waitingForButtonNr).controllerType = mapping.type;
                                    players[waitingForButtonPlayer - 1].map.get(waitingForButtonNr).direction = 1;
                                    players[waitingForButtonPlayer - 1].map.get(waitingForButtonNr).type = 3;
                                    controllerInitSetupFound();
                                    return;
                                }
                                

                                if (mapping.controller.getAxis(nr) <= -1 && !controllerAxisBottomIsInUse(i, nr)) {
                                    players[waitingForButtonPlayer - 1].map.get(waitingForButtonNr).buttonCode = nr;
                                    players[waitingForButtonPlayer - 1].map.get(waitingForButtonNr).controllerNumber = i;
                                    players[waitingForButtonPlayer - 1].map.get(waitingForButtonNr).controllerType = mapping.type;
                                    players[waitingForButtonPlayer - 1].map.get(waitingForButtonNr).direction = -1;
                                    players[waitingForButtonPlayer - 1].map.get(waitingForButtonNr).type = 3;
                                    controllerInitSetupFound();
                                    return;
                                }

                            }
                        }


                    } else if (mapping.keyboardBased) {
                        // For a keyboard mapping, key codes 0 to 255 held right now are stored as
                        // type 1.
                        for (int nr = 0; nr < 256; nr++) {
                            if (Gdx.input.isKeyPressed(nr) && !controllerKeyInUse(i, nr)) {
                                players[waitingForButtonPlayer - 1].map.get(waitingForButtonNr).buttonCode = nr;
                                players[waitingForButtonPlayer - 1].map.get(waitingForButtonNr).controllerNumber = i;
                                players[waitingForButtonPlayer - 1].map.get(waitingForButtonNr).controllerType = mapping.type;
                                players[waitingForButtonPlayer - 1].map.get(waitingForButtonNr).direction = 1;
                                players[waitingForButtonPlayer - 1].map.get(waitingForButtonNr).type = 1;
                                controllerInitSetupFound();
                                return;
                            }
                        }

                    }


                }
            }

        }

    }

    /**
     * True when another slot of any active player already has this key code as a keyboard binding.
     * The slot being bound is skipped, so it may keep its own key. Keys are compared by code only,
     * not by controller index.
     */
    private boolean controllerKeyInUse(int i, int nr) {

        for (int z = 0; z < multiplayer; z++) {
            for (int x = 0; x < players[z].map.size; x++) {
                if (z != waitingForButtonPlayer - 1 || x != waitingForButtonNr) {
                    if (players[z].map.get(x).buttonCode == nr && players[z].map.get(x).type == 1)
                        return true;
                }
            }
        }
        return false;
    }

    /**
     * True when another active slot on the same controller already uses this axis in the negative
     * direction. The positive direction is checked by controllerAxisTopIsInUse.
     */
    private boolean controllerAxisBottomIsInUse(int i, int nr) {

        for (int z = 0; z < multiplayer; z++) {
            for (int x = 0; x < players[z].map.size; x++) {
                if (z != waitingForButtonPlayer - 1 || x != waitingForButtonNr) {
                    if (players[z].map.get(x).buttonCode == nr && players[z].map.get(x).controllerNumber == i && players[z].map.get(x).type == 3 && players[z].map.get(x).direction == -1)
                        return true;
                }
            }
        }
        return false;
    }


    /**
     * True when another active slot on the same controller already uses this axis in the positive
     * direction.
     */
    private boolean controllerAxisTopIsInUse(int i, int nr) {

        for (int z = 0; z < multiplayer; z++) {
            for (int x = 0; x < players[z].map.size; x++) {
                if (z != waitingForButtonPlayer - 1 || x != waitingForButtonNr) {
                    if (players[z].map.get(x).buttonCode == nr && players[z].map.get(x).controllerNumber == i && players[z].map.get(x).type == 3 && players[z].map.get(x).direction == 1)
                        return true;
                }
            }
        }
        return false;
    }

    /**
     * True when another active slot on the same controller already uses this gamepad button.
     */
    private boolean controllerButtonIsInUse(int i, int nr) {

        for (int z = 0; z < multiplayer; z++) {
            for (int x = 0; x < players[z].map.size; x++) {
                if (z != waitingForButtonPlayer - 1 || x != waitingForButtonNr) {
                    if (players[z].map.get(x).buttonCode == nr && players[z].map.get(x).controllerNumber == i && players[z].map.get(x).type == 2)
                        return true;
                }
            }
        }
        return false;
    }

    /**
     * Hook for refreshing player portraits; empty in the base.
     */
    public void refreshPortraits() {

    }


    /**
     * Gives a field image two endless pulses with 60-unit halves. Quicksand grows its height by 5
     * percent and moves its alpha between 0.85 and 0.95; every other field moves alpha between
     * 0.55 and 0.45, with the same height pulse.
     */
    public void actionSetupField(MaImage actor, NeFieldType type) {
        if (type == NeFieldType.QuickSand) {
            actor.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1, 1.05f, 60), Actions.scaleTo(1, 1, 60))));
            actor.addAction(Actions.forever(Actions.sequence(Actions.alpha(0.85f, 60), Actions.alpha(0.95f, 60))));
        } else {
            actor.addAction(Actions.forever(Actions.sequence(Actions.alpha(0.55f, 60), Actions.alpha(0.45f, 60))));
            actor.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1, 1.05f, 60), Actions.scaleTo(1, 1, 60))));
        }

    }

    /**
     * Running mean of MaApp.lastFpsCount and the number of samples it holds.
     */
    float fpsAverage = 60;
    long fpsTimes = 0;

    /**
     * Updates the running frame-rate mean once the first 100 frames have passed.
     */
    public void averageFPS() {

        if (frame > 100) {
            fpsAverage = (fpsAverage * fpsTimes + MaApp.lastFpsCount) / (fpsTimes + 1);
            fpsTimes++;
            // Each time more than 200 samples have accumulated, the weight drops back to 10, so
            // older history counts as ten samples and the mean follows recent rates. Example: a
            // mean of 60 over 10 samples plus a 20 fps sample gives (600+20)/11 = 56.4.
            if (fpsTimes > 200) {
                fpsTimes = 10;

                // Only at these checkpoints: a mean above 50 re-enables post-processing on screens
                // wider than 400, and a mean below 28 disables it.
                if (fpsAverage > 50) {

                    if (MaApp.realwi > 400) {
                        ppOn = true;
                    }

                } else if (fpsAverage < 28) {
                    if (ppOn) {
                        ppOn = false;
                    }
                }

            }
        }
    }


    public void setQuality() {

    }

    /**
     * Per-frame logic. The base update always runs; element updates and the time hooks stop while
     * the level is Paused. The rest advances the binding-capture countdown.
     */
    @Override
    public void update(long frame, int dropped) {
        // While pause is positive, each frame only counts it down.
        if (pause > 0) {
            pause--;
            return;
        }


        TimeLogger.timeLog("beforeUpdate");
        super.update(frame, dropped);

        if (state.status != MsiStatus.Paused) {
            updateBeforeElements();
            elements.update();
            updateTime();
        }

        TimeLogger.timeLog("afterElements&Update");

        // Sampling happens only when dropped is 0, so only one sample is taken per rendered frame.
        if (dropped == 0) {
            // Only frames counted with dropped equal to 0 feed the frame-rate mean.
            averageFPS();
        }


        // With capture armed (1), after 300 frames without an input the capture is abandoned and
        // the screen reopened, which resets its labels.
        if (waitingForButton == 1) {
            waitingForButtonCounter++;
            if (waitingForButtonCounter > 300) {
                waitingForButton = 0;
                waitingForButtonCounter = 0;
                openScreen(round);
            }
        } else if (waitingForButton > 1) {

            // Above 1, the same 300-frame timeout applies.
            waitingForButtonCounter++;
            if (waitingForButtonCounter > 300) {
                waitingForButton = 0;
                waitingForButtonCounter = 0;
                openScreen(round);
                return;
            }

            // The value drops by one only on frames where no input of any mapping is held; a held
            // button, axis or key returns from update at once. Example: starting at 6 needs five
            // idle frames to reach 1, so the press that chose the slot cannot become its binding.
            boolean wait = false;
            for (int i = 0; i < controller.mappings.size; i++) {
                MaControllerMapping mapping = controller.mappings.get(i);


                if (mapping.controller != null && !mapping.keyboardBased) {
                    for (int nr = 0; nr < 254; nr++) {
                        if (mapping.controller.getButton(nr)) {
                            wait = true;
                            return;
                        }
                    }


                    for (int nr = 0; nr < 254; nr++) {
                        if (mapping.controller.getAxis(nr) >= 1) {
                            if (nr != 8) {
                                wait = true;
                                return;
                            }
                        } else if (mapping.controller.getAxis(nr) <= -1) {
                            if (nr != 8) {
                                wait = true;
                                return;
                            }
                        }

                    }

                } else if (mapping.keyboardBased) {
                    for (int nr = 0; nr < 256; nr++) {
                        if (Gdx.input.isKeyPressed(nr)) {
                            wait = true;
                            return;
                        }
                    }
                }

            }

            if (!wait) {
                waitingForButton--;
            }
        }


    }

    /**
     * Tears down the previous level before the base loads the new one, then resets the level
     * loader's title counter.
     */
    @Override
    public void openLevel(char episodeLetter, int levelNumber) {
        unloadLevel();
        super.openLevel(episodeLetter, levelNumber);
        ((NeLevelLoader) levelloader).clearTitleCounter();
    }

	
	/**
	 * Resets everything level-related and leaves a fresh, empty elements set. openScreen and
	 * openLevel call it before anything new is loaded.
	 */
	public void unloadLevel()
	{
		// The music preference is reread on every unload, and music is stopped when it is off.
		Preferences p = Gdx.app.getPreferences(MaApp.prefix+"pref");    	        
        MaApp.isMusicOn = p.getBoolean("musicOn", true);
        if ( ! MaApp.isMusicOn ) app.stopMusic();
		
		// With postprocessing None, ppSetEffect returns at once, so the existing PostProcessor is
		// kept until the next ppCreate disposes it.
		postprocessing = NePostProcessing.None;
        ppSetEffect();
		
        // Zones, level state, the game stage and the level group are cleared before setup runs, so
        // setup works on empty containers.
        specialZones.clear();
		state.clear();
		stGame.clear();
		grLevel.clear();
		setup();
		
		float zoom = -1 ;
		boolean fixZoom = false;
		
		if ( elements == null || elements.smartcamera == null ) 
		{
		}
		else
		{
			// A firstZoom above -1000 on the outgoing camera is applied to the game camera with
			// its sign flipped; for example, firstZoom -1.5 gives zoom 1.5.
			if ( elements.smartcamera.firstZoom > -1000 )
			{
				((OrthographicCamera) stGame.getCamera()).zoom = -elements.smartcamera.firstZoom;
				fixZoom = true;
			}
		}
		
		// Each unload builds a new elements set and starts it against this game.
		elements = new NePlatformerElements();
		elements.start(this);
		
		// When a zoom was carried over, the new camera's firstZoom is set to -1.
		if ( fixZoom ) elements.smartcamera.firstZoom = zoom;
		
		// The new camera starts without a border.
		if ( elements != null & elements.smartcamera != null ) elements.smartcamera.cameraBorder = null;
	}
	
	/**
	 * Optional lights. When set, they are drawn last in both render paths.
	 */
	public RayHandler rayHandler = null;
	
	/**
	 * Current post-processor. ppCreate replaces it and resume rebinds it.
	 */
	PostProcessor pp;
	
	/**
	 * Builds a new PostProcessor with shaders read from shaders/, disposing the old one first.
	 * ppSetEffect calls this for every effect change, so effects never pile up across changes.
	 */
	public void ppCreate()
	{
		if ( pp != null ) pp.dispose();
		
		ShaderLoader.BasePath = "shaders/";
		
		pp = new PostProcessor( false, false, false );
	}
	
	/**
	 * Rebuilds the effect chain for the current postprocessing value. None leaves everything as it
	 * is, and a false ppOn forces the value to None so render takes the plain path.
	 */
	public void ppSetEffect()
	{
		if ( postprocessing == NePostProcessing.None ) return;
		if ( ! ppOn )
		{
			postprocessing = NePostProcessing.None;
			return;
		}
		
		ppCreate();
		// ppOnlyBack is recomputed here: the four Background variants process only the background
		// drawn before the game stage, and every other effect processes the whole scene.
		ppOnlyBack = false;
		if 
		( 
			postprocessing == NePostProcessing.GreyscaleBackground ||
			postprocessing == NePostProcessing.BloomBackground ||
			postprocessing == NePostProcessing.BlurBackground ||
			postprocessing == NePostProcessing.BloomGreyscaleBackground
		)
		{
			ppOnlyBack = true;
		}
		
        // Pixelator block sizes: 2 for low, 4 for normal and saturated, 8 for high. Saturated uses
        // the same filter as normal.
        if ( postprocessing == NePostProcessing.PixelingNormal )
        {
        	Pixelator pixelator = new Pixelator(4, 4);
            pp.addEffect(pixelator);	
        }
        else if ( postprocessing == NePostProcessing.ColorizeGameboy )
        {
        	Colorize pixelator = new Colorize(new Color(0f, .5f, 1f, 1f), new Color(1f, 0.5f, 0.5f, 1f), new Color(0f, 0f, 0f, 1f));
            pp.addEffect(pixelator);	
        }
        else if ( postprocessing == NePostProcessing.ColorizeGreyscale )
        {
        	Colorize pixelator = new Colorize(new Color(0.3f, 0.3f, 0.3f, 1f), new Color(0.3f, 0.3f, 0.3f, 1f), new Color(0.3f, 0.3f, 0.3f, 1f));
            pp.addEffect(pixelator);	
        }
        else if ( postprocessing == NePostProcessing.PixelingSaturated )
        {
        	Pixelator pixelator = new Pixelator(4, 4);
            pp.addEffect(pixelator);	
        }
        else if ( postprocessing == NePostProcessing.PixelingLow )
        {
        	Pixelator pixelator = new Pixelator(2, 2);
            pp.addEffect(pixelator);	
        }
        else if ( postprocessing == NePostProcessing.PixelingHigh )
        {
        	Pixelator pixelator = new Pixelator(8, 8);
            pp.addEffect(pixelator);	
        }
        else if ( postprocessing == NePostProcessing.SlightBloom )
        {
        	// Bloom buffers are a quarter of the screen size on each axis, for example 480x270 on
        	// a 1920x1080 screen. The variants below differ in threshold, intensity and
        	// saturation.
        	Bloom bloom = new Bloom((int) (Gdx.graphics.getWidth() * 0.25f), (int) (Gdx.graphics.getHeight() * 0.25f));
            bloom.setBaseIntesity( 0.9f);
            bloom.setThreshold(0.75f);
            bloom.setBloomIntesity(1.2f );
            pp.addEffect(bloom);
        }
        else if ( postprocessing == NePostProcessing.MotionBlurHeavy )
        {
        	// Motion blur variants differ only in opacity: low 0.65, normal 0.8, heavy 0.9, unreal
        	// 0.96.
        	MotionBlur blur = new MotionBlur();
        	blur.setBlurOpacity(0.9f);
        	
        	pp.addEffect(blur);
        	
        }
        else if ( postprocessing == NePostProcessing.MotionBlurUnreal )
        {
        	MotionBlur blur = new MotionBlur();
        	blur.setBlurOpacity(0.96f);
        	pp.addEffect(blur);
        }
        else if ( postprocessing == NePostProcessing.MotionBlurLow )
        {
        	MotionBlur blur = new MotionBlur();
        	blur.setBlurOpacity(0.65f);
        	pp.addEffect(blur);
        }
        else if ( postprocessing == NePostProcessing.MotionBlurNormal )
        {
        	MotionBlur blur = new MotionBlur();
        	blur.setBlurOpacity(0.8f);
        	pp.addEffect(blur);
        }
        else if ( postprocessing == NePostProcessing.Fire )
        {
        	Bloom bloom = new Bloom((int) (Gdx.graphics.getWidth() * 0.25f), (int) (Gdx.graphics.getHeight() * 0.25f));
            bloom.setBaseIntesity( 1f);
            bloom.setThreshold(0.5f);
            bloom.setBaseSaturation( 1.5f );
            
            bloom.setBloomIntesity( 2.5f );
            bloom.setBloomSaturation( 2f );
            
            pp.addEffect(bloom);
        }
        else if ( postprocessing == NePostProcessing.Underwater )
        {
        	// Underwater and OldTime both use back0.png as the vignette's lookup texture, with
        	// lookup index 15 and 16 respectively. Underwater also sets the saturation to 0.
        	Vignette bloom = new Vignette((int) (Gdx.graphics.getWidth() * 0.25f), (int) (Gdx.graphics.getHeight() * 0.25f), false);
            pp.addEffect(bloom);
            bloom.setIntensity(0f);
            bloom.setSaturation(0);
            bloom.setLutTexture(textures.get("back0.png"));
            bloom.setLutIndexVal(0, 15); 
        }
        else if ( postprocessing == NePostProcessing.Shine )
        {
        	Bloom bloom = new Bloom((int) (Gdx.graphics.getWidth() * 0.25f), (int) (Gdx.graphics.getHeight() * 0.25f));
            bloom.setBaseIntesity( 1f);
            bloom.setThreshold(0.65f);
            bloom.setBloomIntesity( 2f );
            pp.addEffect(bloom);
        }
        else if ( postprocessing == NePostProcessing.OldTime )
        {
        	Vignette bloom = new Vignette((int) (Gdx.graphics.getWidth() * 0.25f), (int) (Gdx.graphics.getHeight() * 0.25f), false);
            pp.addEffect(bloom);
            bloom.setIntensity(0f);
            bloom.setLutTexture(textures.get("back0.png"));
            bloom.setLutIndexVal(0, 16);
            
        }
        else if ( postprocessing == NePostProcessing.Greyscale || postprocessing == NePostProcessing.GreyscaleBackground )
        {
        	// Greyscale removes the base saturation. With a threshold of 1, bloom adds only little
        	// on top.
        	Bloom bloom = new Bloom((int) (Gdx.graphics.getWidth() * 0.25f), (int) (Gdx.graphics.getHeight() * 0.25f));
        	
            bloom.setBaseIntesity( 1f);
            bloom.setThreshold(1f);
            bloom.setBaseSaturation( 0f );
            
            bloom.setBloomIntesity( 2f );
            bloom.setBloomSaturation( 1f );
            
            pp.addEffect(bloom);
        }
        else if ( postprocessing == NePostProcessing.BloomGreyscale || postprocessing == NePostProcessing.BloomGreyscaleBackground)
        {
        	Bloom bloom = new Bloom((int) (Gdx.graphics.getWidth() * 0.25f), (int) (Gdx.graphics.getHeight() * 0.25f));
        	
            bloom.setBaseIntesity( 1f);
            bloom.setThreshold(0.8f);
            bloom.setBaseSaturation( 0f );
            
            bloom.setBloomIntesity( 2f );
            bloom.setBloomSaturation( 1f );
            
            pp.addEffect(bloom);
        }
        else if ( postprocessing == NePostProcessing.Oversaturated )
        {
        	Bloom bloom = new Bloom((int) (Gdx.graphics.getWidth() * 0.25f), (int) (Gdx.graphics.getHeight() * 0.25f));
        	
            bloom.setBaseIntesity( 1f);
            bloom.setThreshold(1f);
            bloom.setBaseSaturation( 1.5f );
            
            bloom.setBloomIntesity( 2f );
            bloom.setBloomSaturation( 1f );
            
            pp.addEffect(bloom);
        	
        }
        else if ( postprocessing == NePostProcessing.Lowsaturated )
        {
        	Bloom bloom = new Bloom((int) (Gdx.graphics.getWidth() * 0.25f), (int) (Gdx.graphics.getHeight() * 0.25f));
        	
            bloom.setBaseIntesity( 1f);
            bloom.setThreshold(0.5f);
            bloom.setBaseSaturation( 0.3f );
            
            bloom.setBloomIntesity( 1f );
            bloom.setBloomSaturation( 1f );
            
            pp.addEffect(bloom);
        }
        else if ( postprocessing == NePostProcessing.Overblown )
        {
        	Bloom bloom = new Bloom((int) (Gdx.graphics.getWidth() * 0.25f), (int) (Gdx.graphics.getHeight() * 0.25f));
        	
            bloom.setBaseIntesity( 1f);
            bloom.setThreshold(0.5f);
            bloom.setBaseSaturation( 1.5f );
            
            bloom.setBloomIntesity( 2.5f );
            bloom.setBloomSaturation( 2.0f );
            
            pp.addEffect(bloom);
        }
        else if ( postprocessing == NePostProcessing.Bloom || postprocessing == NePostProcessing.BloomBackground )
        {
        	Bloom bloom = new Bloom((int) (Gdx.graphics.getWidth() * 0.25f), (int) (Gdx.graphics.getHeight() * 0.25f));
            pp.addEffect(bloom);
        }
        else if ( postprocessing == NePostProcessing.BloomSmall )
        {
        	Bloom bloom = new Bloom((int) (Gdx.graphics.getWidth() * 0.25f), (int) (Gdx.graphics.getHeight() * 0.25f));
            
        	bloom.setBlurAmount(0.2f);
        	bloom.setBlurType( Blur.BlurType.Gaussian3x3b );
        	bloom.setBlurPasses(1);
        	
            pp.addEffect(bloom);
        }
        else if ( postprocessing == NePostProcessing.BlurBackground)
        {
        	Bloom bloom = new Bloom((int) (Gdx.graphics.getWidth() * 0.25f), (int) (Gdx.graphics.getHeight() * 0.25f));
            
        	bloom.setThreshold(0);
        	
        	bloom.setBlurPasses(1);
        	bloom.setBlurType( Blur.BlurType.Gaussian3x3);
        	
        	bloom.setBlurAmount(1f);
        	bloom.setBaseIntesity(0.1f );
        	
            pp.addEffect(bloom);
        }
        else if ( postprocessing == NePostProcessing.CRT)
        {
        	// The CRT effects are combined as a bit mask of CrtScreen flags. The monitor pass
        	// works at half resolution, and curvature, vignette and monitor are added to the chain
        	// in that order.
        	int STATIC_FX_RGB = 
        		CrtScreen.Effect.PhosphorVibrance.v |
        		CrtScreen.Effect.Tint.v |                
        		CrtScreen.Effect.Scanlines.v |             
        		CrtScreen.Effect.Vignette.v |
        		CrtScreen.Effect.TweakContrast.v |
        		CrtScreen.Effect.ScanDistortion.v
        	;
        	
        	// half-resolution CRT screen with chromatic aberrations
        	CrtMonitor bloom = new CrtMonitor(
	        	(int) (Gdx.graphics.getWidth() * 0.5f),
	        	(int) (Gdx.graphics.getHeight() * 0.5f),
	        	false, 
	        	false, 
	        	CrtScreen.RgbMode.ChromaticAberrations,
	        	STATIC_FX_RGB
        	);
        	
        	bloom.setTint(1f, 1f, 1f);

        	Curvature bloom3 = new Curvature();
        	pp.addEffect(bloom3);
        	
        	Vignette bloom2 = new Vignette((int) (Gdx.graphics.getWidth() * 0.25f), (int) (Gdx.graphics.getHeight() * 0.25f), false);
            pp.addEffect(bloom2);
            
        	pp.addEffect(bloom);
        }
        else if ( postprocessing == NePostProcessing.Vignette)
        {
        	Vignette bloom = new Vignette((int) (Gdx.graphics.getWidth() * 0.25f), (int) (Gdx.graphics.getHeight() * 0.25f), false);
            pp.addEffect(bloom);
        }
        else if ( postprocessing == NePostProcessing.Curved)
        {
        	Curvature bloom = new Curvature();
        	pp.addEffect(bloom);
        }
	}
	
	/**
	 * After the app resumes, the post-processor's GL resources are rebound.
	 */
	@Override
	public void resume()
	{
		if ( pp != null ) pp.rebind();
	}
	
	/**
	 * Draws a frame through the post-processor. It returns without drawing while paused, and when
	 * ppOn has been switched off it also resets to None, so the next render takes the plain path.
	 */
	public void renderPP()
	{
		if ( pause > 0 ) return;
		
		// The post-processor is created lazily on the first frame that needs it.
		if ( postprocessing != NePostProcessing.None && pp == null ) ppCreate();
		if ( ! ppOn )
		{
			postprocessing = NePostProcessing.None;
			return;
		}
        /* Capture the scene to an offscreen buffer */
        pp.capture();
        
        // The scene is captured from here on. While assets are still loading, only the progress
        // display is drawn and processed.
        renderClear();
        
        if ( ! manager.update() ) // if loading
        {
        	updateProgress();
        	pp.render();
        	return;
        }
        else
        {
        	// The first frame after the manager finished completes loading, once.
        	if ( font == null && !assetsApplied ) 
        	{
        		// Loading is completed exactly once; assetsApplied stops later frames from
        		// repeating it.
        		updateProgress();
        		finishLoading();
        		assetsApplied = true;
        		finishedLoading();
        	}
        }
        
        // draw bg
        drawBackground();
        
        // postprocessing render if postprocessing is set and only for background
        if ( postprocessing != NePostProcessing.None && ppOnlyBack )
        {
        	// For Background variants the effect is applied right after the background, so the
        	// game stage and foreground are drawn on top without it.
        	pp.render();
        }
        
        // draw normal
        if ( stGame != null ) stGame.draw();
        
        // draw fg
        drawForeground();
        
        // if no back, but whole
        if ( !ppOnlyBack )
        {
        	// For every other variant the effect covers background, game stage and foreground. The
        	// interface stage, elements and lights are drawn afterwards, unprocessed.
        	pp.render(); 
        }
        
        // draw interface
        stage.draw();
        
        // render elements       
        if ( elements != null ) elements.draw();
        
        if ( rayHandler != null ) 
        {
        	// Lights are drawn with the game camera's combined matrix scaled by MaPhys.multiplier
        	// on x and y.
        	rayHandler.setCombinedMatrix(stGame.getCamera().combined.scale(MaPhys.multiplier, MaPhys.multiplier, 1f));
        	rayHandler.updateAndRender();
        }
        
	}
	
	//////////////////////
	/// POSTPROCESSING ///
	//////////////////////
	
	protected NePostProcessing postprocessing = NePostProcessing.None;
	/**
	 * True for the Background effect variants. The pp:background command can also set it.
	 */
	protected boolean ppOnlyBack = false;
	
	/**
	 * Only levels with an effect use renderPP; every other frame uses the base render followed by
	 * elements and lights. During pause frames the screen is only cleared.
	 */
	@Override
	public void render() 
	{
		if ( pause > 0 ) 
		{
			renderClear();
			return;
		}
		
		TimeLogger.timeLog("beforeRender");
		if ( round.equals("level") && postprocessing != NePostProcessing.None )
		{
			renderPP();
			TimeLogger.timeLog("afterRender");
			
			return;
			
		}
		
		super.render();	
		if ( elements != null ) elements.draw();
		
		if ( rayHandler != null ) 
        {
        	rayHandler.setCombinedMatrix(stGame.getCamera().combined.scale(MaPhys.multiplier, MaPhys.multiplier, 1f));
        	rayHandler.updateAndRender();
        }
        
		TimeLogger.timeLog("afterRender");
	
	}
	
	/**
	 * Assigns controller numbers to automatic players in passes of falling preference; each pass
	 * gives a player the first mapping not yet used. Example on desktop with mappings [Keyboard,
	 * OnScreen, Gamepad] and two automatic players: player 1 gets 2 in the gamepad pass and player
	 * 2 gets 0 in the next pass.
	 */
	public void autoControllerNumbers()
	{
		HashSet<Integer> used = new HashSet<Integer>();
		
		// map influence on controller number
		for ( int i = 0; i < multiplayer; i ++ )
		{
			// Custom players reserve every controller their bindings name, except on-screen
			// mappings and entries of type 0. Every non-custom player loses its old number, so
			// each call assigns from scratch.
			if ( players[i].type == 0 )
			{
				for ( int j = 0; j < players[i].map.size; j ++ )
				{
					if ( players[i].map.get(j).type == 0 ) continue;
					if ( controller.mappings.size > players[i].map.get(j).controllerNumber )
					{
						if ( controller.mappings.get(players[i].map.get(j).controllerNumber).type == MaControllerType.OnScreen ) continue;
						used.add(players[i].map.get(j).controllerNumber);
					}
				}
			}
			else
			{
				players[i].controllerNumber = -1;
			}
		}
		
		
		// physical joypads
		for ( int i = 0; i < multiplayer; i ++ )
		{
			// Physical gamepads first: keyboard, on-screen controls and TV remotes are skipped in
			// this pass.
			if ( players[i].type == -1 && players[i].controllerNumber == -1 )
			{
				for ( int j = 0; j < controller.mappings.size; j ++ )
				{
					MaControllerMapping m = controller.mappings.get(j);
					if ( m.type == MaControllerType.OnScreen ) continue; // skip 
					if ( m.type == MaControllerType.Keyboard ) continue; // skip
					if ( m.type == MaControllerType.AndroidTVRemote ) continue;
					if ( m.type == MaControllerType.FireTVRemote ) continue;
					
					
					if ( ! used.contains(j) )
					{
						used.add(j);
						players[i].controllerNumber = j;
						break;
					}
				}
			}
		}
		
		// any
		for ( int i = 0; i < multiplayer; i ++ )
		{
			// Next pass: any mapping, except the keyboard when not on desktop and on-screen
			// controls when not on a phone or tablet.
			if ( players[i].type == -1 && players[i].controllerNumber == -1 )
			{
				for ( int j = 0; j < controller.mappings.size; j ++ )
				{
					MaControllerMapping m = controller.mappings.get(j);
					if ( m.type == MaControllerType.Keyboard && MaApp.subsystem != MaSystem.Desktop ) continue; // skip on non desktop
					if ( m.type == MaControllerType.OnScreen && MaApp.subsystem != MaSystem.PhoneTablet ) continue; // skip onscreen
					if ( ! used.contains(j) )
					{
						used.add(j);
						players[i].controllerNumber = j;
						break;
					}
				}
			}
		}
		
		
		// any unused mapping
		for ( int i = 0; i < multiplayer; i ++ )
		{
			// Last resort: any free mapping of any type. A player left with -1 shows "controller:
			// --" in initOptions and gets no input in touch.
			if ( players[i].type == -1 && players[i].controllerNumber == -1 )
			{
				for ( int j = 0; j < controller.mappings.size; j ++ )
				{
					MaControllerMapping m = controller.mappings.get(j);
					if ( ! used.contains(j) )
					{
						used.add(j);
						players[i].controllerNumber = j;
						break;
					}
				}
			}
		}
		
		for ( int i = 0; i < multiplayer; i ++ )
		{
			if ( players[i].type == -1 && players[i].controllerNumber == -1 )
			{
				for ( int j = 0; j < controller.mappings.size; j ++ )
				{
					MaControllerMapping m = controller.mappings.get(j);
					if ( ! used.contains(j) )
					{
						used.add(j);
						players[i].controllerNumber = j;
						break;
					}
				}
			}
		}
		
		for ( int i = 0; i < multiplayer; i ++ )
		{
			if ( players[i].type == -1 && players[i].controllerNumber == -1 )
			{
				for ( int j = 0; j < controller.mappings.size; j ++ )
				{
					MaControllerMapping m = controller.mappings.get(j);
					if ( ! used.contains(j) )
					{
						used.add(j);
						players[i].controllerNumber = j;
						break;
					}
				}
			}
		}
		
	}


    /**
     * Remembers whether a screenshot command hid the pause dialog, so screenshot:now can bring it
     * back.
     */
    protected boolean wasPaused = false;

    /**
     * Fills the options screen from the current settings. The toggle images and the _con1 to _con4
     * texts must exist on the screen. _con5, _con6 and the player labels are optional.
     */
    public void initOptions() {
        
        // number of players
        autoControllerNumbers();
            
        // Zones beyond the player count are hidden; for example, two players hide zone3 and zone4.
        if(multiplayer==1) {
            hideZone("zone2");
            hideZone("zone3");
            hideZone("zone4");
        } else if(multiplayer==2) {
            hideZone("zone3");
            hideZone("zone4");
        } else if(multiplayer==3) {
            hideZone("zone4");
        }
        
        for(int i=0; i<multiplayer; i++) {
            if(specialElements.containsKey("_autocontroller"+(i+1))) {
                
                // Controller numbers are shown 1-based. Players that are not automatic get an
                // empty label.
                if(players[i].controllerNumber==-1) ((MaText)(specialElements.get("_autocontroller"+(i+1)))).setText("controller: --");
                else ((MaText)(specialElements.get("_autocontroller"+(i+1)))).setText("controller: "+(players[i].controllerNumber+1));
                
                if(players[i].type!=-1) ((MaText)(specialElements.get("_autocontroller"+(i+1)))).setText("");
            }
        }
        
        MaImage musictoggle = (MaImage)(specialElements.get("_musictoggle"));
        MaImage soundtoggle = (MaImage)(specialElements.get("_soundtoggle"));
        MaImage onscreentoggle = (MaImage)(specialElements.get("_onscreentoggle"));
        
        if(MaApp.isMusicOn) musictoggle.region = getRegion(settings.toggleOn);
        else musictoggle.region = getRegion(settings.toggleOff);
        
        if(MaApp.isSoundOn) soundtoggle.region = getRegion(settings.toggleOn);
        else soundtoggle.region = getRegion(settings.toggleOff);
        
        if(prefOnScreen) onscreentoggle.region = getRegion(settings.toggleOn);
        else onscreentoggle.region = getRegion(settings.toggleOff);
        
        // On iOS the method stops here, leaving the controller list and per-player labels
        // untouched.
        if(MaApp.system==MaSystem.iOS) return;
        
        // names of connected controllers
        MaText t0 = (MaText)(specialElements.get("_con1"));
        
        // Each _conN text shows the N-th mapping's type, or stays empty when fewer mappings exist.
        if(controller == null || controller.mappings == null || controller.mappings.size == 0) {
            t0.setText("No connected controllers.");
        } else {
            
            if(controller.mappings.size>0) t0.setText("1:"+controller.mappings.get(0).type.toString());
            else t0.setText("");
        }
        t0 = (MaText)(specialElements.get("_con2"));
        if(controller == null || controller.mappings == null || controller.mappings.size == 0) {
            t0.setText("");
        } else {
            if(controller.mappings.size>1) t0.setText("2:"+controller.mappings.get(1).type.toString());
            else t0.setText("");
        }
        
        t0 = (MaText)(specialElements.get("_con3"));
        if(controller == null || controller.mappings == null || controller.mappings.size == 0) {
            t0.setText("");
        } else {
            if(controller.mappings.size>2) t0.setText("3:"+controller.mappings.get(2).type.toString());
            else t0.setText("");
        }
        t0 = (MaText)(specialElements.get("_con4"));
        if(controller == null || controller.mappings == null || controller.mappings.size == 0) {
            t0.setText("");
        } else {
            if(controller.mappings.size>3) t0.setText("4:"+controller.mappings.get(3).type.toString());
            else t0.setText("");
        }
        
        if(specialElements.containsKey("_con5")) {
            t0 = (MaText)(specialElements.get("_con5"));
            if(controller == null || controller.mappings == null || controller.mappings.size == 0) {
                t0.setText("");
            } else {
                if(controller.mappings.size>4) t0.setText("5:"+controller.mappings.get(4).type.toString());
                else t0.setText("");
            }
        }
        
        if(specialElements.containsKey("_con6")) {
            t0 = (MaText)(specialElements.get("_con6"));
            if(controller == null || controller.mappings == null || controller.mappings.size == 0) {
                t0.setText("");
            } else {
                if(controller.mappings.size>5) t0.setText("6:"+controller.mappings.get(5).type.toString());
                else t0.setText("");
            }
        }        
        // for each player
        for(int i=0; i<players.length; i++) {
            t0 = (MaText)(specialElements.get("_p"+(i+1)+"type"));
            
            
            // Players are listed until the first missing _pNtype label.
            if(specialElements.containsKey("_p"+(i+1)+"type") == false) break;
            
            if(players[i].type==-2) t0.setText("Off");
            
            // autocontroller
            else if(players[i].type==-1) {
                t0.setText("Auto");
            } else 
                {
                // For a custom player, create(7) is applied to its map again, and slots 0 to 5
                // show their key names. If the slot labels are missing, the whole method stops
                // here.
                t0.setText("Custom");
                // check keys
                players[i].create(7);
                
                t0 = (MaText)(specialElements.get("_p"+(i+1)+"0"));
                
                    
                if(specialElements.containsKey("_p"+(i+1)+"0")==false) return;
                
                t0.setText(players[i].map.get(0).getKeyNameFull());
                t0 = (MaText)(specialElements.get("_p"+(i+1)+"1"));
                t0.setText(players[i].map.get(1).getKeyNameFull());
                t0 = (MaText)(specialElements.get("_p"+(i+1)+"2"));
                t0.setText(players[i].map.get(2).getKeyNameFull());
                t0 = (MaText)(specialElements.get("_p"+(i+1)+"3"));
                t0.setText(players[i].map.get(3).getKeyNameFull());
                t0 = (MaText)(specialElements.get("_p"+(i+1)+"4"));
                t0.setText(players[i].map.get(4).getKeyNameFull());
                
                t0 = (MaText)(specialElements.get("_p"+(i+1)+"5"));
                t0.setText(players[i].map.get(5).getKeyNameFull());

            }
            
            
        }
            
    }
    
    public void restartLevel() {
            state.status = MsiStatus.Paused;
            openLevel(state.episode, state.level);
        }
    
        /**
         * Moves an element by (x, y) over 120/speed time units; for example, speed 2 gives 60. A
         * physics actor moves together with its body, stops following physics and gets a static
         * body. A plain actor just moves.
         */
        public void moveElement(Object e, float x, float y, float speed) {
            if (e instanceof NeActor && ((NeActor)e).nucleus != null) {
                // using nucleus object (need to be a NeActor)
                NeActor a = (NeActor) e;
                a.followPhysics = false;
                
                a.addAction(Actions.sequence(NeActions.moveWithNucleus(a.getX() + x, a.getY() + y, 120f / speed)));
                if(a.nucleus!=null) a.nucleus.setStatic();
            } else if (e instanceof Actor) {
                // just graphic, without complex
                Actor a = (Actor) e;
                a.addAction(Actions.sequence(Actions.moveTo(a.getX() + x, a.getY() + y, 120f / speed))); 
            }
            
            // A coin's rotator is a separate image that is not moved here, so it is hidden.
            if(e instanceof NeCoin) ((NeCoin)e).rotator.setVisible(false); 
        }
        
        /**
         * Rotates an element by angle over 120/speed time units. Physics actors are handled as in
         * moveElement.
         */
        public void tiltElement(Object e, float angle, float speed, int anchor) {
            if(e instanceof NeActor && ((NeActor)e).nucleus != null) {
                //using nucleus object (need to be a NeActor)
                NeActor a = (NeActor)e;  
                a.followPhysics = false;
                
                // When an "anchorN" image exists, the rotation origin is set to the offset of the
                // anchor's centre from the element's centre.
                if (elements.anchors.containsKey("anchor"+anchor)) {
                    MaImage aim = elements.anchors.get("anchor" + anchor);
                    
                    a.setOriginX(-a.getCenterX() + aim.getCenterX());
                    a.setOriginY(-a.getCenterY() + aim.getCenterY());
                }
                
                a.addAction(Actions.sequence(Actions.rotateBy(angle, 120f / speed)));
                 if(a.nucleus!=null) a.nucleus.setStatic();
            } else if (e instanceof Actor) {
                // just graphic, without complex
                Actor a = (Actor) e; 
                
                if (elements.anchors.containsKey("anchor"+anchor)) {
                    MaImage aim = elements.anchors.get("anchor" + anchor);
                    
                    a.setOriginX(-a.getX() - a.getWidth()/2f + aim.getCenterX());
                    a.setOriginY(-a.getY() - a.getHeight()/2f + aim.getCenterY());
                }
                  
                a.addAction(Actions.sequence(Actions.rotateBy(angle, 120f / speed)));
            }
            
            if(e instanceof NeCoin) ((NeCoin)e).rotator.setVisible(false); 
        }
        
    /**
     * Loads and plays music/name.ogg, trying once more when the first attempt leaves app.music
     * null.
     */
    public void playMusic(String name) {
        
        app.loadAndPlayMusic("music/"+ name + ".ogg");
        
        if(app.music==null) app.loadAndPlayMusic("music/"+ name + ".ogg");
    }
        
        /**
         * Starts a 180-frame help countdown unless one is already running. The base ignores both
         * arguments.
         */
        public void showHelp(int help, Object e) {
            if(this.help>0) return;
            
            this.help = 180;
        }
        
        /**
         * Adds value to a running countdown and hides help once it reaches 0. The no-argument form
         * counts down by one each call.
         */
        public void updateHelp(int value) {
            if(help>0) {
                help+=value;
                if(help<=0) hideHelp(null);
            }
        }
        
        public void updateHelp() {
            updateHelp(-1);
        }
        
        /**
         * Hook called when a character lands on a flying carpet; empty in the base.
         */
        public void doStartFlying() {
        }
        
        /**
         * Traps a defeated monster in a bubble. The bubble image is created even when the monster
         * has no body.
         */
        public void actionAddBubble(Object e) {
            NeMonster p = (NeMonster)e;
            
            // The body turns kinematic so scripted moves can drive it, and the actor follows it.
            if (p.nucleus != null) {
                p.nucleus.setKinematic();
                p.followPhysics = true;

                // A light bubble rises in two kinematic moves, unless the first character is
                // currently flying.
                if(elements.characters.get(0).idata.inFlight<=0) {
                    
                    if (p.lightBubble == true) {
                        p.addAction(Actions.sequence(NeActions.kinematicMove(0, 2.5f, 175f), NeActions.kinematicMove(0, 3f, 175f)));
                    }
                    
                }
                
                
                // The monster fades out over 350; then its body and actor are removed.
                p.addAction(Actions.sequence(Actions.alpha(0, 350), NeActions.removeBody(), Actions.removeActor()));
            }
            
            
            // bubble
            float wi = p.getWidth();
            float hi = p.getHeight();
            // The bubble is square, 0.6 times width plus height, and centred on the monster.
            // Example: a 100x60 monster gets a 96-unit bubble shifted by 2 and -18.
            wi = (p.getWidth()+p.getHeight())*0.6f;
            hi = wi;
            
            NeFollower follower = (NeFollower)addImage(new NeFollower(p, 0, 0), settings.monstersBubble, 0, 0, 0, wi, hi);
            follower.shiftX =  (p.getWidth()-wi)*0.5f;
            follower.shiftY =  (p.getHeight()-hi)*0.5f;
            // The bubble waits 300, shrinks to 0.7 over 40 and bursts to 2.5 over 10 before
            // removing itself, which ends together with the monster's 350-unit fade.
            follower.addAction(Actions.sequence( Actions.delay(300f), Actions.scaleTo(0.7f, 0.7f, 40f), Actions.scaleTo(2.5f, 2.5f, 10f), Actions.removeActor()));
            
            follower.setOriginCenter();
            follower.addAction(Actions.repeat(6,Actions.sequence( Actions.scaleTo (0.9f, 0.9f, 50f), Actions.scaleTo (1.1f, 1.1f, 50f)  )));
            // act(1) applies the first step of the actions before the bubble is drawn for the
            // first time.
            follower.act(1f);
            grLevel.addActor(follower);
            p.additional = follower;
            
        }
        
        /**
         * Moves on to the next level number of the same episode.
         */
        public void openNextLevel() {
        this.state.level++;
        this.openLevel(this.state.episode, this.state.level);
    }
    
    /**
     * Link opened by the rate commands. The base returns an empty string.
     */
    public String getUrlSelf() {
        return "";
    }
    
        /**
         * Formats milliseconds as minutes, seconds and tenths. Example: 83456 gives 1 minute, 23
         * seconds and 4 tenths, "1'23''4". 5000 gives "5''" when staticTime is true and "5''0"
         * otherwise, because the static form drops zero tenths.
         */
        public String formatTime(int currentTime, boolean staticTime) {
            int minutes = currentTime/60000;
            currentTime-=(minutes*60000);
            int seconds = currentTime/1000;
            currentTime-=(seconds*1000);
            
            int mili = currentTime/100;
            
            if(staticTime) {
                if(minutes!=0 && mili!=0) return ""+minutes+"'"+seconds+"''"+mili;
                else if(minutes!=0) return ""+minutes+"'"+seconds+"''";
                else if(mili!=0) return ""+seconds+"''"+mili;
                else return ""+seconds+"''";
            } else {
                if(minutes!=0) return ""+minutes+"'"+seconds+"''"+mili;
                else return ""+seconds+"''"+mili;
            }
        }
        
    /**
     * Ends one capture: stops waiting, saves all four player settings and reopens the screen to
     * refresh its labels.
     */
    public void controllerInitSetupFound() {
                    
                waitingForButtonCounter = 0;
                waitingForButton = 0;
                
                // save controllers
                for(int i=0; i<players.length; i++) {
                    players[i].save(i);
                }
                openScreen(round);
                
                // Then capture of the next slot starts while nr is below 5, so binding slot 0
                // leads through slots 0 to 5 one after another.
                if(waitingForButtonNr<5) {
                    controllerInitSetup(waitingForButtonPlayer, waitingForButtonNr+1);
                }
                
            
    }
    
    /**
     * Arms capture for one player and slot; ignored while another capture is pending.
     */
    public void controllerInitSetup(int player, int nr) {
        
        if(waitingForButton>0) return;
        
        // Starting at 6 makes update wait for five idle frames before capture is armed at 1.
        waitingForButton = 6;
        waitingForButtonPlayer = player;
        waitingForButtonNr = nr;
        
        MaImage image;
        MaText text;
        String back;
        
        // The slot's background image _pPNb and text _pPN must exist. The background switches to
        // the selected look and the text shows dashes while waiting.
        back = "_p"+player+""+nr+"b";
        
        
        image = (MaImage)specialElements.get(back);
        image.region = getRegion(settings.controllerSelectedOn);
        text = (MaText)specialElements.get("_p"+player+""+nr);
        text.setText("--- ---"); 
                
        
    }
    
    /**
     * Shared selection frame reused by every select command.
     */
    MaImage selected = null;


	/**
	 * Executes one named command against a target. Commands that change Box2D bodies re-queue
	 * themselves through addToDo while the world is locked, because Box2D does not allow body
	 * changes during a step or a contact callback.
	 */
	@Override
	public void action(Object target, String command, int wait) {
		if (command.startsWith("facebook")){
			app.openUrl("https://www.facebook.com/pages/ExampleStudio/100000000000000");
			unTouch();
		}
		else if (command.startsWith("twitter")){
			app.openUrl("https://twitter.com/ExampleStudio");
			unTouch();
		}
		else if (command.startsWith("help:hide")){
			// help:hide must be tested before the general help: prefix further down.
			hideHelp(target);
		}
		else if (command.equals("interstitial")){
			app.order("ads:interstitial:show");
		}
		else if (command.equals("pause")){
			showPauseLevel();
		}
		else if (command.equals("rate")){
			// Rating is skipped on desktop.
			if (MaApp.subsystem == MaSystem.Desktop) return;
			app.openUrl(getUrlSelf());
			unTouch();
		}
		else if (command.equals("review-rateit")){
			// Rate-it and report-a-problem both set dontaskforreview, which stops reviewAsk from
			// asking again.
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
	        // Remind-me-later resets the run counter and the first-run time, so reviewAsk's wait
	        // starts over.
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
			// Touch controls are hidden before the delayed screenshot is taken.
			if (prefOnScreen) hideTouch();
			addToDo("delay:5:screenshot:now:share");
		}
		else if (command.equals("screenshotsharenoresult")){
			// The pause dialog and touch controls are hidden first and restored by screenshot:now
			// after a delay of 5.
			wasPaused = state.status==MsiStatus.Paused;
			if (wasPaused) hidePauseLevel();
			if (prefOnScreen) hideTouch();
			addToDo("delay:5:screenshot:now:sharenoresult");
		}
		else if (command.startsWith("screenshot:now")){
			// Asks the app for the screenshot folder, saves there and registers the file with the
			// gallery, then restores what the screenshot command hid.
			app.order("getFolder:screenshot");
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
			// Removes only the first motion driving this actor and clears the actor's running
			// actions.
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
				// Friction 10000*10000 = 100,000,000 in int arithmetic, with restitution 1.
				MaPhys.setFrictionAndRestitution(wall.nucleus.body,10000*10000,1);
			}
		}
		else if (command.equals("activateArrows")){
			// Enables the category-1 walls, whose bodies stay disabled until this runs after level
			// start.
			for (NeWall wall:elements.walls){
				if (wall.category==1) {
					wall.nucleus.setEnabled();
				}
			}
		}
		else if (command.startsWith("slot")){
			Preferences pref = Gdx.app.getPreferences(MaApp.prefix+"pref");
			// The text after "slot" becomes the save-game code; for example, slot2 gives "2". It
			// is also stored as the "slot" preference.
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
			// Example: setplayers3 splits into "" and "3", so multiplayer becomes 3.
			String[] parts = command.split("setplayers");
			multiplayer = MaHelper.getInt(parts[1]);
		}
		else if (command.startsWith("start:options")){
			// Every player's ready flag is cleared when the options screen starts.
			for (MaControllerSetting p:players) p.ready = false;
		}
		else if (command.startsWith("sound:")){
			// Format sound:name, or sound:name:volume with a float volume.
			String[] parts = command.split("\\:");
			if (parts.length > 2){
				MaApp.playSound(parts[1],MaHelper.getFloat(parts[2]));
			}
			else {
				MaApp.playSound(parts[1]);
			}				
		}
		else if (command.startsWith("move:")){
			// Format move:name:dx:dy:speed. dx and dy are read as integers and default to 40 each
			// unless both are given; speed defaults to 1. Example: move:door:0:-100:2 moves
			// element door down by 100 over 60.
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
			// Applies to name0, name1 and so on, up to the first missing index; for example, plat0
			// to plat2 when plat3 does not exist.
			int g = 0;
			while (elements.named.containsKey(parts[1]+g)){
				Object what = elements.named.get(parts[1]+g);
				moveElement(what,x,y,mps);
				g++;
			}
		}
		else if (command.startsWith("tiltgroup:")){
			// Format tiltgroup:name:anchor:speed:angle, over the same numbered names as movegroup.
			if (MaPhys.world.isLocked()){
				addToDo(command, target);
				return;
			}
			String[] parts = command.split("\\:");
			// Unlike move, tiltgroup needs the anchor, speed and angle fields all present.
			int anchor = MaHelper.getInt(parts[2]);
			float mps = MaHelper.getFloat(parts[3]);
			float angle = MaHelper.getFloat(parts[4]);
			
			int g = 0;
			while (elements.named.containsKey(parts[1]+g)){
				Object what = elements.named.get(parts[1]+g);
				tiltElement(what,angle,mps,anchor);
				g++;
			}
		}
		else if (command.startsWith("character:unbubble")){
			// Format character:unbubble:N, where N is the index of the character whose position
			// the target is restored to.
			String[] parts = command.split("\\:");
			unBubbleCharacter((NeCharacter)target,  MaHelper.getInt(parts[2]));
		}
		else if (command.equals("character:death")){
			playSound(NeSoundType.CharacterDeath, target);
			levelExit((NeCharacter)target);
		}
		else if (command.equals("character:doublejump")){
			playSound(NeSoundType.CollectDoubleJump, target);
			// Every character's second jump impulse becomes its first, and the collecting
			// character gains 500 points.
			for (NeCharacter ch:elements.characters) ch.idata.jumpImpulse2 = ch.idata.jumpImpulse1;
			NeCharacter ch = (NeCharacter)target;
			ch.score+=500;
			updateScore();
		}
		else if (command.equals("pp:background")){
			// Makes any later effect apply to the background only.
			ppOnlyBack=true;
		}
		else if (command.equals("pp:pixelating:low")){
			// Each pp: command selects an effect and rebuilds the chain. The return skips the
			// remaining branches.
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
			// OldTime is only applied on TV, desktop or screens wider than 1900 real pixels;
			// elsewhere the command does nothing.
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
			
			// Draws a frame 20 units larger than the target, 10 on each side, with the same
			// rotation. It is inserted just before the target in the target's parent, so it
			// renders behind it, and the controller's selectingGroup follows that parent.
			Actor a = (Actor)target;
			float wi = 20f;
			if (selected != null) selected.remove();
			if (selected == null) selected = this.addImage(
					new MaImage(), settings.controllerSelected,a.getX()-wi/2f,a.getY()-wi/2f,a.getRotation(),a.getWidth()+wi,a.getHeight()+wi);
			
			selected.clearActions();
			selected.reset();
			
			selected.remove();
			a.getParent().addActorBefore(a,selected);
			controller.selectingGroup = a.getParent();
			
			selected.setX(a.getX()-wi/2f);
			selected.setY(a.getY()-wi/2f);
			selected.setRotation(a.getRotation());
			selected.setWidth(a.getWidth()+wi);
			selected.setHeight(a.getHeight()+wi);	
			// The frame is placed but stays hidden until a controller has been used.
			if (!selectedVisible) selected.setVisible(false);
		}
		else if (command.startsWith("p1") && players[0].type == 0){
			// p1 to p4 start a capture only for custom players. The rest of the command is the
			// slot number; for example, p13 binds slot 3 of player 1.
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
			// -1 becomes 0 and every other type becomes -1, so an Off player (-2) turns automatic.
			// The change is saved and the screen reopened.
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
			
			// Toggles music and stops a playing track when music is now off, then refreshes the
			// toggles.
			MaApp.setMusic(!MaApp.isMusicOn);
			if (!MaApp.isMusicOn && app.music != null) app.music.stop();
			initOptions();
		}
		else if (command.equals("onscreentoggle")){

			// The on-screen preference is saved at once, so the constructor reads it on the next
			// start.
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
			state.status = MsiStatus.Paused;
			openNextLevel();
		}
		else if (command.equals("end:level")){
			elements.end();
		}
		else if (command.equals("h:destructObject")){
			// Deactivates the object's body, emits its particles if it has any and plays the
			// destruct sound.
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
						// With DestructableSurroundingsToo, nearby destructible objects go too,
						// within 0.625 times the width plus height of the destroyed one; an 80x40
						// object reaches 75. Objects already working or without an active body are
						// skipped.
						if (obj.dstc(a) < 0.5f*(obj.getWidth()+obj.getHeight())*1.25f){
							NeObject obj2 = (NeObject)a;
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
			// Registers the target to move along with the level's scrolling.
			elements.movingWithScroll.add(target);
		}
		else if (command.equals("h:removeAttachable")){
			if (elements.attachables.contains((MaImage)target,false)){
				elements.attachables.removeValue((MaImage)target,false);
			}
		}
		else if (command.startsWith("deactivate:")){
			// deactivate:name disables a named element's body; deactivate:this disables the
			// target's. An unknown name does nothing.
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
			// An optional third part sets the playback position of the new track.
			if (parts.length > 2){
				if (app.music != null){
					app.music.setPosition(MaHelper.getFloat(parts[2]));
				}
			}
		}
		else if (command.startsWith("activate:")){
			// activate:name or activate:this re-enables a body disabled with deactivate.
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
			// Removes gravity, adds linear damping and deactivates the wheel, then simplifybody
			// removes the wheel entirely.
			NeActor actor = (NeActor)target;
			if (actor.nucleus != null){
				actor.followPhysics = true;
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
				// The motor joint is destroyed before the wheel body it connects, because
				// destroying a body in Box2D also destroys its joints.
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
			// Anchors a wall to the closest MaImage, searching grLevel and one level of nested
			// groups. Only images whose dstc to the wall's centre is below width plus height are
			// considered. The anchored wall's body becomes kinematic, and the wall is added to
			// elements.walls once.
			if (target instanceof NeWall){
				NeWall wall = (NeWall)target;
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
					
					if (wall.nucleus != null && wall.nucleus.body != null) wall.nucleus.body.setType(BodyDef.BodyType.KinematicBody);
					
					if (!elements.walls.contains(wall, false)){
						elements.walls.add(wall);
					}
				}
			}
		}
		else if (command.startsWith("scroll:")){
			String[] parts = command.split("\\:");
			// Sets the level's scroll speed per frame along x; scrolly: does the same for y.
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
			// Spawns bubblePrize coins above the target with delays 2, 17, 32 and so on, each
			// collected for the target. The target must be a character here.
			if (settings.bubblePrize > 0){
				for (int i=0;i<settings.bubblePrize;i++){
					coinCreateAndCollect((Actor)target, 2+15*i, (NeCharacter)target);
				}
			}
		}
		else if (command.equals("removeMonster")){
			// Queued from monsterAttacked, so the bodies are destroyed outside the physics step.
			// Both body and wheel are destroyed and the nucleus is dropped, which assumes a
			// wheeled nucleus. The monster then scales up and fades out.
			NeMonster p = (NeMonster)target;
			if (p.nucleus != null){
				p.clearActions();
				p.followPhysics = false;
				p.addAction(Actions.sequence(Actions.scaleTo(2,2,10),Actions.scaleTo(3,3,10)));
				p.addAction(Actions.sequence(Actions.color(new Color(1,1,0.5f,0.5f),11),Actions.alpha(0,11),Actions.removeActor()));
				MaPhys.world.destroyBody(p.nucleus.body); p.nucleus.body = null; 
				MaPhys.world.destroyBody(((NeNucleusWheeled)p.nucleus).wheel); ((NeNucleusWheeled)p.nucleus).wheel = null;
				p.nucleus = null; 
				
				// The monster's bubble, if it has one, bursts along with it.
				if (p.additional != null){
					p.additional.addAction(Actions.sequence(Actions.scaleTo(0.7f,0.7f,10),
							Actions.scaleTo(2.5f,2.5f,10),Actions.removeActor()));
				}
				
			}		
		}
		else if (command.equals("removeProjectileFast")){
			NeProjectile p = (NeProjectile)target;
			// removed and ignoreCollisions guard against removing the same projectile twice when
			// several contacts queue it.
			if (p.nucleus != null && p.ignoreCollisions == 0 && p.removed ==false){
				p.removed=true;
				// The body is only deactivated here; NeActions.removeBody deletes it at the end of
				// the fade.
				p.nucleus.body.setActive(false);
				playSound(NeSoundType.ProjectileRemoveFast,p);
				if (elements.projectiles.contains(p)) elements.projectiles.remove(p); 

				if (p.constantAngle){
					p.addAction(Actions.sequence(Actions.scaleTo(1.2f,1.2f,10),Actions.scaleTo(0,0,14)));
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
				// The slow variant fades to half alpha over 10 and then runs the fast removal
				// through NeActions.action.
				p.addAction(Actions.sequence(Actions.alpha(0.5f,10),NeActions.action("removeProjectileFast", p, this)));
			}
		}
		else if (command.equals("removeProjectile")){
			// Unlike the fast variant, this destroys the body immediately and drops the nucleus.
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
				MaPhys.world.destroyBody(p.nucleus.body); p.nucleus.body = null;
				p.nucleus = null; 
			}
		}
		else if (command.equals("nucleus:toKinematic")){
			// Queued by addMotion for static bodies, so that motions can move them.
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
			// Uses the position stored by the teleport contact, falling back to the character's
			// current position.
			character.setPos(character.getFloat("teleportx",character.positionX()), character.getFloat("teleporty",character.positionY()));
		}
		else if (command.equals("character:justAttached")){
			NeCharacter character = (NeCharacter)target;
			// Joins the character to what it attached to with a distance spring. The anchor point
			// is the object's attachedX and attachedY, lowered by half the character's height,
			// with length attachedLength. Nothing happens if a joint already exists.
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
			// Enters flight once: the character is placed on the carpet's horizontal centre,
			// raised by a quarter of its own height, and attached as a static slave.
			if (character.idata.inFlight == 0) {
				character.idata.inFlight = 1;
				character.attachedType = NeAttachableType.StaticSlave;
				character.setPos(character.attachedTo.getCenterX(),character.getY()+character.getHeight()/4);
				
				// The carpet's body is deactivated, gravity switches to flyGravity on body and
				// wheel, and friction drops to 0.
				if (character.attachedTo.nucleus != null && character.attachedTo.nucleus.body != null) character.attachedTo.nucleus.body.setActive(false);
				character.nucleus.body.setGravityScale(character.idata.flyGravity);
				
				MaPhys.setFrictionAndRestitution(character.nucleus.body,0,1f/MaPhys.multiplier);
				if (character.nucleus instanceof NeNucleusWheeled){
					((NeNucleusWheeled)character.nucleus).wheel.setGravityScale(character.idata.flyGravity);
					MaPhys.setFrictionAndRestitution(((NeNucleusWheeled)character.nucleus).wheel,0f,1f/MaPhys.multiplier);
				}

				// The carpet is shifted left by a quarter of both widths and down by 0.4 of its
				// height, through shiftx and shifty lists or variables.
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
				
				// jumps is 0 during doFirstJump and 1000 afterwards. Contact code treats jumps of
				// 1000 with touchedEarth below 0 as landing from such a jump, which makes objects
				// run jumpOn and JumpOn blocks trigger.
				character.idata.jumps = 0;
				
				// In water the small jump uses the swim impulse instead.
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
			// Same impulse choice as a normal jump.
			actionCharacterJump(target);
		}
		else if (command.startsWith("character:bounce")){
			NeCharacter character = (NeCharacter)target;
			if (character.idata != null && character.nucleus != null && character.nucleus.body != null){
				
				// The ball variant first clears ground contact and lifts the character by 2 units,
				// syncing the body.
				if (command.equals("character:bounce:ball")){
					character.idata.touchedEarth = -1;
					character.idata.isTouchingEarth = false;
					
					character.setY(character.getY()+2);
					character.updateNucleus();
				}
				
				character.idata.jumps = 0;
				// bouncex and bouncey were stored by the collision that queued this command and
				// must be present.
				float x = (Float)character.variables.get("bouncex");
				float y = (Float)character.variables.get("bouncey");

				playSound(NeSoundType.Bounce,null);
				character.doFirstJump(x,y);
				// forcedContinuity is set to 10 after the bounce impulse.
				character.idata.forcedContinuity = 10;
				
				character.idata.jumps = 1000;							
			}
		}
		else if (command.equals("block:prick")){
			NeBlock block = (NeBlock)target;
			block.putout(this);
		}
		else if (command.startsWith("collect:coin")){

			// Format collect:coin:N, where N indexes elements.characters. coinCreateAndCollect
			// queues it with a delay.
			String[] parts = command.split("\\:");
			NeCoin coin = (NeCoin)target;
			coinCollect(coin,elements.characters.get(getInt(parts[2])));
		}
		else if (command.equals("life++")){
			playSound(NeSoundType.Life,null);
			NeActor a = (NeActor)target;
			// Only characters with interaction data gain a life and 500 points.
			if (a instanceof NeCharacter && a.idata != null){
				a.idata.lives++;
				((NeCharacter)a).updateLives(this);
				((NeCharacter)a).score+=500;
				updateScore();
			}
		}			
	}


	
	//{EVENTS}
	
	public void actionCharacterJump(Object o)
	{
		// The impulse depends on the medium: flight first, then water, then the normal
		// jumpImpulse1. jumps is bracketed by 0 and 1000 as in character:smalljump.
		NeCharacter c=(NeCharacter)o;
		if (c.idata!=null)
		{
			c.idata.jumps=0;
			if (c.idata.inFlight>0)
				c.doFirstJump(0,c.idata.flyJumpImpulse  );
			else
				if (c.idata.inWater>0)
					c.doFirstJump(0,c.idata.swimJumpImpulse  );
				else
					c.doFirstJump( 0,c.idata.jumpImpulse1  );
			c.idata.jumps=1000;
		}
	}
	
	/**
	 * Plays the hurt sound, records the hurt stat and knocks the character upward with a normal
	 * jump.
	 */
	public void actionCharacterHurt(Object o)
	{
		playSound(NeSoundType.CharacterHurt,o);
		elements.stats.hurt=true;
		NeCharacter c=(NeCharacter)o;
		if (c.idata!=null)
		{
			c.idata.jumps=0;
			c.doFirstJump( 0,c.idata.jumpImpulse1  );
			c.idata.jumps=1000;
		}
	}
	
	/**
	 * Sets up the character's projectile; the projectile: command calls it.
	 */
	public abstract void setCharacterProjectile(String key, NeCharacter character);
	
	/**
	 * Subclass hook that configures a character for a player index.
	 */
	public abstract void setupCharacter(String key,NeCharacter character,int player);
	
	
	//{///////////////////////////////}
	//{BOX2d}
	//{///////////////////////////////}
	
	public void coinCreateAndCollect(Actor playerActor,int delay, NeCharacter d)
	{
		// Spawns a coin 25 wide, with height keeping the region's aspect, at the actor's
		// horizontal centre. Both coin and rotator stay invisible for delay, then rise by three
		// coin heights over 10.
		TextureRegion t=this.getRegion(settings.coinElements.get(NeCoinType.Normal));
		float wi=25f;
		float he=t.getRegionHeight()*(wi/t.getRegionWidth());
		NeCoin c=this.addCoin(settings.coinElements.get(NeCoinType.Normal),playerActor.getX()+playerActor.getWidth()/2f,playerActor.getY(),0f,wi,he);
		c.followPhysics=false;
		c.addAction(Actions.sequence(Actions.alpha(0f),Actions.delay(delay),Actions.alpha(1f),Actions.moveBy(0,c.getHeight()*3f,10f)));
		c.rotator.addAction(Actions.sequence(Actions.alpha(0f),Actions.delay(delay),Actions.alpha(1f),Actions.moveBy(0,c.getHeight()*3f,10f)));
		c.act(1f);
		// The coin's body is deactivated, so this coin never collides; it is only shown and then
		// collected.
		c.nucleus.body.setActive(false);
		
		// Collection is queued for the index of character d, 11 units after the coin appears.
		for (int i=0; i<elements.characters.size; i++)
		{
			if (d==elements.characters.get(i))
			{

				execute(c, "delay:"+(11+delay)+":collect:coin:"+i);
			}
		}
		
	}


	/**
	 * Default tuning for a new character. Impulses scale with MaPhys.multiplier; speeds and limits
	 * do not.
	 */
	public void setupCharacterDefault(String key,NeCharacter c)
	{
			c.idata=new NeInteractData();
			c.idata.touchedEarth=-1;
			c.idata.allowedAirtimeTillJump=8;
			c.idata.walkSpeed=6f;
			c.idata.riseWalkSpeed=4f;
			c.idata.dropWalkSpeed=3f;
			c.idata.heavydropWalkSpeed=3f;
			c.idata.jumpImpulse1=20f*MaPhys.multiplier;
			c.idata.jumpImpulseSmall=10f*MaPhys.multiplier;
			// jumpImpulse2 stays 0 until character:doublejump copies jumpImpulse1 into it.
			c.idata.jumpImpulse2=0f;
			c.idata.wallJumpImpulseX=20f*MaPhys.multiplier;
			c.idata.wallJumpImpulseY=20f*MaPhys.multiplier  *1.5f;
			c.idata.glideImpulse=10f;
			c.idata.limitSpeed=10f;
			c.idata.limitSpeedWhenTouching=1f;
			c.idata.limitSpeedWhenFloating=0.7f;
			c.idata.accumulateLimit=180;
			
			c.idata.shoots=false;
			c.idata.hits=true;
			c.idata.lives=1;
			c.idata.maxLives=10;
			

			//bubbles
			c.idata.bubbledSpeed=5f;
			//water

			c.idata.normalDamping=0f;
			
			c.idata.swimWalkSpeed=5f;
			c.idata.swimGravity=0.2f;
			c.idata.swimJumpImpulse=MaPhys.multiplier;
			c.idata.waterDamping=8f;
			c.idata.waterFrames=Integer.MAX_VALUE;
			c.idata.waterAttackForce=1;


			// Normal flight is what touchFlyReaction steers with the on-screen stick.
			c.idata.flyType=NeInteractFlyType.Normal;
			
			c.idata.flySpeed=6f;
			c.idata.flyJumpImpulse=MaPhys.multiplier*0.8f;
			c.idata.flyGravity=0f;

			c.idata.quickSandJumpImpulse=MaPhys.multiplier*8f;
			c.idata.quickSandGravity=0.03f;
			c.idata.quickSandDamping=16f;
			c.idata.quickSandFrames=120;
			c.idata.quickSandAttackForce=1;

			c.idata.controltype=NeControlType.Joystick;
			c.idata.automovePauseLength=10;
	}
	
	
	/**
	 * Lets the physics wrapper adjust contacts after Box2D has solved them.
	 */
	@Override
	public void newtonPostSolve(Contact c, ContactImpulse i)
	{
		elements.world.postSolveFix(c,i);
	}
	
	/**
	 * Passes damage to the monster. When it succeeds, the health value left behind picks the
	 * outcome.
	 */
	public void monsterAttacked(NeMonster m,float force,NeCharacter character)
	{
		// The stat is recorded on every attack, even one that fails.
		elements.stats.monsterkilled=true;
		if (m.attacked(force))
		{
	          // health marks the outcome: -1000 bubbled, -2.1474836E9 popped
	          if (m.health==-1000f)
	          {
	                playSound(NeSoundType.BubbleCreate,m.getName());
	                elements.stats.bubbles++;
	                
	           	    addToDo("addBubble",m);
	           	    addToDo("collectMonsterStars",character);
	           	    
	          } 
	          else   if (m.health==-2.1474836E9f)
	          {
	                 elements.stats.kills++;
		                
	                 playSound(NeSoundType.BubblePop,m.getName());
	           	     addToDo("removeMonster",m);
	           	     addToDo("collectMonsterStars",character);
	           	    
	          }
		}
	}
	
	/**
	 * Called for each touching contact before Box2D resolves it. setEnabled(false) lets that
	 * contact pass through for the current step only.
	 */
	@Override
	public void newtonPreSolve(Contact c, Manifold m)
	{
		// disable coliding walls
		Fixture f1=c.getFixtureA();
		Fixture f2=c.getFixtureB();
		Body b1=c.getFixtureA().getBody();
		Body b2=c.getFixtureB().getBody();
		NeElementData d1=(NeElementData)b1.getUserData();
		NeElementData d2=(NeElementData)b2.getUserData();
		
		// Contacts whose bodies carry no element data never collide.
		if (d1==null || d2==null) { c.setEnabled(false); return;}
		
		if (d1.isWall() && d2.isWall())
		{
			c.setEnabled(false);
			return;
		}
		
		if (d1.isWall() && d2.isWall())
		{
			c.setEnabled(false);
			return;
		}
		
		// Transparent elements pass through everything.
		if (d1.type==NeElementType.Transparent || d2.type==NeElementType.Transparent)
		{
			c.setEnabled(false);
			return;
		}
		else if  (d1.type==NeElementType.CharacterBubble || d1.type==NeElementType.CharacterBubbleLegs)
		{
			// Bubbled characters only react to character projectiles, which queue unbubble with
			// the bubble's value and the projectile's actor. Every other contact with a bubble
			// passes through.
			if (d2.type==NeElementType.CharacterProjectile)
			{

		        addToDo("character:unbubble:"+d1.value,d2.actor);
			}
			else
				c.setEnabled(false);
		}
		else if  (d2.type==NeElementType.CharacterBubble || d2.type==NeElementType.CharacterBubbleLegs)
		{
			if (d1.type==NeElementType.CharacterProjectile)
			{

		        addToDo("character:unbubble:"+d2.value,d1.actor);
			}
			else
				c.setEnabled(false);
		}
		else 
		{
			// Legs fixtures take precedence, so a contact between legs and a character body goes
			// to characterCollisionLegs. Character bodies come next.
			if (d1.type==NeElementType.CharacterLegs)
			{
				characterCollisionLegs(c,d1,d2,f1,f2,m);
				return;
			}
			else if (d2.type==NeElementType.CharacterLegs)
			{
				characterCollisionLegs(c,d2,d1,f2,f1,m);
				return;
			}
			else if (d1.type==NeElementType.Character)
			{
				characterCollision(c,d1,d2,f1,f2,m);
				return;
			}
			else if (d2.type==NeElementType.Character)
			{
				characterCollision(c,d2,d1,f2,f1,m);
				return;
			}
			else
			{
				// The common rules are tried with each body as the first side; the first call that
				// decides the contact ends the search.
				if (newtonContactCommon(c,d1,d2,f1,f2,m)) return;
				if (newtonContactCommon(c,d2,d1,f2,f1,m)) return;

			}
		}
	}
	
	
	/**
	 * Pairwise rules for contacts involving no character body or legs, with d1 as the side being
	 * tested. Returns true when a rule decided the contact.
	 */
	public boolean newtonContactCommon(Contact c,NeElementData d1,NeElementData d2,Fixture f1,Fixture f2, Manifold m)
	{
		// Monsters pass through coins, collectables, water, other monsters and their projectiles.
		if ( d1.type==NeElementType.Monster
		  || d1.type==NeElementType.MonsterLegs
		  || d1.type==NeElementType.MonsterTop)
		{
			if (
					d2.type==NeElementType.Coin
					|| d2.type==NeElementType.Collectable
					|| d2.type==NeElementType.Water
					|| d2.type==NeElementType.Monster
					|| d2.type==NeElementType.MonsterLegs
					|| d2.type==NeElementType.MonsterTop
					|| d2.type==NeElementType.MonsterProjectile
					|| d2.type==NeElementType.Collectable
					|| d2.type==NeElementType.TransparentToCharacterAndMonsters)
			{
				{
					c.setEnabled(false);
					return true;
				}
			}
			else if (
                      d2.type!=NeElementType.CharacterProjectile
						 && ((NeMonster)d1.actor).properties.contains(NeProperty.Transparent))
			{
				// A monster with the Transparent property stays solid only for character
				// projectiles.
				c.setEnabled(false);
				return true;
			}
		}
		// Monster legs always collide with walls.
		if (((d1.isWall() && d2.type==NeElementType.MonsterLegs) || (d2.isWall() && d1.type==NeElementType.MonsterLegs)))
		{
			c.setEnabled(true);
			return true;
		}
		// Coins collide with each other. They pass through character projectiles and everything a
		// monster would not treat as a wall.
		if  ((d1.type==NeElementType.Coin || d1.type==NeElementType.Collectable))
		{
			if (d1.type==NeElementType.Coin && d2.type==NeElementType.Coin) 
			{
				c.setEnabled(true);

				return true;
			}
			else if (d2.type==NeElementType.CharacterProjectile)
			{
				c.setEnabled(false);
				
				return true;
			}
			else if (!d2.type.isWallForMonster())
			{
				c.setEnabled(false);

				return true;
			}
			else if (d2.type==NeElementType.Object && d2.actor instanceof NeObject && ((NeObject)d2.actor).nucleus!=null && ((NeObject)d2.actor).nucleus.isDynamic())
			{
				// Coins and collectables also pass through dynamic objects.
				c.setEnabled(false);

				return true;
			}				
		}
		else if  (d2.type==NeElementType.Object && d2.actor instanceof NeObject)
		{
			// Transparent objects are disabled here without returning true, so later rules still
			// run on this contact.
			if (((NeObject)d2.actor).properties.contains(NeProperty.Transparent))
        	{
        		c.setEnabled(false);
        	}
		}
		
		// Walls carrying IgnoreMonsterWalls pass through monster barriers.
		if ((d1.type==NeElementType.Wall || d1.type==NeElementType.OneWayWall) && (d2.type==NeElementType.MonsterBarrier) && d1.actor!=null && d1.actor instanceof NeActorPlus)
		{
			NeActorPlus m1=(NeActorPlus)d1.actor;
			if (m1.properties.contains(NeProperty.IgnoreMonsterWalls))
			{
				c.setEnabled(false);
				return true;
			}
		}
		
		
        // Running animals pass through monsters. A monster barrier with an onmouseover script runs
        // it against the animal.
        if  (d1.type==NeElementType.RunningAnimal)
        {
		  if  (d2.type==NeElementType.Monster
		    || d2.type==NeElementType.MonsterLegs
		    || d2.type==NeElementType.MonsterTop)
			{
				c.setEnabled(false);
				return true;
			}
        	else if (d2.type==NeElementType.MonsterBarrier)
        	{
        		NeWall w=(NeWall)d2.actor;
        		if (w.onmouseover!=null)
        		{
        			execute(d1.actor, w.onmouseover);
        			return true;
        		}
        	}
        	
        }
		if  (d1.type==NeElementType.MonsterProjectile)
		{
			// When projectiles of both sides meet, both are removed and their force set to -1, so
			// neither can still do damage.
			if (d2.type==NeElementType.CharacterProjectile)
			{
				addToDo("removeProjectileFast",(MaImage)d1.actor);
				addToDo("removeProjectileFast",(MaImage)d2.actor);
				((NeProjectile)d1.actor).force=-1;
				((NeProjectile)d2.actor).force=-1;
				c.setEnabled(false);
				
			}
			
			
			// A monster projectile passes through monsters, projectiles, collectables and one-way
			// walls. Anything else removes it quickly.
			if (
			d2.type==NeElementType.Monster
			|| d2.type==NeElementType.MonsterLegs
			|| d2.type==NeElementType.MonsterTop
			|| d2.type==NeElementType.MonsterProjectile
			|| d2.type==NeElementType.Collectable
			|| d2.type==NeElementType.OneWayWall
			)
			{
				c.setEnabled(false);
				return true;
				
			}
			else
			{
				addToDo("removeProjectileFast",(MaImage)d1.actor);
				return true;
			}
	
		}
		else if  (d1.type==NeElementType.CharacterProjectile)
		{
			// Character projectiles pass through coins and collectables unless these have a
			// dynamic body.
			if  (d2.type==NeElementType.Coin
				 || d2.type==NeElementType.Collectable )
			{
				NeActor coin=((NeActor)d2.actor);

				if  (coin.nucleus==null  || !coin.nucleus.isDynamic())
				{
					c.setEnabled(false);
					return true;
				}
			}
			else if (d2.type==NeElementType.MonsterProjectile)
			{
				addToDo("removeProjectileFast",(MaImage)d1.actor);
				addToDo("removeProjectileFast",(MaImage)d2.actor);
				((NeProjectile)d1.actor).force=-1;
				((NeProjectile)d2.actor).force=-1;
				c.setEnabled(false);
				
			}
			else  if  (d2.type==NeElementType.Character
				|| d2.type==NeElementType.CharacterLegs
				|| d2.type==NeElementType.CharacterTop
				|| d2.type==NeElementType.OneWayWall
				|| d2.type==NeElementType.CharacterProjectile)
			{
				// Character projectiles pass through characters, one-way walls, other character
				// projectiles, monster barriers and arrows.
				c.setEnabled(false);
				return true;
			}
			else  if  (d2.type==NeElementType.MonsterBarrier   || d2.type==NeElementType.Arrow
					||  d2.type==NeElementType.ArrowDouble )
			{
				c.setEnabled(false);
				return true;
				
			}
			else if (
				d2.type==NeElementType.Monster
			   	  || d2.type==NeElementType.MonsterLegs
			   	 || d2.type==NeElementType.MonsterTop
			   )
			{
				// A force of -1 marks a spent projectile, so one projectile damages at most once
				// even when the contact lasts several steps.
				if  (((NeProjectile)d1.actor).force>-1)
				{
					NeMonster monster=(NeMonster)d2.actor;
					
					// Hit-resistant monsters take no damage and only remove the projectile.
					if (monster.properties.contains(NeProperty.HitResistant))
					{
						addToDo("removeProjectileFast",(MaImage)d1.actor);
						return true;
					}
					else
						monsterAttacked(monster,((NeProjectile)d1.actor).force,elements.characters.get(d1.value));
					
					addToDo("removeProjectile",(MaImage)d1.actor);
					((NeProjectile)d1.actor).force=-1;
				}
				return true;
			}
	        else  if  (d2.type==NeElementType.Object)
            {
        		// Transparent objects let the projectile through unharmed. SemiTransparent ones
        		// register the hit but still let it pass. Any other object takes the hit and
        		// removes the projectile.
        		if (((NeObject)d2.actor).properties.contains(NeProperty.Transparent))
	        	{
	        		c.setEnabled(false);
					return true;
	        	}
				((NeObject)d2.actor).hitBy((NeProjectile)d1.actor);
        		if (((NeObject)d2.actor).properties.contains(NeProperty.SemiTransparent))
	        	{
	        		c.setEnabled(false);
					return true;
	        	}
            	addToDo("removeProjectile",(MaImage)d1.actor);
				((NeProjectile)d1.actor).force=-1;
                return true;
            }
            else  if  (d2.type==NeElementType.Block)
            {
            	NeBlock b=(NeBlock)d2.actor;
            	
            	// Hitable block types are pricked and the projectile is removed. Other blocks only
            	// remove it quickly.
            	if  (b.blocktype==NeBlockType.Hitable || b.blocktype==NeBlockType.HitableTransparent
            			|| b.blocktype==NeBlockType.JumpOnHitable || b.blocktype==NeBlockType.DownHeadHitable
            		)
            	{
            		blockPrick(b);
            	    addToDo("removeProjectile",(MaImage)d1.actor);
					((NeProjectile)d1.actor).force=-1;
            	}
            	else
            	    addToDo("removeProjectileFast",(MaImage)d1.actor);
            
                return true;
            }
			else if  (d2.isWallForProjectile())
	
			{
				// Walls remove a character projectile with the slow fade; anything else unmatched
				// removes it quickly.
				addToDo("removeProjectileSlow",(MaImage)d1.actor);

				return true;
			}
			else
			{
				addToDo("removeProjectileFast",(MaImage)d1.actor);
	
				return true;
			}
	
		}
		
		return false;
	}
	
	/**
	 * Runs once when two fixtures start touching. The character, monster, legs and arrow checks
	 * are independent, so one contact can reach several handlers.
	 */
	@Override
	public void newtonContactBegin(Contact c)
	{
		Fixture f1=c.getFixtureA();
		Fixture f2=c.getFixtureB();
		Body b1=c.getFixtureA().getBody();
		Body b2=c.getFixtureB().getBody();
		NeElementData d1=(NeElementData)b1.getUserData();
		NeElementData d2=(NeElementData)b2.getUserData();
		
		
		// Contacts with a Transparent element are disabled, and no begin handler runs for them.
		if (d1.type==NeElementType.Transparent || d2.type==NeElementType.Transparent)
		{
			c.setEnabled(false);
			return;
		}
		
		if (d1.type==NeElementType.Character)
        {
            characterContactBegins(d1,f1,d2);
        }
		else if (d2.type==NeElementType.Character)
        {
            characterContactBegins(d2,f2,d1);
        }
		if (d1.type==NeElementType.Monster)
        {
			monsterContactBegins(d1,f1,d2);
        } 
		else if (d2.type==NeElementType.Monster)
        {
			monsterContactBegins(d2,f2,d1);
        }
		
		
		
		if (d1.type==NeElementType.CharacterLegs)
        {
            characterContactLegsBegins(d1,f1,d2,c);
        } 
		else if (d2.type==NeElementType.CharacterLegs)
        {
            characterContactLegsBegins(d2,f2,d1,c);
        } 
		
		// Any of the arrow element types routes the other element to arrowContactBegins.
		if (d1.type==NeElementType.Arrow 
		|| d1.type==NeElementType.ArrowDouble
		|| d1.type==NeElementType.ArrowCurve
		|| d1.type==NeElementType.ArrowDoubleStop
		|| d1.type==NeElementType.ArrowEye
		|| d1.type==NeElementType.ArrowField
		|| d1.type==NeElementType.ArrowRound
		|| d1.type==NeElementType.ArrowStop
		|| d1.type==NeElementType.ArrowStopStop
		|| d1.type==NeElementType.ArrowX2
		|| d1.type==NeElementType.ArrowX3
		|| d1.type==NeElementType.ArrowX4
		|| d1.type==NeElementType.ArrowIgnore
		|| d1.type==NeElementType.ArrowD2
		|| d1.type==NeElementType.ArrowD3
		|| d1.type==NeElementType.ArrowD4
        )
        {             
            
			arrowContactBegins(d1,f1,d2,c);
       } else if  (d2.type==NeElementType.Arrow 
		   || d2.type==NeElementType.ArrowDouble
		   || d2.type==NeElementType.ArrowCurve
		   || d2.type==NeElementType.ArrowDoubleStop
		   || d2.type==NeElementType.ArrowEye
		   || d2.type==NeElementType.ArrowField
		   || d2.type==NeElementType.ArrowRound
		   || d2.type==NeElementType.ArrowStop
		   || d2.type==NeElementType.ArrowStopStop
		   || d2.type==NeElementType.ArrowX2
		   || d2.type==NeElementType.ArrowX3
		   || d2.type==NeElementType.ArrowX4
		   || d2.type==NeElementType.ArrowIgnore
		   || d2.type==NeElementType.ArrowD2
		   || d2.type==NeElementType.ArrowD3
		   || d2.type==NeElementType.ArrowD4
       )
       {      
			 arrowContactBegins(d2,f2,d1,c);
       }
		
	}


	/**
	 * Steers an element that touches an arrow wall. Monster top and legs fixtures, elements with
	 * DontFollowArrows and actors of type -100 are ignored.
	 */
	public void arrowContactBegins(NeElementData data1, Fixture fixture, NeElementData data2, Contact contact) {
		if (data2.type == NeElementType.MonsterTop
				|| data2.type == NeElementType.MonsterLegs)
			return;
		
		if(data2.actor instanceof NeActorPlus){
			
			if(((NeActorPlus)data2.actor).properties.contains(NeProperty.DontFollowArrows)){
				return;
			}
			if(((NeActor)data2.actor).type == -100) return;
			
		}else if(data2.actor instanceof NeActor){
			if(((NeActor)data2.actor).type == -100) return;
		}
		
		// Only an element that already has a motion is steered here; a motion found with
		// ignoreNext skips this arrow.
		for (int i = 0; i < elements.motions.size; i++) {
			NeMotion m = elements.motions.get(i);
			if (m.actor == data2.actor) {
				if(m.ignoreNext == true){
					return;
				}
				// Modifier arrows change the motion's settings and return without changing its
				// direction.
				if (data1.type == NeElementType.ArrowEye) {
					m.onlyWhenInEyeSight = true;

					if (data1.actor instanceof NeWall) {
						NeWall aw = (NeWall) data1.actor;
						m.eyeSightPoint.x = aw.x;
						m.eyeSightPoint.y = aw.y;
					}
					return;
				} else if (data1.type == NeElementType.ArrowStopStop) {
					m.dirArrows.x = 0;
					m.dirArrows.y = 0;
					m.arrowType = NeElementType.ArrowStopStop;
					return;
				}else if (data1.type == NeElementType.ArrowField) {
					m.onlyWhenInField = true;
					return;
				}else if (data1.type == NeElementType.ArrowX2) {
					m.speedMultiplier = 2f;
					return;
				}else if (data1.type == NeElementType.ArrowX3) {
					m.speedMultiplier = 3f;
					return;
				}else if (data1.type == NeElementType.ArrowX4) {
					m.speedMultiplier = 4f;
					return;
				}else if (data1.type == NeElementType.ArrowD2) {
					m.speedMultiplier = 1/2f;
					return;
				}else if (data1.type == NeElementType.ArrowD3) {
					m.speedMultiplier = 1/3f;
					return;
				}else if (data1.type == NeElementType.ArrowD4) {
					m.speedMultiplier = 1/4f;
					return;
				}else if (data1.type == NeElementType.ArrowIgnore) {
					m.ignoreNext = true;
					return;
				}

				// A direction arrow restarts arrowCount, remembers the arrow type and makes the
				// actor follow physics. The new direction is the arrow wall's rotation plus 90
				// degrees, so r = 0 points straight up.
				m.arrowCount=0;
				m.arrowType = data1.type;
				m.actor.followPhysics = true;

				// The previous direction is copied into a pooled vector for the double-arrow
				// comparison and returned to the pool below.
				Vector2 dirOld = Msi.poolOfVectors.obtain();
				dirOld.set(m.dirArrows);

				NeWall aw = (NeWall) data1.actor;
				m.dirArrows.x = 0;
				m.dirArrows.y = 1;
				m.dirArrows.setAngle(aw.r + 90);

				// A round arrow stores its centre point in dirArrows instead of a direction, and
				// its rotation in dirAngle.
				if (data1.type == NeElementType.ArrowRound) {
					m.dirArrows.x = aw.x + aw.width / 2;
					m.dirArrows.y = aw.y + aw.height / 2;
					m.dirAngle = aw.r;
				} else {
					if (data1.type == NeElementType.ArrowDouble
							|| data1.type == NeElementType.ArrowDoubleStop) {

						// pick whichever of the two arrow directions is closer to the previous one
						float diff1 = Math.abs(m.dirArrows.angle() - dirOld.angle());
						if (diff1 > 180)
							diff1 = 360 - diff1;

						m.dirArrows.x = 0;
						m.dirArrows.y = 1;

						m.dirArrows.setAngle(aw.r + 90 - 90);
						float diff2 = Math.abs(m.dirArrows.angle() - dirOld.angle());
						if (diff2 > 180)
							diff2 = 360 - diff2;
						// Example: r = 0 and an old direction of 80 degrees. The first candidate,
						// 90, differs by 10 and the second, 0, by 80, so 90 is restored.
						if (diff2 > diff1) {
							m.dirArrows.x = 0;
							m.dirArrows.y = 1;
							m.dirArrows.setAngle(aw.r + 90);
						}
					}
				}
				Msi.poolOfVectors.free(dirOld);
				return;
			}
		}

		// An element without a motion gets a FollowArrows motion, and the same arrow is processed
		// again, now reaching the steering branch above. Only coins, collectables and monsters are
		// picked up this way; a coin also hides its rotator.
		if (data2.actor instanceof NeCoin) {
			addMotion((NeActor) data2.actor, NeMotionType.FollowArrows, 1);
			NeCoin coin = ((NeCoin) data2.actor);
			coin.rotator.setVisible(false);
			arrowContactBegins(data1, fixture, data2, contact);
		} else if (data2.type == NeElementType.Collectable) {
			addMotion((NeActor) data2.actor, NeMotionType.FollowArrows, 1);
			arrowContactBegins(data1, fixture, data2, contact);
		} else if (data2.type == NeElementType.Monster) {
			addMotion((NeActor) data2.actor, NeMotionType.FollowArrows, 1);
			arrowContactBegins(data1, fixture, data2, contact);
		}

	}

	
	
	/**
	 * Creates a FollowArrows motion with speed 1 for the actor and registers it in
	 * elements.motions.
	 */
	public void addMotion(NeActor actor, NeMotionType motionType, float speed) {
		NeMotion motion = new NeMotion();
		motion.actor = actor;
		motion.type = NeMotionType.FollowArrows;
		motion.speed = 1;
		motion.init();
		elements.motions.add(motion);
		
		// A static body is queued to become kinematic so the motion can move it; the change is
		// deferred because this runs inside contact callbacks.
		if(actor.nucleus!=null){
			if(actor.nucleus.body!=null){
				if(actor.nucleus.body.getType() == BodyDef.BodyType.StaticBody){
					addToDo("nucleus:toKinematic", actor);
					
				}
			}
		}
	}


	/**
	 * Legs of a character starting to touch something.
	 */
	public void characterContactLegsBegins(NeElementData data1, Fixture f, NeElementData data2, Contact contact) {
		if (data2.type == NeElementType.Object) {
			NeCharacter ac = (NeCharacter) data1.actor;
			if(ac.idata==null) return;
			if (data1.canStandOn(data2, contact)) {

				if (data2.type == NeElementType.Object) {
					if (data2.actor instanceof NeObject) {
						if(ac.nucleus!=null && ac.nucleus.body!=null){
							if(ac.idata==null) return;
							
							// A character arriving from a jump (touchedEarth below 0 and jumps at
							// 1000) jumps onto the object; otherwise it stands on it.
							// SemiTransparent objects then let the character through.
							if(ac.idata.touchedEarth < 0 && ac.idata.jumps==1000){
								((NeObject)data2.actor).jumpOn(ac);
							}else{
								((NeObject)data2.actor).standOn(ac);
							}
							if( ((NeObject)data2.actor).properties.contains(NeProperty.SemiTransparent) ){
								contact.setEnabled(false);
							}
						}
					}
				}
			}
		}else{
			
			// The exit only counts while the level is being played.
			if (data2.type == NeElementType.Exit) {
				if(state.status == MsiStatus.InGame){
					NeCharacter ac = (NeCharacter) data1.actor;
					levelExit(ac);
				}
			}else
			if (data2.type == NeElementType.Teleport) {
				
				// Finds the object whose "target" value equals this teleport's "totarget"; the
				// last match in elements.objects wins. The destination is stored on the character,
				// the move queued and a show animation played at the target.
				NeObject teleport = (NeObject)data2.actor;
				int mytarget = teleport.variables.getInt("totarget", -1);
				if(mytarget == -1) return;
				NeObject target = null;
				for(NeObject target2 : elements.objects){
					if(target2.variables.getInt("target", -1) == mytarget) target = target2;
				}
				if(target == null) return;
				
				NeCharacter ac = (NeCharacter) data1.actor;
				ac.variables.put("teleportx", target.getCenterX());
				ac.variables.put("teleporty", target.getCenterY());
				
				
				this.addToDo("character:teleport",ac);
				
				
				NeCommonAnimations.play(target.variables.getCommonAnimation("teleport", NeCommonAnimations.RiseShow), target);
			}
		}
		
	}
	
/**
 * Ends the level for a character. A second call after success is ignored.
 */
public void levelExit(NeCharacter ac) {
	
	if(state.status == MsiStatus.FinishedSuccess){
		return; //exit call twice
	}
	
	// A living character wins. It gets 1000 points, every character stops, the exit animation is
	// pushed and the finish dialog is shown.
	if(!ac.isDead){
		state.status = MsiStatus.FinishedSuccess;
		ac.score+=1000;
		updateScore();
		for(NeCharacter a: elements.characters){
			a.stop();
		}
		
		if(ac.animated!=null){
			ac.animated.pushAnimation("exit", false, true, 1000);
		}
		this.addToDo("level:finished", ac);
		
		if(multiplayer>1){
			showFinishLevelMultiplayer();
		}else{
			showFinishLevel();
		}
	}else{
		// A dead character in multiplayer is bubbled and loses 500 points (never going below 0)
		// while at least one other character is alive. When none is, the level fails.
		if(multiplayer>1){
			boolean end = true;
			for (NeCharacter ac2 : elements.characters) {
				if (ac2 != ac && !ac2.isDead)
					end = false;
			}
			if(!end){
				addCharacterBubble(ac);
				ac.score-=500;
				if(ac.score<0) ac.score = 0;
				updateScore();
				return;
			}else{
				state.status = MsiStatus.FinishedFailure;
				showFailLevel();
			}
		}else{
			state.status = MsiStatus.FinishedFailure;
			showFailLevel();
		}
	}
}

/**
 * Frees a bubbled character.
 */
public void unBubbleCharacter(NeCharacter ac, int number){
	if(ac.nucleus!=null){
		// The body and wheel types return to Character and CharacterLegs, the motor is relaxed and
		// gravity is restored.
		NeNucleusWheeled nn = ((NeNucleusWheeled)ac.nucleus);
		NeElementData data = (NeElementData) nn.body.getUserData();
		NeElementData wheeldata = (NeElementData) nn.wheel.getUserData();
		nn.motor.enableMotor(false);
		nn.motor.setMaxMotorTorque(100000);
		nn.motor.setMotorSpeed(0);
		nn.motor.enableLimit(false);
		nn.body.setGravityScale(1);
		nn.wheel.setGravityScale(1);
		
		data.type = NeElementType.Character;
		wheeldata.type = NeElementType.CharacterLegs;
	
		
		// The character is rebuilt at the position and size of character number. Its new nucleus
		// is created first, then the old bodies are destroyed, and the saved data value and actor
		// are put on the new body.
		NeCharacter src = elements.characters.get(number);
		
		if(src==null) return;
		
		ac.set(src.getX(), src.getY(), src.getWidth(), src.getHeight(), 0f);
		NeNucleusWheeled n = ((NeNucleusWheeled) elements.createNeCharacterNucleus(src.getX(), src.getY(),
		ac.getWidth(), ac.getHeight(), 0f));
		
		int value = data.value;
		Object actor =  data.actor;
		MaPhys.destroyBody(((NeNucleusWheeled) ac.nucleus).body);
		MaPhys.destroyBody(((NeNucleusWheeled) ac.nucleus).wheel);
		
		ac.nucleus = n;
		ac.nucleus.setData(NeElementType.Character, value, actor);
		ac.nucleus.body.setSleepingAllowed(false);
		
		((NeNucleusWheeled) ac.nucleus).wheel.setSleepingAllowed(false);
		
		
		
		// The body gets no friction while the wheel grips hard; the side fixtures get low friction
		// and no bounce.
		MaPhys.setFrictionAndRestitution(ac.nucleus.body,0,0);
		MaPhys.setFrictionAndRestitution(((NeNucleusWheeled) ac.nucleus).wheel, 100000,0);
		
		((NeNucleusWheeled) ac.nucleus).left1.setFriction(0.025f);
		((NeNucleusWheeled) ac.nucleus).right1.setFriction(0.025f);
		((NeNucleusWheeled) ac.nucleus).left1.setRestitution(0f);
		((NeNucleusWheeled) ac.nucleus).right1.setRestitution(0f);
		
		((NeNucleusWheeled) ac.nucleus).left2.setFriction(0.025f);
		((NeNucleusWheeled) ac.nucleus).right2.setFriction(0.025f);
		((NeNucleusWheeled) ac.nucleus).left2.setRestitution(0f);
		((NeNucleusWheeled) ac.nucleus).right2.setRestitution(0f);
		
		((NeNucleusWheeled) ac.nucleus).left3.setFriction(0.025f);
		((NeNucleusWheeled) ac.nucleus).right3.setFriction(0.025f);

		((NeNucleusWheeled) ac.nucleus).left3.setRestitution(0f);
		((NeNucleusWheeled) ac.nucleus).right3.setRestitution(0f);
		
		
		((NeNucleusWheeled) ac.nucleus).leftTouching=false;
		((NeNucleusWheeled) ac.nucleus).rightTouching=false;
		
		((NeNucleusWheeled) ac.nucleus).leftTouching1=0;
		((NeNucleusWheeled) ac.nucleus).rightTouching1=0;
		
		((NeNucleusWheeled) ac.nucleus).leftTouching2=0;
		((NeNucleusWheeled) ac.nucleus).rightTouching2=0;
		
		((NeNucleusWheeled) ac.nucleus).leftTouching3=0;
		((NeNucleusWheeled) ac.nucleus).rightTouching3=0;
		
		
		// Water, quicksand and flight states are copied from the character whose place is taken.
		ac.idata.state = src.idata.state;
		
		ac.idata.inWater = src.idata.inWater;
		if(ac.idata.inWater>0)
		ac.actionSwims();
		ac.idata.inQuickSand = src.idata.inQuickSand;
		
		ac.idata.inFlight = src.idata.inFlight;
		
		
		
		
		ac.followPhysics = true;
		
		ac.idata.lives = 1;
		
		// Both bubble images stored by addCharacterBubble are removed; they must exist.
		NeFollower f1 = (NeFollower)ac.variables.get("follower1");
		f1.remove();
		NeFollower f2 = (NeFollower)ac.variables.get("follower2");
		f2.remove();
		
		playSound(NeSoundType.UnBubble, ac);
		
		
		ac.animated.currentPriority = 0;
		ac.animated.pushAnimation("jump", false, true);
		ac.idata.bubbled = false;
		ac.isDead = false;
		// The freed character blinks for at least 10 frames.
		if(ac.idata.blinking <2)
		ac.idata.blinking = 10;
		
	}
}

	/**
	 * Bubbles a character that died while others are alive. Wall counters and medium states are
	 * reset.
	 */
	public void addCharacterBubble(NeCharacter ac) {
		if(ac.nucleus!=null){
			NeElementData data = (NeElementData) ac.nucleus.body.getUserData();
			NeElementData wheeldata = (NeElementData) ((NeNucleusWheeled)ac.nucleus).wheel.getUserData();
			((NeNucleusWheeled) ac.nucleus).leftTouching=false;
			((NeNucleusWheeled) ac.nucleus).rightTouching=false;
			
			((NeNucleusWheeled) ac.nucleus).leftTouching1=0;
			((NeNucleusWheeled) ac.nucleus).rightTouching1=0;
			
			((NeNucleusWheeled) ac.nucleus).leftTouching2=0;
			((NeNucleusWheeled) ac.nucleus).rightTouching2=0;
			
			((NeNucleusWheeled) ac.nucleus).leftTouching3=0;
			((NeNucleusWheeled) ac.nucleus).rightTouching3=0;
			
			ac.idata.inWater = 0;
			ac.idata.inQuickSand = 0;
			ac.idata.inFlight = 0;
			
			// Both body and wheel become CharacterBubble, so newtonPreSolve lets only character
			// projectiles touch them. Gravity is switched off, so the bubble floats.
			data.type = NeElementType.CharacterBubble;
			wheeldata.type = NeElementType.CharacterBubble;
			NeNucleusWheeled nn = ((NeNucleusWheeled)ac.nucleus);
			nn.body.setGravityScale(0);
			nn.wheel.setGravityScale(0);
			
			ac.followPhysics = true;
		}
		
		float wi = ac.getWidth();
		float he = ac.getHeight();
		// The bubble is square, 0.6 times width plus height, and centred. Example: a 40x60
		// character gets 60, shifted by -10 and 0.
		float si = (ac.getWidth() + ac.getHeight() ) * 0.6f;

		NeFollower follower = (NeFollower)addImage(new NeFollower(ac, 0, 0), settings.monstersBubble, 0, 0, 0, si, si);
		follower.shiftX = (ac.getWidth() - si) * 0.5f;
		follower.shiftY = (ac.getHeight() - si) * 0.5f;
		follower.setOriginCenter();

		// Two bubble images pulse between 0.8 and 1.2 in opposite phase; they are stored as
		// follower1 and follower2 so unBubbleCharacter can remove them.
		follower.addAction(Actions.forever(
			Actions.sequence(
				Actions.scaleTo(0.8f,0.8f,100f),
				Actions.scaleTo(1.2f,1.2f,100f)
			))
		);
		ac.variables.put("follower1", follower);
		grLevel.addActor(follower);


		follower = (NeFollower)addImage(new NeFollower(ac, 0, 0), settings.monstersBubble, 0, 0, 0, si, si);
		follower.shiftX = (ac.getWidth() - si) * 0.5f;
		follower.shiftY = (ac.getHeight() - si) * 0.5f;
		follower.setOriginCenter();

		follower.addAction(Actions.forever(
			Actions.sequence(
				Actions.scaleTo(1.2f,1.2f,100f),
				Actions.scaleTo(0.8f,0.8f,100f)
			))
		);

		ac.variables.put("follower2", follower);
		grLevel.addActor(follower);

		ac.idata.bubbled = true;
	}
	
	/**
	 * A character body starting to touch something.
	 */
	public void characterContactBegins(NeElementData data1, Fixture fixture, NeElementData data2) {
		if (data2.type == NeElementType.Object) {
			if(data1.actor instanceof NeCharacter){
				NeCharacter ac = (NeCharacter) data1.actor;
				if(ac.idata!=null)
					((NeObject) data2.actor).comeInContact((NeCharacter) data1.actor);
			}
		}
		else if (data2.type == NeElementType.ActionBarrier) {
			// Action barriers run their onmouseover script once on entry.
			NeWall nw = ((NeWall)data2.actor);
			if (nw.onmouseover != null) {
				execute(nw, nw.onmouseover);
			}
			return;
		}
		else if (data2.type == NeElementType.Water) {
		
			if(data1.actor instanceof NeActor){
				NeActor ac = (NeActor)data1.actor;
				if(ac.idata==null) return;
				
				// For wheeled characters only the left1 fixture counts entry into water, so one
				// character adds one to inWater per water area.
				if( ac.nucleus instanceof NeNucleusWheeled  ){
					NeNucleusWheeled wheel = ((NeNucleusWheeled)ac.nucleus);
					if(fixture == wheel.left1){
						ac.idata.inWater++;
						ac.actionSwims();
						playSound(NeSoundType.WaterStart, ac);
					}
				}else{
					ac.idata.inWater++;
					ac.actionSwims();
					playSound(NeSoundType.WaterStart, ac);
				}
			}
			return;
		}
		else if (data2.type == NeElementType.QuickSand) {
			if(data1.actor instanceof NeActor){
				NeActor ac = (NeActor)data1.actor;
				if(ac.idata==null) return;
				
				if( ac.nucleus instanceof NeNucleusWheeled  ){
					NeNucleusWheeled wheel = ((NeNucleusWheeled)ac.nucleus);
					if(fixture == wheel.left1){
						ac.idata.inQuickSand++;
						ac.actionSwims();
						playSound(NeSoundType.SandStart, ac);
					}
				}else{
					ac.idata.inQuickSand++;
					ac.actionSwims();
					playSound(NeSoundType.SandStart, ac);
				}
			}
			return;
		}
		// Side fixtures count contacts: left1/right1 and left2/right2 with slide walls,
		// left3/right3 with walls for legs.
		if(data1.actor instanceof NeActor ){
			NeActor ac = (NeActor)data1.actor;
			if( ac.nucleus instanceof NeNucleusWheeled  ){
				NeNucleusWheeled wheel = ((NeNucleusWheeled)ac.nucleus);
				if(fixture == wheel.left1 && data2.type.isSlideWall()){
					wheel.leftTouching1++;
				}else if(fixture == wheel.right1 && data2.type.isSlideWall()){
					wheel.rightTouching1++;
				}
				if(fixture == wheel.left2 && data2.type.isSlideWall()){
					wheel.leftTouching2++;
				}else if(fixture == wheel.right2 && data2.type.isSlideWall()){
					wheel.rightTouching2++;
				}
				if(fixture == wheel.left3 && data2.type.isWallForLegs()){
					wheel.leftTouching3++;
				}else if(fixture == wheel.right3 && data2.type.isWallForLegs()){
					wheel.rightTouching3++;
				}
				
				// A side counts as touching a wall only while both its first and second fixtures
				// are in contact. The sound plays on the change from not touching.
				if(wheel.leftTouching1>0 && wheel.leftTouching2>0){
					if(wheel.leftTouching == false) playSound(NeSoundType.CharacterHitsWall, ac);
					wheel.leftTouching =true;
				}else wheel.leftTouching =false;
				if(wheel.rightTouching1>0 && wheel.rightTouching2>0){
					if(wheel.rightTouching == false) playSound(NeSoundType.CharacterHitsWall, ac);
					wheel.rightTouching =true;
				}else wheel.rightTouching =false;
			}
			
			// Entering a hidden place hides its elements. The passage sound plays if the first
			// element is still fully opaque right after hideElements.
			if (data2.type == NeElementType.PlaceHidden) {
				NePlace place = (NePlace)data2.actor;
				if(place.elements.size==0) return;
				place.hideElements();
				if(place.elements.get(0).getColor().a == 1) playSound(NeSoundType.ShowHiddenPassage, place);
			}
		}
		
	}
	/**
	 * Mirrors characterContactBegins when contact ends.
	 */
	public void characterContactEnds(NeElementData data1, Fixture fixture, NeElementData data2) {
		if (data2.type == NeElementType.ActionBarrier) {
			NeWall nw = ((NeWall)data2.actor);
			if (nw.onmouseout != null) {
				execute(nw, nw.onmouseout);
			}
			return;
		}	
		if (data2.type == NeElementType.Water) {
			if(data1.actor instanceof NeActor){
				NeActor ac = (NeActor)data1.actor;
				if(ac.idata==null) return;
				if( ac.nucleus instanceof NeNucleusWheeled  ){
					NeNucleusWheeled wheel = ((NeNucleusWheeled)ac.nucleus);
					if(fixture == wheel.left1){
						ac.idata.inWater--;
						ac.actionSwims();
					}
				}else{
					ac.idata.inWater--;
					ac.actionSwims();
				}

				// Leaving the last water area queues a small jump out of it; quicksand does the
				// same below.
				if (ac.idata.inWater <= 0) this.addToDo("character:smalljump", ac);
			}
			return;
		}
		if (data2.type == NeElementType.QuickSand) {
			if(data1.actor instanceof NeActor){
				NeActor ac = (NeActor)data1.actor;
				if(ac.idata==null) return;
				if( ac.nucleus instanceof NeNucleusWheeled  ){
					NeNucleusWheeled wheel = ((NeNucleusWheeled)ac.nucleus);
					if(fixture == wheel.left1){
						ac.idata.inQuickSand--;
						ac.actionSwims();
					}
				}else{
					ac.idata.inQuickSand--;
					ac.actionSwims();
				}
				if (ac.idata.inQuickSand <= 0) this.addToDo("character:smalljump", ac);
			}
			return;
		}
		if(data1.actor instanceof NeActor ){
			NeActor ac = (NeActor)data1.actor;
			if( ac.nucleus instanceof NeNucleusWheeled  ){
				NeNucleusWheeled wheel = ((NeNucleusWheeled)ac.nucleus);
				if(fixture == wheel.left1 && data2.type.isSlideWall()){
					wheel.leftTouching1--;
				}else if(fixture == wheel.right1 && data2.type.isSlideWall()){
					wheel.rightTouching1--;
				}
				if(fixture == wheel.left2 && data2.type.isSlideWall()){
					wheel.leftTouching2--;
				}else if(fixture == wheel.right2 && data2.type.isSlideWall()){
					wheel.rightTouching2--;
				}
				if(fixture == wheel.left3 && data2.type.isWallForLegs()){
					wheel.leftTouching3--;
				}else if(fixture == wheel.right3 && data2.type.isWallForLegs()){
					wheel.rightTouching3--;
				}
				
				if(wheel.leftTouching1>0 && wheel.leftTouching2>0){
					wheel.leftTouching =true;

				}else wheel.leftTouching =false;
				if(wheel.rightTouching1>0 && wheel.rightTouching2>0){
					wheel.rightTouching =true;
				}else wheel.rightTouching =false;
			}
			
			// Leaving a hidden place shows its elements again.
			if (data2.type == NeElementType.PlaceHidden) {
				NePlace place = (NePlace)data2.actor;
				if(place.elements.size==0) return;
				place.showElements();
			}
		}

	}


	/**
	 * Same two-fixture wall rule as for characters, using isWallForMonster, without third fixtures
	 * or sound.
	 */
	public void monsterContactBegins(NeElementData character, Fixture f, NeElementData data){
        if( character.actor instanceof NeActor){
            NeActor actor = (NeActor) character.actor;
            if( actor.nucleus instanceof NeNucleusWheeled) {
            	NeNucleusWheeled wheel = (NeNucleusWheeled) actor.nucleus;
            	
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
	 * Mirror of monsterContactBegins when contact ends.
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


            	if(wheel.leftTouching1>0 && wheel.leftTouching2>0 ) wheel.leftTouching = true;
            	else wheel.leftTouching = false;
            	if(wheel.rightTouching1>0 && wheel.rightTouching2>0 ) wheel.rightTouching = true;
            	else wheel.rightTouching = false;
            	
            }
        }
		
	}
	
	/**
	 * Returns early on missing fixtures, bodies or element data, then mirrors the character and
	 * monster counters.
	 */
	@Override
    public void newtonContactEnd(Contact contact) {
        Fixture f1 = contact.getFixtureA();
        Fixture f2 = contact.getFixtureB();

        if (f1 == null || f2 == null) return;

        Body body1 = contact.getFixtureA().getBody();
        Body body2 = contact.getFixtureB().getBody();

        if (body1 == null || body2 == null) return;

        NeElementData d1 = (NeElementData) body1.getUserData();
        NeElementData d2 = (NeElementData) body2.getUserData();

        if (d1 == null || d2==null) return;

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
	 * A character body against anything except legs.
	 */
	public void characterCollision(Contact contact, NeElementData d1, NeElementData d2, Fixture f1, Fixture f2, Manifold manifold) {
		if (d2.type == NeElementType.Character) {
			contact.setEnabled(false);
            return;
        }

        // Other characters and any legs pass through the body.
        if(d2.type == NeElementType.CharacterLegs) {
            contact.setEnabled(false);
            return;
        }

        if(d2.type == NeElementType.CharacterLegs && d1.value==d2.value) {
            contact.setEnabled(false);
            return;
        }

        // Another player's projectile collides, is removed and adds five times its velocity to the
        // character. Example: a character at (2, 0) hit by (10, 0) moves at (52, 0).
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

        // The character's own projectiles, one-way walls and transparent types pass through.
        if (d2.type == NeElementType.OneWayWall || d2.type == NeElementType.CharacterProjectile || d2.type == NeElementType.TransparentToCharacter 
        		|| d2.type == NeElementType.TransparentToCharacterAndMonsters){
        	contact.setEnabled(false);
        	return;
        }


        if (d2.type == NeElementType.BlockLegs) {
            characterCollisionHeadBlock(contact, d1, d2);
            return;
        }

        if (d2.type == NeElementType.Block) {
            characterCollisionBlock((NeCharacter)d1.actor, contact, d1, d2);
            return;
        }
        
        
        // Monster barriers and arrows only guide monsters and moving elements; characters pass
        // through them.
        if (d2.type == NeElementType.MonsterBarrier || d2.type == NeElementType.Arrow || d2.type == NeElementType.ArrowDouble) {
        	contact.setEnabled(false);
        	return;
        } 
        
        
        NeCharacter character = (NeCharacter) d1.actor;
        characterCommonCollision(character,contact, d1, d2, f1, f2, manifold);
        
        
	}	
	
	
	
	 //===========================================================================	
    // Collision HELPERS

	
    public void characterCollisionBlock(NeCharacter character, Contact contact, NeElementData d1, NeElementData d2) {
        // Blocks touched by a character's body.
        NeBlock block = (NeBlock) d2.actor;
        // An attacking character hits an unpricked hitable block, which queues the attack and
        // pricks the block.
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
        // Transparent block types are pricked but let the character through.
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
     * DownHead blocks never stop the character from below. They are pricked only while it moves
     * upward at 0.5 or more.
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
     * While pricked is above 0, further pricks are ignored. The prick itself runs later through
     * block:prick.
     */
    public void blockPrick(NeBlock block) {
    	if( block.pricked > 0) return;
        addToDo("block:prick", block);
        block.pricked = 30;
    }
    
    //=====================================
    

    public void initAnim(NeActorPlus actor){

        // Leaf animation. Example: anim:count 3 on a 250x150 actor multiplies by (int)(2.5 + 1.5)
        // = 4 and adds 1, giving 13 leaves.
        if(actor.variables.getString("anim:name","").equals("leaf")){
            int count = actor.variables.getInt("anim:count",0);
            int wi = actor.variables.getInt("anim:wi",0);
            int he = actor.variables.getInt("anim:he",0);

            count *= (int) (actor.getWidth()/100f+actor.getHeight()/100f);
            count += 1;
            Vector2 xy = new Vector2();
            for(int i=0;i< count;i++) {
                // Each leaf starts at a random point on the actor's bottom edge, in parent
                // coordinates.
                xy.set(MaHelper.rand(0, (int) actor.getWidth()), 0);
                actor.localToParentCoordinates(xy);
                MaImage drop = addImage(new MaImage(), "leaf" + MaHelper.rand(1, 4), xy.x, xy.y, 0, wi, he);
                drop.setRotation(MaHelper.rand(0,360));

                int speed = MaHelper.rand(100,200);
                // Leaves past the first half are placed behind everything in grLevel, at half size
                // and half speed.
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

                // Each leaf moves to a random point on the top edge and jumps back to its start,
                // forever. act with a random time spreads the leaves along their paths.
                drop.addAction(Actions.forever(Actions.sequence(Actions.moveTo(xy.x, xy.y, speed), Actions.moveTo(drop.getX(), drop.getY(), 0))));
                drop.act(MaHelper.rand(0, speed-1));
            }
        }
    }	
	
         
    /**
     * Common character collision rules, for the body and for legs that reach here.
     */
    public void characterCommonCollision(NeCharacter character, Contact contact, NeElementData d1, NeElementData d2, Fixture f1, Fixture f2, Manifold manifold) {
        // A no-slide wall marks the character as on the ground.
        if (d2.type == NeElementType.WallNoSlide) {
            character.idata.touchedEarth = 10;
            return;
        }


        // Coins are collected on touch, and the character passes through them.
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
            // A live monster projectile hurts the character when the attack succeeds; otherwise it
            // passes through.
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
            // One-way objects let the character through while moving up.
            if(((NeObject)d2.actor).properties.contains(NeProperty.OneWay)){
                if( character.nucleus.body.getLinearVelocity().y > 0) {
                    contact.setEnabled(false);
                }
            }

            if(((NeObject)d2.actor).properties.contains(NeProperty.Wind)){
                NeObject object = (NeObject) d2.actor;
                // Each step moves the velocity halfway towards wind times 1000 divided by
                // MaPhys.multiplier, so the character soon drifts at the wind's speed.
                float wx = object.variables.getFloat("windx",0), wy = object.variables.getFloat("windy",0);
                if(character.nucleus!=null && character.nucleus.body!=null)
                    character.nucleus.body.setLinearVelocity((character.nucleus.body.getLinearVelocity().x+wx*1000/ MaPhys.multiplier)/2,(character.nucleus.body.getLinearVelocity().y+wy*1000/ MaPhys.multiplier)/2);

                if(character.idata!=null) {

                    character.idata.jumps = 0;
                    // The sound plays when the counter modulo 240 is 1, once per 240 wind
                    // contacts.
                    if( character.idata.sound % 240 == 1) playSound(NeSoundType.WindForceSmall,character);
                    character.idata.sound++;
                    character.idata.wasSound = true;
                }

                contact.setEnabled(false);

            }
            // A WindForce object pushes with a force instead of setting velocity directly.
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
                // An object bounces only while fully opaque, or while an invisible-until-touched
                // one is below 0.9. Setting alpha to 0.9 and fading back to 1 over 10 blocks
                // repeated bounces meanwhile.
                if( ((NeObject)d2.actor).getColor().a == 1 || ((NeObject)d2.actor).properties.contains(NeProperty.InvisibleUntilTouched) && ((NeObject)d2.actor).getColor().a < 0.9f){
                    // this values will be used in addTodo to set the velocity
                    NeObject obj = (NeObject) d2.actor;
                    Vector2 xy = poolOfVectors.obtain();
                    xy.set(0,((Float)obj.variables.get("force")).floatValue()*MaPhys.multiplier);
                    // The bounce points along the object's rotation plus 90 degrees, so an
                    // unrotated object sends the character straight up.
                    xy.setAngle(obj.getRotation()+90);
                    character.variables.put("bouncex",xy.x);
                    character.variables.put("bouncey",xy.y);
                    addToDo("character:bounce",character);
                    if(((NeObject)d2.actor).properties.contains(NeProperty.InvisibleUntilTouched)){
                        obj.getColor().a = 0.9f;
                        obj.act(100);
                        NeCommonAnimations.play((NeCommonAnimations)obj.variables.get("bounceanim"),obj);
                        obj.addAction(Actions.sequence(Actions.alpha(1f,10f)));
                    } else {
                        obj.getColor().a = 0.9f;
                        obj.act(100);
                        NeCommonAnimations.play((NeCommonAnimations)obj.variables.get("bounceanim"),obj);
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
                        NeCommonAnimations.play((NeCommonAnimations)obj.variables.get("bounceanim"),obj);
                        obj.addAction(Actions.sequence(Actions.alpha(1f,10f)));
                    } else {
                        obj.getColor().a = 0.9f;
                        obj.act(100);
                        NeCommonAnimations.play((NeCommonAnimations)obj.variables.get("bounceanim"),obj);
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
                    float angle = -180 + helper.angle();
                    // angle points from the ball to the character. Near-horizontal results are
                    // raised to 10 degrees above horizontal: -170 becomes -190 (170 degrees) and 5
                    // becomes 10.
                    if( angle < -165 && angle > -190) angle = -190;
                    if( angle > -12 && angle < 10) angle = 10;
                    xy.setAngle(angle);
                    // the velocity is applied to the character later through addToDo
                    character.variables.put("bouncex", xy.x*8);
                    character.variables.put("bouncey", xy.y*8);
                    addToDo("character:bounce:ball", character);
                    obj.getColor().a = 0.9f;
                    obj.act(100);
                    NeCommonAnimations.play((NeCommonAnimations) obj.variables.get("bounceanim"), obj);
                    obj.addAction(Actions.sequence(Actions.alpha(1f, 10f)));

                    poolOfVectors.free(xy);
                    poolOfVectors.free(helper);
                }
                contact.setEnabled(false);
            } else if(((NeObject)d2.actor).properties.contains(NeProperty.Attachable)){
                // A free, non-flying character attaches; jump and ground counters reset. Otherwise
                // the attachable object is passed through.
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

        // Collectables are collected on touch, and the character passes through them.
        if (d2.type == NeElementType.Collectable && d2.actor instanceof NeActor) {
            itemCollect((NeActor)d2.actor, character);
            contact.setEnabled(false);
            return;
        }




        // The top fixture of a monster.
        if (d2.type == NeElementType.MonsterTop) {
            if( defaultMonsterReaction(contact , character , d2.actor)) return;

            NeMonster monster = (NeMonster) d2.actor;
            // A top that attacks hurts a non-blinking character. Otherwise a monster that can be
            // killed by jumping dies, and a bubbled monster (health -1000) pops, with a falling
            // character bouncing off.
            if( monster.attackTop != 0 && !character.isBlinking() ) {
                if (character.attacked(monster, monster.attackTop)) {
                    addToDo("character:hurt", character);
                    playSound(NeSoundType.MonsterAttack,monster.getName());
                }
                character.updateLives(this);
            } else if (monster.canBeKilledByJumpingOn) {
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


            // Delayed attackers only strike every so often while contact lasts. Example: with
            // attackDelayed 3, the first call sets attackFrames to 3 and returns, the next calls
            // lower it to 2, 1 and 0, and the fourth call attacks.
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

           // A monster whose top fixture is the one touched attacks with attackTop instead.
           if( monster.nucleus instanceof NeNucleusWheeledWithTop) {
                NeNucleusWheeledWithTop nwt = (NeNucleusWheeledWithTop) monster.nucleus;
                if( nwt.top == f2) {
                    attack = monster.attackTop;
                    isTop = true;
                }
            }

            // Landing on a harmless top while falling faster than 0.4 kills the monster. The
            // character bounces with a jump and blinks for at least 2 frames.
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

            // Blinking characters take no damage; updateLives runs after every attempt.
            if( attack != 0  && !character.isBlinking() ) {
                if (character.attacked(monster, attack)) {
                    playSound(NeSoundType.MonsterAttack,monster.getName());
                    addToDo("character:hurt", character);
                }
                character.updateLives(this);
            }

            return;
        }

        // Monster legs hurt with attackLegs. A bubbled monster pops instead.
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
	 * Returns true when the contact is settled. A blinking character ignores monsters and the
	 * contact stays enabled. An attacking character kills monsters that allow it, and invisible
	 * monsters pass through.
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
	 * Playing time in milliseconds, up to timeEnd once set. Paused time outside 0 to one hour is
	 * ignored. Example: start 10000, end 70000 and paused 5000 give 55000.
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


    /**
     * Collects a coin for a character.
     */
    public void coinCollect(NeCoin c1, NeCharacter chr) {

        // The coin is removed and re-added to its own group, which puts it last so it draws above
        // its siblings; its rotator is removed for good.
        if (c1.getParent() != null) {
            Group g = c1.getParent();
            if (c1.rotator != null) {
                c1.rotator.remove();
            }
            c1.remove();
            g.addActor(c1);

        }
        // The level score grows by the coin's value, and the character's score by 100 times that.
        state.score += c1.getValue();
        chr.score += 100 * c1.getValue();
        if (c1.cointype == NeCoinType.Doubler) {

            // A doubler turns the nearest coin within 100 into a doubler for coinDoublerTime, if
            // it is a Normal, Flying or Timed coin.
            NeCoin c2 = coinFindClosest(c1, 100);
            if (c2 != null && (c2.cointype == NeCoinType.Normal || c2.cointype == NeCoinType.Flying || c2.cointype == NeCoinType.Timed)) {
                coinSwapTo(c2, NeCoinType.Doubler, settings.coinDoublerTime);
                if (c2.getWidth() < c1.getWidth()) {
                    // A smaller coin grows to the doubler's size around its centre. Example: width
                    // 20 against 30 moves x by -5.
                    c2.setX(c2.getX() + (c2.getWidth() - c1.getWidth()) / 2);
                    c2.setY(c2.getY() + (c2.getHeight() - c1.getHeight()) / 2);
                    c2.setWidth(c1.getWidth());
                    c2.setHeight(c1.getHeight());
                    c2.setOriginCenter();
                }
            }
        } else if (c1.cointype == NeCoinType.King) {
            // A king swaps the coins on screen, and their close Normal neighbours, to Double for
            // coinKingTime.
            coinSwapOnScreen(70, NeCoinType.Double, settings.coinKingTime);
        } else if (c1.cointype == NeCoinType.Queen) {
            // A queen swaps coins within 300 to Double for 40 and pulls every one of them to its
            // own position over 15.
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

        // The coin is deleted and dropped from elements.coins, so later searches skip it.
        c1.delete();
        elements.coins.removeValue(c1, false);
    }

    /**
     * Collects an item once; a second contact finds it no longer registered and returns.
     */
    public void itemCollect(NeActor c1, NeCharacter chr) {
        if (!elements.collectables.contains(c1, false)) {
            return;
        }
        elements.collectables.removeValue(c1, false);

        // A configured action for the item's name runs with the character as its target.
        if (settings.collectablesActions.containsKey(c1.getName())) {
            String action = settings.collectablesActions.get(c1.getName());
            execute(chr, action);
        }

        c1.followPhysics = false;

        // Objects with a manual removal animation use it; everything else plays the common collect
        // animation.
        if (c1 instanceof NeObject && settings.animatedManuallyRemove.containsKey(c1.getName())) {
            NeObject m = (NeObject) c1;
            NeManualAnimations anim = settings.animatedManuallyRemove.get(c1.getName());
            anim.animate(m);
        } else {
            NeCommonAnimations.collect(c1);
        }

    }

    /**
     * Changes a coin's type and region for howlong.
     */
    public void coinSwapTo(NeCoin coin, NeCoinType cointype, int howlong) {
        coin.swapType(cointype, getRegion(settings.coinElements.get(cointype)), howlong);
    }

    /**
     * Returns the nearest other coin with a body within dist, optionally of one type, or null.
     * mindist starts at dist + 1, so a coin exactly dist away still qualifies; for example, with
     * dist 100 a distance of 100 is accepted.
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

    /**
     * Same search without a type filter.
     */
    public NeCoin coinFindClosest(NeCoin coin, float dist) {
        return coinFindClosest(coin, dist, null);
    }

    /**
     * Swaps every on-screen coin with a body, and its closest Normal neighbour within dist, to
     * swapto for howlong. Only Normal, Flying and Timed coins change.
     */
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
     * Character legs against something.
     */
    public void characterCollisionLegs(Contact contact, NeElementData d1, NeElementData d2, Fixture character, Fixture fix, Manifold manifold) {

        if (d2.type == NeElementType.Character && d1.value != d2.value) {

            if (d2.actor instanceof NeActor) {
                NeCharacter ca = (NeCharacter) d1.actor;
                NeActor ne = (NeActor) d2.actor;
                // Standing on another player: the legs pass through while moving up faster than
                // the other character or while more than 10 units below its top. Otherwise the
                // character lands on it.
                if (ne.nucleus != null && ne.nucleus.body != null
                        && (ca.nucleus.body.getLinearVelocity().y > ne.nucleus.body.getLinearVelocity().y || ca.getY() < ne.getY() + ne.getHeight() - 10)) {
                    contact.setEnabled(false);
                    return;

                } else {
                    ca.idata.isTouchingEarth = true;

                    if (ca.idata.touchedEarth < -5) {
                        playSound(NeSoundType.CharacterLands, ca);
                    }
                }
            } else {
                contact.setEnabled(false);
                return;
            }

        } else if (d2.type == NeElementType.Character || d2.type == NeElementType.CharacterLegs) {
            // Everything else involving characters, legs, barriers, arrows or transparent types
            // passes through the legs.
            contact.setEnabled(false);
        } else if (d2.type == NeElementType.Character && d1.value == d2.value) {
            contact.setEnabled(false);
        } else if (d2.type == NeElementType.MonsterBarrier || d2.type == NeElementType.Arrow || d2.type == NeElementType.ArrowDouble || d2.type == NeElementType.TransparentToCharacter || d2.type == NeElementType.TransparentToCharacterAndMonsters) {
            contact.setEnabled(false);
        } else {
            NeCharacter chr = (NeCharacter) d1.actor;
            if (chr.idata != null) {

                // Landing on a flying carpet attaches the character once and starts flight through
                // character:justFlyingCarpet.
                if (d2.type == NeElementType.FlyingCarpet) {
                    chr.idata.isTouchingEarth = true;
                    NeObject flyingCarpet = (NeObject) d2.actor;
                    if (chr.attachedTo == null) {
                        chr.attachedTo = flyingCarpet;
                        addToDo("character:justFlyingCarpet", chr);
                    }

                    return;
                } else if (d2.type == NeElementType.RunningAnimal) {
                    // Only attachable running animals can be ridden by a free, non-flying
                    // character. Other cases pass through.
                    if (chr.joint == null && chr.jointCounter == 0 && chr.idata.inFlight <= 0) {
                        NeMonster runningAnimal = (NeMonster) d2.actor;
                        if (!runningAnimal.properties.contains(NeProperty.Attachable)) {
                            return;
                        }

                        chr.attachedTo = runningAnimal;
                        addToDo("character:justAttached", chr);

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

                    // The character stands. Landing after more than five frames without ground
                    // plays the landing sound.
                    chr.idata.isTouchingEarth = true;

                    if (chr.idata.touchedEarth < -5) {
                        playSound(NeSoundType.CharacterLands, chr);
                    }

                    // Arriving from a jump onto a JumpOn block pricks it and bounces the character
                    // up.
                    if (d2.type == NeElementType.Block && d2.actor instanceof NeBlock && chr.nucleus != null && chr.nucleus.body != null) {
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
            // While the character rises faster than a one-way wall, it passes through; a wall
            // without its own body always lets a rising character pass.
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
            // Legs that are not stopped by any rule above also get the common rules.
            characterCommonCollision(chr, contact, d1, d2, character, fix, manifold);
        }
    }

    /**
     * Spawns a projectile next to a shooter and schedules its flight, fade and removal.
     */
    public NeProjectile createProjectile(String atlasName, MaImage target, float projectileSize, float nucleusSize, float pushx, float pushy, float distance, NeElementType type, float stayLonger, float higher, float righter, boolean constantAngle, float growFactor, int projectileValue) {
        NeProjectile p = new NeProjectile();
        p.constantAngle = constantAngle;
        p.region = getRegion(atlasName);

        float ieft = 1.0f;
        // psx places the body ahead of the shooter: (ieft + 1) times size divided by 4. For size
        // 40 that is 20 facing right (ieft 1), 0 facing left (-1), 35 flying right (2.5) and -15
        // flying left (-2.5).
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
        
                // On foot, moving faster than 1 horizontally shifts the body a further 40 in that
                // direction.
                if (ac.idata != null && wh.body!=null && ac.idata.inFlight == 0) {
                    if (wh.body.getLinearVelocity().x > 1) {
                        psx += 40;
                    } else if (wh.body.getLinearVelocity().x < -1) {
                        psx -= 40;

                    }
                }
            }
            // A projectile with no horizontal push starts at the shooter's position.
            if(pushx==0){
            	psx=0;
            }

            // The image sits at the shooter's position plus righter and higher, with height
            // keeping the region's aspect. The circle body is offset by psx and half the size
            // upward.
            p.set(ac.positionX() + righter, ac.positionY() + higher, projectileSize, p.region.getRegionHeight() * (projectileSize / p.region.getRegionWidth()), 0);
            p.nucleus = elements.world.createCircleNucleus(p.positionX() + psx, p.positionY() + projectileSize / 2, nucleusSize / 2);
            p.updatePosition();
        } else {
            if (target.fx) {
                ieft = -1;
            }
            p.set(target.getX() + righter, target.getY() + higher, projectileSize, p.region.getRegionHeight() * (projectileSize / p.region.getRegionWidth()), 0);
            p.nucleus = elements.world.createCircleNucleus(p.getX(), p.getY(), nucleusSize / 2);

        }
        
        // The element type and projectileValue (the owning player index for character projectiles)
        // decide how the contact handlers treat it.
        p.nucleus.body.setUserData(new NeElementData(type, projectileValue, p));
        p.nucleus.body.setType(BodyDef.BodyType.DynamicBody);
        p.nucleus.body.setGravityScale(0);
        p.setOriginCenter();
        if (constantAngle) {
            if (ieft < 0) {
                p.fx = true;
            }
            
            
            // Constant-angle projectiles never rotate, and facing left flips the image.
            p.nucleus.body.setFixedRotation(true);
            p.nucleus.body.setTransform(p.nucleus.body.getPosition().x, p.nucleus.body.getPosition().y, 0);
        }
        // The projectile moves for stayLonger, then idles for the rest of distance plus 10 before
        // its body is removed. Example: stayLonger 20 and distance 60 give 20 moving and 50 still.
        p.addAction(Actions.sequence(NeActions.kinematicMove(ieft * pushx, pushy, stayLonger), NeActions.kinematicMove(0, 0, distance - stayLonger + 10), NeActions.removeBody()));
        // The scale pops in over 8, grows by growFactor, holds, and shrinks to 0 over the
        // remaining time; alpha follows the same timing.
        p.addAction(Actions.sequence(Actions.scaleTo(0, 0, 0), Actions.scaleTo(1, 1, 8, Interpolation.bounceOut), Actions.scaleTo(1 * growFactor, 1* growFactor, 8), Actions.scaleTo(1* growFactor, 1* growFactor, stayLonger-8, Interpolation.bounceOut), Actions.scaleTo(0, 0, distance - stayLonger + 10, Interpolation.bounceOut)));
        p.addAction(Actions.sequence(Actions.alpha(0, 0), Actions.alpha(1, 8, Interpolation.bounceOut), Actions.alpha(1, stayLonger, Interpolation.bounceOut), Actions.alpha(0, distance - stayLonger + 10, Interpolation.bounceOut)));
        p.act(0);

        return p;
    }

    /**
     * Closes the review dialog by reopening the current screen.
     */
    public void reviewClose() {
        openScreen(round);
    }

    /**
     * Counts app runs and asks for a review once more than two days (172800 seconds) have passed
     * since the first run and more than three runs were counted. The first call only stores the
     * first-run time.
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
                // The request is never shown on TV or desktop, or after a review answer set
                // dontaskforreview.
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

        p.flush();

    }

    /**
     * Called once all assets are loaded; renderPP calls it once.
     */
    @Override
    abstract public void finishedLoading();

    /**
     * Background drawing hook, drawn first in renderPP; empty in the base.
     */
    @Override
    public void drawBackground() {

    }

    /**
     * Foreground drawing hook, drawn after the game stage in renderPP; empty in the base.
     */
    @Override
    public void drawForeground() {

    }

    /**
     * Creates a coin with its rotator and registers it.
     */
    public NeCoin addCoin(String region, float x, float y, float rotation, float width, float height) {
        NeCoin r = (NeCoin) addImage(new NeCoin(), region, x, y, rotation, width, height);
        r.followPhysics = false;

        // The rotator is 10 percent of the coin's width and 80 percent of its height, centred and
        // turned by a further 90 degrees. Example: a 30x30 coin at (0, 0) gets a 3x24 rotator at
        // (13.5, 3).
        r.rotator = this.addImage(new MaImage(), settings.coinElements.get(NeCoinType.Rotator), x + width / 2 - width * 0.1f / 2, y + height * 0.2f / 2, rotation + 90, width * 0.1f, height * 0.8f);
        // The coin type is inferred from the region name. A name that matches no configured coin
        // leaves the type unchanged.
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
        // The rotator is added before the coin, so the coin draws on top of it.
        grLevel.addActor(r.rotator);
        grLevel.addActor(r);

        elements.coins.add(r);
        return r;
    }

    /**
     * Adds an extra image to an object at an offset given in percent of the object's size.
     * Example: x 50 on a 200-wide object offsets by 100. Returns null when the region does not
     * exist.
     */
    public MaImage addMultiple(NeObject obj, NeSetAdditionalImage otherimage, float x, float y, float rotation, float width) {
        TextureRegion r = getRegion(otherimage.imageToLoad);
        if (r == null) {
            return null;
        }

        // Width is scaled by the image's scale factor, and height keeps the region's aspect.
        float wi = width * otherimage.scale;
        float he = r.getRegionHeight() * (width * otherimage.scale / r.getRegionWidth());
        MaImage im = addImage(new MaImage(), otherimage.imageToLoad, x + otherimage.x * obj.getWidth() / 100, y + otherimage.y * obj.getHeight() / 100, rotation, wi, he);

        // The offsets are stored alongside the image so the object keeps positioning it
        // accordingly.
        obj.images.add(im);
        obj.shiftx.add(otherimage.x);
        obj.shifty.add(otherimage.y);
        obj.positionAccordingly = true;

        return im;
    }
}
