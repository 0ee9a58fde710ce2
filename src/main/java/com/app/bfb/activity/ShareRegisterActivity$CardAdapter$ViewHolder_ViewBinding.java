/*
 * Binds the three poster views of a card row to its ViewHolder fields and clears them again. The
 * constructor looks each view up by id in the row's root view, and a required view that is missing
 * fails right there. unbind nulls the fields.
 */
package com.app.bfb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class ShareRegisterActivity$CardAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ShareRegisterActivity.CardAdapter.ViewHolder target;

  @UiThread
  public ShareRegisterActivity$CardAdapter$ViewHolder_ViewBinding(
      ShareRegisterActivity.CardAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mIvBackground = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'mIvBackground'", ImageView.class);
    target.mLlQrCode = Utils.findRequiredView(source, R.id.ll_qrcode, "field 'mLlQrCode'");
    target.mIvQrCode = Utils.findRequiredViewAsType(source, R.id.iv_qrcode, "field 'mIvQrCode'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareRegisterActivity.CardAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBackground = null;
    target.mLlQrCode = null;
    target.mIvQrCode = null;
  }
}
