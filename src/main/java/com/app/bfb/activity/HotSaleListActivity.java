/*
 * Shows a hot-sale ranking screen with one tab and one ViewPager page per entry of TAB_TITLES.
 * Each page is a HotSaleListFragment created for its position. initMagicIndicator builds the tab
 * strip, links it to the pager and keeps currentPosition in step with both tab taps and page
 * changes. The activity registers with EventBus in onCreate and unregisters in onDestroy. In
 * between, onLoginStateChange resets or refreshes every fragment when a BoolHolder event arrives.
 * HotSaleListAdapter and its ViewHolder bind CommodityInfo2 items to rows, and MyPagerTitleView
 * bolds the selected tab.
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
import com.app.bfb.fragment.HotSaleListFragment;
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

import unnamed.AppPreferences;
import unnamed.BoolHolder;
import unnamed.DensityUtil;
import unnamed.PriceUtils;
import unnamed.ShopBadgeSpans;
import unnamed.StatusBarUtil;

/**
 * 热卖榜
 */
@NBSInstrumented
public class HotSaleListActivity extends BaseActivity {

    @BindView(R.id.magicIndicator)
    MagicIndicator mMagicIndicator;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    /**
     * Built when the class is initialised, from MainApplication.instance strings, so that instance
     * must already be set by then. Its three entries fix the number of tabs and pages.
     */
    private static final String[] TAB_TITLES = new String[]{MainApplication.instance.getString(R.string.tb), MainApplication.instance.getString(R.string.pdd), MainApplication.instance.getString(R.string.JD)};
    /**
     * Backed by the array. Both the tab adapter and the pager adapter read its size, which keeps
     * the tab and page counts equal.
     */
    private List<String> tabTitles = Arrays.asList(TAB_TITLES);
    private FragmentManager fragmentManager;
    /**
     * Index of the tab last chosen, written by tab taps and by onPageSelected. Tab taps use it to
     * skip setCurrentItem when the tapped tab is already current.
     */
    private int currentPosition = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        final String _nbs_trace = getClass().getName();
        NBSTraceEngine.startTracing(_nbs_trace);

        StatusBarUtil.setTransparent(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_sale_list);
        ButterKnife.bind(this);

        // The status-bar view may not be present in the decor view, hence the null check before
        // recolouring it.
        View view = StatusBarUtil.findStatusBarView(this.getWindow().getDecorView());
        if (view != null) {
            // getColor with a theme argument exists only from API 23, so older devices take the
            // single-argument call. Those devices also get black rather than white.
            if (Build.VERSION.SDK_INT >= 23) {
                view.setBackgroundColor(this.getResources().getColor(R.color.white, null));
            } else {
                view.setBackgroundColor(this.getResources().getColor(R.color.black));
            }
        }
        StatusBarUtil.setLightMode(this, true);
        initMagicIndicator();
        // Must be matched by the unregister in onDestroy. Until then, onLoginStateChange receives
        // BoolHolder events on the main thread.
        EventBus.getDefault().register(this);

        NBSTraceEngine.exitMethod();
    }

    @OnClick({R.id.seek_img, R.id.back_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.seek_img:
                SeekActivity.launch(this, 100, "");
                break;
        }
    }

    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the tabs across the strip's width instead of letting them scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new MyPagerTitleView(context);
                simplePagerTitleView.setText(tabTitles.get(index));
                simplePagerTitleView.setTextSize(14);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.mSignificant_text));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.mSignificant_red));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // Tapping the current tab does nothing. Tapping another tab moves the
                        // pager, whose onPageSelected then writes the same index again.
                        if (currentPosition != index) {
                            currentPosition = index;
                            mViewPager.setCurrentItem(currentPosition);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                // MODE_EXACTLY gives the underline the fixed 32dp width set here instead of a
                // width taken from the title.
                indicator.setLineWidth(DensityUtil.dp2px(32.0F));
                indicator.setLineHeight(DensityUtil.dp2px(2.0F));
                indicator.setColors(getResources().getColor(R.color.mSignificant_red));
                return indicator;
            }
        });

        mMagicIndicator.setNavigator(commonNavigator);

        // Forwards the pager's scroll and selection callbacks to the indicator, so the underline
        // and title colours follow swipes.
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                currentPosition = position;
                NBSActionInstrumentation.onPageSelectedExit();
            }
        });

        fragmentManager = getSupportFragmentManager();
        mViewPager.setAdapter(new HotSalePagerAdapter(fragmentManager));
        // A limit equal to the tab count (3) keeps every page alive alongside the current one. All
        // fragments therefore stay in the manager for onLoginStateChange to walk.
        mViewPager.setOffscreenPageLimit(tabTitles.size());
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching an activity that is
        // being destroyed.
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    // 登录状态变化
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStateChange(BoolHolder object) {
        // Casts each fragment without a check, so every fragment in the manager must be a
        // HotSaleListFragment. The list index i is treated as the page index when compared with
        // the current item.
        List<Fragment> fragments = fragmentManager.getFragments();
        for (int i = 0; i < fragments.size(); i++) {
            HotSaleListFragment fragment = (HotSaleListFragment) fragments.get(i);
            // true resets every page but reloads only the visible one. false only rebinds rows,
            // which lets showShareGain hide the share gain once hasSavedCredentials reports none.
            if (object.value) {
                fragment.reset();
                if (i == mViewPager.getCurrentItem()) {
                    fragment.lazyLoad();
                }
            } else {
                fragment.adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * These overrides report the class name to the instrumentation hooks and otherwise defer to
     * BaseActivity.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.onPostCreateEvent(this.getClass().getName());

        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(this.getClass().getName());

        super.onPostResume();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());

        super.onRestart();

        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());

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

    /**
     * FragmentPagerAdapter calls getItem only for positions whose fragment is not already in the
     * manager. newInstance then gets the tab index, 0 to 2.
     */
    class HotSalePagerAdapter extends FragmentPagerAdapter {

        public HotSalePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return HotSaleListFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            return tabTitles.size();
        }
    }

    /**
     * Keeps the caller's list as given, without copying it; a null list shows zero rows. Row taps
     * go to the optional listener with the row's position and item.
     */
    public static class HotSaleListAdapter extends RecyclerView.Adapter {
        private List<CommodityInfo2.Result.Item> items;
        private SeekAdapter.ItemOperateListener itemOperateListener;
        private DisplayImageOptions imageOptions = MainApplication.getImageOptions(R.mipmap.img_holder_square);

        public HotSaleListAdapter(List<CommodityInfo2.Result.Item> items) {
            this.items = items;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createItem(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            bindItem((ViewHolder) viewHolder, position);
        }

        /**
         * Every row inflates the same commodity layout, so viewType is not used.
         */
        @NonNull
        public ViewHolder createItem(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_commodity, parent, false));
        }

        public void bindItem(@NonNull final ViewHolder holder, final int position) {
            holder.bind(position, items.get(position));
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        public void setOnItemOperateListener(SeekAdapter.ItemOperateListener itemOperateListener) {
            this.itemOperateListener = itemOperateListener;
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
             * Position and item from the most recent bind, which onClick reports. A recycled
             * holder reports its newest row.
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

                // Removes highlight markup from the item itself, so the list entry stays stripped
                // for later binds. For example, "<span class=H>Tea</span> set" becomes "Tea set".
                // Only that exact opening tag and the closing tag are matched.
                if (item.commodityName.contains("span class=")) {
                    item.commodityName = item.commodityName.replaceAll("<span class=H>|</span>", "");
                }

                tvName.setText(ShopBadgeSpans.createPriceSpan(item.commodityName, item.itemSource, item.isTMall(), 1));
                tvCouponPrice.setText(String.format(MainApplication.instance.getString(R.string.Rmb), PriceUtils.formatPrice(String.valueOf(item.couponPrice))));
                // A group price, when present, replaces the after-coupon price from
                // getUseCouponPrice as the main price.
                if (PriceUtils.isEmptyPrice(item.assembleGroupPrice)) {
                    tvPrice.setText(ShopBadgeSpans.createSizeSpan(10, "¥" + PriceUtils.formatPriceFixed(String.valueOf(item.getUseCouponPrice()))));
                } else {
                    tvPrice.setText(ShopBadgeSpans.createSizeSpan(10, "¥" + PriceUtils.formatPriceFixed(String.valueOf(item.assembleGroupPrice))));
                }
                // setFlags replaces all paint flags with strike-through plus anti-alias.
                tvOriginalPrice.getPaint().setFlags(Paint. STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
                tvOriginalPrice.setText(String.format(MainApplication.instance.getString(R.string.Rmb), PriceUtils.formatPriceFixed(String.valueOf(item.originalPrice))));

                // INVISIBLE rather than GONE keeps the coupon box and original price taking up
                // their space, so rows with and without a coupon keep the same layout.
                if (PriceUtils.isEmptyPrice(item.couponPrice)) {
                    llCoupon.setVisibility(View.INVISIBLE);
                    tvOriginalPrice.setVisibility(View.INVISIBLE);
                } else {
                    llCoupon.setVisibility(View.VISIBLE);
                    tvOriginalPrice.setVisibility(View.VISIBLE);
                }
                shopTv.setText(item.shopName);
                statisticsTv.setVisibility(View.VISIBLE);
                // Shown on every row. The sale volume goes through roundSaleVolume with 2, then
                // formatSaleVolume, before filling the statistics string.
                statisticsTv.setText(String.format(MainApplication.instance.getResources().getString(R.string.statistics), PriceUtils.formatSaleVolume(String.valueOf(PriceUtils.roundSaleVolume(item.saleVolume, 2)))));

                ImageLoader.getInstance().displayImage(item.commodityImg, ivImg, imageOptions);
                FadeInBitmapDisplayer.animate(ivImg, 700);
                // Items with itemSource 1 show the share gain only while isShareGainEnabled is on.
                // Items from any other source always go through showShareGain.
                if (item.itemSource == 1) {
                    if (MainApplication.instance.isShareGainEnabled()) {
                        showShareGain(item);
                    } else {
                        tvShareGain.setVisibility(View.GONE);
                    }
                } else {
                    showShareGain(item);
                }

            }

            private void showShareGain(CommodityInfo2.Result.Item item) {
                // Hidden when there is no commission or no saved credentials. Otherwise the
                // fixed-format commission fills the share_gain string.
                if (PriceUtils.isEmptyPrice(item.getCommission()) || !AppPreferences.hasSavedCredentials()) {
                    tvShareGain.setVisibility(View.GONE);
                } else {
                    tvShareGain.setVisibility(View.VISIBLE);
                    tvShareGain.setText(String.format(MainApplication.instance.getString(R.string.share_gain), PriceUtils.formatPriceFixed(String.valueOf(item.getCommission()))));
                }
            }

            @OnClick(R.id.root)
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                view.getId();
                // A tap is ignored unless a listener was set through setOnItemOperateListener.
                if (itemOperateListener != null) {
                    itemOperateListener.onItemOperate(position, item);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        }
    }

    /**
     * Keeps the title at size 14 in both states and switches only the typeface: bold when
     * selected, regular otherwise.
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
}
