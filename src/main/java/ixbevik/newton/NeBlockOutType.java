/*
 * Release styles; RandomlyToCharacter adds a horizontal push toward the first character in
 * putoutone.
 */
package ixbevik.newton;

public enum NeBlockOutType {
    Top,
    RandomlyToCharacter
}
