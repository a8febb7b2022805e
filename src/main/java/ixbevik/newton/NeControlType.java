/*
 * Three control modes, declared as plain constants without behaviour.
 */
package ixbevik.newton;

public enum NeControlType {
	Joystick,
	Automove,
	AutomoveWithDropping
}
