// Stand-in for the Qiyu (NetEase Unicorn) customer-service SDK (not served): the image loader the
// app plugs in (unnamed.QiyuImageLoader).
package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

public interface UnicornImageLoader {

    Bitmap loadImageSync(String uri, int width, int height);

    void loadImage(String uri, int width, int height, ImageLoaderListener listener);
}
