/*
 * Block kinds; NeBlock gives DownHead kinds legs and makes the three timer kinds pulse released
 * items before removal.
 */
package ixbevik.newton;

public enum NeBlockType {
    DownHead,DownHeadHitable,
    Hitable,HitableTransparent,
    JumpOn,JumpOnHitable,
    Touchable, TouchableTransparent,
    TouchableTransparentTimerShort,TouchableTransparentTimerMedium,TouchableTransparentTimerLong
}
