/*
 * The two fly modes held by NeInteractData.flyType.
 */
package ixbevik.newton;

public enum NeInteractFlyType
{
	Dropping,Normal
}
