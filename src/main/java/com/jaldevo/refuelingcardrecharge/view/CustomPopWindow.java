/*
 * A PopupWindow subclass that adds no members of its own.
 */
package com.jaldevo.refuelingcardrecharge.view;

import android.widget.PopupWindow;

public class CustomPopWindow extends PopupWindow {
}
