/*
 * Binds the fragment's refresh layout, recycler view and empty-state view by id from the given
 * root, and throws if an id is missing or a view has the wrong type. The fragment keeps the
 * returned binder each time onCreateView binds. unbind clears the fragment reference first, so a
 * second call throws, and then nulls the three fields.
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

public class NewStoreIndentFragment_ViewBinding implements Unbinder {
    private NewStoreIndentFragment target;

    @UiThread
    public NewStoreIndentFragment_ViewBinding(NewStoreIndentFragment target, View source) {
        this.target = target;

        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        // Found as a plain View, so the empty-state view may be of any type.
        target.mNo_indent_img = Utils.findRequiredView(source, R.id.no_indent_img, "field 'mNo_indent_img'");
    }

    @Override
    @CallSuper
    public void unbind() {
        NewStoreIndentFragment target = this.target;
        // target was set to null by an earlier unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshLayout = null;
        target.recyclerView = null;
        target.mNo_indent_img = null;
    }
}
