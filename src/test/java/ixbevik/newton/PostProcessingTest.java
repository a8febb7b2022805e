/*
 * Tests the "pp:" commands of NePlatformerGame on an open level. Each row of LOOKS sets a look and
 * is checked against the NePostProcessing constant it should set, the effect chain it should build
 * and its background-only flag. Two further tests check that a level's own onload look is reset
 * when the level is left, and that a low mean frame rate switches post-processing off.
 */
package ixbevik.newton;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.sybetra.postprocessing.PostProcessorEffect;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import ixbevik.lib.GameTestBase;
import ixbevik.lib.MaApp;

class PostProcessingTest extends GameTestBase {

	/**
	 * Each row holds the command, the NePostProcessing constant it should set, and the simple
	 * class names expected in pp.effects, in order and separated by spaces; for example "pp:crt"
	 * gives Curvature, Vignette and CrtMonitor.
	 */
	static final String[][] LOOKS = {
		{"pp:pixelating:low", "PixelingLow", "Pixelator"},
		{"pp:colorize:gameboy", "ColorizeGameboy", "Colorize"},
		{"pp:pixelating:normal", "PixelingNormal", "Pixelator"},
		{"pp:pixelating:saturated", "PixelingSaturated", "Pixelator"},
		{"pp:pixelating:high", "PixelingHigh", "Pixelator"},
		{"pp:bloom", "Bloom", "Bloom"},
		{"pp:smallbloom", "BloomSmall", "Bloom"},
		{"pp:greyscale", "Greyscale", "Bloom"},
		{"pp:bloomgreyscale", "BloomGreyscale", "Bloom"},
		{"pp:oversaturated", "Oversaturated", "Bloom"},
		{"pp:overblown", "Overblown", "Bloom"},
		{"pp:lowsaturated", "Lowsaturated", "Bloom"},
		{"pp:oldtime", "OldTime", "Vignette"},
		{"pp:underwater", "Underwater", "Vignette"},
		{"pp:shine", "Shine", "Bloom"},
		{"pp:fire", "Fire", "Bloom"},
		{"pp:bloombackground", "BloomBackground", "Bloom"},
		{"pp:blurbackground", "BlurBackground", "Bloom"},
		{"pp:greyscalebackground", "GreyscaleBackground", "Bloom"},
		{"pp:bloomgreyscalebackground", "BloomGreyscaleBackground", "Bloom"},
		{"pp:crt", "CRT", "Curvature Vignette CrtMonitor"},
		{"pp:vignette", "Vignette", "Vignette"},
		{"pp:curved", "Curved", "Curvature"},
	};

	/**
	 * Goes through the level selection screen, and F activates the level button that was tapped.
	 */
	void openLevel(String click) {
		tap(button("screen-selectlevel"));
		tap(button(click));
		press(Keys.F, 2);
	}

	String effects() {
		List<String> names = new ArrayList<String>();
		// The chain is read from pp of NePlatformerGame and joined in chain order, so both the
		// order and the count of effects must match the row.
		for (PostProcessorEffect e : ((NePlatformerGame) game).pp.effects) names.add(e.getClass().getSimpleName());
		return String.join(" ", names);
	}

	@Test
	void everyLookIsSetBuildsItsEffectsAndTheLevelKeepsDrawing() {
		openLevel("level-l1");
		for (String[] look : LOOKS) {
			game.execute(null, look[0]);
			assertEquals(NePostProcessing.valueOf(look[1]), game.postprocessing, look[0]);
			assertEquals(look[2], effects(), look[0]);
			// Only looks whose name ends in "Background" set ppOnlyBack; every other look must
			// clear it.
			assertEquals(look[1].endsWith("Background"), game.ppOnlyBack, look[0]);
			// After two drawn frames the look must still be set, so drawing does not reset it.
			frames(2);
			assertEquals(NePostProcessing.valueOf(look[1]), game.postprocessing, look[0]);
		}
	}

	@Test
	void aLevelOnloadLookLastsUntilTheLevelIsLeft() {
		Gdx.app.getPreferences("caprogress").putInteger("l2", -1).flush();
		openLevel("level-l2");
		frames(3);
		assertEquals(NePostProcessing.OldTime, game.postprocessing);
		assertEquals("Vignette", effects());
		game.execute(null, "selectlevel");
		assertEquals("selectlevel", game.round);
		// Leaving for the select screen resets the look to None.
		assertEquals(NePostProcessing.None, game.postprocessing);
	}

	@Test
	void aLowFrameRateSwitchesTheLookOff() {
		openLevel("level-l1");
		game.execute(null, "pp:bloom");
		// the mean frame rate is taken from the 100th frame on
		frames(110);
		// it is judged every 191 samples at most, the last 10 kept: the second judgement sees 10 fps
		MaApp.lastFpsCount = 10;
		// 400 calls are more than enough for two judgements of at most 191 samples each (382
		// calls).
		for (int i = 0; i < 400; i++) game.averageFPS();
		// ppOn is already false here, but the look itself only reads None after the next frame.
		assertFalse(((NePlatformerGame) game).ppOn);
		frames(1);
		assertEquals(NePostProcessing.None, game.postprocessing);
		// Once switched off, a later "pp:bloom" leaves the look at None.
		game.execute(null, "pp:bloom");
		assertEquals(NePostProcessing.None, game.postprocessing);
	}
}
