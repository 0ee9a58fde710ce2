/*
 * Draws the view's image as a circle whose diameter is the shorter side of the padded area,
 * centred in it, with the bitmap scaled so its shorter side fills the circle. getBitmap supplies
 * onDraw with a bitmap. A BitmapDrawable's own bitmap is used as is. Any other drawable is
 * rendered once into renderedBitmap and reused while that same drawable object is shown. onDraw
 * then maps the bitmap through shaderMatrix into a shader and paints one circle with it.
 */
package com.app.bfb.view.img;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * ImageView that shows its image centre-cropped into a circle (avatars).
 */
public class CircleImageView extends AppCompatImageView {

    /**
     * Its shader is replaced on each onDraw, so it always paints the bitmap current at that draw.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix shaderMatrix = new Matrix();
    // A drawable that is not a bitmap is drawn into one once, for as long as it is shown.
    private Drawable renderedDrawable;
    private Bitmap renderedBitmap;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The bitmap shown now, or null when there is no image.
     */
    public Bitmap getBitmap() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // The cache is matched by object identity, so a drawable that changes its content while
        // staying the same object keeps showing its first rendering.
        if (drawable == renderedDrawable) {
            return renderedBitmap;
        }
        // A drawable with no intrinsic size, such as a ColorDrawable that reports -1, is rendered
        // at the view's size; before layout that size is 0, so null is returned and nothing is
        // drawn.
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth();
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight();
        if (w <= 0 || h <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        renderedDrawable = drawable;
        renderedBitmap = bitmap;
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap bitmap = getBitmap();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (bitmap == null || width <= 0 || height <= 0) {
            return;
        }
        float diameter = Math.min(width, height);
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        // Centre crop: the shorter side of the bitmap fills the circle.
        float scale = diameter / Math.min(bitmap.getWidth(), bitmap.getHeight());
        // Example: a 200x100 view with no padding and a 400x300 bitmap gives diameter 100 and
        // scale 100/300 = 0.333, so the bitmap becomes 133.3x100. The translate is (100 - 66.7, 50
        // - 50) = (33.3, 0), which centres it on (100, 50), inside the radius-50 circle.
        shaderMatrix.setScale(scale, scale);
        shaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(shaderMatrix);
        paint.setShader(shader);
        canvas.drawCircle(cx, cy, diameter / 2f, paint);
    }
}
