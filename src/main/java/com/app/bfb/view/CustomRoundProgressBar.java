package com.app.bfb.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal bar with round ends: a pale track filled from the left by progress / maxProgress
 * (the share of a flash-sale stock already sold).
 */
public class CustomRoundProgressBar extends View {

    private static final int TRACK_COLOR = Color.parseColor("#FFD9D9");
    private static final int PROGRESS_COLOR = Color.parseColor("#FF3E3E");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int maxProgress = 100;
    private int progress;

    public CustomRoundProgressBar(Context context) {
        this(context, null);
    }

    public CustomRoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        if (right <= left || bottom <= top) {
            return;
        }
        float radius = (bottom - top) / 2f;
        paint.setColor(TRACK_COLOR);
        rect.set(left, top, right, bottom);
        canvas.drawRoundRect(rect, radius, radius, paint);

        // A max of 0 (nothing on sale) counts as full, like the caller's sold-out test.
        float fraction = maxProgress <= 0 ? 1f : Math.max(0f, Math.min(1f, (float) progress / maxProgress));
        if (fraction > 0f) {
            // At least as wide as high, so a small share still shows as a round dot.
            float width = Math.max(bottom - top, (right - left) * fraction);
            paint.setColor(PROGRESS_COLOR);
            rect.set(left, top, Math.min(right, left + width), bottom);
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
    }
}
