/*
 * Single-method callback that hands a string message back to the caller.
 */
package com.jaldevo.refuelingcardrecharge.interfaces;

public interface BaseCallBack {
    void  callBack(String msg);
}
