/*
 * Copies three views of a NewIncomeDetailV2 from a source view into its fields and clears them
 * again on unbind. The constructor looks up each view by id and throws if a view is missing or has
 * the wrong type. Unbind may run only once: it nulls target and throws if target is already null.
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

public class NewIncomeDetailV2_ViewBinding implements Unbinder {
    private NewIncomeDetailV2 target;

    @UiThread
    public NewIncomeDetailV2_ViewBinding(NewIncomeDetailV2 target, View source) {
        this.target = target;

        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.mNoData = Utils.findRequiredView(source, R.id.no_data, "field 'mNoData'");
    }

    @Override
    @CallSuper
    public void unbind() {
        NewIncomeDetailV2 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshLayout = null;
        target.recyclerView = null;
        target.mNoData = null;
    }
}
