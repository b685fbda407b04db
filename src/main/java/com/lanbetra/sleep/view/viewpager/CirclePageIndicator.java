/*
 * Takes the pager's only listener slot itself, so anyone wanting page events must register through
 * this view's setOnPageChangeListener instead of on the pager. setViewPager must be called first;
 * until then, or while the pager has no adapter, nothing is drawn. currentPage comes from the
 * initial position and then from onPageSelected, and each change redraws.
 */
package com.lanbetra.sleep.view.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * One dot per page of a ViewPager, the current page's dot white and the others grey. It listens to
 * the pager itself and hands the page events on to the listener given to it.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int currentPage;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager view, int initialPosition) {
        viewPager = view;
        // This single-listener setter replaces any listener set on the pager before.
        viewPager.setOnPageChangeListener(this);
        viewPager.setCurrentItem(initialPosition);
        // Set after setCurrentItem, so currentPage matches the initial position even if no
        // selection event fires.
        currentPage = initialPosition;
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        // Dots are a third of the height across and spaced four radii centre to centre. Height 30,
        // width 200 and 3 pages give radius 5, gap 20, and dots at x 80, 100 and 120, centred.
        // With 0 pages the loop draws nothing.
        float radius = getHeight() / 6f;
        float gap = radius * 4;
        float x = (getWidth() - gap * (count - 1)) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == currentPage ? Color.WHITE : Color.GRAY);
            canvas.drawCircle(x + gap * i, getHeight() / 2f, radius, paint);
        }
    }
}
