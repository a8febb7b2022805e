/*
 * Mutable record of flags and counters, each starting false or zero, with no logic of its own.
 */
package ixbevik.newton;

public class NeStatData {
	public boolean wentLeft = false;
	public boolean jumped = false;
	public boolean hit1 = false;
	public boolean hit2 = false;
	public boolean hurt = false;
	public boolean monsterkilled = false;
	public int bubbles = 0;
	public int kills = 0;
	public int seen = 0;
}
