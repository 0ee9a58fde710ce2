// Stand-in for BigImageViewPager (cc.shinichi.library, not served): long press on a previewed image.
package cc.shinichi.library.view.listener;

import android.view.View;

public interface OnBigImageLongClickListener {

    boolean onLongClick(String url, View v, int pos);
}
