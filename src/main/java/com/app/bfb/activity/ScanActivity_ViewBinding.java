/*
 * Connects the scanner screen's four clickable views to ScanActivity.onViewClicked and later
 * disconnects them. The constructor finds each view by id, failing if any is absent, and keeps it
 * so that unbind can remove its listener. unbind may run only once.
 */
package com.app.bfb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class ScanActivity_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind; a null here means the bindings are already released.
   */
  private ScanActivity target;

  private View zxingView;

  private View backBtn;

  private View flashlight;

  private View photoAlbum;

  @UiThread
  public ScanActivity_ViewBinding(final ScanActivity target, View source) {
    this.target = target;

    View view;
    // Each debounced listener drops rapid repeat clicks before they reach onViewClicked.
    view = Utils.findRequiredView(source, R.id.zxingview, "method 'onViewClicked'");
    zxingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onViewClicked'");
    backBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.flashlight, "method 'onViewClicked'");
    flashlight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.photo_album, "method 'onViewClicked'");
    photoAlbum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Listeners are removed before the references are dropped, so the views can no longer call
    // into the released activity.
    zxingView.setOnClickListener(null);
    zxingView = null;
    backBtn.setOnClickListener(null);
    backBtn = null;
    flashlight.setOnClickListener(null);
    flashlight = null;
    photoAlbum.setOnClickListener(null);
    photoAlbum = null;
  }
}
