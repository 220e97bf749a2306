/*
 * Callback reporting download progress as a size and a progress value.
 */
package com.jaldevo.refuelingcardrecharge.share;

public interface DownLoadListener {
    //更新进度
    public void onSizeChangedListener(int size, int progress);
}
