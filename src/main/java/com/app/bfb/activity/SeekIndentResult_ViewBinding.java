/*
 * Binds eleven fields of SeekIndentResult to views in its layout and sends clicks from five views
 * to its single onViewClicked(View) method. The five views are back_btn, search, seek, iv_clear
 * and searchAll, and each listener passes along the clicked view so the handler can tell them
 * apart. searchAll has a listener but no field. Each clickable view is also kept in a private
 * field so unbind can remove its listener after nulling the target's fields.
 */
package com.app.bfb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;
import com.app.bfb.view.flow.FlowTagLayout;

public class SeekIndentResult_ViewBinding implements Unbinder {
  private SeekIndentResult target;

  /**
   * These five fields exist only so unbind can detach the click listeners.
   */
  private View backBtnView;

  private View searchView;

  private View seekView;

  private View clearView;

  private View searchAllView;

  @UiThread
  public SeekIndentResult_ViewBinding(final SeekIndentResult target, View source) {
    this.target = target;

    View view;
    // The description text names both the field and the method, and ButterKnife shows it in its
    // error if the id is missing.
    view = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onViewClicked'");
    target.backBtn = Utils.castView(view, R.id.back_btn, "field 'backBtn'", ImageButton.class);
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // All five listeners call the same method, so onViewClicked has to tell the views apart by
        // the view it receives.
        target.onViewClicked(clickedView);
      }
    });
    // The EditText also gets a click listener, so tapping the search box goes through
    // onViewClicked too.
    view = Utils.findRequiredView(source, R.id.search, "field 'search' and method 'onViewClicked'");
    target.search = Utils.castView(view, R.id.search, "field 'search'", EditText.class);
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.seek, "field 'seek' and method 'onViewClicked'");
    target.seek = Utils.castView(view, R.id.seek, "field 'seek'", TextView.class);
    seekView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // These views get a field only, with no listener.
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.presentMonthNoData = Utils.findRequiredViewAsType(source, R.id.presentMonthNoData, "field 'presentMonthNoData'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'ivClear' and method 'onViewClicked'");
    target.ivClear = Utils.castView(view, R.id.iv_clear, "field 'ivClear'", ImageView.class);
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mFlowTagLayoutHistory = Utils.findRequiredViewAsType(source, R.id.flowTagLayout_history, "field 'mFlowTagLayoutHistory'", FlowTagLayout.class);
    target.mLlSeekHistory = Utils.findRequiredViewAsType(source, R.id.ll_seek_history, "field 'mLlSeekHistory'", LinearLayout.class);
    // Bound as a plain View, with no cast, because only View behaviour is needed.
    target.noIndentImg = Utils.findRequiredView(source, R.id.no_indent_img, "field 'noIndentImg'");
    target.noIndentTv = Utils.findRequiredViewAsType(source, R.id.noIndent, "field 'noIndentTv'", TextView.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    // This view is bound for its click only, so the target gets no field for it.
    view = Utils.findRequiredView(source, R.id.searchAll, "method 'onViewClicked'");
    searchAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SeekIndentResult target = this.target;
    // Throws on a second unbind, the same guard as the other bindings.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backBtn = null;
    target.search = null;
    target.seek = null;
    target.tvDate = null;
    target.presentMonthNoData = null;
    target.ivClear = null;
    target.mFlowTagLayoutHistory = null;
    target.mLlSeekHistory = null;
    target.noIndentImg = null;
    target.noIndentTv = null;
    target.recycler = null;

    // Each listener is removed before its view reference is dropped, so none of the five views
    // keeps a reference to the target.
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    seekView.setOnClickListener(null);
    seekView = null;
    clearView.setOnClickListener(null);
    clearView = null;
    searchAllView.setOnClickListener(null);
    searchAllView = null;
  }
}
