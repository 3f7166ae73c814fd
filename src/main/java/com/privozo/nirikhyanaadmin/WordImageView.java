package com.privozo.nirikhyanaadmin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image button of a layout whose art is a plain placeholder shape (res/drawable/ph_*.xml): it shows
 * its contentDescription as its word on the shape. Once the code sets another image (a picked
 * photo), the word goes.
 */
public class WordImageView extends AppCompatImageView {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Drawable mPlaceholder;

    public WordImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPlaceholder = getDrawable();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getDrawable() == mPlaceholder) {
            drawWord(this, canvas, mPaint);
        }
    }

    /**
     * Draws the view's contentDescription centred, white (dark on the grey of a disabled control),
     * at 12sp or smaller to fit, on two lines when one is too wide.
     */
    static void drawWord(View view, Canvas canvas, Paint paint) {
        CharSequence word = view.getContentDescription();
        if (word == null) {
            return;
        }
        float room = view.getWidth() * 0.9f;
        float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                view.getResources().getDisplayMetrics());
        paint.setTextSize(size);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(view.isEnabled() ? Color.WHITE : 0xFF212121);
        String text = word.toString();
        String[] lines = paint.measureText(text) > room && text.contains(" ")
                ? text.split(" ", 2) : new String[]{text};
        float widest = 0;
        for (String line : lines) {
            widest = Math.max(widest, paint.measureText(line));
        }
        if (widest > room) {
            paint.setTextSize(size * room / widest);
        }
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float lineHeight = metrics.descent - metrics.ascent;
        float y = (view.getHeight() - lineHeight * lines.length) / 2 - metrics.ascent;
        for (String line : lines) {
            canvas.drawText(line, view.getWidth() / 2f, y, paint);
            y += lineHeight;
        }
    }
}
