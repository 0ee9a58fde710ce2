package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.text.style.ImageSpan;

/**
 * An image drawn over its placeholder character, centred vertically on the text line, followed by
 * extraPx of space before the next character.
 */
public class CenteredImageSpan extends ImageSpan {
    private final int extraPx;

    public CenteredImageSpan(Context context, @DrawableRes int resId, int verticalAlignment, int extraPx) {
        super(context, resId, verticalAlignment);
        this.extraPx = extraPx;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Rect rect = getDrawable().getBounds();
        if (fm != null) {
            // A taller image widens the line evenly above and below the text centre.
            Paint.FontMetricsInt font = paint.getFontMetricsInt();
            int centre = (font.ascent + font.descent) / 2;
            int half = rect.height() / 2;
            fm.ascent = Math.min(font.ascent, centre - half);
            fm.descent = Math.max(font.descent, centre + half);
            fm.top = Math.min(font.top, fm.ascent);
            fm.bottom = Math.max(font.bottom, fm.descent);
        }
        return rect.right + extraPx;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt font = paint.getFontMetricsInt();
        int transY = y + (font.ascent + font.descent) / 2 - drawable.getBounds().height() / 2;
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
