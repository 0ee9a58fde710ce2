/*
 * Connects a TeamActivity to its inflated layout. The constructor looks up each required view by
 * id and stores it in the activity's fields. It also gives six clickable views a listener that
 * forwards to target.onClick. unbind reverses all of this: it nulls the activity's fields and
 * removes the six listeners. The constructor runs once, and unbind may run only once after it,
 * because a second call finds target already cleared and throws.
 */
package com.app.bfb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class TeamActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind uses it both as the guard and as the
   * activity whose fields it clears.
   */
  private TeamActivity target;

  /**
   * This and the five View fields below hold the clickable views so that unbind can remove their
   * listeners later.
   */
  private View previousPageBtn;

  private View pageDownBtn;

  private View showTvView;

  /**
   * For seekTv, ll_filter and back_btn, these fields are the only references, since the activity
   * has no field for them.
   */
  private View seekTvView;

  private View llFilterView;

  private View backBtnView;

  @UiThread
  public TeamActivity_ViewBinding(TeamActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type; the quoted text names the field in that error.
    target.mTvCategory = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'mTvCategory'", TextView.class);
    target.mTvSort = Utils.findRequiredViewAsType(source, R.id.tv_sort, "field 'mTvSort'", TextView.class);
    target.mLlSection = Utils.findRequiredViewAsType(source, R.id.ll_section, "field 'mLlSection'", LinearLayout.class);
    target.mTvStart = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'mTvStart'", TextView.class);
    target.mTvEnd = Utils.findRequiredViewAsType(source, R.id.tv_end, "field 'mTvEnd'", TextView.class);
    target.totalNumber = Utils.findRequiredViewAsType(source, R.id.totalNumber, "field 'totalNumber'", TextView.class);
    target.mIvUnfold = Utils.findRequiredViewAsType(source, R.id.unfold, "field 'mIvUnfold'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    View view;
    // The view is looked up once and then used twice: castView stores it typed in the activity
    // field, and the listener is attached to the same instance.
    view = Utils.findRequiredView(source, R.id.previous_page_btn, "field 'mBtnPrevious' and method 'onClick'");
    target.mBtnPrevious = Utils.castView(view, R.id.previous_page_btn, "field 'mBtnPrevious'", Button.class);
    previousPageBtn = view;
    // The debouncing listener ignores rapid repeat clicks and passes the clicked view on, so the
    // single onClick handler serves all six views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEtPage = Utils.findRequiredViewAsType(source, R.id.toPage, "field 'mEtPage'", EditText.class);
    view = Utils.findRequiredView(source, R.id.page_down_btn, "field 'mBtnNext' and method 'onClick'");
    target.mBtnNext = Utils.castView(view, R.id.page_down_btn, "field 'mBtnNext'", Button.class);
    pageDownBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mNoData = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'mNoData'", TextView.class);
    // mView and bottomLayout are stored as plain View, so no type check or cast is made.
    target.mView = Utils.findRequiredView(source, R.id.view3, "field 'mView'");
    target.bottomLayout = Utils.findRequiredView(source, R.id.bottomLayout, "field 'bottomLayout'");
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.showTv, "field 'showTv' and method 'onClick'");
    target.showTv = Utils.castView(view, R.id.showTv, "field 'showTv'", TextView.class);
    showTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These last three views are bound only for their clicks; the error text names just the
    // method.
    view = Utils.findRequiredView(source, R.id.seekTv, "method 'onClick'");
    seekTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_filter, "method 'onClick'");
    llFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onClick'");
    backBtnView = view;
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
    TeamActivity target = this.target;
    // Calling unbind a second time fails here instead of running into the already-nulled listener
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears all 16 view fields that the constructor filled, so the activity no longer refers to
    // the views.
    target.mTvCategory = null;
    target.mTvSort = null;
    target.mLlSection = null;
    target.mTvStart = null;
    target.mTvEnd = null;
    target.totalNumber = null;
    target.mIvUnfold = null;
    target.recyclerView = null;
    target.mBtnPrevious = null;
    target.mEtPage = null;
    target.mBtnNext = null;
    target.mNoData = null;
    target.mView = null;
    target.bottomLayout = null;
    target.titleText = null;
    target.showTv = null;

    // Each listener is removed before its reference is dropped, so a later click can no longer
    // reach target.onClick.
    previousPageBtn.setOnClickListener(null);
    previousPageBtn = null;
    pageDownBtn.setOnClickListener(null);
    pageDownBtn = null;
    showTvView.setOnClickListener(null);
    showTvView = null;
    seekTvView.setOnClickListener(null);
    seekTvView = null;
    llFilterView.setOnClickListener(null);
    llFilterView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}
