/*
 * ButterKnife binding for CheckChangeNewPassword. The constructor looks up each required view in
 * source and stores it in the target's fields. It routes clicks on the code button, the commit
 * button and the back button to target.onViewClicked. The three clicked views are kept here so
 * that unbind can detach their listeners after nulling the target's view fields.
 */
package com.app.bfb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;
import com.app.bfb.view.CountDownTextView;

public class CheckChangeNewPassword_ViewBinding implements Unbinder {
    private CheckChangeNewPassword target;

    /**
     * These are kept only so that unbind can remove the click listeners.
     */
    private View viewGetCode;
    private View viewCommitBtn;
    private View viewBackBtn;

    @UiThread
    public CheckChangeNewPassword_ViewBinding(final CheckChangeNewPassword target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing or the view has the wrong type, and the message
        // names the field.
        target.numberEdit = Utils.findRequiredViewAsType(source, R.id.numberEdit, "field 'numberEdit'", EditText.class);
        target.verificationEdit = Utils.findRequiredViewAsType(source, R.id.verificationEdit, "field 'verificationEdit'", EditText.class);
        view = Utils.findRequiredView(source, R.id.getCode, "field 'getCode' and method 'onViewClicked'");
        target.getCode = Utils.castView(view, R.id.getCode, "field 'getCode'", CountDownTextView.class);
        viewGetCode = view;
        // DebouncingOnClickListener ignores a click that arrives before the previous one has been
        // handled, so a double tap does not fire two requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.commitBtn, "field 'commitBtn' and method 'onViewClicked'");
        target.commitBtn = Utils.castView(view, R.id.commitBtn, "field 'commitBtn'", Button.class);
        viewCommitBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.hintLayout = Utils.findRequiredViewAsType(source, R.id.hintLayout, "field 'hintLayout'", ConstraintLayout.class);
        target.hint = Utils.findRequiredViewAsType(source, R.id.hint, "field 'hint'", TextView.class);
        target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayout, "field 'relativeLayout'", RelativeLayout.class);
        // The back button is looked up only for its click, and the target keeps no reference to
        // it.
        view = Utils.findRequiredView(source, R.id.back_btn, "method 'onViewClicked'");
        viewBackBtn = view;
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
        CheckChangeNewPassword target = this.target;
        // A second unbind fails here because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.numberEdit = null;
        target.verificationEdit = null;
        target.getCode = null;
        target.commitBtn = null;
        target.hintLayout = null;
        target.hint = null;
        target.relativeLayout = null;

        // Removing the listeners stops the released views from calling back into the activity.
        viewGetCode.setOnClickListener(null);
        viewGetCode = null;
        viewCommitBtn.setOnClickListener(null);
        viewCommitBtn = null;
        viewBackBtn.setOnClickListener(null);
        viewBackBtn = null;
    }
}
