/*
 * Callbacks that MaAskDialog.react invokes for a yes or no answer, before the dialog resets.
 */
package ixbevik.lib;

public interface MaAskDialogInterface {
	public void askDialogYes();
	public void askDialogNo();
}
