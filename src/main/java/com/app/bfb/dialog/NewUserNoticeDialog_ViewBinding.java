/*
 * Routes the notice dialog's image and close views to its onClick handler through debounced
 * listeners and undoes that in unbind, which may run only once.
 */
package com.app.bfb.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class NewUserNoticeDialog_ViewBinding implements Unbinder {
    private NewUserNoticeDialog target;

    private View imgView;
    private View closeView;

    @UiThread
    public NewUserNoticeDialog_ViewBinding(final NewUserNoticeDialog target, View source) {
        this.target = target;

        View view;
        // Both ids must exist in the inflated layout, or binding fails with an
        // IllegalStateException that names onClick.
        view = Utils.findRequiredView(source, R.id.iv_img, "method 'onClick'");
        imgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is nulled first so a repeated unbind hits the check above.
        target = null;

        // Detaching both listeners stops the views from calling back into a dialog that has been
        // unbound.
        imgView.setOnClickListener(null);
        imgView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
