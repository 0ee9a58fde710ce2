/*
 * Draws a small icon bitmap followed by a line of text, and wraps the rest of the text onto a
 * second line below the icon when it does not fit. The constructor reads the styled attributes and
 * builds the paint. onMeasure works out the split into firstLine and secondLine and sets twoLines,
 * and onDraw reads those fields, so a measure pass must come before drawing. The layout params
 * must be MarginLayoutParams, because their margins are used as drawing offsets inside the view.
 */
package com.app.bfb.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.app.bfb.R;

import unnamed.ResourceStyles;

public class SpannableTextView extends View {
    private String text;

    private int shopType;
    private Bitmap icon;
    private int textSize;
    private int textColor;
    private Paint paint;
    float textWidth;
    private float density;

    private String firstLine;
    private String secondLine;

    private Boolean firstDraw = true;
    boolean twoLines = false;
    private Rect textBounds = new Rect();

    public SpannableTextView(Context context) {
        this(context, null);
    }

    public SpannableTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpannableTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceStyles.Styleable.SpannableTextView);
        // Attributes are read by index into the styleable array. The defaults are shop type 1,
        // text size 12 (later scaled by scaledDensity) and colour 0.
        shopType = typedArray.getInt(1, 1);
        textSize = typedArray.getInt(4, 12);
        textColor = typedArray.getColor(3, 0);
        text = typedArray.getString(2);
        if (TextUtils.isEmpty(text)) {
            text = "";
        }
        typedArray.recycle();

        // scaledDensity makes the text size follow the user's font-scale setting.
        density = getResources().getDisplayMetrics().scaledDensity;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize * density);
        paint.setColor(textColor);
        paint.setStyle(Paint.Style.FILL);
        // textWidth serves only as onMeasure's quick test for whether wrapping is needed.
        textWidth = paint.measureText(text) * getResources().getDisplayMetrics().scaledDensity;
        Resources resources = getResources();
        icon = ((BitmapDrawable) resources.getDrawable(R.mipmap.ic_little_pdd)).getBitmap();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
            // The icon is drawn at the view's left and top margins, and the text is placed
            // relative to it.
            canvas.drawBitmap(icon, layoutParams.leftMargin, layoutParams.topMargin, paint);
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            if (twoLines) {
                // 第一行
                paint.getTextBounds(firstLine, 0, firstLine.length(), textBounds);
                // Baseline y is topMargin + 3.5*density + 0.5 + half the font height. For example,
                // with density 2, topMargin 0 and a font height of 28 px, that is 7.5 + 14 = 21.5.
                // The first line starts 3*density to the right of the icon.
                canvas.drawText(firstLine, 3 * density + layoutParams.leftMargin + icon.getWidth(), 3.5f * density + .5f + layoutParams.topMargin + (fontMetrics.descent - fontMetrics.ascent) / 2, paint);
                // 第二行
                canvas.drawText(secondLine, layoutParams.leftMargin, 5 * density + .5f + layoutParams.topMargin + 10 + icon.getHeight() + (fontMetrics.descent - fontMetrics.ascent) / 2, paint);
            } else {
                // Single-line text sits 5 px further right than the first wrapped line.
                canvas.drawText(text, 3 * density + layoutParams.leftMargin + 5 + icon.getWidth(), 3.5f * density + .5f + layoutParams.topMargin + (fontMetrics.descent - fontMetrics.ascent) / 2, paint);
            }
            firstDraw = false;

    }

    private int offsetX = 0;
    private int offsetY = 0;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // 需要换行
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
        // The flag is reset on each measure, so text that fits after a resize is drawn on one line
        // again.
        twoLines = false;
        // Wrapping is needed when the text plus the icon and both side margins exceed the width
        // given by the spec.
        if (textWidth + icon.getWidth() + layoutParams.leftMargin + layoutParams.rightMargin > widthSize) {
            // 获取分界点
            int length = text.length();
            // Finds the shortest prefix whose width, plus the icon and margins, reaches the width.
            // That last character stays on the first line. If no prefix reaches it, twoLines stays
            // false.
            for (int i = 0; i < length; i++) {
                if (paint.measureText(text.substring(0, i + 1)) + icon.getWidth() + layoutParams.leftMargin + layoutParams.rightMargin >= widthSize) {
                    firstLine = text.substring(0, i + 1);
                    secondLine = text.substring(i + 1);
                    twoLines = true;
                    break;
                }
            }
        }
        // The height is fixed at 34 scaled units, rounded. For example, density 3 gives 102.5,
        // which becomes 102 px, whatever the text.
        setMeasuredDimension(widthSize, (int) (34 * density + .5f));
    }

    public void setDrawText(String text) {
        this.text = text;
        // invalidate only redraws; the two-line split for the new text is recomputed only when
        // onMeasure runs again.
        textWidth = paint.measureText(text) * getResources().getDisplayMetrics().scaledDensity;
            invalidate();
    }

    public void setShopType(int shopType) {
        this.shopType = shopType;
        icon = ((BitmapDrawable) getResources().getDrawable(R.mipmap.ic_little_pdd)).getBitmap();
        invalidate();
    }

}
