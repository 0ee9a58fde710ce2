/*
 * Shows a three-tab product screen: a MagicIndicator tab strip sits above a ViewPager whose pages
 * are NineFragment instances, one per tab. Tab taps and page swipes both update selectedPosition,
 * so the strip and the pager stay in step. The activity subscribes to EventBus between onCreate
 * and onDestroy. When a BoolHolder event arrives, it either reloads every page or only redraws the
 * rows. NineAdapter and its ViewHolder turn product items into rows: they show the name, prices,
 * coupon, sales count, image and share gain, and report row taps to a listener. The lifecycle
 * overrides call a tracing hook and then the superclass method.
 */
package com.app.bfb.activity;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.adapter.SeekAdapter;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.entites.CommodityInfo2;
import com.app.bfb.fragment.NineFragment;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.BoolHolder;
import unnamed.PriceUtils;
import unnamed.DensityUtil;
import unnamed.ShopBadgeSpans;
import unnamed.StatusBarUtil;
import unnamed.AppPreferences;

@NBSInstrumented
public class NineActivity extends BaseActivity {

    /**
     * Titles are read from string resources once, when the class is first loaded, so they stay in
     * the language that was active at that moment; the order gives page positions 0, 1 and 2.
     */
    private static final String[] tabNames = {
            MainApplication.instance.getString(R.string.tb),
            MainApplication.instance.getString(R.string.pdd),
            MainApplication.instance.getString(R.string.JD)};

    @BindView(R.id.magicIndicator)
    MagicIndicator mMagicIndicator;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    private FragmentManager fragmentManager;

    private List<String> tabTitles = Arrays.asList(tabNames);
    /**
     * Index of the tab last chosen, whether by tap or by swipe; the tab click handler compares
     * against it so that it does not set the page again.
     */
    private int selectedPosition = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts here and is closed by exitMethod at the end of onCreate, so any early
        // return placed between them would leave the trace open.
        NBSTraceEngine.startTracing(this.getClass().getName());
        StatusBarUtil.init(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nine);
        ButterKnife.bind(this);
        // The status bar view may be missing, so it is only coloured when found.
        View statusBarView = StatusBarUtil.findStatusBarView(getWindow().getDecorView());
        if (statusBarView != null) {
            // The two-argument getColor, which takes a theme, exists only from API 23; older
            // versions use the one-argument form and get black instead of white.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                statusBarView.setBackgroundColor(getResources().getColor(R.color.white,null));
            } else {
                statusBarView.setBackgroundColor(getResources().getColor(R.color.black));
            }
        }
        StatusBarUtil.setLightMode(this, true);

        // Registration is paired with the unregister in onDestroy; without that pair the bus would
        // keep delivering to a destroyed activity and hold it in memory.
        EventBus.getDefault().register(this);
        initTabs();
        NBSTraceEngine.exitMethod();
    }

    @OnClick({R.id.back_btn, R.id.seek_img})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.seek_img:
                SeekActivity.launch(this,100,"");
                break;
        }
    }

    /**
     * Builds the tab strip and pager; it runs after ButterKnife.bind, because it uses
     * mMagicIndicator and mViewPager.
     */
    private void initTabs() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode gives each title an equal share of the strip's width instead of letting the
        // strip scroll.
        commonNavigator.setAdjustMode(true);

        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Uses the subclass so that the selected title also turns bold; the normal and
                // selected colours set below are swapped by the base class.
                SimplePagerTitleView titleView = new MyPagerTitleView(context);
                titleView.setText(tabTitles.get(index));
                titleView.setTextSize(14);
                titleView.setNormalColor(
                        getResources().getColor(R.color.mSignificant_text));
                titleView.setSelectedColor(
                        getResources().getColor(R.color.mSignificant_red));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // Tapping the tab that is already selected does nothing; otherwise the
                        // pager moves, and the indicator follows through the binding set up below.
                        if (selectedPosition != index) {
                            selectedPosition = index;
                            mViewPager.setCurrentItem(selectedPosition);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the underline at the fixed width given below (32 dp by 2 dp),
                // not at the width of the title text.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(DensityUtil.dpToPx(32));
                indicator.setLineHeight(DensityUtil.dpToPx(2));
                indicator.setColors(
                        getResources().getColor(R.color.mSignificant_red));
                return indicator;
            }
        });
        mMagicIndicator.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection events to the strip, so the underline and
        // title colours follow swipes.
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
        // Keeps selectedPosition correct after swipes. For example, start on tab 0 and swipe to 1:
        // without this listener selectedPosition would stay 0, and a later tap on tab 0 would be
        // ignored by the check in the click handler.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                NineActivity.this.selectedPosition = position;
                NBSActionInstrumentation.onPageSelectedExit();
            }
        });

        fragmentManager = getSupportFragmentManager();
        mViewPager.setAdapter(new NinePagerAdapter(fragmentManager));
        // A limit equal to the tab count (3) keeps every page's fragment alive. onLoginStateChange
        // relies on this, because it walks all fragments held by the manager.
        mViewPager.setOffscreenPageLimit(tabTitles.size());
    }

    /**
     * Title view that also changes weight: bold when selected and regular when not. It resets the
     * size to 14 in both cases, so that selection never changes the size.
     */
    public class MyPagerTitleView extends SimplePagerTitleView {

        public MyPagerTitleView(Context context) {
            super(context);
        }

        @Override
        public void onSelected(int index, int totalCount) {
            super.onSelected(index, totalCount);
            setTextSize(14);
            setTypeface(Typeface.DEFAULT_BOLD);
        }

        @Override
        public void onDeselected(int index, int totalCount) {
            super.onDeselected(index, totalCount);
            setTextSize(14);
            setTypeface(Typeface.DEFAULT);
        }

    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread because it touches views and adapters. A true value resets each
     * page's list and loads only the page now on screen. A false value just redraws the existing
     * rows, so that share-gain visibility, which depends on authorization and saved credentials,
     * is checked again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStateChange(BoolHolder holder) {
        List<Fragment> fragments = fragmentManager.getFragments();
        for (int i = 0; i < fragments.size(); i++) {
            // Each fragment held by the manager is cast to NineFragment, and its list index is
            // compared with the current page, so the manager's list order must match the page
            // order.
            NineFragment fragment = (NineFragment) fragments.get(i);
            if (holder.value) {
                fragment.resetList();
                if (i == mViewPager.getCurrentItem()) {
                    fragment.lazyLoad();
                }
            } else
                fragment.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Each lifecycle override below calls a tracing hook before the superclass method (onRestart
     * also after it), and adds nothing else.
     */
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

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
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

    /**
     * Supplies one NineFragment per tab and passes the tab index to it. The pager adapter asks
     * getItem only for a page that has not yet been created; afterwards the fragment manager keeps
     * it.
     */
    class NinePagerAdapter extends FragmentPagerAdapter {

        public NinePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return NineFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            return tabTitles.size();
        }
    }

    /**
     * Static, so it holds no reference to the activity. It keeps the caller's list by reference,
     * so changes to that list appear after the caller notifies the adapter.
     */
    public static class NineAdapter extends RecyclerView.Adapter<NineAdapter.ViewHolder> {

        /**
         * Options that show the square placeholder image while a product image loads.
         */
        private DisplayImageOptions imageOptions = MainApplication.getImageOptions(R.mipmap.img_holder_square);

        private List<CommodityInfo2.Result.Item> items;

        public NineAdapter(List<CommodityInfo2.Result.Item> items) {
            this.items = items;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            bindItem(holder, position);
        }

        @NonNull
        public ViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the row to the parent itself; parent
            // is passed so that the row's layout parameters are resolved against it.
            return new NineAdapter.ViewHolder(
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.layout_item_commodity,
                                    parent, false));
        }

        public void bindItem(@NonNull ViewHolder holder, int position) {
            holder.bind(position, items.get(position));
        }

        @Override
        public int getItemCount() {
            // A null list is treated as empty rather than failing.
            return items == null ? 0 : items.size();
        }

        /**
         * Stays null until set; row taps are then ignored.
         */
        private SeekAdapter.ItemOperateListener itemOperateListener;

        public void setOnItemOperateListener(SeekAdapter.ItemOperateListener listener) {
            itemOperateListener = listener;
        }

        @NBSInstrumented
        public class ViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.iv_img)
            ImageView ivImg;
            @BindView(R.id.tv_name)
            TextView tvName;
            @BindView(R.id.tv_coupon_price)
            TextView tvCouponPrice;
            @BindView(R.id.ll_coupon)
            View llCoupon;
            @BindView(R.id.tv_price)
            TextView tvPrice;
            @BindView(R.id.tv_original_price)
            TextView tvOriginalPrice;
            @BindView(R.id.tv_share_gain)
            TextView tvShareGain;
            @BindView(R.id.statistics_tv)
            TextView statisticsTv;
            @BindView(R.id.shop_tv)
            TextView shopTv;

            /**
             * Position and item recorded at the last bind, so a tap reports the data the row
             * currently shows, even after recycling.
             */
            private int position;
            private CommodityInfo2.Result.Item item;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            public void bind(int position, CommodityInfo2.Result.Item item) {
                this.position = position;
                this.item = item;

                // strip span markup from the name
                if (item.commodityName.contains("span class=")) {
                    String regex = "<span class=H>|</span>";
                    item.commodityName = item.commodityName.replaceAll(regex, "");
                }
                tvName.setText(
                        ShopBadgeSpans.createPriceSpan(item.commodityName,
                                item.itemSource, item.isTMall(),1));

                tvCouponPrice.setText(String.format(MainApplication.instance.getString(R.string.Rmb),
                        PriceUtils.formatCouponPrice(String.valueOf(item.couponPrice))));

                // When the group price is zero, the row shows the price after the coupon;
                // otherwise it shows the group price. Both get a "¥" prefix with a size span of
                // 10.
                if (PriceUtils.isZero(item.assembleGroupPrice)) {
                    tvPrice.setText(ShopBadgeSpans.createSizeSpan(10, "¥" + PriceUtils.formatPrice(String.valueOf(item.getUseCouponPrice()))));
                } else
                    tvPrice.setText(ShopBadgeSpans.createSizeSpan(10, "¥" + PriceUtils.formatPrice(String.valueOf(item.assembleGroupPrice))));

                // setFlags replaces all paint flags with strike-through plus anti-aliasing, so the
                // original price is drawn crossed out.
                tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                tvOriginalPrice.setText(String.format(MainApplication.instance.getString(R.string.Rmb),
                        PriceUtils.formatPrice(String.valueOf(item.originalPrice))));
                // With no coupon, the coupon block and the struck-out original price are hidden.
                // INVISIBLE keeps their space, so rows with and without a coupon line up the same.
                if (PriceUtils.isZero(item.couponPrice)) {
                    llCoupon.setVisibility(View.INVISIBLE);
                    tvOriginalPrice.setVisibility(View.INVISIBLE);
                } else {
                    llCoupon.setVisibility(View.VISIBLE);
                    tvOriginalPrice.setVisibility(View.VISIBLE);
                }
                shopTv.setText(item.shopName);
                // Set to visible on every bind, because a recycled holder would otherwise keep
                // whatever state it had before.
                statisticsTv.setVisibility(View.VISIBLE);
                statisticsTv.setText(String.format(MainApplication.instance.getResources().getString(R.string.statistics),
                        PriceUtils.formatNumber(String.valueOf(PriceUtils.scale(item.saleVolume, 2)))));
                ImageLoader.getInstance().displayImage(item.commodityImg, ivImg, imageOptions);
                FadeInBitmapDisplayer.animate(ivImg, 700);

                // Items with source 1 show the share gain only when the app reports the user as
                // authorized; other sources go straight to the commission and credentials check.
                // Each path sets the visibility explicitly, because holders are reused between
                // rows.
                if (item.itemSource == 1) {
                    if (MainApplication.instance.isAuthorized())
                        showShareGain(item);
                    else
                        tvShareGain.setVisibility(View.GONE);
                } else {
                    showShareGain(item);
                }
            }

            private void showShareGain(CommodityInfo2.Result.Item item) {
                // Shown only when the commission is non-zero and credentials are saved.
                if (!PriceUtils.isZero(item.getCommission()) && AppPreferences.hasSavedCredentials()) {
                    tvShareGain.setVisibility(View.VISIBLE);
                    tvShareGain.setText(String.format(MainApplication.instance.getString(R.string.share_gain),
                            PriceUtils.formatPrice(String.valueOf(item.getCommission()))));
                } else {
                    // GONE removes the line's space completely, unlike the INVISIBLE used for the
                    // coupon.
                    tvShareGain.setVisibility(View.GONE);
                }
            }

            /**
             * Called through the row root's debounced listener, which ViewHolder_ViewBinding sets
             * up. It passes the stored position and item to the listener, if one is set.
             */
            @OnClick(R.id.root)
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                view.getId();
                if (itemOperateListener != null)
                    itemOperateListener.onItemOperate(position, item);
                NBSActionInstrumentation.onClickEventExit();
            }
        }
    }
}
