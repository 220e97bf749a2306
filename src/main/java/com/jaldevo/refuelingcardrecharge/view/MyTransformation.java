/*
 * Page transformer for a ViewPager that shrinks pages as they leave the centre, down to 85% of
 * full size. The scale is 1 minus the page's distance from the centre, floored at MIN_SCALE.
 */
package com.jaldevo.refuelingcardrecharge.view;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 *     desc   :主界面 viewpager 滑动出现的缩放效果
 *
 */
public class MyTransformation implements ViewPager.PageTransformer {

    // 最大旋转角度
    private static final float MAX_ROTATE = 30;
    // 最小透明度
    private static final float MIN_ALPHA = 0.5f;
    // 最小缩放
    private static final float MIN_SCALE = 0.85f;
    @Override
    public void transformPage(View page, float position) {
        //缩小X轴  X轴位置改变
        float pageWidth = page.getWidth() / 2;
        //缩小Y轴
        float pageHeight = page.getHeight() / 2;
        //缩放倍数
        float float_scale = Math.max(MIN_SCALE, 1 - Math.abs(position));

        // Pages more than one page width to the left keep whatever scale they last had.
        if (position < -1) {  ////用户跳转的page左边超出一屏
        } else if (position < 0) {  //即将向右移出一屏
            // At position -0.1 the scale is max(0.85, 0.9) = 0.9. At -0.5 it is held at 0.85.
            page.setScaleX(float_scale);
            page.setScaleY(float_scale);
        } else if (position >= 0 && position < 1) {  //即将向左移入一屏
            page.setScaleX(float_scale);
            page.setScaleY(float_scale);
        } else if (position >= 1) {  //两个page直接切换  position >= 1

            page.setScaleX(float_scale);
            page.setScaleY(float_scale);
        }
    }
}
