/*
 * Fills SeekActivity's view fields with the search screen's title bar, input box, search button,
 * and the hot and history tag layouts, and wires click handling. The search button is routed to
 * onClick and the clear icon to onClearHistory. Each view is found by id and cast to its field's
 * type, failing on a missing view or a wrong type. unbind nulls the fields, detaches both
 * listeners, and throws if called twice.
 */
package com.app.bfb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;
import com.app.bfb.view.TabTitle;
import com.app.bfb.view.flow.FlowTagLayout;

public class SeekActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private SeekActivity target;

  private View tvSearch;

  private View ivClear;

  @UiThread
  public SeekActivity_ViewBinding(final SeekActivity target, View source) {
    this.target = target;

    View view;
    target.mTabTitle = Utils.findRequiredViewAsType(source, R.id.tab_title, "field 'mTabTitle'", TabTitle.class);
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", EditText.class);
    // tv_search is both a field and a click target, so it is looked up once and then cast for the
    // field.
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'mTvSearch' and method 'onClick'");
    target.mTvSearch = Utils.castView(view, R.id.tv_search, "field 'mTvSearch'", TextView.class);
    tvSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mFlowTagLayoutHot = Utils.findRequiredViewAsType(source, R.id.flowTagLayout_hot, "field 'mFlowTagLayoutHot'", FlowTagLayout.class);
    target.llSeekHot = Utils.findRequiredViewAsType(source, R.id.ll_seek_hot, "field 'llSeekHot'", LinearLayout.class);
    target.mFlowTagLayoutHistory = Utils.findRequiredViewAsType(source, R.id.flowTagLayout_history, "field 'mFlowTagLayoutHistory'", FlowTagLayout.class);
    target.mLlSeekHistory = Utils.findRequiredViewAsType(source, R.id.ll_seek_history, "field 'mLlSeekHistory'", LinearLayout.class);
    // iv_clear is not stored on the activity; its listener calls onClearHistory without passing
    // the clicked view.
    view = Utils.findRequiredView(source, R.id.iv_clear, "method 'onClearHistory'");
    ivClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClearHistory();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local first so that the activity's fields can still be cleared after the field
    // is reset.
    SeekActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabTitle = null;
    target.mEtSearch = null;
    target.mTvSearch = null;
    target.mFlowTagLayoutHot = null;
    target.llSeekHot = null;
    target.mFlowTagLayoutHistory = null;
    target.mLlSeekHistory = null;

    // Only the two clickable views carry listeners, so only those two need detaching here.
    tvSearch.setOnClickListener(null);
    tvSearch = null;
    ivClear.setOnClickListener(null);
    ivClear = null;
  }
}
