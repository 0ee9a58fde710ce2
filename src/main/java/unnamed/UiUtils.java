/*
 * Static helpers for unit conversion, view reset, collection checks and memory-bounded decoding of
 * drawable resources into bitmaps. Bitmap loading goes from decodeSampledBitmap to
 * decodeBitmapResult, which reads the image bounds, sizes the target with calculateScaledSize,
 * picks a power-of-two sample with calculateInSampleSize, decodes, and scales down if the result
 * is still too large. Failures come back inside a DecodeResult rather than being thrown, letting
 * decodeSampledBitmap retry at half size after an OutOfMemoryError.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewCompat;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.List;

@NBSInstrumented
public class UiUtils {

    /**
     * The result is truncated toward zero, e.g. 3 dp at density 1.5 gives 4.5 and returns 4.
     */
    public static int dpToPx(Context context, float dp) {
        Resources r = context.getResources();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }

    public static int spToPx(Context context, float sp) {
        Resources r = context.getResources();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, r.getDisplayMetrics());
    }

    /**
     * Uses the config's maximum width and height as the requested size and its minimum width and
     * height as the floor for out-of-memory retries; the bitmap set on the view may be null if
     * decoding fails.
     */
    public static ImageView createImageView(Context context, @DrawableRes int resId, LocalImageSize config,
                                            ImageView.ScaleType scaleType) {
        ImageView mImgView = new ImageView(context);
        Bitmap bitmap = decodeSampledBitmap(context, resId,
                config.getMaxWidth(), config.getMaxHeight(), config.getMinWidth(), config.getMinHeight());
        mImgView.setImageBitmap(bitmap);
        mImgView.setClickable(true);
        mImgView.setScaleType(scaleType);
        return mImgView;
    }

    /**
     * Restores every view to visible, opaque and untransformed, with the pivot at its center; the
     * pivot uses the measured size, so a view not yet measured gets a pivot of 0,0.
     */
    public static void resetViews(List<? extends View> layerViews) {
        if (layerViews == null) return;

        for (View view : layerViews) {
            view.setVisibility(View.VISIBLE);
            ViewCompat.setAlpha(view, 1);
            ViewCompat.setPivotX(view, view.getMeasuredWidth() * .5f);
            ViewCompat.setPivotY(view, view.getMeasuredHeight() * .5f);
            ViewCompat.setTranslationX(view, 0);
            ViewCompat.setTranslationY(view, 0);
            ViewCompat.setScaleX(view, 1);
            ViewCompat.setScaleY(view, 1);
            ViewCompat.setRotationX(view, 0);
            ViewCompat.setRotationY(view, 0);
            ViewCompat.setRotation(view, 0);
        }
    }

    /**
     * True only when the collection is non-null, non-empty and index is below its size.
     */
    public static boolean isIndexValid(int index, Collection collection) {
        return !isAnyEmpty(collection) && index < collection.size();
    }

    /**
     * Returns true if the first collection or any of the extra ones is null or empty; with no
     * extras only the first is checked.
     */
    public static boolean isAnyEmpty(Collection collection, Collection... others) {
        if (collection == null || collection.isEmpty()) return true;
        for (Collection col : others) {
            if (col == null || col.isEmpty()) return true;
        }
        return false;
    }

    public static boolean areAllNonEmpty(Collection collection, Collection... others) {
        return !isAnyEmpty(collection, others);
    }

    /**
     * 解码样本大小图像
     *
     * @param context    上下文
     * @param resId      资源id
     * @param width      宽度从布局, 或0自动计算尺寸
     * @param height     高度从布局 or 0 自动计算高度
     * @param scaleX     内存不足时宽度减半重试的下限
     * @param scaleY     内存不足时高度减半重试的下限
     * @return 位图
     */
    @Nullable
    public static Bitmap decodeSampledBitmap(@NonNull Context context, int resId,
                                             int width, int height, float scaleX, float scaleY) {
        DecodeResult<Throwable> result;

        // Each pass decodes at the current size; a null bitmap halves both requested dimensions,
        // and the loop repeats only if the failure was an OutOfMemoryError and both halved sizes
        // still exceed the floors. E.g. 800x600 with floors of 100 tries 800x600, 400x300 and
        // 200x150, then stops because 100x75 is not above the floor.
        do {
            result = decodeBitmapResult(context, resId, width, height);

            if (result == null || result.first == null) {
                width /= 2;
                height /= 2;
            }
        } while (result != null && result.second instanceof OutOfMemoryError
                && width > scaleX && height > scaleY);

        if (result == null) return null;
        return result.first;
    }

    /**
     * 解码位图结果
     */
    public static DecodeResult<Throwable> decodeBitmapResult(@NonNull Context context, int resId, int reqWidth, int reqHeight) {
        InputStream inputStream = null;
        try {
            // First decode with Bounds width only.
            final BitmapFactory.Options options = new BitmapFactory.Options();
            Bitmap bitmap = null;
            // RGB_565 stores two bytes per pixel instead of four for ARGB_8888, halving memory at
            // the cost of alpha.
            options.inPreferredConfig = Bitmap.Config.RGB_565; // RGB565

            // do not calculate available width and height from view bounds.
            if (reqWidth == 0 && reqHeight == 0) {
                // With no requested size the image is decoded at full resolution in a single pass.
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                inputStream = context.getResources().openRawResource(resId);
                bitmap = NBSBitmapFactoryInstrumentation.decodeStream(inputStream, null, options);
                inputStream.close();
                return new DecodeResult<Throwable>(bitmap, null);
            }

            { // Ok now calculate views bounds.
                // A bounds-only decode fills outWidth and outHeight without allocating pixels; the
                // stream is closed afterwards, which is why a fresh one is opened for the real
                // decode.
                options.inJustDecodeBounds = true;
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                inputStream = context.getResources().openRawResource(resId);
                NBSBitmapFactoryInstrumentation.decodeStream(inputStream, null, options);
                inputStream.reset();
                inputStream.close();
            }

            int actualWidth = options.outWidth;
            int actualHeight = options.outHeight;

            // The width call and the swapped-argument height call together give a box that keeps
            // the image's aspect ratio inside the requested one.
            final int desiredWidth = calculateScaledSize(reqWidth, reqHeight, actualWidth, actualHeight);
            final int desiredHeight = calculateScaledSize(reqHeight, reqWidth, actualHeight, actualWidth);

            // End calculating views bounds.

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            options.inJustDecodeBounds = false;
            // Sampling while decoding keeps the bitmap near the target size, so the
            // full-resolution pixels are never allocated.
            options.inSampleSize = calculateInSampleSize(options, desiredWidth, desiredHeight);
            options.inPreferredConfig = Bitmap.Config.RGB_565;

            // decode bitmap from raw.
            inputStream = context.getResources().openRawResource(resId);
            bitmap = NBSBitmapFactoryInstrumentation.decodeStream(inputStream, null, options);
            inputStream.close();

            // scaling bitmap to desired dimension
            if (bitmap != null && (bitmap.getWidth() > desiredWidth || bitmap.getHeight() > desiredHeight)) {
                // Sampling divides only by powers of two, so an exact resize may still be needed;
                // the larger original is recycled to free its memory.
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, desiredWidth, desiredHeight, true);
                bitmap.recycle();
                return new DecodeResult<Throwable>(scaledBitmap, null);
            }

            return new DecodeResult<Throwable>(bitmap, null);
        } catch (OutOfMemoryError err) {
            err.printStackTrace();
            // An OutOfMemoryError is returned in the second slot so decodeSampledBitmap can retry
            // smaller; other exceptions are returned the same way but end the retry loop.
            return new DecodeResult<Throwable>(null, err);
        } catch (Exception e) {
            e.printStackTrace();
            return new DecodeResult<Throwable>(null, e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Pairs the decoded bitmap with the error thrown while decoding; second is non-null only when
     * decoding threw, and first may be null even without an error.
     */
    static class DecodeResult<S extends Throwable> extends Pair<Bitmap, S> {

        DecodeResult(@Nullable Bitmap first, @Nullable S second) {
            super(first, second);
        }
    }

    /**
     * When both sizes are given, returns the width that fits the image into the box without
     * distortion. E.g. box 200x200, image 400 wide by 800 tall: ratio 2, 200*2 exceeds 200, so
     * width becomes 100, while the swapped call for height returns 200. With only reqHeight 300
     * and a 600x400 image, width is 600*300/400 = 450.
     */
    public static int calculateScaledSize(int reqWidth, int reqHeight, int width, int height) {

        if (reqWidth == 0 && reqHeight == 0) {
            return width;
        } else if (reqWidth == 0) { // if only reqHeight is given, we need to calculate reqWidth
            double ratio = (double) reqHeight / (double) height;
            double actualWidth = width;
            return (int) (actualWidth * ratio);
        } else if (reqHeight == 0) {
            return reqWidth;
        } else { // both reqWidth and reqHeight are provided
            final double ratio = (double) height / (double) width;

            int scaledW = reqWidth; // assume that we need to fit the width
            if ((double) reqWidth * ratio > reqHeight) {
                // If fitting the width would exceed the required height,
                // it needs to fit the height instead.
                scaledW = (int) ((double) reqHeight / ratio);
            }
            return scaledW;
        }

    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // A zero target dimension disables sampling.
        if (reqWidth == 0 || reqHeight == 0) return 1;

        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Doubles the sample while both halved sides, divided by it, stay at least the target.
            // E.g. 1000x800 toward 100x200: halves 500 and 400 give samples 2, then 4, then stop
            // since 400/4 is below 200, so the decode is 250x200.
            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }

        }
        return inSampleSize;
    }

}
