/*
 * Connects a PicViewHolder to its item view. The single image view serves both as the holder's
 * ivImg field and as its click target, and its debounced clicks call the holder's no-argument
 * onClick. unbind clears the field and the listener, and a second unbind throws
 * IllegalStateException.
 */
package com.app.bfb.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class HomeFragmentV2$HomeModuleHorizontalListRVAdapter$PicViewHolder_ViewBinding implements Unbinder {
  private HomeFragmentV2.HomeModuleHorizontalListRVAdapter.PicViewHolder target;

  private View viewIvImg;

  @UiThread
  public HomeFragmentV2$HomeModuleHorizontalListRVAdapter$PicViewHolder_ViewBinding(final HomeFragmentV2.HomeModuleHorizontalListRVAdapter.PicViewHolder target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_img, "field 'ivImg' and method 'onClick'");
    // castView checks the view already found against ImageView, so a wrong view type in the layout
    // fails here with a message naming ivImg.
    target.ivImg = Utils.castView(view, R.id.iv_img, "field 'ivImg'", ImageView.class);
    viewIvImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragmentV2.HomeModuleHorizontalListRVAdapter.PicViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImg = null;

    viewIvImg.setOnClickListener(null);
    viewIvImg = null;
  }
}
