/*
 * Full-screen, non-cancelable popup that shows an invite code and the avatar of the user it
 * belongs to. The constructor records an analytics event. onCreate binds views through
 * InviteRegisterDialog_ViewBinding, fills in the code and fires an asynchronous checkTjr request
 * whose successful response loads the avatar. The register and close buttons only notify the
 * DialogCallback (onShow and onDismiss), so closing the dialog is left to that callback.
 */
package com.app.bfb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.entites.TjrInfo;
import com.app.bfb.view.img.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;

import unnamed.AnalyticsTracker;
import unnamed.ApiFacade;
import unnamed.DialogCallback;
import unnamed.QiniuUploader;
import unnamed.ResponseCallback;

public class InviteRegisterDialog extends Dialog {
    @BindView(R.id.iv_head)
    CircleImageView mIvHead;
    @BindView(R.id.tv_invite_code)
    TextView mTvInviteCode;

    private DialogCallback listener;
    private String inviteCode;

    /**
     * The display event is counted once per constructed instance, whether or not show() is ever
     * called.
     */
    public InviteRegisterDialog(@NonNull Context context, String inviteCode, DialogCallback callback) {
        super(context);
        listener = callback;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.inviteCode = inviteCode;

        //统计弹框显示次数
        AnalyticsTracker.trackEvent("Code_Register_TanChuang", "sum", "count");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_invite_register, null);
        setContentView(contentView);
        ButterKnife.bind(this, contentView);

        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        setCancelable(false);

        // Runs after ButterKnife.bind, since it writes to the bound text view.
        showInviteCode(inviteCode);
    }

    private void showInviteCode(String code) {
        mTvInviteCode.setText(code);

        queryInviter(code);
    }

    private void queryInviter(String code) {
        // A TreeMap keeps the request parameters in key order.
        Map<String, String> params = new TreeMap<>();
        params.put("tjr", code);
        ApiFacade.getInstance().checkTjr(params, new ResponseCallback<TjrInfo>() {
            @Override
            public void onSuccess(TjrInfo res) {
                // Only code 200 loads the avatar, and it reads the first entry of data, so a 200
                // response needs a non-empty list; QiniuUploader.buildAvatarUrl turns that entry's
                // id into the image address.
                if (res.code == 200) {
                    ImageLoader.getInstance().displayImage(QiniuUploader.buildAvatarUrl(res.data.get(0).id),
                            mIvHead,
                            MainApplication.getDisplayOptions(R.mipmap.img_invite_register_hold));
                }
            }

            // Failures are ignored; the head view keeps whatever image it already had.
            @Override
            public void onFailure(Call call, Throwable t) {
            }
        });
    }

    @OnClick({R.id.tv_register, R.id.iv_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Register notifies the callback's onShow and always counts the tap, even with no
            // callback set.
            case R.id.tv_register:
                if (listener != null) {
                    listener.onShow(this);
                }
                AnalyticsTracker.trackEvent("Code_Register","sum","count");
                break;
            // Close only calls onDismiss; with no callback set nothing closes the dialog, since it
            // is also non-cancelable.
            case R.id.iv_close:
                if (listener != null) {
                    listener.onDismiss(this);
                }
                break;
        }
    }
}
