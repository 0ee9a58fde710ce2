/*
 * Shows one tab of hot-selling goods as a vertical list with pull-to-refresh, load-more, an
 * empty-state view and a back-to-top button. Each request fetches ten items for the source picked
 * by the tab index. refreshMode records whether a response replaces the list (refresh) or is
 * appended (load more), and pageNo is rolled back only for a failed load-more. The first fetch
 * runs through lazyLoad once the views are bound and the inherited visibility flag is set, and
 * reset makes the next lazyLoad fetch again.
 */
package com.app.bfb.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.activity.CommodityDetail;
import com.app.bfb.activity.HotSaleListActivity;
import com.app.bfb.activity.JDCommodityDetail;
import com.app.bfb.activity.PTCommodityDetail;
import com.app.bfb.adapter.SeekAdapter;
import com.app.bfb.entites.CommodityInfo2;
import com.app.bfb.entites.PtGoodsInfo;
import com.app.bfb.fragment.newFragment.LazyFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;

import unnamed.DensityUtil;
import unnamed.ToastUtil;
import unnamed.ApiFacade;
import unnamed.ResponseCallback;

public class HotSaleListFragment extends LazyFragment {

    /**
     * Set on a code-200 response; it stops lazyLoad from fetching again until reset clears it.
     */
    private boolean dataLoaded;
    /**
     * Set at the end of onViewCreated, after binding and setup, so lazyLoad cannot run against
     * unbound views.
     */
    private boolean viewCreated;
    private int pageNo;
    private int position;
    private int refreshMode; // 1 load more, 2 refresh
    private Unbinder unbinder;

    public List<CommodityInfo2.Result.Item> items = new ArrayList<>();

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.top_btn)
    ImageView mTopBtn;

    public HotSaleListActivity.HotSaleListAdapter adapter;

    /**
     * Shown in place of the list when a successful response leaves no items. It is inflated with
     * the refresh layout's parameters but not attached to it.
     */
    View emptyView;

    public static HotSaleListFragment newInstance(int position) {
        HotSaleListFragment fragment = new HotSaleListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            position = arguments.getInt("position");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_flash_sale, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before setupRecyclerView uses them.
        unbinder = ButterKnife.bind(this, view);
        setupRecyclerView();

        // 创建一个空白的View
        emptyView = LayoutInflater.from(view.getContext())
                .inflate(R.layout.layout_no_commodity, mRefreshLayout, false);

        viewCreated = true;

        lazyLoad();
    }

    @Override
    public void lazyLoad() {
        if (!visibleToUser || !viewCreated || dataLoaded) {
            return;
        }

        // The first load counts as a refresh, so its response replaces any items. Page 1 is
        // requested while the progress indicator shows.
        progressHud.show();
        refreshMode = 2;
        pageNo = 1;
        loadPage(pageNo);
    }

    /**
     * Clears the items and dataLoaded so the next lazyLoad fetches page 1 again. It also puts the
     * list back in place of the empty view and re-enables load-more. The view must already have
     * been created.
     */
    public void reset() {
        items.clear();
        adapter.notifyDataSetChanged();
        dataLoaded = false;
        mRefreshLayout.setRefreshContent(mRecyclerView);
        mRefreshLayout.setNoMoreData(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // unbinder is null when onViewCreated never ran, because binding happens there.
        if (unbinder != null)
            unbinder.unbind();
    }

    @OnClick(R.id.top_btn)
    public void onViewClicked() {
        scrollToTop();
    }

    private void setupRecyclerView() {
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more increments pageNo before the request and marks the response for
                // appending. Refresh resets to page 1 and marks the response for replacing.
                refreshMode = 1;
                loadPage(++pageNo);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshMode = 2;
                loadPage(pageNo = 1);
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Estimates the scrolled distance as first visible position times that row's
                // height minus its top, assuming equal row heights, and shows the button once the
                // distance reaches one list height. For example, position 5 with 200px rows and a
                // top of -50px gives 1000 + 50 = 1050, so the button shows if the list is at most
                // 1050px tall.
                LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                int firstPosition = layoutManager.findFirstVisibleItemPosition();
                View view = layoutManager.findViewByPosition(firstPosition);
                if (view != null){
                    if (firstPosition * view.getHeight() - view.getTop() >= mRecyclerView.getHeight()) {
                        mTopBtn.setVisibility(View.VISIBLE);
                    } else {
                        mTopBtn.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every row except the first gets a 1dp top gap, which acts as a divider.
                if (parent.getChildLayoutPosition(view) > 0)
                    outRect.top = DensityUtil.dp2px(1);
            }
        });

        adapter = new HotSaleListActivity.HotSaleListAdapter(items);
        adapter.setOnItemOperateListener(new SeekAdapter.ItemOperateListener<CommodityInfo2.Result.Item>() {
            @Override
            public void onItemOperate(int position, CommodityInfo2.Result.Item item) {
                openItem(item);
            }
        });
        mRecyclerView.setAdapter(adapter);
    }


    /**
     * Jumps straight to the first row instead of scrolling smoothly, and hides the top button
     * because the list is now at its start.
     */
    public void scrollToTop() {
        mRecyclerView.stopScroll();
        ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
        mTopBtn.setVisibility(View.INVISIBLE);
    }

    /**
     * Requests one page of ten hot goods for this tab's source. Whether the response replaces or
     * extends the list depends on refreshMode, so callers set it first.
     */
    public void loadPage(final int page) {
        Map<String, String> params = new TreeMap<>();
        params.put("page_no", String.valueOf(page));
        params.put("page_size", String.valueOf(10));
        params.put("plate", "hot");
        params.put("item_source", itemSourceOf(position));
        ApiFacade.getInstance().fetchGoods(params, new ResponseCallback<CommodityInfo2>() {
            @Override
            public void onSuccess(CommodityInfo2 response) {
                progressHud.dismiss();
                // Once the bound views have been cleared, the callback stops here, after
                // dismissing the indicator.
                if (mRefreshLayout == null) {
                    return;
                }
                // Both the refresh header and the load-more footer are closed without delay,
                // whichever of them started the request.
                mRefreshLayout.finishRefresh(0);
                mRefreshLayout.finishLoadMore(0);

                if (response.meta.code == 200) {
                    dataLoaded = true;

                    MainApplication.instance.setIfSee(response.results.if_see == 1);

                    // A refresh jumps to the top and empties the list before the new page goes in.
                    if (refreshMode == 2) {
                        scrollToTop();
                        items.clear();
                        adapter.notifyDataSetChanged();
                    }
                    items.addAll(response.results.shop_info);
                    adapter.notifyDataSetChanged();
                    // has_next false turns off load-more, and after that the empty view replaces
                    // the list if no items remain.
                    mRefreshLayout.setNoMoreData(!response.meta.has_next);
                    updateEmptyState();
                } else {
                    MainApplication.instance.setIfSee(false);
                    ToastUtil.showToast(response.meta.msg);
                    // Only a load-more rolls pageNo back; for example, a rejected page 4 leaves
                    // pageNo at 3, while a refresh stays on page 1.
                    if (refreshMode == 1) {
                        pageNo--;
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                progressHud.dismiss();
                if (mRefreshLayout == null) {
                    return;
                }
                mRefreshLayout.finishRefresh(0);
                mRefreshLayout.finishLoadMore(0);
                MainApplication.instance.setIfSee(false);
                ToastUtil.showToast(MainApplication.instance.getString(R.string.connected_error));
                if (refreshMode == 1) {
                    pageNo--;
                }
            }
        });
    }

    private void updateEmptyState() {
        if (items.isEmpty()) {
            mRefreshLayout.setRefreshContent(emptyView);
        } else {
            mRefreshLayout.setRefreshContent(mRecyclerView);
        }
    }

    /**
     * Source 3 fetches extra data before opening, source 2 opens JDCommodityDetail, and source 1
     * or any other value opens CommodityDetail.
     */
    private void openItem(CommodityInfo2.Result.Item item) {
        switch (item.itemSource) {
            case 3:
                fetchPtGoods(item);
                break;
            case 2:
                JDCommodityDetail.start2(this.activity, item, false);
                break;
            case 1:
            default:
                CommodityDetail.startDetail(this.activity, item, false);
        }
    }

    /**
     * Shows the progress indicator, fetches the item's details with type 3 and, on code 200, opens
     * PTCommodityDetail with the item's ID, image and the response. The indicator is dismissed on
     * every outcome.
     */
    public void fetchPtGoods(final CommodityInfo2.Result.Item item) {
        progressHud.show();
        Map<String, String> params = new TreeMap<>();
        params.put("type", String.valueOf(3));
        params.put("item_id", item.commodityID);
        ApiFacade.getInstance().fetchPtGoodsInfo(params, new ResponseCallback<PtGoodsInfo>() {
            @Override
            public void onSuccess(PtGoodsInfo response) {
                progressHud.dismiss();
                if (response.meta.code == 200) {
                    PTCommodityDetail.launch(activity, item.commodityID, item.commodityImg, response, false);
                } else {
                    ToastUtil.showToast(response.meta.msg);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                progressHud.dismiss();
                ToastUtil.showToast(MainApplication.instance.getString(R.string.connected_error));
            }
        });
    }

    /**
     * Maps the tab index to the item_source string: tab 1 asks for source 3, tab 2 for source 2,
     * and 0 or any other index for source 1.
     */
    private String itemSourceOf(int position) {
        switch (position) {
            case 0:
            default:
                return "1";
            case 1:
                return "3";
            case 2:
                return "2";
        }
    }
}
