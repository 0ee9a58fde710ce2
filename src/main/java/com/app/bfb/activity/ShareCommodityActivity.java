/*
 * Shows a product's pictures (at most four), price, coupon and share text, lets the user pick
 * which pictures to share, and turns the picks into JPEG files. From there the files go to QQ,
 * QZone or WeChat, or are saved to external storage. The first picture becomes a poster:
 * loadBitmap fetches it, createPoster lays it out with the prices and a QR code of the product
 * URL, and saveBitmapAsJpeg writes it under a size cap; the other pictures skip the poster step.
 * Built files are cached in picFiles by picture index, so generateShareImages only builds what is
 * missing, and updateImageCount's counters decide when every selected picture has reported and the
 * share dialog may open. That dialog's onShare copies the text and shares through the UMeng SDK or
 * a system intent, and onSave copies the files out and asks the media scanner to index them.
 */
package com.app.bfb.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.dialog.ShareCommodityDialog;
import com.app.bfb.entites.ShareInfo;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.orhanobut.logger.Logger;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AnalyticsTracker;
import unnamed.AppInstallChecker;
import unnamed.CacheUtils;
import unnamed.ClipboardHelper;
import unnamed.CryptoUtils;
import unnamed.DebugLog;
import unnamed.DensityUtil;
import unnamed.PriceUtils;
import unnamed.ShopBadgeSpans;
import unnamed.StatusBarUtil;
import unnamed.StoragePaths;
import unnamed.ToastUtil;

/**
 * Expects the launching intent to carry a ShareInfo under the "shareInfo" key, which start()
 * provides. The NBS annotation and the NBS calls in the lifecycle methods report to the
 * networkbench agent and take no part in the sharing logic.
 */
@NBSInstrumented
public class ShareCommodityActivity extends BaseActivity {

    /**
     * Frames around the second, third and fourth pictures; bindViews sets each one VISIBLE only
     * when the matching picture index exists in shareInfo.pics.
     */
    @BindView(R.id.fl_img1)
    View mFlImg1;

    @BindView(R.id.fl_img2)
    View mFlImg2;

    @BindView(R.id.fl_img3)
    View mFlImg3;

    @BindView(R.id.iv_img1)
    ImageView mIvImg1;

    /**
     * Check-mark views whose selected state mirrors selectedFlags; onPicClick reads them to decide
     * whether a tap selects or tries to deselect a picture.
     */
    @BindView(R.id.iv_img1_state)
    ImageView mIvImg1State;

    @BindView(R.id.iv_img2)
    ImageView mIvImg2;

    @BindView(R.id.iv_img2_state)
    ImageView mIvImg2State;

    @BindView(R.id.iv_img3)
    ImageView mIvImg3;

    @BindView(R.id.iv_img3_state)
    ImageView mIvImg3State;

    /**
     * Receives the generated poster, which is picture 0 combined with prices and a QR code, once
     * buildPosterFile finishes in bindViews.
     */
    @BindView(R.id.iv_poster1)
    ImageView mIvPoster;

    /**
     * Check mark for the poster, tied to selectedFlags[0], which starts true.
     */
    @BindView(R.id.iv_poster_state)
    ImageView mIvPosterState;

    /**
     * Coupon line, hidden when the coupon is zero; copyShareText leaves it out under the same
     * test.
     */
    @BindView(R.id.tv_coupon)
    TextView mTvCoupon;

    @BindView(R.id.tv_divider)
    TextView mTvDivider;

    /**
     * Price line, showing a special price, a group-buy price or an after-coupon price depending on
     * which amounts are zero.
     */
    @BindView(R.id.tv_quanhoujia)
    TextView mTvQuanhoujia;

    /**
     * Share-income line, hidden only for commodityType 1 when the application reports income as
     * not visible.
     */
    @BindView(R.id.tv_share_income)
    TextView mTvShareIncome;

    @BindView(R.id.tv_share_text)
    TextView mTvShareText;

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    /**
     * Placeholder display options, used only for pictures 1 to 3; the poster is shown from its
     * local file without them.
     */
    private DisplayImageOptions imageOptions;
    private ShareInfo shareInfo;
    /**
     * Number of true entries in selectedFlags when sharing starts; updateImageCount compares
     * successCount plus failCount against it to know when every selected picture has reported.
     */
    private int selectCount = 0;
    /**
     * Outcome counters for one generateShareImages run; both are reset at the start of each run.
     */
    private int successCount = 0;
    private int failCount = 0;
    /**
     * Outcome counters for one save from the dialog; they are compared with shareFiles.size() in
     * updateSaveCount.
     */
    private int saveSuccessCount = 0;
    private int saveFailCount = 0;
    /**
     * Selection per picture index: 0 is the poster, 1 to 3 are the img1 to img3 views. Only the
     * poster starts selected, and onPicClick refuses to clear the last true entry.
     */
    private boolean[] selectedFlags = {true, false, false, false};
    /**
     * Built JPEG files keyed by picture index, filled by bindViews for index 0 and by
     * generateShareImages for any index. A successful build is reused for later shares, so each
     * picture is built at most once per activity unless it fails.
     */
    private SparseArray<File> picFiles = new SparseArray<>();
    /**
     * Picture indexes whose file has already been copied to external storage and announced to the
     * media scanner; later saves count them as successes without copying again.
     */
    private SparseBooleanArray scannedFlags = new SparseBooleanArray();
    /**
     * Files for the current share run, rebuilt by each generateShareImages call. Cached files are
     * added first in index order, then freshly built files are appended in the order their builds
     * complete, so the order can differ from index order.
     */
    private List<File> shareFiles = new ArrayList<>();
    /**
     * Callbacks for the UMeng ShareAction started in shareToPlatform; the loading dialog is shown
     * when sharing starts and dismissed on success, error and cancel alike.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            ShareCommodityActivity.this.loadingDialog.show();
            DebugLog.log("--------开始分享-------");
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ShareCommodityActivity.this.loadingDialog.dismiss();
            DebugLog.log("------分享成功-----");
            // Only QQ and QZone successes raise a toast; the other platforms finish here without a
            // message.
            if (platform == SHARE_MEDIA.QQ || platform == SHARE_MEDIA.QZONE) {
                ToastUtil.showToast(ShareCommodityActivity.this.getString(R.string.share_succeed));
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ShareCommodityActivity.this.loadingDialog.dismiss();
            ToastUtil.showToast(ShareCommodityActivity.this.getString(R.string.share_defeated));
            DebugLog.log("------分享失败-----" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ShareCommodityActivity.this.loadingDialog.dismiss();
        }
    };

    /**
     * Packs the arguments into a ShareInfo and passes it as the parcelable extra "shareInfo",
     * which onCreate reads back. pics may hold more than four URLs; onCreate keeps only the first
     * four.
     */
    public static void start(Context context, ArrayList<String> pics, String poster_img, String title, double price, double coupon, double quanhoujia, String fanli, String url, String shareText, int commodityType, String shopId, boolean isTMall, double pingou_price) {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.pics = pics;
        shareInfo.poster_img = poster_img;
        shareInfo.title = title;
        shareInfo.price = price;
        shareInfo.coupon = coupon;
        shareInfo.quanhoujia = quanhoujia;
        shareInfo.fanli = fanli;
        shareInfo.url = url;
        shareInfo.shareText = shareText;
        shareInfo.shopId = shopId;
        shareInfo.commodityType = commodityType;
        shareInfo.isTMall = isTMall;
        shareInfo.pingou_price = pingou_price;
        Intent intent = new Intent(context, ShareCommodityActivity.class);
        intent.putExtra("shareInfo", shareInfo);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before any other work and NBSTraceEngine.exitMethod closes it at the end
        // of onCreate, so the two calls have to stay paired.
        NBSTraceEngine.startTracing(getClass().getName());
        // The transparent status bar is requested before super.onCreate and before the layout is
        // set.
        StatusBarUtil.setTransparentStatusBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_commodity);
        // Binding has to happen after setContentView and before setupContent, because every
        // @BindView field is null until it runs.
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBarLightMode(this, true);
        View statusBarView = StatusBarUtil.getStatusBarView(getWindow().getDecorView());
        if (statusBarView != null) {
            // On API 23 and above the two-argument getColor with a null theme paints the bar
            // white; below that the one-argument overload paints it black.
            if (Build.VERSION.SDK_INT >= 23) {
                statusBarView.setBackgroundColor(getResources().getColor(R.color.white, null));
            } else {
                statusBarView.setBackgroundColor(getResources().getColor(R.color.black));
            }
        }
        // Precondition: the activity is launched through start(); without the extra shareInfo is
        // null and the pics access below throws.
        ShareInfo shareInfo = (ShareInfo) getIntent().getParcelableExtra("shareInfo");
        this.shareInfo = shareInfo;
        // There are four picture slots (the poster and three images), matching the four entries of
        // selectedFlags, so six URLs, for example, are cut down to indexes 0 to 3.
        if (shareInfo.pics.size() > 4) {
            ShareInfo info = this.shareInfo;
            info.pics = info.pics.subList(0, 4);
        }
        this.imageOptions = MainApplication.getDisplayOptions(R.mipmap.img_holder_square);
        setupContent();
        NBSTraceEngine.exitMethod();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Dismissed on every resume, which clears a loading dialog left open while another app had
        // the foreground during sharing.
        this.loadingDialog.dismiss();
    }

    @Override
    public void onDestroy() {
        // Releases the share SDK's resources tied to this activity before it is destroyed.
        UMShareAPI.get(this).release();
        super.onDestroy();
    }

    private void setupContent() {
        initTitleBar(true, getString(R.string.share), false, false);
        // Income is hidden only when commodityType is 1 and the application reports income as not
        // visible; every other case shows it.
        if (this.shareInfo.commodityType != 1 || MainApplication.instance.isIncomeVisible()) {
            String shareIncome = String.format(getString(R.string.share_gain2), this.shareInfo.fanli);
            SpannableString spannableString = new SpannableString(shareIncome);
            // The first four characters get 13dp and the fifth 10dp (true means dip units); 33 is
            // SPAN_EXCLUSIVE_EXCLUSIVE. The formatted string must have at least five characters,
            // or setSpan throws IndexOutOfBoundsException.
            spannableString.setSpan(new AbsoluteSizeSpan(13, true), 0, 4, 33);
            spannableString.setSpan(new AbsoluteSizeSpan(10, true), 4, 5, 33);
            this.mTvShareIncome.setText(spannableString);
        } else {
            this.mTvShareIncome.setVisibility(View.GONE);
        }
        bindViews();
    }

    private void bindViews() {
        this.mIvPosterState.setSelected(this.selectedFlags[0]);
        // Index 0 becomes the poster, built in the background; indexes 1 to 3 are loaded directly
        // into their frames.
        for (int i = 0; i < this.shareInfo.pics.size(); i++) {
            if (i == 0) {
                // The poster is built on the io scheduler and handled on the main thread, where it
                // is displayed and cached at picFiles[0] for generateShareImages to reuse. A
                // failure is only logged, which leaves picFiles[0] empty so that
                // generateShareImages builds it again.
                buildPosterFile(this.shareInfo.pics.get(i), this.shareInfo).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) throws Exception {
                        ImageLoader.getInstance().displayImage(Uri.fromFile(file).toString(), ShareCommodityActivity.this.mIvPoster);
                        ShareCommodityActivity.this.picFiles.put(0, file);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
            } else if (i == 1) {
                this.mFlImg1.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(this.shareInfo.pics.get(i), this.mIvImg1, this.imageOptions);
            } else if (i == 2) {
                this.mFlImg2.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(this.shareInfo.pics.get(i), this.mIvImg2, this.imageOptions);
            } else {
                this.mFlImg3.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(this.shareInfo.pics.get(i), this.mIvImg3, this.imageOptions);
            }
        }
        this.mTvTitle.setText(this.shareInfo.title);
        // Price line table: no coupon and no group price gives 特价 with formatQuanhoujia; no coupon
        // with a group price gives 拼购价; a coupon without a group price gives 券后价 plus a coupon
        // line; both give 拼购价 plus a coupon line. Type 1 drops the ¥ sign, every other type
        // prefixes it.
        if (PriceUtils.isZero(this.shareInfo.coupon)) {
            if (PriceUtils.isZero(this.shareInfo.pingou_price)) {
                if (this.shareInfo.commodityType == 1) {
                    this.mTvQuanhoujia.setText(String.format("【特价】%s", formatQuanhoujia()));
                } else {
                    this.mTvQuanhoujia.setText(String.format("【特价】¥%s", formatQuanhoujia()));
                }
            } else if (this.shareInfo.commodityType == 1) {
                this.mTvQuanhoujia.setText(String.format("【拼购价】%s", PriceUtils.formatPrice(String.valueOf(this.shareInfo.pingou_price))));
            } else {
                this.mTvQuanhoujia.setText(String.format("【拼购价】¥%s", PriceUtils.formatPrice(String.valueOf(this.shareInfo.pingou_price))));
            }
            // With no coupon the coupon line is hidden.
            this.mTvCoupon.setVisibility(View.GONE);
        } else if (PriceUtils.isZero(this.shareInfo.pingou_price)) {
            if (this.shareInfo.commodityType == 1) {
                this.mTvQuanhoujia.setText(String.format("【券后价】%s", formatQuanhoujia()));
                this.mTvCoupon.setText(String.format("【优惠券】%s", PriceUtils.formatPrice(String.valueOf(this.shareInfo.coupon))));
            } else {
                this.mTvQuanhoujia.setText(String.format("【券后价】¥%s", formatQuanhoujia()));
                this.mTvCoupon.setText(String.format("【优惠券】¥%s", PriceUtils.formatPrice(String.valueOf(this.shareInfo.coupon))));
            }
        } else if (this.shareInfo.commodityType == 1) {
            this.mTvQuanhoujia.setText(String.format("【拼购价】%s", PriceUtils.formatPrice(String.valueOf(this.shareInfo.pingou_price))));
            this.mTvCoupon.setText(String.format("【优惠券】%s", PriceUtils.formatPrice(String.valueOf(this.shareInfo.coupon))));
        } else {
            this.mTvQuanhoujia.setText(String.format("【拼购价】¥%s", PriceUtils.formatPrice(String.valueOf(this.shareInfo.pingou_price))));
            this.mTvCoupon.setText(String.format("【优惠券】¥%s", PriceUtils.formatPrice(String.valueOf(this.shareInfo.coupon))));
        }
        // The divider shows only for type 1, and copyShareText includes it under the same
        // condition.
        if (this.shareInfo.commodityType == 1) {
            this.mTvDivider.setVisibility(View.VISIBLE);
        } else {
            this.mTvDivider.setVisibility(View.GONE);
        }
        this.mTvShareText.setText(this.shareInfo.shareText);
    }

    /**
     * Uses the stored after-coupon price when it is non-zero, otherwise derives price minus
     * coupon. For example, quanhoujia 0, price 59.9 and coupon 10 give 59.9 − 10 = 49.9, which
     * formatPrice renders. createPoster reuses this for the poster's price line.
     */
    private String formatQuanhoujia() {
        String quanhoujia;
        if (PriceUtils.isZero(this.shareInfo.quanhoujia)) {
            quanhoujia = PriceUtils.formatPrice(PriceUtils.subtractPrice(this.shareInfo.price, this.shareInfo.coupon));
        } else {
            quanhoujia = PriceUtils.formatPrice(String.valueOf(this.shareInfo.quanhoujia));
        }
        return quanhoujia;
    }

    @OnClick({R.id.iv_img1, R.id.iv_img2, R.id.iv_img3, R.id.iv_poster1, R.id.tv_copy, R.id.tv_share})
    public void onClick(View v) {
        // The NBS enter and exit calls bracket the handler; no branch returns early, so the exit
        // call runs for every click.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.tv_copy) {
            int commodityType = this.shareInfo.commodityType;
            // Analytics label by type: 2 is JD, 3 is PinDuoDuo, and any other value is TaoBao;
            // onShare uses the same mapping.
            if (commodityType == 2) {
                AnalyticsTracker.trackEvent("CopyText","Goods-Type","JD");
            } else if (commodityType != 3) {
                AnalyticsTracker.trackEvent("CopyText","Goods-Type","TaoBao");
            } else {
                AnalyticsTracker.trackEvent("CopyText","Goods-Type","PinDuoDuo");
            }
            copyShareText();
        } else if (id == R.id.tv_share) {
            generateShareImages();
        } else {
            // The remaining bound ids are the four picture views, which onPicClick toggles.
            onPicClick(v);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    // A picture can only be deselected while at least one other picture stays selected.
    public void onPicClick(View view) {
        // Maps iv_poster1 to flag 0, iv_img1 to 1, iv_img2 to 2 and iv_img3 to 3; any other id
        // returns unchanged. The iv_img1 case skips this whole block and is handled after it.
        int id = view.getId();
        if (id != R.id.iv_img1) {
            if (id == R.id.iv_img2) {
                // Reads the check-mark view rather than the flag; the two stay equal because
                // setSelected runs after every toggle.
                if (this.mIvImg2State.isSelected()) {
                    // Looks for another selected slot, skipping this one. With flags
                    // {true,false,true,false} index 0 is found, so slot 2 is cleared; with
                    // {false,false,true,false} nothing is found and slot 2 stays selected.
                    boolean hasOtherSelected = false;
                    int i = 0;
                    while (true) {
                        boolean[] flags = this.selectedFlags;
                        if (i >= flags.length) {
                            break;
                        } else if (i == 2 || !flags[i]) {
                            i++;
                        } else {
                            hasOtherSelected = true;
                            break;
                        }
                    }
                    if (hasOtherSelected) {
                        boolean[] flags = this.selectedFlags;
                        flags[2] = !flags[2];
                    }
                } else {
                    boolean[] flags = this.selectedFlags;
                    flags[2] = !flags[2];
                }
                // The view is synced to the flag whether or not the flag changed.
                this.mIvImg2State.setSelected(this.selectedFlags[2]);
                return;
            } else if (id == R.id.iv_img3) {
                if (this.mIvImg3State.isSelected()) {
                    boolean hasOtherSelected = false;
                    int i = 0;
                    while (true) {
                        boolean[] flags = this.selectedFlags;
                        if (i >= flags.length) {
                            break;
                        } else if (i == 3 || !flags[i]) {
                            i++;
                        } else {
                            hasOtherSelected = true;
                            break;
                        }
                    }
                    if (hasOtherSelected) {
                        boolean[] flags = this.selectedFlags;
                        flags[3] = !flags[3];
                    }
                } else {
                    boolean[] flags = this.selectedFlags;
                    flags[3] = !flags[3];
                }
                this.mIvImg3State.setSelected(this.selectedFlags[3]);
                return;
            } else if (id != R.id.iv_poster1) {
                return;
            } else {
                // Same rule for the poster at index 0: with the starting flags
                // {true,false,false,false} a tap finds no other selection, so the poster stays
                // selected.
                if (this.mIvPosterState.isSelected()) {
                    boolean hasOtherSelected = false;
                    int i = 0;
                    while (true) {
                        boolean[] flags = this.selectedFlags;
                        if (i >= flags.length) {
                            break;
                        } else if (i == 0 || !flags[i]) {
                            i++;
                        } else {
                            hasOtherSelected = true;
                            break;
                        }
                    }
                    if (hasOtherSelected) {
                        boolean[] flags = this.selectedFlags;
                        flags[0] = !flags[0];
                    }
                } else {
                    boolean[] flags = this.selectedFlags;
                    flags[0] = !flags[0];
                }
                this.mIvPosterState.setSelected(this.selectedFlags[0]);
                return;
            }
        }
        // Reached only for iv_img1, slot index 1.
        if (this.mIvImg1State.isSelected()) {
            boolean hasOtherSelected = false;
            int i = 0;
            while (true) {
                boolean[] flags = this.selectedFlags;
                if (i >= flags.length) {
                    break;
                } else if (i == 1 || !flags[i]) {
                    i++;
                } else {
                    hasOtherSelected = true;
                    break;
                }
            }
            if (hasOtherSelected) {
                boolean[] flags = this.selectedFlags;
                flags[1] = !flags[1];
            }
        } else {
            boolean[] flags = this.selectedFlags;
            flags[1] = !flags[1];
        }
        this.mIvImg1State.setSelected(this.selectedFlags[1]);
    }

    /**
     * Joins the displayed texts with newlines, reading them from the TextViews so the copied text
     * matches the screen. A type 1 product with a coupon gives five lines: title, price, coupon,
     * divider and share text. It runs for the copy button and before each platform share in
     * onShare.
     */
    public void copyShareText() {
        StringBuilder builder = new StringBuilder();
        builder.append(this.mTvTitle.getText());
        builder.append("\n");
        builder.append(this.mTvQuanhoujia.getText());
        builder.append("\n");
        // Uses the same zero test that hides the coupon line in bindViews, so a hidden line is
        // never copied.
        if (!PriceUtils.isZero(this.shareInfo.coupon)) {
            builder.append(this.mTvCoupon.getText());
            builder.append("\n");
        }
        if (this.shareInfo.commodityType == 1) {
            builder.append(this.mTvDivider.getText());
            builder.append("\n");
        }
        builder.append(this.mTvShareText.getText());
        ClipboardHelper.copyToClipboard(this, builder.toString());
        ToastUtil.showToast("分享文案已复制");
    }

    /**
     * Counters are reset before counting. selectCount is fixed before the loop, so the synchronous
     * updateImageCount calls for cached files can only reach the total once every selected picture
     * has reported.
     */
    public void generateShareImages() {
        this.selectCount = 0;
        this.successCount = 0;
        this.failCount = 0;
        this.saveSuccessCount = 0;
        this.saveFailCount = 0;
        for (boolean selected : this.selectedFlags) {
            if (selected) {
                this.selectCount++;
            }
        }
        this.shareFiles.clear();
        int i = 0;
        // Only indexes that have a picture are visited.
        while (i < this.shareInfo.pics.size()) {
            if (this.selectedFlags[i]) {
                // A cached file is reused at once and counted as a success synchronously.
                if (this.picFiles.get(i) != null) {
                    this.shareFiles.add(this.picFiles.get(i));
                    updateImageCount(true);
                } else {
                    // The loading dialog appears as soon as any picture must be built;
                    // updateImageCount dismisses it once every selected picture has reported.
                    this.loadingDialog.show();
                    if (i == 0) {
                        // A final copy of i is needed because anonymous classes can only capture
                        // effectively final locals, and i keeps changing.
                        final int index = i;
                        buildPosterFile(this.shareInfo.pics.get(i), this.shareInfo).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<File>() {
                            @Override
                            public void accept(File o) throws Exception {
                                // A built file joins this run and is cached for later runs; a
                                // failure is still counted, so the dialog can open with the rest.
                                ShareCommodityActivity.this.shareFiles.add(o);
                                ShareCommodityActivity.this.picFiles.put(index, o);
                                ShareCommodityActivity.this.updateImageCount(true);
                            }

                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                                ShareCommodityActivity.this.updateImageCount(false);
                            }
                        });
                    } else {
                        // Pictures other than the first are saved as plain JPEGs without the
                        // poster layout.
                        final int index = i;
                        buildImageFile(this.shareInfo.pics.get(i)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<File>() {
                            @Override
                            public void accept(File o) throws Exception {
                                ShareCommodityActivity.this.shareFiles.add(o);
                                ShareCommodityActivity.this.picFiles.put(index, o);
                                ShareCommodityActivity.this.updateImageCount(true);
                            }

                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                                ShareCommodityActivity.this.updateImageCount(false);
                            }
                        });
                    }
                }
            }
            i++;
        }
    }

    /**
     * Called once per selected picture per run. With selectCount 3, two successes and one failure
     * reach 3, so the loading dialog closes and the share dialog opens with two files; three
     * failures show the error toast instead. Calls made before the total is reached only log.
     */
    private void updateImageCount(boolean isSuccess) {
        if (isSuccess) {
            this.successCount++;
        } else {
            this.failCount++;
        }
        Logger.i("mSuccessCount == " + this.successCount + "mFailCount == " + this.failCount + "mSelectCount == " + this.selectCount);
        int fails = this.failCount;
        int selects = this.selectCount;
        boolean done = true;
        // Finished when every selected picture failed or when successes plus failures reach the
        // selection count.
        if (fails != selects && this.successCount + fails != selects) {
            done = false;
        }
        if (done) {
            this.loadingDialog.dismiss();
        }
        // When every picture failed only a toast appears, since the dialog would have no file to
        // offer.
        if (this.failCount == this.selectCount) {
            ToastUtil.showToast("生成分享图片失败，请稍后重试");
        } else if (this.successCount + this.failCount == this.selectCount) {
            // A new dialog is created for each finished run and gets shareFiles; its listener
            // handles platform taps and saving.
            new ShareCommodityDialog(this, this.shareFiles, new ShareCommodityDialog.ShareListener() {

                @Override
                public void onShare(SHARE_MEDIA platform, ShareCommodityDialog dialog) {
                    // Collects Channel and Goods-Type for a single analytics event.
                    HashMap<String, String> params = new HashMap<>();
                    switch (platform) {
                        case QZONE:
                            params.put("Channel", "QZone");
                            // QZone and QQ both need the app "com.tencent.mobileqq". When it is
                            // installed, the dialog closes, the share text goes to the clipboard
                            // for pasting, and shareToPlatform starts; otherwise a toast appears
                            // and the dialog stays open.
                            if (AppInstallChecker.isInstalled(ShareCommodityActivity.this, "com.tencent.mobileqq")) {
                                dialog.dismiss();
                                ShareCommodityActivity.this.copyShareText();
                                ShareCommodityActivity.this.shareToPlatform(platform);
                                break;
                            } else {
                                ToastUtil.showToast(MainApplication.instance.getString(R.string.not_install_qq));
                                break;
                            }
                        case QQ:
                            params.put("Channel", "QQ");
                            if (AppInstallChecker.isInstalled(ShareCommodityActivity.this, "com.tencent.mobileqq")) {
                                dialog.dismiss();
                                ShareCommodityActivity.this.copyShareText();
                                ShareCommodityActivity.this.shareToPlatform(platform);
                                break;
                            } else {
                                ToastUtil.showToast(MainApplication.instance.getString(R.string.not_install_qq));
                                break;
                            }
                        // WeChat Moments and WeChat chat both need "com.tencent.mm" and follow the
                        // same steps.
                        case WEIXIN_CIRCLE:
                            params.put("Channel", "PengYouQuan");
                            if (AppInstallChecker.isInstalled(ShareCommodityActivity.this, "com.tencent.mm")) {
                                dialog.dismiss();
                                ShareCommodityActivity.this.copyShareText();
                                ShareCommodityActivity.this.shareToPlatform(platform);
                                break;
                            } else {
                                ToastUtil.showToast(MainApplication.instance.getString(R.string.not_install_wx));
                                break;
                            }
                        case WEIXIN:
                            params.put("Channel", "WeiXin");
                            if (AppInstallChecker.isInstalled(ShareCommodityActivity.this, "com.tencent.mm")) {
                                dialog.dismiss();
                                ShareCommodityActivity.this.copyShareText();
                                ShareCommodityActivity.this.shareToPlatform(platform);
                                break;
                            } else {
                                ToastUtil.showToast(MainApplication.instance.getString(R.string.not_install_wx));
                                break;
                            }
                        // Any other platform only records analytics.
                        default:
                            break;
                    }
                    // The event is recorded for every tap, installed app or not, using the same
                    // type mapping as onClick.
                    int commodityType = ShareCommodityActivity.this.shareInfo.commodityType;
                    if (commodityType == 2) {
                        params.put("Goods-Type", "JD");
                    } else if (commodityType != 3) {
                        params.put("Goods-Type", "TaoBao");
                    } else {
                        params.put("Goods-Type", "PinDuoDuo");
                    }
                    AnalyticsTracker.trackEventMap("Goods-Share",params);
                }

                @Override
                public void onSave(final ShareCommodityDialog dialog) {
                    ShareCommodityActivity.this.loadingDialog.show();
                    ShareCommodityActivity.this.saveSuccessCount = 0;
                    ShareCommodityActivity.this.saveFailCount = 0;
                    for (final File file : ShareCommodityActivity.this.shareFiles) {
                        // Finds the file's picture index with indexOfValue, which compares by
                        // reference; this works because the same File objects are stored in both
                        // picFiles and shareFiles.
                        final int index = ShareCommodityActivity.this.picFiles.keyAt(ShareCommodityActivity.this.picFiles.indexOfValue(file));
                        Logger.i("index == " + index);
                        // SparseBooleanArray returns false for an absent key, so an index never
                        // saved before is copied.
                        Boolean isScanned = ShareCommodityActivity.this.scannedFlags.get(index);
                        if (isScanned == null || !isScanned.booleanValue()) {
                            // The copy runs on the io scheduler into StoragePaths.externalRoot and
                            // keeps the file's name.
                            ShareCommodityActivity.copyFile(file, StoragePaths.externalRoot).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<File>() {
                                @Override
                                public void accept(File file1) throws Exception {
                                    ShareCommodityActivity.this.scannedFlags.put(index, true);
                                    ShareCommodityActivity.this.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse("file://" + file1.getPath())));
                                    ShareCommodityActivity.this.updateSaveCount(true, dialog);
                                }
                           }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    throwable.printStackTrace();
                                    ShareCommodityActivity.this.updateSaveCount(false, dialog);
                                }
                            });
                        } else {
                            // Files already copied count as successes without copying again.
                            ShareCommodityActivity.this.updateSaveCount(true, dialog);
                        }
                    }
                }
            }).show();
        }
    }

    /**
     * Mirrors updateImageCount for saving, with shareFiles.size() as the target. The save counters
     * are reset in generateShareImages and at the start of each save.
     */
    private void updateSaveCount(boolean isSuccess, ShareCommodityDialog dialog) {
        if (isSuccess) {
            this.saveSuccessCount++;
        } else {
            this.saveFailCount++;
        }
        Logger.i("mSaveSuccessCount == " + this.saveSuccessCount + "mSaveFailCount == " + this.saveFailCount + "mFileCount == " + this.shareFiles.size());
        int fails = this.saveFailCount;
        boolean done = true;
        if (fails != this.shareFiles.size() && this.saveSuccessCount + fails != this.shareFiles.size()) {
            done = false;
        }
        if (done) {
            this.loadingDialog.dismiss();
        }
        // With three files, three failures give the error toast; two successes and one failure
        // reach 3, so onSaveSuccess runs.
        if (this.saveFailCount == this.shareFiles.size()) {
            ToastUtil.showToast("保存图片出错，请稍后重试");
        } else if (this.saveSuccessCount + this.saveFailCount == this.shareFiles.size()) {
            dialog.onSaveSuccess();
        }
    }

    /**
     * Collects images for selected indexes that have built files, in index order rather than
     * shareFiles order. One image, or any number for QZone, goes through the UMeng SDK; otherwise
     * shareViaIntent sends shareFiles.
     */
    private void shareToPlatform(SHARE_MEDIA platform) {
        List<UMImage> imageList = new ArrayList<>();
        for (int i = 0; i < this.shareInfo.pics.size(); i++) {
            if (this.selectedFlags[i] && this.picFiles.get(i) != null) {
                imageList.add(new UMImage(this, this.picFiles.get(i)));
            }
        }
        // Two images for WEIXIN take the intent path, while two images for QZONE still go through
        // the SDK.
        if (imageList.size() == 1 || platform == SHARE_MEDIA.QZONE) {
            UMImage[] images = new UMImage[imageList.size()];
            imageList.toArray(images);
            // The first image is used as its own thumbnail.
            UMImage thumb = images[0];
            images[0].setThumb(thumb);
            new ShareAction(this).setPlatform(platform).withMedias(images).setCallback(this.shareListener).share();
            return;
        }
        shareViaIntent(platform);
    }

    /**
     * Builds an explicit intent for each platform. QZONE never arrives here, because
     * shareToPlatform sends it to the SDK, so the default case leaves no component.
     */
    private void shareViaIntent(SHARE_MEDIA platform) {
        Intent intent = new Intent();
        ComponentName comp = null;
        switch (platform) {
            case WEIXIN:
                comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
                break;
            case WEIXIN_CIRCLE:
                comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
                break;
            case QQ:
                comp = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
                break;
            default:
                break;
        }
        intent.setComponent(comp);
        intent.setType("image/*");
        // For WeChat Moments the component is replaced by WeChat's launcher activity, started as
        // MAIN/LAUNCHER with 268435456 (FLAG_ACTIVITY_NEW_TASK) and no attached images; the share
        // text is already on the clipboard from onShare.
        if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
            intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI"));
            intent.setAction("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.LAUNCHER");
            intent.addFlags(268435456);
            startActivity(intent);
            return;
        }
        // The other platforms get SEND_MULTIPLE, with the stream list built off the main thread.
        intent.setAction("android.intent.action.SEND_MULTIPLE");
        this.loadingDialog.show();
        // The Uri conversion runs on the io scheduler because it can insert images into
        // MediaStore; the loading dialog stays up until the list is ready or fails.
        toUriList(this.shareFiles).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ArrayList<Uri>>() {

            @Override
            public void accept(ArrayList<Uri> uris) throws Exception {
                ShareCommodityActivity.this.loadingDialog.dismiss();
                intent.putParcelableArrayListExtra("android.intent.extra.STREAM", uris);
                ShareCommodityActivity.this.startActivity(intent);
            }
        }, new Consumer<Throwable>() {

            @Override
            public void accept(Throwable throwable) throws Exception {
                ShareCommodityActivity.this.loadingDialog.dismiss();
                ToastUtil.showToast("生成分享图片失败，请稍后重试");
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Wraps an asynchronous ImageLoader load in an Observable that emits one bitmap and completes,
     * or fails.
     */
    public static Observable<Bitmap> loadBitmap(final String url) {
        return Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(final ObservableEmitter<Bitmap> observableEmitter) throws Exception {
                ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // Copies into a mutable ARGB_8888 bitmap, fills it white (-1 is
                        // 0xFFFFFFFF), then draws the original on top, so transparent pixels
                        // become white before JPEG encoding, which has no alpha.
                        Bitmap bitmapResult = loadedImage.copy(Bitmap.Config.ARGB_8888, true);
                        Canvas canvas = new Canvas(bitmapResult);
                        canvas.drawColor(-1);
                        canvas.drawBitmap(loadedImage, 0.0f, 0.0f, null);
                        observableEmitter.onNext(bitmapResult);
                        observableEmitter.onComplete();
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        // Failure and cancellation both emit a Throwable with no message; callers
                        // log it and count a failure.
                        observableEmitter.onError(new Throwable());
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        observableEmitter.onError(new Throwable());
                    }
                });
            }
        });
    }

    /**
     * Encodes info.url as a square QR code of qrCodeSize pixels, fills the share_poster_v2 layout
     * with the picture, QR code, title and prices, and emits the layout rendered as a bitmap.
     */
    public Observable<Bitmap> createPoster(final Bitmap picture, final ShareInfo info, final int qrCodeSize) {
        return Observable.create(new ObservableOnSubscribe<Bitmap>() {

            @Override
            public void subscribe(ObservableEmitter<Bitmap> observableEmitter) throws Exception {
                QRCodeWriter qrCodeWriter = new QRCodeWriter();
                Map<EncodeHintType, Object> hints = new HashMap<>();
                hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
                // Error correction level H and a margin of 0 make the code fill the whole
                // qrCodeSize square with no quiet zone around it.
                hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
                hints.put(EncodeHintType.MARGIN, 0);
                try {
                    BitMatrix bitMatrix = qrCodeWriter.encode(info.url, BarcodeFormat.QR_CODE, qrCodeSize, qrCodeSize, hints);
                    // Pixels are row-major: (x, y) goes to y × size + x, so with size 255 the
                    // pixel (3, 2) is at 513. Set modules get 0 and the rest -1 (white); RGB_565
                    // has no alpha, so 0 renders black.
                    int[] pixels = new int[(qrCodeSize * qrCodeSize)];
                    for (int y = 0; y < qrCodeSize; y++) {
                        for (int x = 0; x < qrCodeSize; x++) {
                            if (bitMatrix.get(x, y)) {
                                pixels[(qrCodeSize * y) + x] = 0;
                            } else {
                                pixels[(qrCodeSize * y) + x] = -1;
                            }
                        }
                    }
                    Bitmap qrCodeBitmap = Bitmap.createBitmap(pixels, 0, qrCodeSize, qrCodeSize, qrCodeSize, Bitmap.Config.RGB_565);
                    // Inflated without a parent and not attached to a window here; it exists only
                    // to be drawn into a bitmap.
                    View posterView = ShareCommodityActivity.this.getLayoutInflater().inflate(R.layout.share_poster_v2, null);
                    ((ImageView) posterView.findViewById(R.id.iv_share_pic)).setImageBitmap(picture);
                    ((ImageView) posterView.findViewById(R.id.iv_share_qrcode)).setImageBitmap(qrCodeBitmap);
                    TextView tvShareTitle = (TextView) posterView.findViewById(R.id.tv_share_title);
                    LinearLayout container = (LinearLayout) posterView.findViewById(R.id.ll_share_coupon);
                    TextView tvCoupon = (TextView) posterView.findViewById(R.id.tv_share_coupon);
                    TextView tvShareQuanhoujia = (TextView) posterView.findViewById(R.id.tv_share_quanhoujia);
                    TextView tvOriginalPrice = (TextView) posterView.findViewById(R.id.tv_share_original_price);
                    tvShareTitle.setText(ShopBadgeSpans.createPriceSpan(info.title, info.commodityType, info.isTMall, 2));
                    // Uses the same choice as bindViews but always with the ¥ sign. INVISIBLE
                    // keeps the coupon badge's space in the layout. "特价 ¥" is four characters and
                    // "拼购价 ¥" five, hence spans 0–4 and 0–5 at 13dp.
                    if (PriceUtils.isZero(info.coupon)) {
                        container.setVisibility(View.INVISIBLE);
                        if (PriceUtils.isZero(info.pingou_price)) {
                            SpannableString priceSpannableString = new SpannableString(String.format("特价 ¥%s", ShareCommodityActivity.this.formatQuanhoujia()));
                            priceSpannableString.setSpan(new AbsoluteSizeSpan(13, true), 0, 4, 33);
                            tvShareQuanhoujia.setText(priceSpannableString);
                        } else {
                            SpannableString pingouSpannableString = new SpannableString(String.format("拼购价 ¥%s", PriceUtils.formatPrice(String.valueOf(info.pingou_price))));
                            pingouSpannableString.setSpan(new AbsoluteSizeSpan(13, true), 0, 5, 33);
                            tvShareQuanhoujia.setText(pingouSpannableString);
                        }
                        tvOriginalPrice.setVisibility(View.INVISIBLE);
                    } else {
                        container.setVisibility(View.VISIBLE);
                        // The coupon amount goes through the R.string.Rmb format, and its first
                        // character is shrunk to 10dp.
                        SpannableString couponSpannableString = new SpannableString(String.format(ShareCommodityActivity.this.getString(R.string.Rmb), PriceUtils.formatPrice(String.valueOf(info.coupon))));
                        couponSpannableString.setSpan(new AbsoluteSizeSpan(10, true), 0, 1, 33);
                        tvCoupon.setText(couponSpannableString);
                        if (PriceUtils.isZero(info.pingou_price)) {
                            SpannableString priceSpannableString2 = new SpannableString(String.format("券后价 ¥%s", ShareCommodityActivity.this.formatQuanhoujia()));
                            priceSpannableString2.setSpan(new AbsoluteSizeSpan(13, true), 0, 5, 33);
                            tvShareQuanhoujia.setText(priceSpannableString2);
                        } else {
                            SpannableString pingouSpannableString2 = new SpannableString(String.format("拼购价 ¥%s", PriceUtils.formatPrice(String.valueOf(info.pingou_price))));
                            pingouSpannableString2.setSpan(new AbsoluteSizeSpan(13, true), 0, 5, 33);
                            tvShareQuanhoujia.setText(pingouSpannableString2);
                        }
                        // 17 is STRIKE_THRU_TEXT_FLAG (16) plus ANTI_ALIAS_FLAG (1), which strikes
                        // through the original price; it replaces the paint's existing flags.
                        tvOriginalPrice.getPaint().setFlags(17);
                        SpannableString originalPriceSpannableString = new SpannableString(String.format("原价¥%s", PriceUtils.formatPrice(String.valueOf(info.price))));
                        // The span 2–3 is the ¥ after 原价, drawn at 10dp.
                        originalPriceSpannableString.setSpan(new AbsoluteSizeSpan(10, true), 2, 3, 33);
                        tvOriginalPrice.setText(originalPriceSpannableString);
                    }
                    observableEmitter.onNext(StatusBarUtil.viewToBitmap(posterView));
                    observableEmitter.onComplete();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception, such as a failed QR encoding, reaches subscribers as an error
                    // wrapping the cause.
                    observableEmitter.onError(new Throwable(e));
                }
            }
        });
    }

    /**
     * maxSize is in kilobytes; the directory is created when missing, and an existing file with
     * the same name is overwritten.
     */
    public static Observable<File> saveBitmapAsJpeg(final Bitmap bitmap, final String dir, final String name, final int maxSize) {
        return Observable.create(new ObservableOnSubscribe<File>() {

            @Override
            public void subscribe(ObservableEmitter<File> observableEmitter) throws Exception {
                FileOutputStream fos = null;
                ByteArrayOutputStream baos = null;
                try {
                    File customImgDir = new File(dir);
                    if (!customImgDir.exists()) {
                        customImgDir.mkdirs();
                    }

                    File targetFile = new File(customImgDir, name);
                    baos = new ByteArrayOutputStream();
                    int quality = 100;
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    // lower the JPEG quality until the output fits within maxSize kilobytes
                    while (baos.size() / 1024 > maxSize) {
                        baos.reset();
                        // With maxSize 1024, a 1,300,000-byte encoding is 1269 KB, so it is
                        // re-encoded at quality 95, then 90 and so on. Integer division means
                        // 1,049,599 bytes counts as 1024 KB and is accepted.
                        quality -= 5;
                        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                    }
                    // The file is written once, after the final size is known, so it holds a
                    // single encoding.
                    fos = new FileOutputStream(targetFile);
                    fos.write(baos.toByteArray());
                    fos.flush();
                    fos.close();
                    baos.close();
                    observableEmitter.onNext(targetFile);
                    observableEmitter.onComplete();
                } catch (Exception e) {
                    e.printStackTrace();
                    observableEmitter.onError(new Throwable(e));
                } finally {
                    // The streams may already be closed by the try block; a second close on a
                    // closed stream has no effect.
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e2) {
                            e2.printStackTrace();
                        }
                    }
                    if (baos != null) {
                        try {
                            baos.close();
                        } catch (IOException e3) {
                            e3.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Chains loadBitmap, createPoster with a QR size of 85dp converted to pixels, and
     * saveBitmapAsJpeg into StoragePaths.imageDir as the URL's MD5 plus ".jpg", capped at 1024 KB.
     * Nothing runs until it is subscribed, so callers pick the threads.
     */
    public Observable<File> buildPosterFile(final String url, final ShareInfo info) {
        return loadBitmap(url).flatMap(new Function<Bitmap, ObservableSource<Bitmap>>() {

            @Override
            public ObservableSource<Bitmap> apply(Bitmap bitmap) throws Exception {
                ShareCommodityActivity shareCommodityActivity = ShareCommodityActivity.this;
                return shareCommodityActivity.createPoster(bitmap, info, DensityUtil.dpToPx(shareCommodityActivity, 85.0f));
            }
        }).flatMap(new Function<Bitmap, ObservableSource<File>>() {

            @Override
            public ObservableSource<File> apply(Bitmap bitmap) throws Exception {
                return ShareCommodityActivity.saveBitmapAsJpeg(bitmap, StoragePaths.imageDir, CryptoUtils.md5(url) + ".jpg", 1024);
            }
        });
    }

    /**
     * Same chain without the poster step: the downloaded picture is saved directly under the same
     * naming and size cap.
     */
    public Observable<File> buildImageFile(final String url) {
        return loadBitmap(url).flatMap(new Function<Bitmap, ObservableSource<File>>() {

            @Override
            public ObservableSource<File> apply(Bitmap bitmap) throws Exception {
                return ShareCommodityActivity.saveBitmapAsJpeg(bitmap, StoragePaths.imageDir, CryptoUtils.md5(url) + ".jpg", 1024);
            }
        });
    }

    /**
     * zip waits for every copy and emits one list in input order; if any copy fails, the whole
     * result errors.
     */
    public static Observable<List<File>> copyFilesTo(List<File> f, String dir) {
        List<Observable<File>> obsList = new ArrayList<>(f.size());
        for (File file : f) {
            obsList.add(copyFile(file, dir));
        }
        return Observable.zip(obsList, new Function<Object[], List<File>>() {
            @Override
            public List<File> apply(Object[] objects) throws Exception {
                List<File> fileList = new ArrayList<>(objects.length);
                for (Object o : objects) {
                    fileList.add((File) o);
                }
                return fileList;
            }
        });
    }

    public static Observable<File> copyFile(final File file, final String dir) {
        return Observable.create(new ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(ObservableEmitter<File> emitter) throws Exception {
                // The copy keeps the source's file name, so it replaces any file with that name in
                // dir.
                File copied = new File(dir, file.getName());
                // An exception thrown here is turned into onError by Observable.create.
                CacheUtils.copyFile(file, copied);
                emitter.onNext(copied);
                emitter.onComplete();
            }
        });
    }

    /**
     * Converts the files to Uris for an ACTION_SEND_MULTIPLE stream extra, emitting one list and
     * completing.
     */
    public static Observable<ArrayList<Uri>> toUriList(final List<File> files) {
        return Observable.create(new ObservableOnSubscribe<ArrayList<Uri>>() {
            @Override
            public void subscribe(ObservableEmitter<ArrayList<Uri>> emitter) throws Exception {
                ArrayList<Uri> uriList = new ArrayList<>();
                for (File file : files) {
                    if (Build.VERSION.SDK_INT >= 24) {
                        try {
                            uriList.add(Uri.parse(MediaStore.Images.Media.insertImage(MainApplication.instance.getContentResolver(), file.getAbsolutePath(), null, null)));
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Below API 24 the plain file Uri is passed.
                        uriList.add(Uri.fromFile(file));
                    }
                }
                emitter.onNext(uriList);
                emitter.onComplete();
            }
        });
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // These lifecycle overrides only report to the NBS agent and defer to the superclass.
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
        // The restart-end report comes after super.onRestart, so the measurement covers the
        // superclass work.
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
