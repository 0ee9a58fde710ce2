/*
 * Renders one CharSequence with a single anti-aliased Paint. Each setter updates either the paint
 * or the text and then calls invalidateSelf, so an attached host redraws. The intrinsic width and
 * height come from the same paint, so bounds sized from them just fit the glyphs that draw paints.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

/**
 * One line of text as a drawable. Its intrinsic size is the measured text; draw puts the text at
 * the top left of the bounds.
 */
public class TextDrawable extends Drawable {
    private final Context context;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Never null, because setText maps null to an empty string, so measureText and drawText always
     * get a valid range.
     */
    private CharSequence text = "";

    public TextDrawable(Context context) {
        this.context = context;
        paint.setTextAlign(Paint.Align.LEFT);
    }

    public void setText(CharSequence text) {
        this.text = text == null ? "" : text;
        invalidateSelf();
    }

    /**
     * Size in the given TypedValue unit (0 = px).
     */
    public void setTextSize(int unit, float size) {
        // applyDimension converts the value to pixels. For example, 13 in COMPLEX_UNIT_SP with a
        // scaledDensity of 2.0 gives a 26 px paint size.
        paint.setTextSize(TypedValue.applyDimension(unit, size, context.getResources().getDisplayMetrics()));
        invalidateSelf();
    }

    public void setTextColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    @Override
    public int getIntrinsicWidth() {
        // Rounding up keeps the last partial pixel of the text inside the bounds. For example, a
        // measured 40.3 px becomes 41.
        return (int) Math.ceil(paint.measureText(text, 0, text.length()));
    }

    @Override
    public int getIntrinsicHeight() {
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Ascent is negative, above the baseline, so the height is the distance from the highest
        // to the lowest glyph extent. For example, ascent -28 and descent 7 give 35.
        return fm.descent - fm.ascent;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // The baseline is moved down by the ascent so the glyph tops sit on bounds.top. For
        // example, top 10 and ascent -28 put the baseline at y 38.
        canvas.drawText(text, 0, text.length(), bounds.left, bounds.top - paint.getFontMetricsInt().ascent, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because text leaves transparent pixels around the glyphs.
        return PixelFormat.TRANSLUCENT;
    }
}
