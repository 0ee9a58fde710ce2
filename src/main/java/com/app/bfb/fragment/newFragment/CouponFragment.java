/*
 * Shows one category's goods in a pull-to-refresh list that loads page by page from the server,
 * and fetches the first page only once the fragment is both visible and has a view. lazyLoad,
 * onCreateView and the refresh listener all go through loadData. Its callback appends results to
 * the shared items list that the adapter draws from and keeps pageNo in step with what was loaded.
 * The parent ClassifyInnerFragment supplies the mall id and category id that select the plate and
 * cid sent with each request. Tapping an item opens a detail screen chosen by the item's source
 * and logs an analytics event for the tab.
 */
package com.app.bfb.fragment.newFragment;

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

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.activity.CommodityDetail;
import com.app.bfb.activity.JDCommodityDetail;
import com.app.bfb.activity.PTCommodityDetail;
import com.app.bfb.adapter.CouponAdapter;
import com.app.bfb.entites.CommodityInfo2;
import com.app.bfb.entites.MallClassifyInfo;
import com.app.bfb.entites.PtGoodsInfo;
import com.app.bfb.fragment.ClassifyInnerFragment;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;

import unnamed.AnalyticsTracker;
import unnamed.ApiFacade;
import unnamed.DensityUtil;
import unnamed.ResponseCallback;
import unnamed.ToastUtil;

public class CouponFragment extends LazyFragment {

    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    ImageView topButton;

    public CouponAdapter couponAdapter;
    /**
     * viewCreated holds lazyLoad back until the views exist. dataLoaded is set only after a
     * successful response, so a failed first load is tried again the next time the tab becomes
     * visible.
     */
    public boolean viewCreated, dataLoaded;
    private int position;
    /**
     * Last page requested, counted from 1; 0 means no page has been requested since the last
     * refresh.
     */
    private int pageNo = 0;
    private View rootView;
    private MallClassifyInfo classifyInfo;
    private View emptyView;
    public List<CommodityInfo2.Result.Item> items = new ArrayList<>();
    /**
     * Read from the "mesh" argument and passed to the adapter. newInstance does not put that key,
     * so Bundle.getBoolean gives false for fragments built through it.
     */
    private Boolean isMesh;


    @Override
    public void lazyLoad() {
        // This is called both from onCreateView and on becoming visible, so whichever of the two
        // happens last starts the first load.
        if (visibleToUser && !dataLoaded && viewCreated) {
            loadingDialog.show();
            loadData(2);
        }
    }

    public static CouponFragment newInstance(int position, MallClassifyInfo mallClassifyInfo) {
        CouponFragment fragment = new CouponFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putSerializable("mallClassify", mallClassifyInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        position = getArguments().getInt("position");
        classifyInfo = (MallClassifyInfo) getArguments().getSerializable("mallClassify");
        isMesh = getArguments().getBoolean("mesh");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is reused for the life of the fragment, so initViews and the first
        // lazyLoad run only on the first inflation.
        if (rootView != null) {
            //缓存的rootView需要判断是否已经被加过parent，
            // 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.refresh_recycler_layout, container, false);
            viewCreated = true;
            initViews(rootView);
            lazyLoad();
        }
        return rootView;
    }

    private void initViews(View rootView) {
        recyclerView = rootView.findViewById(R.id.recyclerView);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        topButton = rootView.findViewById(R.id.top_btn);
        // Inflated against rootView for its layout params but not attached; updateEmptyView swaps
        // it in as the refresh content when the list is empty.
        emptyView = LayoutInflater.from(context).inflate(R.layout.layout_no_commodity, (ViewGroup) rootView, false);
        couponAdapter = new CouponAdapter(items, context, MainApplication.getImageOptions(R.mipmap.img_holder_square), isMesh);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds a 1dp gap above every item except the first.
                if (parent.getChildLayoutPosition(view) > 0) {
                    outRect.set(0, DensityUtil.dpToPx(1.0F), 0, 0);
                }
            }
        });
        couponAdapter.setOnItemOperateListener(new CouponAdapter.OnItemOperateListener<CommodityInfo2.Result.Item>() {
            @Override
            public void onItemOperate(int pos, CommodityInfo2.Result.Item item) {
                openDetail(item);
                HashMap<String, String> hashMap = new HashMap<>();
                // Tab is the title at this fragment's position in the classify results, and Index
                // is 1-based: tapping pos 0 logs "1".
                hashMap.put("Tab", classifyInfo.results.get(position).title);
                hashMap.put("Index", String.valueOf(pos + 1));
                // Only mall ids 100, 400 and 500 log an event; any other tab type opens the detail
                // without tracking.
                switch (getTabType()) {
                    case 100:
                        AnalyticsTracker.trackEventMap("GoodList-TaoQuan", hashMap);
                        break;
                    case 400:
                        AnalyticsTracker.trackEventMap("GoodList-JIngQuan", hashMap);
                        break;
                    case 500:
                        AnalyticsTracker.trackEventMap("GoodList-PIngQuan", hashMap);
                        break;
                }
            }
        });
        recyclerView.setAdapter(couponAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisibleItemPosition = manager.findFirstVisibleItemPosition();
                // Shows the back-to-top button once the first visible row is at index 5 or later;
                // scrolling back to index 4 hides it again.
                if (firstVisibleItemPosition >= 5)
                    topButton.setVisibility(View.VISIBLE);
                else topButton.setVisibility(View.INVISIBLE);
            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData(2);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadData(1);
            }
        });
        topButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                scrollToTop(false);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }


    public void scrollToTop(boolean needRefresh) {
        recyclerView.stopScroll();
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Jumps straight to the top rather than smooth-scrolling. stopScroll first cancels any
        // fling that would otherwise move the list away again.
        manager.scrollToPositionWithOffset(0, 0);
        topButton.setVisibility(View.INVISIBLE);
        if (needRefresh)
            refreshLayout.autoRefresh();
    }


    public int getTabType() {
        // Requires this fragment to be a child of ClassifyInnerFragment; otherwise the cast
        // throws.
        return ((ClassifyInnerFragment) getParentFragment()).getMallId();
    }

    public String getTabTitle(int position) {
        return ((ClassifyInnerFragment) getParentFragment()).getCatId(position);
    }

    // type 2 reloads from the first page, type 1 loads the next page
    public void loadData(final int type) {
        Map<String, String> params = new TreeMap<>();
        if (type == 2)
            pageNo = 0;
        // Pre-increment: a refresh sends page 1, and each load-more sends the page after the last
        // one requested, so after pages 1 and 2 it sends 3.
        params.put("page_no", String.valueOf(++pageNo));
        params.put("page_size", String.valueOf(10));
        params.put("plate", getPlateName(getTabType()));
        params.put("cid", getTabTitle(position));
        ApiFacade.getInstance().fetchGoods(params, new ResponseCallback<CommodityInfo2>() {

            @Override
            public void onSuccess(CommodityInfo2 data) {

                loadingDialog.dismiss();
                if (data.meta.code == 200) {
                    MainApplication.instance.setIfSee(data.results.if_see == 1);
                    dataLoaded = true;
                    // A refresh replaces the list: it scrolls to the top and clears the items
                    // before the new page is appended, so the insert below starts at position 0.
                    if (type == 2) {
                        scrollToTop(false);
                        items.clear();
                        couponAdapter.notifyDataSetChanged();
                    }
                    items.addAll(data.results.shop_info);
                    // The insert position assumes 10 items per earlier page: loading page 3
                    // notifies from index 20.
                    couponAdapter.notifyItemRangeInserted((pageNo - 1) * 10, data.results.shop_info.size());
                    // When has_next is false, load-more stays disabled until a later response or
                    // resetList clears the flag.
                    refreshLayout.setNoMoreData(!data.meta.has_next);
                    updateEmptyView();
                } else {
                    MainApplication.instance.setIfSee(false);
                    ToastUtil.showToast(data.meta.msg);
                    if (type == 1)
                        pageNo--;
                }
                // Both indicators are finished with no delay, whichever action started the
                // request, so neither stays spinning.
                refreshLayout.finishRefresh(0);
                refreshLayout.finishLoadMore(0);
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                loadingDialog.dismiss();
                MainApplication.instance.setIfSee(false);
                ToastUtil.showToast(MainApplication.instance.getString(R.string.connected_error));
                if (type == 1)
                    pageNo--;
                refreshLayout.finishRefresh(0);
                refreshLayout.finishLoadMore(0);
            }
        });
    }

    /**
     * Clears the list and dataLoaded so the next lazyLoad fetches again, puts the list back as the
     * refresh content in case the empty view was showing, and re-enables load-more. pageNo is
     * reset by the next loadData(2).
     */
    public void resetList() {
        items.clear();
        couponAdapter.notifyDataSetChanged();
        dataLoaded = false;
        refreshLayout.setRefreshContent(recyclerView);
        refreshLayout.setNoMoreData(false);
    }

    private void openDetail(CommodityInfo2.Result.Item item) {
        // Sources 2 and 3 open their own detail screens, and source 3 first needs a server fetch.
        // Any other value opens the default detail.
        switch (item.itemSource) {
            case 2: //京东
                JDCommodityDetail.start2(context, item, false);
                break;
            case 3://拼多多
                openPtDetail(item);
                break;
            default:
                CommodityDetail.startDetail(mActivity, item, false);
                break;
        }
    }


    /**
     * Fetches the item's details with type 3 behind the loading dialog and opens the detail screen
     * with that response only when the code is 200. Any other code, or a network failure, shows a
     * toast instead.
     */
    public void openPtDetail(CommodityInfo2.Result.Item item) {
        loadingDialog.show();
        Map<String, String> params = new TreeMap<>();
        params.put("type", String.valueOf(3));
        params.put("item_id", item.commodityID);
        ApiFacade.getInstance().fetchPtGoodsInfo(params, new ResponseCallback<PtGoodsInfo>() {
            @Override
            public void onSuccess(PtGoodsInfo data) {
                loadingDialog.dismiss();
                if (data.meta.code == 200)
                    PTCommodityDetail.launch(context, item.commodityID, item.commodityImg, data, false);
                else
                    ToastUtil.showToast(data.meta.msg);
            }

            @Override
            public void onFailure(Call call, Throwable throwable) {
                loadingDialog.dismiss();
                ToastUtil.showToast(MainApplication.instance.getString(R.string.connected_error));
            }
        });
    }

    private void updateEmptyView() {
        if (items.isEmpty())
            refreshLayout.setRefreshContent(emptyView);
        else
            refreshLayout.setRefreshContent(recyclerView);
    }


    /**
     * Maps the mall id to the plate parameter: 200 and 600 share "jiu", unknown ids fall back to
     * "quan" as 100 does, and 400 gives "jd".
     */
    private String getPlateName(int mallId) {
        String name;
        switch (mallId) {
            case 100:
                name = "quan";
                break;
            case 200:
            case 600:
                name = "jiu";
                break;
            case 400:
                name = "jd";
                break;
            case 500:
                name = "pdd";
                break;
            default:
                name = "quan";
                break;
        }
        return name;
    }
}
