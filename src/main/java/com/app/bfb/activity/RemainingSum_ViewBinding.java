/*
 * Attaches the balance screen's views to the activity. Seven fields are filled by id, and nine
 * clickable views each get a listener that forwards to the activity's single onClick, which tells
 * them apart by the view passed in. Each clickable view is also kept in its own field so unbind
 * can remove its listener. unbind empties the activity's fields and the kept views, and may run
 * only once.
 */
package com.app.bfb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class RemainingSum_ViewBinding implements Unbinder {
  /**
   * Activity that receives the views and the clicks. It is null after unbind.
   */
  private RemainingSum target;

  /**
   * Clickable views kept only for unbind, which removes their listeners and drops them.
   */
  private View viewExtract;

  private View viewBackBtn;

  private View viewDetail;

  private View viewTotalImg;

  private View viewYtxImg;

  private View viewWdzImg;

  private View viewTotalConstraintLayout;

  private View viewYtxConstraintLayout;

  private View viewWdzConstraintLayout;

  /**
   * Each lookup throws if the id is absent from the layout, and the typed lookups also throw on a
   * type mismatch. The text argument names the field or method in that error.
   */
  @UiThread
  public RemainingSum_ViewBinding(RemainingSum target, View source) {
    this.target = target;

    // Reused for each clickable view in turn, with its value copied to the matching field before
    // the next lookup.
    View view;
    target.remainingSum = Utils.findRequiredViewAsType(source, R.id.remainingSum, "field 'remainingSum'", TextView.class);
    target.total = Utils.findRequiredViewAsType(source, R.id.total, "field 'total'", TextView.class);
    target.YTX = Utils.findRequiredViewAsType(source, R.id.YTX, "field 'YTX'", TextView.class);
    target.WDZ = Utils.findRequiredViewAsType(source, R.id.WDZ, "field 'WDZ'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.noData = Utils.findRequiredView(source, R.id.no_data, "field 'noData'");
    view = Utils.findRequiredView(source, R.id.extract, "method 'onClick'");
    viewExtract = view;
    // The debouncing listener ignores a click that arrives right after another, so a double tap
    // does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onClick'");
    viewBackBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.detail, "method 'onClick'");
    viewDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.totalImg, "method 'onClick'");
    viewTotalImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ytxImg, "method 'onClick'");
    viewYtxImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.WDZImg, "method 'onClick'");
    viewWdzImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.totalConstraintLayout, "method 'onClick'");
    viewTotalConstraintLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.YTXConstraintLayout, "method 'onClick'");
    viewYtxConstraintLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.WDZConstraintLayout, "method 'onClick'");
    viewWdzConstraintLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Fields are nulled before the listeners are removed. After a successful constructor every kept
   * view is set, so each removal below has a view to act on.
   */
  @Override
  @CallSuper
  public void unbind() {
    RemainingSum target = this.target;
    // A second call finds the target null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.remainingSum = null;
    target.total = null;
    target.YTX = null;
    target.WDZ = null;
    target.recyclerView = null;
    target.mRefreshLayout = null;
    target.noData = null;

    // Removing each listener drops its reference to the activity, so a view that outlives the
    // activity can't keep it reachable.
    viewExtract.setOnClickListener(null);
    viewExtract = null;
    viewBackBtn.setOnClickListener(null);
    viewBackBtn = null;
    viewDetail.setOnClickListener(null);
    viewDetail = null;
    viewTotalImg.setOnClickListener(null);
    viewTotalImg = null;
    viewYtxImg.setOnClickListener(null);
    viewYtxImg = null;
    viewWdzImg.setOnClickListener(null);
    viewWdzImg = null;
    viewTotalConstraintLayout.setOnClickListener(null);
    viewTotalConstraintLayout = null;
    viewYtxConstraintLayout.setOnClickListener(null);
    viewYtxConstraintLayout = null;
    viewWdzConstraintLayout.setOnClickListener(null);
    viewWdzConstraintLayout = null;
  }
}
