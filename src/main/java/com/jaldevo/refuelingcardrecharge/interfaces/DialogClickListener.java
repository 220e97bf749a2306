/*
 * Dialog callbacks: one for the confirm action, one for dismissal.
 */
package com.jaldevo.refuelingcardrecharge.interfaces;

public interface DialogClickListener {

    void onDialogListener();
    void dialogDismiss();
}
