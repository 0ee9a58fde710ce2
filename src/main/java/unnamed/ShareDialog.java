/*
 * Shows a bottom-docked dialog that shares one web link, built from title, url, thumbnail imageUrl
 * and description, to WeChat chat, WeChat Moments, QQ or QZone through Umeng's ShareAction.
 * onCreate sets the layout and window geometry and then wires the buttons in initViews. A share
 * click first checks that the target app is installed, then shows a progress HUD and starts
 * share2. shareListener hides the HUD on every callback and toasts the outcome. Each dismiss()
 * call also releases UMShareAPI for the activity.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.app.bfb.R;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

@NBSInstrumented
public class ShareDialog extends Dialog implements View.OnClickListener {
    private Activity activity;
    private String title;
    private String url;
    private String imageUrl;
    private String description;
    private KProgressHUD progressHud;

    public ShareDialog(String title, String url, String imageUrl, String description, Activity activity) {
        super(activity);
        this.activity = activity;
        this.title = title;
        this.url = url;
        this.imageUrl = imageUrl;
        this.description = description;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share);
        //去掉padding
        Window dialogWindow = getWindow();
        // Zeroing the decor padding lets the MATCH_PARENT width reach the screen edges, and
        // gravity docks the window to the bottom.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.getAttributes().gravity = Gravity.BOTTOM;
        dialogWindow.setWindowAnimations(R.style.ShareAnimBottom);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        // A transparent window background leaves only the layout's own background visible.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialogWindow.setLayout(lp.width, lp.height);
        initViews();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs on the cancel button and on any other dismiss() call, after the window is removed.
        UMShareAPI.get(activity).release();
    }

    private void initViews() {
        // The HUD is created once per onCreate, shown in onClick and hidden by shareListener.
        progressHud = KProgressHUD.create(activity);
        // The four share buttons go to this dialog's onClick; cancel has its own listener.
        findViewById(R.id.WX_img).setOnClickListener(this);
        TextView friendImg = findViewById(R.id.friend_img);
        findViewById(R.id.QQ_img).setOnClickListener(this);
        TextView QQInterspaceImg = findViewById(R.id.QQ_interspace_img);
        friendImg.setOnClickListener(this);
        QQInterspaceImg.setOnClickListener(this);
        findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // Both WeChat buttons are checked against the WeChat package. Every other id reaching
        // here, QQ or QZone, is checked against the QQ package.
        if (view.getId() == R.id.WX_img || view.getId() == R.id.friend_img) {
            if (!AppInstallChecker.isAppInstalled(activity, "com.tencent.mm")) {
                ToastUtil.showToast(activity.getString(R.string.not_install_wx));
                // onClickEventExit is called before each early return so every onClickEventEnter
                // stays paired.
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
        } else {
            if (!AppInstallChecker.isAppInstalled(activity, "com.tencent.mobileqq")) {// 判断是否安装qq
                ToastUtil.showToast(activity.getString(R.string.not_install_qq));
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
        }
        // The HUD is shown only after the install check passes, so a missing app never leaves it
        // on screen.
        progressHud.show();
        switch (view.getId()) {
            case R.id.WX_img:
                share2(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.friend_img:
                share2(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.QQ_img:
                share2(SHARE_MEDIA.QQ);
                break;
            case R.id.QQ_interspace_img:
                share2(SHARE_MEDIA.QZONE);
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            // The HUD is dropped as soon as the SDK starts the share, so it covers only the time
            // until the platform takes over.
            progressHud.dismiss();
            DebugLog.log("--------开始分享-------");
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            progressHud.dismiss();
            ToastUtil.showToast(activity.getString(R.string.share_succeed));
            DebugLog.log("------分享成功-----");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            progressHud.dismiss();
            ToastUtil.showToast(activity.getString(R.string.share_defeated));
            try {
                String s = throwable.toString();
                // The detail is taken from the first full-width colon up to the next space. For
                // example, "E：2008 denied" gives "：2008".
                s = s.substring(s.indexOf("："));
                String result = s.substring(0, s.indexOf(" "));
                ToastUtil.showToast(activity.getString(R.string.share_defeated) + result);
                DebugLog.log("------分享失败-----" + result);
            } catch (StringIndexOutOfBoundsException e) {
                e.printStackTrace();
                ToastUtil.showToast(activity.getString(R.string.share_defeated) + throwable.getMessage());
                DebugLog.log("------分享失败-----" + throwable.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            progressHud.dismiss();
            ToastUtil.showToast(activity.getString(R.string.operation_cancel));
        }
    };

    private void share2(SHARE_MEDIA media) {
        // The thumbnail comes from imageUrl and wraps the link. The callback routes the share
        // result to shareListener.
        UMImage thumb = new UMImage(activity, imageUrl);
        UMWeb web = new UMWeb(url);
        web.setThumb(thumb);
        web.setTitle(title);
        web.setDescription(description);
        new ShareAction(activity).setPlatform(media).withMedia(web)
                .setCallback(shareListener).share();
    }
}
