/*
 * Binds the fragment's RecyclerView and SmartRefreshLayout fields to views found by id in the
 * given source view and clears both on unbind. The required lookups fail when either id is missing
 * from the layout, so both must exist in the fragment's layout.
 */
package com.app.bfb.fragment.newFragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.bfb.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SeekTeamMemberFragment_ViewBinding implements Unbinder {
  private SeekTeamMemberFragment target;

  @UiThread
  public SeekTeamMemberFragment_ViewBinding(SeekTeamMemberFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SeekTeamMemberFragment target = this.target;
    // Nulling target first makes a second unbind throw instead of silently repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRefreshLayout = null;
  }
}
