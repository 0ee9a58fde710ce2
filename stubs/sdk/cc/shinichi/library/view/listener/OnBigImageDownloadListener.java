// Stand-in for BigImageViewPager (cc.shinichi.library, not served): told when the preview's save button is tapped.
package cc.shinichi.library.view.listener;

import android.view.View;

public interface OnBigImageDownloadListener {

    void onClick(View v, int position);
}
