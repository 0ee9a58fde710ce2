/*
 * Decodes an image file into a Bitmap shrunk by a power-of-two sample size, in two passes over the
 * same file: a bounds-only decode reads the dimensions, then a full decode applies the computed
 * sample size.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 图片读取解析类
 */
@NBSInstrumented
public final class BitmapDecoder {

    /**
     * 解析图片
     */
    public static Bitmap decodeSampledBitmap(String url, int reqWidth, int reqHeight) {

        // Null or all-whitespace paths return null before any decode is attempted.
        if (isBlank(url)) {
            return null;
        }
        final BitmapFactory.Options options = new BitmapFactory.Options();

        // With inJustDecodeBounds set, the first decode only fills outWidth and outHeight and
        // allocates no pixels.
        options.inJustDecodeBounds = true;
        NBSBitmapFactoryInstrumentation.decodeFile(url, options);

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        options.inJustDecodeBounds = false;

        return NBSBitmapFactoryInstrumentation.decodeFile(url, options);
    }

    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;

        // Halves both dimensions each step and doubles the sample size only while both halves
        // still reach the request; e.g. 4000x3000 asked for 1000x1000: 2000x1500 gives 2, then
        // 1000x750 fails the height test, so 2 is used.
        while ((width >>= 1) >= reqWidth && (height >>= 1) >= reqHeight) {
            inSampleSize <<= 1;
        }

        return inSampleSize;
    }


    private static boolean isBlank(String s) {
        if (s == null) {
            return true;
        } else {
            final int length = s.length();
            for (int i = 0; i < length; i++) {
                if (!Character.isWhitespace(s.charAt(i))) {
                    return false;
                }
            }
            return true;
        }

    }
}
