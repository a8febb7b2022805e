/*
 * Names four helper kinds: a plain image and three tile variants.
 */
package ixbevik.newton;

public enum NeHelperType
{
	Image,Tile,TileDeep,TileDeepHorizontal
}
