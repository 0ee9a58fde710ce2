/*
 * Connects FindIndentActivity to its layout. The constructor finds each required view by id, casts
 * it, stores it in the activity's fields, and sends clicks on the search and clear buttons to the
 * activity's onClick. unbind reverses all of this, and only one unbind per instance is allowed.
 */
package com.app.bfb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;
import com.app.bfb.view.ClearEditText;
import com.app.bfb.view.flow.FlowTagLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class FindIndentActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind finds null and throws.
   */
  private FindIndentActivity target;

  /**
   * Holds the search button view so unbind can remove its click listener.
   */
  private View view2131297087;

  /**
   * Holds the clear-history view for the same reason.
   */
  private View view2131296438;

  @UiThread
  public FindIndentActivity_ViewBinding(final FindIndentActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted field description if the id is missing from the
    // layout or the view has another type.
    target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.magicIndicator, "field 'mMagicIndicator'", MagicIndicator.class);
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", ClearEditText.class);
    target.mLlSeekHistory = Utils.findRequiredViewAsType(source, R.id.ll_seek_history, "field 'mLlSeekHistory'", LinearLayout.class);
    target.mFlowTagLayout = Utils.findRequiredViewAsType(source, R.id.flowTagLayout, "field 'mFlowTagLayout'", FlowTagLayout.class);
    target.mNoData = Utils.findRequiredView(source, R.id.no_data, "field 'mNoData'");
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'mTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.seek_img_btn, "method 'onClick'");
    view2131297087 = view;
    // The debouncing listener drops clicks that come too soon after an earlier one, so a quick
    // double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_img, "method 'onClick'");
    view2131296438 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FindIndentActivity target = this.target;
    // Guards against a second unbind after target has been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's view fields are set to null so the views are no longer referenced from it
    // after unbinding.
    target.mMagicIndicator = null;
    target.mEtSearch = null;
    target.mLlSeekHistory = null;
    target.mFlowTagLayout = null;
    target.mNoData = null;
    target.mTextView = null;

    // Listeners are removed before the stored view references are dropped.
    view2131297087.setOnClickListener(null);
    view2131297087 = null;
    view2131296438.setOnClickListener(null);
    view2131296438 = null;
  }
}
