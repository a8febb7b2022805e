/*
 * Enumerates the kinds of value a field can hold, including a button kind.
 */
package ixbevik.lib;

public enum MaFieldType {
    Boolean,Int,String,Float, Button
}
