/*
 * Logical controls a binding can target. The trailing comments give each ordinal, and Down is 23.
 */
package ixbevik.lib;

public enum MaControllerKey {
	Select,			//0
	Exit,			//1
	Menu,			//2
	Back,			//3
	Y,				//4
	X,				//5
	B,				//6
	A,				//7
	TriggerL1,		//8
	TriggerL2,		//9
	TriggerR1,		//10
	TriggerR2,		//11
	Stick1,			//12
	Stick2,			//13
	Axis1LR,		//14
	Axis2LR,		//15
	Axis1UD,		//16
	Axis2UD,		//17
	AxisDpadLR,		//18
	AxisDpadUD,		//19
	Left,			//20
	Right,			//21
	Up,				//22
	Down,	
}
