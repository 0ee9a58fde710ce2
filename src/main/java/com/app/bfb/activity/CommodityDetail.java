/*
 * Shows one Taobao commodity: a header with price, coupon, commission and shop, a banner of share
 * images, detail images loaded on demand, and a list of recommended goods below. The static start
 * methods build a CommodityInfo2.Result.Item from several source types and pass it under the
 * "DATA" extra. onCreate reads that extra back, or a push payload through restorePushItem, binds
 * the header, and fires the share-image, recommendation and view-record requests, all keyed on
 * commodityID. Buying and sharing need saved credentials and a Taobao command from requestCommand,
 * which caches the command, trade URL and share URL in fields so later clicks skip the request.
 * actionType ties each click to the request's reply and to the authorization result that comes
 * back in onActivityResult.
 */
package com.app.bfb.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.shinichi.library.ImagePreview;
import cc.shinichi.library.view.listener.OnBigImageDownloadListener;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.app.bfb.MainApplication;
import com.app.bfb.PushMessageReceiver;
import com.app.bfb.R;
import com.app.bfb.adapter.RecommendGoodsAdapter;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.bgabanner.BGABanner;
import com.app.bfb.entites.CommodityInfo2;
import com.app.bfb.entites.FaddishGoodsInfo;
import com.app.bfb.entites.InformInfo;
import com.app.bfb.entites.MyReceiverInfo;
import com.app.bfb.entites.PtGoodsInfo;
import com.app.bfb.entites.TBCommodityDetailImageInfo;
import com.app.bfb.entites.TaoCommandInfo;
import com.app.bfb.entites.TaoImgInfo;
import com.app.bfb.x5.X5WebViewActivity;
import com.google.gson.Gson;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

import unnamed.ApiFacade;
import unnamed.AppInstallChecker;
import unnamed.AppPreferences;
import unnamed.ActivityStackManager;
import unnamed.AnalyticsTracker;
import unnamed.BoolHolder;
import unnamed.ClipboardHelper;
import unnamed.CopyTitlePopup;
import unnamed.DebugLog;
import unnamed.DensityUtil;
import unnamed.GsonHolder;
import unnamed.IndexedCallback;
import unnamed.IntHolder;
import unnamed.PriceUtils;
import unnamed.ResponseCallback;
import unnamed.ShopBadgeSpans;
import unnamed.StatusBarUtil;
import unnamed.ToastUtil;

@NBSInstrumented
public class CommodityDetail extends BaseActivity implements View.OnClickListener, BGABanner.Adapter<ImageView,String>,
        BGABanner.Delegate<ImageView,String> {
    BGABanner banner;
    TextView title,priceFavorable,shareGain,roleGain,gainHintText,gainHintMoney,truthPriceText,truthPrice,couponTime,originalPrice;
    TextView statistics,shop;
    LinearLayout gainHintLayout,loadLayout;
    ImageView arrowIcon;
    ConstraintLayout discountCoupon;
    LinearLayout imageLinear;
    View guessLikeView;
    @BindView(R.id.iv_back) ImageView ivBack;
    @BindView(R.id.recyclerView) RecyclerView mRecyclerView;
    @BindView(R.id.top_btn) ImageView mTopBtn;
    @BindView(R.id.promptlyBuy) TextView tvBuy;
    @BindView(R.id.share) TextView tvShare;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    /**
     * Filled together with taoCommand and jumpFlag by the buy path of requestCommand. openTaobao
     * falls back to the in-app web view with this URL when the Taobao app is absent.
     */
    private String tradeUrl = null;
    private String taoCommand = null;
    /**
     * Set only by the share path of requestCommand; a non-null value makes the share button skip
     * the command request.
     */
    private String shareUrl = null;
    private String shareText;
    /**
     * Becomes true once requestCommand has stored a command for buying, so later buy clicks call
     * openTaobao directly with the cached values.
     */
    private Boolean hasCommand = false;
    private int actionType = 0; //用户当前行为，1表示领取，2表示分享
    /**
     * Banner and share images; loadShareImages appends to this list, and shareCommodity and the
     * image preview read it.
     */
    private List<String> images = new ArrayList<>();
    private CommodityInfo2.Result.Item commodity;//当前商品
    /**
     * Backing list of RecommendGoodsAdapter; the item decoration also uses its size to find the
     * last row.
     */
    private List<CommodityInfo2.Result.Item> recommendGoods = new ArrayList<>();
    private HeaderAndFooterWrapper headerFooterAdapter;
    /**
     * Maps adapter position to the last measured height of that row, filled as rows become the
     * first visible item; computeScrollOffset sums it.
     */
    private SparseIntArray heightCache = new SparseIntArray();
    private int jumpFlag;//跳转标识，1表示直接通过链接打开

    /**
     * Every entry point ends here. The item is sent as a Serializable under "DATA", the key
     * bindCommodity reads. FLAG_ACTIVITY_NEW_TASK is needed when the context is not an Activity,
     * which is why callers choose it.
     */
    public static void startDetail(Context context, CommodityInfo2.Result.Item item, boolean runInNewTask){
        Intent intent = new Intent(context, CommodityDetail.class);
        intent.putExtra("DATA", item);
        if (runInNewTask) intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Maps loose parameters onto a new item. discount is parsed with Double.parseDouble, so a null
     * or non-numeric string throws here before any activity starts.
     */
    public static void startFromParams(Context context, String url, String title, double price, String used,
            double couponAmount, String id, String shop, String discount,
            double usedCouponMoney, int isTMall, String start, String end, float rate, boolean runInNewTask) {
        CommodityInfo2.Result.Item commodity = new CommodityInfo2.Result.Item();
        commodity.commodityID = id;
        commodity.commodityImg = url;
        commodity.commodityName = title;
        commodity.originalPrice = price;
        commodity.couponPrice = couponAmount;
        commodity.saleVolume = used;
        commodity.shopName = shop;
        commodity.setCommission(Double.parseDouble(discount));
        commodity.setUseCouponPrice(usedCouponMoney);
        commodity.setIsTMall(isTMall);
        commodity.couponStartTime = start;
        commodity.couponEndTime = end;
        commodity.setCommissionRate(rate);
        startDetail(context, commodity, runInNewTask);
    }

    /**
     * Maps a FaddishGoodsInfo entry onto an item. It is the only builder that also copies the
     * coupon URL and the group-buy price, so only these items can show the group-buy price in
     * bindCommodity.
     */
    public static void startFromFaddish(Context context, FaddishGoodsInfo.DataBean.GoodsBean.OpenDataBean dataBean, boolean runInNewTask) {
        CommodityInfo2.Result.Item commodity=new CommodityInfo2.Result.Item();
        commodity.commodityName = dataBean.title;
        commodity.couponPrice = dataBean.quan_price;
        commodity.setUseCouponPrice(dataBean.quanhoujia);
        commodity.originalPrice = dataBean.price;
        commodity.saleVolume = String.valueOf(dataBean.sell);
        commodity.shopName = dataBean.nick;
        commodity.commodityImg = dataBean.img;
        commodity.commodityID = dataBean.data_id;
        commodity.setCommission(dataBean.fanli_je);
        commodity.couponUrl = dataBean.lq_url;
        commodity.setIsTMall(dataBean.is_tmall);
        commodity.assembleGroupPrice = dataBean.pingou_price;
        commodity.couponStartTime = dataBean.coupon_start_time;
        commodity.couponEndTime = dataBean.coupon_end_time;
        commodity.setCommissionRate(dataBean.commission_rate);
        startDetail(context, commodity, runInNewTask);
    }

    /** 由MyReceiverInfo构造商品并跳转 */
    public static void startFromReceiver(Context context, MyReceiverInfo receiverInfo, boolean runInNewTask){
        // Unlike restorePushItem, the commission parse here is not guarded, so a bad fanli_je
        // throws. The coupon-applied price is fixed at 0.0 and the item is always marked as not
        // Tmall.
        CommodityInfo2.Result.Item commodity = new CommodityInfo2.Result.Item();
        commodity.commodityID = receiverInfo.data_id;
        commodity.commodityImg = receiverInfo.img;
        commodity.commodityName = receiverInfo.goods_title;
        commodity.originalPrice = receiverInfo.discount_price;
        commodity.couponPrice = receiverInfo.price_jian;
        commodity.saleVolume = receiverInfo.sell;
        commodity.shopName = receiverInfo.nick;
        commodity.setCommission(Double.parseDouble(receiverInfo.fanli_je));
        commodity.setUseCouponPrice(0.0);
        commodity.setIsTMall(0);
        startDetail(context, commodity, runInNewTask);
    }

    /** 由通知数据构造商品并跳转 */
    public static void startFromInform(Context context, InformInfo.data.items inform, boolean runInNewTask){
        // Same mapping as startFromReceiver, but the numeric fields arrive typed, so nothing is
        // parsed. The coupon-applied price comes from quanhoujia instead of being set to 0.0.
        CommodityInfo2.Result.Item commodity = new CommodityInfo2.Result.Item();
        commodity.commodityID = inform.data_id;
        commodity.commodityImg = inform.img;
        commodity.commodityName = inform.goods_title;
        commodity.originalPrice = inform.discount_price;
        commodity.couponPrice = inform.price_jian;
        commodity.saleVolume = String.valueOf(inform.sell);
        commodity.shopName = inform.nick;
        commodity.setCommission(inform.fanli_je);
        commodity.setUseCouponPrice(inform.quanhoujia);
        commodity.setIsTMall(0);
        startDetail(context, commodity, runInNewTask);
    }
    /**
     * Order matters here: the views must exist before bindCommodity fills them, and
     * restorePushItem must swap the intent before bindCommodity reads "DATA". The three requests
     * after that all read commodity.commodityID. The whole body is bracketed by the NBSTraceEngine
     * start and exit calls.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        NBSTraceEngine.startTracing(this.getClass().getName());

        StatusBarUtil.setStatusBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity_detail);
        ButterKnife.bind(this);
        restorePushItem();
        initViews();
        bindCommodity();
        // Called with false, so the images only fill the banner and the list. A later share click
        // finds them cached and opens the share screen without waiting.
        loadShareImages(false); //默认进入页面后，先拉取数据进行缓存
        AnalyticsTracker.trackEvent("Goods-Details", "Goods-Type", "TaoBao");
        loadRecommendGoods();
        recordView();
        // Registered here and unregistered in onDestroy, so login-state events reach
        // onLoginStateChange only while the activity exists.
        EventBus.getDefault().register(this);

        NBSTraceEngine.exitMethod();

    }

    /**
     * When the activity was opened from a push notification, it builds an item from the payload
     * and replaces the intent with one that carries only "DATA". bindCommodity then treats it like
     * any other launch. If parseOpenedIntent returns null, the original intent is left untouched.
     */
    private void restorePushItem() {
        MyReceiverInfo receiverInfo = PushMessageReceiver.parseOpenedIntent(this, getIntent());
        if (receiverInfo != null) {
            CommodityInfo2.Result.Item item = new CommodityInfo2.Result.Item();
            item.commodityID = receiverInfo.data_id;
            item.commodityImg = receiverInfo.img;
            item.commodityName = receiverInfo.goods_title;
            item.originalPrice = receiverInfo.discount_price;
            item.couponPrice = receiverInfo.price_jian;
            item.saleVolume = receiverInfo.sell;
            item.shopName = receiverInfo.nick;
            // A null or non-numeric fanli_je leaves the commission unset, and the pushed item is
            // still shown.
            try {
                item.setCommission(Double.parseDouble(receiverInfo.fanli_je));
            } catch (NumberFormatException | NullPointerException e) {
                e.printStackTrace();
            }
            item.setUseCouponPrice(0.0);
            item.setIsTMall(0);
            Intent intent = new Intent();
            intent.putExtra("DATA", item);
            setIntent(intent);
        }
    }

    /**
     * Handles the result of the authorization screen started from requestCommand. On success it
     * repeats the command request with the pending action: actionType 2 sends "2", and 0 or 1 send
     * "1".
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches TbAuthActivity.launchFromActivity in requestCommand.
        if (requestCode == 1) {
            if (resultCode == RESULT_CANCELED) {
                //授权失败
                ToastUtil.showToastImmediate(MainApplication.instance.getString(R.string.auth_fail));
                switch (actionType) {
                    case 0:
                        break;
                    case 1: //领劵
                        break;
                    case 2: //分享
                        break;
                }
            } else {
                //授权成功
                ToastUtil.showToastImmediate(MainApplication.instance.getString(R.string.auth_success));
                // For actionType 0 the retry sends "1", but openTaobao is then called with
                // isReceive false, so the command is only copied and no app is opened.
                requestCommand(actionType == 2 ? "2" : "1");
            }
        }
    }

    //初始化列表和头部视图
    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        // Detail images use the square placeholder options kept in displayOptions; the banner
        // builds its own options in fillBannerItem.
        displayOptions = MainApplication.defaultImageOptions(R.mipmap.img_holder_square);
        imageLoader = ImageLoader.getInstance();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Position 0 is the header, so goods run from 1 to recommendGoods.size(). With 3 goods,
        // positions 1 and 2 get an 8dp bottom gap and position 3, the last, gets 14dp; all of them
        // get 5dp on each side.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildLayoutPosition(view);
                //跳过头布局
                if (position>0) {
                    outRect.left = DensityUtil.dp2px(5.0F);
                    outRect.right = DensityUtil.dp2px(5.0F);
                    if (position==recommendGoods.size())
                        outRect.bottom = DensityUtil.dp2px(14.0F);
                    else
                        outRect.bottom = DensityUtil.dp2px(8.0F);
                }
            }
        });
        // The back-to-top button is re-evaluated on every scroll event.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                updateTopButton(recyclerView);
            }
        });

        // Inflated with the RecyclerView as parent but not attached (false), so the header gets
        // the RecyclerView's layout params; HeaderAndFooterWrapper then shows it at position 0.
        View headView = LayoutInflater.from(this).inflate(R.layout.layout_commodity_head, mRecyclerView, false);
        banner = (BGABanner) headView.findViewById(R.id.banner);
        truthPrice = (TextView) headView.findViewById(R.id.truth_price);
        truthPriceText = (TextView) headView.findViewById(R.id.truth_price_text);
        originalPrice = (TextView) headView.findViewById(R.id.original_price);
        statistics = (TextView) headView.findViewById(R.id.statistics);
        discountCoupon = (ConstraintLayout) headView.findViewById(R.id.discount_coupon);
        shareGain = (TextView) headView.findViewById(R.id.tv_share_gain);
        gainHintLayout = (LinearLayout) headView.findViewById(R.id.gain_hint_layout);
        roleGain = (TextView) headView.findViewById(R.id.tv_role_gain);
        gainHintText = (TextView) headView.findViewById(R.id.tv_gain_hint_text);
        gainHintMoney = (TextView) headView.findViewById(R.id.tv_gain_hint_money);
        title = (TextView) headView.findViewById(R.id.title);
        shop = (TextView) headView.findViewById(R.id.shop);
        priceFavorable = (TextView) headView.findViewById(R.id.price_favorable);
        couponTime = (TextView) headView.findViewById(R.id.coupon_time);
        loadLayout = (LinearLayout) headView.findViewById(R.id.load_layout);
        arrowIcon = (ImageView) headView.findViewById(R.id.iv_arrow);
        imageLinear = (LinearLayout) headView.findViewById(R.id.imageLinear);
        guessLikeView = headView.findViewById(R.id.ll_guess_like);
        banner.setAdapter(this);
        banner.setDelegate(this);
        // The long press shows a popup whose click copies the full commodity name to the
        // clipboard. It returns true so the long press is consumed; when commodity is null nothing
        // is shown.
        title.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (commodity!=null){
                    CopyTitlePopup mCopyTitlePopup = new CopyTitlePopup(CommodityDetail.this, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            ClipboardHelper.copyText(CommodityDetail.this, commodity.commodityName);
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                    mCopyTitlePopup.showAt(title);
                }
                return true;
            }
        });
        // discount_coupon and load_layout sit inside the hand-inflated header, so they cannot use
        // the @OnClick binding and are routed to onClick here instead.
        discountCoupon.setOnClickListener(this);
        //加载详情图片
        loadLayout.setOnClickListener(this);
        RecommendGoodsAdapter recommendGoodsAdapter = new RecommendGoodsAdapter(this, recommendGoods);
        // Tapping a recommended item opens another detail screen on the current task, which stacks
        // detail screens.
        recommendGoodsAdapter.setOnItemClickListener(new IndexedCallback<CommodityInfo2.Result.Item>() {
            @Override
            public void onResult(int position, CommodityInfo2.Result.Item data) {
                startDetail(CommodityDetail.this, data, false);
                AnalyticsTracker.trackEvent("Goods_Details_Recommend","Goods-Type","TaoBao");
            }
        });
        // The wrapper shifts every adapter position by one, which is why the decoration and scroll
        // math treat position 0 as the header.
        headerFooterAdapter = new HeaderAndFooterWrapper<>(recommendGoodsAdapter);
        headerFooterAdapter.addHeaderView(headView);
        mRecyclerView.setAdapter(headerFooterAdapter);
    }

    //更新回到顶部按钮状态
    private void updateTopButton(RecyclerView recyclerView) {
        // Shows the button only after the list has moved at least one full RecyclerView height.
        // The scrollY != 0 check keeps it hidden when the view height is also 0, such as before
        // layout.
        int scrollY = computeScrollOffset(recyclerView);
        if (scrollY>=recyclerView.getHeight()&&scrollY!=0){
            mTopBtn.setVisibility(View.VISIBLE);
        } else {
            mTopBtn.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    //请求商品图片
    private void loadShareImages(boolean shareNow) {
        // Appends the server's image list to images and hands the list to the banner on code 200.
        // With shareNow true it then opens the share screen; on failure it shows a toast only in
        // that case, so the silent prefetch from onCreate fails quietly.
        loadingDialog.show();
        Map<String,String> param = new TreeMap<>();
        param.put("pid", commodity.commodityID);
        ApiFacade.getInstance().fetchTaoImg(param, new ResponseCallback<TaoImgInfo>() {
            @Override
            public void onSuccess(TaoImgInfo object) {
                loadingDialog.dismiss();
                if (object.code==200){
                    // addAll rather than replace: callers only request again while images is
                    // empty, so the list is not doubled.
                    images.addAll(object.data.img);
                    banner.setData(images, null);
                    if (shareNow) shareCommodity();
                }
            }
            @Override
            public void onFailure(Call call, Throwable throwable) {
                loadingDialog.dismiss();
                if (shareNow) ToastUtil.showToast(getString(R.string.connected_error));
            }
        });
    }

    /**
     * Fills the header from the "DATA" item. The whole body sits in one try block, so a missing
     * item or any failing step stops binding at that point, leaves the remaining views as laid
     * out, and only prints the stack trace.
     */
    private void bindCommodity() {
        try {
            commodity = (CommodityInfo2.Result.Item) getIntent().getSerializableExtra("DATA");
            // The headline price is the coupon-applied price unless a group-buy price exists. For
            // example, a coupon-applied price of 19.9 and group price 0 shows 19.9, while a group
            // price of 15.0 shows 15.0 instead.
            if (PriceUtils.isZero(commodity.assembleGroupPrice)) {
                String formatPrice = PriceUtils.formatPrice(String.valueOf(commodity.getUseCouponPrice()));
                SpannableString spannableString = ShopBadgeSpans.createSizeSpan(16,String.format(getString(R.string.Rmb), formatPrice));
                truthPrice.setText(spannableString);
            }else {
                String formatPrice = PriceUtils.formatPrice(String.valueOf(commodity.assembleGroupPrice)); //拼购价
                SpannableString spannableString = ShopBadgeSpans.createSizeSpan(16,String.format(getString(R.string.Rmb), formatPrice));
                truthPrice.setText(spannableString);
            }
            String formatOriPrice = PriceUtils.formatPrice(String.valueOf(commodity.originalPrice));
            // The strike-through flag is set on the view's own Paint, so it lasts for the life of
            // this view.
            originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            originalPrice.setText(String.format(getString(R.string.Rmb), formatOriPrice));
            title.setText(ShopBadgeSpans.createPriceSpan(commodity.commodityName,1,
                    commodity.isTMall(),2));
            String couponPrice = PriceUtils.formatPrice(String.valueOf(commodity.couponPrice));
            SpannableString couponSpan = ShopBadgeSpans.createSizeSpan(15,
                    String.format(getString(R.string.Rmb), couponPrice));
            priceFavorable.setText(couponSpan);
            // Sales volume goes through parseNumber(…, 2) and then formatNumber before filling the
            // statistics template.
            String formatSales = PriceUtils.formatNumber(String.valueOf(PriceUtils.parseNumber(commodity.saleVolume,2)));
            statistics.setText(String.format(getString(R.string.statistics), formatSales));
            if (!TextUtils.isEmpty(commodity.shopName)) {
                shop.setText(commodity.shopName);
                shop.setVisibility(View.VISIBLE);
            } else {
                shop.setVisibility(View.GONE);
            }
            //非正常优惠券商品
            if (PriceUtils.isZero(commodity.couponPrice)) {
                discountCoupon.setVisibility(View.GONE);
                originalPrice.setVisibility(View.GONE);
                truthPriceText.setText(getString(R.string.special_price));
                tvBuy.setText(getString(R.string.promptlyBuy));
            } else {
                discountCoupon.setVisibility(View.VISIBLE);
                originalPrice.setVisibility(View.VISIBLE);
                truthPriceText.setText(getString(R.string.discount_price_symbol));
                // The validity line needs both dates. Without them the line becomes INVISIBLE, so
                // it keeps its space, and price_favorable is re-centred vertically in the coupon
                // block with a 0.47 bias through a cloned ConstraintSet.
                if (!TextUtils.isEmpty(commodity.couponStartTime) && !TextUtils.isEmpty(commodity.couponEndTime)) {
                    couponTime.setVisibility(View.VISIBLE);
                    couponTime.setText(String.format("使用期限：%s-%s", commodity.couponStartTime, commodity.couponEndTime));
                }else{
                    couponTime.setVisibility(View.INVISIBLE);
                    ConstraintSet constraintSet = new ConstraintSet();
                    constraintSet.clone(discountCoupon);
                    constraintSet.centerVertically(R.id.price_favorable,ConstraintSet.PARENT_ID);
                    constraintSet.setVerticalBias(R.id.price_favorable,0.47F);
                    constraintSet.applyTo(discountCoupon);
                }
                String buyPrice;
                // When commissions are shown and the commission is nonzero, the buy button shows
                // coupon plus commission. Coupon 10.0 and commission 2.5 give "12.5" before
                // formatting; otherwise it shows 10.0.
                if (MainApplication.instance.isCommissionShown()&&!PriceUtils.isZero(commodity.getCommission()))
                    buyPrice = String.valueOf(commodity.couponPrice+commodity.getCommission());
                else buyPrice = String.valueOf(commodity.couponPrice);

                tvBuy.setText(String.format(getString(R.string.buy_symbol), PriceUtils.formatPrice(buyPrice)));
            }
            //拼团
            if (!PriceUtils.isZero(commodity.assembleGroupPrice))
                truthPriceText.setText(getString(R.string.assemble_group_price_symbol));

            // The share-gain text appears only when all three hold: a nonzero commission, saved
            // credentials, and commissions enabled app-wide. gainHintLayout is hidden in every
            // branch.
            if (!PriceUtils.isZero(commodity.getCommission())&& AppPreferences.hasSavedCredentials()) {
                if (MainApplication.instance.isCommissionShown()) {
                    gainHintLayout.setVisibility(View.GONE);
                    shareGain.setVisibility(View.VISIBLE);
                    String formatMoney = PriceUtils.formatPrice(String.valueOf(commodity.getCommission()));
                    shareGain.setText(String.format(getString(R.string.share_gain2), formatMoney));
                } else {
                    shareGain.setVisibility(View.GONE);
                    gainHintLayout.setVisibility(View.GONE);
                }
            } else {
                shareGain.setVisibility(View.GONE);
                gainHintLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //返回、领券、分享
    @Override
    @OnClick({R.id.iv_back, R.id.top_btn, R.id.goHome, R.id.share, R.id.promptlyBuy})
    public void onClick(View view) {
        // Handles both the @OnClick views and the header views wired in initViews. The NBS enter
        // and exit calls bracket the whole switch.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.discount_coupon: //领取优惠券
            case R.id.promptlyBuy:
                // Buying needs saved credentials. Without them the user is sent to login, and
                // onLoginStateChange later re-checks the item through verifyItem.
                if (!AppPreferences.hasSavedCredentials()) { //未授权
                    ActivityStackManager.toLogin(this);
                }else { //已授权
                    AnalyticsTracker.trackEvent("Goods-Details-Ticket", "Goods-Type", "TaoBao");
                    actionType = 1;
                    // A cached command from an earlier request is reused. The second argument
                    // comes from the jumpFlag that request stored.
                    if (hasCommand) openTaobao(true,jumpFlag==1);
                    else requestCommand("1"); //领券
                }
                break;
            case R.id.share: //商品分享
                if (!AppPreferences.hasSavedCredentials())
                    ActivityStackManager.toLogin(this);
                else {
                    actionType = 2;
                    // A cached share URL skips the request. The images may still be missing if the
                    // prefetch failed, so they are loaded first and the share screen opens from
                    // that reply.
                    if (shareUrl!=null){
                        if (images.isEmpty()) loadShareImages(true);
                        else shareCommodity();
                    } else requestCommand("2");
                }
                break;
            case R.id.load_layout: //更多详情
                // Detail images are fetched once. Later toggles only show or hide imageLinear and
                // swap the arrow icon. Collapsing shortens the header, so the back-to-top button
                // is re-evaluated.
                if (imageLinear.getVisibility()==View.GONE) {
                    if (imageLinear.getChildCount()>0){
                        imageLinear.setVisibility(View.VISIBLE);
                        arrowIcon.setImageResource(R.mipmap.ic_command_more_top);
                    }else {
                        loadDescImages();
                    }
                } else {
                    imageLinear.setVisibility(View.GONE);
                    arrowIcon.setImageResource(R.mipmap.ic_command_more_down);
                    updateTopButton(mRecyclerView);
                }
                break;
            case R.id.goHome:
                // Posts IntHolder(0) before opening MainActivity, for subscribers elsewhere in the
                // app.
                EventBus.getDefault().post(new IntHolder(0));
                openActivity(MainActivity.class);
                break;
            case R.id.top_btn:
                // stopScroll comes first so an ongoing fling does not carry the list away after
                // the jump to the header.
                mRecyclerView.stopScroll();
                ((LinearLayoutManager)mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(0,0);
                mTopBtn.setVisibility(View.INVISIBLE);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    //走马灯图片加载
    @Override
    public void fillBannerItem(BGABanner banner, ImageView itemView, final String model, int position) {
        // If the image fails to load, it retries once with every "_.webp" removed from the URL, so
        // "…/a.jpg_.webp" becomes "…/a.jpg". The retry has no listener, so a second failure is not
        // retried.
        ImageLoader.getInstance().displayImage(model, itemView, MainApplication.imageOptions(R.mipmap.img_holder_square), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                super.onLoadingFailed(imageUri, view, failReason);
                ImageLoader.getInstance().displayImage(model.replace("_.webp", ""), itemView, MainApplication.imageOptions(R.mipmap.img_holder_square));
            }
        });
    }

    //点击图片预览
    @Override
    public void onBannerItemClick(BGABanner bgaBanner, ImageView itemView, String model, int position) {
        // Opens a full-screen preview of all images, starting at the tapped index. The folder name
        // evaluates to "shopimages" after the slash is removed. The download listener given here
        // does nothing on click.
        ImagePreview
                .getInstance()
                .setContext(this)
                .setIndex(position)
                .setImageList(images)
                .setLoadStrategy(ImagePreview.LoadStrategy.AlwaysOrigin)
                .setFolderName("/shopimages".replace("/", ""))
                .setZoomTransitionDuration(500)
                .setEnableClickClose(true)
                .setEnableDragClose(true)
                .setShowCloseButton(false)
                .setShowDownButton(true)
                .setShowIndicator(true)
                .setErrorPlaceHolder(R.drawable.load_failed)
                .setBigImageDownloadListener(new OnBigImageDownloadListener() {
                    @Override
                    public void onClick(View ivLongImage, int position) {

                    }
                })
                .start();
    }

    //请求淘口令
    private void requestCommand(String flag) {
        // flag "1" asks for a buy command and "2" for a share link, but the reply is routed by the
        // current actionType, not by flag. Code -10004 means Taobao authorization is needed: after
        // the Alibc login succeeds, TbAuthActivity opens with the server message and request code
        // 1, and onActivityResult picks up the result.
        loadingDialog.show();
        Map<String,String> param = new TreeMap<>();
        param.put("shopid", commodity.commodityID);
        param.put("tag", flag);
        ApiFacade.getInstance().fetchTaoCommand(param, new ResponseCallback<TaoCommandInfo>() {
            @Override
            public void onSuccess(TaoCommandInfo object) {
                loadingDialog.dismiss();
                if (object.code==200) {
                    // The share branch stores only the share URL and text and leaves hasCommand
                    // false, so a later buy click still requests its own command.
                    if (actionType==2) {
                        shareUrl = object.data.shareUrl;
                        shareText = object.data.shareText;
                        if (images.isEmpty()) loadShareImages(true);
                        else shareCommodity();
                    } else {
                        taoCommand  = object.data.kl;
                        tradeUrl = object.data.url;
                        // tkljump == 1 selects the direct-link path in openTaobao; any other value
                        // selects the clipboard-command path.
                        jumpFlag = object.data.tkljump;
                        hasCommand = true;
                        openTaobao(actionType==1,jumpFlag == 1);
                    }
                } else if (object.code==-10004) {
                    AlibcLogin alibcLogin = AlibcLogin.getInstance();
                    alibcLogin.showLogin(new AlibcLoginCallback() {
                        @Override
                        public void onSuccess(int i, String s, String s1) {
                            TbAuthActivity.launchFromActivity(CommodityDetail.this, object.msg, 1);
                        }

                        @Override
                        public void onFailure(int i, String s) {
                            ToastUtil.showToast(MainApplication.instance.getString(R.string.auth_fail));
                        }
                    });
                } else {
                    ToastUtil.showToast(object.msg);
                }
            }
            @Override
            public void onFailure(Call call, Throwable throwable) {
                loadingDialog.dismiss();
                ToastUtil.showToast(MainApplication.instance.getString(R.string.connected_error));
            }
        });
    }

    //打开淘宝
    private void openTaobao(boolean isReceive, boolean jumpToTaobao) {
        // Runs synchronously. The dialog shown here is dismissed at the end of the method once the
        // app, web view or SDK call has been started. isFinishing guards show() against a closing
        // window.
        if(!this.isFinishing()) loadingDialog.show();
        // Link path: if the Taobao app is installed, the trade URL opens through AlibcTrade
        // natively, and AlibcNativeFailModeNONE gives no fallback if that fails. Without the app,
        // the URL opens in the in-app X5 web view.
        if (jumpToTaobao){
            if (AppInstallChecker.isInstalled(this, "com.taobao.taobao")){
                ToastUtil.showToast("正在打开淘宝");
                AlibcShowParams params = new AlibcShowParams();
                params.setOpenType(OpenType.Native);
                params.setClientType("taobao");
                params.setBackUrl("alisdk://");
                params.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeNONE);
                AlibcTrade.openByUrl(CommodityDetail.this, "", tradeUrl, null,
                        new WebViewClient(),
                        new WebChromeClient(), params, null, null, new AlibcTradeCallback() {
                            @Override
                            public void onTradeSuccess(AlibcTradeResult tradeResult) {
                            }
                            @Override
                            public void onFailure(int code, String msg) {
                                DebugLog.log("----------alibaba---------"+msg);
                            }
                        });

            }else {
                X5WebViewActivity.launchWithUrlAndId(CommodityDetail.this, tradeUrl, commodity.commodityID);
            }
        }else {
            // Command path: the command is copied to the clipboard first. Only a buy (isReceive)
            // then launches the Taobao app, or the web view when the app is missing; for any other
            // action the user just keeps the copied command.
            if (!TextUtils.isEmpty(taoCommand)) {
                ClipboardHelper.copyText(CommodityDetail.this, taoCommand);
                ToastUtil.showToast("复制淘口令成功");
                if (isReceive) {
                    if (AppInstallChecker.isInstalled(CommodityDetail.this, "com.taobao.taobao")) {
                        ToastUtil.showToast("正在打开淘宝");
                        ClipboardHelper.launchApp(CommodityDetail.this, "com.taobao.taobao");
                    } else X5WebViewActivity.launchWithUrlAndId(CommodityDetail.this, tradeUrl, commodity.commodityID);
                }
            } else {
                // Without a command it falls back to opening tradeUrl through AlibcTrade. If
                // tradeUrl is also empty, the user only sees an error toast.
                ToastUtil.showToast("复制淘口令时出错，使用链接方式打开");
                if (!TextUtils.isEmpty(tradeUrl)) {
                    AlibcShowParams params = new AlibcShowParams();
                    params.setOpenType(OpenType.Native);
                    params.setClientType("taobao");
                    params.setBackUrl("alisdk://");
                    params.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeNONE);
                    AlibcTrade.openByUrl(CommodityDetail.this, "", tradeUrl,
                            null, new WebViewClient(), new WebChromeClient(), params, null, null, new AlibcTradeCallback() {
                                @Override
                                public void onTradeSuccess(AlibcTradeResult tradeResult) {
                                }

                                @Override
                                public void onFailure(int code, String msg) {
                                    DebugLog.log("----------alibaba---------" + msg);
                                }
                            });
                } else
                    ToastUtil.showToast("使用链接方式打开出错，请稍后重试");
            }
        }
        loadingDialog.dismiss();
    }

    //分享商品
    private void shareCommodity() {
        // Callers reach this only after images is known to be non-empty, so images.get(0) supplies
        // the cover image. The cast works because images is created as an ArrayList. The constant
        // 1 and the item fields are passed straight through to ShareCommodityActivity.
        AnalyticsTracker.trackEvent("Goods-Details-Share", "Goods-Type", "TaoBao");
        ShareCommodityActivity.start(this,
                (ArrayList<String>) images, images.get(0),
                commodity.commodityName,
                commodity.originalPrice,
                commodity.couponPrice,
                commodity.getUseCouponPrice(),
                String.valueOf(commodity.getCommission()),
                shareUrl,shareText,
                1,
                commodity.commodityID,
                commodity.isTMall(),
                commodity.assembleGroupPrice);
    }

    /**
     * The response body is expected to be JSON wrapped in parentheses. The text between the first
     * "(" and the last ")" is parsed into TBCommodityDetailImageInfo, and one image URL is taken
     * from each description page.
     */
    private void loadDescImages() {
        loadingDialog.show();
        ApiFacade.getInstance().requestByName("fetchTaoDetailImages?pid=" + commodity.commodityID, new ResponseCallback<String>() {
            @Override
            public void onSuccess(String object) {
                loadingDialog.dismiss();
                List<String> imageList = new ArrayList<>();
                Pattern pattern = Pattern.compile("/img.alicdn.com.*?(gif|png|jpg)");
                try {
                    Gson gson = GsonHolder.getGson();
                    String json = object.substring(object.indexOf("(") + 1, object.lastIndexOf(")"));
                    TBCommodityDetailImageInfo imageInfo = (TBCommodityDetailImageInfo) NBSGsonInstrumentation.fromJson(gson, json, TBCommodityDetailImageInfo.class);
                    if (imageInfo!=null&&imageInfo.data!=null&&imageInfo.data.wdescContent!=null) {
                        List<String> pages = imageInfo.data.wdescContent.pages;
                        if (pages!=null&&!pages.isEmpty()) {
                            for(String page: pages) {
                                // Pages holding a 1x1 image tag are skipped. Only the first match
                                // in each page is used, so a page yields at most one image.
                                if (page.contains("<img size=1x1>")) continue;
                                Matcher matcher = pattern.matcher(page);
                                if (matcher.find()){
                                    imageList.add("https:/" + matcher.group()+"_Q50s50.jpg"+"_.webp");
                                }
                            }
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                if (!imageList.isEmpty()) {
                    for (int i=0; i<imageList.size(); i++) {
                        ImageView imageView = new ImageView(CommodityDetail.this);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        imageView.setLayoutParams(params);
                        imageView.setAdjustViewBounds(true);
                        // Each image gets its own full-width view with adjustViewBounds, so its
                        // height follows the picture. A load failed with FileNotFoundException
                        // removes that view; other failures leave the placeholder in place.
                        imageLoader.displayImage(imageList.get(i), imageView, displayOptions, new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                if (failReason.getCause() instanceof FileNotFoundException) {
                                    imageLinear.removeView(view);
                                }
                            }
                        });
                        imageLinear.addView(imageView);
                    }
                    imageLinear.setVisibility(View.VISIBLE);
                    arrowIcon.setImageResource(R.mipmap.ic_command_more_top);
                } else {
                    ToastUtil.showToast(MainApplication.instance.getString(R.string.no_data));
                }
            }
            @Override
            public void onFailure(Call call, Throwable throwable) {
                loadingDialog.dismiss();
                ToastUtil.showToast(MainApplication.instance.getString(R.string.connected_error));
            }
        });
    }

    /**
     * Re-checks the item with the server. On code 200 it re-runs bindCommodity, which rebuilds the
     * header from the intent item so the commission rows reflect the new login state.
     */
    private void verifyItem(String itemId) {
        loadingDialog.show();
        Map<String,String> param = new TreeMap<>();
        param.put("type", String.valueOf(1));
        param.put("item_id", itemId);
        ApiFacade.getInstance().fetchPtGoodsInfo(param, new ResponseCallback<PtGoodsInfo>() {
            @Override
            public void onSuccess(PtGoodsInfo object) {
                loadingDialog.dismiss();
                if (object.meta.code==200) {
                    bindCommodity();
                } else {
                    ToastUtil.showToast(object.meta.msg);
                }
            }
            @Override
            public void onFailure(Call call, Throwable throwable) {
                loadingDialog.dismiss();
                ToastUtil.showToast(MainApplication.instance.getString(R.string.connected_error));
            }
        });
    }

    /**
     * Failures are ignored. The "guess you like" header appears only when the reply has at least
     * one item. The wrapper is notified instead of the inner adapter because it owns the header
     * position.
     */
    private void loadRecommendGoods() {
        Map<String,String> param = new TreeMap<>();
        param.put("pid", commodity.commodityID);
        ApiFacade.getInstance().fetchRecommend(param, new ResponseCallback<CommodityInfo2>() {
            @Override
            public void onSuccess(CommodityInfo2 object) {
                if (object.meta.code==200) {
                    if (!object.results.shop_info.isEmpty()) {
                        guessLikeView.setVisibility(View.VISIBLE);
                        recommendGoods.addAll(object.results.shop_info);
                        headerFooterAdapter.notifyDataSetChanged();
                    }
                }
            }
            @Override
            public void onFailure(Call call, Throwable throwable) {
            }
        });
    }

    /** 计算RecyclerView向下滑动的距离 */
    public int computeScrollOffset(RecyclerView recyclerView) {
        // Estimates the scroll distance as the heights of all rows above the first visible one,
        // minus that row's top. For example, first visible position 2 with cached heights 600 and
        // 300 and a top of -50 gives 900 + 50 = 950. Rows never measured add 0, because
        // SparseIntArray.get returns 0 for absent keys.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        View firstVisibleItem = layoutManager.findViewByPosition(firstVisibleItemPosition);
        int scrollY = 0;
        if (firstVisibleItem!=null){
            int firstItemHeight = firstVisibleItem.getHeight();
            // The first visible row is measured on every call, so heights that change, such as the
            // header after detail images expand, are kept current.
            heightCache.put(firstVisibleItemPosition,firstItemHeight);
            int itemTop = firstVisibleItem.getTop();
            int totalHeight = 0;
            for (int i=0;i<firstVisibleItemPosition;i++){
                totalHeight +=heightCache.get(i);
            }
            scrollY = totalHeight - itemTop;
        }
        return scrollY;
    }

    /**
     * Sends the same request as verifyItem when the screen opens and ignores the outcome either
     * way.
     */
    private void recordView() {
        Map<String, String> map = new TreeMap<>();
        map.put("type", String.valueOf(1));
        map.put("item_id", commodity.commodityID);
        ApiFacade.getInstance().fetchPtGoodsInfo(map, new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {

            }

            @Override
            public void onFailure(Call call, Throwable throwable) {

            }
        });
    }

    /**
     * Runs on the main thread because it touches views. A login shows up through verifyItem; a
     * logout hides both commission rows right away.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStateChange(BoolHolder holder) {
        if (holder.value) {
            verifyItem(commodity.commodityID);
        } else {
            shareGain.setVisibility(View.GONE);
            gainHintLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Reports the post-create event to NBS instrumentation before the superclass runs.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        
        NBSAppInstrumentation.onPostCreateEvent(this.getClass().getName());

        super.onPostCreate(savedInstanceState);

        
    }

    /**
     * Reports the post-resume event to NBS instrumentation before the superclass runs.
     */
    @Override
    public void onPostResume() {
        
        NBSAppInstrumentation.onPostResumeEvent(this.getClass().getName());

        super.onPostResume();

        
    }

    /**
     * Brackets the superclass restart between the NBS begin and end calls.
     */
    @Override
    public void onRestart() {
        
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());

        super.onRestart();

        
        NBSAppInstrumentation.activityRestartEndIns();

    }

    /**
     * Marks the start of the resume for NBS instrumentation; the superclass runs after it.
     */
    @Override
    public void onResume() {
        
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());

        super.onResume();

        
    }

    /**
     * Tells the NBS state monitor that this activity has started, before the superclass runs.
     */
    @Override
    public void onStart() {
        
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());

        super.onStart();

        
    }

    /**
     * Tells the NBS state monitor that this activity has stopped, before the superclass runs.
     */
    @Override
    public void onStop() {
        
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());

        super.onStop();

    }
}
