/*
 * Connects the dialog's image and close views to its onClick method through debounced listeners,
 * keeping both views so unbind can detach them again.
 */
package com.app.bfb.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class HomeCommonDialog_ViewBinding implements Unbinder {
    private HomeCommonDialog target;

    private View imgView;
    private View closeView;

    @UiThread
    public HomeCommonDialog_ViewBinding(final HomeCommonDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the layout lacks this id; the text only names the binding in
        // that error message.
        view = Utils.findRequiredView(source, R.id.iv_img, "method 'onClick'");
        imgView = view;
        // The debouncing listener drops rapid repeat taps, so a quick double tap reaches onClick
        // once.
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
        // A second unbind is an error rather than a no-op.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        // Clearing the listeners stops the views from holding references back to the dialog.
        imgView.setOnClickListener(null);
        imgView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
