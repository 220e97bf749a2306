/*
 * A ViewPager that sets its reading effect as soon as it is constructed. It installs a transformer
 * that scales off-centre pages to 85%, keeps several neighbouring pages loaded offscreen, and
 * consumes touches that add a second finger.
 */
package com.jaldevo.refuelingcardrecharge.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ReaderViewPager extends ViewPager {
    /**
     * The offscreen page count that setReadEffect applies, raised to 3 if it is lower.
     */
    private int pageLimit=3;

    public ReaderViewPager(Context context) {
        this(context, null);

    }

    public ReaderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setReadEffect();
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setReadEffect() {
        // 设置page切换动画效果
        this.setPageTransformer(true, new PageTransformer() {
            private float MIN_SCALE = 0.85f;

            @Override
            public void transformPage(View view, float position) {
                // Both branches apply the same scale. Position 0.3 gives max(0.85, 0.7) = 0.85, so
                // any page off-centre by 0.15 or more sits at 85%.
                float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
                if (position > 0) {// 要跳转的在右侧
                    view.setScaleX(scaleFactor);
                    view.setScaleY(scaleFactor);
                } else {// 要跳转的在左侧
                    view.setScaleX(scaleFactor);
                    view.setScaleY(scaleFactor);
                }

            }
        });

        // 设置preLoad，至少为3
        pageLimit=pageLimit<3?3:pageLimit;


        this.setOffscreenPageLimit(pageLimit);

        // 禁用多指缩放
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the event when a further finger goes down, so the pager
                // never sees it. Every other event passes through.
                return event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN;
            }
        });
    }

    /**
     * Only stores the value, which takes effect the next time setReadEffect runs. Returns the
     * value it was given.
     */
    public int setPageLimit(int pageLimit){
        this.pageLimit=pageLimit;
        return  pageLimit;
    }

}
