/*
 * Fills the dialog's avatar and invite-code fields from the layout and routes the register and
 * close views to onViewClicked through debounced listeners. unbind reverses all of it, once, by
 * clearing the fields and detaching the listeners.
 */
package com.app.bfb.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;
import com.app.bfb.view.img.CircleImageView;

public class InviteRegisterDialog_ViewBinding implements Unbinder {
    private InviteRegisterDialog target;

    private View registerView;
    private View closeView;

    @UiThread
    public InviteRegisterDialog_ViewBinding(final InviteRegisterDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType also checks the view's class and throws if the id is missing or
        // the view has another type. The fields are package-private so this class in the same
        // package can assign them.
        target.mIvHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'mIvHead'", CircleImageView.class);
        target.mTvInviteCode = Utils.findRequiredViewAsType(source, R.id.tv_invite_code, "field 'mTvInviteCode'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_register, "method 'onViewClicked'");
        registerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
        closeView = view;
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
        // A local copy is kept so the dialog's fields can still be cleared after this.target is
        // nulled.
        InviteRegisterDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // After this the dialog must not touch its views, because its text and image fields are
        // null.
        target.mIvHead = null;
        target.mTvInviteCode = null;

        registerView.setOnClickListener(null);
        registerView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
