package ixbevik.cassy;

import com.badlogic.gdx.Gdx;

import ixbevik.lib.MaApp;
import ixbevik.lib.MaImage;
import ixbevik.lib.simple.MsiLevelData;
import ixbevik.lib.simple.MsiState;
import ixbevik.newton.NeActor;
import ixbevik.newton.NeCharacter;
import ixbevik.newton.NeCoin;
import ixbevik.newton.NeElementType;
import ixbevik.newton.NeLevelLoader;
import ixbevik.newton.NeMotion;
import ixbevik.newton.NePlatformerGame;
import ixbevik.newton.NeProjectile;
import ixbevik.newton.NeSoundType;

/**
 * The game screen: creates the game's state, level data and level loader, loads the art, applies
 * the worlds' settings, opens the main screen and reacts to what the characters do.
 */
public class CassyGame extends NePlatformerGame {

	/** The level HUD's boss health bar (the "_bossbar" element), shown only in a level with a boss. */
	public MaImage bossbar;

	public CassyGame(MaApp app) {
		super(app);
		state = new MsiState() {};
		leveldata = new MsiLevelData();
		// The save slot comes from the "slot" preference; it is the empty string when none has
		// been stored.
		leveldata.gamecode = Gdx.app.getPreferences(MaApp.prefix + "pref").getString("slot", "");
		leveldata.addLevelType('l', "Level", "Level");
		levelloader = new NeLevelLoader(this) {};

		loadAtlas("interface.atlas");
		loadFont("font.fnt");
		loadTexture("back0.png");
	}

	/** Runs again on every unloadLevel; each world writes its own keys into the shared settings. */
	@Override
	public void setup() {
		CassyCommonSetup.setup(settings);
		CassyCandylandSetup.setup(settings);
		CassyDesertSetup.setup(settings);
		CassyTowerSetup.setup(settings);
		// every level starts counting its caterpillar bosses from the first health slot
		CassyBossCater.count = 0;
		settings.toggleOn = "toggleon";
		settings.toggleOff = "toggleoff";
		settings.controllerSelected = "selected";
		settings.controllerSelectedOn = "keyselected";
		// a "bubble" picked up in a level lets the character cast bubbles (the projectile command)
		settings.collectablesActions.put("bubble", "projectile:bubble");
	}

	@Override
	public void setupCharacter(String key, NeCharacter character, int player) {
	}

	/** "projectile:NAME" makes the character shoot the region NAME instead of hitting. */
	@Override
	public void setCharacterProjectile(String key, NeCharacter character) {
		// doHit reads this region name back when the character shoots.
		character.variables.put("projectile", key);
		character.idata.shoots = true;
		character.idata.hits = false;
	}

	@Override
	public void finishedLoading() {
		// The level regions are set before the main screen opens.
		leveldata.setLevelRegions(getRegion("reddot"), getRegion("greendot"), getRegion("level3"), getRegion("level2"),
				getRegion("level1"), getRegion("level0"), getRegion("levelunlocked"), getRegion("levellocked"));
		openScreen("mainscreen");
	}

	@Override
	public void actionAfterLevelLoaded() {
		// The HUD element is looked up again after every level load, because each level builds its
		// own HUD.
		bossbar = (MaImage) getSpecial("_bossbar");
		boolean boss = false;
		// One boss motion anywhere in the level is enough to show the bar.
		for (NeMotion motion : elements.motions) if (motion instanceof NeMotionBoss) boss = true;
		// A HUD without the "_bossbar" element leaves bossbar null; every user of it checks for
		// that.
		if (bossbar != null) bossbar.setVisible(boss);
		// The bar's visibility is decided before the base class finishes the level start.
		super.actionAfterLevelLoaded();
	}

	@Override
	public void action(Object target, String command, int wait) {
		if (command.equals("selectlevel")) {
			openScreen("selectlevel");
		} else if (command.equals("level:finished")) {
			levelFinished((NeCharacter) target);
		} else if (command.equals("worm:start")) {
			// Only worms still waiting (phase -1) are started, so repeating the command leaves a
			// running worm alone.
			for (NeMotion motion : elements.motions)
				if (motion instanceof CassyBossWorm && ((CassyBossWorm) motion).phase == -1) ((CassyBossWorm) motion).phase = 0;
		} else if (command.equals("attached:runningAnimal")) {
			playSound(NeSoundType.CharacterLands, target);
		} else {
			super.action(target, command, wait);
		}
	}

	/**
	 * Saves the level's stars (one for finishing, one for never being hurt, one for every coin)
	 * when they beat the stored ones, and the finishing character's score as the highscore.
	 */
	void levelFinished(NeCharacter character) {
		// Three stars at most. For example, finishing unhurt with one coin left gives 1 + 1 + 0 =
		// 2.
		int stars = 1;
		if (!elements.stats.hurt) stars++;
		boolean allCoins = true;
		// A coin that still holds its nucleus counts as not taken.
		for (NeCoin coin : elements.coins) if (coin.nucleus != null) allCoins = false;
		if (allCoins) stars++;
		// Equal or fewer stars keep the stored status, so replaying never lowers it.
		if (stars > leveldata.loadLevelStatus(state.episode, state.level))
			leveldata.saveLevelStatus(state.episode, state.level, stars);
		// The highscore call runs on every finish, not only when the stars improve.
		leveldata.saveLevelHighscore(state.level, state.episode, character.score);
	}

	@Override
	public void playSound(NeSoundType soundType, Object helper) {
		// The file name is the lower-cased enum name, e.g. CharacterLands plays
		// "characterlands.wav". The helper is not used.
		MaApp.playSound(soundType.name().toLowerCase() + ".wav");
	}

	/** A shooting character sends its projectile ahead of it, as a monster's motion does. */
	@Override
	public void doHit(NeActor an, int dir) {
		playSound(NeSoundType.Hit, an);
		// A character without shoots, or a non-character actor, only plays the hit sound.
		if (an.idata.shoots && an instanceof NeCharacter) {
			String projectile = (String) ((NeCharacter) an).variables.get("projectile");
			NeProjectile p = createProjectile(projectile, an, 40, 32, 10, 0, 140, NeElementType.CharacterProjectile, 60, 40, 0, true, 1,
					elements.characters.indexOf((NeCharacter) an, true));
			// Force is set before init, and the projectile joins both the stage group and
			// elements.projectiles, so it is drawn and handled like the other projectiles.
			p.force = 1;
			p.init();
			grLevel.addActor(p);
			elements.projectiles.add(p);
		}
	}

	@Override
	public void doHit2(NeActor an, int dir) {
		playSound(NeSoundType.Hit, an);
	}

	@Override
	public void doHitHeld(NeActor an, int dir) {
		playSound(NeSoundType.HitAccumulated, an);
	}

	@Override
	public void doJump(NeActor an) {
		playSound(NeSoundType.Jump1, an);
	}

	/** dir counts the walking frames: a step sounds every 20 of them. */
	@Override
	public void doWalk(NeActor an, int dir) {
		if (dir % 20 == 0) playSound(NeSoundType.Walk, an);
	}

	@Override
	public void doStand(NeActor an) {
	}

	@Override
	public void doFloat(NeActor an) {
		playSound(NeSoundType.Whoosh, an);
	}
}
