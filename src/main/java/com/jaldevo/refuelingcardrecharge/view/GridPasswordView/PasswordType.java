/*
 * Display modes that a password view accepts through setPasswordType.
 */
package com.jaldevo.refuelingcardrecharge.view.GridPasswordView;

public enum PasswordType {
    NUMBER,
    TEXT,
    TEXTVISIBLE,
    TEXTWEB;
}
