/*
 * Page transformer that scales pages linearly from full size at the centre to 70% one page away,
 * and keeps farther pages at 70%. When setAlpha is true, it also fades pages toward 50% opacity.
 */
package com.jaldevo.refuelingcardrecharge.view;

import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

public class ScaleTransformer implements ViewPager.PageTransformer {


    private static final float MIN_SCALE = 0.7f;
    private static final float MIN_ALPHA = 0.5f;

    private boolean setAlpha;

    public ScaleTransformer(boolean setAlpha) {
        this.setAlpha = setAlpha;
    }

    @Override
    public void transformPage(View page, float position) {
        // Pages beyond one page width on either side snap to the minimum scale and alpha.
        if (position < -1) {
            if (setAlpha) {
                page.setAlpha(MIN_ALPHA);
            }
            page.setScaleX(MIN_SCALE);
            page.setScaleY(MIN_SCALE);
        } else if (position <= 1) {
            float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
            float scale = 1;
            if (position < 0) {
                // Left side: position -0.5 gives 1 + 0.3 × (-0.5) = 0.85, and -1 gives 0.7. The
                // right side mirrors this.
                scale = 1 + 0.3f * position;
                Log.d("google_lenve_fb", "transformPage: scaleX:" + scale);
                page.setScaleX(scale);
                page.setScaleY(scale);
            } else {
                scale = 1 - 0.3f * position;
                page.setScaleX(scale);
                page.setScaleY(scale);
            }
            if (setAlpha) {
                // Maps scaleFactor from [0.7, 1] to alpha [0.5, 1]. At position 0.2, (0.8 - 0.7) /
                // 0.3 × 0.5 + 0.5 ≈ 0.67. From position 0.3 onward, alpha is already 0.5 while
                // scale is still above 0.7.
                page.setAlpha((scaleFactor - MIN_SCALE) / (1 - MIN_SCALE) * 0.5f + 0.5f);
            }
        } else {
            if (setAlpha) {
                page.setAlpha(MIN_ALPHA);
            }
            page.setScaleX(MIN_SCALE);
            page.setScaleY(MIN_SCALE);
        }
    }
}
