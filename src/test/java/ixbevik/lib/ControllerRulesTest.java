/*
 * Tests controller input and controller settings in a game started by GameTestBase. The first test
 * steps the keyboard mapping frame by frame and reads button A's counter. It then checks a key
 * bound through a custom map and a mocked pad's stick. The second test loads default settings and
 * round-trips a saved setting through preferences.
 */
package ixbevik.lib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.controllers.Controller;

import org.junit.jupiter.api.Test;

class ControllerRulesTest extends GameTestBase {

	@Test
	void aKeyReadsOneOnItsFirstFrameCountsUpWhileHeldAndZeroOnRelease() {
		// The game's controller is expected to list the keyboard mapping first, and F drives its A
		// button.
		MaControllerMapping keyboard = game.controller.mappings.get(0);
		assertEquals(MaControllerType.Keyboard, keyboard.type);
		keys.add(Keys.F);
		keyboard.update(game);
		assertEquals(1, keyboard.getButton(MaControllerKey.A));
		keyboard.update(game);
		assertEquals(2, keyboard.getButton(MaControllerKey.A));
		keys.remove(Keys.F);
		// The counter reads 0 on the frame the key is released and -1 on the frames after that.
		keyboard.update(game);
		assertEquals(0, keyboard.getButton(MaControllerKey.A));
		keyboard.update(game);
		assertEquals(-1, keyboard.getButton(MaControllerKey.A));

		MaControllerCustomMap custom = new MaControllerCustomMap();
		custom.type = 1;
		custom.buttonCode = Keys.J;
		keys.add(Keys.J);
		// A custom map reads the key itself, so each check advances the count without an update
		// call.
		assertEquals(1, custom.check(game.controller));
		assertEquals(2, custom.check(game.controller));

		// a stick bound upward reads pressed when pushed up past the dead zone, released at rest
		MaControllerMapping pad = new MaControllerMapping();
		pad.controller = mock(Controller.class);
		pad.type = MaControllerType.Generic;
		pad.deadZone = 0.2f;
		// It is inserted at index 0 so that controllerNumber 0 below reaches this pad.
		game.controller.mappings.insert(0, pad);
		float[] axis = {0.9f};
		// Reading through an array lets the test change the axis value after the stub is set.
		when(pad.controller.getAxis(3)).thenAnswer(i -> axis[0]);
		MaControllerCustomMap stick = new MaControllerCustomMap();
		stick.type = 3;
		stick.buttonCode = 3;
		stick.controllerNumber = 0;
		// 0.9 lies past the 0.2 dead zone, so the stick reads 1; at 0 it reads 0.
		assertEquals(1, stick.check(game.controller));
		axis[0] = 0;
		assertEquals(0, stick.check(game.controller));
	}

	@Test
	void settingsRoundTripAndDefaultToAutoForTheFirstPlayerOnly() {
		MaControllerSetting fresh = new MaControllerSetting();
		fresh.load(0);
		// With no saved setting, slot 0 loads type -1 and slot 1 loads -2.
		assertEquals(-1, fresh.type);
		fresh.load(1);
		assertEquals(-2, fresh.type);

		MaControllerSetting setting = new MaControllerSetting();
		setting.type = 0;
		setting.create(7);
		setting.map.get(3).type = 2;
		setting.map.get(3).buttonCode = 11;
		setting.map.get(3).controllerType = MaControllerType.XBoxController;
		setting.map.get(3).direction = -1;
		setting.save(2);
		MaControllerSetting loaded = new MaControllerSetting();
		loaded.load(2);
		assertEquals(0, loaded.type);
		assertEquals(7, loaded.map.size);
		assertEquals(11, loaded.map.get(3).buttonCode);
		assertEquals(MaControllerType.XBoxController, loaded.map.get(3).controllerType);
		assertEquals(-1, loaded.map.get(3).direction);
	}
}
