/*
 * Three attachment kinds, as plain constants with no fields or behavior.
 */
package ixbevik.newton;

public enum NeAttachableType {    
    AboveHead,
    StaticSlave, 
    FullMovement;
}
