/*
 * Full-screen, non-cancelable notice for new users that carries a RedPacketInfo. Any dismissal,
 * from either button, records through AppPreferences that the notice has been shown. Tapping the
 * image closes the dialog and hands the packet to the IndexedCallback with index 0, while the
 * close button just dismisses.
 */
package com.app.bfb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.R;
import com.app.bfb.entites.RedPacketInfo;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import unnamed.AppPreferences;
import unnamed.IndexedCallback;

@NBSInstrumented
public class NewUserNoticeDialog extends Dialog {

    /**
     * Not read by the dialog itself; it is only forwarded to the callback on an image tap.
     */
    private RedPacketInfo packetInfo;
    private IndexedCallback listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_dialog_new_user_notice, null);
        setContentView(contentView);
        ButterKnife.bind(this, contentView);

        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        setCancelable(false);

        // Setting the flag in the dismiss listener covers both buttons and any other dismiss()
        // call in one place.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                AppPreferences.markNewUserNoticeShown();
            }
        });
    }

    @OnClick({R.id.iv_img, R.id.iv_close})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.iv_img:
                // The dialog is dismissed before the callback runs, so the callback sees it
                // already closing.
                dismiss();
                if (listener != null) {
                    listener.onResult(0, packetInfo);
                }
                break;
            case R.id.iv_close:
                dismiss();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Only stores the arguments; the views are built later in onCreate.
     */
    public NewUserNoticeDialog(Context context, RedPacketInfo packetInfo, IndexedCallback listener) {
        super(context);
        this.packetInfo = packetInfo;
        this.listener = listener;
    }
}
