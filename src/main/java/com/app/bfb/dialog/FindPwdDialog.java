/*
 * Shows a full-width sheet at the bottom of the screen with QQ, phone and cancel choices, and
 * reports the choice to the OnFindPwdListener given at construction. onCreate inflates the layout,
 * styles the window and wires the three views to onClick, which closes the dialog first and then
 * calls the listener for either recovery choice.
 */
package com.app.bfb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.app.bfb.R;

/**
 * Bottom sheet offering the two ways to recover a password: through QQ or through the phone. It
 * closes on either choice and on cancel.
 */
public class FindPwdDialog extends Dialog implements View.OnClickListener {

    private OnFindPwdListener listener;

    public interface OnFindPwdListener {
        void onFindByQq();

        void onFindByPhone();
    }

    public FindPwdDialog(Context context, OnFindPwdListener listener) {
        super(context);
        // Window features must be requested before setContentView, which onCreate calls later.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_find_pwd);
        Window window = getWindow();
        // The transparent background replaces the default dialog frame, so only the layout itself
        // is drawn.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.ShareAnimBottom);
        WindowManager.LayoutParams lp = window.getAttributes();
        // A MATCH_PARENT width together with the bottom gravity stretches the sheet across the
        // screen.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        findViewById(R.id.tv_find_by_qq).setOnClickListener(this);
        findViewById(R.id.tv_find_by_phone).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the callback runs, so the listener can open another
        // screen on top of it. Cancel only dismisses, through the default branch.
        dismiss();
        switch (v.getId()) {
            case R.id.tv_find_by_qq:
                // The listener is not null-checked, so a null listener throws on a QQ or phone
                // tap.
                listener.onFindByQq();
                break;
            case R.id.tv_find_by_phone:
                listener.onFindByPhone();
                break;
            default:
                break;
        }
    }
}
