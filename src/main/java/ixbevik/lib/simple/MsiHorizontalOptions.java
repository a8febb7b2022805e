/*
 * Drives an options panel built from named actors in the screen's specialElements map: action()
 * maps command strings to music or sound changes, back navigation, or showing and hiding the
 * panel. Showing and hiding animate the "_optionsback" background and five buttons with scene2d
 * actions, while refresh() leaves one button of each on/off pair visible according to MaApp's
 * flags. The panel methods other than refresh and the per-button helpers return early when
 * "_optionsback" is absent, so screens without the panel can still call them.
 */
package ixbevik.lib.simple;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import ixbevik.lib.MaApp;
import ixbevik.lib.MaScreen;

public class MsiHorizontalOptions {

	
	MaScreen game;
	
	public MsiHorizontalOptions(MaScreen ma) {
		game = ma;
	}
	

	
	/**
	 * Unknown strings match no branch and do nothing. Each music or sound change calls refresh()
	 * so the on/off buttons match the new flag.
	 */
	public void action(String fi) {
		
		if (fi.equals("opt-toggle")) {
			toggleOptions();
		}else if (fi.equals("opt-musicon")) {
			game.setMusic(true);
			refresh();
		}else if (fi.equals("opt-musicoff")) {
			game.setMusic(false);
			refresh();
		}else if (fi.equals("opt-soundon")) {
			game.setSound(true);
			refresh();
		}else if (fi.equals("opt-soundoff")) {
			game.setSound(false);
			refresh();
		}else if (fi.equals("opt-back")) {
			// On the "mainscreen" round back() runs once before the panel toggles and again after
			// it; on other rounds it runs only after.
			if (game.round.equals("mainscreen")) game.back();
			toggleOptions();
			game.back();
		}
	}



	/**
	 * Hides at once, with no animation, by zeroing alpha; refresh() then sets visibility of the
	 * on/off pairs, which stay transparent until showOptions fades them in.
	 */
	public void quickhide(){
		if (!game.specialElements.containsKey("_optionsback")) return;
		game.specialElements.get("_optionsback").setVisible(false);
		game.specialElements.get("_optionsback").getColor().a = 0;
		game.specialElements.get("_optionmusic").getColor().a = 0;
		game.specialElements.get("_optionsound").getColor().a = 0;
		game.specialElements.get("_optionsoundoff").getColor().a = 0;
		game.specialElements.get("_optionmusicoff").getColor().a = 0;
		game.specialElements.get("_optionexit").getColor().a = 0;
		refresh();
	}



	public void refresh() {
		game.specialElements.get("_optionmusic").setVisible(MaApp.isMusicOn);
		game.specialElements.get("_optionmusicoff").setVisible(!MaApp.isMusicOn);
		game.specialElements.get("_optionsound").setVisible(MaApp.isSoundOn);
		game.specialElements.get("_optionsoundoff").setVisible(!MaApp.isSoundOn);
	}



	public void toggleOptions() {
		if (!game.specialElements.containsKey("_optionsback")) return;
		game.specialElements.get("_showoptions").addAction(Actions.alpha(1,15));
		// Advancing the background's actions by 100 lets a running show or hide sequence reach its
		// end, so isVisible() reflects the finished state before the direction is chosen.
		game.specialElements.get("_optionsback").act(100);
		if (game.specialElements.get("_optionsback").isVisible()) {
			hideOptions();
		} else {
			showOptions();
		}
		
	}
	
	
	public void hideOptions() {
		if (!game.specialElements.containsKey("_optionsback")) return;
		game.specialElements.get("_optionsback").setOriginX(0);
		// Origin x 0 makes the background shrink toward its left edge to 20% width over 15 units,
		// turn invisible, then regain full scale while hidden, ready for the next show; the alpha
		// fade runs alongside.
		game.specialElements.get("_optionsback").addAction(Actions.sequence(Actions.scaleTo(0.2f, 1, 15),Actions.visible(false),Actions.scaleTo(1, 1, 15)));
		game.specialElements.get("_optionsback").addAction(Actions.sequence(Actions.alpha(0, 15)));
		hideOptionsButton("_optionsound");
		hideOptionsButton("_optionmusic");
		hideOptionsButton("_optionsoundoff");
		hideOptionsButton("_optionmusicoff");
		hideOptionsButton("_optionexit");
	}



	public void hideOptionsButton(String string) {
		game.specialElements.get(string).addAction(Actions.sequence(Actions.alpha(0, 15)));
	}

	public void showOptionsButton(String string) {
		game.specialElements.get(string).addAction(Actions.sequence(Actions.alpha(1, 15)));
	}

	public void showOptions() {
		if (!game.specialElements.containsKey("_optionsback")) return;
		game.specialElements.get("_optionsback").setOriginX(0);
		// scaleTo without a duration snaps to 20% width at once, before growing back to full width
		// over 15 units.
		game.specialElements.get("_optionsback").addAction(Actions.sequence(Actions.scaleTo(0.2f, 1),Actions.visible(true), Actions.scaleTo(1, 1, 15)));
		game.specialElements.get("_optionsback").addAction(Actions.sequence(Actions.alpha(1, 15)));
		showOptionsButton("_optionsound");
		showOptionsButton("_optionmusic");
		showOptionsButton("_optionsoundoff");
		showOptionsButton("_optionmusicoff");
		showOptionsButton("_optionexit");
	}



}
