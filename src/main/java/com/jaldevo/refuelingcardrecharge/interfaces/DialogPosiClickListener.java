/*
 * Callback reporting which dialog choice was clicked, by its index.
 */
package com.jaldevo.refuelingcardrecharge.interfaces;

public interface DialogPosiClickListener {
	public void onDialogClick(int index);
}
