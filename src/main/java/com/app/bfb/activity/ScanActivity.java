/*
 * Runs a full-screen QR scanner that accepts invitation codes, read either from the live camera or
 * from an image picked from the album. Both paths end in onScanQRCodeSuccess: album images are
 * decoded off the main thread by QrDecodeTask, which calls back only while the activity is still
 * reachable. For a matching invite link, the uidcode value is either returned to the caller as a
 * result extra or posted on the event bus, depending on whether a type extra was given. Other QR
 * content is offered as a link or rejected. The camera opens in onStart and closes in onStop, and
 * permissions are rechecked on every resume.
 */
package com.app.bfb.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.qrcode.core.BarcodeType;
import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.dialog.HintDialogV2;
import com.app.bfb.view.PermissionActivity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import unnamed.AlbumOpener;
import unnamed.AppPreferences;
import unnamed.BitmapDecoder;
import unnamed.CacheUtils;
import unnamed.PermissionChecker;
import unnamed.StatusBarUtil;
import unnamed.StringHolder;
import unnamed.ToastUtil;

@NBSInstrumented
public class ScanActivity extends BaseActivity implements QRCodeView.Delegate {
    private static final String TAG = ScanActivity.class.getSimpleName();
    /**
     * Read once in onCreate from the "type" extra that start puts on the intent.
     */
    private String scanType;//非空时回传邀请码，否则发event
    private ZXingView scanView;
    /**
     * Local record of the last flashlight button press; it is never read back from the camera, so
     * it only reflects this screen's own toggling.
     */
    private Boolean flashOn = false;
    /**
     * Checked on every resume; if any one is missing, the permission screen is launched with the
     * whole array.
     */
    static final String[] PERMISSIONS = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * 入口方法
     */
    public static void start(Activity activity, String type, int requestCode) {
        Intent intent = new Intent(activity, ScanActivity.class);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        StatusBarUtil.setTransparent(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_activity);
        ButterKnife.bind(this);
        //设置状态栏
        StatusBarUtil.setDarkIcons(this, true);
        StatusBarUtil.fitContent(getWindow().getDecorView());
        scanType = getIntent().getStringExtra("type");
        scanView = (ZXingView) findViewById(R.id.zxingview);
        scanView.setDelegate(this);
        // Decoding looks at the whole preview frame rather than only the drawn scan box, and only
        // QR codes are recognised.
        scanView.getScanBoxView().setOnlyDecodeScanBoxArea(false);
        scanView.setType(BarcodeType.ONLY_QR_CODE, null);
        NBSTraceEngine.exitMethod();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        // Opened here and released in onStop, so the camera comes back after returning from the
        // album or the permission screen.
        scanView.startCamera();
        scanView.startSpotAndShowRect();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        PermissionChecker permissionChecker = new PermissionChecker(this);
        // Runs on every resume, including the resume that follows the permission screen itself.
        if (permissionChecker.lacksPermissions(PERMISSIONS)) {
            PermissionActivity.start(this, false, 0, PERMISSIONS);
        }

    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        scanView.stopCamera();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        scanView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        Log.i(TAG, "result:" + result);
        if (result == null) {
            ToastUtil.showToast("未识别到二维码");
            scanView.startSpot();
            return;
        }
        // A valid poster link must contain both markers; for an already registered user, only a
        // toast is shown and no code is delivered, but the screen still closes.
        if (result.contains("appname=akb") && result.contains("uid=")) {
            if (AppPreferences.hasSavedCredentials()) {
                ToastUtil.showToast("您已注册，邀请好友使用扫码注册吧");
            } else {
                String code = null;
                // Example: "x?appname=akb&uid=5&uidcode=AB12" splits into three parts; only
                // "uidcode=AB12" matches, and the text after its first "=" gives "AB12". If
                // several parts match, the last one wins; if none match, code stays null and null
                // is still delivered.
                for (String str : result.split("&")) {
                    if (str.contains("uidcode=")) {
                        code = str.substring(str.indexOf("=") + 1);
                    }
                }
                if (scanType == null) {
                    EventBus.getDefault().post(new StringHolder(code));
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("inviteCode", code);
                    setResult(Activity.RESULT_OK, intent);
                }
            }
            // Reached from both the registered and unregistered branches, so a valid poster always
            // closes the scanner.
            finish();
        } else if (scanType == null) {
            Map<String, String> hintMapInfo = new LinkedHashMap<>();
            hintMapInfo.put(HintDialogV2.KEY_TITLE, "二维码不是星云邀请海报");
            hintMapInfo.put(HintDialogV2.KEY_MESSAGE, "可能存在风险，是否打开此链接？");
            final HintDialogV2.Builder builder = new HintDialogV2.Builder();
            builder.setHintMap(hintMapInfo);
            builder.setDialogType(HintDialogV2.Builder.DialogType.TYPE_TWO);
            builder.setCancelText(getString(R.string.cancel));
            builder.setConfirmText("打开链接");
            final HintDialogV2 hintDialog = new HintDialogV2(this, builder,
                    new HintDialogV2.ButtonListener() {

                        @Override
                        public void onConfirm(Dialog dialog) {
                            try {
                                // If no installed app handles the VIEW intent, the exception is
                                // caught, a toast is shown and only the dialog closes, leaving the
                                // scanner screen open.
                                Uri uri = Uri.parse(result);
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                                // The scanner closes only after the link's activity has been
                                // started.
                                finish();
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                                ToastUtil.showToast("打开浏览器出错");
                                dialog.dismiss();
                            }
                        }

                        @Override
                        public void onCancel(Dialog dialog) {
                            dialog.dismiss();
                            // Decoding resumes so that another code can be scanned after the user
                            // declines the link.
                            scanView.startSpot();
                        }
                    }
            );
            hintDialog.show();
        } else {
            ToastUtil.showToast("请扫描星云App邀请海报");
            scanView.startSpot();
        }


    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        Log.e(TAG, "打开相机出错");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Spotting restarts for every returned result, before the request code is even examined.
        scanView.startSpotAndShowRect();
        switch (requestCode) {
            case REQUEST_CODE:
                // A result code of 1 is taken as refused permissions, and the scanner closes
                // because it cannot work without the camera.
                if (resultCode == 1) {
                    ToastUtil.showToast("扫描二维码需要打开相机和闪光灯的权限");
                    finish();
                }
                break;
            // 相册选图返回
            case 101:
                if (resultCode == Activity.RESULT_OK) {
                    // The content Uri is resolved to a file path, the image is loaded with the 400
                    // by 400 bounds given to BitmapDecoder, and the QR decoding then runs on a
                    // background thread.
                    Uri sourcceUri = data.getData();
                    if (sourcceUri != null) {
                        Bitmap bitmap = BitmapDecoder.decodeSampledBitmap(CacheUtils.getFilePathFromUri(this, sourcceUri), 400, 400);
                        new QrDecodeTask(this, bitmap).execute();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Decodes one bitmap off the main thread and delivers the text, or null when nothing is found,
     * on the main thread. Only a weak reference to the activity is held, so a task that outlives
     * the screen does not keep it alive, and its result is then dropped.
     */
    static class QrDecodeTask extends AsyncTask<Void, Void, String> {
        private final Bitmap bitmap;
        private WeakReference<ScanActivity> activityRef;

        QrDecodeTask(ScanActivity activity, Bitmap bitmap) {
            this.bitmap = bitmap;
            activityRef = new WeakReference<>(activity);
        }


        @Override
        protected String doInBackground(Void... params) {
            return decodeQrCode();
        }

        protected String decodeQrCode() {
            return QRCodeDecoder.syncDecodeQRCode(bitmap);
        }

        @Override
        protected void onPostExecute(String s) {
            deliverResult(s);
        }

        protected void deliverResult(String result) {
            if (activityRef.get() != null) {
                activityRef.get().onScanQRCodeSuccess(result);
            }
        }
    }

    /**
     * Request code that onActivityResult treats as the permission screen's result.
     */
    private static final int REQUEST_CODE = 0;

    /**
     * The scanner view is bound too, but it has no case below, so a click on it does nothing.
     */
    @OnClick({R.id.zxingview, R.id.back_btn, R.id.flashlight, R.id.photo_album})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.photo_album:
                AlbumOpener.open(this);
                break;
            case R.id.flashlight:
                // Each press flips the state: the first press opens the flashlight, the second
                // closes it.
                if (flashOn) {
                    scanView.closeFlashlight();
                    flashOn = false;
                } else {
                    scanView.openFlashlight();
                    flashOn = true;
                }
                break;
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.onPostCreateEvent(getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }
}
