/*
 * Adapts the Unicorn SDK's image-loader interface to Universal Image Loader's singleton. Each
 * asynchronous request is forwarded there, and its completion or failure is relayed to the SDK's
 * listener.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.UnicornImageLoader;

public class QiyuImageLoader implements UnicornImageLoader {
    private Context appContext;

    public QiyuImageLoader(Context context) {
        // Keeping the application context rather than the given one avoids holding an Activity for
        // as long as the loader lives.
        this.appContext = context.getApplicationContext();
    }

    @Override
    public void loadImage(String uri, int width, int height, final ImageLoaderListener listener) {
        ImageLoader.getInstance().loadImage(uri, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The SDK listener may be null; in that case the load still runs but nobody is
                // notified.
                if (listener != null) {
                    listener.onLoadComplete(loadedImage);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if (listener != null) {
                    // Only the cause throwable from FailReason is passed on; the failure type is
                    // not.
                    listener.onLoadFailed(failReason.getCause());
                }
            }
        });
    }

    @Nullable
    @Override
    public Bitmap loadImageSync(String uri, int width, int height) {
        return null;
    }
}
