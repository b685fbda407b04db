package com.lanbetra.sleep.view;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.ImageView;

/**
 * An image drawn turned by a number of degrees about its centre (TusSpinner's arrow).
 */
public class RotateImageView extends ImageView {

    private int degree;

    public RotateImageView(Context context) {
        super(context);
    }

    public void setDegree(int degree) {
        this.degree = degree;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.rotate(degree, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        canvas.restore();
    }
}
