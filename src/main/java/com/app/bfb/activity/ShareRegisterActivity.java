/*
 * Builds a set of invitation posters, shows them in a scaling gallery, and lets the user copy the
 * invitation code or share a poster. On create, loadShareInfo fetches the share URL, the
 * invitation code and the background image URLs. prepareShareImages then produces one JPEG per
 * image, either reusing a cached file or running the load, QR overlay and save chain on an IO
 * thread. Each outcome lands in onPosterResult, which counts results and hands the finished paths
 * to CardAdapter once every image is accounted for. Sharing uses the poster at the gallery's
 * current position, and a completed share is reported to the server.
 */
package com.app.bfb.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil;
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.dialog.ShareCommodityDialog;
import com.app.bfb.entites.BasicInfo;
import com.app.bfb.entites.ShareRegisterUrlInfo;
import com.app.bfb.view.recyclerview.GalleryLayoutManager;
import com.google.zxing.EncodeHintType;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.logger.Logger;
import com.tencent.bugly.crashreport.BuglyLog;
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
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;

import unnamed.ApiFacade;
import unnamed.AnalyticsTracker;
import unnamed.AppInstallChecker;
import unnamed.ClipboardHelper;
import unnamed.CryptoUtils;
import unnamed.DebugLog;
import unnamed.DensityUtil;
import unnamed.IndexedCallback;
import unnamed.ResponseCallback;
import unnamed.StoragePaths;
import unnamed.ToastUtil;

@NBSInstrumented
public class ShareRegisterActivity extends BaseActivity {

    /**
     * Sent as the TAG extra each time a card tap opens the image browser.
     */
    private static final int TAG_SHARED = 2;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * Background image URLs in server order. Its size is the number of posters expected and the
     * target the result counters are checked against.
     */
    private List<String> imageUrls = new ArrayList<>();
    /**
     * shareUrl is both the QR content and part of each cache file name. invitationCode is what the
     * copy button puts on the clipboard. inviteText comes from the launch intent and is printed on
     * every poster.
     */
    private String shareUrl, invitationCode, inviteText;
    /**
     * Poster file paths keyed by image index. A failed image leaves its key absent, so the keys
     * can have gaps.
     */
    private SparseArray<String> filePaths = new SparseArray<>();
    /**
     * Finished-poster counts that decide whether the gallery is filled or the screen is closed.
     */
    private int successCount, failCount;
    /**
     * Null until every poster has finished. After that it is the gap-free list that the adapter,
     * the share action and the image browser all index.
     */
    private List<String> shareImagePaths;
    private CardAdapter cardAdapter;
    private GalleryLayoutManager galleryLayoutManager;
    /**
     * Holds the poster jobs so onDestroy can cancel any that are still running.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    private UMShareListener shareListener = new UMShareListener() {

        /**
         * @descrption 分享开始的回调
         * @param share_media 平台名称
         */
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            loadingDialog.dismiss();
            DebugLog.log("--------开始分享-------");
        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Only a completed share reports to the server; cancel and error do not.
            recordShare(platform);
            ToastUtil.showToast(MainApplication.appContext.getString(R.string.share_succeed));
            DebugLog.log("------分享成功-----");
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            try {
                String tt = t.toString();
                // Keeps the text from the full-width colon up to the next space. For example,
                // "X：code 2001 msg" becomes "：code 2001 msg" and then "：code". If either mark is
                // missing, indexOf gives -1, substring throws, and the catch shows the plain
                // message instead.
                tt = tt.substring(tt.indexOf("："));
                tt = tt.substring(0, tt.indexOf(" "));
                ToastUtil.showToast(MainApplication.appContext.getString(R.string.share_defeated) + tt);
                DebugLog.log("------分享失败-----" + tt);
            } catch (StringIndexOutOfBoundsException e1) {
                e1.printStackTrace();
                ToastUtil.showToast(MainApplication.appContext.getString(R.string.share_defeated) + t.getMessage());
                DebugLog.log("------分享失败-----" + t.getMessage());
            }
        }

        /**
         * @descrption 分享取消的回调
         * @param share_media 平台名称
         */
        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ToastUtil.showToast(MainApplication.appContext.getString(R.string.operation_cancel));
        }
    };

    /**
     * Starts the screen with the text each poster will carry, passed under the DATA extra that
     * onCreate reads back.
     */
    public static void launch(Context packageContext, String inviteText) {
        Intent intent = new Intent(packageContext, ShareRegisterActivity.class);
        intent.putExtra("DATA", inviteText);
        packageContext.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_register);
        // Binding must follow setContentView so the views exist; setupGallery relies on
        // mRecyclerView being set.
        ButterKnife.bind(this);

        initTitleBar(true, getString(R.string.invite), false, false);

        inviteText = getIntent().getStringExtra("DATA");

        // The gallery is set up empty first, and loadShareInfo fills it asynchronously once the
        // posters exist.
        setupGallery();
        loadShareInfo();
        NBSTraceEngine.exitMethod();
    }


    @OnClick({R.id.tv_kl, R.id.tv_poster})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.tv_kl:
                // The code stays empty until loadShareInfo succeeds, so an early tap only shows an
                // error. The analytics event is sent either way.
                if (!TextUtils.isEmpty(invitationCode)) {
                    ClipboardHelper.copyToClipboard(this, invitationCode);
                    ToastUtil.showToast("复制成功，快去分享吧");
                } else {
                    ToastUtil.showToast("数据异常，请重新获取");
                }
                AnalyticsTracker.trackEvent("Copy_Invitation_Code", "sum", "count");
                break;
            case R.id.tv_poster:
                // A non-empty shareUrl means the load succeeded. The dialog gets an empty list,
                // and only its share callback does any work.
                if (!TextUtils.isEmpty(shareUrl)) {
                    new ShareCommodityDialog(this, new ArrayList<>(), new ShareCommodityDialog.ShareListener() {
                        @Override
                        public void onSave(ShareCommodityDialog dialog) {
                        }

                        @Override
                        public void onShare(SHARE_MEDIA media, ShareCommodityDialog dialog) {
                            HashMap<String, String> map = new HashMap<>();
                            switch (media) {
                                case QQ:
                                    // When the app is missing, the method returns here without
                                    // sharing, closing the dialog or sending analytics. Media not
                                    // listed fall to default and share with no Channel entry.
                                    if (!AppInstallChecker.isInstalled(MainApplication.appContext, "com.tencent.mobileqq")) {
                                        ToastUtil.showToast(MainApplication.appContext.getString(R.string.not_install_qq));
                                        return;
                                    }
                                    map.put("Channel", "QQ");
                                    break;
                                case QZONE:
                                    if (!AppInstallChecker.isInstalled(MainApplication.appContext, "com.tencent.mobileqq")) {
                                        ToastUtil.showToast(MainApplication.appContext.getString(R.string.not_install_qq));
                                        return;
                                    }
                                    map.put("Channel", "QZone");
                                    break;
                                case WEIXIN:
                                    if (!AppInstallChecker.isInstalled(MainApplication.appContext, "com.tencent.mm")) {
                                        ToastUtil.showToast(MainApplication.appContext.getString(R.string.not_install_wx));
                                        return;
                                    }
                                    map.put("Channel", "WeiXin");
                                    break;
                                case WEIXIN_CIRCLE:
                                    if (!AppInstallChecker.isInstalled(MainApplication.appContext, "com.tencent.mm")) {
                                        ToastUtil.showToast(MainApplication.appContext.getString(R.string.not_install_wx));
                                        return;
                                    }
                                    map.put("Channel", "PengYouQuan");
                                    break;
                                default:
                                    break;
                            }
                            sharePoster(media);
                            dialog.dismiss();
                            // The gallery position is zero-based, so the first poster is reported
                            // as Index 1.
                            map.put("Index", String.valueOf(galleryLayoutManager.getCurrentPosition() + 1));
                            AnalyticsTracker.trackEventMap("Invitation-Share", map);
                        }
                    }).show();
                } else {
                    ToastUtil.showToast("数据异常，请重新获取");
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void setupGallery() {
        galleryLayoutManager = new GalleryLayoutManager(0);
        galleryLayoutManager.attach(mRecyclerView, 0);
        galleryLayoutManager.setItemTransformer(new GalleryLayoutManager.ItemTransformer() {
            @Override
            public void transformItem(GalleryLayoutManager p, View item, float k) {
                float mScale = 0.2f;
                item.setPivotX(item.getWidth() / 2.0f);
                item.setPivotY(item.getHeight() / 2.0f);
                // Shrinks a card by 20% per unit of offset k: k=0 keeps full size, k=±0.5 gives
                // 0.9 and k=±1 gives 0.8. Pivots at the center keep the shrink symmetric.
                float scale = 1.0f - Math.abs(k) * mScale;
                item.setScaleX(scale);
                item.setScaleY(scale);
            }
        });
        mRecyclerView.setLayoutManager(galleryLayoutManager);
        // shareImagePaths is still null here, so the adapter has zero items until onPosterResult
        // calls setData.
        cardAdapter = new CardAdapter(shareImagePaths);
        cardAdapter.setOnItemClickListener(new IndexedCallback<String>() {
            @Override
            public void onResult(int index, String url) {
                Intent intent = new Intent(ShareRegisterActivity.this, BigImageBrowseActivity.class);
                intent.putExtra("position", index);
                intent.putExtra("TAG", TAG_SHARED);
                // The cast holds because sparseArrayToList builds an ArrayList, and cards exist
                // only after that list was set.
                intent.putStringArrayListExtra("DATA", (ArrayList<String>) shareImagePaths);
                startActivity(intent);
            }
        });
        mRecyclerView.setAdapter(cardAdapter);
    }

    private void loadShareInfo() {
        // The dialog covers the network call; prepareShareImages shows it again for poster
        // creation.
        loadingDialog.show();
        ApiFacade.getInstance().fetchShareUrl(new ResponseCallback<ShareRegisterUrlInfo>() {
            @Override
            public void onSuccess(ShareRegisterUrlInfo urlInfo) {
                loadingDialog.dismiss();
                // Only code 200 counts as success. Otherwise the server message is shown and the
                // gallery stays empty.
                if (urlInfo.code == 200) {
                    shareUrl = urlInfo.data.url;
                    invitationCode = urlInfo.data.kl_text;
                    // URLs are appended in order, so this order sets each poster's index and its
                    // place in the gallery.
                    for (ShareRegisterUrlInfo.DataBean.ImgBean imgBean : urlInfo.data.img) {
                        imageUrls.add(imgBean.shareimg);
                    }
                    prepareShareImages();
                } else {
                    ToastUtil.showToast(urlInfo.msg);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                loadingDialog.dismiss();
                ToastUtil.showToast(MainApplication.appContext.getString(R.string.connected_error));
            }
        });
    }

    private void prepareShareImages() {
        // With no images, no counter could ever reach the target, so the method returns before
        // showing the dialog.
        if (imageUrls.isEmpty()) {
            return;
        }
        loadingDialog.show();
        for (int position = 0; position < imageUrls.size(); position++) {
            // The name hashes the share URL plus the image URL. The same pair reuses its poster on
            // later visits, while a new share URL forces fresh files.
            String fileName = CryptoUtils.md5(shareUrl + imageUrls.get(position)) + ".jpg";
            File customImageFile = new File(StoragePaths.imageDir, fileName);
            if (customImageFile.exists()) {
                filePaths.put(position, customImageFile.getAbsolutePath());
                BuglyLog.e("mFilePaths--position", String.valueOf(position));
                // A cached hit counts as success at once, on this thread. If every file is cached,
                // the gallery is filled before the loop ends.
                onPosterResult(true);
                continue;
            }
            // The loop variable keeps changing, so a final copy pins the index for the callback
            // that arrives later.
            final int finalPosition = position;
            // Creation runs on an IO thread and results come back on the main thread, where the
            // counters and the adapter are updated.
            compositeDisposable.add(createPosterObservable(imageUrls.get(position), shareUrl, fileName)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String path) throws Exception {
                            filePaths.put(finalPosition, path);
                            BuglyLog.e("mFilePaths--position", String.valueOf(finalPosition));
                            onPosterResult(true);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                            onPosterResult(false);
                        }
                    }));
        }
    }

    /**
     * Copies values in ascending key order and drops gaps. Keys 0 and 2 give a two-item list in
     * which the second poster sits at index 1. A null input returns null.
     */
    public static <C> List<C> sparseArrayToList(SparseArray<C> sparseArray) {
        if (sparseArray == null) {
            return null;
        }
        List<C> arrayList = new ArrayList<>(sparseArray.size());
        for (int i = 0; i < sparseArray.size(); i++)
            arrayList.add(sparseArray.valueAt(i));
        return arrayList;
    }

    private Observable<String> createPosterObservable(final String imageUrl, final String shareUrl, final String fileName) {
        // Chains the steps: download the background, overlay the QR code sized from 125 dp, save
        // the result as a JPEG under the hashed name, then emit the saved file's absolute path.
        return ShareCommodityActivity.loadBitmap(imageUrl).flatMap(new Function<Bitmap, ObservableSource<Bitmap>>() {
            @Override
            public ObservableSource<Bitmap> apply(Bitmap bitmap) throws Exception {
                return createQrPoster(bitmap, shareUrl, DensityUtil.dpToPx(MainApplication.appContext, 125.0F));
            }
        }).flatMap(new Function<Bitmap, ObservableSource<File>>() {
            @Override
            public ObservableSource<File> apply(Bitmap bitmap) throws Exception {
                return ShareCommodityActivity.saveBitmapAsJpeg(bitmap, StoragePaths.imageDir, fileName, 1024);
            }
        }).map(new Function<File, String>() {
            @Override
            public String apply(File file) throws Exception {
                return file.getAbsolutePath();
            }
        });
    }

    /**
     * 通过二维码制作分享海报
     *
     * @param background 背景图
     * @param shareUrl 二维码内容
     * @param qrSized 二维码尺寸
     * @return 海报图片
     */
    public Observable<Bitmap> createQrPoster(final Bitmap background, final String shareUrl, final int qrSized) {
        return Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> e) throws Exception {
                try {
                    // The level is written into the encoder's static HINTS map rather than passed
                    // for this call alone.
                    QRCodeEncoder.HINTS.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.Q);
                    Bitmap mQrCodeBitmap = QRCodeEncoder.syncEncodeQRCode(shareUrl, BGAQRCodeUtil.dp2px(ShareRegisterActivity.this, qrSized));

                    // Inflating against the decor view with attach false gives the root proper
                    // layout params without adding it to the window.
                    View view = LayoutInflater.from(ShareRegisterActivity.this).inflate(R.layout.gzh_qr_code, (ViewGroup) getWindow().getDecorView(), false);
                    view.setBackground(new BitmapDrawable(MainApplication.appContext.getResources(), background));
                    ImageView mIvQrcode = (ImageView) view.findViewById(R.id.qr_code_img);
                    TextView inviteTv = (TextView) view.findViewById(R.id.inviteTv);
                    inviteTv.setText(inviteText);
                    mIvQrcode.setImageBitmap(mQrCodeBitmap);
                    // Measuring exactly at screen width and height fixes the poster to the screen
                    // size. layout then places the children so the drawing cache can render them.
                    view.measure(View.MeasureSpec.makeMeasureSpec(DensityUtil.getScreenWidth(MainApplication.appContext), View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(DensityUtil.getScreenHeight(MainApplication.appContext), View.MeasureSpec.EXACTLY));
                    view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                    view.requestLayout();
                    view.setDrawingCacheEnabled(true);
                    // Emits the drawing cache, a snapshot of the laid-out view holding the
                    // background, the QR code and the invite text.
                    e.onNext(view.getDrawingCache());
                    e.onComplete();
                } catch (Exception e1) {
                    e1.printStackTrace();
                    // Any failure becomes an error event, which the subscriber in
                    // prepareShareImages counts as a failed poster.
                    e.onError(new Throwable(e1));
                }
            }
        });
    }

    /**
     * Called once per image. With three images, one failure and two successes reach 3 and fill the
     * gallery with two posters; three failures close the screen instead.
     */
    private void onPosterResult(boolean success) {
        if (success) {
            successCount++;
            BuglyLog.e("mCountSuccess", String.valueOf(successCount));
        } else {
            failCount++;
            BuglyLog.e("mCountFailed", String.valueOf(failCount));
        }
        Logger.i("mSuccessCount == " + successCount + "mFailCount == " + failCount + "mSelectCount == " + imageUrls.size());
        // The all-failed check comes first, so when every image fails the screen closes rather
        // than showing an empty gallery.
        if (failCount == imageUrls.size()) {
            loadingDialog.dismiss();
            ToastUtil.showToast(MainApplication.appContext.getString(R.string.error_occurred));
            finish();
        } else if (successCount + failCount == imageUrls.size()) {
            loadingDialog.dismiss();
            // Built only once all results are in, so the adapter receives the full set in one
            // update.
            shareImagePaths = sparseArrayToList(filePaths);
            for (int i = 0; i < filePaths.size(); i++) {
                BuglyLog.e("mFilePaths", filePaths.get(i));
            }
            for (int i = 0; i < shareImagePaths.size(); i++) {
                BuglyLog.e("mListUrl", shareImagePaths.get(i));
            }
            cardAdapter.setData(shareImagePaths);
        }
    }

    private void sharePoster(SHARE_MEDIA media) {
        // Covers a share requested before any posters are ready.
        if (shareImagePaths == null || shareImagePaths.isEmpty()) {
            ToastUtil.showToast("数据异常，请重新获取");
            return;
        }
        // The gallery position indexes the gap-free list, so the file shared is the card at the
        // current position.
        File imageFile = new File(shareImagePaths.get(galleryLayoutManager.getCurrentPosition()));
        UMImage shareImage = new UMImage(this, imageFile);
        shareImage.setThumb(new UMImage(this, imageFile));
        // The same file serves as both image and thumbnail, and results arrive through
        // shareListener.
        new ShareAction(this).setPlatform(media).withMedia(shareImage).setCallback(shareListener).share();
    }

    private void recordShare(SHARE_MEDIA platform) {
        // The request carries only the channel code under type. Both callbacks are empty, so the
        // outcome is never shown.
        Map<String, String> map = new TreeMap<>();
        map.put("type", getChannelCode(platform));
        ApiFacade.getInstance().fetchPoints(map, new ResponseCallback<BasicInfo>() {
            @Override
            public void onSuccess(BasicInfo basicInfo) {
            }

            @Override
            public void onFailure(Call call, Throwable t) {
            }
        });
    }

    /**
     * WEIXIN, QZONE and QQ get their own codes; every other medium, WEIXIN_CIRCLE included, maps
     * to 1.
     */
    private String getChannelCode(SHARE_MEDIA platform) {
        switch (platform) {
            case WEIXIN:
                return "2";
            case QQ:
                return "4";
            case QZONE:
                return "3";
            default:
                return "1";
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The share result is forwarded to the share library, which delivers the shareListener
        // callbacks after the user returns from the other app.
        super.onActivityResult(requestCode, resultCode, data);

        /** 分享返回结果 */
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops pending poster jobs so their callbacks never reach the destroyed
        // activity; the share API is released after that.
        compositeDisposable.dispose();
        UMShareAPI.get(this).release();
    }

    /**
     * An inner class so taps reach the listener the activity sets. items may be null, and
     * getItemCount treats that as empty.
     */
    class CardAdapter extends RecyclerView.Adapter<CardAdapter.ViewHolder> {

        private List<String> items;
        private IndexedCallback itemClickListener;

        public CardAdapter(List<String> items) {
            this.items = items;
        }

        /**
         * Replaces the list and redraws every card; only onPosterResult calls it.
         */
        public void setData(List<String> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        public void setOnItemClickListener(IndexedCallback itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.share_register_poster, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            BuglyLog.e("onBindViewHolder---mData", items.get(position));
            BuglyLog.e("onBindViewHolder---position", String.valueOf(position));
            holder.bind(position, items.get(position));
        }

        @Override
        public int getItemCount() {
            // Null is checked because the adapter is attached before any posters exist.
            if (items != null) {
                return items.size();
            }
            return 0;
        }

        @NBSInstrumented
        class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            @BindView(R.id.iv_background)
            ImageView mIvBackground;
            @BindView(R.id.iv_qrcode)
            ImageView mIvQrCode;
            @BindView(R.id.ll_qrcode)
            View mLlQrCode;

            /**
             * Reset by bind each time, since holders are reused across positions.
             */
            private int position;
            private String imagePath;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                itemView.setOnClickListener(this);
            }

            public void bind(int position, String imagePath) {
                this.position = position;
                this.imagePath = imagePath;
                // Loads the local poster file as a file URI through the image loader, with a
                // placeholder shown until it is ready.
                ImageLoader.getInstance().displayImage(String.valueOf(Uri.fromFile(new File(imagePath))), mIvBackground, MainApplication.getImageOptions(R.mipmap.img_holder_square));
            }

            /**
             * Called when a view has been clicked.
             *
             * @param v The view that was clicked.
             */
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The listener is optional; without one, a tap does nothing.
                if (itemClickListener != null) {
                    itemClickListener.onResult(position, imagePath);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // This and the remaining lifecycle overrides only add monitoring hooks around the
        // superclass call and change no screen state.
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

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

}
