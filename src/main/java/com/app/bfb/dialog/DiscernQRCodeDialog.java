/*
 * Shows a bottom sheet whose three buttons all close it first and then act. Share only tells the
 * listener. Recognise also tells the listener, then loads the image with ImageLoader, decodes it
 * in DecodeTask off the main thread and passes the text to handleResult back on the main thread.
 * handleResult either posts an invite code over EventBus, shows a toast, or asks before opening
 * the text as a link. The load and the decode finish after the sheet has closed, so only the
 * Context travels down that path.
 */
package com.app.bfb.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.app.bfb.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.LinkedHashMap;
import java.util.Map;

import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;

import org.greenrobot.eventbus.EventBus;

import unnamed.AppPreferences;
import unnamed.StringHolder;
import unnamed.ToastUtil;

/**
 * Bottom sheet shown on a long press of a previewed image: share that image, or recognise a QR
 * code in it. Sharing is left to the listener. Recognising loads the image, decodes it off the
 * main thread and acts on the text as the scanner does: an invite poster hands its code on, any
 * other text is offered as a link to open.
 */
public class DiscernQRCodeDialog extends Dialog implements View.OnClickListener {

    private String imageUrl;
    private OnActionListener listener;

    public interface OnActionListener {
        void onShareClick();

        void onScanClick();
    }

    public DiscernQRCodeDialog(Context context, String imageUrl, OnActionListener listener) {
        super(context);
        // A window feature must be requested before any content is set, and setContentView only
        // runs later in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.imageUrl = imageUrl;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_discern_qrcode);
        Window window = getWindow();
        // The transparent background lets the layout's own shape show instead of the default
        // dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.ShareAnimBottom);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Dialog windows are not full width by default; MATCH_PARENT makes the sheet span the
        // bottom edge.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        findViewById(R.id.tv_share_image).setOnClickListener(this);
        findViewById(R.id.tv_discern_qrcode).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismissing before the switch lets the cancel button, which falls to default, just close
        // the sheet; getContext stays usable afterwards for discern.
        dismiss();
        switch (v.getId()) {
            case R.id.tv_share_image:
                // listener must not be null; it is called without a check.
                listener.onShareClick();
                break;
            case R.id.tv_discern_qrcode:
                listener.onScanClick();
                discern(getContext());
                break;
            default:
                break;
        }
    }

    private void discern(final Context context) {
        // The loaded bitmap arrives in a later callback, usually after the sheet is gone. A failed
        // load shows the same toast as an image without a code.
        ImageLoader.getInstance().loadImage(imageUrl, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Decoding a whole bitmap is slow, so it runs in the background. onPostExecute
                // brings the result back to the main thread, where toasts and dialogs may be
                // shown.
                new DecodeTask(context).execute(loadedImage);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                ToastUtil.showToast("未识别到二维码");
            }
        });
    }

    /**
     * Same handling as the scanner when it was not started for a result.
     */
    static void handleResult(final Context context, final String result) {
        if (result == null) {
            ToastUtil.showToast("未识别到二维码");
            return;
        }
        // Both markers must appear, e.g. "x?appname=akb&uid=5&uidcode=AB12" takes the invite path.
        // A text with only one of them is treated as a plain link.
        if (result.contains("appname=akb") && result.contains("uid=")) {
            if (AppPreferences.hasSavedCredentials()) {
                ToastUtil.showToast("您已注册，邀请好友使用扫码注册吧");
            } else {
                // The value of the last part holding "uidcode=" is the invite code.
                String code = null;
                for (String str : result.split("&")) {
                    if (str.contains("uidcode=")) {
                        // The value starts after the part's first "=", so "uidcode=AB12" gives
                        // "AB12". With no such part, code stays null and null is posted.
                        code = str.substring(str.indexOf("=") + 1);
                    }
                }
                EventBus.getDefault().post(new StringHolder(code));
            }
            return;
        }
        // The preview the dialog came from may have closed while the image was decoded.
        Activity activity = findActivity(context);
        // A context that does not unwrap to an Activity gives null here, and the dialog is still
        // shown.
        if (activity != null && activity.isFinishing()) {
            return;
        }
        Map<String, String> hint = new LinkedHashMap<>();
        hint.put(HintDialogV2.KEY_TITLE, "二维码不是星云邀请海报");
        hint.put(HintDialogV2.KEY_MESSAGE, "可能存在风险，是否打开此链接？");
        HintDialogV2.HintDialogBuilder builder = new HintDialogV2.HintDialogBuilder();
        builder.setContent(hint);
        builder.setType(HintDialogV2.HintDialogBuilder.DialogType.TYPE_TWO);
        builder.setCancelText(context.getString(R.string.cancel));
        builder.setConfirmText("打开链接");
        new HintDialogV2(context, builder, new HintDialogV2.ButtonListener() {
            @Override
            public void onConfirm(Dialog dialog) {
                dialog.dismiss();
                try {
                    // Any text is parsed as a Uri. When no app takes the view intent, the toast
                    // replaces a crash.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(result)));
                } catch (ActivityNotFoundException e) {
                    ToastUtil.showToast("打开浏览器出错");
                }
            }

            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }
        }).show();
    }

    private static Activity findActivity(Context context) {
        // Unwraps nested wrappers, e.g. a ContextThemeWrapper around an activity yields that
        // activity. It stops at the first context that is not a wrapper.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /**
     * Being static, the task holds only the Context, not the dialog.
     */
    static class DecodeTask extends AsyncTask<Bitmap, Void, String> {
        private Context context;

        DecodeTask(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(Bitmap... bitmaps) {
            // handleResult treats a null result as no code found.
            return QRCodeDecoder.syncDecodeQRCode(bitmaps[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            handleResult(context, result);
        }
    }
}
