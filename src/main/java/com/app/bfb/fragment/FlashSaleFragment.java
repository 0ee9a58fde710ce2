/*
 * Shows one tab of paged flash-sale goods for the time slot at a given index of the host
 * FlashSaleActivity's timeline, loading ten items per request into a RecyclerView. lazyLoad and
 * pull-to-refresh reset to page 1, while load-more advances the page. requestPage asks ApiFacade
 * for that page, and its callback either replaces or extends the shared data bean before notifying
 * the adapter. The adapter and its row holder read that same data field, so data, refreshMode and
 * currentPage together decide what is on screen. A tapped row fetches product details and opens a
 * detail screen, and each refresh result's timeline is pushed back to the activity.
 */
package com.app.bfb.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.activity.CommodityDetail;
import com.app.bfb.activity.FlashSaleActivity;
import com.app.bfb.activity.JDCommodityDetail;
import com.app.bfb.activity.PTCommodityDetail;
import com.app.bfb.entites.FlashSaleInfo;
import com.app.bfb.entites.PtGoodsInfo;
import com.app.bfb.fragment.newFragment.LazyFragment;
import com.app.bfb.view.CustomRoundProgressBar;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;

import unnamed.ApiFacade;
import unnamed.AppPreferences;
import unnamed.DensityUtil;
import unnamed.IndexedCallback;
import unnamed.PriceUtils;
import unnamed.ResponseCallback;
import unnamed.ToastUtil;

public class FlashSaleFragment extends LazyFragment {
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.top_btn)
    ImageView mTopBtn;

    private Unbinder unbinder;

    // 2: refresh, 1: load more
    private int refreshMode = 2;
    /**
     * Page number of the last request. Load-more increments it before asking and rolls it back on
     * failure; refresh resets it to 1.
     */
    private int currentPage = 1;

    /**
     * Accumulated response data. It is replaced on refresh, appended to on load-more, and null
     * until the first success, which the adapter treats as an empty list.
     */
    private FlashSaleInfo.DataBean data;

    public FlashSaleAdapter adapter;
    private boolean viewCreated;
    /**
     * Index into the host activity's timeline, read from the arguments. It selects the time and
     * today values sent with every page request.
     */
    private int position;


    /**
     * Only this factory sets the "position" argument that onCreate reads. A fragment created any
     * other way has null arguments, and onCreate throws.
     */
    public static FlashSaleFragment newInstance(int position) {
        FlashSaleFragment fragment = new FlashSaleFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        position = getArguments().getInt("position");
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_flash_sale, viewGroup, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Binding must precede initViews, which dereferences mRefreshLayout, mRecyclerView and
        // mTopBtn. viewCreated is set only afterwards, so lazyLoad cannot run against unbound
        // views.
        unbinder = ButterKnife.bind(this, view);
        initViews();
        viewCreated = true;
        lazyLoad();
    }

    @Override public void lazyLoad() {
        // Both flags must hold. The view must be bound because the response handler uses
        // mRefreshLayout and adapter, and visibleToUser keeps hidden tabs from fetching.
        if (viewCreated && visibleToUser) {
            loadingDialog.show();
            refreshMode = 2;
            currentPage = 1;
            requestPage(currentPage);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the bound view fields. Request callbacks that arrive later see
        // mRefreshLayout as null and return early.
        if (unbinder != null)
            unbinder.unbind();
    }

    @OnClick(R.id.top_btn)
    public void onViewClicked() {
        scrollToTop();
    }

    private void initViews() {
        /**
         * 刷新功能
         */
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshMode = 2;
                currentPage = 1;
                requestPage(currentPage);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshMode = 1;
                // The page is advanced before the request so the callback's rollback can restore
                // it. For example, a failed request for page 3 returns currentPage to 2, and the
                // next load-more asks for page 3 again.
                currentPage++;
                requestPage(currentPage);
            }
        });

        /**
         * 商品列表
         */
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Despite the variable name, this is the first partly visible row, not the first
                // fully visible one.
                int fullyVisibleItemPosition = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                View itemView = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findViewByPosition(fullyVisibleItemPosition);
                // No view can be found while the list is empty, so the button is hidden.
                if (null == itemView) {
                    mTopBtn.setVisibility(View.INVISIBLE);
                    return;
                }
                int height = itemView.getHeight();
                // Estimates the scrolled distance as row height times first visible position,
                // minus the row's top offset, assuming all rows share one height. For example,
                // height 200, position 5 and top -50 give 1050, so the back-to-top button appears
                // once that reaches the list's own height.
                if ((height * fullyVisibleItemPosition) - itemView.getTop() >= mRecyclerView.getHeight()) {
                    mTopBtn.setVisibility(View.VISIBLE);
                } else {
                    mTopBtn.setVisibility(View.INVISIBLE);
                }
            }
        });
        adapter = new FlashSaleAdapter();
        adapter.setOnItemClickListener(new IndexedCallback<FlashSaleInfo.DataBean.ItemBean>() {
            @Override
            public void onResult(int index, FlashSaleInfo.DataBean.ItemBean item) {
                // Every row tap asks for detail type 1 with the item's num_iid, so only the first
                // branch of openDetail's switch is reached from here.
                openDetail(String.valueOf(1), item.num_iid);
            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * 直接滑动recyclerView到顶部
     */
    public void scrollToTop() {
        // Stopping any fling first keeps it from carrying the list away again after the jump to
        // position 0.
        mRecyclerView.stopScroll();
        ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
        mTopBtn.setVisibility(View.INVISIBLE);
    }

    private void requestPage(int page) {
        Map<String, String> param = new TreeMap<>();
        // The host must be a FlashSaleActivity, or the cast fails. The limit of 10 below is the
        // same page size that updateNoMoreData compares against.
        param.put("time", ((FlashSaleActivity) activity).getTimeLine(position).time);
        param.put("today", ((FlashSaleActivity) activity).getTimeLine(position).today);
        param.put("page", String.valueOf(page));
        param.put("limit", String.valueOf(10));
        ApiFacade.getInstance().fetchFlashSale(param, new ResponseCallback<FlashSaleInfo>() {
            @Override
            public void onSuccess(FlashSaleInfo info) {
                // The dialog is dismissed before the null check, so it closes even when the view
                // has been unbound in the meantime.
                loadingDialog.dismiss();
                if (mRefreshLayout == null)
                    return;
                mRefreshLayout.finishRefresh(0);
                mRefreshLayout.finishLoadMore(0);

                if (info.code == 200) {
                    // A refresh, or a load-more with no earlier data, replaces data. Otherwise the
                    // new items are appended to the existing list.
                    if (refreshMode == 2 || data == null)
                        data = info.data;
                    else data.item.addAll(info.data.item);

                    updateNoMoreData(info.data.item.size());
                    adapter.notifyDataSetChanged();

                    if (refreshMode == 2)
                        showTimeLine(info.data.timeLine);
                } else {
                    ToastUtil.showToast(info.msg);
                    if (refreshMode == 1) {
                        // A rejected load-more undoes the page advance, so the same page is
                        // requested next time.
                        currentPage--;
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable throwable) {
                loadingDialog.dismiss();
                if (mRefreshLayout == null)
                    return;
                mRefreshLayout.finishRefresh(0);
                mRefreshLayout.finishLoadMore(0);
                ToastUtil.showToast(MainApplication.instance.getString(R.string.connected_error));
                if (refreshMode == 1) {
                    currentPage--;
                }
            }
        });
    }

    private void updateNoMoreData(int dataSize) {
        // Compares only the newest batch. For example, 7 items against the limit of 10 turns off
        // further load-more, while exactly 10 leaves it on even if the next page turns out empty.
        if (dataSize < 10) {
            mRefreshLayout.setNoMoreData(true);
        } else {
            mRefreshLayout.setNoMoreData(false);
        }
    }

    /**
     * 时间表建立
     */
    private void showTimeLine(List<FlashSaleInfo.DataBean.TimeLineBean> timeLines) {
        ((FlashSaleActivity) activity).updateTimeLines(timeLines);
    }

    /**
     * 商品详情接口
     *
     * @param type    商品种类
     * @param goodsID 商品ID
     */
    private void openDetail(String type, String goodsID) {
        loadingDialog.show();
        // Parsed once so the callback can switch on it. A non-numeric type throws
        // NumberFormatException before the request is sent.
        int typeValue = Integer.parseInt(type);
        Map<String, String> param = new TreeMap<>();
        param.put("type", type);
        param.put("item_id", goodsID);

        ApiFacade.getInstance().fetchPtGoodsInfo(param, new ResponseCallback<PtGoodsInfo>() {
            @Override
            public void onSuccess(PtGoodsInfo info) {
                loadingDialog.dismiss();
                if (info.meta.code == 200) {
                    // Values other than 1, 2 and 3 fall through with no screen opened.
                    switch (typeValue) {
                        case 1:
                            CommodityDetail.startDetail(activity, info.results, false);
                            break;
                        case 2:
                            JDCommodityDetail.startFromPtGoods(activity, info, false);
                            break;
                        case 3:
                            PTCommodityDetail.launch(activity, info.results.commodityID, info.results.commodityImg, info, false);
                            break;
                    }
                } else {
                    ToastUtil.showToast(info.meta.msg);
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
     * Repeats the page-1 load, still subject to lazyLoad's view and visibility checks.
     */
    public void reload() {
        lazyLoad();
    }


    public class FlashSaleAdapter extends RecyclerView.Adapter<FlashSaleAdapter.ViewHolder> {

        private IndexedCallback<FlashSaleInfo.DataBean.ItemBean> listener;

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout
                    .layout_item_commodity_flash_sale, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
            // data is never null here, because getItemCount reports 0 until the first response
            // arrives.
            viewHolder.bindItem(i, data.item.get(i));
        }

        @Override
        public int getItemCount() {
            return data == null ? 0 : data.item.size();
        }

        public void setOnItemClickListener(IndexedCallback<FlashSaleInfo.DataBean.ItemBean> listener) {
            this.listener = listener;
        }

        @NBSInstrumented
        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            @BindView(R.id.iv_img)
            ImageView ivImg;
            @BindView(R.id.tv_sale)
            TextView tvSale;
            @BindView(R.id.progressBar)
            CustomRoundProgressBar progressBar;
            @BindView(R.id.tv_name)
            TextView tvName;
            @BindView(R.id.tv_coupon_price)
            TextView tvCouponPrice;
            @BindView(R.id.tv_original_price)
            TextView tvOriginalPrice;
            @BindView(R.id.tv_share_gain)
            TextView tvShareGain;
            @BindView(R.id.ll_coupon)
            LinearLayout llCoupon;
            @BindView(R.id.tv_price)
            TextView tvPrice;
            @BindView(R.id.tv_status)
            TextView tvStatus;

            /**
             * Adapter position and item from the last bindItem call, kept for the click handler.
             */
            private int position;
            private FlashSaleInfo.DataBean.ItemBean item;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                itemView.setOnClickListener(this);
            }

            public void bindItem(int position, FlashSaleInfo.DataBean.ItemBean item) {
                this.position = position;
                this.item = item;

                ImageLoader.getInstance().displayImage(item.pic_url, ivImg, MainApplication.getImageOptions(R.mipmap.img_holder_square, DensityUtil.dp2px(5.0F)));

                // Stripping rewrites item.title in place, so later binds of the same item skip the
                // replace. Only the exact <span class=H> and </span> tags are removed.
                if (item.title.contains("span class=")) {
                    item.title = item.title.replaceAll("<span class=H>|</span>", "");
                }

                tvName.setText(item.title);
                tvCouponPrice.setText(String.format(MainApplication.instance.getString(R.string.Rmb), PriceUtils.formatCouponPrice(String.valueOf(item.quan_price))));
                tvPrice.setText(String.format(MainApplication.instance.getString(R.string.Rmb), PriceUtils.formatPrice(String.valueOf(item.quanhou_price))));
                // The flag set replaces the paint's existing flags with strike-through plus
                // anti-aliasing.
                tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                tvOriginalPrice.setText(String.format(MainApplication.instance.getString(R.string.Rmb), PriceUtils.formatPrice(String.valueOf(item.zk_final_price))));
                // With a zero coupon price, the coupon badge and crossed-out price are hidden as
                // INVISIBLE, so they keep their space and the row layout does not shift.
                if (PriceUtils.isZero(item.quan_price)) {
                    llCoupon.setVisibility(View.INVISIBLE);
                    tvOriginalPrice.setVisibility(View.INVISIBLE);
                } else {
                    llCoupon.setVisibility(View.VISIBLE);
                    tvOriginalPrice.setVisibility(View.VISIBLE);
                }

                // The share-gain line is removed entirely (GONE) when the rebate amount is zero or
                // no credentials are saved.
                if (PriceUtils.isZero(item.fanli_je) || !AppPreferences.hasSavedCredentials()) {
                    tvShareGain.setVisibility(View.GONE);
                } else {
                    tvShareGain.setVisibility(View.VISIBLE);
                    tvShareGain.setText(String.format(MainApplication.instance.getString(R.string.share_gain), PriceUtils.formatPrice(String.valueOf(item.fanli_je))));
                }

                updateStatus(progressBar, tvSale, tvStatus, item);
            }

            private void updateStatus(CustomRoundProgressBar progressBar, TextView tvSale, TextView tvStatus, FlashSaleInfo.DataBean.ItemBean item) {
                // data.shop_status applies to the whole page. When it equals 2, every row shows
                // the not-started badge with progress hidden. Otherwise progress runs from
                // sold_num up to total_amount, both truncated to int.
                if (data.shop_status != 2) {
                    progressBar.setVisibility(View.VISIBLE);
                    tvSale.setVisibility(View.VISIBLE);
                    progressBar.setMaxProgress((int) item.total_amount);
                    progressBar.setProgress((int) item.sold_num);

                    // For example, total 50 and sold 50 gives the grey sold-out badge, while sold
                    // 20 shows 20 in the sale label with the red badge. The status texts set here
                    // are the ones onClick compares against.
                    if (item.sold_num >= item.total_amount) {
                        tvSale.setText("已售罄");
                        tvStatus.setText("已抢光");
                        tvStatus.setBackgroundResource(R.drawable.shape_solid_grey_corners_5);
                    } else {
                        tvSale.setText(String.format(Locale.getDefault(), "已抢%d件", item.sold_num));
                        tvStatus.setText("马上抢 >");
                        tvStatus.setBackgroundResource(R.drawable.shape_solid_red_corners_5);
                    }
                } else {
                    progressBar.setVisibility(View.INVISIBLE);
                    tvSale.setVisibility(View.INVISIBLE);
                    tvStatus.setText("未开始");
                    tvStatus.setBackgroundResource(R.drawable.shape_solid_green_corners_5);
                }
            }

            @Override
            public void onClick(View v) {
                // The enter and exit calls from the NBS instrumentation library bracket the
                // handler and stay paired on every path.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Click behaviour follows the status text set by updateStatus. Not-started rows
                // show a toast, sold-out rows do nothing, and the rest report position and item to
                // the listener if one is set.
                if (TextUtils.equals(tvStatus.getText(), "未开始")) {
                    ToastUtil.showToast("活动未开始，敬请期待");
                } else if (!TextUtils.equals(tvStatus.getText(), "已抢光") && listener != null) {
                    listener.onResult(position, item);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        }
    }
}
