/*
 * Stand-in for UltraViewPager (com.tmall.ultraviewpager): the served build takes pre-AndroidX
 * support types. Only the members this app calls, over an AndroidX ViewPager that pages
 * vertically.
 */
package com.tmall.ultraviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class UltraViewPager extends RelativeLayout {

    public enum ScrollMode {
        VERTICAL
    }

    private final InnerViewPager viewPager;

    public UltraViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new InnerViewPager(context);
        // A FragmentPagerAdapter tags its fragments with the pager's id.
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setScrollMode(ScrollMode scrollMode) {
        viewPager.vertical = scrollMode == ScrollMode.VERTICAL;
        viewPager.setPageTransformer(false, (page, position) -> {
            // Undo the horizontal slide and move the page along the vertical axis instead.
            page.setTranslationX(page.getWidth() * -position);
            page.setTranslationY(page.getHeight() * position);
        });
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        viewPager.addOnPageChangeListener(listener);
    }

    public void setAdapter(PagerAdapter adapter) {
        viewPager.setAdapter(adapter);
    }

    public void setCurrentItem(int item) {
        viewPager.setCurrentItem(item);
    }

    private static class InnerViewPager extends ViewPager {
        private boolean vertical;

        InnerViewPager(Context context) {
            super(context);
        }

        /** In vertical mode a vertical drag is handed to the pager as a horizontal one. */
        private MotionEvent swapXY(MotionEvent event) {
            if (vertical) {
                float width = getWidth();
                float height = getHeight();
                event.setLocation(event.getY() / height * width, event.getX() / width * height);
            }
            return event;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            boolean intercepted = super.onInterceptTouchEvent(swapXY(event));
            swapXY(event);
            return intercepted;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return super.onTouchEvent(swapXY(event));
        }
    }
}
