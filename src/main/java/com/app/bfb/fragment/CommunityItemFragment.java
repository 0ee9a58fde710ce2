/*
 * Shows one tab of a community feed in a RecyclerView and builds share images for its entries. The
 * arguments read in onCreate pick the tab and sub-tab, setupViews wires the adapter, refresh,
 * scroll and click handlers, and loadItems pages data from ApiFacade into the adapter. There are
 * two share paths. Goods cards go through generateShareImages, which zips a product image with a
 * fetched share URL, draws a QR poster and saves it. Plain posts only download and save their
 * images. Both paths report each finished image to a counter method, which opens
 * ShareCommodityDialog once the saved files plus the failures reach the image count.
 */
package com.app.bfb.fragment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cc.shinichi.library.ImagePreview;
import cc.shinichi.library.view.listener.OnBigImageDownloadListener;
import cc.shinichi.library.view.listener.OnBigImageLongClickListener;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.activity.CommodityDetail;
import com.app.bfb.activity.JDCommodityDetail;
import com.app.bfb.activity.PTCommodityDetail;
import com.app.bfb.activity.ShareCommodityActivity;
import com.app.bfb.activity.TbAuthActivity;
import com.app.bfb.activity.VideoPlayActivity;
import com.app.bfb.adapter.CommunityAdapter;
import com.app.bfb.base.BaseFragment;
import com.app.bfb.dialog.DiscernQRCodeDialog;
import com.app.bfb.dialog.ShareCommodityDialog;
import com.app.bfb.entites.CommunityItemDataInfo;
import com.app.bfb.entites.CommunityTabDataInfo;
import com.app.bfb.entites.FaddishGoodsInfo;
import com.app.bfb.entites.JDTransferUrlInfo;
import com.app.bfb.entites.PTUrlInfo;
import com.app.bfb.entites.PtGoodsInfo;
import com.app.bfb.entites.TaoCommandInfo;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

import unnamed.ActivityStackManager;
import unnamed.AnalyticsTracker;
import unnamed.ApiFacade;
import unnamed.AppInstallChecker;
import unnamed.AppPreferences;
import unnamed.ClipboardHelper;
import unnamed.CommunityDataCache;
import unnamed.CryptoUtils;
import unnamed.DensityUtil;
import unnamed.NewPromotionEvent;
import unnamed.PriceUtils;
import unnamed.ResponseCallback;
import unnamed.ShopBadgeSpans;
import unnamed.StatusBarUtil;
import unnamed.StoragePaths;
import unnamed.ToastUtil;

/**
 * A tab whose tabid is 1 runs in goods mode: it loads FaddishGoodsInfo, listens for
 * NewPromotionEvent and shares generated posters. Every other tab loads CommunityItemDataInfo
 * posts and shares their images as they are.
 */
public class CommunityItemFragment extends BaseFragment {

    Unbinder unbinder;
    /**
     * position indexes tabInfo.data, the top tab, and navIndex indexes that tab's nav list; both
     * come from the fragment arguments and feed the request parameters and analytics labels.
     */
    int position, navIndex;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * Holds both the goods list and the post list; setGoodsMode picks which one is shown, and the
     * share handlers index into it with sharePosition.
     */
    public CommunityAdapter adapter;
    @BindView(R.id.no_data)
    View noData;
    @BindView(R.id.newMessage)
    RelativeLayout newMessage;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;

    /**
     * Full tab description passed as a Serializable argument; tabid and the nav entries of
     * data[position] choose the endpoint and the type parameter in loadItems.
     */
    CommunityTabDataInfo tabInfo;

    /**
     * Last page requested. loadItems resets it to 0 before a reload and pre-increments it for each
     * page, and the failure callbacks step it back after a failed load-more, so a retry asks for
     * the same page again.
     */
    private int pageNumber = 0;
    @BindView(R.id.top_btn)
    ImageView topBtn;
    /**
     * scrollY sums the dy values from onScrolled as an estimate of how far the list has moved; the
     * top button shows once it passes scrollThreshold, one screen height. scrollToTop puts scrollY
     * back to 0.
     */
    private int scrollY, scrollThreshold;
    /**
     * Set in setupViews from tabid == 1. onCreateView calls setupViews before its EventBus check,
     * which matters because unboxing this Boolean while it is still null would throw.
     */
    private Boolean isSpecialTab;
    /**
     * Adapter row whose share_count is bumped and whose id is re-requested once a share is
     * actually sent.
     */
    int sharePosition;//记录当前点击分享的item
    /**
     * Goods card being shared. onShareImageReady measures progress against its imgs size and
     * copies its content to the clipboard, and onActivityResult resumes sharing it after
     * authorization.
     */
    FaddishGoodsInfo.DataBean pendingShareGoods;
    /**
     * Saved JPEG files of the share in progress, appended in completion order rather than image
     * order, because each image finishes on its own.
     */
    List<File> shareImageFiles = new ArrayList<>();
    /**
     * Images of the current share that failed or were skipped as sold out; added to
     * shareImageFiles.size() it tells when every image has reported.
     */
    int failedImageCount = 0;

    /**
     * The two indexes fall back to 0 when missing; tabInfo has no fallback, and setupViews
     * dereferences it straight away.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        assert getArguments() != null;
        Bundle bundle = getArguments();
        position = bundle.getInt("position", 0);
        navIndex = bundle.getInt("index", 0);
        tabInfo = (CommunityTabDataInfo) bundle.getSerializable("tabInfo");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.community_item_rv, container, false);
        unbinder = ButterKnife.bind(this, view);
        setupViews();
        // The first load uses mode 2, so pageNumber starts from 0 and page 1 is requested.
        loadItems(2, null);
        // isRegistered keeps a re-created view from registering the same instance a second time.
        if (isSpecialTab && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the bound view fields are null, which is why the response callbacks in
        // loadItems return early when refresh is null.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the goods tab registers in onCreateView, so only it unregisters here.
        if (isSpecialTab) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the one passed to TbAuthActivity.launchFromFragment. A cancelled
        // result counts as a failed authorization.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_CANCELED) {
                ToastUtil.showToastImmediate(MainApplication.instance.getString(R.string.auth_fail));
            } else {
                ToastUtil.showToastImmediate(MainApplication.instance.getString(R.string.auth_success));
                // Any result other than cancelled restarts poster generation for the card held in
                // pendingShareGoods, with tag 2, the same tag the first attempt uses.
                generateShareImages(pendingShareGoods, "2");
            }
        }
    }

    @OnClick({R.id.newMessage, R.id.top_btn})
    public void onViewClicked(View v) {
        // The banner reloads from the top and hides itself; the top button only scrolls.
        switch (v.getId()) {
            case R.id.newMessage:
                refreshFromTop();
                break;
            case R.id.top_btn:
                scrollToTop();
                break;
        }
    }

    private void setupViews() {
        // Must run before the adapter is created, because setGoodsMode and the item decoration
        // below both read this flag.
        isSpecialTab = tabInfo.data.get(position).tabid == 1;
        // One screen height in pixels, the scroll distance after which the top button appears.
        scrollThreshold = DensityUtil.getScreenHeight(mContext);
        adapter = new CommunityAdapter(mContext, tabInfo, position, navIndex);
        adapter.setGoodsMode(isSpecialTab);//设置特殊模式，区分显示不同的item
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // Gives every row 12dp left, right and top margins and adds a 12dp bottom margin only to
        // the last row of whichever list the mode shows, so rows are separated by a single gap.
        // Example: with 5 goods items only child position 4 gets the bottom margin.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.left = DensityUtil.dp2px(12.0F);
                outRect.right = DensityUtil.dp2px(12.0F);
                outRect.top = DensityUtil.dp2px(12.0F);
                int lastPosition = isSpecialTab ?
                        adapter.getGoodsItems().size() - 1 :
                        adapter.getCommunityItems().size() - 1;
                if (parent.getChildLayoutPosition(view) == lastPosition) {
                    outRect.bottom = DensityUtil.dp2px(12.0F);
                }
            }
        });
        refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull-to-refresh while the new-content banner is up also hides the banner and
                // jumps to the top before reloading.
                if (newMessage.getVisibility() == View.VISIBLE) {
                    newMessage.setVisibility(View.GONE);
                    scrollToTop();
                }
                loadItems(2, null);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Asks for the next page; pageNumber is advanced inside loadItems, not here.
                loadItems(1, null);
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // When scrolling settles with row 0 visible the button is hidden even if scrollY,
                // which only sums deltas, still reads above the threshold.
                if (((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() == 0) {
                    topBtn.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: with a 1920 px screen the button shows after the list has moved more
                // than 1920 px down in total and hides again once the sum drops back to 1920 or
                // less.
                scrollY += dy;
                if (scrollY > scrollThreshold) {
                    topBtn.setVisibility(View.VISIBLE);
                } else {
                    topBtn.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Handlers for the adapter's four click kinds: goods image, goods share, post share and
        // post image. Each analytics label is the tab position plus one, a dash, and a sub-index.
        adapter.setOnItemClickListener(new CommunityAdapter.OnItemClickListener() {
            @Override
            public void onGoodsImageClick(int position, int goodsIndex, FaddishGoodsInfo.DataBean dataBean) {
                // Goods clicks always use sub-index 1; example: tab position 0 gives the label
                // 1-1.
                AnalyticsTracker.trackEvent("Community-ItemClick", "Tab-Position", CommunityItemFragment.this.position + 1 + "-" + 1);
                // status 1 marks a sold-out entry, which shows a fixed toast instead of opening
                // the detail page.
                if (dataBean.goods.get(goodsIndex).status != 1) {
                    openGoods(position, goodsIndex, dataBean);
                } else {
                    ToastUtil.showToast("\u5b9d\u8d1d\u5df2\u62a2\u5149");
                }
            }

            @Override
            public void onGoodsShareClick(int position, int goodsIndex, FaddishGoodsInfo.DataBean dataBean) {
                // The row and card are recorded and the counters reset before shareGoods, because
                // every poster callback from this share counts against these fields.
                sharePosition = position;
                pendingShareGoods = dataBean;
                AnalyticsTracker.trackEvent("Community-ShareItem", "Tab-Position", CommunityItemFragment.this.position + 1 + "-" + 1);
                failedImageCount = 0;
                shareImageFiles.clear();
                shareGoods(dataBean);
            }

            @Override
            public void onShareListClick(int position, int itempsition, final List<CommunityItemDataInfo.DataBean> DataBeanList) {
                // Sharing a post needs saved credentials; otherwise the user is sent to the login
                // screen.
                if (AppPreferences.hasSavedCredentials()) {//登陆
                    sharePosition = position;
                    // Turns true when any nav entry of this tab carries the fixed label compared
                    // below; it decides how navIndex maps to the analytics sub-index.
                    final Boolean[] hasTab = {false};
                    for (int i = 0; i < tabInfo.data.get(CommunityItemFragment.this.position).nav.size(); i++) {
                        if (tabInfo.data.get(CommunityItemFragment.this.position).nav.get(i).typename.equals("\u5168\u90e8")) hasTab[0] = true;
                    }
                    // Sub-index rule: the nav entry with that label reports 0; when such an entry
                    // exists elsewhere navIndex is reported as is, otherwise navIndex + 1.
                    // Example: tab position 2 and navIndex 3 give 3-3 with the label present and
                    // 3-4 without it.
                    if (tabInfo.data.get(CommunityItemFragment.this.position).nav.get(CommunityItemFragment.this.navIndex).typename.equals("\u5168\u90e8")) {
                        AnalyticsTracker.trackEvent("Community-ShareItem", "Tab-Position", CommunityItemFragment.this.position + 1 + "-" + 0);
                    } else {
                        if (hasTab[0]) {//有全部标签
                            AnalyticsTracker.trackEvent("Community-ShareItem", "Tab-Position", CommunityItemFragment.this.position + 1 + "-" + CommunityItemFragment.this.navIndex);
                        } else {//没有全部标签
                            AnalyticsTracker.trackEvent("Community-ShareItem", "Tab-Position", CommunityItemFragment.this.position + 1 + "-" + (CommunityItemFragment.this.navIndex + 1));
                        }
                    }

                    // A non-empty link marks a video post, shared as a link with its first image
                    // as thumbnail, so imgs must hold at least one entry. Otherwise every image of
                    // the post is downloaded and saved.
                    if (!TextUtils.isEmpty(DataBeanList.get(position).link)) {
                        shareVideo(DataBeanList.get(position).link, DataBeanList.get(position).content, DataBeanList.get(position).imgs.get(0));
                    } else {
                        // The dialog starts with a fixed label; onCommunityImageReady updates it
                        // as images report.
                        progressDialog.setLabel("\u6b63\u5728\u751f\u6210\u7b2c1\u5f20");
                        progressDialog.show();
                        failedImageCount = 0;
                        shareImageFiles.clear();
                        // Starts one independent download per image. They run on the io scheduler,
                        // finish in any order and each reports exactly once to
                        // onCommunityImageReady, either as a success or as a failure.
                        for (int i = 0; i < DataBeanList.get(position).imgs.size(); i++) {
                            final int imgPosition = i;
                            ShareCommodityActivity.loadBitmap(DataBeanList.get(position).imgs.get(i))
                                    .flatMap(new Function<Bitmap, ObservableSource<File>>() {
                                        @Override
                                        public ObservableSource<File> apply(Bitmap bitmap) throws Exception {
                                            // The file name is the MD5 of the image URL, so the
                                            // same URL always maps to the same file name in
                                            // StoragePaths.imageDir.
                                            return ShareCommodityActivity.saveBitmapAsJpeg(bitmap, StoragePaths.imageDir, CryptoUtils.md5(DataBeanList.get(position).imgs.get(imgPosition)) + ".jpg", 1024);
                                        }
                                    })
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<File>() {
                                        @Override
                                        public void accept(File file) throws Exception {
                                            shareImageFiles.add(file);
                                            // Runs on the main thread through observeOn, so the
                                            // file list and the counters are only changed there.
                                            onCommunityImageReady(DataBeanList.get(position), true);
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) throws Exception {
                                            throwable.printStackTrace();
                                            onCommunityImageReady(DataBeanList.get(position), false);
                                        }
                                    });
                        }
                    }
                } else {
                    ActivityStackManager.toLogin(mActivity);
                }
            }

            // Opens the share dialog with an empty file list and sends the video as a UMVideo
            // link; the save action does nothing for videos.
            private void shareVideo(final String videoUrl, final String title, final String thumb) {
                new ShareCommodityDialog(mActivity, new ArrayList<File>(), new ShareCommodityDialog.ShareListener() {

                    @Override
                    public void onShare(SHARE_MEDIA shareMedia, ShareCommodityDialog dialog) {
                        // Stops with a toast when the app behind the chosen WEIXIN or QQ target is
                        // not installed; other targets skip the check.
                        switch (shareMedia) {
                            case WEIXIN:
                            case WEIXIN_CIRCLE:
                                if (!AppInstallChecker.isInstalled(mActivity, "com.tencent.mm")) {
                                    ToastUtil.showToast(MainApplication.instance.getString(R.string.not_install_wx));
                                    return;
                                }
                                break;
                            case QQ:
                            case QZONE:
                                if (!AppInstallChecker.isInstalled(mActivity, "com.tencent.mobileqq")) {
                                    ToastUtil.showToast(MainApplication.instance.getString(R.string.not_install_qq));
                                    return;
                                }
                                break;
                        }
                        // The post content serves as both the title and the description of the
                        // shared video.
                        UMVideo urlVideo = new UMVideo(videoUrl);
                        urlVideo.setTitle(title);//视频的标题
                        urlVideo.setThumb(new UMImage(mActivity, thumb));//视频的缩略图
                        urlVideo.setDescription(title);//视频的描述
                        new ShareAction(mActivity)
                                .setPlatform(shareMedia)
                                .withText("hello")
                                .withMedia(urlVideo)
                                .share();
                        dialog.dismiss();
                    }

                    @Override
                    public void onSave(ShareCommodityDialog dialog) {

                    }
                }).show();
            }

            // Video posts open the player. Image posts open a full-screen preview at the tapped
            // index, whose save and long-press hooks report analytics with the same sub-index rule
            // used for sharing.
            @Override
            public void onImageListClick(final int position, final int index, final List<CommunityItemDataInfo.DataBean> DataBeanList) {
                sharePosition = position;
                Boolean hasTab = false;
                for (int i = 0; i < tabInfo.data.get(CommunityItemFragment.this.position).nav.size(); i++) {
                    if (tabInfo.data.get(CommunityItemFragment.this.position).nav.get(i).typename.equals("\u5168\u90e8")) hasTab = true;
                }
                if (tabInfo.data.get(CommunityItemFragment.this.position).nav.get(CommunityItemFragment.this.navIndex).typename.equals("\u5168\u90e8")) {
                    AnalyticsTracker.trackEvent("Community-ItemClick", "Tab-Position", CommunityItemFragment.this.position + 1 + "-" + 0);
                } else {
                    if (hasTab) {
                        AnalyticsTracker.trackEvent("Community-ItemClick", "Tab-Position", CommunityItemFragment.this.position + 1 + "-" + CommunityItemFragment.this.navIndex);
                    } else {
                        AnalyticsTracker.trackEvent("Community-ItemClick", "Tab-Position", CommunityItemFragment.this.position + 1 + "-" + (CommunityItemFragment.this.navIndex + 1));
                    }
                }
                if (!TextUtils.isEmpty(DataBeanList.get(position).link)) {
                    //点击视频播放视频
                    VideoPlayActivity.start(mActivity, DataBeanList.get(position).link, DataBeanList.get(position).imgs.get(0), DataBeanList.get(position).content);
                } else {
                    // Copies the flag into a final local so the preview listeners below can read
                    // it.
                    final Boolean finalHasTab = hasTab;
                    //点击查看图片
                    ImagePreview
                            .getInstance()
                            .setContext(mActivity)
                            .setIndex(index)
                            .setImageList(DataBeanList.get(position).imgs)
                            .setLoadStrategy(ImagePreview.LoadStrategy.AlwaysOrigin)
                            .setFolderName("/aikebao".replace("/", ""))
                            .setZoomTransitionDuration(500)
                            .setEnableClickClose(true)
                            .setEnableDragClose(true)
                            .setShowCloseButton(false)
                            .setShowDownButton(true)
                            .setShowIndicator(true)
                            .setErrorPlaceHolder(R.drawable.load_failed)
                            //这是保存图片的监听事件
                            .setBigImageDownloadListener(new OnBigImageDownloadListener() {
                                @Override
                                public void onClick(View v, int position) {
                                    // Save taps use the same 0, navIndex or navIndex + 1 sub-index
                                    // rule, with CommunityItemFragment.this.position named
                                    // explicitly for the tab part.
                                    if (tabInfo.data.get(CommunityItemFragment.this.position).nav.get(CommunityItemFragment.this.navIndex).typename.equals("\u5168\u90e8")) {
                                        AnalyticsTracker.trackEvent("Community-PictureSave", "Tab-Position", CommunityItemFragment.this.position + 1 + "-" + 0);
                                    } else {
                                        if (finalHasTab) {
                                            AnalyticsTracker.trackEvent("Community-PictureSave", "Tab-Position", CommunityItemFragment.this.position + 1 + "-" + CommunityItemFragment.this.navIndex);
                                        } else {
                                            AnalyticsTracker.trackEvent("Community-PictureSave", "Tab-Position", CommunityItemFragment.this.position + 1 + "-" + (CommunityItemFragment.this.navIndex + 1));
                                        }
                                    }
                                }
                            })
                            .setBigImageLongClickListener(new OnBigImageLongClickListener() {
                                @Override
                                public boolean onLongClick(String url, View v, int pos) {//长按弹出识别二维码的弹框
                                    // A long press on a preview image opens a dialog offering to
                                    // share just that image or to scan it; returning true consumes
                                    // the long press.
                                    DiscernQRCodeDialog dialog = new DiscernQRCodeDialog(v.getContext(), url,
                                            new DiscernQRCodeDialog.OnActionListener() {
                                                @Override
                                                public void onShareClick() {
                                                    //点击分享选择单张图片分享
                                                    List<CommunityItemDataInfo.DataBean> shareList = CommunityDataCache.copyList(DataBeanList);
                                                    shareList.get(position).imgs.clear();
                                                    shareList.get(position).imgs_size.clear();
                                                    for (int imgSize = 0; imgSize < DataBeanList.get(position).imgs.size(); imgSize++) {
                                                        if (imgSize == pos) {
                                                            shareList.get(position).imgs.add(DataBeanList.get(position).imgs.get(pos));
                                                            shareList.get(position).imgs_size.add(DataBeanList.get(position).imgs_size.get(pos));
                                                        }
                                                    }
                                                    // Switches mContext to the preview screen's context,
                                                    // so the share dialog built in onCommunityImageReady
                                                    // opens over the preview.
                                                    mContext = v.getContext();
                                                    // The second argument fills the itempsition slot
                                                    // with the row's view type; onShareListClick does
                                                    // not read that parameter.
                                                    onShareListClick(position, adapter.getItemViewType(position), shareList);
                                                }

                                                @Override
                                                public void onScanClick() {
                                                    //点击识别二维码
                                                    if (tabInfo.data.get(CommunityItemFragment.this.position).nav.get(CommunityItemFragment.this.navIndex).typename.equals("\u5168\u90e8")) {
                                                        AnalyticsTracker.trackEvent("Community-ScabQR", "Tab-Position", CommunityItemFragment.this.position + 1 + "-" + 0);
                                                    } else {
                                                        if (finalHasTab) {
                                                            AnalyticsTracker.trackEvent("Community-ScabQR", "Tab-Position", CommunityItemFragment.this.position + 1 + "-" + CommunityItemFragment.this.navIndex);
                                                        } else {
                                                            AnalyticsTracker.trackEvent("Community-ScabQR", "Tab-Position", CommunityItemFragment.this.position + 1 + "-" + (CommunityItemFragment.this.navIndex + 1));
                                                        }
                                                    }
                                                }
                                            });
                                    dialog.show();
                                    return true;
                                }
                            })
                            .start();
                }
            }
        });

    }

    /**
     * 获取数据
     *
     * @param loadMode 加载模式，2为重新加载，1为加载更多
     * @param shareID  分享的ID
     */
    public void loadItems(final int loadMode, final String shareID) {
        // Handles the post feed. A reply with shareID set only stops the refresh spinners; its
        // data is not applied, because the sender already bumped share_count locally.
        ResponseCallback<CommunityItemDataInfo> commotiyCallback = new ResponseCallback<CommunityItemDataInfo>() {
            @Override
            public void onSuccess(CommunityItemDataInfo info) {
                if (refresh == null) return;
                refresh.finishRefresh(0);
                refresh.finishLoadMore(0);
                if (info.code == 200 && shareID == null) {
                    if (loadMode == 2) {
                        // info is compared with the adapter's current list, and the redraw is
                        // skipped only when equals reports a match.
                        if (!info.equals(adapter.getCommunityItems())) {
                            adapter.setCommunityItems(info.data);
                            // A reload can hold fewer rows than were shown after paging on, so
                            // the whole list is redrawn.
                            adapter.notifyDataSetChanged();//当请求的刷新页面的时候，刷新改变的数据
                        }
                    } else if (loadMode == 1) {
                        // Load-more appends and notifies only the new range. Example: 20 rows
                        // shown and 10 received makes 30, and rows 20 to 29 are inserted.
                        adapter.appendCommunityItems(info.data);
                        adapter.notifyItemRangeInserted(adapter.getCommunityItems().size() - info.data.size(), info.data.size());//当请求的加载更多的时候，刷新改变的数据
                    }
                    // Whether more pages exist is decided from the size of this page alone.
                    updateEmptyState(info.data.size(), loadMode);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // Decremented before the null check, so the page counter stays right even when the
                // view is already gone.
                if (shareID == null && loadMode == 1) pageNumber--;
                if (refresh == null) return;
                refresh.finishRefresh(0);
                refresh.finishLoadMore(0);
                ToastUtil.showToast(MainApplication.instance.getString(R.string.connected_error));
            }
        };
        // Handles the goods feed, with the same rules as the post callback except that the ext
        // flag is applied before the shareID check.
        ResponseCallback<FaddishGoodsInfo> specialGoodCallback = new ResponseCallback<FaddishGoodsInfo>() {
            @Override
            public void onSuccess(FaddishGoodsInfo info) {
                if (refresh == null) return;
                refresh.finishRefresh(0);
                refresh.finishLoadMore(0);
                if (info.code == 200) {
                    // The ext flag of every successful goods reply, share refreshes included, is
                    // pushed to MainApplication.
                    MainApplication.instance.setExtEnabled(info.ext == 1);
                    if (shareID == null) {
                        if (loadMode == 2) {
                            if (!info.equals(adapter.getGoodsItems())) {
                                adapter.setGoodsItems(info.data);
                                adapter.notifyDataSetChanged();//当请求的刷新页面的时候，刷新改变的数据
                            }
                        } else if (loadMode == 1) {
                            adapter.appendGoodsItems(info.data);
                            adapter.notifyItemRangeInserted(adapter.getGoodsItems().size() - info.data.size(), info.data.size());//当请求的加载更多的时候，刷新改变的数据
                        }
                        updateEmptyState(info.data.size(), loadMode);
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (shareID == null && loadMode == 1) pageNumber--;
                if (refresh == null) return;
                refresh.finishRefresh(0);
                refresh.finishLoadMore(0);
                ToastUtil.showToast(MainApplication.instance.getString(R.string.connected_error));
            }
        };
        // TreeMap keeps the parameters in key order.
        Map<String, String> paramsMap = new TreeMap<>();
        // A share refresh asks for page 1 by the shared item's id without touching pageNumber, so
        // the paging state is kept.
        if (shareID != null) {//分享时刷新那条数据
            paramsMap.put("share", "1");
            paramsMap.put("baokuanId", shareID);
            paramsMap.put("page", "1");
            paramsMap.put("pagesize", CommunityFragment.pageSize);
        } else {
            if (loadMode == 2) {//重新加载
                pageNumber = 0;
            }
            // Example: a reload sets pageNumber to 0 and requests page 1; the next load-more
            // requests page 2, and a failed one steps back to 1.
            paramsMap.put("page", String.valueOf(++pageNumber));
            paramsMap.put("pagesize", CommunityFragment.pageSize);
        }
        // The goods tab always sends type 0; other tabs send the nav entry's typeid unless it is
        // -1, in which case type is left out.
        paramsMap.put("tab", String.valueOf(tabInfo.data.get(position).tabid));
        if (tabInfo.data.get(position).tabid == 1) {
            paramsMap.put("type", "0");
        } else {
            if (tabInfo.data.get(position).nav.get(navIndex).typeid != -1) {
                paramsMap.put("type", String.valueOf(tabInfo.data.get(position).nav.get(navIndex).typeid));
            }
        }
        // tabid 1 also selects the endpoint, matching isSpecialTab and the goods callback.
        if (tabInfo.data.get(position).tabid == 1) {
            ApiFacade.getInstance().fetchFaddishGoods(paramsMap, specialGoodCallback);
        } else {
            ApiFacade.getInstance().fetchCommunityItems(paramsMap, commotiyCallback);
        }
    }

    /**
     * A page of fewer than 10 rows means no more data. An empty reload swaps the list for the
     * no-data view, while an empty load-more keeps the list. Example: a reload of 7 rows shows the
     * list and turns load-more off; a page of 10 leaves it on.
     */
    private void updateEmptyState(int size, int loadMode) {
        if (size < 10) {
            if (size == 0) {
                if (loadMode == 2) {
                    mRecyclerView.setVisibility(View.GONE);
                    noData.setVisibility(View.VISIBLE);
                } else {//加载更多，当前数组为0
                    mRecyclerView.setVisibility(View.VISIBLE);
                    noData.setVisibility(View.GONE);
                }
            } else {
                mRecyclerView.setVisibility(View.VISIBLE);
                noData.setVisibility(View.GONE);
            }
            refresh.setNoMoreData(true);
        } else {
            refresh.setNoMoreData(false);
        }
    }

    private void scrollToTop() {
        // stopScroll ends any fling so it cannot move the list after the jump, and scrollY is
        // zeroed to match position 0.
        scrollY = 0;
        mRecyclerView.stopScroll();
        ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
        topBtn.setVisibility(View.INVISIBLE);
    }

    private void refreshFromTop() {
        scrollToTop();
        newMessage.setVisibility(View.GONE);
        // Posts NewPromotionEvent(false) to other listeners; autoRefresh then triggers onRefresh,
        // which reloads with mode 2.
        EventBus.getDefault().post(new NewPromotionEvent(false));
        refresh.autoRefresh();
    }

    /**
     * The card's platform comes from the first goods entry's type, while id, open_data and image
     * come from goodsIndex. Type 3 looks the item up first, types 1 and 2 open their detail
     * screens directly, and other types do nothing.
     */
    private void openGoods(int position, int goodsIndex, FaddishGoodsInfo.DataBean dataBean) {
        switch (dataBean.goods.get(0).type) {
            case 3:
                openPtCommodity(dataBean.goods.get(goodsIndex).data_id, (dataBean.imgs.get(goodsIndex)));
                break;
            case 1:
                CommodityDetail.startFromFaddish(mContext, dataBean.goods.get(goodsIndex).open_data, false);
                break;
            case 2:
                JDCommodityDetail.startFromFaddish(mContext, dataBean.goods.get(goodsIndex).open_data, false);
                break;
        }
    }

    private void shareGoods(FaddishGoodsInfo.DataBean dataBean) {
        // Needs login. A card whose goods all have status 1 is refused; type 1 cards request a
        // command first, which may need authorization, and other types go straight to poster
        // generation.
        if (AppPreferences.hasSavedCredentials()) {
            int soldCount = 0;
            for (FaddishGoodsInfo.DataBean.GoodsBean goodsBean : dataBean.goods) {
                if (goodsBean.status == 1) {
                    soldCount++;
                }
            }
            // Example: 3 goods with 2 sold gives soldCount 2, below 3, so sharing continues. An
            // empty goods list also lands here, since 0 >= 0.
            if (soldCount >= dataBean.goods.size()) {
                ToastUtil.showToast("\u5b9d\u8d1d\u5df2\u62a2\u5149");
            } else if (dataBean.goods.get(0).type == 1) {
                // Scans for any unsold entry before the command request is made.
                boolean hasAvailable = false;
                for (FaddishGoodsInfo.DataBean.GoodsBean goodsBean : dataBean.goods) {
                    if (goodsBean.status != 1) {
                        hasAvailable = true;
                        break;
                    }
                }
                if (hasAvailable) {
                    requestTaoCommand(dataBean);
                }
            } else {
                // Cards whose first entry is not type 1 skip the command request.
                generateShareImages(dataBean, "2");
            }
        } else {
            ActivityStackManager.toLogin(mActivity);
        }
    }

    /**
     * 生成分享的图片，在异步线程中
     */
    private void generateShareImages(final FaddishGoodsInfo.DataBean data, final String tag) {
        // Each goods entry reports once to onShareImageReady: sold entries report a silent failure
        // at once, the others after their pipeline ends. Since progress is measured against
        // pendingShareGoods.imgs.size(), imgs and goods are expected to line up index for index.
        progressDialog.setLabel("\u6b63\u5728\u751f\u6210\u7b2c1\u5f20");
        progressDialog.show();
        for (int i = 0; i < data.goods.size(); i++) {
            if (data.goods.get(i).status == 1) {
                // Counted as a failure without a toast, so the totals still reach the image count.
                onShareImageReady(false, false, 0);
            } else {
                final int finalI = i;
                //此操作在io线程中被执行
                Observable.zip(
                        //加载商品主图
                        ShareCommodityActivity.loadBitmap(data.imgs.get(i)),
                        //查询商品的分享链接
                        fetchShareUrl(data, i, tag),
                        new BiFunction<Bitmap, String, Pair<Bitmap, String>>() {
                            // zip waits for both the image and the URL; if either errors, the
                            // whole chain errors and one failure is reported for this index.
                            @Override
                            public Pair<Bitmap, String> apply(Bitmap bitmap, String s) throws Exception {
                                return Pair.create(bitmap, s);
                            }
                        }
                ).flatMap(new Function<Pair<Bitmap, String>, ObservableSource<Bitmap>>() {
                    @Override
                    public ObservableSource<Bitmap> apply(Pair<Bitmap, String> pair) throws Exception {
                        // createPoster draws the card from the image, the URL and this entry's
                        // data.
                        return //生成海报
                                createPoster(pair.second, pair.first, data, finalI);
                    }
                }).flatMap(new Function<Bitmap, ObservableSource<File>>() {
                    @Override
                    public ObservableSource<File> apply(Bitmap bitmap) throws Exception {
                        return //保存海报为图片
                                ShareCommodityActivity.saveBitmapAsJpeg(bitmap, StoragePaths.imageDir, CryptoUtils.md5(data.imgs.get(finalI)) + ".jpg", 1024);
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<File>() {
                            @Override
                            public void accept(File file) throws Exception {
                                shareImageFiles.add(file);
                                // Successes pass showToast true as well, but the toast only fires
                                // on failure.
                                onShareImageReady(true, true, finalI);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                                // A failure in any step, whether fetch, draw or save, lands here
                                // with a numbered toast; example: index 2 is reported as image 3.
                                onShareImageReady(false, true, finalI);
                            }
                        });
            }
        }
    }

    /**
     * 获取分享的链接
     *
     * @return 返回分享的链接
     */
    private Observable<String> fetchShareUrl(final FaddishGoodsInfo.DataBean dataBean, final int i, final String tag) {
        // The request runs inside subscribe, on the io thread chosen by the caller's subscribeOn.
        // The entry's type picks the API: 2 sends an item id with a coupon link or product URL, 3
        // sends the shop id and rebate amount, and any other sends the shop id and tag. It emits
        // one URL then completes, or errors on a null reply or a code other than 200.
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                FaddishGoodsInfo.DataBean.GoodsBean goodsData = dataBean.goods.get(i);
                Map<String, String> paramsMap = new TreeMap<>();
                switch (goodsData.type) {
                    case 2:
                        paramsMap.put("tag", "2");
                        paramsMap.put("item_id", goodsData.data_id);
                        // With a coupon price the coupon link is sent; without one, a product page
                        // URL built from the item id.
                        if (!PriceUtils.isEmptyPrice(goodsData.open_data.quan_price)) {
                            paramsMap.put("coupon_url", goodsData.open_data.lq_url);
                        } else {
                            paramsMap.put("item_url", String.format("https://item.m.jd.com/product/%s.html", goodsData.data_id));
                        }
                        // Returns the reply directly, so this call waits on the subscribing io
                        // thread.
                        JDTransferUrlInfo jdTransferUrlInfo = ApiFacade.getInstance().requestSummary(paramsMap);
                        if (jdTransferUrlInfo != null) {
                            if (jdTransferUrlInfo.meta.code == 200) {
                                e.onNext(jdTransferUrlInfo.results.share_url);
                                e.onComplete();
                            } else {
                                e.onError(new Throwable());
                            }
                        } else {
                            e.onError(new Throwable());
                        }
                        break;
                    case 3:
                        AnalyticsTracker.reportType(String.valueOf(1));
                        paramsMap.put("shopid", goodsData.data_id);
                        // fanli_je is sent empty when there is no coupon price.
                        paramsMap.put("fanli_je", (PriceUtils.isEmptyPrice(goodsData.open_data.quan_price)) ? "" : String.valueOf(goodsData.open_data.fanli_je));
                        paramsMap.put("type", "2");
                        PTUrlInfo info = ApiFacade.getInstance().requestPtInfo(paramsMap);
                        if (info != null) {
                            if (info.code == 200) {
                                e.onNext(info.data.shareUrl);
                                e.onComplete();
                            } else {
                                e.onError(new Throwable());
                            }
                        } else {
                            e.onError(new Throwable());
                        }
                        break;
                    default:
                        paramsMap.put("shopid", goodsData.data_id);
                        paramsMap.put("tag", tag);
                        TaoCommandInfo taoCommandInfo = ApiFacade.getInstance().requestTaoCommand(paramsMap);
                        if (taoCommandInfo != null) {
                            if (taoCommandInfo.code == 200) {
                                e.onNext(taoCommandInfo.data.shareUrl);
                                e.onComplete();
                            } else if (taoCommandInfo.code == -10004 || taoCommandInfo.code == -10005) {
                                e.onError(new Throwable());
                            } else {
                                e.onError(new Throwable());
                            }
                        } else {
                            e.onError(new Throwable());
                        }
                        break;
                }
            }
        });
    }

    /**
     * Encodes the share URL as an 85dp square QR code with high error correction and no margin,
     * fills a poster layout with the product image, QR code, title and prices, and emits the
     * poster as one bitmap. Any exception during encoding or layout becomes an onError that wraps
     * the cause.
     */
    private Observable<Bitmap> createPoster(final String shareUrl, final Bitmap imgBm, final FaddishGoodsInfo.DataBean dataBean, final int index) {
        return Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> e) throws Exception {
                int qrWidth = DensityUtil.dp2px(MainApplication.instance, 85.0F);
                int qrHeight = DensityUtil.dp2px(MainApplication.instance, 85.0F);
                QRCodeWriter writer = new QRCodeWriter();
                Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
                hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
                hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
                hints.put(EncodeHintType.MARGIN, 0);
                try {
                    BitMatrix bm = writer.encode(shareUrl, BarcodeFormat.QR_CODE, qrWidth, qrHeight, hints);
                    // Row-major buffer indexed as y * qrWidth + x; example: were qrWidth 255,
                    // pixel (3, 2) would sit at 513.
                    int[] pixels = new int[qrWidth * qrHeight];
                    for (int y = 0; y < qrHeight; y++) {
                        for (int x = 0; x < qrWidth; x++) {
                            if (bm.get(x, y)) {
                                // Set modules get 0x00000000 and unset ones 0xffffffff; RGB_565
                                // drops the alpha byte, so set modules draw black and the rest
                                // white.
                                pixels[y * qrWidth + x] = 0x00000000;
                            } else {
                                pixels[y * qrWidth + x] = 0xffffffff;
                            }
                        }
                    }
                    Bitmap qrBm = Bitmap.createBitmap(pixels, 0, qrWidth, qrWidth, qrHeight, Bitmap.Config.RGB_565);
                    if (qrBm != null && imgBm != null) {
                        // Inflated with no parent and never attached; the view only serves as the
                        // source of the bitmap emitted below.
                        View view = getLayoutInflater().inflate(R.layout.share_poster_v2, null);
                        ((ImageView) view.findViewById(R.id.iv_share_pic)).setImageBitmap(imgBm);
                        ((ImageView) view.findViewById(R.id.iv_share_qrcode)).setImageBitmap(qrBm);
                        TextView title = (TextView) view.findViewById(R.id.tv_share_title);
                        LinearLayout couponView = (LinearLayout) view.findViewById(R.id.ll_share_coupon);
                        TextView couponPrice = (TextView) view.findViewById(R.id.tv_share_coupon);
                        TextView afterCouponsPrice = (TextView) view.findViewById(R.id.tv_share_quanhoujia);
                        TextView price = (TextView) view.findViewById(R.id.tv_share_original_price);
                        //添加标签和文本
                        title.setText(ShopBadgeSpans.createPriceSpan(dataBean.goods.get(index).open_data.title, dataBean.goods.get(index).type, dataBean.goods.get(index).open_data.is_tmall == 1, 2));
                        // Without a coupon price the coupon block and original price are hidden
                        // and a single special-price line shows; with one, the coupon amount, the
                        // after-coupon price and a struck-through original price all show.
                        if (PriceUtils.isEmptyPrice(dataBean.goods.get(index).open_data.quan_price)) {
                            couponView.setVisibility(View.INVISIBLE);

                            SpannableString specialPrice = new SpannableString(String.format("\u7279\u4ef7 \u00a5%s", PriceUtils.formatPrice(String.valueOf(dataBean.goods.get(index).open_data.quanhoujia))));
                            // Sizes the first 4 characters, the whole fixed prefix before the
                            // amount, at 13sp.
                            specialPrice.setSpan(new AbsoluteSizeSpan(13, true), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            afterCouponsPrice.setText(specialPrice);

                            price.setVisibility(View.INVISIBLE);
                        } else {
                            couponView.setVisibility(View.VISIBLE);
                            SpannableString quanPrice = new SpannableString(String.format(getString(R.string.Rmb), PriceUtils.formatPrice(String.valueOf(dataBean.goods.get(index).open_data.quan_price))));
                            // Only the first character of the formatted R.string.Rmb text is set
                            // to 10sp.
                            quanPrice.setSpan(new AbsoluteSizeSpan(10, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            couponPrice.setText(quanPrice);

                            SpannableString afterCouponText = new SpannableString(String.format("\u5238\u540e\u4ef7 \u00a5%s", PriceUtils.formatPrice(String.valueOf(dataBean.goods.get(index).open_data.quanhoujia))));
                            // Sizes the first 5 characters, the fixed prefix before the amount, at
                            // 13sp.
                            afterCouponText.setSpan(new AbsoluteSizeSpan(13, true), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            afterCouponsPrice.setText(afterCouponText);

                            // Replaces the paint flags with strike-through plus anti-aliasing.
                            price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                            SpannableString oldPrice = new SpannableString(String.format("\u539f\u4ef7\u00a5%s", PriceUtils.formatPrice(String.valueOf(dataBean.goods.get(index).open_data.price))));
                            // Only character index 2, the last of the 3-character prefix, is set
                            // to 10sp.
                            oldPrice.setSpan(new AbsoluteSizeSpan(10, true), 2, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            price.setText(oldPrice);
                        }
                        //将view转bitmap输出
                        e.onNext(StatusBarUtil.viewToBitmap(view));
                        e.onComplete();
                    } else {
                        // A null bitmap on either side ends the stream with an error.
                        e.onError(new Throwable());
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                    e.onError(new Throwable(e1));
                }

            }
        });
    }

    /**
     * 所有的分享图片都已生成完成
     *
     * @param success 单张图片是否生成成功
     */
    public void onShareImageReady(boolean success, boolean showToast, int position) {
        // Called once per goods entry on the main thread. A failure bumps failedImageCount and,
        // when showToast is set, shows a numbered toast.
        if (!success) {
            ++failedImageCount;
            if (showToast) {
                ToastUtil.showToast("\u751f\u6210\u7b2c" + (position + 1) + "\u5f20\u56fe\u7247\u5931\u8d25");
            }
        }
        // The label shows the number of the next image while that number stays within the total.
        // Example: with 3 images, 1 saved and 0 failed it shows 2; after the third report 3 + 1
        // exceeds 3, so the label is left as it is.
        if (shareImageFiles.size() + failedImageCount + 1 <= pendingShareGoods.imgs.size()) {
            //如果不取1，那么图片生成完成后，弹框上的文字会变成第11张
            progressDialog.setLabel("\u6b63\u5728\u751f\u6210\u7b2c" + (shareImageFiles.size() + failedImageCount + 1) + "\u5f20");
        }
        // Checked before the completion branch, so a share in which everything failed never opens
        // a dialog with no files.
        if (failedImageCount == pendingShareGoods.imgs.size()) {
            progressDialog.dismiss();
            progressDialog.setLabel(null);
            ToastUtil.showToast("\u751f\u6210\u5206\u4eab\u56fe\u7247\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
        } else if (shareImageFiles.size() + failedImageCount == pendingShareGoods.imgs.size()) {
            progressDialog.dismiss();
            progressDialog.setLabel(null);

            new ShareCommodityDialog(mActivity, shareImageFiles,
                    new ShareCommodityDialog.ShareListener() {
                        @Override
                        public void onShare(final SHARE_MEDIA shareMedia, final ShareCommodityDialog dialog) {
                            //做预安装判断
                            switch (shareMedia) {
                                case WEIXIN:
                                case WEIXIN_CIRCLE:
                                    if (!AppInstallChecker.isInstalled(mActivity, "com.tencent.mm")) {
                                        ToastUtil.showToast(MainApplication.instance.getString(R.string.not_install_wx));
                                        return;
                                    }
                                    break;
                                case QQ:
                                case QZONE:
                                    if (!AppInstallChecker.isInstalled(mActivity, "com.tencent.mobileqq")) {
                                        ToastUtil.showToast(MainApplication.instance.getString(R.string.not_install_qq));
                                        return;
                                    }
                                    break;
                            }
                            //发送请求记录分享成功
                            if (isSpecialTab) {
                                // Bumps the row's share_count locally and requests the item by id
                                // with mode 2; loadItems does not apply that reply's data, so the
                                // local count is what shows.
                                List<FaddishGoodsInfo.DataBean> dataBeanList = adapter.getGoodsItems();
                                dataBeanList.get(sharePosition).share_count = dataBeanList.get(sharePosition).share_count + 1;
                                loadItems(2, String.valueOf(dataBeanList.get(sharePosition).id));//刷新当前分享ID的数据
                            } else {
                                List<CommunityItemDataInfo.DataBean> dataBeanList = adapter.getCommunityItems();
                                dataBeanList.get(sharePosition).share_count = dataBeanList.get(sharePosition).share_count + 1;
                                loadItems(2, String.valueOf(dataBeanList.get(sharePosition).id));//刷新当前分享ID的数据
                            }
                            // Redraws just the one row so the new count shows at once.
                            adapter.notifyItemChanged(sharePosition);
                            dialog.dismiss();//收起本弹框
                            //去分享图片
                            List<UMImage> images = new ArrayList<>();
                            for (int i = 0; i < shareImageFiles.size(); i++) {
                                images.add(new UMImage(mActivity, shareImageFiles.get(i)));
                            }
                            // One image, or any count for QZONE, goes through ShareAction with the
                            // first image as its own thumbnail; several images for other targets
                            // go through a direct intent. At least one file exists here, since the
                            // all-failed case was handled first.
                            if (images.size() == 1 || shareMedia == SHARE_MEDIA.QZONE) {
                                UMImage[] imageArray = new UMImage[images.size()];
                                images.toArray(imageArray);
                                imageArray[0].setThumb(imageArray[0]);
                                new ShareAction(mActivity)
                                        .setPlatform(shareMedia)
                                        .withMedias(imageArray)
                                        .share();
                            } else {
                                final Intent intent = new Intent();
                                //设置分享到内容
                                ComponentName cop = null;
                                // Picks the target activity for the share target; any target not
                                // listed leaves cop null.
                                switch (shareMedia) {
                                    case WEIXIN:
                                        cop = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
                                        break;
                                    case WEIXIN_CIRCLE:
                                        cop = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
                                        break;
                                    case QQ:
                                        cop = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
                                        break;
                                }
                                intent.setComponent(cop);
                                intent.setType("image/*");
                                // WEIXIN_CIRCLE does not attach the files: the intent is replaced
                                // by a plain launch of the app's main activity with ACTION_MAIN,
                                // the launcher category and FLAG_ACTIVITY_NEW_TASK.
                                if (shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE) {
                                    intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI"));
                                    intent.setAction(Intent.ACTION_MAIN);
                                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                } else {
                                    intent.setAction(Intent.ACTION_SEND_MULTIPLE);//多张图片
                                    // Other targets turn the files into URIs off the main thread,
                                    // then send ACTION_SEND_MULTIPLE with the list as
                                    // EXTRA_STREAM.
                                    progressDialog.show();
                                    ShareCommodityActivity.toUriList(shareImageFiles)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new Consumer<ArrayList<Uri>>() {
                                                @Override
                                                public void accept(ArrayList<Uri> uris) throws Exception {
                                                    progressDialog.dismiss();
                                                    //设置待分享的数据的list
                                                    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                                                    startActivity(intent);
                                                }
                                            }, new Consumer<Throwable>() {
                                                @Override
                                                public void accept(Throwable throwable) throws Exception {
                                                    progressDialog.dismiss();
                                                    ToastUtil.showToast("\u751f\u6210\u5206\u4eab\u56fe\u7247\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                                                }
                                            });
                                }
                            }
                        }

                        @Override
                        public void onSave(final ShareCommodityDialog dialog) {
                            // Copies the files to StoragePaths.externalRoot on io, broadcasts a
                            // media scan for each copy so the media store picks it up, and tells
                            // the dialog the save worked.
                            progressDialog.show();
                            ShareCommodityActivity.copyFilesTo(shareImageFiles, StoragePaths.externalRoot)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<List<File>>() {
                                        @Override
                                        public void accept(List<File> files) throws Exception {
                                            for (File file : files) {
                                                mActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                                        Uri.parse("file://" + file.getPath())));
                                            }
                                            progressDialog.dismiss();
                                            dialog.onSaveSuccess();
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) throws Exception {
                                            progressDialog.dismiss();
                                            ToastUtil.showToast("\u4fdd\u5b58\u56fe\u7247\u51fa\u9519\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                                            throwable.printStackTrace();
                                        }
                                    });
                        }
                    }).show();
            // Runs as soon as the dialog is shown, before any share target is chosen.
            ClipboardHelper.copyText(mContext, String.valueOf(Html.fromHtml(pendingShareGoods.content)));
            AppPreferences.setSeekClipboardContent(String.valueOf(Html.fromHtml(pendingShareGoods.content)));
        }
    }

    /**
     * 社区图片生成完成后弹出分享框
     *
     * @param DataBeanList 获取到的分享数据
     * @param success      是否成功
     */
    public void onCommunityImageReady(CommunityItemDataInfo.DataBean DataBeanList, boolean success) {
        // Post counterpart of onShareImageReady: progress is measured against this post's own imgs
        // size, and failures never show a toast.
        if (!success) {
            ++failedImageCount;
        }
        // Shows how many images have reported so far, this one included. Example: with 4 images,
        // after 2 saves and 1 failure it shows 3.
        progressDialog.setLabel("\u6b63\u5728\u751f\u6210\u7b2c" + (shareImageFiles.size() + failedImageCount) + "\u5f20");
        if (failedImageCount == DataBeanList.imgs.size()) {
            progressDialog.dismiss();
            progressDialog.setLabel(null);
            mContext = getContext();
            ToastUtil.showToast("\u751f\u6210\u5206\u4eab\u56fe\u7247\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
        } else if (shareImageFiles.size() + failedImageCount == DataBeanList.imgs.size()) {
            progressDialog.dismiss();
            progressDialog.setLabel(null);

            // Uses mContext, which is the preview screen's context when the share started from a
            // long press.
            new ShareCommodityDialog(mContext, shareImageFiles,
                    new ShareCommodityDialog.ShareListener() {
                        @Override
                        public void onShare(final SHARE_MEDIA shareMedia, final ShareCommodityDialog dialog) {
                            //做预安装判断
                            switch (shareMedia) {
                                case WEIXIN:
                                case WEIXIN_CIRCLE:
                                    if (!AppInstallChecker.isInstalled(mActivity, "com.tencent.mm")) {
                                        ToastUtil.showToast(MainApplication.instance.getString(R.string.not_install_wx));
                                        return;
                                    }
                                    break;
                                case QQ:
                                case QZONE:
                                    if (!AppInstallChecker.isInstalled(mActivity, "com.tencent.mobileqq")) {
                                        ToastUtil.showToast(MainApplication.instance.getString(R.string.not_install_qq));
                                        return;
                                    }
                                    break;
                            }
                            //发送请求记录分享成功
                            if (isSpecialTab) {
                                // Same bookkeeping as the goods dialog; isSpecialTab picks which
                                // adapter list sharePosition indexes.
                                List<FaddishGoodsInfo.DataBean> dataBeanList = adapter.getGoodsItems();
                                dataBeanList.get(sharePosition).share_count = dataBeanList.get(sharePosition).share_count + 1;
                                loadItems(2, String.valueOf(dataBeanList.get(sharePosition).id));//刷新当前分享ID的数据
                            } else {
                                List<CommunityItemDataInfo.DataBean> dataBeanList = adapter.getCommunityItems();
                                dataBeanList.get(sharePosition).share_count = dataBeanList.get(sharePosition).share_count + 1;
                                loadItems(2, String.valueOf(dataBeanList.get(sharePosition).id));//刷新当前分享ID的数据
                            }
                            adapter.notifyItemChanged(sharePosition);
                            dialog.dismiss();//收起本弹框
                            //去分享图片
                            List<UMImage> images = new ArrayList<>();
                            for (int i = 0; i < shareImageFiles.size(); i++) {
                                images.add(new UMImage(mActivity, shareImageFiles.get(i)));
                            }
                            // Same routing as the goods dialog: a single image or QZONE through
                            // ShareAction, several images through a direct intent.
                            if (images.size() == 1 || shareMedia == SHARE_MEDIA.QZONE) {
                                UMImage[] imageArray = new UMImage[images.size()];
                                images.toArray(imageArray);
                                imageArray[0].setThumb(imageArray[0]);
                                new ShareAction(mActivity)
                                        .setPlatform(shareMedia)
                                        .withMedias(imageArray)
                                        .share();
                            } else {
                                final Intent intent = new Intent();
                                //设置分享到内容
                                ComponentName cop = null;
                                switch (shareMedia) {
                                    case WEIXIN:
                                        cop = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
                                        break;
                                    case WEIXIN_CIRCLE:
                                        cop = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
                                        break;
                                    case QQ:
                                        cop = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
                                        break;
                                }
                                intent.setComponent(cop);
                                intent.setType("image/*");
                                // As in the goods dialog, WEIXIN_CIRCLE only launches the app
                                // without the files.
                                if (shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE) {
                                    intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI"));
                                    intent.setAction(Intent.ACTION_MAIN);
                                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                } else {
                                    intent.setAction(Intent.ACTION_SEND_MULTIPLE);//多张图片
                                    progressDialog.show();
                                    ShareCommodityActivity.toUriList(shareImageFiles)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new Consumer<ArrayList<Uri>>() {
                                                @Override
                                                public void accept(ArrayList<Uri> uris) throws Exception {
                                                    progressDialog.dismiss();
                                                    //设置待分享的数据的list
                                                    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                                                    startActivity(intent);
                                                }
                                            }, new Consumer<Throwable>() {
                                                @Override
                                                public void accept(Throwable throwable) throws Exception {
                                                    progressDialog.dismiss();
                                                    ToastUtil.showToast("\u751f\u6210\u5206\u4eab\u56fe\u7247\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                                                }
                                            });
                                }
                            }
                        }

                        @Override
                        public void onSave(final ShareCommodityDialog dialog) {
                            progressDialog.show();
                            // Same save path as the goods dialog: copy on io, media scan for each
                            // copy, then onSaveSuccess.
                            ShareCommodityActivity.copyFilesTo(shareImageFiles, StoragePaths.externalRoot)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<List<File>>() {
                                        @Override
                                        public void accept(List<File> files) throws Exception {
                                            for (File file : files) {
                                                mActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                                        Uri.parse("file://" + file.getPath())));
                                            }
                                            progressDialog.dismiss();
                                            dialog.onSaveSuccess();
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) throws Exception {
                                            progressDialog.dismiss();
                                            ToastUtil.showToast("\u4fdd\u5b58\u56fe\u7247\u51fa\u9519\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                                            throwable.printStackTrace();
                                        }
                                    });
                        }
                    }).show();
            // The post text is copied to the clipboard as soon as the dialog opens.
            ClipboardHelper.copyText(mContext, String.valueOf(Html.fromHtml(DataBeanList.content)));
            AppPreferences.setSeekClipboardContent(String.valueOf(Html.fromHtml(DataBeanList.content)));
            // Puts mContext back to the fragment's own context after onShareClick switched it to
            // the preview screen's context. The branch where every image failed does the same.
            mContext = getContext();
        }
    }

    /**
     * 请求淘口令，成功后生成分享图片，需要授权时拉起淘宝登录
     */
    private void requestTaoCommand(final FaddishGoodsInfo.DataBean dataBean) {
        // Shows the progress without a label while the command request runs.
        progressDialog.setLabel(null);
        progressDialog.show();
        Map<String, String> paramsMap = new TreeMap<>();
        // Only the first goods entry's data_id is sent, with tag 2.
        paramsMap.put("shopid", dataBean.goods.get(0).data_id);
        paramsMap.put("tag", "2");
        ApiFacade.getInstance().fetchTaoCommand(paramsMap, new ResponseCallback<TaoCommandInfo>() {
            @Override
            public void onSuccess(TaoCommandInfo info) {
                progressDialog.dismiss();
                // Code 200 goes straight to poster generation. Code -10004 runs AlibcLogin and
                // then opens TbAuthActivity with the reply's message and request code 1, whose
                // result onActivityResult handles. Any other code shows the server message.
                if (info.code == 200) {
                    generateShareImages(dataBean, "2");
                } else if (info.code == -10004) {
                    AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
                        @Override
                        public void onSuccess(int loginResult, String openId, String username) {
                            // info.msg from the outer reply is passed as is to the authorization
                            // screen.
                            TbAuthActivity.launchFromFragment(CommunityItemFragment.this, info.msg, 1);
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            ToastUtil.showToast(MainApplication.instance.getString(R.string.auth_fail));
                        }
                    });
                } else {
                    progressDialog.dismiss();
                    ToastUtil.showToast(info.msg);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                progressDialog.dismiss();
                ToastUtil.showToast(MainApplication.instance.getString(R.string.connected_error));
            }
        });
    }

    /**
     * 点击拼多多的时候去打开拼多多
     */
    public void openPtCommodity(String itemID, String disCount) {
        // Looks the item up with type 3 and opens the detail screen with the reply; a null or
        // empty disCount is passed as an empty string. openGoods passes the card's image URL at
        // goodsIndex in that slot.
        progressDialog.show();
        Map<String, String> paramsMap = new TreeMap<>();
        paramsMap.put("type", String.valueOf(3));
        paramsMap.put("item_id", itemID);
        ApiFacade.getInstance().fetchPtGoodsInfo(paramsMap, new ResponseCallback<PtGoodsInfo>() {
            @Override
            public void onSuccess(PtGoodsInfo info) {
                progressDialog.dismiss();
                // Needs meta.code 200; otherwise the server's meta message is shown.
                if (info.meta.code == 200) {
                    PTCommodityDetail.launch(mContext, itemID,
                            TextUtils.isEmpty(disCount) ? "" : disCount, info, false);
                } else {
                    ToastUtil.showToast(info.meta.msg);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                progressDialog.dismiss();
                ToastUtil.showToast(MainApplication.instance.getString(R.string.connected_error));
            }
        });
    }

    /**
     * Goods tab only. An event with isShow true reveals the banner, and the null check skips it
     * while the view is unbound; the false event posted by refreshFromTop changes nothing here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEventRefreshData(NewPromotionEvent event) {
        if (isSpecialTab && event.isShow() && newMessage != null) newMessage.setVisibility(View.VISIBLE);
    }
}
