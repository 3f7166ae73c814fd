/*
 * Clips each draw of the Volley network image to a circle by setting a circular clip path on the
 * canvas around the parent's onDraw, then restoring the canvas.
 */
package com.privozo.nirikhyanaadmin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

/**
 * NetworkImageView drawn inside a circle: the largest circle centred in the view's padded area.
 * Everything outside it is left transparent.
 */
public class CircularNetworkImageView extends NetworkImageView {

    private final Path mClipPath = new Path();

    public CircularNetworkImageView(Context context) {
        super(context);
    }

    public CircularNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularNetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With a 200x100 px view and padding 10 on each side, width is 180 and height 80, so the
        // circle centres at (100, 50) with radius 40.
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // A padded area of zero or less gets no clip and draws as the parent would.
        if (width <= 0 || height <= 0) {
            super.onDraw(canvas);
            return;
        }
        mClipPath.reset();
        mClipPath.addCircle(left + width / 2f, top + height / 2f, Math.min(width, height) / 2f,
                Path.Direction.CW);
        // Restoring to the saved count drops the clip before anything else draws on this canvas.
        int saveCount = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
