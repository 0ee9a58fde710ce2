/*
 * Shows one group-buy product's detail page: a picture banner, prices, coupon, sales, shop, and an
 * expandable block of description and images. Product data comes either ready-made in the launch
 * bundle or from loadGoodsInfo by shopId, and bindGoodsInfo then fills every view from goodsInfo.
 * Coupon, buy and share taps need saved credentials and a loaded goodsInfo. They fetch a link once
 * through requestShortUrl, which picks its branch from clickType and caches the result (urlInfo,
 * or shareUrl and shareText) behind the couponClicked and shareClicked flags. An EventBus
 * subscription, registered in onCreate and removed in onDestroy, reloads the page when the user
 * logs in.
 */
package com.app.bfb.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v4.widget.NestedScrollView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import cc.shinichi.library.ImagePreview;
import cc.shinichi.library.view.listener.OnBigImageDownloadListener;

import com.app.bfb.MainApplication;
import com.app.bfb.PushMessageReceiver;
import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.bgabanner.BGABanner;
import com.app.bfb.entites.MyReceiverInfo;
import com.app.bfb.entites.PTUrlInfo;
import com.app.bfb.entites.PtGoodsInfo;
import com.app.bfb.x5.X5WebViewActivity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

import unnamed.ActivityStackManager;
import unnamed.AnalyticsTracker;
import unnamed.AppInstallChecker;
import unnamed.AppPreferences;
import unnamed.ApiFacade;
import unnamed.BoolHolder;
import unnamed.ClipboardHelper;
import unnamed.CopyTitlePopup;
import unnamed.DensityUtil;
import unnamed.IntHolder;
import unnamed.PriceUtils;
import unnamed.ResponseCallback;
import unnamed.ShopBadgeSpans;
import unnamed.StatusBarUtil;
import unnamed.ToastUtil;
import unnamed.UrlRouter;

/**
 * 拼多多商品详情
 */
@NBSInstrumented
public class PTCommodityDetail extends BaseActivity implements BGABanner.Adapter<ImageView, String>, BGABanner.Delegate<ImageView, String> {
    @BindView(R.id.banner)
    BGABanner mBanner;
    @BindView(R.id.truth_price)
    TextView tvTruthPrice;
    @BindView(R.id.title)
    TextView tvTitle;
    @BindView(R.id.share)
    TextView tvShare;
    @BindView(R.id.original_price)
    TextView tvOriginalPrice;
    @BindView(R.id.statistics)
    TextView tvSell;
    @BindView(R.id.top_btn)
    ImageView mTopBtn;
    @BindView(R.id.load_layout)
    LinearLayout mLoadLayout;
    @BindView(R.id.iv_arrow)
    ImageView mIvArrow;
    @BindView(R.id.imageLinear)
    LinearLayout imageLinear;
    @BindView(R.id.promptlyBuy)
    TextView tvBuy;
    @BindView(R.id.price_favorable)
    TextView tvCouponPrice;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.coupon_time)
    TextView tvCouponTime;
    @BindView(R.id.discount_coupon)
    ConstraintLayout clCouponContainer;
    @BindView(R.id.tv_role_gain)
    TextView tvRoleGain;
    @BindView(R.id.shop)
    TextView tvShopName;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.gain_hint_layout)
    LinearLayout gainHintLayout;
    @BindView(R.id.tv_gain_hint_money)
    TextView tvGainHintMoney;
    @BindView(R.id.tv_gain_hint_text)
    TextView tvGainHintText;
    @BindView(R.id.tv_share_gain)
    TextView tvShareGain;
    @BindView(R.id.truth_price_text)
    TextView tvPriceSign;
    /**
     * 获取到的商品信息
     */
    private PtGoodsInfo goodsInfo;

    /**
     * Product id sent with both requests and passed on to the web view and share screen; it comes
     * from the launch bundle or, for a push-opened page, from the push data.
     */
    private String shopId;
    /**
     * Link data from the last successful coupon request; openInPinduoduo reads it and is only
     * reached once it is set.
     */
    private PTUrlInfo urlInfo;
    /**
     * Set after the first successful coupon request so later coupon or buy taps reuse urlInfo
     * without a new request.
     */
    private boolean couponClicked;
    /**
     * Set after the first successful share request so later share taps reuse shareUrl and
     * shareText.
     */
    private boolean shareClicked;

    private String shareUrl;
    private String shareText;

    /**
     * Packs the optional ready-made product, its id and a picture URL into the extras read by
     * initData; a null info makes the page fetch the product by id. FLAG_ACTIVITY_NEW_TASK is
     * needed when the caller's context is not an Activity.
     */
    public static void launch(Context context, String id, String image, PtGoodsInfo info, Boolean newTask) {
        Intent intent = new Intent(context, PTCommodityDetail.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("PtGoodsInfo", info);
        bundle.putString("shopId", id);
        bundle.putString("image", image);
        intent.putExtras(bundle);
        if (newTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // NBS tracing opens here and is closed by exitMethod at the end, so it measures the whole
        // creation.
        NBSTraceEngine.startTracing(getClass().getName());
        StatusBarUtil.setupStatusBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tao_command_v2);
        ButterKnife.bind(this);
        // Must run before initData, because it may swap in the intent whose extras initData reads.
        handlePushIntent();
        initData();
        AnalyticsTracker.trackEvent("Goods-Details", "Goods-Type", "PinDuoDuo");
        // Paired with the unregister in onDestroy; receives login-state changes in
        // onLoginStateChange.
        EventBus.getDefault().register(this);
        NBSTraceEngine.exitMethod();
    }

    /**
     * When the page was opened from a push message, builds a new intent holding only the push's id
     * and image (an empty string if none). It has no PtGoodsInfo, so initData fetches the product
     * over the network.
     */
    private void handlePushIntent() {
        MyReceiverInfo info = PushMessageReceiver.parseOpenedIntent(this, getIntent());
        if (info != null) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("shopId", info.data_id);
            bundle.putString("image", TextUtils.isEmpty(info.img) ? "" : info.img);
            intent.putExtras(bundle);
            setIntent(intent);
        }
    }

    /**
     * 填充轮播图
     */
    @Override
    public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
        // Loads each gallery URL into its banner slot, with the square placeholder shown until the
        // image arrives.
        ImageLoader.getInstance().displayImage(model, itemView, MainApplication.bannerImageOptions(R.mipmap.img_holder_square));
    }

    /**
     * Opens a full-screen preview of the whole gallery, starting at the tapped position, so
     * tapping the third banner item opens the preview at index 2.
     */
    @Override
    public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position) {
        ImagePreview.getInstance()
                // 上下文
                .setContext(this)

                // 设置从第几张开始看（索引从0开始）
                .setIndex(position)
                .setImageList(goodsInfo.results.commodityGallery)

                // 始终加载原图
                .setLoadStrategy(ImagePreview.LoadStrategy.AlwaysOrigin)

                // 保存的文件夹名称
                .setFolderName("/shopgallery".replace("/", ""))

                // 缩放动画时长，单位ms
                .setZoomTransitionDuration(500)

                // 开启点击图片关闭
                .setEnableClickClose(true)

                // 开启下拉图片关闭
                .setEnableDragClose(true)

                // 不显示关闭页面按钮
                .setShowCloseButton(false)

                // 显示下载按钮
                .setShowDownButton(true)

                // 显示小白点指示器
                .setShowIndicator(true)

                // 设置加载失败显示图
                .setErrorPlaceHolder(R.drawable.load_failed)

                // 自定义下载监听，点击时不做处理
                .setBigImageDownloadListener(new OnBigImageDownloadListener() {
                    // Download taps are left to the preview library; this listener adds nothing.
                    @Override
                    public void onClick(View v, int position) {
                    }
                })

                // 启动预览
                .start();
    }

    /**
     * Go-home, back, the expand bar and the top button work without login; coupon, buy and share
     * fall to the default branch, which first checks credentials.
     */
    @OnClick({R.id.share, R.id.iv_back, R.id.promptlyBuy, R.id.discount_coupon, R.id.top_btn, R.id.load_layout, R.id.goHome})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.goHome: {
                // Posts an IntHolder carrying 0 to EventBus subscribers before opening
                // MainActivity.
                EventBus.getDefault().post(new IntHolder(0));
                launchActivity(MainActivity.class);
            }
            break;
            case R.id.iv_back: {
                finish();
            }
            break;
            //展示数据
            case R.id.load_layout: {
                // Builds the detail views only on the first expand. Later taps just toggle
                // visibility and swap the arrow, so the images are not loaded twice.
                if (imageLinear.getVisibility() == View.GONE) {
                    if (imageLinear.getChildCount() > 0) {
                        imageLinear.setVisibility(View.VISIBLE);
                        mIvArrow.setImageResource(R.mipmap.ic_command_more_top);
                    } else {
                        showDetailImages();
                    }
                } else {
                    imageLinear.setVisibility(View.GONE);
                    mIvArrow.setImageResource(R.mipmap.ic_command_more_down);
                }
            }
            break;
            case R.id.top_btn: {
                // Posted so the scroll runs after pending layout work; the instant scrollTo is
                // followed by smoothScrollTo to the same top position.
                scrollView.post(new Runnable() {
                    public void run() {
                        scrollView.scrollTo(0, 0);
                        scrollView.smoothScrollTo(0, 0);
                    }
                });
                // Hidden at once; the scroll listener in initData shows it again once the view is
                // scrolled far enough.
                mTopBtn.setVisibility(View.GONE);
            }
            break;
            default: {
                // Without saved credentials the tap only opens login and returns, so no request is
                // made.
                if (!AppPreferences.hasSavedCredentials()) {
                    ActivityStackManager.openLogin(this);
                    return;
                }
                switch (view.getId()) {
                    case R.id.discount_coupon:
                    case R.id.promptlyBuy: {
                        //领券
                        clickType = 2;
                        AnalyticsTracker.trackEvent("Goods-Details-Ticket", "Goods-Type", "PinDuoDuo");
                        if (goodsInfo == null) {
                            // If the product is not loaded yet, this tap only loads and binds it;
                            // the user has to tap again to get the link.
                            loadGoodsInfo(shopId);
                        } else {
                            AnalyticsTracker.reportType("3");
                            // The first tap requests the link, and later taps reuse the cached
                            // urlInfo.
                            if (couponClicked) {
                                openInPinduoduo();
                            } else {
                                requestShortUrl();
                            }
                        }
                    }
                    break;
                    case R.id.share: {
                        //分享
                        clickType = 0;
                        if (goodsInfo == null) {
                            loadGoodsInfo(shopId);
                        } else {
                            AnalyticsTracker.reportType("1");
                            if (shareClicked) {
                                shareCommodity();
                            } else {
                                requestShortUrl();
                            }
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * Offers to copy the product name; returns true to consume the long press only when there is
     * data, otherwise false so normal handling goes on.
     */
    @OnLongClick(R.id.title)
    public boolean onLongClickCommodityTitle() {
        if (goodsInfo != null) {
            new CopyTitlePopup(this, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    ClipboardHelper.copyText(
                            PTCommodityDetail.this,
                            goodsInfo.results.commodityName
                    );
                    NBSActionInstrumentation.onClickEventExit();
                }
            }).showAt(tvTitle);
            return true;
        }
        return false;
    }

    /**
     * Takes the id and any ready-made product from the extras: it binds at once if a product is
     * there, else fetches by id. With no extras nothing loads, and shopId stays null.
     */
    @SuppressLint({"ClickableViewAccessibility", "HandlerLeak"})
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            shopId = bundle.getString("shopId");
            goodsInfo = (PtGoodsInfo) bundle.getSerializable("PtGoodsInfo");
            if (goodsInfo == null) {
                loadGoodsInfo(shopId);
            } else {
                bindGoodsInfo();
            }

        }

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The top button shows once the content has scrolled at least one viewport height.
                // With a 1200px-high view, scrollY 1300 shows it and scrollY 800 hides it.
                if (scrollY >= scrollView.getHeight()) {
                    mTopBtn.setVisibility(View.VISIBLE);
                } else {
                    mTopBtn.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Remembers which action started requestShortUrl: 0 for share, 2 for coupon or buy. It sets
     * the request's type field and picks the success branch.
     */
    private int clickType;

    /**
     * Requests the product as type 3 with the given item id while the loading dialog is shown. A
     * meta code of 200 stores the result and rebinds every view; any other code shows the server
     * message. A network failure shows the connection-error text.
     */
    public void loadGoodsInfo(String shopId) {
        loadingDialog.show();
        // TreeMap keeps the request parameters in sorted key order.
        Map<String, String> map = new TreeMap<>();
        map.put("type", String.valueOf(3));
        map.put("item_id", shopId);
        ApiFacade.getInstance().fetchPtGoodsInfo(map, new ResponseCallback<PtGoodsInfo>() {
            @Override
            public void onSuccess(PtGoodsInfo bean) {
                loadingDialog.dismiss();
                if (bean.meta.code == 200) {
                    goodsInfo = bean;
                    bindGoodsInfo();
                } else {
                    ToastUtil.showToast(bean.meta.msg);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                PTCommodityDetail.this.loadingDialog.dismiss();
                ToastUtil.showToast(MainApplication.appContext.getString(R.string.connected_error));
            }
        });
    }

    /**
     * Fills every product view from goodsInfo, so goodsInfo must be non-null. It can run again
     * after a reload and resets each view's text and visibility.
     */
    private void bindGoodsInfo() {
        mBanner.setAdapter(this);
        mBanner.setDelegate(this);
        // The gallery list feeds the banner; the same list is later used by the preview, the
        // detail images and sharing.
        mBanner.setData(goodsInfo.results.commodityGallery, null);

        String price;
        // The headline price is the group price when it is non-zero, and otherwise the price after
        // the coupon.
        if (PriceUtils.isZero(goodsInfo.results.assembleGroupPrice)) {
            price = PriceUtils.formatPrice(String.valueOf(goodsInfo.results.getUseCouponPrice()));
        } else {
            price = PriceUtils.formatPrice(String.valueOf(goodsInfo.results.assembleGroupPrice));
        }
        SpannableString priceSpan = ShopBadgeSpans.createSizeSpan(16, String.format(getString(R.string.Rmb), price));
        tvTruthPrice.setText(priceSpan);

        //设置原价
        String format = PriceUtils.formatPrice(String.valueOf(goodsInfo.results.originalPrice));
        // Strikes through the original price and keeps anti-aliasing on, replacing any other paint
        // flags.
        tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        tvOriginalPrice.setText(String.format(getString(R.string.Rmb), format));

        //商品名称
        tvTitle.setText(ShopBadgeSpans.createPriceSpan(goodsInfo.results.commodityName, 3, goodsInfo.results.isTMall(), 2));

        //给券价格赋值字符
        price = PriceUtils.formatPrice(String.valueOf(goodsInfo.results.couponPrice));
        SpannableString couponSpan = ShopBadgeSpans.createSizeSpan(15, String.format(getString(R.string.Rmb), price));
        tvCouponPrice.setText(couponSpan);


        // Sales volume is scaled to two places and then formatted before going into the statistics
        // string.
        price = PriceUtils.formatVolume(String.valueOf(PriceUtils.scale(goodsInfo.results.saleVolume, 2)));
        tvSell.setText(String.format(getString(R.string.statistics), price));

        if (!TextUtils.isEmpty(goodsInfo.results.shopName)) {
            tvShopName.setText(goodsInfo.results.shopName);
            tvShopName.setVisibility(View.VISIBLE);
        } else {
            tvShopName.setVisibility(View.GONE);
        }

        // 通过优惠券的金额来判断是不是优惠券
        if (PriceUtils.isZero(goodsInfo.results.couponPrice)) {
            clCouponContainer.setVisibility(View.GONE);
            tvOriginalPrice.setVisibility(View.GONE);
            tvPriceSign.setText(getString(R.string.special_price));
            tvBuy.setText(getString(R.string.promptlyBuy));
        } else {
            clCouponContainer.setVisibility(View.VISIBLE);
            tvOriginalPrice.setVisibility(View.VISIBLE);
            tvPriceSign.setText(getString(R.string.discount_price_symbol));

            if (!TextUtils.isEmpty(goodsInfo.results.couponStartTime) && !TextUtils.isEmpty(goodsInfo.results.couponEndTime)) {
                tvCouponTime.setVisibility(View.VISIBLE);
                tvCouponTime.setText(String.format("使用期限：%s-%s", goodsInfo.results.couponStartTime, goodsInfo.results.couponEndTime));
            } else {
                // INVISIBLE keeps the time row's space. The coupon amount is re-centred vertically
                // in the container with a 0.47 bias, so it does not sit off-centre above an empty
                // line.
                tvCouponTime.setVisibility(View.INVISIBLE);

                ConstraintSet constraintSet = new ConstraintSet();
                constraintSet.clone(clCouponContainer);
                constraintSet.centerVertically(R.id.price_favorable, ConstraintSet.PARENT_ID);
                constraintSet.setVerticalBias(R.id.price_favorable, 0.47f);
                constraintSet.applyTo(clCouponContainer);
            }

            //计数赚取佣金
            String sumCouponPrice = String.valueOf(goodsInfo.results.couponPrice + goodsInfo.results.getCommission());
            tvBuy.setText(String.format(getString(R.string.buy_symbol), PriceUtils.formatPrice(sumCouponPrice)));
        }

        // Runs after the coupon branch so that a non-zero group price always overrides whichever
        // price label that branch set.
        if (!PriceUtils.isZero(goodsInfo.results.assembleGroupPrice)) {
            tvPriceSign.setText(getString(R.string.assemble_group_price_symbol));
        }

        // 有佣金且已登录时显示分享佣金
        if (!PriceUtils.isZero(goodsInfo.results.getCommission())
                && AppPreferences.hasSavedCredentials()) {
            gainHintLayout.setVisibility(View.GONE);
            tvShareGain.setVisibility(View.VISIBLE);

            String initPrice = PriceUtils.formatPrice(String.valueOf(goodsInfo.results.getCommission()));
            tvShareGain.setText(String.format(getString(R.string.share_gain2), initPrice));
        } else {
            tvShareGain.setVisibility(View.GONE);
            gainHintLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // Removes the subscription made in onCreate, so EventBus holds no reference to the
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 在拼多多中继续操作
     */
    private void openInPinduoduo() {
        try {
            if (AppInstallChecker.isInstalled(this, "com.xunmeng.pinduoduo")) {
                startActivity(new Intent(Intent.ACTION_VIEW, UrlRouter.toPinduoduoUri(urlInfo.data.mobile_url)));
            } else {
                X5WebViewActivity.launchWithUrlAndId(PTCommodityDetail.this, urlInfo.data.short_url, shopId);
            }
        } catch (SecurityException e) {
            X5WebViewActivity.launchWithUrlAndId(PTCommodityDetail.this, urlInfo.data.short_url, shopId);
        }
    }

    /**
     * 分享商品
     */
    private void shareCommodity() {
        AnalyticsTracker.trackEvent("Goods-Details-Share", "Goods-Type", "PinDuoDuo");
        ShareCommodityActivity.start(
                PTCommodityDetail.this,
                (ArrayList<String>) goodsInfo.results.commodityGallery,
                goodsInfo.results.commodityGallery.get(0),
                goodsInfo.results.commodityName,
                goodsInfo.results.originalPrice,
                goodsInfo.results.couponPrice,
                goodsInfo.results.getUseCouponPrice(),
                String.valueOf(goodsInfo.results.getCommission()),
                shareUrl,
                shareText,
                3,
                shopId,
                goodsInfo.results.isTMall(),
                goodsInfo.results.assembleGroupPrice
        );
    }

    /**
     * Asks for a link for the current product, sending its commission. The type is "2" for share
     * (clickType 0) and "1" otherwise, so a coupon tap (clickType 2) sends "1". Code 200 fills the
     * matching cache and continues the action; any other code shows the server message.
     */
    private void requestShortUrl() {
        loadingDialog.show();
        Map<String, String> map = new TreeMap<>();
        map.put("shopid", shopId);
        map.put("fanli_je", String.valueOf(goodsInfo.results.getCommission()));
        map.put("type", clickType == 0 ? "2" : "1");
        ApiFacade.getInstance().fetchPddUrl(map, new ResponseCallback<PTUrlInfo>() {
            @Override
            public void onSuccess(PTUrlInfo bean) {
                loadingDialog.dismiss();
                if (bean.code == 200) {
                    switch (clickType) {
                        // The share data is cached and the flag set before shareCommodity runs,
                        // because shareCommodity reads shareUrl and shareText.
                        case 0://分享
                            shareClicked = true;
                            shareUrl = bean.data.shareUrl;
                            shareText = bean.data.shareText;
                            shareCommodity();
                            break;
                        case 1://购买
                            X5WebViewActivity.launchWithUrl(PTCommodityDetail.this, bean.data.short_url);
                            break;
                        case 2://领券
                            // urlInfo is stored before openInPinduoduo, because that method reads
                            // it.
                            couponClicked = true;
                            urlInfo = bean;
                            openInPinduoduo();
                            break;
                    }
                } else {
                    ToastUtil.showToast(bean.msg);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                PTCommodityDetail.this.loadingDialog.dismiss();
                ToastUtil.showToast(MainApplication.appContext.getString(R.string.connected_error));
            }
        });
    }

    /**
     * 展示详情
     */
    public void showDetailImages() {
        if (goodsInfo == null) {
            loadGoodsInfo(shopId);
        } else if (imageLinear.getChildCount() == 0) {
            TextView tvDesc = new TextView(this);
            tvDesc.setBackgroundColor(getResources().getColor(R.color.white));
            tvDesc.setTextColor(getResources().getColor(R.color.mSignificant_text));
            tvDesc.setTextSize(15);
            tvDesc.setPadding(DensityUtil.dp2px(15), DensityUtil.dp2px(10), DensityUtil.dp2px(15), DensityUtil.dp2px(10));
            tvDesc.setText(goodsInfo.results.commodityDesc);
            imageLinear.addView(tvDesc);
            // The heights follow each picture's aspect ratio through adjustViewBounds with
            // WRAP_CONTENT.
            for (int i = 0; i < goodsInfo.results.commodityGallery.size(); i++) {
                ImageView imageView = new ImageView(this);
                imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                imageView.setAdjustViewBounds(true);
                String model = goodsInfo.results.commodityGallery.get(i);
                ImageLoader.getInstance().displayImage(
                        model,
                        imageView,
                        MainApplication.detailImageOptions(R.mipmap.img_holder_square),
                        new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                Throwable cause = failReason.getCause();
                                // A picture whose file is not found is removed from the list,
                                // leaving no empty slot; other failures keep the view with its
                                // placeholder.
                                if (cause instanceof FileNotFoundException) {
                                    imageLinear.removeView(view);
                                }
                            }
                        }
                );
                imageLinear.addView(imageView);
            }
            imageLinear.setVisibility(View.VISIBLE);
            mIvArrow.setImageResource(R.mipmap.ic_command_more_top);
        }
    }

    /**
     * Runs on the main thread. On login it reloads the product, so bindGoodsInfo can show the
     * share commission. On logout it only hides that label.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStateChange(BoolHolder holder) {
        if (holder.value) {
            loadGoodsInfo(shopId);
        } else {
            tvShareGain.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        // Tells the NBS monitor the activity started before the superclass runs.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onRestart() {
        // The NBS begin and end calls wrap the superclass restart so it is timed.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // Reports post-creation to NBS before the superclass handles it.
        NBSAppInstrumentation.onPostCreateEvent(getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        // Marks the start of resume timing for NBS before the superclass resumes.
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
    }

    @Override
    public void onPostResume() {
        // Reports the post-resume event to NBS before the superclass handles it.
        NBSAppInstrumentation.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStop() {
        // Tells the NBS monitor the activity stopped before the superclass runs.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
