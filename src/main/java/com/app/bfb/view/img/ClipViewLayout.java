/*
 * Lets the user crop an avatar. An ImageView drawn through `matrix` sits under a FrameOverlay, and
 * both fill the layout. setImageSrc decodes the uri, sampled down and turned upright. fitImage
 * scales the bitmap so it just covers `frame` and centres it; it runs at once, or at the next
 * layout when the frame is not known yet. Pinches go through scaleDetector and drags follow the
 * fingers' centroid. Every change ends in applyMatrix, which shifts the image back over the frame.
 * clip replays the same matrix into a bitmap the size of the frame.
 */
package com.app.bfb.view.img;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Avatar cropping: an image that can be dragged and pinch-zoomed under a fixed square frame
 * (marked as a circle, the rest dimmed). The image always covers the frame; clip() returns the
 * part inside it.
 */
public class ClipViewLayout extends FrameLayout {

    private static final String TAG = "ClipViewLayout";
    // The frame is this share of the width, centred.
    private static final float FRAME_RATIO = 0.8f;
    /**
     * The cap is relative to the fit scale, so the image can zoom to at most four times minScale.
     */
    private static final float MAX_ZOOM = 4f;

    private final ImageView imageView;
    private final Matrix matrix = new Matrix();
    private final RectF frame = new RectF();
    private final ScaleGestureDetector scaleDetector;
    private Bitmap bitmap;
    /**
     * Scale at which the bitmap exactly covers the frame on its tighter axis; set by fitImage and
     * used as the lower limit for pinching.
     */
    private float minScale;
    /**
     * Set when a bitmap arrives before the frame can be computed; onLayout fits the image while it
     * is set.
     */
    private boolean needsFit;
    /**
     * Centroid of the fingers at the previous event, in view coordinates.
     */
    private float lastX;
    private float lastY;
    /**
     * Number of fingers that lastX and lastY were averaged from; when the count changes, the last
     * position is reset.
     */
    private int activePointers;

    public ClipViewLayout(Context context) {
        this(context, null);
    }

    public ClipViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Added after the image view, so the dimming and the circle are drawn on top of it.
        addView(new FrameOverlay(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The matrix only ever gets scales and translations, so MSCALE_X is the whole
                // current scale.
                float current = currentScale();
                float factor = detector.getScaleFactor();
                // Example: with minScale 0.5 and current 1.8, a factor of 1.2 asks for 2.16, which
                // is clamped to 2.0; the postScale is then 2.0/1.8 = 1.11 around the focus point.
                float target = Math.max(minScale, Math.min(minScale * MAX_ZOOM, current * factor));
                matrix.postScale(target / current, target / current, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
    }

    /**
     * Loads the image to crop, scaled down to about the screen size and turned upright.
     */
    public void setImageSrc(Uri uri) {
        Bitmap decoded = decode(uri);
        if (decoded == null) {
            return;
        }
        bitmap = decoded;
        imageView.setImageBitmap(bitmap);
        needsFit = true;
        // A non-zero width means layout has already happened and the frame exists, so the image is
        // fitted now; otherwise onLayout fits it through needsFit.
        if (getWidth() > 0) {
            fitImage();
        } else {
            requestLayout();
        }
    }

    /**
     * The part of the image inside the frame, at screen resolution; null when there is no image
     * or it cannot be made.
     */
    public Bitmap clip() {
        if (bitmap == null || frame.isEmpty()) {
            return null;
        }
        try {
            // The output is the frame's size on screen, so its resolution follows the view, not
            // the source bitmap: a 1080-wide view gives 864x864.
            Bitmap out = Bitmap.createBitmap(Math.round(frame.width()), Math.round(frame.height()), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(out);
            // Shifting by the frame's corner and then applying the view matrix puts each bitmap
            // pixel where it appears on screen, relative to the frame.
            canvas.translate(-frame.left, -frame.top);
            canvas.concat(matrix);
            canvas.drawBitmap(bitmap, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
            return out;
        } catch (OutOfMemoryError | RuntimeException e) {
            Log.e(TAG, "clip failed", e);
            return null;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Example: a 1080x1920 view gives side 864 and frame (108, 528, 972, 1392).
        float side = Math.min(getWidth(), getHeight()) * FRAME_RATIO;
        frame.set((getWidth() - side) / 2f, (getHeight() - side) / 2f, (getWidth() + side) / 2f, (getHeight() + side) / 2f);
        // A size change refits the image, which drops the user's zoom and drag.
        if (changed || needsFit) {
            fitImage();
        }
    }

    private void fitImage() {
        if (bitmap == null || frame.isEmpty()) {
            return;
        }
        needsFit = false;
        // The larger ratio makes the bitmap cover the frame on both axes. Example: a 2000x1500
        // bitmap and an 864 frame give max(0.432, 0.576) = 0.576, so the bitmap becomes 1152x864
        // and overhangs 144 px on each side horizontally.
        minScale = Math.max(frame.width() / bitmap.getWidth(), frame.height() / bitmap.getHeight());
        matrix.setScale(minScale, minScale);
        matrix.postTranslate(frame.centerX() - bitmap.getWidth() * minScale / 2f,
                frame.centerY() - bitmap.getHeight() * minScale / 2f);
        applyMatrix();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every touch is taken here, so neither the image view nor the overlay receives it and all
        // gestures reach onTouchEvent.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false with no image leaves the gesture unconsumed, so no later events of it
        // arrive.
        if (bitmap == null) {
            return false;
        }
        // The detector sees every event first, so isInProgress below reflects this event.
        scaleDetector.onTouchEvent(event);
        // Drag with the centre of the fingers, so adding or lifting a finger does not jump.
        float x = 0;
        float y = 0;
        int count = event.getPointerCount();
        // On ACTION_POINTER_UP the lifting finger is still in the event; leaving it out makes the
        // centroid that of the fingers that stay.
        int skip = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        int used = 0;
        for (int i = 0; i < count; i++) {
            if (i == skip) {
                continue;
            }
            x += event.getX(i);
            y += event.getY(i);
            used++;
        }
        // Guards the division below when no finger is left to average.
        if (used == 0) {
            return true;
        }
        x /= used;
        y /= used;
        // Example: fingers at (100,100) and (300,100) give (200,100); when the second lifts, the
        // centroid becomes (100,100) with one finger, and resetting the last position here stops a
        // 100 px jump.
        if (used != activePointers) {
            lastX = x;
            lastY = y;
            activePointers = used;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // During a pinch only the last position is updated, so the drag resumes from where
                // the fingers are when the pinch ends.
                if (!scaleDetector.isInProgress()) {
                    matrix.postTranslate(x - lastX, y - lastY);
                    applyMatrix();
                }
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cleared so that the next gesture's first event resets the last position.
                activePointers = 0;
                break;
            default:
                break;
        }
        return true;
    }

    private float currentScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * Moves the image back so that it covers the frame, then shows it.
     */
    private void applyMatrix() {
        // Precondition: bitmap is set, which every caller checks first.
        RectF bounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(bounds);
        float dx = 0;
        float dy = 0;
        // Each axis closes one gap only; while the scale is at least minScale the image is at
        // least as wide and tall as the frame, so closing one side cannot open the other. Example:
        // image left edge at 150 with frame.left 108 gives dx = -42.
        if (bounds.left > frame.left) {
            dx = frame.left - bounds.left;
        } else if (bounds.right < frame.right) {
            dx = frame.right - bounds.right;
        }
        if (bounds.top > frame.top) {
            dy = frame.top - bounds.top;
        } else if (bounds.bottom < frame.bottom) {
            dy = frame.bottom - bounds.bottom;
        }
        matrix.postTranslate(dx, dy);
        imageView.setImageMatrix(matrix);
    }

    private Bitmap decode(Uri uri) {
        if (uri == null) {
            return null;
        }
        InputStream in = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // First pass reads only the dimensions, so the full image is not held in memory.
            options.inJustDecodeBounds = true;
            in = getContext().getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            // The target is the screen's longer side.
            int target = Math.max(getResources().getDisplayMetrics().widthPixels,
                    getResources().getDisplayMetrics().heightPixels);
            int sample = 1;
            // Doubles the sample while halving once more still keeps the long side at or above the
            // target. Example: a 4000 px side and a 1920 target give 4000/2 = 2000 ≥ 1920, so the
            // sample is 2; 4000/4 = 1000 stops it. Unreadable bounds leave outWidth at -1 and the
            // sample at 1.
            while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= target) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            in = getContext().getContentResolver().openInputStream(uri);
            Bitmap decoded = BitmapFactory.decodeStream(in, null, options);
            in.close();
            if (decoded == null) {
                return null;
            }
            int degrees = 0;
            // ExifInterface can read a stream only from API 24 on; on older versions the image is
            // used as decoded, with no rotation.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                in = getContext().getContentResolver().openInputStream(uri);
                int orientation = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                in.close();
                if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                    degrees = 90;
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                    degrees = 180;
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                    degrees = 270;
                }
            }
            if (degrees != 0) {
                Matrix rotate = new Matrix();
                rotate.postRotate(degrees);
                // Rotating by 90 or 270 swaps the bitmap's width and height, and filtering smooths
                // the result.
                decoded = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), rotate, true);
            }
            return decoded;
        } catch (IOException | OutOfMemoryError | RuntimeException e) {
            Log.e(TAG, "cannot load " + uri, e);
            return null;
        } finally {
            // Closes whichever stream was still open when an exception skipped its own close.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Dims everything outside a circle in the frame and outlines the circle.
     */
    private class FrameOverlay extends View {

        private final Paint dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        FrameOverlay(Context context) {
            super(context);
            dimPaint.setColor(0xAA000000);
            borderPaint.setColor(Color.WHITE);
            borderPaint.setStyle(Paint.Style.STROKE);
            // Outline width of 2 dp, converted to pixels.
            borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The frame is empty until the parent's first layout, and nothing is drawn before
            // then.
            if (frame.isEmpty()) {
                return;
            }
            path.reset();
            // Under even-odd filling, the circle lies inside the rectangle and so is covered
            // twice, which leaves it unfilled; only the area outside the circle is dimmed.
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            path.addCircle(frame.centerX(), frame.centerY(), frame.width() / 2f, Path.Direction.CW);
            canvas.drawPath(path, dimPaint);
            canvas.drawCircle(frame.centerX(), frame.centerY(), frame.width() / 2f, borderPaint);
        }
    }
}
