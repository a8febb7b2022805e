package ixbevik.newton;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import ixbevik.lib.MaApp;
import ixbevik.lib.MaController;
import ixbevik.lib.MaControllerKey;
import ixbevik.lib.MaControllerMapping;
import ixbevik.lib.MaControllerSetting;
import ixbevik.lib.MaControllerType;
import ixbevik.lib.MaImage;
import ixbevik.lib.TimeLogger;
import ixbevik.lib.simple.Msi;
import ixbevik.lib.simple.MsiStatus;

public abstract class NePlatformerGame extends Msi implements NeIActorReaction {
    public NePlatformerElements elements = new NePlatformerElements();

    public MaController controller;

    public int multiplayer = 1;
    int touchpause = 0;

    public int waitingForButton = 0, waitingForButtonPlayer = 1, waitingForButtonNr = 0;
    public int waitingForButtonCounter = 0;

    public MaControllerSetting[] players = new MaControllerSetting[4];

    @Override
    public void touch() {

        // While touchpause is positive the controller is still refreshed, so button states keep
        // advancing frame by frame, but no input is acted on until the counter reaches zero.
        if (touchpause > 0) {
            if(controller!=null) controller.fullupdate(this);
            touchpause--;
            return;
        }

        Actor interfaceActor = interfaceTouched();

        if (interfaceActor == null) {
            if (elements.gestures != null) elements.gestures.touch(this);
        }

        if (controller != null) {


            controller.fullupdate(this);


            // Outside a running level, input drives the menus. touchDefault may consume it. While
            // a binding is awaited, back() runs only when Back reads -1.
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

    
           // Character input is handled only inside a running level that has at least one
           // character, since characters.get(0) and get(i) are used unguarded below.
           if (round.equals("level") && state.status == MsiStatus.InGame && elements.characters.size > 0) {// W GRZE

            // Each of the first multiplayer players is read in turn. players[i] must be non-null
            // for all of them.
            for (int i = 0; i < multiplayer; i++) {
                boolean clicked = false; // Czy już kliknięte, żeby stał z miejsca
                // A type of -1 uses the built-in controller layout. Any other type reads the
                // player's own map, whose entries are in the order left, right, up, down, jump,
                // hit1 and an optional hit2.
                if (players[i].type == -1) {


                    if (i == 0 && multiplayer == 1) {// Single player!

						// When touchFlyReaction handles the character, walking input is skipped.
						// Clicked is still set so no idle move is sent.
						if(!touchFlyReaction(elements.characters.get(0))){


                        // Digital directions take priority over the stick. The stick counts only
                        // beyond a 0.2 dead zone, and its magnitude is passed as the strength, for
                        // example 0.6.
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
                            // Leftward axis values are negative, so they are negated to give
                            // move() a positive strength, for example -0.7 becomes 0.7.
                            elements.characters.get(0).move(NeMoveType.WalkLeft, this, -controller.getAxis(MaControllerKey.Axis1LR));
                            clicked = true;
                        }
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


                        // Button readings are treated as follows: 1 is the first frame of a press,
                        // above 1 is held, 0 is the frame of release and a negative value is idle.
                        // Each action therefore gets exactly one start, held and release event.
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

                        // Pad-driven players are skipped unless their controller index is inside
                        // the mappings list and they have a character, so a disconnected or extra
                        // player sends no moves.
                        if (
                                players[i].controllerNumber >= 0 && players[i].controllerNumber < controller.mappings.size &&
                                        controller.mappings.get(players[i].controllerNumber) != null &&
                                        i < elements.characters.size
                        ) {


                            if (controller.mappings.get(players[i].controllerNumber).type == MaControllerType.OnScreen &&
                                    !touchFlyReaction(elements.characters.get(i))
                            ) {

                                if (controller.mappings.get(players[i].controllerNumber).type != MaControllerType.OnScreen) {
                                    clicked = true;
                                }

                            } else {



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

                            if (controller.getButton(MaControllerKey.Right, players[i].controllerNumber) > 0) {
                                elements.characters.get(0).move(NeMoveType.WalkRight, this, 1);
                                clicked = true;
                            } else if (controller.getButton(MaControllerKey.Left, players[i].controllerNumber) > 0) {
                                elements.stats.wentLeft = true;
                                elements.characters.get(0).move(NeMoveType.WalkLeft, this, 1);
                                clicked = true;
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

                            if (!clicked && controller.getButton(MaControllerKey.A, players[i].controllerNumber) < 0 && controller.getButton(MaControllerKey.B, players[i].controllerNumber) < 0)
                                elements.characters.get(i).move(NeMoveType.NoButton, this, 0);
                            else if (!clicked)
                                elements.characters.get(i).move(NeMoveType.NoMove, this, 0);

                        }
                    }

                } else {// player's own key/button mapping

                    // value() returns a strength for each direction, where 0 means not pressed.
                    // check() returns a press state with the same 1, above 1, 0 and negative
                    // convention as getButton.
                    float left = players[i].map.get(0).value(controller, true);
                    float right = players[i].map.get(1).value(controller, true);
                    float up = players[i].map.get(2).value(controller, true);
                    float down = players[i].map.get(3).value(controller, true);
                    int jump = players[i].map.get(4).check(controller);
                    int hit1 = players[i].map.get(5).check(controller);
                    int hit2 = 0;
                    // Maps with only six entries have no hit2 binding, so hit2 stays 0.
                    if (players[i].map.size > 6) hit2 = players[i].map.get(6).check(controller);

                    // Unlike the built-in layout, opposite directions are not exclusive here. Left
                    // and right can both be sent in the same frame.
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
                    } else if (hit1 > 1) {
                        elements.characters.get(i).move(NeMoveType.Hit2Held, this, 0);
                    } else if (hit1 == 0) elements.characters.get(i).move(NeMoveType.UnHit2, this, 0);


                }
	
        }
        return;
        }


            // Capturing a binding. The first unused pressed button, then axis, then key across all
            // mappings is stored into the slot waitingForButtonNr of player
            // waitingForButtonPlayer, which is 1-based. Only one input is taken per touch because
            // each hit returns.
            if (round.startsWith("options") && waitingForButton == 1) {
                
                // On options4 the listening flag is cleared before the scan, so this scan is the
                // only chance to capture there.
                if (round.equals("options4")) waitingForButton = 0;
                
                for (int i = 0; i < controller.mappings.size; i++) {


                    MaControllerMapping mapping = controller.mappings.get(i);
                    if (mapping.controller != null && !mapping.keyboardBased) {
                        for (int nr = 0; nr < 254; nr++) {
                            if (mapping.controller.getButton(nr) && !controllerButtonIsInUse(i, nr)) {
                                players[waitingForButtonPlayer - 1].map.get(waitingForButtonNr).buttonCode = nr;
                                players[waitingForButtonPlayer - 1].map.get(waitingForButtonNr).controllerNumber = i;
                                players[waitingForButtonPlayer - 1].map.get(waitingForButtonNr).controllerType = mapping.type;
                                players[waitingForButtonPlayer - 1].map.get(waitingForButtonNr).direction = 1;
                                // The type codes are shared with the in-use checks below: 1 is a
                                // keyboard key, 2 is a pad button and 3 is a pad axis, with
                                // direction giving the side of the axis.
                                players[waitingForButtonPlayer - 1].map.get(waitingForButtonNr).type = 2;
                                controllerInitSetupFound();
                                return;
                            }
                        }

                        for (int nr = 0; nr < 254; nr++) {
                            if (nr != 8) {
                                // An axis counts only at full deflection (±1), so a half-pushed
                                // stick is not bound. Each side of one axis can hold a separate
                                // binding.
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
     * Each in-use check skips the slot being rebound, so pressing the input that slot already has
     * is accepted again. The key check ignores the controller number, since keys come from the
     * single Gdx keyboard.
     */
    private boolean controllerKeyInUse(int i, int nr) {

        // Only the first multiplayer entries of players are checked, so bindings held by inactive
        // players do not block a new binding.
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

    public void refreshPortraits() {

    }


    /**
     * Fields get two endless pulsing actions: a 5% vertical stretch and an alpha swing. Quicksand
     * stays more opaque (0.85–0.95) than other fields (0.45–0.55). Each half of a cycle lasts 60.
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

    float fpsAverage = 60;
    long fpsTimes = 0;

    boolean ppOn = true;

    /**
     * Keeps a running mean of the frame rate after a 100-frame warm-up. When more than 200 samples
     * have been taken, the weight resets to 10 so that recent samples count more. For example, a
     * mean of 60 with weight 10 and a new sample of 20 gives (600 + 20) / 11, about 56.4.
     */
    public void averageFPS() {

        if (frame > 100) {
            fpsAverage = (fpsAverage * fpsTimes + MaApp.lastFpsCount) / (fpsTimes + 1);
            fpsTimes++;
            if (fpsTimes > 200) {
                fpsTimes = 10;

                // The gap between 50 and 28 keeps ppOn from toggling every cycle. It is re-enabled
                // only on screens wider than 400.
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

    @Override
    public void update(long frame2, int diff) {
        // A positive pause skips this update entirely, including super.update, so nothing advances
        // while it counts down by one per call.
        if (pause > 0) {
            pause--;
            return;
        }


        TimeLogger.timeLog("beforeUpdate");
        super.update(frame2, diff);

        // While paused, elements and time stay frozen, but the binding wait below still runs.
        if (state.status != MsiStatus.Paused) {
            updateBeforeElements();
            elements.update();
            updateTime();
        }

        TimeLogger.timeLog("afterElements&Update");

        // Sampling happens only when diff is 0, so only one sample is taken per rendered frame.
        if (diff == 0) {
            averageFPS();
        }


        // A value of 1 means the options screen is listening for a new binding, which touch()
        // captures. If nothing is captured within 300 updates the wait is cancelled and the
        // current screen is reopened.
        if (waitingForButton == 1) {
            waitingForButtonCounter++;
            if (waitingForButtonCounter > 300) {
                waitingForButton = 0;
                waitingForButtonCounter = 0;
                openScreen(round);
            }
        } else if (waitingForButton > 1) {

            waitingForButtonCounter++;
            if (waitingForButtonCounter > 300) {
                waitingForButton = 0;
                waitingForButtonCounter = 0;
                openScreen(round);
                return;
            }

            boolean wait = false;
            // Any held input returns at once and leaves waitingForButton unchanged. A held button
            // therefore keeps the wait from counting down and cannot be captured as the new
            // binding.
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
                            // Axis 8 is skipped here and in the capture loop alike, so it never
                            // blocks the countdown and is never bound.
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

    @Override
    public void openLevel(char episodeLetter, int levelNumber) {
        // The current level is unloaded before the new one is loaded, so the two never coexist.
        // The title counter is cleared after loading so the new level starts from zero.
        unloadLevel();
        super.openLevel(episodeLetter, levelNumber);
        ((NeLevelLoader) levelloader).clearTitleCounter();
    }

}
