/*
 * Shows one paged list of goods requested from ApiFacade.fetchGoods with plate "jiu", with the
 * item_source chosen from the "position" argument. After onViewCreated binds views and builds the
 * list, lazyLoad fetches page 1 only once the page is visible, its views exist and no page has
 * loaded yet. Pull-to-refresh reloads page 1 and replaces the list. Load-more requests the next
 * page, appends it, and steps the page counter back if the request fails. Tapping an item opens a
 * detail screen chosen by its source; source 3 first fetches extra goods info.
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
import com.app.bfb.activity.JDCommodityDetail;
import com.app.bfb.activity.NineActivity;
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

import unnamed.ApiFacade;
import unnamed.DensityUtil;
import unnamed.ResponseCallback;
import unnamed.ToastUtil;

public class NineFragment extends LazyFragment {
  private Unbinder unbinder;
  @BindView(R.id.refreshLayout) SmartRefreshLayout mRefreshLayout;
  @BindView(R.id.recyclerView) RecyclerView mRecyclerView;
  @BindView(R.id.top_btn) ImageView mTopBtn;
  /**
   * Built over items in setupRecyclerView; every change to items here is followed by
   * notifyDataSetChanged on it.
   */
  public NineActivity.NineAdapter adapter;

  /**
   * Cleared on a page-1 reload and extended by each successful page; its emptiness decides whether
   * the empty view is shown.
   */
  public List<CommodityInfo2.Result.Item> items = new ArrayList<>();

  /**
   * The "position" argument from newInstance, or 0 without arguments; mapItemSource turns it into
   * the item_source request value.
   */
  private int itemSourceType;

  /**
   * Set once views are bound; lazyLoad needs it so a visibility change before onViewCreated does
   * not touch unbound views.
   */
  private boolean viewCreated;
  /**
   * Set only after a response with code 200, so a failed first load lets lazyLoad try again;
   * resetList clears it.
   */
  private boolean dataLoaded;

  /**
   * Pre-incremented before a load-more request and decremented if that request fails. For example,
   * page 3 becomes 4 for the call and drops back to 3 on failure.
   */
  private int currentPage; //当前页码
  /**
   * 加载数据方式
   * 1:加载更多
   * 2:加载刷新
   */
  private int loadMode;
  /**
   * Shown in place of the RecyclerView as the refresh layout's content when items is empty.
   */
  View emptyView;

  /**
   * The index is carried in the arguments Bundle and read back in onCreate.
   */
  public static NineFragment newInstance(int i) {
    NineFragment fragment = new NineFragment();
    Bundle args = new Bundle();
    args.putInt("position", i);
    fragment.setArguments(args);
    return fragment;
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle arguments = getArguments();
    if (arguments != null) {
      itemSourceType = arguments.getInt("position");
    }
  }

  @Nullable @Override public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_flash_sale, container, false);
  }

  @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    unbinder = ButterKnife.bind(this, view);
    setupRecyclerView();
    // Inflated with mRefreshLayout as parent only for layout params and not attached;
    // updateEmptyState swaps it in later.
    emptyView = LayoutInflater.from(view.getContext()).inflate(R.layout.layout_no_commodity, mRefreshLayout, false);
    // Set before lazyLoad so that a page already visible passes the gate and loads right away.
    viewCreated = true;
    lazyLoad();
  }

  @Override public void lazyLoad() {
    // Returns unless all three conditions hold, so repeated visibility changes do not refetch once
    // a page has loaded.
    if (!visibleToUser || !viewCreated || dataLoaded) return;
    // The dialog is dismissed in both outcomes of loadPage's callback.
    loadingDialog.show();
    loadMode = 2;
    currentPage = 1;
    loadPage(currentPage);
  }

  /**
   * 重置列表到初始状态为后续重新加载做准备
   */
  public void resetList() {
    // Clears the list without fetching; the next lazyLoad reloads because dataLoaded becomes
    // false.
    items.clear();
    adapter.notifyDataSetChanged();
    dataLoaded = false;
    // Puts the list back as content in case updateEmptyState had swapped in emptyView, and
    // re-enables load-more.
    mRefreshLayout.setRefreshContent(mRecyclerView);
    mRefreshLayout.setNoMoreData(false);
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // The null check covers a fragment destroyed before onViewCreated ran.
    if (unbinder != null) {
      unbinder.unbind();
    }
  }

  /**
   * Bound to top_btn, which is visible only after the list has scrolled at least one screen
   * height.
   */
  @OnClick(R.id.top_btn)public void onViewClicked() {
    this.scrollToTop();
  }

  /**
   * 初始化列表
   */
  private void setupRecyclerView() {
    mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
      @Override public void onLoadMore(RefreshLayout refreshLayout) {
        // ++currentPage advances the counter before the request; the callbacks undo this on
        // failure.
        loadMode = 1;
        loadPage(++currentPage);
      }

      @Override public void onRefresh(RefreshLayout refreshLayout) {
        // A refresh always restarts from page 1, and loadMode 2 makes the callback replace the
        // list.
        loadMode = 2;
        currentPage = 1;
        loadPage(currentPage);
      }
    });
    mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Estimates the scrolled distance as firstPosition * height - top, assuming all rows are
        // the same height. With rows 200 px high, first position 5 and top -50, that gives 1050;
        // in a 1000 px RecyclerView the button shows.
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        View view = layoutManager.findViewByPosition(firstPosition);
        // No view is laid out at that position, for example while the list is empty, so visibility
        // is left unchanged.
        if (view == null) return;
        int top = view.getTop();
        int height = view.getHeight();
        if ((firstPosition * height - top) >= mRecyclerView.getHeight()) {
          mTopBtn.setVisibility(View.VISIBLE);
        } else {
          mTopBtn.setVisibility(View.INVISIBLE);
        }
      }
    });
    //列表间距
    mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
      @Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Adds 1 dp above every row except the first.
        int position = parent.getChildLayoutPosition(view);
        if (position > 0) {
          outRect.top = DensityUtil.dpToPx(1.0F);
        }
      }
    });
    adapter = new NineActivity.NineAdapter(items);
    adapter.setOnItemOperateListener(new SeekAdapter.ItemOperateListener<CommodityInfo2.Result.Item>() {
      // Each tap goes to openCommodityDetail, which chooses the screen.
      @Override public void onItemOperate(int position, CommodityInfo2.Result.Item item) {
        openCommodityDetail(item);
      }
    });
    mRecyclerView.setAdapter(adapter);
  }

  public void scrollToTop() {
    // Stops any fling first so it does not carry the list away again after the jump to row 0.
    mRecyclerView.stopScroll();
    ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
    mTopBtn.setVisibility(View.INVISIBLE);
  }

  public void loadPage(int page) {
    // A TreeMap keeps the parameters sorted by key; each page asks for 10 items.
    Map<String, String> params = new TreeMap<>();
    params.put("page_no", String.valueOf(page));
    params.put("page_size", String.valueOf(10));
    params.put("plate", "jiu");
    params.put("item_source", mapItemSource(itemSourceType));
    ApiFacade.getInstance().fetchGoods(params, new ResponseCallback<CommodityInfo2>() {
      @Override public void onSuccess(CommodityInfo2 response) {
        // Dismissed before the null check so the dialog closes even after the views are unbound.
        loadingDialog.dismiss();  //关闭加载动画
        // mRefreshLayout is null once the binding has been released, so a late response does
        // nothing more.
        if (mRefreshLayout == null) return;
        // Both indicators end at once with no delay, whichever of refresh or load-more started the
        // request.
        mRefreshLayout.finishRefresh(0);
        mRefreshLayout.finishLoadMore(0);
        if (response.meta.code == 200) {
          dataLoaded = true; //标记数据为加载状态
          // A successful response sets if_see on the application-wide instance; error and failure
          // paths set it to false.
          MainApplication.instance.setIfSee(response.results.if_see == 1);
          // On a page-1 load the list scrolls to the top and is emptied before the new page is
          // added, so old rows do not stay above the new ones.
          if (loadMode == 2) {
            scrollToTop();
            items.clear();
            adapter.notifyDataSetChanged();
          }
          items.addAll(response.results.shop_info);
          adapter.notifyDataSetChanged();
          // has_next false turns off load-more until a refresh or resetList turns it back on.
          mRefreshLayout.setNoMoreData(!response.meta.has_next); // 检查是否有更多数据
          // Runs after the items are added, so an empty first page shows emptyView.
          updateEmptyState();
        } else {
          MainApplication.instance.setIfSee(false);
          ToastUtil.showToast(response.meta.msg);
          // Only a load-more changed currentPage, so only that mode rolls it back; a failed
          // refresh leaves the page at 1.
          if (loadMode == 1)currentPage--;
        }
      }

      @Override public void onFailure(Call call, Throwable t) {
        loadingDialog.dismiss();
        // Same order as onSuccess: close the dialog, then stop if the views are gone.
        if (mRefreshLayout == null) return;
        mRefreshLayout.finishRefresh(0);
        mRefreshLayout.finishLoadMore(0);
        MainApplication.instance.setIfSee(false);
        ToastUtil.showToast(MainApplication.instance.getString(R.string.connected_error));
        if (loadMode == 1)currentPage--;
      }
    });
  }

  /**
   * 更新空状态视图
   */
  private void updateEmptyState() {
    // Switches the refresh layout's content between the list and emptyView.
    if (items.isEmpty()) {  //空数据展示空视图
      mRefreshLayout.setRefreshContent(emptyView);
    } else {
      mRefreshLayout.setRefreshContent(mRecyclerView);
    }
  }

  // --------------------------- 详情 ------------------------------- //

  private void openCommodityDetail(CommodityInfo2.Result.Item item) {
    // Source 2 opens JDCommodityDetail directly, source 3 first needs a network request, and every
    // other value falls through to CommodityDetail.
    switch (item.itemSource) {
      case 2://京东
        JDCommodityDetail.start2(activity, item, false);
        break;
      case 3:
        loadPtGoodsDetail(item);
        break;
      default:
        CommodityDetail.startDetail(activity, item, false);
        break;
    }
  }

  /**
   * Sends type "3" with the item id and passes the whole response to PTCommodityDetail; on an
   * error code or a failure, only a toast is shown.
   */
  public void loadPtGoodsDetail(CommodityInfo2.Result.Item item) {
    loadingDialog.show();
    Map<String, String> params = new TreeMap<>();
    params.put("type", String.valueOf(3));
    params.put("item_id", item.commodityID);
    ApiFacade.getInstance().fetchPtGoodsInfo(params, new ResponseCallback<PtGoodsInfo>() {
      @Override public void onSuccess(PtGoodsInfo response) {
        loadingDialog.dismiss();
        if (response.meta.code == 200) {
          PTCommodityDetail.launch(activity, item.commodityID, item.commodityImg, response, false);
        } else {
          ToastUtil.showToast(response.meta.msg);
        }
      }

      @Override public void onFailure(Call call, Throwable t) {
        loadingDialog.dismiss();
        ToastUtil.showToast(MainApplication.instance.getString(R.string.connected_error));
      }
    });
  }

  private String mapItemSource(int itemSourceType) {
    // Position 1 maps to "3", position 2 to "2", and any other value, including 0, keeps "1".
    String itemSrc = "1";
    switch (itemSourceType) {
      case 1:
        itemSrc = "3";
        break;
      case 2:
        itemSrc = "2";
        break;
    }
    return itemSrc;
  }

}
