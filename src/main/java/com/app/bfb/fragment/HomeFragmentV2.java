/*
 * Builds and drives the app's home screen. onCreateView binds the views and registers for EventBus
 * events. loadHomeSettings then fetches the module configuration, and addModules stacks one view
 * per configured module into mLlContainer; only after that reply does loadSlides fill the top
 * banner and possibly queue a popup dialog. Every tappable module item, banner slide and popup
 * slide ends in onModuleItemClick, which routes by the item's choose code to web pages, detail
 * screens, feature screens or server-transformed links. The newbie guide (task 2) and the popup
 * (task 4) are scheduled through the shared clipboardWatcher, and each is either finished or
 * skipped there. Below the modules, a two-tab pager holds one HomeRecommendFragment per tab, and
 * these are tracked in pageFragments for refresh and logout handling.
 */
package com.app.bfb.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Pair;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.bingoogolapple.badgeview.BGABadgeImageView;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.activity.CommodityDetail;
import com.app.bfb.activity.CouponActivity;
import com.app.bfb.activity.FlashSaleActivity;
import com.app.bfb.activity.HotSaleListActivity;
import com.app.bfb.activity.JDCommodityDetail;
import com.app.bfb.activity.MainActivity;
import com.app.bfb.activity.NewGuideActivityV2;
import com.app.bfb.activity.NineActivity;
import com.app.bfb.activity.PTCommodityDetail;
import com.app.bfb.activity.PromotionShopActivity;
import com.app.bfb.activity.ScanActivity;
import com.app.bfb.activity.SeekActivity;
import com.app.bfb.activity.TbAuthActivity;
import com.app.bfb.activity.fragmentActivity.InformFragmentActivity;
import com.app.bfb.adapter.SeekAdapter;
import com.app.bfb.base.BaseFragment;
import com.app.bfb.bgabanner.BGABanner;
import com.app.bfb.dialog.HomeCommonDialog;
import com.app.bfb.entites.BasicInfo;
import com.app.bfb.entites.HomeTypeSettingInfo;
import com.app.bfb.entites.InformInfo;
import com.app.bfb.entites.PtGoodsInfo;
import com.app.bfb.entites.SlidesInfoV2;
import com.app.bfb.entites.TaoAuthInfo;
import com.app.bfb.view.CustomFlipper;
import com.app.bfb.x5.X5WebViewActivity;
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.listener.OnHighlightDrewListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.HighlightOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.gcssloop.widget.PagerGridLayoutManager;
import com.gcssloop.widget.PagerGridSnapHelper;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.kepler.jd.sdk.exception.KeplerBufferOverflowException;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

import retrofit2.Call;

import unnamed.AnalyticsTracker;
import unnamed.ApiFacade;
import unnamed.AppInstallChecker;
import unnamed.AppPreferences;
import unnamed.BackPressedEvent;
import unnamed.BoolHolder;
import unnamed.ActivityStackManager;
import unnamed.ClipboardHelper;
import unnamed.ClipboardWatcher;
import unnamed.DebugLog;
import unnamed.DensityUtil;
import unnamed.ForegroundDetector;
import unnamed.IndexedCallback;
import unnamed.PriceUtils;
import unnamed.ResponseCallback;
import unnamed.ShopBadgeSpans;
import unnamed.StatusBarUtil;
import unnamed.ToastUtil;
import unnamed.UrlRouter;

@SuppressLint("ValidFragment")
@NBSInstrumented
public class HomeFragmentV2 extends BaseFragment implements View.OnClickListener,
        BGABanner.Adapter<ImageView, String>, BGABanner.Delegate<ImageView, String> {

    /**
     * Resolved once when the class is initialised, so MainApplication.instance must already exist
     * by then. Its length of two sets the tab count, the pager page count, the offscreen limit and
     * the bounds of the refresh and logout loops.
     */
    private static final String[] tabTitles = {
            MainApplication.instance.getString(R.string.tb),
            MainApplication.instance.getString(R.string.JD)
    };
    // 顶部
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.top_btn)
    ImageView topBtn;
    @BindView(R.id.seek)
    View seek;

    private Unbinder unbinder;

    /**
     * Set by showGuide so that the guide task's onCancel can remove a guide that is still on
     * screen.
     */
    private Controller guideController;
    /**
     * Mirrors the latest onHiddenChanged value. It starts false, so the guide can show before the
     * fragment has ever been hidden.
     */
    private boolean hiddenFlag;

    @BindView(R.id.banner)
    BGABanner mBanner;

    /**
     * Created only when clipboardWatcher runs the popup task queued in loadSlides. It is dismissed
     * if showing after successful navigation from choose 9 in onModuleItemClick, from
     * openGoodsDetail and from openTargetByType.
     */
    private HomeCommonDialog commonDialog;

    @BindView(R.id.app_bar_layout)
    AppBarLayout mAppBarLayout;
    // 首页模块容器
    @BindView(R.id.ll_container)
    LinearLayout mLlContainer;
    // 模块图片点击跳转
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            HomeTypeSettingInfo.DataBean.InfoBean info = (HomeTypeSettingInfo.DataBean.InfoBean) v.getTag(R.id.ll_container);
            onModuleItemClick(info);
        }
    };

    // 淘宝、京东选项卡
    @BindView(R.id.rl_tab)
    RelativeLayout mRlTab;
    @BindView(R.id.magicIndicator)
    MagicIndicator mMagicIndicator;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    /**
     * Found by hand in initViews rather than bound by ButterKnife.
     */
    BGABadgeImageView informBadge;
    /**
     * Updated both by tab title clicks and by onPageSelected, so swipes and taps agree. The click
     * handler compares against it to skip reselecting the page already shown.
     */
    private int currentTabIndex;
    //消息角标待刷新标志
    private boolean needRefresh = false;
    /**
     * Filled by HomePagerAdapter.instantiateItem, keyed by tab position. A position stays absent
     * until the pager has created that page, which is why every loop over it checks for null.
     */
    private SparseArray<HomeRecommendFragment> pageFragments = new SparseArray<>();

    // 界面展示以及初始化
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding must come before initViews, which uses the bound fields. The progress dialog
        // shown here is dismissed by the loadHomeSettings and loadSlides callbacks. Passing true
        // asks the server for the popup only on this first load; pull-to-refresh and logout reload
        // with false.
        View v = inflater.inflate(R.layout.fragment_home_v2, container, false);
        unbinder = ButterKnife.bind(this, v);
        initViews(v);
        EventBus.getDefault().register(this);
        progressDialog.show();
        loadHomeSettings(true);
        refreshMessageBadge();
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs once the view exists, so the guide highlights views that are already in the
        // hierarchy.
        showGuideIfNeeded();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A badge refresh that was requested while the fragment was in the background or hidden is
        // carried out here, once the fragment is visible again.
        if (needRefresh && !isHidden()) {
            refreshMessageBadge();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Recorded on hiding as well as showing, so a queued guide task that runs later sees that
        // the fragment is hidden and does not show the guide.
        hiddenFlag = hidden;
        if (!hidden) {
            if (needRefresh) {
                refreshMessageBadge();
            }
            //展示剪切板
            SharedPreferences sharedPreferences = activity.getSharedPreferences("NewbieGuide", Context.MODE_PRIVATE);
            // This is the same counter that showGuideIfNeeded reads. Below 1 the guide has not
            // been shown, so clipboardWatcher.resume() is called; otherwise task 2, the guide
            // task, is skipped.
            if (sharedPreferences.getInt("HomeFragmentGuide", 0) < 1) {
                MainApplication.instance.getHelper().clipboardWatcher.resume();
            } else {
                MainApplication.instance.getHelper().clipboardWatcher.skipTask(2);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the code authThenOpen passes to TbAuthActivity. A cancelled result
        // counts as a failed authorisation; any other result counts as success.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_CANCELED) {
                ToastUtil.showToastImmediate(MainApplication.instance.getString(R.string.auth_fail));
            } else {
                ToastUtil.showToastImmediate(MainApplication.instance.getString(R.string.auth_success));
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering first stops the event handlers, which touch bound views, from running
        // after unbind has cleared those views.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
        super.onDestroyView();
    }

    private void initViews(View contentView) {
        // 状态栏背景
        View root = StatusBarUtil.getStatusBarView(contentView);
        // When the status-bar view exists, it is coloured white from API 23 (M) up and black below
        // that. getColor(int, Theme) exists only from API 23, which is why the branch also
        // switches overloads.
        if (root != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                root.setBackgroundColor(getResources().getColor(R.color.white, null));
            } else {
                root.setBackgroundColor(getResources().getColor(R.color.black));
            }
        }

        informBadge = contentView.findViewById(R.id.inform_img);

        //下拉刷新(首页配置+子页面刷新)
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh reloads the module configuration without the popup, and each
                // created tab page scrolls to its top. The refresh header is closed by
                // finishRefresh in the loadHomeSettings callbacks.
                loadHomeSettings(false);
                for (int i = 0; i < tabTitles.length; i++) {
                    HomeRecommendFragment currentFragment = pageFragments.get(i);//获取当前视图页面
                    if (currentFragment != null) {
                        currentFragment.scrollToTop(true);
                    }
                }
            }
        });
        //监听AppBar控件的偏移状态
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when the bar is fully expanded and grows negative as it
                // collapses, so the sum reaches 0 once the tab row has scrolled to the top edge.
                // Example: with the tab row's top at 600px, an offset of -600 gives 0 and the
                // back-to-top button appears; an offset of -300 gives 300 and hides it.
                if (mRlTab.getTop() + verticalOffset <= 0) {
                    topBtn.setVisibility(View.VISIBLE);
                } else {
                    topBtn.setVisibility(View.INVISIBLE);
                }
            }
        });
        //设置banner
        mBanner.setAdapter(this);
        // This fragment acts as both adapter and delegate of the top banner, through
        // fillBannerItem and onBannerItemClick.
        mBanner.setDelegate(this);
        //选项卡标签配置
        initTabNavigator();
    }

    //初始化选项卡目录
    private void initTabNavigator() {
        // Builds the title row for the two tabs and the red underline indicator, then attaches the
        // pager whose pages are HomeRecommendFragment instances.
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(tabTitles[position]);
                simplePagerTitleView.setTextSize(14);
                //字体边距
                simplePagerTitleView.setPadding(DensityUtil.dp2px(13), 0, DensityUtil.dp2px(13), 0);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.mMinor_text));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.mSignificant_red));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the current tab does nothing. Otherwise the index is stored
                        // before the pager moves, and onPageSelected then stores the same value.
                        if (currentTabIndex != position) {
                            currentTabIndex = position;
                            mViewPager.setCurrentItem(currentTabIndex);
                        }
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                linePagerIndicator.setLineWidth(DensityUtil.dp2px(22));
                linePagerIndicator.setLineHeight(DensityUtil.dp2px(2));
                linePagerIndicator.setRoundRadius(DensityUtil.dp2px(2));
                linePagerIndicator.setColors(getResources().getColor(R.color.mSignificant_red));
                return linePagerIndicator;
            }
        });
        mMagicIndicator.setNavigator(commonNavigator);
        //绑定选项卡与分页视图
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
        //分页视图控制标签,首页两个模块
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentTabIndex = position;
            }
        });
        mViewPager.setAdapter(new HomePagerAdapter(getChildFragmentManager()));
        // The indicator was bound to the pager above, so it follows swipes as well as taps. With
        // the limit equal to the tab count, both pages stay created, so pageFragments keeps live
        // fragments for refresh and logout.
        mViewPager.setOffscreenPageLimit(tabTitles.length);
    }

    //展示新手引导
    private void showGuideIfNeeded() {
        // Task 2 is the newbie guide. If the counter shows it has already been displayed, the
        // watcher is told to skip it; otherwise the callback is queued, and clipboardWatcher
        // decides when run or onCancel fires.
        SharedPreferences sharedPreferences = activity.getSharedPreferences("NewbieGuide", Context.MODE_PRIVATE);
        if (sharedPreferences.getInt("HomeFragmentGuide", 0) >= 1) {
            MainApplication.instance.getHelper().clipboardWatcher.skipTask(2);
        } else {
            MainApplication.instance.getHelper().clipboardWatcher.addTask(2, new ClipboardWatcher.TaskCallback() {
                @Override
                public void run() {
                    // The guide is not shown while the fragment is hidden.
                    if (!hiddenFlag) {
                        showGuide();
                    }
                }

                @Override
                public void onCancel() {
                    // Cancelling removes the guide only when showGuide has created one and it is
                    // still showing.
                    if (guideController != null && guideController.isShowing()) {
                        guideController.remove();
                        guideController.resetLabel();
                    }
                }
            });
        }
    }

    // 设置新手引导样式
    private void showGuide() {
        // Expanding the app bar first puts the search box and the module container at the
        // positions the highlights are measured from.
        scrollToTop();
        HighlightOptions guideHighlightOptions = new HighlightOptions.Builder()
                .setOnHighlightDrewListener(new OnHighlightDrewListener() {
                    @Override
                    public void onHighlightDrew(Canvas canvas, RectF rectF) {
                        // The outline drawn over each highlight is a 1px white stroke, dashed 10px
                        // on and 10px off, with corners of radius 5dp.
                        Paint paint = new Paint();
                        paint.setColor(Color.WHITE);
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeWidth(1);
                        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{10, 10}, 0);
                        paint.setPathEffect(dashPathEffect);

                        canvas.drawRoundRect(rectF, DensityUtil.dp2px(5), DensityUtil.dp2px(5), paint);
                    }
                })
                .build();
        // The second page highlights a rectangle rather than a view. It runs 4dp in from each
        // side, from the container's top in the window to 85dp above the screen bottom. Example:
        // with dp2px(4)=12 and dp2px(85)=255 on a 1080x1920 screen and the container at y=700, the
        // rectangle is (12, 700, 1068, 1665).
        RectF highlightRect = new RectF();
        int[] screenPos = new int[2];
        mLlContainer.getLocationInWindow(screenPos);
        highlightRect.set(DensityUtil.dp2px(4), screenPos[1],
                DensityUtil.getScreenWidth(MainApplication.instance) - DensityUtil.dp2px(4),
                DensityUtil.getScreenHeight(MainApplication.instance) - DensityUtil.dp2px(85));

        // The three pages highlight, in order, the search box, the module area and MainActivity's
        // burstLayout, so the host activity must be a MainActivity or the cast throws
        // ClassCastException. Each page advances only through its R.id.next view, because
        // everywhere-cancel is off. onRemoved reports onTaskFinished, which ends task 2 for the
        // watcher.
        guideController = NewbieGuide.with(this)
                .setLabel("HomeFragmentGuide")
                .alwaysShow(true)
                .addGuidePage(
                        GuidePage.newInstance()
                                .setLayoutRes(R.layout.home_guide_1, R.id.next)
                                .setEverywhereCancelable(false)
                                .addHighLightWithOptions(seek, HighLight.Shape.ROUND_RECTANGLE, DensityUtil.dp2px(5), DensityUtil.dp2px(2), guideHighlightOptions)
                )
                .addGuidePage(
                        GuidePage.newInstance()
                                .setLayoutRes(R.layout.home_guide_2, R.id.next)
                                .setEverywhereCancelable(false)
                                .addHighLightWithOptions(highlightRect, HighLight.Shape.ROUND_RECTANGLE, DensityUtil.dp2px(5), guideHighlightOptions)
                )
                .addGuidePage(
                        GuidePage.newInstance()
                                .setLayoutRes(R.layout.home_guide_3, R.id.next)
                                .setEverywhereCancelable(false)
                                .addHighLightWithOptions(((MainActivity) activity).burstLayout, HighLight.Shape.ROUND_RECTANGLE, DensityUtil.dp2px(5), DensityUtil.dp2px(2), guideHighlightOptions)
                )
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {

                    }

                    @Override
                    public void onRemoved(Controller controller) {
                        MainApplication.instance.getHelper().clipboardWatcher.onTaskFinished();
                    }
                })
                .show();
    }

    //添加顶部轮播图提供图片以及打开action
    @Override
    public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
        // model is one image URL, taken from the list that loadSlides passes to mBanner.setData.
        ImageLoader.getInstance().displayImage(model, itemView, MainApplication.getDisplayOptions(R.mipmap.img_holder_banner));
    }

    @Override
    public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position) {
        // position indexes slides, because loadSlides builds the URL list in the same order; a
        // Slide is accepted wherever an InfoBean is expected. The analytics index is 1-based. Any
        // exception here is printed and dropped, so a failing tap never escapes the banner
        // callback.
        try {
            onModuleItemClick(slides.get(position));
            AnalyticsTracker.trackEvent("Banner-Home", "Index", String.valueOf(position + 1));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set on each successful loadSlides reply and read by onBannerItemClick; it stays null until
     * the first such reply.
     */
    private List<SlidesInfoV2.Results.Slide> slides;

    //点击处理
    @Override
    @OnClick({R.id.iv_scan, R.id.seek, R.id.inform_img, R.id.top_btn})
    public void onClick(View v) {
        // ButterKnife attaches this method to the four listed views. The message entry opens the
        // inbox only when credentials are saved, and otherwise goes to login.
        switch (v.getId()) {
            case R.id.seek:
                AnalyticsTracker.trackEvent("Search-Home", "sum", "count");
                SeekActivity.launch(this.activity, 100, "");
                break;
            case R.id.inform_img:
                if (AppPreferences.hasSavedCredentials()) {
                    InformFragmentActivity.startFromFragment(this);
                } else {
                    ActivityStackManager.startLogin(this.activity);
                }
                break;
            case R.id.iv_scan:
                AnalyticsTracker.trackEvent("ScanQR_Home", "sum", "count");
                startActivity(new Intent(context, ScanActivity.class));
                break;
            case R.id.top_btn:
                scrollToTop();
                break;
        }
    }

    /**
     * Hiding the button here avoids waiting for the offset listener to hide it as the bar expands.
     */
    public void scrollToTop() {
        mAppBarLayout.setExpanded(true);
        topBtn.setVisibility(View.INVISIBLE);
    }

    //刷新操作
    public void refreshAll() {
        // autoRefresh shows the refresh header and fires the OnRefreshListener set in initViews,
        // which reloads the settings and scrolls the tab pages up.
        scrollToTop();
        refreshLayout.autoRefresh();
    }

    //装载首页分类设置
    private void loadHomeSettings(boolean needCommonDialog) {
        // Both outcomes dismiss the progress dialog, load slides with the same flag and close the
        // pull-to-refresh header. Slides are therefore always requested after the settings reply,
        // never alongside it. A non-200 reply shows the server message and leaves the existing
        // modules in place.
        ApiFacade.getInstance().fetchHomeTypeSetting(new ResponseCallback<HomeTypeSettingInfo>() {

            @Override
            public void onSuccess(HomeTypeSettingInfo response) {
                progressDialog.dismiss();
                if (response.code == 200) {
                    addModules(mLlContainer, response);
                } else {
                    ToastUtil.showToast(response.msg);
                }
                loadSlides(needCommonDialog);
                refreshLayout.finishRefresh(0);
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                progressDialog.dismiss();
                ToastUtil.showToast(MainApplication.instance.getString(R.string.connected_error));
                loadSlides(needCommonDialog);
                refreshLayout.finishRefresh(0);
            }
        });
    }

    // 分类展示配置映射
    private void addModules(LinearLayout parent, HomeTypeSettingInfo data) {
        // Removing all views first makes a reload replace the modules instead of appending to
        // them. Modules with null or empty info are skipped, which lets each builder read
        // info.get(0). Types 1 to 4, 6 and 7 share the proportional image row, and any type not
        // listed adds nothing.
        parent.removeAllViews();
        for (HomeTypeSettingInfo.DataBean module : data.data) {
            if (module.info == null || module.info.isEmpty()) {
                continue;
            }

            switch (module.type) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 6:
                case 7:
                    addImageRowModule(parent, module);
                    break;
                case 5:
                    addBannerModule(parent, module);
                    break;
                case 8:
                    addOnePlusThreeModule(parent, module);
                    break;
                case 9:
                    addOnePlusTwoModule(parent, module);
                    break;
                case 10:
                    addNewsModule(parent, module);
                    break;
                case 11:
                    addHorizontalListModule(parent, module);
                    break;
                case 12:
                    addVerticalListModule(parent, module);
                    break;
                case 13:
                    addGridModule(parent, module, 1, 4);
                    break;
                case 14:
                    addGridModule(parent, module, 1, 5);
                    break;
                case 15:
                    addGridModule(parent, module, 2, 4);
                    break;
                case 16:
                    addGridModule(parent, module, 2, 5);
                    break;
            }
        }
    }

    // 图片样式展示
    private void addImageRowModule(LinearLayout parent, HomeTypeSettingInfo.DataBean data) {
        // Each image's width is its share of the summed img_width across the screen width, and its
        // height keeps the image's own aspect ratio. Example: widths 300 and 100, heights 200 and
        // 100, on a 1080px screen give a total of 400. The first image is 0.75 of 1080 = 810 wide
        // and 810*200/300 = 540 high; the second is 270 by 270.
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

        int widthTotal = 0;
        for (HomeTypeSettingInfo.DataBean.InfoBean infoBean : data.info) {
            widthTotal += infoBean.img_width;
        }

        for (HomeTypeSettingInfo.DataBean.InfoBean bean : data.info) {
            final float ratio = bean.img_height * 1.0f / bean.img_width;
            final float widthIndex = bean.img_width * 1.0f / widthTotal;
            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(new LinearLayout.LayoutParams((int) (DensityUtil.getScreenWidth(context) * widthIndex), (int) (DensityUtil.getScreenWidth(context) * widthIndex * ratio)));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(this)
                    .load(bean.img)
                    .into(imageView);
            imageView.setTag(R.id.ll_container, bean);
            imageView.setOnClickListener(itemClickListener);

            linearLayout.addView(imageView);
        }

        parent.addView(linearLayout);
    }

    /**
     * ********************** type 5 图片轮播展示部分 ***********************
     */
    private void addBannerModule(LinearLayout parent, HomeTypeSettingInfo.DataBean data) {
        // The banner's aspect ratio comes from the first item, so every slide is shown at that
        // ratio. With more than one item the dot indicator is shown and auto-play is turned on; a
        // single item hides the indicator.
        View bannerLayout = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_home_module_banner, parent, false);

        BGABanner banner = bannerLayout.findViewById(R.id.banner);
        banner.setAspectRatio(data.info.get(0).img_width * 1.0f / data.info.get(0).img_height);
        banner.setAdapter(new BGABanner.Adapter<ImageView, HomeTypeSettingInfo.DataBean.InfoBean>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, @Nullable HomeTypeSettingInfo.DataBean.InfoBean model, int position) {
                Glide.with(HomeFragmentV2.this)
                        .load(model.img)
                        .into(itemView);
            }
        });
        banner.setDelegate(new BGABanner.Delegate<ImageView, HomeTypeSettingInfo.DataBean.InfoBean>() {
            @Override
            public void onBannerItemClick(BGABanner banner, ImageView itemView, @Nullable HomeTypeSettingInfo.DataBean.InfoBean model, int position) {
                onModuleItemClick(model);
            }
        });
        View indicatorHolder = bannerLayout.findViewById(R.id.fl_indicator);
        if (data.info.size() > 1) {
            final int itemWidth = DensityUtil.dp2px(10);
            final int itemHeight = DensityUtil.dp2px(3);
            final int count = data.info.size();

            indicatorHolder.setVisibility(View.VISIBLE);
            MagicIndicator magicIndicator = bannerLayout.findViewById(R.id.magicIndicator);
            CommonNavigator commonNavigator = new CommonNavigator(parent.getContext());
            commonNavigator.setAdapter(new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    return count;
                }

                @Override
                public IPagerTitleView getTitleView(Context context, int index) {
                    // Each title is an empty view the same 10x3dp size as the indicator line, so
                    // the row holds one slot per page for the line to sit in.
                    CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                    commonPagerTitleView.setContentView(new View(context),
                            new FrameLayout.LayoutParams(itemWidth, itemHeight));
                    return commonPagerTitleView;
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                    linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                    linePagerIndicator.setLineHeight(itemHeight);
                    linePagerIndicator.setLineWidth(itemWidth);
                    linePagerIndicator.setColors(Color.parseColor("#959595"));
                    linePagerIndicator.setRoundRadius(DensityUtil.dp2px(2));
                    return linePagerIndicator;
                }
            });
            magicIndicator.setNavigator(commonNavigator);
            // The helper moves the indicator when handlePageSelected is called, and here the
            // banner's page-change listener is what calls it.
            final FragmentContainerHelper helper = new FragmentContainerHelper(magicIndicator);
            banner.setAutoPlayAble(true);
            banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    helper.handlePageSelected(i);
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        } else {
            indicatorHolder.setVisibility(View.GONE);
        }
        // The models are the InfoBean items themselves, with no tip texts, so fillBannerItem and
        // the click delegate receive whole items.
        banner.setData(data.info, null);

        parent.addView(bannerLayout);
    }

    /**
     * ********************** type 10 滚动消息展示部分 ***********************
     */
    private void addNewsModule(LinearLayout parent, HomeTypeSettingInfo.DataBean data) {
        // Only info.get(0) supplies the two images. iv1 on the left and iv2 on the right split the
        // screen width in proportion to img_width and message_img_width, and the flipper takes
        // exactly iv2's size. The flipper cycles through every info entry's type and title, and a
        // tap routes the entry at the shown index. Example: img_width 200 and message_img_width
        // 550 on a 1080px screen give a total of 750, so iv1 is 288px wide and iv2 is 792px wide.
        View newsLayout = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_home_module_news, parent, false);

        HomeTypeSettingInfo.DataBean.InfoBean info = data.info.get(0);

        int widthTotal = info.img_width + info.message_img_width;

        ImageView iv1 = newsLayout.findViewById(R.id.iv_img1);
        float ratio = info.img_height * 1.0f / info.img_width;

        ViewGroup.LayoutParams lp = iv1.getLayoutParams();
        lp.width = (int) (1.0f * DensityUtil.getScreenWidth(parent.getContext()) * info.img_width / widthTotal);
        lp.height = (int) (ratio * DensityUtil.getScreenWidth(parent.getContext()) * info.img_width / widthTotal);
        iv1.setLayoutParams(lp);
        iv1.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(this).load(info.img).into(iv1);

        ImageView iv2 = newsLayout.findViewById(R.id.iv_img2);
        CustomFlipper cf = newsLayout.findViewById(R.id.customFlipper);
        float ratio2 = info.message_img_height * 1.0f / info.message_img_width;

        ViewGroup.LayoutParams lp2 = iv2.getLayoutParams();
        lp2.width = (int) (1.0f * DensityUtil.getScreenWidth(parent.getContext()) * info.message_img_width / widthTotal);
        lp2.height = (int) (ratio2 * DensityUtil.getScreenWidth(parent.getContext()) * info.message_img_width / widthTotal);
        iv2.setLayoutParams(lp2);
        iv2.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(this).load(info.message_img).into(iv2);

        ViewGroup.LayoutParams lp3 = cf.getLayoutParams();
        lp3.width = (int) (1.0f * DensityUtil.getScreenWidth(parent.getContext()) * info.message_img_width / widthTotal);
        lp3.height = (int) (ratio2 * DensityUtil.getScreenWidth(parent.getContext()) * info.message_img_width / widthTotal);
        cf.setLayoutParams(lp3);

        cf.setInterval(3000)
                .setScrollDuration(100, lp3.height)
                .setFlipperContent(new CustomFlipper.FlipperContent() {
                    @Override
                    public View createView(ViewGroup parent) {
                        return LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.item_home_module_news_msg, parent, false);
                    }

                    @Override
                    public int getCount() {
                        return data.info.size();
                    }

                    @Override
                    public void bindView(View view, int index) {
                        TextView tvType = view.findViewById(R.id.tv_type);
                        TextView tvTitle = view.findViewById(R.id.tv_title);
                        tvType.setText(data.info.get(index).message_type);
                        tvTitle.setText(data.info.get(index).message_title);
                    }
                })
                .setItemClickListener(new CustomFlipper.ItemClickListener() {
                    @Override
                    public void onItemClick(int index) {
                        onModuleItemClick(data.info.get(index));
                    }
                });
        cf.start();

        parent.addView(newsLayout);
    }

    /**
     * ********************** type 8 展示部分 ***********************
     */
    private void addOnePlusThreeModule(LinearLayout parent, HomeTypeSettingInfo.DataBean data) {
        // Children of the inflated layout are matched to info entries by index, so child k must be
        // an ImageView for entry k. Entries 1 to 3 are always read, so the module needs at least
        // four. The total width is the first item plus the wider of item 1 alone or items 2 and 3
        // side by side. Example: widths 360, 360, 180 and 180 on a 1080px screen give a total of
        // 720, so the first image is 540px wide and the last two are 270px each.
        ViewGroup oneThreeModule = (ViewGroup) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_home_module_one_plus_three, parent, false);

        int widthTotal = data.info.get(0).img_width;
        widthTotal += Math.max(data.info.get(1).img_width, data.info.get(2).img_width + data.info.get(3).img_width);

        for (int k = 0; k < data.info.size(); k++) {
            HomeTypeSettingInfo.DataBean.InfoBean info = data.info.get(k);
            float ratio = info.img_height * 1.0f / info.img_width;
            float widthCurrent = info.img_width * 1.0f / widthTotal;

            ImageView ivImg = (ImageView) oneThreeModule.getChildAt(k);

            ViewGroup.LayoutParams lp = ivImg.getLayoutParams();
            lp.width = (int) (DensityUtil.getScreenWidth(context) * widthCurrent);
            lp.height = (int) (DensityUtil.getScreenWidth(context) * widthCurrent * ratio);
            ivImg.setLayoutParams(lp);
            ivImg.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(this).load(info.img).into(ivImg);
            ivImg.setTag(R.id.ll_container, info);
            ivImg.setOnClickListener(itemClickListener);
        }

        parent.addView(oneThreeModule);
    }

    /**
     * ********************** type 9 展示部分 ***********************
     */
    private void addOnePlusTwoModule(LinearLayout parent, HomeTypeSettingInfo.DataBean data) {
        // Reuses the one-plus-three layout; any child past the last entry keeps its layout
        // defaults. Entries 1 and 2 are always read, so at least three entries are needed, and the
        // total is the first width plus the larger of the other two. Example: widths 360, 360 and
        // 300 give 720, so on a 1080px screen the images are 540, 540 and 450 wide.
        ViewGroup oneThreeModule = (ViewGroup) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_home_module_one_plus_three, parent, false);

        int widthTotal = data.info.get(0).img_width;
        widthTotal += Math.max(data.info.get(1).img_width, data.info.get(2).img_width);

        for (int k = 0; k < data.info.size(); k++) {
            HomeTypeSettingInfo.DataBean.InfoBean info = data.info.get(k);
            float ratio = info.img_height * 1.0f / info.img_width;
            float widthCurrent = info.img_width * 1.0f / widthTotal;

            ImageView ivImg = (ImageView) oneThreeModule.getChildAt(k);

            ViewGroup.LayoutParams lp = ivImg.getLayoutParams();
            lp.width = (int) (DensityUtil.getScreenWidth(context) * widthCurrent);
            lp.height = (int) (DensityUtil.getScreenWidth(context) * widthCurrent * ratio);
            ivImg.setLayoutParams(lp);
            ivImg.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(this).load(info.img).into(ivImg);
            ivImg.setTag(R.id.ll_container, info);
            ivImg.setOnClickListener(itemClickListener);
        }

        parent.addView(oneThreeModule);
    }

    /**
     * ********************** type 11 展示部分 ***********************
     */
    private void addHorizontalListModule(LinearLayout parent, HomeTypeSettingInfo.DataBean data) {
        // A fixed 152dp-high horizontal strip. The decoration puts 10dp before every card, and
        // 10dp after the last card as well.
        RecyclerView rv = new RecyclerView(parent.getContext());
        rv.setBackgroundColor(getResources().getColor(R.color.white));
        rv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(152)));
        rv.setLayoutManager(new LinearLayoutManager(parent.getContext(), LinearLayoutManager.HORIZONTAL, false));
        rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.left = DensityUtil.dp2px(10);
                if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
                    outRect.right = DensityUtil.dp2px(10);
                }
            }
        });
        HomeModuleHorizontalListRVAdapter adapter = new HomeModuleHorizontalListRVAdapter(data.info);
        adapter.setOnItemClickListener(new IndexedCallback<HomeTypeSettingInfo.DataBean.InfoBean>() {
            @Override
            public void onResult(int position, HomeTypeSettingInfo.DataBean.InfoBean object) {
                onModuleItemClick(object);
            }
        });
        rv.setAdapter(adapter);

        parent.addView(rv);
    }

    // ********** 水平 list 展示适配器 ************
    public class HomeModuleHorizontalListRVAdapter extends RecyclerView.Adapter<HomeModuleHorizontalListRVAdapter.AbsViewHolder> {

        /**
         * Adapter for the type 11 strip. Entries with is_more equal to 1 are shown as picture
         * cards (view type 2), and all others as goods cards (type 1). The list is kept by
         * reference. clickListener is read at tap time by every holder, so setting it after
         * binding still takes effect.
         */
        private List<HomeTypeSettingInfo.DataBean.InfoBean> items;

        public HomeModuleHorizontalListRVAdapter(List<HomeTypeSettingInfo.DataBean.InfoBean> items) {
            this.items = items;
        }

        private IndexedCallback<HomeTypeSettingInfo.DataBean.InfoBean> clickListener;

        @NonNull
        @Override
        public AbsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        @NonNull
        public AbsViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
            AbsViewHolder viewHolder;
            // Any view type other than 2 falls back to the goods card.
            if (viewType != 2) {
                View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_hot_item, parent, false);
                viewHolder = new GoodsViewHolder(rootView);
            } else {
                View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_hot_item_pic, parent, false);
                viewHolder = new PicViewHolder(rootView);
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull AbsViewHolder holder, int position) {
            bindItem(holder, position);
        }

        public void bindItem(@NonNull AbsViewHolder holder, int position) {
            HomeTypeSettingInfo.DataBean.InfoBean info = items.get(position);
            holder.bindData(position, info);
        }

        @Override
        public int getItemViewType(int position) {
            int type = 1;
            if (items.get(position).is_more == 1) {
                type = 2;
            }
            return type;
        }

        // ***************** 样式条目展示 **************
        public abstract class AbsViewHolder extends RecyclerView.ViewHolder {

            /**
             * Base class for both card kinds, so the adapter can bind either one through bindData.
             */
            public AbsViewHolder(View itemView) {
                super(itemView);
            }

            public abstract void bindData(int position, HomeTypeSettingInfo.DataBean.InfoBean info);
        }

        public class PicViewHolder extends AbsViewHolder {

            @BindView(R.id.iv_img)
            ImageView ivImg;

            /**
             * position and info are refreshed on each bind, so a recycled holder reports the item
             * it currently shows.
             */
            private int position;
            private HomeTypeSettingInfo.DataBean.InfoBean info;

            public PicViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            @Override
            public void bindData(int position, HomeTypeSettingInfo.DataBean.InfoBean info) {
                this.position = position;
                this.info = info;
                Glide.with(HomeFragmentV2.this)
                        .load(info.img)
                        .apply(new RequestOptions().placeholder(R.mipmap.img_holder_promotion_big).error(R.mipmap.img_holder_promotion_big))
                        .into(ivImg);
            }

            @OnClick(R.id.iv_img)
            public void onClick() {
                if (clickListener != null) {
                    clickListener.onResult(position, info);
                }
            }

        }

        public class GoodsViewHolder extends AbsViewHolder {

            @BindView(R.id.iv_img)
            ImageView ivImg;
            @BindView(R.id.tv_title)
            TextView tvTitle;
            @BindView(R.id.tv_price)
            TextView tvPrice;
            @BindView(R.id.ll_coupon)
            View llCoupon;
            @BindView(R.id.tv_coupon_price)
            TextView tvCouponPrice;

            private int position;
            private HomeTypeSettingInfo.DataBean.InfoBean info;

            public GoodsViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            @Override
            public void bindData(int position, HomeTypeSettingInfo.DataBean.InfoBean info) {
                this.position = position;
                this.info = info;
                Glide.with(HomeFragmentV2.this)
                        .load(info.img)
                        .apply(new RequestOptions().placeholder(R.mipmap.img_holder_square).error(R.mipmap.img_holder_square))
                        .into(ivImg);
                tvTitle.setText(info.goods_title);
                SpannableString content;
                if (PriceUtils.isZero(info.pingou_price)) {
                    //优惠券价格
                    content = new SpannableString(String.format(MainApplication.instance.getString(R.string.Rmb), PriceUtils.formatPrice(info.coupon_price)));
                } else {
                    //拼购价
                    content = new SpannableString(String.format(MainApplication.instance.getString(R.string.Rmb), PriceUtils.formatPrice(String.valueOf(info.pingou_price))));
                }
                // Shrinks the first character of the formatted price to 10dp; the true flag makes
                // the size a dip value.
                content.setSpan(new AbsoluteSizeSpan(10, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvPrice.setText(content);

                // compareTo ignores scale, so a coupon quota of zero in any form hides the coupon
                // badge. INVISIBLE keeps the badge's space, so the card layout does not shift
                // between items.
                if (new BigDecimal(info.coupon_quota).compareTo(BigDecimal.ZERO) == 0) {
                    llCoupon.setVisibility(View.INVISIBLE);
                } else {
                    llCoupon.setVisibility(View.VISIBLE);
                    tvCouponPrice.setText(String.format(MainApplication.instance.getString(R.string.Rmb), PriceUtils.formatCoupon(String.valueOf(info.coupon_quota))));
                }
            }

            @OnClick(R.id.constraintLayout)
            public void onClick(View v) {
                // The NBS calls bracket the click so the monitoring agent can track it. The id
                // switch has only the one case that ButterKnife binds.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                switch (v.getId()) {
                    case R.id.constraintLayout:
                        if (clickListener != null) {
                            clickListener.onResult(position, info);
                        }
                        break;
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        }

        /**
         * A null list counts as empty.
         */
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        public void setOnItemClickListener(IndexedCallback<HomeTypeSettingInfo.DataBean.InfoBean> clickListener) {
            this.clickListener = clickListener;
        }
    }

    /**
     * ********************** type 12 展示部分 ***********************
     */
    private void addVerticalListModule(LinearLayout parent, HomeTypeSettingInfo.DataBean data) {
        // The height is fixed at 150dp per row plus a 1dp gap between rows, matching the
        // decoration, so every row is laid out at full size inside the page. Example: with
        // dp2px(150)=450 and dp2px(1)=3, three items give 3*450 + 2*3 = 1356px.
        RecyclerView rv = new RecyclerView(parent.getContext());
        //按条目数与固定条目高度计算列表高度
        int height = DensityUtil.dp2px(150) * data.info.size() + (data.info.size() - 1) * DensityUtil.dp2px(1);
        rv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        rv.setLayoutManager(new LinearLayoutManager(parent.getContext()));
        rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every row after the first gets a 1dp top gap, based on its layout position.
                if (parent.getChildLayoutPosition(view) > 0) {
                    outRect.set(0, DensityUtil.dp2px(1), 0, 0);
                }
            }
        });
        HomeModuleVerticalListRVAdapter adapter = new HomeModuleVerticalListRVAdapter(data.info);
        adapter.setOnItemOperateListener(new SeekAdapter.ItemOperateListener<HomeTypeSettingInfo.DataBean.InfoBean>() {
            @Override
            public void onItemOperate(int position, HomeTypeSettingInfo.DataBean.InfoBean info) {
                onModuleItemClick(info);
            }
        });
        rv.setAdapter(adapter);

        parent.addView(rv);
    }

    // ********** 垂直 list 展示适配器 ************
    public class HomeModuleVerticalListRVAdapter extends RecyclerView.Adapter<HomeModuleVerticalListRVAdapter.ViewHolder> {

        /**
         * Adapter for type 12, with a single view type. Clicks go through the
         * SeekAdapter.ItemOperateListener set by addVerticalListModule.
         */
        private List<HomeTypeSettingInfo.DataBean.InfoBean> items;

        public HomeModuleVerticalListRVAdapter(List<HomeTypeSettingInfo.DataBean.InfoBean> items) {
            this.items = items;
        }

        private SeekAdapter.ItemOperateListener<HomeTypeSettingInfo.DataBean.InfoBean> operateListener;//操作监听器

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        @NonNull
        public ViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
            View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_commodity, parent, false);
            ViewHolder viewHolder = new ViewHolder(rootView);

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            bindItem(holder, position);
        }

        public void bindItem(@NonNull ViewHolder holder, int position) {
            HomeTypeSettingInfo.DataBean.InfoBean info = items.get(position);
            holder.bindData(position, info);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.iv_img)
            ImageView iv_img;
            @BindView(R.id.tv_name)
            TextView tv_name;
            @BindView(R.id.tv_coupon_price)
            TextView tvCouponPrice;
            @BindView(R.id.ll_coupon)
            View llCoupon;
            @BindView(R.id.tv_price)
            TextView tvPrice;
            @BindView(R.id.tv_original_price)
            TextView tvOriginalPrice;
            @BindView(R.id.shop_tv)
            TextView shop_tv;
            @BindView(R.id.statistics_tv)
            TextView statistics_tv;
            @BindView(R.id.tv_share_gain)
            TextView tvShareGain;

            private int position;
            private HomeTypeSettingInfo.DataBean.InfoBean info;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            public void bindData(int position, HomeTypeSettingInfo.DataBean.InfoBean info) {
                this.position = position;
                this.info = info;
                // Strips the span tags from the title and writes the result back into the shared
                // item, so later binds find nothing to replace. The pattern removes only the exact
                // opening tag with class H and any closing span; for example "a <span
                // class=H>b</span>" becomes "a b".
                if (info.goods_title.contains("span class=")) {
                    info.goods_title = info.goods_title.replaceAll("<span class=H>|</span>", "");
                }

                tv_name.setText(ShopBadgeSpans.createPriceSpan(info.goods_title, info.source, info.is_tmall == 1, 1));
                // The coupon text is set even when the quota is zero; the zero check below then
                // hides its container.
                tvCouponPrice.setText(String.format(MainApplication.instance.getString(R.string.Rmb), PriceUtils.formatCoupon(String.valueOf(info.coupon_quota))));
                SpannableString content;
                if (PriceUtils.isZero(info.pingou_price)) {
                    //优惠券价格
                    content = new SpannableString(String.format(MainApplication.instance.getString(R.string.Rmb), PriceUtils.formatPrice(info.coupon_price)));
                } else {
                    //拼购价
                    content = new SpannableString(String.format(MainApplication.instance.getString(R.string.Rmb), PriceUtils.formatPrice(String.valueOf(info.pingou_price))));
                }
                content.setSpan(new AbsoluteSizeSpan(10, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvPrice.setText(content);
                // setFlags replaces the paint's flags, leaving strike-through and anti-aliasing as
                // the only ones set.
                tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                tvOriginalPrice.setText(String.format(MainApplication.instance.getString(R.string.Rmb), PriceUtils.formatPrice(info.original_price)));

                // A zero quota hides the original price along with the coupon.
                if (new BigDecimal(info.coupon_quota).compareTo(BigDecimal.ZERO) == 0) {
                    llCoupon.setVisibility(View.INVISIBLE);
                    tvOriginalPrice.setVisibility(View.INVISIBLE);
                } else {
                    llCoupon.setVisibility(View.VISIBLE);
                    tvOriginalPrice.setVisibility(View.VISIBLE);
                }

                Glide.with(HomeFragmentV2.this)
                        .load(info.img)
                        .apply(new RequestOptions().placeholder(R.mipmap.img_holder_square).error(R.mipmap.img_holder_square))
                        .into(iv_img);
                shop_tv.setText(info.shop_name);
                statistics_tv.setVisibility(View.VISIBLE);
                // The sale count is rounded to two places, then trailing zeros are trimmed before
                // it fills the statistics format.
                statistics_tv.setText(String.format(MainApplication.instance.getResources().getString(R.string.statistics),
                        PriceUtils.trimZeros(String.valueOf(PriceUtils.round(String.valueOf(info.sale), 2)))));

                // For source 1 the estimate is shown only when MainApplication.isShowEstimate is
                // true, a flag that loadSlides sets from the server. Items of any other source
                // always go through showShareGain.
                if (info.source == 1) {
                    if (MainApplication.instance.isShowEstimate()) {
                        showShareGain(info);
                    } else {
                        tvShareGain.setVisibility(View.GONE);
                    }
                } else {
                    showShareGain(info);
                }

            }

            /**
             * The share-gain text is hidden when the rebate is empty, when no credentials are
             * saved, or when the rebate equals zero in any scale. Only a non-zero rebate for a
             * user with saved credentials is shown.
             */
            private void showShareGain(HomeTypeSettingInfo.DataBean.InfoBean info) {
                if (TextUtils.isEmpty(info.rebate_amount) || !AppPreferences.hasSavedCredentials()) {
                    tvShareGain.setVisibility(View.GONE);
                } else {
                    if (new BigDecimal(info.rebate_amount).compareTo(BigDecimal.ZERO) == 0) {
                        tvShareGain.setVisibility(View.GONE);
                    } else {
                        tvShareGain.setVisibility(View.VISIBLE);
                        tvShareGain.setText(String.format(MainApplication.instance.getString(R.string.share_gain), PriceUtils.formatPrice(info.rebate_amount)));
                    }

                }
            }

            @OnClick(R.id.root)
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                switch (v.getId()) {
                    case R.id.root:
                        if (operateListener != null) {
                            operateListener.onItemOperate(position, info);
                        }
                        break;
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        }

        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        public void setOnItemOperateListener(SeekAdapter.ItemOperateListener<HomeTypeSettingInfo.DataBean.InfoBean> operateListener) {
            this.operateListener = operateListener;
        }
    }

    /**
     * ********************** type 13-16 多行分页列表 展示部分 ***********************
     */
    private void addGridModule(LinearLayout parent, HomeTypeSettingInfo.DataBean data, int row, int column) {
        // The list height is one row's height times row. A row's height is one column of the
        // screen width scaled by the first item's aspect ratio, and the cast to int happens before
        // multiplying by row. Example: 2 rows and 4 columns with a 200x200 first item on a 1080px
        // screen give (int)(1 * 1080 / 4) = 270, times 2 = 540px.
        View gridLayout = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_home_module_grid, parent, false);

        MagicIndicator magicIndicator = gridLayout.findViewById(R.id.magicIndicator);
        final FragmentContainerHelper helper = new FragmentContainerHelper(magicIndicator);

        RecyclerView recyclerView = gridLayout.findViewById(R.id.recyclerView);
        ViewGroup.LayoutParams lp = recyclerView.getLayoutParams();
        float ratio = data.info.get(0).img_height * 1.0f / data.info.get(0).img_width;
        lp.height = (int) (ratio * DensityUtil.getScreenWidth(parent.getContext()) / column) * row;
        recyclerView.setLayoutParams(lp);

        // Items are laid out page by page, and the snap helper stops scrolling on whole pages.
        // Each selected page index is passed to the helper, which moves the dot indicator.
        PagerGridLayoutManager layoutManager = new PagerGridLayoutManager(row, column, PagerGridLayoutManager.HORIZONTAL);
        layoutManager.setPageListener(new PagerGridLayoutManager.PageListener() {
            @Override
            public void onPageSizeChanged(int pageSize) {

            }

            @Override
            public void onPageSelect(int pageIndex) {
                helper.handlePageSelected(pageIndex);
            }
        });
        recyclerView.setLayoutManager(layoutManager);

        PagerGridSnapHelper pageSnapHelper = new PagerGridSnapHelper();
        pageSnapHelper.attachToRecyclerView(recyclerView);

        View indicatorHolder = gridLayout.findViewById(R.id.fl_indicator);
        // Dots appear only when the items overflow one page. The count rounds up, so 10 items on a
        // 2x4 page give ceil(10 / 8) = 2 dots.
        if (data.info.size() > row * column) {
            final int itemWidth = DensityUtil.dp2px(10);
            final int itemHeight = DensityUtil.dp2px(3);
            final int count = (int) Math.ceil(data.info.size() * 1.0f / (row * column));
            indicatorHolder.setVisibility(View.VISIBLE);
            CommonNavigator commonNavigator = new CommonNavigator(parent.getContext());
            commonNavigator.setAdapter(new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    return count;
                }

                @Override
                public IPagerTitleView getTitleView(Context context, int i) {
                    CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                    commonPagerTitleView.setContentView(new View(context),
                            new FrameLayout.LayoutParams(itemWidth, itemHeight));
                    return commonPagerTitleView;
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                    linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                    linePagerIndicator.setLineHeight(itemHeight);
                    linePagerIndicator.setLineWidth(itemWidth);
                    linePagerIndicator.setColors(Color.parseColor("#959595"));
                    linePagerIndicator.setRoundRadius(DensityUtil.dp2px(2));
                    return linePagerIndicator;
                }
            });
            magicIndicator.setNavigator(commonNavigator);
        } else {
            indicatorHolder.setVisibility(View.GONE);
        }

        HomeModuleHorizontalGridRVAdapter adapter = new HomeModuleHorizontalGridRVAdapter(data.info);
        adapter.setOnItemClickListener(new IndexedCallback<HomeTypeSettingInfo.DataBean.InfoBean>() {
            @Override
            public void onResult(int position, HomeTypeSettingInfo.DataBean.InfoBean object) {
                onModuleItemClick(object);
            }
        });
        recyclerView.setAdapter(adapter);

        parent.addView(gridLayout);
    }

    // ********** 水平网格视图展示适配器 ************
    public class HomeModuleHorizontalGridRVAdapter extends RecyclerView.Adapter<HomeModuleHorizontalGridRVAdapter.ViewHolder> {

        /**
         * Adapter for types 13 to 16; every cell is a bare ImageView stretched with FIT_XY.
         */
        private List<HomeTypeSettingInfo.DataBean.InfoBean> items;

        public HomeModuleHorizontalGridRVAdapter(List<HomeTypeSettingInfo.DataBean.InfoBean> items) {
            this.items = items;
        }

        private IndexedCallback<HomeTypeSettingInfo.DataBean.InfoBean> clickListener;

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createItemView(parent, viewType);
        }

        @NonNull
        public ViewHolder createItemView(@NonNull ViewGroup parent, int viewType) {
            ImageView itemView = new ImageView(parent.getContext());
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            itemView.setScaleType(ImageView.ScaleType.FIT_XY);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            bindItem(holder, position);
        }

        public void bindItem(@NonNull ViewHolder holder, int position) {
            HomeTypeSettingInfo.DataBean.InfoBean info = items.get(position);
            holder.bindData(position, info);
        }

        // ***************** 样式条目展示 **************
        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            private int position;
            private HomeTypeSettingInfo.DataBean.InfoBean info;

            /**
             * Each holder is its own click listener, set once here; bindData only updates which
             * item a click reports.
             */
            public ViewHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
            }

            public void bindData(int position, HomeTypeSettingInfo.DataBean.InfoBean info) {
                this.position = position;
                this.info = info;
                Glide.with(HomeFragmentV2.this)
                        .load(info.img)
                        .apply(new RequestOptions().placeholder(R.mipmap.img_holder_square).error(R.mipmap.img_holder_square))
                        .into((ImageView) itemView);
            }

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (clickListener != null) {
                    clickListener.onResult(position, info);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        }

        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        public void setOnItemClickListener(IndexedCallback<HomeTypeSettingInfo.DataBean.InfoBean> clickListener) {
            this.clickListener = clickListener;
        }
    }

    /**
     * ********************** 处理点击事件 ***********************
     */
    private void onModuleItemClick(HomeTypeSettingInfo.DataBean.InfoBean info) {
        // Routes a module, banner or popup item by its choose code. Codes 2, 6, 7 and 8 need saved
        // credentials and otherwise open login; code 6 also checks shop authorisation first
        // through authThenOpen. Any code not listed, such as 0, shows the update-required toast.
        switch (info.choose) {
            case 1: //url链接
                X5WebViewActivity.launchWithUrl(context, info.url);
                break;
            case 2: //获取链接后在网页中打开
            case 6: //打开阿里百川中间页
            case 7: //打开拼多多中间页
            case 8: //打开京东中间页
                //登录状态下点击动作
                if (AppPreferences.hasSavedCredentials()) {
                    if (info.choose == 6) {
                        //进行授权操作
                        authThenOpen(info);
                    } else {
                        openTargetByType(info);
                    }
                } else {
                    ActivityStackManager.startLogin(activity);
                }
                break;
            case 3: //打开品牌详情
                PromotionShopActivity.start(activity, info.cid, info.cid_title);
                break;
            case 4: //打开商品详情
                openGoodsDetail(String.valueOf(info.source), info.goods_id);
                break;
            case 5: //打开功能页
                // Route names other than those listed do nothing. For the coupon route, the
                // laiyuan extra must parse as an int: 1, 2 and 3 open the coupon screen with 100,
                // 400 and 500, and any other value opens nothing.
                Pair<String, Bundle> parsed = UrlRouter.parseAikbaoRoute(info.url);
                switch (parsed.first) {
                    case "unknown":
                        X5WebViewActivity.launchWithUrl(getActivity(), info.url);
                        break;
                    case "coupon": //优惠券
                        String laiyuan = parsed.second.getString("laiyuan");
                        switch (Integer.parseInt(laiyuan)) {
                            case 1:
                                CouponActivity.start(context, 100);
                                break;
                            case 2:
                                CouponActivity.start(context, 400);
                                break;
                            case 3:
                                CouponActivity.start(context, 500);
                                break;
                        }
                        break;
                    case "newUserGuide": //新手指南
                        Intent intent1 = new Intent(getActivity(), NewGuideActivityV2.class);
                        startActivity(intent1);
                        break;
                    case "99": //9块9
                        Intent intent2 = new Intent(activity, NineActivity.class);
                        startActivity(intent2);
                        break;
                    case "flashSale": //限时抢购
                        Intent intent3 = new Intent(activity, FlashSaleActivity.class);
                        startActivity(intent3);
                        break;
                    case "hotSaleList": //热销
                        Intent intent4 = new Intent(activity, HotSaleListActivity.class);
                        startActivity(intent4);
                        break;
                }
                break;
            // When the package is installed, the item's kl text is copied to the clipboard before
            // the app is opened, and the popup is closed. Otherwise a toast explains how to
            // install the app or allow reading the installed-apps list.
            case 9: //淘口令
                //判断手机是否已安装淘宝
                if (AppInstallChecker.isInstalled(context, "com.taobao.taobao")) {
                    ToastUtil.showToast("正在打开淘宝");
                    ClipboardHelper.copy(MainApplication.instance, info.kl);
                    ClipboardHelper.openApp(activity, "com.taobao.taobao");
                    if (commonDialog != null && commonDialog.isShowing()) {
                        commonDialog.dismiss();
                    }
                } else {
                    ToastUtil.showToast("请安装淘宝，如已经安装请进入设置-应用管理-示例助手，打开读取已安装应用列表。");
                }
                break;
            default: //版本过旧需要更新
                ToastUtil.showToast("版本过低，请更新至最新版本");
                break;
        }
    }

    /**
     * source must be a numeric string, because it is parsed before the request is made. On code
     * 200 the reply opens the detail screen for source 1, 2 or 3; any other source opens nothing
     * but still closes the popup. The progress dialog is dismissed on every outcome.
     */
    private void openGoodsDetail(String source, String goodsId) {
        progressDialog.show();
        final int typeCode = Integer.parseInt(source);
        Map<String, String> params = new TreeMap<String, String>();
        params.put("type", source);
        params.put("item_id", goodsId);

        ApiFacade.getInstance().fetchPtGoodsInfo(params, new ResponseCallback<PtGoodsInfo>() {
            @Override
            public void onSuccess(PtGoodsInfo collectListInfo) {
                progressDialog.dismiss();
                if (collectListInfo.meta.code == 200) {
                    switch (typeCode) {
                        case 1:
                            CommodityDetail.startDetail(activity, collectListInfo.results, false);
                            break;
                        case 2:
                            JDCommodityDetail.startFromPtGoods(activity, collectListInfo, false);
                            break;
                        case 3:
                            PTCommodityDetail.launch(activity, collectListInfo.results.commodityID, collectListInfo.results.commodityImg, collectListInfo, false);
                            break;
                    }
                    //点击后消失
                    if (commonDialog != null && commonDialog.isShowing()) {
                        commonDialog.dismiss();
                    }
                } else {
                    ToastUtil.showToast(collectListInfo.meta.msg);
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
     * ********************** 轮播展示部分 ***********************
     */
    private void loadSlides(boolean needCommonDialog) {
        // needCommonDialog is sent as "1" or "0". A 200 reply sets the estimate flag and fills the
        // top banner. On the first load it also queues popup task 4 when the server sent dialog
        // slides, or skips the task when that list is empty. A non-200 reply or a failure clears
        // the estimate flag and skips task 4.
        Map<String, String> params = new TreeMap<String, String>();
        String dialog = needCommonDialog ? "1" : "0";
        params.put("needCommonDialog", dialog);
        ApiFacade.getInstance().fetchActiveSlides(params, new ResponseCallback<SlidesInfoV2>() {
            @Override
            public void onSuccess(SlidesInfoV2 slidesInfoV2) {
                progressDialog.dismiss();
                if (slidesInfoV2.meta.code == 200) {
                    //是否显示预估
                    MainApplication.instance.setShowEstimate(slidesInfoV2.results.is_show_estimate == 1);
                    //显示banner图
                    slides = slidesInfoV2.results.slides;
                    // Built in the same order as slides, so a banner position indexes slides
                    // directly.
                    List<String> imageUrls = new ArrayList<>();
                    for (int i = 0; i < slides.size(); i++) {
                        imageUrls.add(slides.get(i).img);
                    }
                    mBanner.setData(imageUrls, null);

                    //处理弹窗dialog
                    if (needCommonDialog && !slidesInfoV2.results.common_dialog.isEmpty()) {
                        final List<SlidesInfoV2.Results.Slide> common_dialog = slidesInfoV2.results.common_dialog;
                        MainApplication.instance.getHelper().clipboardWatcher.addTask(4, new ClipboardWatcher.TaskCallback() {
                            @Override
                            public void run() {
                                // The dialog is built only when the watcher runs the task. After a
                                // tapped slide is routed, choices 1, 3 and 5, which open their
                                // screen at once, close the dialog here. Other choices close it
                                // from their own handlers when they succeed.
                                commonDialog = new HomeCommonDialog(getContext(), common_dialog, new HomeCommonDialog.SlideClickListener() {
                                    @Override
                                    public void onSlideClick(final Dialog dialog, SlidesInfoV2.Results.Slide slide) {
                                        AnalyticsTracker.trackEvent("TanChuang", "sum", "count");
                                        onModuleItemClick(slide);
                                        switch (slide.choose) {
                                            case 1:
                                            case 3:
                                            case 5:
                                                dialog.dismiss();
                                                break;
                                        }
                                    }
                                });
                                // Whichever way the dialog closes, including through onCancel
                                // below, the watcher receives onTaskFinished.
                                commonDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        MainApplication.instance.getHelper().clipboardWatcher.onTaskFinished();
                                    }
                                });
                                commonDialog.show();
                            }

                            @Override
                            public void onCancel() {
                                if (commonDialog != null) {
                                    commonDialog.dismiss();
                                }
                            }
                        });

                    } else if (needCommonDialog) {
                        MainApplication.instance.getHelper().clipboardWatcher.skipTask(4);
                    }
                } else {
                    MainApplication.instance.setShowEstimate(false);
                    ToastUtil.showToast(slidesInfoV2.meta.msg);
                    MainApplication.instance.getHelper().clipboardWatcher.skipTask(4);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                progressDialog.dismiss();
                MainApplication.instance.setShowEstimate(false);
                ToastUtil.showToast(MainApplication.instance.getString(R.string.connected_error));
                MainApplication.instance.getHelper().clipboardWatcher.skipTask(4);
            }
        });
    }

    /**
     * *******************  选项卡分页适配器  *****************
     */

    class HomePagerAdapter extends FragmentPagerAdapter {
        public HomePagerAdapter(FragmentManager mgr) {
            super(mgr);
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public Fragment getItem(int position) {
            return HomeRecommendFragment.newInstance(position);
        }

        @NonNull
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super returns either a new page from getItem or the one the FragmentManager already
            // holds. Recording it here keeps pageFragments correct after fragments are restored, a
            // case that getItem alone would miss.
            HomeRecommendFragment fragment = (HomeRecommendFragment) super.instantiateItem(container, position);
            pageFragments.put(position, fragment);
            return fragment;
        }
    }


    /**
     * With saved credentials, the pending flag is cleared and the type "3" count is fetched. The
     * badge shows the count capped at "99" (150 shows "99", 7 shows "7") and is hidden at 0 or on
     * failure; a non-200 reply leaves the badge as it was. Without credentials the badge is hidden
     * and needRefresh is left unchanged.
     */
    private void refreshMessageBadge() {
        if (AppPreferences.hasSavedCredentials()) {
            //登录
            needRefresh = false;
            Map<String, String> params = new TreeMap<String, String>();
            params.put("type", "3");
            //获取消息数量
            ApiFacade.getInstance().fetchInforms(params, new ResponseCallback<InformInfo>() {
                @Override
                public void onSuccess(InformInfo informInfo) {
                    if (informInfo.code == 200) {
                        if (informInfo.data.tot > 0) {
                            String num = informInfo.data.tot > 99 ? "99" : String.valueOf(informInfo.data.tot);
                            informBadge.showTextBadge(num);
                        } else {
                            informBadge.hiddenBadge();
                        }
                    }
                }

                @Override
                public void onFailure(Call call, Throwable t) {
                    informBadge.hiddenBadge();
                }
            });

        } else {
            informBadge.hiddenBadge();
        }
    }


    // 淘宝或者天猫的授权方法(先授权再跳转)
    private void authThenOpen(final HomeTypeSettingInfo.DataBean.InfoBean info) {
        // A 200 reply with a non-empty special value, or failing that a non-empty relation value,
        // needs authorisation. After the SDK login succeeds, TbAuthActivity opens with that value
        // and request code 1, and onActivityResult reports the result. When both values are empty,
        // the item opens straight away through openTargetByType.
        progressDialog.show();
        ApiFacade.getInstance().checkTaoAuth(new ResponseCallback<TaoAuthInfo>() {
            @Override
            public void onSuccess(final TaoAuthInfo taoAuthInfo) {
                progressDialog.dismiss();
                if (taoAuthInfo.code == 200) {
                    if (!TextUtils.isEmpty(taoAuthInfo.data.special)) {
                        AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
                            @Override
                            public void onSuccess(int i, String s, String s1) {
                                TbAuthActivity.launchFromFragment(HomeFragmentV2.this, taoAuthInfo.data.special, 1);
                            }

                            @Override
                            public void onFailure(int i, String s) {
                                ToastUtil.showToast(MainApplication.instance.getString(R.string.auth_fail));
                            }
                        });
                    } else if (!TextUtils.isEmpty(taoAuthInfo.data.relation)) {
                        AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
                            @Override
                            public void onSuccess(int i, String s, String s1) {
                                TbAuthActivity.launchFromFragment(HomeFragmentV2.this, taoAuthInfo.data.relation, 1);
                            }

                            @Override
                            public void onFailure(int i, String s) {
                                ToastUtil.showToast(MainApplication.instance.getString(R.string.auth_fail));
                            }
                        });
                    } else {
                        //如果为空关联直接跳转
                        openTargetByType(info);
                    }
                } else {
                    ToastUtil.showToast(taoAuthInfo.msg);
                }

            }

            @Override
            public void onFailure(Call call, Throwable t) {
                progressDialog.dismiss();
                ToastUtil.showToast(MainApplication.instance.getString(R.string.connected_error));
            }
        });
    }

    // 获取链接后按类型跳转(百川/拼多多/京东/网页)
    private void openTargetByType(final HomeTypeSettingInfo.DataBean.InfoBean data) {
        // Sends the choose code as type, plus the fields that kind needs, and opens the link the
        // server returns in basicInfo.data. Code 2 opens it in the web view. Code 6 uses the
        // Baichuan SDK in the native app when its package is installed, and the web view
        // otherwise. Code 7 opens an ACTION_VIEW intent built by UrlRouter when its app is
        // installed, and the web view otherwise. Code 8 uses the Kepler SDK and falls back to the
        // web view if it throws. A 200 reply also closes the popup.
        progressDialog.show();
        Map<String, String> params = new TreeMap<String, String>();
        params.put("type", String.valueOf(data.choose));
        switch (data.choose) {
            case 6: //打开阿里百川中间页
                params.put("scene_id", data.scene_id);
                params.put("logo", data.logo);
                params.put("text", data.text);
                break;
            case 7: //打开拼多多中间页
                params.put("url", data.url);
                break;
            case 2: //获取链接后在网页中打开
                params.put("url", data.url);
                break;
            case 8: //打开京东中间页
                params.put("url", data.url);
                break;
        }
        ApiFacade.getInstance().transformUrl(params, new ResponseCallback<BasicInfo>() {
            @Override
            public void onSuccess(BasicInfo basicInfo) {
                progressDialog.dismiss();
                if (basicInfo.code == 200) {
                    switch (data.choose) {
                        case 2: //获取链接后在网页中打开
                            X5WebViewActivity.launchWithUrl(activity, basicInfo.data);
                            break;
                        case 6: //打开阿里百川中间页
                            if (AppInstallChecker.isInstalled(MainApplication.instance, "com.taobao.taobao")) {
                                //阿里百川打开淘宝客
                                AlibcShowParams alibcShowParams = new AlibcShowParams();
                                alibcShowParams.setOpenType(OpenType.Native);
                                alibcShowParams.setClientType("taobao");
                                alibcShowParams.setBackUrl("alisdk://");
                                alibcShowParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeNONE);
                                AlibcTrade.openByUrl(activity, "", basicInfo.data, null, new WebViewClient(),
                                        new WebChromeClient(), alibcShowParams, null, null, new AlibcTradeCallback() {
                                            @Override
                                            public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {

                                            }

                                            @Override
                                            public void onFailure(int i, String s) {
                                                DebugLog.log("----------alibaba---------" + s);
                                            }
                                        });
                            } else {
                                X5WebViewActivity.launchWithUrl(context, basicInfo.data);
                            }
                            break;
                        case 7: //打开拼多多中间页
                            if (AppInstallChecker.isInstalled(activity, "com.xunmeng.pinduoduo")) {
                                //跳转拼多多
                                Intent intent = new Intent(Intent.ACTION_VIEW, UrlRouter.toPinduoduoUri(basicInfo.data));
                                startActivity(intent);
                            } else {
                                X5WebViewActivity.launchWithUrl(getActivity(), basicInfo.data);
                            }
                            break;
                        case 8: //打开京东中间页
                            try {
                                KeplerAttachParameter keplerAttachParameter = new KeplerAttachParameter();
                                keplerAttachParameter.setCustomerInfo(AppPreferences.getSavedSecretB());
                                KeplerApiManager.getWebViewService().openJDUrlPage(basicInfo.data,
                                        keplerAttachParameter, context, null, 15);
                            } catch (KeplerBufferOverflowException e) {
                                e.printStackTrace();
                                X5WebViewActivity.launchWithUrl(context, basicInfo.data);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                X5WebViewActivity.launchWithUrl(context, basicInfo.data);
                            }
                            break;
                    }
                    //点击后消失
                    if (commonDialog != null && commonDialog.isShowing()) {
                        commonDialog.dismiss();
                    }
                } else {
                    ToastUtil.showToast(basicInfo.msg);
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
     * Marks the badge stale on every BackPressedEvent through needRefresh. The badge refreshes at
     * once only when the fragment is shown and the app is in the foreground; otherwise onResume or
     * onHiddenChanged catches up later.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventHomeRedDot(BackPressedEvent event) {
        needRefresh = true;
        if (!isHidden() && ForegroundDetector.get().isInForeground()) {
            refreshMessageBadge();
        }
    }

    /**
     * Reloads the module configuration without the popup, then walks the created tab pages. When
     * value is true, each page resets and the page on screen reloads at once. When false, each
     * page only redraws its existing items.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventLogout(BoolHolder boolHolder) {
        //首页按钮初始化
        loadHomeSettings(false);
        for (int i = 0; i < tabTitles.length; i++) {
            HomeRecommendFragment currentFragment = pageFragments.get(i);//获取各个子页面
            if (currentFragment == null) {
                continue;
            }
            if (boolHolder.value) {
                currentFragment.reset();
                if (i == mViewPager.getCurrentItem() && currentFragment != null) {
                    currentFragment.lazyLoad();
                }
            } else {
                currentFragment.adapter.notifyDataSetChanged();
            }
        }
    }
}
