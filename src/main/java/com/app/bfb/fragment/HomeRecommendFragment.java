/*
 * Shows one tab of recommended goods as a two-column grid. It fetches ten items per page from the
 * goods API and appends further pages when the user pulls up. The tab index from the arguments
 * picks the item_source sent with each request and the analytics tab label. The view is inflated
 * once and reused. lazyLoad fetches only when the inherited visibility flag and viewReady are set
 * and dataLoaded is not, and reset clears dataLoaded so a later lazyLoad fetches again. Tapping an
 * item opens a detail screen chosen by that item's own source; source 3 first fetches extra data.
 */
package com.app.bfb.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.activity.CommodityDetail;
import com.app.bfb.activity.JDCommodityDetail;
import com.app.bfb.activity.PTCommodityDetail;
import com.app.bfb.adapter.HomeRVAdapter;
import com.app.bfb.entites.CommodityInfo2;
import com.app.bfb.entites.PtGoodsInfo;
import com.app.bfb.fragment.newFragment.LazyFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;

import unnamed.AnalyticsTracker;
import unnamed.ApiFacade;
import unnamed.DensityUtil;
import unnamed.IndexedCallback;
import unnamed.ResponseCallback;
import unnamed.ToastUtil;

public class HomeRecommendFragment extends LazyFragment
{

    /**
     * Set after a page comes back with code 200; while it is true, lazyLoad does nothing.
     */
    private boolean dataLoaded;
    /**
     * Set once the layout is inflated and bound, so lazyLoad cannot reach views before they exist.
     */
    private boolean viewReady;
    private View rootView;
    /**
     * Last page requested. Load-more increments it before the request, and a failed or non-200
     * response decrements it again, so the next load-more asks for the same page.
     */
    private int pageNo;
    /**
     * Tab index from the arguments; it picks both the item_source of each request and the
     * analytics tab label.
     */
    private int position;
    Unbinder unbinder;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;

    /**
     * Items shown in the grid; every change to this list is followed by an adapter notify call.
     */
    private List<CommodityInfo2.Result.Item> items = new ArrayList<>();

    public HomeRVAdapter adapter;

    public static HomeRecommendFragment newInstance(int position) {

        HomeRecommendFragment fragment = new HomeRecommendFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            position = getArguments().getInt("position");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // When the fragment's view is recreated, the kept view is first detached from its old
        // parent, because Android refuses to add a view that already has one. Binding, setup and
        // the first load run only on the first inflation.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_home_recommend, container, false);
            unbinder = ButterKnife.bind(this, rootView);
            // Must be set before lazyLoad, or its guard would block the first fetch.
            viewReady = true;
            setupRecyclerView();
            lazyLoad();
        }
        return rootView;
    }

    /**
     * Returns the tab to its unloaded state. The list empties, dataLoaded is cleared so the next
     * lazyLoad fetches page 1, the grid is put back as the refresh content and load-more is
     * re-enabled. The view must already have been created, because the adapter and the bound views
     * are used.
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
        unbinder.unbind();
        super.onDestroy();
    }

    private void setupRecyclerView() {
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page number is incremented before the request; the callbacks in loadPage
                // undo the increment on failure.
                loadPage(++pageNo);
            }
        });

        mRecyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // In the two-column grid, odd positions sit in the right column and even ones in
                // the left. Giving 3dp on the inner side and 5dp on the outer side leaves a 6dp
                // gap between columns and 5dp at both edges; for example, position 3 gets left 3dp
                // and right 5dp.
                if (parent.getChildLayoutPosition(view) % 2 != 0){
                    outRect.left = DensityUtil.dp2px(3);
                    outRect.right = DensityUtil.dp2px(5);
                } else{
                    outRect.left = DensityUtil.dp2px(5);
                    outRect.right = DensityUtil.dp2px(3);
                }
                outRect.top = DensityUtil.dp2px(5);
            }
        });

        adapter = new HomeRVAdapter(MainApplication.placeholderOptions(R.mipmap.img_holder_square), progressHud, items);
        adapter.setOnItemClickListener(new IndexedCallback<CommodityInfo2.Result.Item>() {
            @Override
            public void onResult(int position, CommodityInfo2.Result.Item item) {
                openItem(item);
                HashMap<String, String> hashMap = new HashMap<>();
                // The listener's position parameter shadows the field, so the tab index is read
                // through the outer instance. Index is reported 1-based, so the first item sends
                // "1".
                hashMap.put("Tab", tabOf(HomeRecommendFragment.this.position));
                hashMap.put("Index", String.valueOf(position + 1));
                AnalyticsTracker.trackEventMap("GoodsList-Home", hashMap);
            }
            // Tab 1 gets its own label; every other index, including 2, falls to the default
            // label.
            private String tabOf(int tabPosition) {
                switch (tabPosition) {
                    case 1:
                        return "JD";
                    default:
                        return "TaoBao";
                }
            }
        });
        mRecyclerView.setAdapter(adapter);

        // Turning off change animations avoids the cross-fade RecyclerView plays for items
        // reported as changed.
        RecyclerView.ItemAnimator itemAnimator = mRecyclerView.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
    }

    @Override
    public void lazyLoad() {
        // Returns early unless the inherited visibility flag is set, the view is ready and nothing
        // has loaded yet.
        if (!visibleToUser || !viewReady || dataLoaded) {
            return;
        }

        pageNo = 1;
        loadPage(1);
    }

    /**
     * Requests one page of ten recommended goods for this tab's source. The page argument only
     * goes into the request; the callback decides between replacing and appending by the pageNo
     * field, so callers must set pageNo first.
     */
    private void loadPage(final int page) {
        Map<String, String> params = new TreeMap<>();
        params.put("page_no", String.valueOf(page));
        params.put("page_size", "10");
        params.put("plate", "recommend");
        params.put("item_source", String.valueOf(itemSourceOf(position)));
        ApiFacade.getInstance().fetchGoods(params, new ResponseCallback<CommodityInfo2>() {
            @Override
            public void onSuccess(CommodityInfo2 response) {
                // On code 200 the app-wide flag follows if_see. For page 1 the list is emptied and
                // the whole adapter is refreshed before the new items go in; later pages are only
                // appended.
                if (response.meta.code == 200) {
                    MainApplication.instance.setIfSee(response.results.if_see == 1);

                    dataLoaded = true;

                    if (pageNo > 1) {
                        items.addAll(response.results.shop_info);
                    } else {
                        items.clear();
                        adapter.notifyDataSetChanged();
                        items.addAll(response.results.shop_info);
                    }
                    // The new items occupy the tail of the list, so the inserted range starts at
                    // the list size before they were added.
                    adapter.notifyItemRangeInserted(items.size() - response.results.shop_info.size(), response.results.shop_info.size());

                    // has_next false turns off further load-more. The null check covers a callback
                    // that arrives after the bound views were cleared.
                    if (mRefreshLayout != null)
                        mRefreshLayout.setNoMoreData(!response.meta.has_next);
                } else {
                    // A rejected page rolls pageNo back so that the next load-more retries it; for
                    // example, a rejected page 3 leaves pageNo at 2.
                    pageNo--;
                    MainApplication.instance.setIfSee(false);
                    ToastUtil.showToast(response.meta.msg);
                }
                // The load-more footer is closed without delay on every outcome, so another
                // load-more can start.
                progressHud.dismiss();
                if (mRefreshLayout != null)
                    mRefreshLayout.finishLoadMore(0);
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                progressHud.dismiss();
                pageNo--;
                MainApplication.instance.setIfSee(false);
                ToastUtil.showToast(MainApplication.instance.getString(R.string.connected_error));
                if (mRefreshLayout != null)
                    mRefreshLayout.finishLoadMore(0);
            }
        });
    }

    /**
     * Source 3 needs extra data fetched before its detail screen opens. Sources 2 and 1 open
     * directly, and any other source value does nothing.
     */
    private void openItem(CommodityInfo2.Result.Item item) {
        switch (item.itemSource) {
            case 3:
                fetchPtGoods(item.commodityID, item.commodityImg);
                break;
            case 2:
                JDCommodityDetail.start2(context, item, false);
                break;
            case 1:
                CommodityDetail.startDetail(this.activity, item, false);
                break;
        }
    }

    /**
     * Shows the progress indicator, requests the item's details with type 3, and opens
     * PTCommodityDetail with the response on code 200. A null or empty image is passed on as an
     * empty string. The indicator is dismissed on every outcome.
     */
    public void fetchPtGoods(final String itemId, final String commodityImage) {
        progressHud.show();
        Map<String, String> params = new TreeMap<>();
        params.put("type", String.valueOf(3));
        params.put("item_id", itemId);
        ApiFacade.getInstance().fetchPtGoodsInfo(params, new ResponseCallback<PtGoodsInfo>() {
            @Override
            public void onSuccess(PtGoodsInfo response) {
                progressHud.dismiss();
                if (response.meta.code == 200) {
                    PTCommodityDetail.launch(context, itemId, TextUtils.isEmpty(commodityImage) ? "" : commodityImage, response, false);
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
     * The grid's GridLayoutManager extends LinearLayoutManager, so the cast holds. With load set
     * to true, page 1 is fetched again, and that replaces the list.
     */
    public void scrollToTop(boolean load) {
        mRecyclerView.stopScroll();
        ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
        if (load) {
            pageNo = 1;
            loadPage(1);
        }
    }

    /**
     * Maps the tab index to the item_source request value: tab 1 loads source 2, tab 2 loads
     * source 3, and 0 or any other index loads source 1.
     */
    private int itemSourceOf(int position) {
        switch (position) {
            case 1:
                return 2;
            case 2:
                return 3;
            case 0:
            default:
                return 1;
        }
    }
}
