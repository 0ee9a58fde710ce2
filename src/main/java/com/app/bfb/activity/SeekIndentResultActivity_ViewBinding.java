/*
 * Binds the activity's RecyclerView, claim button and empty-state view, and routes clicks on the
 * claim button to claimOrder. The button view is also kept in btnClaimView, so unbind can detach
 * the listener after clearing the activity's fields.
 */
package com.app.bfb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class SeekIndentResultActivity_ViewBinding implements Unbinder {
  private SeekIndentResultActivity target;

  /**
   * Held only so unbind can remove the click listener.
   */
  private View btnClaimView;

  @UiThread
  public SeekIndentResultActivity_ViewBinding(final SeekIndentResultActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // The view is found once, then cast for the field and reused for the listener, so one lookup
    // serves both.
    view = Utils.findRequiredView(source, R.id.btn_claim, "field 'mBtnClaim' and method 'claimOrder'");
    target.mBtnClaim = Utils.castView(view, R.id.btn_claim, "field 'mBtnClaim'", Button.class);
    btnClaimView = view;
    // The debouncing listener drops repeat clicks that come in quick succession, so a double tap
    // does not send two claim requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.claimOrder();
      }
    });
    target.mNoIndentImg = Utils.findRequiredView(source, R.id.no_indent_img, "field 'mNoIndentImg'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SeekIndentResultActivity target = this.target;
    // A second unbind throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mBtnClaim = null;
    target.mNoIndentImg = null;

    // Removing the listener stops the button from holding a reference back to the activity.
    btnClaimView.setOnClickListener(null);
    btnClaimView = null;
  }
}
