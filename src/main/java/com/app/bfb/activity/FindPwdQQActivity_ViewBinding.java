/*
 * Connects FindPwdQQActivity to its layout. It stores the hint TextView in the activity's tv field
 * and gives the back and confirm views debounced click listeners that both forward to
 * onViewClicked. unbind undoes all of this exactly once, because it clears target before anything
 * else and throws IllegalStateException if target is already null.
 */
package com.app.bfb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class FindPwdQQActivity_ViewBinding implements Unbinder {
    private FindPwdQQActivity target;

    private View ivBackView;
    private View tvConfirmView;

    @UiThread
    public FindPwdQQActivity_ViewBinding(final FindPwdQQActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the layout lacks the id; the message names the field or
        // method that needed it.
        target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        ivBackView = view;
        // The debouncing listener filters rapid repeat clicks before calling doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onViewClicked'");
        tvConfirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Target is read into a local and then nulled, so a second unbind call hits the exception.
        FindPwdQQActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv = null;

        // Listeners are removed so the views no longer hold references back into the activity.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        tvConfirmView.setOnClickListener(null);
        tvConfirmView = null;
    }
}
