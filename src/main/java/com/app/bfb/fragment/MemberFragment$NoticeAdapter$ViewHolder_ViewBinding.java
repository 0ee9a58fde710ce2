/*
 * Wires the type and title text views of a notice row holder to the views with matching ids in the
 * row view, and releases them again. The constructor stores the holder and fills both fields.
 * unbind clears the stored holder first, then both fields.
 */
package com.app.bfb.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class MemberFragment$NoticeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MemberFragment.NoticeAdapter.ViewHolder target;

  @UiThread
  public MemberFragment$NoticeAdapter$ViewHolder_ViewBinding(
      MemberFragment.NoticeAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberFragment.NoticeAdapter.ViewHolder target = this.target;
    // A second unbind finds the holder reference already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvType = null;
    target.tvTitle = null;
  }
}
