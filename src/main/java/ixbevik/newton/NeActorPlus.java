/*
 * NeActor that also carries a MaVariables store and a set of NeProperty flags, empty at creation.
 */
package ixbevik.newton;

import java.util.EnumSet;

import ixbevik.lib.simple.MaVariables;

public class NeActorPlus extends NeActor {
	
	public MaVariables variables = new MaVariables();
	
	public EnumSet<NeProperty> properties = EnumSet.noneOf(NeProperty.class);
	
}
