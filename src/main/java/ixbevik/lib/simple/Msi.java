/*
 * Base class for a libGDX game screen that queues textures, atlases and a font, draws a loading
 * logo and progress bar while they load, then applies them and calls the subclass hook
 * finishedLoading. Each frame, update runs delayed commands, touch handling, score sync and actor
 * updates, and render draws the background, game stage, foreground and interface stage in that
 * order. openScreen swaps two interface groups, fills the front one from an SVG and fires "end:",
 * "start:" and "loaded:" actions. Text commands go through execute, which handles url, delay,
 * multi-command, exit, screen and level forms and passes the rest to the subclass action.
 */
package ixbevik.lib.simple;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

import java.util.HashMap;

import ixbevik.hermes.Hermes;
import ixbevik.lib.MaApp;
import ixbevik.lib.MaHelper;
import ixbevik.lib.MaImage;
import ixbevik.lib.MaInText;
import ixbevik.lib.MaScreen;
import ixbevik.lib.TimeLogger;
import ixbevik.svg.MaSVGClean;

public abstract class Msi extends MaScreen {

	public static final boolean hack = false;
	public static final boolean hackSolveLevel = false;
	public static final boolean hackClear = false;
	public static final boolean logFPS = false;
	public static final boolean debug = false;

	/**
	 * Static copy of the frame number set by update, so static code can read the current frame
	 * without a screen instance.
	 */
	public static long currentFrame = 0;

	// Groups in game

	protected Array<TextureAtlas> atlases = new Array<TextureAtlas>();
	/**
	 * The two groups are swapped by preOpenScreen, so index 0 is always the interface being shown.
	 */
	public Array<Group> groups = new Array<Group>();// 0 -> current Interface, 1
													// -> another, prepared
													// Interface

	protected Array<String> atlasNames = new Array<String>();
	/**
	 * Keys are file names relative to gfx/, registered by loadTexture; each value stays null until
	 * finishLoading fetches the loaded texture.
	 */
	public HashMap<String, Texture> textures = new HashMap<String, Texture>();

	/**
	 * Stays empty until loadFont; finishLoading fetches a font only when this is non-empty.
	 */
	public String fontName = "";

	/**
	 * Starts with room for 16 images and keeps at most 200 freed images for reuse.
	 */
	public Pool<MaImage> poolOfImages = new Pool<MaImage>(16, 200) {
		@Override
		protected MaImage newObject() {
			return new MaImage();
		}
	};

	/**
	 * Static pool shared by all screens, starting with room for 16 vectors and keeping at most 100
	 * freed ones.
	 */
	public static Pool<Vector2> poolOfVectors = new Pool<Vector2>(16, 100) {
		@Override
		protected Vector2 newObject() {
			return new Vector2();
		}
	};

	public MsiState state;

	protected MsiLevelData leveldata;
	protected MaSVGClean levelloader;

	public Hermes hermes;

	/**
	 * Static queue of delayed commands shared by every screen; update runs it once per frame, and
	 * clearArrays empties it.
	 */
	public static MsiToDo todo = new MsiToDo();

	/**
	 * Frame of the first back press on the main screen; 0 means no press is pending, and
	 * preOpenScreen resets it.
	 */
	public long lastBack;

	protected Texture loadingBar;
	protected MaImage loadingBarImage;
	protected MaImage loadingLogo;

	/**
	 * Translates through hermes when it exists, otherwise returns the key unchanged.
	 */
	public String gl(String s) {

		if (hermes != null) {
			return hermes.gl(s);
		} else {
			return s;
		}

	}

	/**
	 * The two groups created here are the pair that preOpenScreen swaps; the screen logic assumes
	 * both exist.
	 */
	public Msi(MaApp app) {
		super(app);
		clearArrays();

		app.loadSounds();

		if (Hermes.isPresent()) {
			hermes = new Hermes();
			hermes.init();
		}

		groups.add(new Group());
		groups.add(new Group());

	}

	/**
	 * Acts only when round starts with "mainscreen": the first press records the frame and shows a
	 * prompt, and any later press while lastBack is non-zero exits.
	 */
	public void back() {
		// Back button pressed
		if (round.startsWith("mainscreen")) {
			if (lastBack != 0) {
				app.order("isend");
				Gdx.app.exit();
			} else {
				lastBack = frame;
				app.order(":" + app.gl("Push back again to exit."));
			}
		}
	}

	/**
	 * The null entry tells finishLoading which textures to fetch; the key has no gfx/ prefix, so
	 * getRegion finds it as name plus ".png" or ".jpg".
	 */
	public void loadTexture(String name) {
		manager.load("gfx/" + name, Texture.class);
		textures.put(name, null);
	}

	/**
	 * An atlas that is already loaded is skipped; the full path is recorded so finishLoading can
	 * fetch it.
	 */
	public void loadAtlas(String name) {
		if (manager.isLoaded("gfx/" + name))
			return;

		manager.load("gfx/" + name, TextureAtlas.class);
		atlasNames.add("gfx/" + name);
	}

	/**
	 * Removing the path from atlasNames keeps finishLoading from asking for an atlas that is no
	 * longer queued.
	 */
	public void unloadAtlas(String name) {
		if (manager.isLoaded("gfx/" + name))
			manager.unload("gfx/" + name);

		if (atlasNames.contains("gfx/" + name, false))
			atlasNames.removeValue("gfx/" + name, false);
	}

	public void loadFont(String name) {
		manager.load("fonts/" + name, BitmapFont.class);
		fontName = "fonts/" + name;
	}

	/**
	 * Linear filtering keeps the glyphs smooth when the font is scaled.
	 */
	public BitmapFont getFont(String fontName) {
		BitmapFont font = manager.get(fontName, BitmapFont.class);
		font.getRegion().getTexture()
				.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		return font;

	}

	public abstract void finishedLoading();

	public abstract void drawBackground();

	/**
	 * Blocks until every queued asset is loaded, discards the loading-screen textures and actors,
	 * and then fetches atlases, textures and the font into their fields.
	 */
	public void finishLoading() {
		if (!manager.update())
			manager.finishLoading();

		if (loading != null) {
			loading.dispose();
			loading = null;
		}

		if (loadingBar != null) {
			loadingBar.dispose();
			loadingBar = null;
		}

		// Removes the loading logo and bar actors that updateProgress added.
		stage.clear();

		// Rebuilt in the order of atlasNames, which is the order in which getRegion searches them.
		atlases.clear();

		for (String an : atlasNames) {
			atlases.add(manager.get(an, TextureAtlas.class));
		}

		for (String an : textures.keySet()) {
			textures.put(an,
					manager.get("gfx/" + an, Texture.class));
			textures.get(an).setFilter(
					Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		}

		// An empty fontName means no font was queued; font then stays null.
		if (!fontName.equals("")) {
			font = manager.get(fontName, BitmapFont.class);
			font.getRegion()
					.getTexture()
					.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		} else {
			font = null;
		}

	}

	/**
	 * Searches the atlases in order and returns the first match, then falls back to a standalone
	 * texture named name plus ".png" and then ".jpg", wrapped whole in a new region on each call;
	 * for example "bg" with no atlas entry returns all of "bg.png". Returns null if nothing
	 * matches.
	 */
	public TextureAtlas.AtlasRegion getRegion(String name) {

		TextureAtlas.AtlasRegion r;

		for (int i = 0; i < atlases.size; i++) {
			r = atlases.get(i).findRegion(name);
			if (r != null)
				return r;
		}

		if (textures.containsKey(name + ".png")) {
			Texture t = textures.get(name + ".png");
			return new TextureAtlas.AtlasRegion(t, 0, 0, t.getWidth(),
					t.getHeight());
		}

		if (textures.containsKey(name + ".jpg")) {
			Texture t = textures.get(name + ".jpg");
			return new TextureAtlas.AtlasRegion(t, 0, 0, t.getWidth(),
					t.getHeight());
		}

		return null;
	}

	/**
	 * The first call builds the loading screen when both images exist and otherwise finishes
	 * loading at once; later calls only update and draw it.
	 */
	public void updateProgress() {
		if (loading == null) {

			if (Gdx.files.internal("gfx/loading-logo.png").exists()
					&& Gdx.files.internal("gfx/loading-line.png").exists()) {
				loading = new Texture(Gdx.files.internal("gfx/loading-logo.png"));
				loading.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

				loadingBar = new Texture(Gdx.files.internal("gfx/loading-line.png"));

				loadingLogo = new MaImage(loading);
				loadingBarImage = new MaImage(loadingBar);
				float wi = loadingLogo.getWidth();
				loadingLogo.setWidth(491);
				// Keeps the aspect ratio at width 491: a 982 by 200 logo becomes 491 by 100.
				loadingLogo.setHeight(loadingLogo.getHeight()
						* (loadingLogo.getWidth() / wi));
				loadingLogo.posToXCenter();
				loadingLogo.posToYCenter();

				loadingBarImage.setY(loadingLogo.getY() - 40);
				loadingBarImage.setX(loadingLogo.getX());
				loadingBarImage.setHeight(20);

				// The bar grows with progress up to the logo width, for example 245.5 at progress
				// 0.5, and sits 40 units below the logo.
				loadingBarImage.setWidth(manager.getProgress() * 491);
				stage.addActor(loadingLogo);
				stage.addActor(loadingBarImage);
			} else {

				// Without the loading images, loading completes synchronously here and loading
				// stays null.
				finishLoading();

			}

		} else {
			loadingBarImage.setWidth(manager.getProgress() * 491);
			if (pause > 0)
				return;
			stage.draw();
		}

	}

	public void drawForeground() {

	}

	private static GlyphLayout glyphLayout;

	/**
	 * Reuses one static GlyphLayout, created on first use, so measuring does not allocate; each
	 * call overwrites the previous measurement.
	 */
	public static float getFontBoundsWidth(BitmapFont font, String text) {
		if (glyphLayout == null) {
			glyphLayout = new GlyphLayout();
		}
		glyphLayout.setText(font, text);
		return glyphLayout.width;
	}

	/** Set once finishLoading has applied the assets, whether or not a font was queued. */
	protected boolean assetsApplied = false;

	/**
	 * Nothing is drawn while paused. Until the assets are applied, loading is finished and the
	 * finishedLoading hook runs here, once.
	 */
	public void render() {
		renderClear();

		if (pause > 0)
			return;

		// While assets are still loading, only the loading screen is drawn.
		if (!manager.update()) {
			updateProgress();
			return;
		}

		// font is still null when no font was queued, so assetsApplied makes this block run only
		// once.
		if (font == null && !assetsApplied) {
			updateProgress();
			finishLoading();
			assetsApplied = true;
			finishedLoading();
		}

		TimeLogger.timeLog("beforeBackground");
		// The drawing order puts the game stage above the background and the interface stage above
		// everything else.
		drawBackground();
		TimeLogger.timeLog("afterBackground");

		if (stGame != null) {
			stGame.draw();
		}

		TimeLogger.timeLog("afterGame");
		drawForeground();
		TimeLogger.timeLog("afterForeground");

		stage.draw();

		TimeLogger.timeLog("afterInterface");

	}

	public boolean wasTouched = false;
	public boolean justUntouched = false;

	// returns the touched actor once the touch is released, otherwise null
	public Actor interfaceTouched() {

		// The press is remembered so that the release, on a later frame, can be detected.
		if (Gdx.input.justTouched()) {
			wasTouched = true;
		}

		// On release the pointer position is converted into stage coordinates in touch before
		// interfaceTouchedReact is called; justUntouched stays true for that frame only.
		if (wasTouched && !Gdx.input.isTouched()) {
			touch.set(Gdx.input.getX(), Gdx.input.getY());
			stage.screenToStageCoordinates(touch);
			wasTouched = false;
			justUntouched = true;
			return interfaceTouchedReact();
		} else {
			justUntouched = false;
		}

		if (!Gdx.input.isTouched()) {
			justTouched = false;
		}

		return null;
	}

	/**
	 * Uses the separate game stage when there is one, otherwise the interface stage.
	 */
	public Camera getLevelCamera() {
		if (stGame == null)
			return stage.getCamera();
		else
			return stGame.getCamera();
	}

	public void touch() {
		interfaceTouched();
	}

	/**
	 * Writes state.lastscore into the "_score" element if the current interface has one.
	 */
	public void updateScore() {
		if (specialElements.containsKey("_score")) {
			MaInText text = (MaInText) specialElements.get("_score");
			text.setText("" + state.lastscore);
		}
	}

	public void synchroniseScore() {

		// The text is refreshed only when state.updateScore reports a change.
		if (state.updateScore()) {
			updateScore();
		}

	}

	/**
	 * Any value above zero freezes update and render; render still clears the screen.
	 */
	public int pause = 0;

	public void update(long frame, int dropped) {
		// update frame

		if (pause > 0)
			return;

		this.frame = frame;
		currentFrame = frame;

		// Execute delayed commands
		todo.update(this);
		TimeLogger.timeLog("afterToDo");

		touch();
		TimeLogger.timeLog("afterTouch");

		synchroniseScore();

		// In the Paused status delayed commands, touch and back/menu keys still run, but no actors
		// act.
		if (state.status != MsiStatus.Paused) {

			if (stGame != null) {
				// Stages act with a fixed delta of 1 per frame, so actions advance per frame, not
				// per second.
				stGame.act(1f);
			}

			TimeLogger.timeLog("afterstGame.act");
			stage.act(1f);
			TimeLogger.timeLog("afterst.act");

			if (hermes != null)
				hermes.update();

		}

		TimeLogger.timeLog("afterHermes");
		checkBackKey();
		checkMenuKey();

	}

	/**
	 * Draws two copies of a region so that it scrolls without a gap; the offset wraps at the
	 * playable width. With width 1000 and px 100 the span is 800, so x plus shiftx of 900 wraps to
	 * 100, and the copies start at 0 and at 800 times scalerepeat.
	 */
	public void drawParalax(String tex, float x, float y, float shiftx,
			float scalesource, float scalerepeat) {
		TextureAtlas.AtlasRegion reg = getRegion(tex);
		x += shiftx;
		x = x % (MaApp.width - MaApp.px * 2);
		spriteBatch
				.draw(getRegion(tex), MaApp.px - x, y, reg.getRegionWidth()
						* scalesource, reg.getRegionHeight() * scalesource);
		spriteBatch
				.draw(getRegion(tex), MaApp.px - x
						+ (MaApp.width - MaApp.px * 2) * scalerepeat, y,
						reg.getRegionWidth() * scalesource,
						reg.getRegionHeight() * scalesource);
	}

	/**
	 * Takes y before x. With stretch, both copies fill the playable area and the first is 2 units
	 * wider, so they overlap; without it, each copy is scaled to the playable width and keeps its
	 * aspect ratio.
	 */
	public void drawParalax(String tex, float y, float x, boolean stretch) {
		TextureAtlas.AtlasRegion reg = getRegion(tex);
		if (reg == null)
			return;
		x = x % (MaApp.width - MaApp.px * 2);
		if (stretch) {
			spriteBatch.draw(getRegion(tex), MaApp.px - x, y, MaApp.width
					- MaApp.px * 2 + 2, MaApp.height - MaApp.py * 2);
			spriteBatch.draw(getRegion(tex), MaApp.px - x
					+ (MaApp.width - MaApp.px * 2), y, MaApp.width - MaApp.px
					* 2, MaApp.height - MaApp.py * 2);

		} else {
			spriteBatch.draw(getRegion(tex), MaApp.px - x, y, MaApp.width
					- MaApp.px * 2, reg.getRegionHeight() * (MaApp.width - MaApp.px * 2)
					/ reg.getRegionWidth());

			spriteBatch.draw(getRegion(tex), MaApp.px - x
					+ (MaApp.width - MaApp.px * 2), y, MaApp.width - MaApp.px
					* 2, reg.getRegionHeight() * (MaApp.width - MaApp.px * 2)
					/ reg.getRegionWidth());
		}
	}

	/**
	 * Drops every pending delayed command, so commands queued by the previous screen do not run.
	 */
	public void clearArrays() {
		todo.clear();
	}

	public static void addToDo(String name) {
		addToDo(name, null);
	}

	public static void addToDo(String name, Object element) {
		todo.add(name, element);
	}

	/**
	 * Sends "isend" to the app before the application exits.
	 */
	public void exit() {
		app.order("isend");
		Gdx.app.exit();
	}

	public void action(Actor e, String fi) {
		action(e, fi, 0);
	}

	public void action(String fi) {
		action(null, fi, 0);
	}

	/**
	 * Receives every command that execute does not handle itself.
	 */
	public abstract void action(Object e, String fi, int wait);

	/**
	 * Holds the level content; openLevel puts it beneath the interface in group 0, or into stGame
	 * when that stage exists.
	 */
	public Group grLevel = new Group();

	public Stage stGame;

	/**
	 * Hides every child of the current interface group that lies wholly inside the named zone and
	 * disables touch on it; an unknown name does nothing.
	 */
	public void hideZone(String name) {

		if (specialZones.containsKey(name)) {

			MsiBorder zone = specialZones.get(name);

			for (Actor a : curIntGroup.getChildren()) {
				if (zone.hasInsideStrict(a)) {
					a.setVisible(false);
					a.setTouchable(Touchable.disabled);
				}
			}

		}
	}

	/**
	 * The "end:" action runs before round changes, so it still names the old screen; the swap then
	 * brings the prepared group to index 0 at full opacity.
	 */
	public void preOpenScreen(String name) {
		lastBack = 0;
		clearArrays();
		action("end:" + round);
		roundprevious = round;
		round = name;
		action("start:" + round);

		groups.swap(0, 1);

		clearToFront(groups.get(0));
		clearGroup(groups.get(1));

		curIntGroup = groups.get(0);
		curIntGroup.setVisible(true);
		curIntGroup.getColor().a = 1f;
		MsiLog.log("opened", name);

	}

	public void postOpenScreen(String name) {
		// Lets the new actors act once before the "loaded:" action fires.
		stage.act(1);
		action("loaded:" + round);
	}

	public void doOpenScreen(String name) {
		loadSVGScreen("interface/" + name + ".svg", groups.get(0));

	}

	public void openScreen(String name) {
		// pre open screen
		// will swap the interface groups and prepare the current one
		preOpenScreen(name);

		// open screen
		// will fill the current group with objects
		doOpenScreen(name);

		// post open screen
		// will make last action
		postOpenScreen(name);

	}

	/**
	 * Opens the "level" screen, attaches grLevel, stores episode and number in state, and loads
	 * levels/ plus the level code from leveldata plus ".svg".
	 */
	public void openLevel(char episode, int number) {
		clearGroup(grLevel);
		openScreen("level");

		if (stGame == null) {
			groups.get(0).addActorAt(0, grLevel);
		} else {
			stGame.clear();
			stGame.addActor(grLevel);
		}

		state.level = number;
		state.episode = episode;

		action("start:loadingLevel");

		String file = leveldata.getLevelCode(episode, number) + ".svg";

		levelloader.load("levels/" + file);

		actionAfterLevelLoaded();

	}

	public void actionAfterLevelLoaded() {

	}

	/**
	 * Dispatches a command string by its form; an empty string is ignored.
	 */
	public void execute(Object e, String fi, int wait) {

		if (fi.equals("")) {
			return;
		}

		if (fi.startsWith("url|")) {
			// open url|some adress.com
			String[] f = fi.split("\\|");
			app.openUrl("http://" + f[1]);
			unTouch();

		} else if (fi.startsWith("delay:")) {
			String[] f = fi.split("\\:");
			if (f != null && f.length > 2) {
				int count = MaHelper.getInt(f[1]);
				count--;
				String s = "";
				if (count <= 0) {
					for (int i = 2; i < f.length; i++) {
						s += f[i] + ":";
					}

					s = s.substring(0, s.length() - 1);

					addToDo(s, (MaImage) e);
					return;
				} else {
					f[1] = "" + count;
					for (int i = 0; i < f.length; i++) {
						s += f[i] + ":";
					}

					s = s.substring(0, s.length() - 1);

					addToDo(s, (MaImage) e);
					return;
				}
			}

		} else if (fi.contains(";")) {
			// if a command contain ; they should be executed separately
			String[] f = fi.split("\\;");

			// execute them separately
			for (int i = 0; i < f.length; i++)
				execute(e, f[i], wait);
			return;
		} else if (fi.equals("exit")) {
			// exit
			exit();

		} else if (fi.startsWith("screen-")) {
			// screen command - if it starts with screen
			String[] f = fi.split("\\-");

			if (f != null && f.length > 1 && f[0].equals("screen")) {
				// if first is "screen" open screen
				openScreen(f[1]);
			}

		} else if (fi.startsWith("level-")) {
			// level command - if it starts with level
			String[] f = fi.split("\\-");

			if (f != null && f.length > 1 && f[0].equals("level")) {
				// if first is "level" open level

				// levelId like A01
				openLevel(f[1].charAt(0), getInt(f[1].substring(1)));
			}

		} else {
			// Anything not matched above goes to the subclass action.
			action(e, fi, wait);
		}
	}

	public void afterLoading(Group gr) {
		if (loadingLogo != null) {
			loadingLogo.remove();
		}
		if (loadingBarImage != null) {
			loadingBarImage.remove();
		}

		// leveldata reacts to the finished loading only when it is not paused.
		if (leveldata != null && !leveldata.paused)
			leveldata.afterLoading(this, gr);

		if (specialElements.containsKey("_fps")) {
			((MaInText) specialElements.get("_fps")).setText("");
		}

	}

	/**
	 * The origin is set to the centre so that rotation turns around the middle.
	 */
	public MaImage addImage(MaImage i, String name, float x, float y,
			float rotation, float width, float height) {

		i.setName(name);

		// The region is looked up under the actor's name and is null when getRegion finds nothing.
		i.region = getRegion(name);

		i.setX(x);
		i.setY(y);
		i.setRotation(rotation);

		i.setWidth(width);
		i.setHeight(height);

		i.setOriginX(i.getWidth() / 2);
		i.setOriginY(i.getHeight() / 2);

		i.setVisible(true);

		return i;
	}

	/**
	 * Takes the region directly and needs no screen instance, so static code can set up images
	 * with it.
	 */
	public static MaImage addImage(MaImage i, String name, TextureRegion region, float x,
			float y, float rotation, float width, float height) {

		i.setName(name);

		i.region = region;

		i.setX(x);
		i.setY(y);
		i.setRotation(rotation);

		i.setWidth(width);
		i.setHeight(height);

		i.setOriginX(i.getWidth() / 2);
		i.setOriginY(i.getHeight() / 2);

		i.setVisible(true);

		return i;
	}

	/**
	 * Empty Box2D contact callbacks for subclasses to override.
	 */
	public void newtonContactBegin(Contact contact) {

	}

	public void newtonPreSolve(Contact contact, Manifold oldManifold) {

	}

	public void newtonPostSolve(Contact contact, ContactImpulse imp) {

	}

	public void newtonContactEnd(Contact contact) {

	}

}
