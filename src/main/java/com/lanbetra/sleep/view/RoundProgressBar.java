/*
 * Keeps one clamped progress value that setProgress writes and onDraw reads. Because setProgress
 * uses postInvalidate, it can be called off the UI thread. Each draw sizes the ring from the
 * view's smaller side.
 */
package com.lanbetra.sleep.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A download's progress, 0 to 100, drawn as a ring: a grey track and a green arc from the top.
 */
public class RoundProgressBar extends View {

    private static final int MAX = 100;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public synchronized void setProgress(int progress) {
        // Out-of-range values are clamped, so 130 draws as 100 and -5 as 0.
        this.progress = Math.max(0, Math.min(MAX, progress));
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is a twelfth of the smaller side, at least 2 px. The full stroke is taken off
        // the radius, so the ring stays inside the view: a 48 px view gets stroke 4 and radius 20,
        // with the outer edge at 22 of the 24 available.
        float stroke = Math.max(2, Math.min(getWidth(), getHeight()) / 12f);
        float radius = Math.min(getWidth(), getHeight()) / 2f - stroke;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.GRAY);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(Color.rgb(0x43, 0xA0, 0x47));
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // Starting at -90 puts the arc's start at the top, and it sweeps clockwise: progress 25
        // sweeps 90 degrees.
        canvas.drawArc(oval, -90, 360f * progress / MAX, false, paint);
    }
}
