/*
 * Lists the phases a game passes through, from not started to finished or paused.
 */
package ixbevik.lib.simple;

/** Basic status-of-the-game enumerator
 */

public enum MsiStatus {
	NotStarted, NotStartedWaiting, InGame, FinishedSuccess, FinishedFailure, Paused
}
