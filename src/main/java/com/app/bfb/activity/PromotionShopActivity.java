/*
 * Shows a paged, sortable list of discounted goods for the category id passed to start, with a
 * banner image above the list. onCreate wires the filter bar, the pull-to-refresh and load-more
 * layout, and the list, then requests the first page. Every request goes through loadPage. With
 * forward 2 it refreshes: it resets pageNo, sizes and loads the banner from the first goodinfo
 * entry, and replaces the rows. With forward 1 it appends the next page. The activity owns the
 * items list and the nested adapter reads the same object, so each change to it is followed by
 * notifyDataSetChanged. Tapping a row opens a detail screen chosen by the item's source, and
 * login-state events either reload or redraw the list.
 */
package com.app.bfb.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.app.bfb.entites.PtGoodsInfo;
import com.app.bfb.view.FilterBar2;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

import unnamed.ApiFacade;
import unnamed.AppPreferences;
import unnamed.BoolHolder;
import unnamed.DensityUtil;
import unnamed.PriceUtils;
import unnamed.ResponseCallback;
import unnamed.ShopBadgeSpans;
import unnamed.StatusBarUtil;
import unnamed.ToastUtil;

/**
 * 优惠所有商品
 */
@NBSInstrumented
public class PromotionShopActivity extends BaseActivity {

    @BindView(R.id.iv_img) ImageView mIvImg;
    @BindView(R.id.filterBar) FilterBar2 mFilterBar;
    @BindView(R.id.recyclerView) RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout) SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.top_btn) ImageView mTopBtn;
    @BindView(R.id.no_data) View mNoData;

    /**
     * Placeholder options for each row's image. The banner uses its own placeholder options in
     * loadPage.
     */
    private DisplayImageOptions imageOptions = MainApplication.getImageOptions(R.mipmap.img_holder_square);
    /**
     * One list object shared with the adapter, so loadPage clears it and adds to it in place
     * rather than replacing it.
     */
    private List<CommodityInfo2.Result.Item> items = new ArrayList<>();
    private PromotionShopAdapter adapter;
    /**
     * Number of the last page requested. loadPage pre-increments it, so after a reset to 0 the
     * request asks for page 1.
     */
    private int pageNo;
    /**
     * Sort choice from the filter bar. sortField and sortOrder turn it into order_by and sort_by;
     * for example, 4 gives quan_price with desc.
     */
    private int sortIndex;
    private boolean sortAscending;
    private String cid;
    private String title;
    private String filterKey = "";
    private String filterValue = "";
    private boolean isCidEmpty;

    /**
     * cid is sent as the user_defined request parameter and name becomes the title bar text.
     * readIntent reads both back.
     */
    public static void start(Context context, String cid, String name) {
        Intent intent = new Intent(context, PromotionShopActivity.class);
        intent.putExtra("cid", cid);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing opened here is closed by exitMethod at the end of onCreate.
        NBSTraceEngine.startTracing(getClass().getName());
        StatusBarUtil.setTransparent(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion_shop);
        ButterKnife.bind(this);

        // If a status bar view is found, it is painted white on API 23 and later, where the
        // theme-taking getColor overload exists, and black on earlier versions.
        View decorView = StatusBarUtil.findStatusBarView(getWindow().getDecorView());
        if (decorView != null) {
            if (Build.VERSION.SDK_INT >= 23) {
                decorView.setBackgroundColor(getResources().getColor(R.color.white, null));//修改颜色
            } else {
                decorView.setBackgroundColor(getResources().getColor(R.color.black));//修改颜色
            }

        }
        StatusBarUtil.setLightMode(this, true);
        // readIntent must run before initTitleBar, because it is what sets title.
        readIntent(getIntent());
        initTitleBar(true, title, false, false);

        mFilterBar.setCouponCanSort(true);
        mFilterBar.resetFilters();
        mFilterBar.setOnFilterChangeListener(new FilterBar2.OnFilterChangeListener() {
            @Override
            public void onFilterChanged(int index, boolean isAsc, String couponKey, String couponValue) {
                // Each filter change records the new sort and coupon choice, then reloads from
                // page 1 with the blocking dialog shown.
                sortIndex = index;
                sortAscending = isAsc;
                filterKey = couponKey;
                filterValue = couponValue;
                loadingDialog.show();
                loadPage(2);
            }
        });

        // Pulling down restarts at page 1, and pulling up appends the page after the last one
        // requested.
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout rl) {
                loadPage(2);
            }

            @Override
            public void onLoadMore(RefreshLayout rl) {
                loadPage(1);
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Adds a 1 dp gap above every row except the first, so gaps appear only between rows.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if (parent.getChildLayoutPosition(view) > 0) {
                    outRect.top = DensityUtil.dp2px(1.0F);
                }
            }
        });
        adapter = new PromotionShopAdapter(items);
        // Every row click opens the item's detail screen, whatever tag is passed.
        adapter.setOnItemOperateListener(new SeekAdapter.ItemOperateListener<CommodityInfo2.Result.Item>() {
            @Override
            public void onItemOperate(int tag, CommodityInfo2.Result.Item item) {
                openCommodity(item);
            }
        });
        mRecyclerView.setAdapter(adapter);
        // Shows the back-to-top button once the first visible row is at position 5 or later, and
        // hides it above that. For example, first visible row 4 hides it and row 5 shows it.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastItem = layoutManager.findFirstVisibleItemPosition();
                if (lastItem >= 5) {
                    mTopBtn.setVisibility(View.VISIBLE);
                } else {
                    mTopBtn.setVisibility(View.INVISIBLE);
                }
            }
        });
        // The first load is a refresh. The dialog shown here is dismissed in both of loadPage's
        // callbacks.
        loadingDialog.show();
        loadPage(2);
        // onDestroy unregisters this, so login events stop reaching the finished screen.
        EventBus.getDefault().register(this);
        NBSTraceEngine.exitMethod();
    }

    /**
     * Bound to back_btn and top_btn by the view binding. The enter and exit calls bracket the
     * handler for click instrumentation.
     */
    @OnClick({R.id.back_btn, R.id.top_btn})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.top_btn:
                scrollToTop();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();

    }

    private void readIntent(Intent intent) {
        cid = intent.getStringExtra("cid");
        isCidEmpty = TextUtils.isEmpty(cid);
        title = intent.getStringExtra("name");
    }

    /**
     * Stops any fling first, so it cannot carry the list away from row 0 after the jump. The
     * button is then hidden directly.
     */
    private void scrollToTop() {
        mRecyclerView.stopScroll();
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        layoutManager.scrollToPositionWithOffset(0, 0);
        mTopBtn.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Item source 2 opens JDCommodityDetail, and 3 fetches group-buy data before opening. Any
     * other value opens CommodityDetail.
     */
    private void openCommodity(CommodityInfo2.Result.Item item) {
        switch (item.itemSource) {
            case 2:
                JDCommodityDetail.start2(this, item, false);
                break;
            case 3:
                openPtCommodity(item);
                break;
            default:
                CommodityDetail.startDetail(this, item, false);
                break;
        }
    }

    /**
     * Requests group-buy data with type 3 and the item id. Only a meta code of 200 opens
     * PTCommodityDetail with that response; any other code toasts the server message. The dialog
     * is dismissed in both callbacks.
     */
    public void openPtCommodity(final CommodityInfo2.Result.Item item) {
        loadingDialog.show();
        Map<String, String> params = new TreeMap<>();
        params.put("type", String.valueOf(3));
        params.put("item_id", item.commodityID);
        ApiFacade.getInstance().fetchPtGoodsInfo(params, new ResponseCallback<PtGoodsInfo>() {
            @Override
            public void onSuccess(PtGoodsInfo result) {
                loadingDialog.dismiss();
                if (result.meta.code == 200) {
                    PTCommodityDetail.launch(PromotionShopActivity.this, item.commodityID, item.commodityImg, result, false);
                } else {
                    ToastUtil.showToast(result.meta.msg);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                PromotionShopActivity.this.loadingDialog.dismiss();
                ToastUtil.showToast(MainApplication.instance.getString(R.string.connected_error));
            }
        });
    }


    // forward: 2 刷新，1 加载更多
    private void loadPage(final int forward) {
        Map<String, String> params = new TreeMap<>();
        // A refresh resets the count so the pre-increment asks for page 1. A load-more asks for
        // the next page, for example from 2 to 3. A failed load-more rolls the count back, so the
        // same page is asked for again.
        if (forward == 2) pageNo = 0;
        params.put("page_no", String.valueOf(++pageNo));
        // Ten rows per page. has_next in the reply decides whether load-more stays enabled.
        params.put("page_size", String.valueOf(10));
        params.put("user_defined", cid);
        // Only the sort index goes into the request, as a field and a direction. The coupon filter
        // values from the filter bar are not sent.
        params.put("order_by", sortField(sortIndex));
        params.put("sort_by", sortOrder(sortIndex));

        ApiFacade.getInstance().fetchGoods(params, new ResponseCallback<CommodityInfo2>() {
            @Override
            public void onSuccess(CommodityInfo2 result) {

                // Both finish calls run on every reply, because the request may have come from a
                // pull, a load-more or the filter bar.
                loadingDialog.dismiss();
                mRefreshLayout.finishRefresh(0);
                mRefreshLayout.finishLoadMore(0);
                if (result.meta.code == 200) {
                    // Stores whether if_see equals 1 app-wide. Rows with item source 1 show the
                    // share gain only while it is true.
                    MainApplication.instance.setIfSee(result.results.if_see == 1);
                    if (forward == 2) {
                        if (!result.results.goodinfo.isEmpty()) {
                            CommodityInfo2.Result.BannerBean bannerBean = result.results.goodinfo.get(0);
                            ViewGroup.LayoutParams params = mIvImg.getLayoutParams();
                            // The banner height keeps the image's aspect ratio at full screen
                            // width. For example, a 1080 px screen and a 750x300 image give
                            // 1080*300/750 = 432 px. A zero width skips both the resize and the
                            // image load, which avoids dividing by zero.
                            if (bannerBean.image_width != 0) {
                                params.height = (int) (1.0F * DensityUtil.getScreenWidth(MainApplication.instance) * bannerBean.image_height / bannerBean.image_width);
                                mIvImg.setLayoutParams(params);
                                ImageLoader.getInstance().displayImage(bannerBean.img, mIvImg, MainApplication.getImageOptions(R.mipmap.img_holder_banner));
                            }
                        }
                        // A refresh jumps to the top and empties the rows before the new page is
                        // appended below.
                        scrollToTop();
                        items.clear();
                        adapter.notifyDataSetChanged();
                    }
                    // shop_info supplies the rows; goodinfo is used only for the banner.
                    items.addAll(result.results.shop_info);
                    adapter.notifyDataSetChanged();

                    // Disables load-more once the server reports no next page.
                    mRefreshLayout.setNoMoreData(!result.meta.has_next);
                    // Shows the empty view when no rows remain, for example after a refresh that
                    // returned none.
                    updateEmptyState();
                    return;
                }
                // A refused load-more undoes the page increment. A refused refresh needs no
                // rollback, because the next refresh resets to 0 anyway.
                if (forward == 1) pageNo--;
                MainApplication.instance.setIfSee(false);
                ToastUtil.showToast(result.meta.msg);

            }

            @Override
            public void onFailure(Call call, Throwable t) {
                PromotionShopActivity.this.loadingDialog.dismiss();
                // Same rollback as for a non-200 reply, so a later load-more asks for the same
                // page again.
                if (forward == 1) pageNo--;
                mRefreshLayout.finishRefresh(0);
                mRefreshLayout.finishLoadMore(0);
                MainApplication.instance.setIfSee(false);
                ToastUtil.showToast(MainApplication.instance.getString(R.string.connected_error));
            }
        });
    }

    private void updateEmptyState() {
        if (items.isEmpty()) {
            mRecyclerView.setVisibility(View.GONE);
            mNoData.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            mNoData.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on the main thread. A true value reloads from page 1. A false value only redraws the
     * rows, so showShareGain checks the saved credentials again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStateChange(BoolHolder flag) {
        if (flag.value) {
            loadPage(2);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Indices 1 and 2 sort by sales, 3 and 4 by coupon price, 5 and 6 by price. Index 0 and any
     * unknown value use the default sort key.
     */
    private String sortField(int sortIndex) {
        switch (sortIndex) {
            default:
                return "sort";
            case 3:
            case 4:
                return "quan_price";
            case 5:
            case 6:
                return "price";
            case 1:
            case 2:
                return "sell";
        }
    }

    /**
     * Even indices 0, 2, 4 and 6 sort descending; odd ones and any unknown index sort ascending.
     * So each field pair pairs an ascending index with a descending one.
     */
    private String sortOrder(int sortIndex) {
        switch (sortIndex) {
            case 0:
            case 2:
            case 4:
            case 6:
                return "desc";
            case 1:
            case 3:
            case 5:
            default:
                return "asc";
        }
    }

    /**
     * Holds the activity's own items object, so loadPage's edits show up here once
     * notifyDataSetChanged is called.
     */
    class PromotionShopAdapter extends RecyclerView.Adapter<PromotionShopAdapter.ViewHolder> {
        private List<CommodityInfo2.Result.Item> items;
        /**
         * Raw listener type. It receives the row position as the tag, along with the bound item.
         */
        private SeekAdapter.ItemOperateListener itemListener;

        public PromotionShopAdapter(List<CommodityInfo2.Result.Item> items) {
            this.items = items;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_commodity, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull PromotionShopAdapter.ViewHolder holder, int position) {
            holder.bindItem(position, items.get(position));
        }

        @Override
        public int getItemCount() {
            // Reports zero rows for a null list.
            return items == null ? 0 : items.size();
        }

        public void setOnItemOperateListener(SeekAdapter.ItemOperateListener itemListener) {
            this.itemListener = itemListener;
        }

        @NBSInstrumented
        public class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.iv_img) ImageView ivImg;
            @BindView(R.id.tv_name) TextView tvName;
            @BindView(R.id.tv_coupon_price) TextView tvCouponPrice;
            @BindView(R.id.ll_coupon) View llCoupon;
            @BindView(R.id.tv_price) TextView tvPrice;
            @BindView(R.id.tv_original_price) TextView tvOriginalPrice;
            @BindView(R.id.tv_share_gain) TextView tvShareGain;
            @BindView(R.id.statistics_tv) TextView statisticsTv;
            @BindView(R.id.shop_tv) TextView shopTv;

            /**
             * Position and item from the last bindItem call, read when this row is tapped.
             */
            private int position;
            private CommodityInfo2.Result.Item item;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            /**
             * Fills a recycled row from one item. Each branch sets every visibility it touches, so
             * nothing from the previously bound item is left showing.
             */
            public void bindItem(int position, CommodityInfo2.Result.Item item) {
                this.position = position;
                this.item = item;
                // Strips highlight span tags from the name and writes the result back into the
                // item, so later binds of the same item skip the replace.
                if (item.commodityName.contains("span class=")) {
                    item.commodityName = item.commodityName.replaceAll("<span class=H>|</span>", "");
                }
                tvName.setText(ShopBadgeSpans.createPriceSpan(item.commodityName, item.itemSource, item.isTMall(), 1));
                tvCouponPrice.setText(String.format(MainApplication.instance.getString(R.string.Rmb), PriceUtils.formatCouponPrice(String.valueOf(item.couponPrice))));
                // A zero group price shows the price after the coupon; a nonzero one shows the
                // group price instead.
                if (PriceUtils.isZero(item.assembleGroupPrice)) {
                    tvPrice.setText(ShopBadgeSpans.createSizeSpan(10, "¥" + PriceUtils.formatPrice(String.valueOf(item.getUseCouponPrice()))));
                } else { //拼团
                    tvPrice.setText(ShopBadgeSpans.createSizeSpan(10, "¥" + PriceUtils.formatPrice(String.valueOf(item.assembleGroupPrice))));
                }
                // setFlags replaces all of the paint's flags, so anti-aliasing is set again
                // alongside strike-through.
                tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                tvOriginalPrice.setText(String.format(MainApplication.instance.getString(R.string.Rmb), PriceUtils.formatPrice(String.valueOf(item.originalPrice))));
                // With no coupon, the coupon badge and the struck original price are hidden as
                // INVISIBLE, so they still keep their layout space.
                if (PriceUtils.isZero(item.couponPrice)) {
                    llCoupon.setVisibility(View.INVISIBLE);
                    tvOriginalPrice.setVisibility(View.INVISIBLE);
                } else {
                    llCoupon.setVisibility(View.VISIBLE);
                    tvOriginalPrice.setVisibility(View.VISIBLE);
                }

                shopTv.setText(item.shopName);

                statisticsTv.setVisibility(View.VISIBLE);
                // Sales volume is converted with factor 2 and formatted before it fills the
                // statistics string.
                statisticsTv.setText(String.format(MainApplication.instance.getResources().getString(R.string.statistics), PriceUtils.formatVolume(String.valueOf(PriceUtils.convertVolume(item.saleVolume, 2)))));

                ImageLoader.getInstance().displayImage(item.commodityImg, ivImg, imageOptions);
                // Fades the image in over 700 ms each time the row is bound.
                FadeInBitmapDisplayer.animate(ivImg, 700);

                // A source-1 item shows the share gain only while the app-wide if_see flag is
                // true. Every other source goes straight to showShareGain's own checks.
                if (item.itemSource == 1) {
                    if (MainApplication.instance.isIfSee()) {
                        showShareGain(item);
                    } else {
                        tvShareGain.setVisibility(View.GONE);
                    }
                } else {
                    showShareGain(item);
                }
            }

            private void showShareGain(CommodityInfo2.Result.Item item) {
                // Shown only for a nonzero commission, and only when credentials are saved.
                if (!PriceUtils.isZero(item.getCommission()) && AppPreferences.hasSavedCredentials()) {
                    tvShareGain.setVisibility(View.VISIBLE);
                    tvShareGain.setText(String.format(MainApplication.instance.getString(R.string.share_gain), PriceUtils.formatPrice(String.valueOf(item.getCommission()))));
                } else {
                    tvShareGain.setVisibility(View.GONE);
                }
            }

            /**
             * Reports the tap with the stored position and item. Nothing happens if no listener is
             * set.
             */
            @OnClick(R.id.root)
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                switch (view.getId()) {
                    case R.id.root:
                        if (itemListener != null) {
                            itemListener.onItemOperate(position, item);
                        }
                        break;
                }
                NBSActionInstrumentation.onClickEventExit();

            }
        }
    }

    /**
     * This and the lifecycle overrides below only report events to instrumentation hooks around
     * the base calls.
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
}
