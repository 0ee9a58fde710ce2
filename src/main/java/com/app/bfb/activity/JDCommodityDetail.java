/*
 * Shows one commodity's detail page for an item passed in the launching Intent: a swipeable image
 * banner, price and coupon figures, and a fold-out list of long detail images. onCreate binds the
 * views, renders the item, then starts three requests: banner images, a view report, and detail
 * images. The detail-image request falls back to a second endpoint when the first gives nothing
 * usable. Buy and share taps need saved credentials and go through requestTransferUrl, which
 * stores a coupon URL or share URL and text in fields so later taps skip the request. The flags
 * imagesPending and loadingImages let a tap on the fold-out row wait for an image request still in
 * flight, and a login event on the EventBus re-renders the page.
 */
package com.app.bfb.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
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
import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.bgabanner.BGABanner;
import com.app.bfb.dialog.HintDialogV2;
import com.app.bfb.entites.CommodityInfo2;
import com.app.bfb.entites.FaddishGoodsInfo;
import com.app.bfb.entites.InformInfo;
import com.app.bfb.entites.JDCommodityDetailImgInfo;
import com.app.bfb.entites.JDCommodityDetailImgInfoFromServer;
import com.app.bfb.entites.JDImgInfo;
import com.app.bfb.entites.JDTransferUrlInfo;
import com.app.bfb.entites.PtGoodsInfo;
import com.app.bfb.x5.X5WebViewActivity;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.kepler.jd.sdk.exception.KeplerBufferOverflowException;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

import retrofit2.Call;

import unnamed.BoolHolder;
import unnamed.IntHolder;
import unnamed.CopyTitlePopup;
import unnamed.ActivityStackManager;
import unnamed.PriceUtils;
import unnamed.ClipboardHelper;
import unnamed.AppContext;
import unnamed.AnalyticsTracker;
import unnamed.ShopBadgeSpans;
import unnamed.ToastUtil;
import unnamed.StatusBarUtil;
import unnamed.AppPreferences;
import unnamed.ApiFacade;
import unnamed.ResponseCallback;

/**
 * The activity is its own banner adapter and delegate, so fillBannerItem and onBannerItemClick
 * serve the banner. onClick, onCreate and the lifecycle overrides at the end bracket their work
 * with NBS instrumentation calls.
 */
@NBSInstrumented
public class JDCommodityDetail extends BaseActivity implements View.OnClickListener, BGABanner.Adapter<ImageView, String>, BGABanner.Delegate<ImageView, String> {

    @BindView(R.id.title)
    TextView tvTitle;
    @BindView(R.id.original_price)
    TextView tvOriginalPrice;
    @BindView(R.id.price_favorable)
    TextView tvCouponPrice;
    @BindView(R.id.promptlyBuy)
    TextView tvBuy;
    @BindView(R.id.statistics)
    TextView tvSell;
    @BindView(R.id.shop)
    TextView tvShopName;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.share)
    TextView tvShare;
    @BindView(R.id.imageLinear)
    LinearLayout imageLinear;
    private DisplayImageOptions displayOptions;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_share_gain)
    TextView tvShareGain;
    @BindView(R.id.tv_role_gain)
    TextView tvRoleGain;
    @BindView(R.id.truth_price)
    TextView tvTruthPrice;
    @BindView(R.id.tv_gain_hint_text)
    TextView tvGainHintText;
    @BindView(R.id.tv_gain_hint_money)
    TextView tvGainHintMoney;
    @BindView(R.id.truth_price_text)
    TextView tvPriceSign;
    @BindView(R.id.coupon_time)
    TextView tvCouponTime;
    @BindView(R.id.discount_coupon)
    ConstraintLayout clCouponContainer;
    @BindView(R.id.gain_hint_layout)
    LinearLayout gainHintLayout;
    @BindView(R.id.banner)
    BGABanner mBanner;
    @BindView(R.id.top_btn)
    ImageView mTopBtn;
    @BindView(R.id.iv_arrow)
    ImageView mIvArrow;
    @BindView(R.id.load_layout)
    LinearLayout mLoadLayout;
    /**
     * Stays 0 until the first buy/coupon or share tap, then holds 1 for buy/coupon and 2 for
     * share. The transfer callbacks read it when the response arrives, not when the request is
     * sent, to choose between opening the item page and sharing; it also sets the tag parameter.
     */
    private int clickAction = 0;
    /**
     * Only fetchBannerImages adds to this list, and it always appends. The banner, the full-screen
     * preview and the share screen all read the same list, and the share paths check isEmpty
     * before calling shareCommodity because that reads element 0.
     */
    private List<String> bannerImages = new ArrayList<>();
    /**
     * Null until a transfer request succeeds in buy mode. Once set, later buy taps open it
     * directly and send no request.
     */
    private String couponUrl;
    /**
     * Together with shareText, set only by a successful share-mode transfer response; share taps
     * test it for null to decide whether to request first.
     */
    private String shareUrl;
    private String shareText;
    /**
     * 标志。由于图片是异步加载的，所以图可能会还没有拉取好就点了“更多”按钮
     */
    private boolean imagesPending;
    /**
     * True while the user has tapped the fold-out row and waits behind the loading dialog.
     * Whichever detail-image callback finishes then dismisses the dialog, reveals the list and
     * resets the flag.
     */
    private boolean loadingImages;
    /**
     * Assigned in bindCommodityInfo from the Intent extra. Every request method reads
     * commodity.commodityID, so it must be set before any of them run.
     */
    private CommodityInfo2.Result.Item commodity;

    /**
     * Stores the item under "DATA", the key bindCommodityInfo reads back. newTask adds
     * FLAG_ACTIVITY_NEW_TASK, which Android requires when the context is not an Activity.
     */
    public static void start2(Context context, CommodityInfo2.Result.Item commodity, boolean newTask) {
        Intent intent = new Intent(context, JDCommodityDetail.class);
        intent.putExtra("DATA", commodity);
        if (newTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Copies a FaddishGoodsInfo entry onto a fresh item, including coupon dates, group price and
     * commission rate, and launches through start2. The sales count becomes a String through
     * String.valueOf.
     */
    public static void startFromFaddish(Context context, FaddishGoodsInfo.DataBean.GoodsBean.OpenDataBean open, boolean newTask) {
        CommodityInfo2.Result.Item item = new CommodityInfo2.Result.Item();
        item.commodityName = open.title;
        item.couponPrice = open.quan_price;
        item.setUseCouponPrice(open.quanhoujia);
        item.originalPrice = open.price;
        item.saleVolume = String.valueOf(open.sell);
        item.shopName = open.nick;
        item.commodityImg = open.img;
        item.commodityID = open.data_id;
        item.setCommission(open.fanli_je);
        item.couponUrl = open.lq_url;
        item.assembleGroupPrice = open.pingou_price;
        item.couponStartTime = open.coupon_start_time;
        item.couponEndTime = open.coupon_end_time;
        item.setCommissionRate(open.commission_rate);
        start2(context, item, newTask);
    }

    /**
     * The after-coupon price is the result of PriceUtils.subtract(discount_price, price_jian),
     * parsed as a double. Coupon dates, group price and commission rate are not set here, unlike
     * the other entry point.
     */
    public static void startFromInform(Context context, InformInfo.data.items item, boolean newTask) {
        CommodityInfo2.Result.Item commodity = new CommodityInfo2.Result.Item();
        commodity.commodityName = item.goods_title;
        commodity.couponPrice = item.price_jian;
        commodity.setUseCouponPrice(Double.parseDouble(PriceUtils.subtract(item.discount_price, item.price_jian)));
        commodity.originalPrice = item.discount_price;
        commodity.saleVolume = String.valueOf(item.sell);
        commodity.shopName = item.nick;
        commodity.commodityImg = item.img;
        commodity.commodityID = item.data_id;
        commodity.setCommission(item.fanli_je);
        commodity.couponUrl = item.url;
        start2(context, commodity, newTask);
    }

    /**
     * Passes the response's results item to start2 unchanged.
     */
    public static void startFromPtGoods(Context context, PtGoodsInfo goodsInfo, boolean newTask) {
        JDCommodityDetail.start2(context, goodsInfo.results, newTask);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        // The status bar helper runs before super.onCreate and setContentView.
        StatusBarUtil.apply(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tao_command_v2);
        // Binding must follow setContentView, because the @BindView fields are looked up in the
        // inflated layout and every later step uses them.
        ButterKnife.bind(this);
        // displayOptions must exist before fetchDetailImages, whose image loads pass it.
        displayOptions = MainApplication.createImageOptions(R.mipmap.img_holder_square);
        setupViews();
        // This call assigns commodity from the Intent, so it has to come before fetchBannerImages,
        // reportGoodsView and fetchDetailImages, which all read commodity.commodityID.
        bindCommodityInfo();
        fetchBannerImages(false);

        AnalyticsTracker.trackEvent("Goods-Details", "Goods-Type", "JD");
        reportGoodsView();
        // The flag is raised before the detail request starts. A fold-out tap during the request
        // then only shows the dialog and waits, instead of starting a second request.
        imagesPending = true;
        fetchDetailImages();
        // Subscribes onLoginStateChange to BoolHolder events; onDestroy unregisters.
        EventBus.getDefault().register(this);
        NBSTraceEngine.exitMethod();
    }

    /**
     * The popup is anchored at the title, and its click copies the commodity name to the
     * clipboard. Returning true consumes the long press; when no commodity is bound, false lets it
     * pass on.
     */
    @OnLongClick(R.id.title)
    public boolean onLongClickCommodityTitle() {
        if (commodity != null) {
            CopyTitlePopup popup = new CopyTitlePopup(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    ClipboardHelper.copy(JDCommodityDetail.this, commodity.commodityName);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            popup.showAt(tvTitle);
            return true;
        }
        return false;
    }

    /**
     * Home, back, fold-out and scroll-to-top act at once. Coupon, buy and share fall to the
     * default branch and run only with saved credentials; otherwise the login screen opens.
     */
    @OnClick({R.id.goHome, R.id.iv_back, R.id.discount_coupon, R.id.promptlyBuy, R.id.share, R.id.load_layout, R.id.top_btn})
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.goHome:
                EventBus.getDefault().post(new IntHolder(0));
                openActivity(MainActivity.class);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.load_layout:
                // A hidden list that has children is simply shown with the arrow flipped up. A
                // hidden list with no children means the images are not ready yet. A visible list
                // is hidden with the arrow pointing down.
                if (imageLinear.getVisibility() == View.GONE) {
                    if (imageLinear.getChildCount() > 0) {
                        imageLinear.setVisibility(View.VISIBLE);
                        mIvArrow.setImageResource(R.mipmap.ic_command_more_top);
                    } else {
                        // loadingImages marks that the user is waiting, so the image callback will
                        // reveal the list. If imagesPending is set, a request is already running
                        // and only the dialog is shown. Otherwise the earlier request finished but
                        // left the list without views, so a fresh fetchDetailImages starts.
                        loadingImages = true;
                        if (imagesPending) {
                            loadingDialog.show();
                        } else {
                            loadingDialog.show();
                            fetchDetailImages();
                        }
                    }
                } else {
                    imageLinear.setVisibility(View.GONE);
                    mIvArrow.setImageResource(R.mipmap.ic_command_more_down);
                }
                break;
            case R.id.top_btn:
                // Posting runs the scroll on the view's queue after any pending layout. scrollTo
                // jumps to the origin and smoothScrollTo targets the same point. The button is
                // hidden at once rather than waiting for the scroll listener.
                scrollView.post(new Runnable() {
                    public void run() {
                        scrollView.scrollTo(0, 0);
                        scrollView.smoothScrollTo(0, 0);
                    }
                });
                mTopBtn.setVisibility(View.GONE);
                break;
            default:
                // Coupon, buy and share taps all need saved credentials; without them the taps
                // only open the login screen.
                if (AppPreferences.hasSavedCredentials()) {
                    switch (v.getId()) {
                        case R.id.discount_coupon:
                        case R.id.promptlyBuy:
                            AnalyticsTracker.trackEvent("Goods-Details-Ticket", "Goods-Type", "JD");
                            // Set before requestTransferUrl, whose tag parameter and response
                            // handler both read it.
                            clickAction = 1;
                            // With no cached URL a transfer request is made. Otherwise the cached
                            // URL opens through the Kepler web view service, with customer info
                            // from AppPreferences.getSavedSecretB. If the SDK throws
                            // KeplerBufferOverflowException or JSONException, the same URL opens
                            // in X5WebViewActivity with the commodity ID.
                            if (couponUrl == null) {
                                requestTransferUrl(commodity);
                            } else {
                                try {
                                    KeplerAttachParameter attch = new KeplerAttachParameter();
                                    attch.setCustomerInfo(AppPreferences.getSavedSecretB());
                                    KeplerApiManager.getWebViewService().openJDUrlPage(couponUrl, attch, JDCommodityDetail.this, null, 15);
                                } catch (KeplerBufferOverflowException e) {
                                    e.printStackTrace();
                                    X5WebViewActivity.launchWithUrlAndId(JDCommodityDetail.this, couponUrl, commodity.commodityID);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    X5WebViewActivity.launchWithUrlAndId(JDCommodityDetail.this, couponUrl, commodity.commodityID);
                                }
                            }
                            break;
                        case R.id.share:
                            // Share mode; requestTransferUrl then sends tag "2" and stores share
                            // data instead of opening a page.
                            clickAction = 2;
                            //shareUrl为空表示还没有向服务器请求分享文案和链接
                            if (shareUrl == null) {
                                requestTransferUrl(commodity);
                            } else if (bannerImages.isEmpty()) {
                                fetchBannerImages(true);
                            } else {
                                shareCommodity();
                            }

                    }
                } else {
                    ActivityStackManager.startLogin(this);
                }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
        // Each banner page loads its URL through the shared ImageLoader with square-placeholder
        // options from MainApplication.
        ImageLoader.getInstance().displayImage(model, itemView, MainApplication.getImageOptions(R.mipmap.img_holder_square));
    }

    @Override
    public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position) {
        // Opens a full-screen preview at the tapped position over the whole banner list, always
        // loading originals. The folder name is "shopdeals" once the slash is removed. The
        // download button is shown, and its click callback does nothing.
        ImagePreview.getInstance()
                .setContext(this)
                .setIndex(position)
                .setImageList(bannerImages)
                .setLoadStrategy(ImagePreview.LoadStrategy.AlwaysOrigin)
                .setFolderName("/shopdeals".replace("/", ""))
                .setZoomTransitionDuration(500)
                .setEnableClickClose(true)
                .setEnableDragClose(true)
                .setShowCloseButton(false)
                .setShowDownButton(true)
                .setShowIndicator(true)
                .setErrorPlaceHolder(R.drawable.load_failed)
                .setBigImageDownloadListener(new OnBigImageDownloadListener() {
                    @Override
                    public void onClick(View view, int position) {

                    }
                }).start();
    }


    @SuppressLint({"ClickableViewAccessibility", "HandlerLeak"})
    private void setupViews() {
        mBanner.setAdapter(this);
        mBanner.setDelegate(this);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The button appears once the view has scrolled by at least its own height. For
                // example, with an 1,800-pixel-tall scroll view it shows at scrollY 1,800 and
                // hides again at 1,799.
                if (scrollY >= scrollView.getHeight()) {
                    mTopBtn.setVisibility(View.VISIBLE);
                } else {
                    mTopBtn.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 获取详情页的推广图片
     *
     * @param opShare true时获取完图片数据后会直接调起分享面板
     */
    private void fetchBannerImages(final boolean opShare) {
        // The dialog shows for both the silent onCreate call and a share-triggered call, and each
        // callback dismisses it.
        loadingDialog.show();
        Map<String, String> param = new TreeMap<>();
        param.put("sku", commodity.commodityID);
        ApiFacade.getInstance().fetchJdCarousel(param, new ResponseCallback<JDImgInfo>() {
            @Override
            public void onFailure(retrofit2.Call call, Throwable t) {
                JDCommodityDetail.this.loadingDialog.dismiss();
                // The failure toast appears only when a share is waiting. The onCreate call fails
                // silently and leaves the list empty, so the next share tap retries.
                if (opShare) {
                    ToastUtil.showToast(getString(R.string.connected_error));
                }
            }

            @Override
            public void onSuccess(JDImgInfo jdImgInfo) {
                JDCommodityDetail.this.loadingDialog.dismiss();
                // A response counts as success only with code 200 and a non-empty item list; its
                // URLs are appended and the banner is reset to the whole list.
                if (jdImgInfo.code == 200 && !jdImgInfo.data.item.isEmpty()) {
                    bannerImages.addAll(jdImgInfo.data.item);
                    mBanner.setData(bannerImages, null);
                } else {
                    // Any non-200 answer or empty list still leaves the banner with the list-page image, so
                    // shareCommodity has a picture for bannerImages.get(0).
                    bannerImages.add(commodity.commodityImg);
                    mBanner.setData(bannerImages, null);
                }
                // Sharing starts only after the list has been filled by either branch, which is
                // why share paths with an empty list route through here.
                if (opShare) {
                    shareCommodity();
                }
            }
        });
    }

    /**
     * Reads the item from the Intent on every call, so the repeat call from fetchPtGoods
     * re-renders the same item. That repeat run re-checks login state for the share-gain label.
     */
    private void bindCommodityInfo() {
        commodity = (CommodityInfo2.Result.Item) getIntent().getSerializableExtra("DATA");

        // The shown price is the group price when that is non-zero, otherwise the after-coupon
        // price. Either way it goes through PriceUtils.formatPrice, into the R.string.Rmb pattern,
        // and into a size span.
        String truthPriceNum = PriceUtils.isZero(commodity.assembleGroupPrice) ?
                PriceUtils.formatPrice(String.valueOf(commodity.getUseCouponPrice())) :
                PriceUtils.formatPrice(String.valueOf(commodity.assembleGroupPrice));
        SpannableString spannableString = ShopBadgeSpans.createSizeSpan(16, String.format(getString(R.string.Rmb), truthPriceNum));
        tvTruthPrice.setText(spannableString);

        String originalPriceStr = PriceUtils.formatPrice(String.valueOf(commodity.originalPrice));
        // setFlags replaces the paint's flags with strike-through plus anti-alias, so the original
        // price is drawn crossed out.
        tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        tvOriginalPrice.setText(String.format(getString(R.string.Rmb), originalPriceStr));

        // The title span gets a badge chosen by isTMall.
        tvTitle.setText(ShopBadgeSpans.createPriceSpan(commodity.commodityName, 2, commodity.isTMall(), 2));

        String couponPriceStr = PriceUtils.formatPrice(String.valueOf(commodity.couponPrice));
        SpannableString spannableString1 = ShopBadgeSpans.createSizeSpan(15, String.format(getString(R.string.Rmb), couponPriceStr));
        tvCouponPrice.setText(spannableString1);

        // The sales count passes through PriceUtils.formatCount with 2, then trimZero, before it
        // fills the statistics string.
        String soldNum = PriceUtils.trimZero(String.valueOf(PriceUtils.formatCount(commodity.saleVolume, 2)));
        tvSell.setText(String.format(getString(R.string.statistics), soldNum));

        // The shop row is hidden when the name is null or empty.
        if (!TextUtils.isEmpty(commodity.shopName)) {
            tvShopName.setText(commodity.shopName);
            tvShopName.setVisibility(View.VISIBLE);
        } else {
            tvShopName.setVisibility(View.GONE);
        }

        //券面值为0时没有优惠券，隐藏领券按钮区域，并且商品金额标识改为“特价”
        if (PriceUtils.isZero(commodity.couponPrice)) {
            clCouponContainer.setVisibility(View.GONE);
            tvOriginalPrice.setVisibility(View.GONE);
            tvPriceSign.setText(getString(R.string.special_price));
            tvBuy.setText(getString(R.string.promptlyBuy));
        } else {
            clCouponContainer.setVisibility(View.VISIBLE);
            tvOriginalPrice.setVisibility(View.VISIBLE);
            tvPriceSign.setText(getString(R.string.discount_price_symbol));
            //可能会没有券的起止日期数据
            if (!TextUtils.isEmpty(commodity.couponStartTime) && !TextUtils.isEmpty(commodity.couponEndTime)) {
                tvCouponTime.setVisibility(View.VISIBLE);
                tvCouponTime.setText(String.format("\u4f7f\u7528\u671f\u9650\uff1a%s-%s", commodity.couponStartTime, commodity.couponEndTime));
            } else {
                //没有券的起止日期时，调整券面值的位置显示
                tvCouponTime.setVisibility(View.INVISIBLE);
                // The container's constraints are cloned, the coupon value is centred vertically
                // in the parent with a 0.47 bias, and the result is applied back. INVISIBLE keeps
                // the time view's space in the layout.
                ConstraintSet cs = new ConstraintSet();
                cs.clone(clCouponContainer);
                cs.centerVertically(R.id.price_favorable, ConstraintSet.PARENT_ID);
                cs.setVerticalBias(R.id.price_favorable, 0.47f);
                cs.applyTo(clCouponContainer);
            }
            // The buy button's amount is the coupon value plus the commission, formatted by
            // formatPrice and placed in R.string.buy_symbol.
            String priceC = String.valueOf(commodity.couponPrice + commodity.getCommission());
            tvBuy.setText(String.format(getString(R.string.buy_symbol), PriceUtils.formatPrice(priceC)));
        }

        // This runs after the coupon branch, so a non-zero group price overrides whichever price
        // label that branch set.
        if (!PriceUtils.isZero(commodity.assembleGroupPrice)) {
            tvPriceSign.setText(getString(R.string.assemble_group_price_symbol));
        }

        //未登录或没有佣金时不显示分享赚的金额
        if (PriceUtils.isZero(commodity.getCommission()) || !AppPreferences.hasSavedCredentials()) {
            tvShareGain.setVisibility(View.GONE);
            gainHintLayout.setVisibility(View.GONE);
        } else {
            // gainHintLayout is hidden in both branches; only tvShareGain shows, with the
            // formatted commission in R.string.share_gain2.
            gainHintLayout.setVisibility(View.GONE);
            tvShareGain.setVisibility(View.VISIBLE);
            String gain = PriceUtils.formatPrice(String.valueOf(commodity.getCommission()));
            tvShareGain.setText(String.format(getString(R.string.share_gain2), gain));
        }
    }

    @Override
    public void onDestroy() {
        // Matches the register call in onCreate, so the event bus holds no reference to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Requires a non-empty banner list, because element 0 becomes the cover image. Each caller
     * either checks isEmpty first or runs from fetchBannerImages success, which has just added at
     * least one entry. The ArrayList cast holds because the field is created as an ArrayList.
     */
    private void shareCommodity() {
        AnalyticsTracker.trackEvent("Goods-Details-Share", "Goods-Type", "JD");
        ShareCommodityActivity.start(this, (ArrayList) bannerImages, bannerImages.get(0), commodity.commodityName, commodity.originalPrice, commodity.couponPrice, 0.0, String.valueOf(commodity.getCommission()), shareUrl, shareText, 2, commodity.commodityID, commodity.isTMall(), commodity.assembleGroupPrice);
    }

    private void fetchDetailImages() {
        Map<String, String> map = new TreeMap<>();
        map.put("id", commodity.commodityID);
        // The first source answers with a list of strings. Only code 1 with non-empty data is
        // used; every other outcome, including network failure, hands over to
        // fetchServerDetailImages, which then clears imagesPending.
        ApiFacade.getInstance().fetchJdGoodsDetail(map, new ResponseCallback<JDCommodityDetailImgInfo>() {
            @Override
            public void onSuccess(JDCommodityDetailImgInfo detailImgInfo) {
                if (detailImgInfo.code == 1 && detailImgInfo.data != null && !detailImgInfo.data.isEmpty()) {
                    List<String> urls;
                    // A single entry holding a CSS background-image declaration is parsed for
                    // URLs, and any other data is taken as plain URLs. If parsing finds none, the
                    // fallback runs and the early return leaves imagesPending for it to clear.
                    if (detailImgInfo.data.size() == 1 && detailImgInfo.data.get(0).contains("background-image:url")) {
                        urls = parseBackgroundImageUrls(detailImgInfo.data.get(0));
                        if (urls.isEmpty()) {
                            fetchServerDetailImages();
                            return;
                        }
                    } else {
                        urls = detailImgInfo.data;
                    }
                    for (int i = 0; i < urls.size(); i++) {
                        ImageView imageView = new ImageView(JDCommodityDetail.this);
                        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. With adjustViewBounds, each
                        // image spans the width and takes its height from its aspect ratio.
                        imageView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                        imageView.setAdjustViewBounds(true);
                        String url = urls.get(i);
                        // Entries without an http or https scheme, checked case-insensitively, get
                        // "http:" in front, and any URL not ending in .webp gets ".webp" appended.
                        // A scheme-relative .jpg reference therefore becomes an http URL ending in
                        // .jpg.webp.
                        if (!(url.toLowerCase().startsWith("http:") || url.toLowerCase().startsWith("https:"))) {
                            url = "http:" + url;
                        }
                        if (!url.endsWith(".webp")) {
                            url = url.concat(".webp");
                        }
                        ImageLoader.getInstance().displayImage(url, imageView, displayOptions, new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                // Only a FileNotFoundException cause removes the view, so missing
                                // images leave no gap. Other failures keep the view with whatever
                                // displayOptions shows.
                                if (failReason.getCause() instanceof FileNotFoundException) {
                                    imageLinear.removeView(view);
                                }
                            }
                        });
                        // Views are added even while the list is GONE; the fold-out tap reveals
                        // them later without another request.
                        imageLinear.addView(imageView);
                    }
                    // Clearing the flag tells later fold-out taps that this request is over. If
                    // the user is already waiting, the dialog closes and the list opens now.
                    imagesPending = false;
                    if (loadingImages) {
                        JDCommodityDetail.this.loadingDialog.dismiss();
                        loadingImages = false;
                        imageLinear.setVisibility(View.VISIBLE);
                        mIvArrow.setImageResource(R.mipmap.ic_command_more_top);
                    }
                } else {
                    fetchServerDetailImages();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                fetchServerDetailImages();
            }
        });
    }

    /**
     * @param input background-image:url(//m.360buyimg.com/mobilecms/s720x350_jfs/t4798/312/3292244195/90029/61b29b6a/58981897Ne15d1140.jpg!cc_720x350.jpg.webp)
     * @return 提取出url(//m.360buyimg.com/....lg!cc_720x350.jpg.webp)里面的URL
     */
    private List<String> parseBackgroundImageUrls(String input) {
        List<String> urls = new ArrayList<>();
        Pattern pt = Pattern.compile("background-image:url\\(([/.A-Za-z0-9]+)\\)");
        Matcher mc = pt.matcher(input);
        while (mc.find()) {
            urls.add(mc.group(1));
        }
        return urls;
    }

    /**
     * 获取服务器上的商品详情图片数据
     */
    private void fetchServerDetailImages() {
        // The second source, keyed by item_id, returns its URLs under results with a meta code.
        // They are used as given, without the scheme or .webp rewriting applied to the first
        // source.
        Map<String, String> param = new TreeMap<>();
        param.put("item_id", commodity.commodityID);
        ApiFacade.getInstance().fetchJdDetailImages(param, new ResponseCallback<JDCommodityDetailImgInfoFromServer>() {
            @Override
            public void onFailure(Call call, Throwable t) {
                // The pending flag is cleared even on failure. A later fold-out tap then finds an
                // empty list and starts a fresh fetchDetailImages. The toast appears only if the
                // user is waiting.
                imagesPending = false;
                if (loadingImages) {
                    JDCommodityDetail.this.loadingDialog.dismiss();
                    loadingImages = false;
                    ToastUtil.showToast(MainApplication.instance.getString(R.string.connected_error));
                }
            }

            @Override
            public void onSuccess(JDCommodityDetailImgInfoFromServer jdCommodityDetailImgInfoFromServer) {
                // When the user is waiting, the dialog is dismissed whatever the code, before the
                // code is checked.
                imagesPending = false;
                if (loadingImages) {
                    JDCommodityDetail.this.loadingDialog.dismiss();
                }
                // With code 200 every result becomes an image view. If the user is waiting the
                // list opens, even when results was empty; other codes show meta.msg only to a
                // waiting user.
                if (jdCommodityDetailImgInfoFromServer.meta.code == 200) {
                    for (int i = 0; i < jdCommodityDetailImgInfoFromServer.results.size(); i++) {
                        ImageView imageView = new ImageView(JDCommodityDetail.this);
                        imageView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                        imageView.setAdjustViewBounds(true);
                        ImageLoader.getInstance().displayImage(jdCommodityDetailImgInfoFromServer.results.get(i), imageView, displayOptions, new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                if (failReason.getCause() instanceof FileNotFoundException) {
                                    imageLinear.removeView(view);
                                }
                            }
                        });
                        imageLinear.addView(imageView);
                    }
                    if (loadingImages) {
                        imageLinear.setVisibility(View.VISIBLE);
                        mIvArrow.setImageResource(R.mipmap.ic_command_more_top);
                    }
                } else if (loadingImages) {
                    ToastUtil.showToast(jdCommodityDetailImgInfoFromServer.meta.msg);
                }
                // Reset in every success outcome, so a later fold-out tap starts from a clean
                // state.
                loadingImages = false;
            }
        });
    }

    /**
     * 请求成功后重新绑定商品信息
     */
    private void fetchPtGoods(String commodityID) {
        // Uses the same endpoint and parameters as reportGoodsView but waits for the answer. On
        // meta code 200 it calls bindCommodityInfo, which takes the item from the Intent rather
        // than the response and re-evaluates share-gain visibility under the new login state.
        loadingDialog.show();
        Map<String, String> param = new TreeMap<>();
        param.put("type", String.valueOf(2));
        param.put("item_id", commodityID);
        ApiFacade.getInstance().fetchPtGoodsInfo(param, new ResponseCallback<PtGoodsInfo>() {
            @Override
            public void onSuccess(PtGoodsInfo ptGoodsInfo) {
                loadingDialog.dismiss();
                if (ptGoodsInfo.meta.code == 200) {
                    bindCommodityInfo();
                } else {
                    ToastUtil.showToast(ptGoodsInfo.meta.msg);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                JDCommodityDetail.this.loadingDialog.dismiss();
                ToastUtil.showToast(MainApplication.instance.getString(R.string.connected_error));
            }
        });
    }

    private void reportGoodsView() {
        Map<String, String> param = new TreeMap<>();
        param.put("type", String.valueOf(2));
        param.put("item_id", commodity.commodityID);
        // Sends type 2 and the item ID to fetchPtGoodsInfo with a raw callback that ignores both
        // outcomes; no dialog is shown.
        ApiFacade.getInstance().fetchPtGoodsInfo(param, new ResponseCallback() {
            @Override
            public void onSuccess(Object o) {

            }

            @Override
            public void onFailure(Call call, Throwable t) {

            }
        });
    }

    /**
     * 登录状态改变事件。
     * 登录成功后刷新页面
     *
     * @param holder value true表示登录成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStateChange(BoolHolder holder) {
        // A true value refreshes the page through fetchPtGoods. A false value only hides the
        // share-gain label and leaves the rest of the page as rendered.
        if (holder.value) {
            fetchPtGoods(this.commodity.commodityID);
        } else {
            tvShareGain.setVisibility(View.GONE);
        }
    }

    private void requestTransferUrl(final CommodityInfo2.Result.Item commodity) {
        // The callback is built first and the parameters after it; the request is sent last.
        loadingDialog.show();
        Map<String, String> param = new TreeMap<>();
        ResponseCallback<JDTransferUrlInfo> callback = new ResponseCallback<JDTransferUrlInfo>() {
            @Override
            public void onSuccess(final JDTransferUrlInfo jdTransferUrlInfo) {
                loadingDialog.dismiss();

                // With code 200 the result is used according to clickAction: buy mode stores and
                // opens results.url, and share mode stores share_url and share_text.
                if (jdTransferUrlInfo.meta.code == 200) {
                    //点击领券，立即打开京东商品页
                    if (clickAction == 1) {
                        // Caching the URL makes the next buy tap open it directly, skipping this
                        // request.
                        couponUrl = jdTransferUrlInfo.results.url;

                        try {
                            KeplerAttachParameter attch = new KeplerAttachParameter();
                            attch.setCustomerInfo(AppPreferences.getSavedSecretB());
                            //openJDUrlPage 指定url去加载商品页
                            KeplerApiManager.getWebViewService().openJDUrlPage(jdTransferUrlInfo.results.url, attch, JDCommodityDetail.this, null, 15);
                        } catch (KeplerBufferOverflowException e) {
                            e.printStackTrace();
                            X5WebViewActivity.launchWithUrlAndId(JDCommodityDetail.this, jdTransferUrlInfo.results.url, JDCommodityDetail.this.commodity.commodityID);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            X5WebViewActivity.launchWithUrlAndId(JDCommodityDetail.this, jdTransferUrlInfo.results.url, JDCommodityDetail.this.commodity.commodityID);
                        }
                    } else {//点击分享
                        shareUrl = jdTransferUrlInfo.results.share_url;
                        shareText = jdTransferUrlInfo.results.share_text;
                        // After the share data is stored, sharing goes through fetchBannerImages
                        // when the banner list is still empty, so shareCommodity always has a
                        // cover.
                        if (bannerImages.isEmpty()) {
                            fetchBannerImages(true);
                        } else {
                            shareCommodity();
                        }
                    }
                } else if (jdTransferUrlInfo.meta.code == 80001) {
                    if (clickAction == 1) {
                        Map<String, String> data = new LinkedHashMap<>();
                        data.put(HintDialogV2.KEY_TITLE, "\u4f18\u60e0\u5238\u5df2\u62a2\u5149");
                        data.put(HintDialogV2.KEY_CONTENT, "\u662f\u5426\u7ee7\u7eed\u8d2d\u4e70\uff1f");
                        HintDialogV2.Builder builder = new HintDialogV2.Builder();
                        builder.setData(data);
                        builder.setType(HintDialogV2.Builder.DialogType.TYPE_TWO);
                        builder.addButtonText(AppContext.getInstance().getCurrentActivity().getString(R.string.cancel));
                        builder.addButtonText("\u7ee7\u7eed\u8d2d\u4e70");
                        new HintDialogV2(AppContext.getInstance().getCurrentActivity(), builder, new HintDialogV2.ButtonListener() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                                dialog.dismiss();
                                requestShareUrl(JDCommodityDetail.this.commodity);
                            }

                            @Override
                            public void onCancel(Dialog dialog) {
                                dialog.dismiss();
                            }
                        }).show();
                    } else {
                        requestShareUrl(JDCommodityDetail.this.commodity);
                    }
                } else {
                    ToastUtil.showToast(jdTransferUrlInfo.meta.msg);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                JDCommodityDetail.this.loadingDialog.dismiss();
                ToastUtil.showToast(MainApplication.instance.getString(R.string.connected_error));
            }
        };

        //分享时tag为2，否则为1
        param.put("tag", clickAction == 2 ? "2" : "1");
        param.put("item_id", commodity.commodityID);
        // A non-zero coupon value sends the item's coupon_url. Otherwise an item_url is built from
        // the commodity ID with String.format.
        if (!PriceUtils.isZero(commodity.couponPrice)) {
            param.put("coupon_url", commodity.couponUrl);
        } else {
            param.put("item_url", String.format("https://item.m.jd.com/product/%s.html", commodity.commodityID));
        }
        ApiFacade.getInstance().transferJd(param, callback);
    }

    /**
     * Handles the response like requestTransferUrl but always sends item_url and never coupon_url.
     * It has no 80001 branch, so every non-200 code shows meta.msg and the retry happens at most
     * once.
     */
    private void requestShareUrl(final CommodityInfo2.Result.Item commodity) {
        loadingDialog.show();
        Map<String, String> param = new TreeMap<>();
        ResponseCallback<JDTransferUrlInfo> callback = new ResponseCallback<JDTransferUrlInfo>() {
            @Override
            public void onSuccess(final JDTransferUrlInfo jdTransferUrlInfo) {
                loadingDialog.dismiss();

                if (jdTransferUrlInfo.meta.code == 200) {
                    //点击领券，立即打开京东商品页
                    if (clickAction == 1) {
                        // As in requestTransferUrl, caching the URL lets later buy taps open it
                        // without a request.
                        couponUrl = jdTransferUrlInfo.results.url;

                        try {
                            KeplerAttachParameter attch = new KeplerAttachParameter();
                            attch.setCustomerInfo(AppPreferences.getSavedSecretB());
                            //openJDUrlPage 指定url去加载商品页
                            KeplerApiManager.getWebViewService().openJDUrlPage(jdTransferUrlInfo.results.url, attch, JDCommodityDetail.this, null, 15);
                        } catch (KeplerBufferOverflowException e) {
                            e.printStackTrace();
                            X5WebViewActivity.launchWithUrlAndId(JDCommodityDetail.this, jdTransferUrlInfo.results.url, JDCommodityDetail.this.commodity.commodityID);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            X5WebViewActivity.launchWithUrlAndId(JDCommodityDetail.this, jdTransferUrlInfo.results.url, JDCommodityDetail.this.commodity.commodityID);
                        }
                    } else {//点击分享
                        shareUrl = jdTransferUrlInfo.results.share_url;
                        shareText = jdTransferUrlInfo.results.share_text;
                        if (bannerImages.isEmpty()) {
                            fetchBannerImages(true);
                        } else {
                            shareCommodity();
                        }
                    }
                } else {
                    ToastUtil.showToast(jdTransferUrlInfo.meta.msg);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                JDCommodityDetail.this.loadingDialog.dismiss();
                ToastUtil.showToast(MainApplication.instance.getString(R.string.connected_error));
            }
        };

        //分享时tag为2，否则为1
        param.put("tag", clickAction == 2 ? "2" : "1");
        param.put("item_id", commodity.commodityID);
        param.put("item_url", String.format("https://item.m.jd.com/product/%s.html", commodity.commodityID));
        ApiFacade.getInstance().transferJd(param, callback);
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // Each lifecycle override reports the activity's class name to NBS before calling super.
        NBSAppInstrumentation.onPostCreateEvent(getClass().getName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onRestart() {
        // onRestart reports a begin event before super and an end event after it, bracketing the
        // restart.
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
        // Start and stop events go to the NBS application state monitor rather than the
        // per-activity instrumentation used above.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
