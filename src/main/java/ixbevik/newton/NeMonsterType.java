/*
 * Enum of monster kinds; its constants carry no data or behaviour.
 */
package ixbevik.newton;

public enum NeMonsterType {
	Static,Dynamic,Kinematic,Hidable, HidableAndRollable,Ghost, 
	Normal,Flying,NormalStatic,Pendulum,Mallet,Knife,KnifeStatic,
}
