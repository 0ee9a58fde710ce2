/*
 * Lists the user's browse history as a two-column grid of goods, with pull-to-refresh and paged
 * loading. loadData requests the "tracks" plate ten items at a time and appends them to a list the
 * adapter shares by reference. It keeps a page counter that is rolled back when a request fails. A
 * tap on a cell goes from the ViewHolder through the adapter's IndexedCallback back to the
 * activity, which opens a detail screen chosen by the item's source; source 3 needs an extra
 * request first. A floating button appears once the list is scrolled down and jumps back to the
 * top.
 */
package com.app.bfb.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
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
import com.app.bfb.base.BaseActivity;
import com.app.bfb.entites.CommodityInfo2;
import com.app.bfb.entites.PtGoodsInfo;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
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
import unnamed.IndexedCallback;
import unnamed.PriceUtils;
import unnamed.ResponseCallback;
import unnamed.ShopBadgeSpans;
import unnamed.ToastUtil;

@NBSInstrumented
public class BrowseHistory extends BaseActivity {

	@BindView(R.id.recyclerView)
	RecyclerView recyclerView;
	@BindView(R.id.refreshLayout)
	SmartRefreshLayout refreshLayout;
	@BindView(R.id.top_btn)
	ImageView topBtn;
	@BindView(R.id.no_data)
	ConstraintLayout noData;

	private BrowseHistoryAdapter adapter;
	/**
	 * The adapter receives this same list instance, so every change made here must be followed by
	 * a notify call.
	 */
	private List<CommodityInfo2.Result.Item> items = new ArrayList<>();
	private DisplayImageOptions imageOptions;
	/**
	 * Number of the last page requested; it is 0 before the first load.
	 */
	private int page;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(this.getClass().getName());

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_browse_history);
		ButterKnife.bind(this);

		initTitleBar(true,
				getString(R.string.browse),
				false,
				false);

		imageOptions = MainApplication.createImageOptions(R.mipmap.img_holder_square);

		setupRefresh();
		setupRecyclerView();

		// The dialog is shown only for this first load; loadData's callbacks dismiss it every
		// time, which does nothing later.
		loadingDialog.show();
		loadData(2);

		NBSTraceEngine.exitMethod();
	}

	@OnClick(R.id.top_btn)
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.top_btn:
				scrollToTop();
				break;
		}
	}

	private void setupRefresh() {
		refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
			@Override
			public void onRefresh(RefreshLayout refreshlayout) {
				loadData(2);
			}

			@Override
			public void onLoadMore(RefreshLayout refreshlayout) {
				loadData(1);
			}
		});
	}

	private void setupRecyclerView() {
		recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
		recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
				// In a two-span grid, even positions sit in the left column. Left cells get 5dp
				// outside and 2.5dp inside, right cells the reverse, so the outer edges are 5dp
				// and the gap between columns is 2.5 + 2.5 = 5dp.
				if (parent.getChildLayoutPosition(view) % 2 == 0) {
					outRect.left = DensityUtil.dpToPx(5f);
					outRect.right = DensityUtil.dpToPx(2.5f);
				} else {
					outRect.right = DensityUtil.dpToPx(5f);
					outRect.left = DensityUtil.dpToPx(2.5f);
				}
				outRect.top = DensityUtil.dpToPx(5f);
			}
		});
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				// GridLayoutManager extends LinearLayoutManager, so this cast holds for the grid
				// set above.
				LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
				int firstPos = layoutManager.findFirstVisibleItemPosition();
				// With two columns, position 4 begins the third row, so the button shows once the
				// first two rows have scrolled past.
				if (firstPos >= 4) {
					topBtn.setVisibility(View.VISIBLE);
				} else {
					topBtn.setVisibility(View.INVISIBLE);
				}
			}
		});
		adapter = new BrowseHistoryAdapter(items);
		adapter.setOnItemClickListener(new IndexedCallback<CommodityInfo2.Result.Item>() {
			@Override
			public void onResult(int index, CommodityInfo2.Result.Item result) {
				// Sources other than 1, 2 and 3 are ignored.
				switch (result.itemSource) {
					case 1:
						openLocalCommodity(result);
						break;
					case 2:
						JDCommodityDetail.start2(BrowseHistory.this, result, false);
						break;
					case 3:
						openPtCommodity(result);
						break;
				}
			}
		});
		recyclerView.setAdapter(adapter);
	}

	private void scrollToTop() {
		// Stopping first keeps an ongoing fling from moving the list again after the jump.
		recyclerView.stopScroll();
		((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
		topBtn.setVisibility(View.INVISIBLE);
	}

	// mode 2 reloads from the first page, mode 1 loads the next page
	private void loadData(final int mode) {
		Map<String, String> params = new TreeMap<>();
		// Saved so the counter can be restored when the request fails or returns a non-200 code.
		final int prevPage = page;
		if (mode == 2) page = 0;
		params.put("plate", "tracks");
		// Example: from page 3, a refresh resets page to 0 and sends page_no 1; a load-more after
		// that sends page_no 2.
		params.put("page_no", String.valueOf(++page));
		params.put("page_size", String.valueOf(10));
		ApiFacade.getInstance().fetchGoods(params, new ResponseCallback<CommodityInfo2>() {
			@Override
			public void onSuccess(CommodityInfo2 info) {
				loadingDialog.dismiss();
				// Both finish calls run in either mode; the one not in progress has nothing to
				// stop.
				refreshLayout.finishRefresh(0);
				refreshLayout.finishLoadMore(0);
				if (info.meta.code == 200) {
					MainApplication.instance.setIfSee(info.results.if_see == 1);
					// Old items are dropped only after the new first page arrives, so a failed
					// refresh keeps the previous list.
					if (mode == 2) {
						scrollToTop();
						items.clear();
						adapter.notifyDataSetChanged();
					}
					items.addAll(info.results.shop_info);
					// The insert range starts at (page - 1) * 10: page 2 starts at position 10. On
					// refresh page is 1, so after the clear it starts at 0.
					adapter.notifyItemRangeInserted((page - 1) * 10, info.results.shop_info.size());
					// A false has_next turns off further load-more.
					refreshLayout.setNoMoreData(!info.meta.has_next);
					updateEmptyView();
				} else {
					page = prevPage;
					MainApplication.instance.setIfSee(false);
					ToastUtil.showToast(info.meta.msg);
				}
			}

			@Override
			public void onFailure(Call call, Throwable t) {
				loadingDialog.dismiss();
				refreshLayout.finishRefresh(0);
				refreshLayout.finishLoadMore(0);
				page = prevPage;
				MainApplication.instance.setIfSee(false);
				ToastUtil.showToast(MainApplication.instance.getString(R.string.connected_error));
			}
		});
	}

	private void openLocalCommodity(CommodityInfo2.Result.Item result) {
		CommodityDetail.startDetail(this, result, false);
	}

	/**
	 * Requests details with type 3 and the item's commodityID, then opens the detail screen with
	 * the reply; the dialog covers the wait.
	 */
	public void openPtCommodity(final CommodityInfo2.Result.Item item) {
		loadingDialog.show();
		Map<String, String> params = new TreeMap<>();
		params.put("type", String.valueOf(3));
		params.put("item_id", item.commodityID);
		ApiFacade.getInstance().fetchPtGoodsInfo(params, new ResponseCallback<PtGoodsInfo>() {
			@Override
			public void onSuccess(PtGoodsInfo info) {
				loadingDialog.dismiss();
				if (info.meta.code == 200) {
					PTCommodityDetail.launch(BrowseHistory.this, item.commodityID, item.commodityImg, info, false);
				} else {
					ToastUtil.showToast(info.meta.msg);
				}
			}

			@Override
			public void onFailure(Call call, Throwable t) {
				loadingDialog.dismiss();
				ToastUtil.showToast(MainApplication.instance.getString(R.string.connected_error));
			}
		});
	}

	/**
	 * With an empty list the whole refresh layout is hidden behind the no-data view.
	 */
	private void updateEmptyView() {
		if (items.isEmpty()) {
			refreshLayout.setVisibility(View.GONE);
			noData.setVisibility(View.VISIBLE);
		} else {
			refreshLayout.setVisibility(View.VISIBLE);
			noData.setVisibility(View.GONE);
		}
	}

	/**
	 * This and the following lifecycle overrides report each event to the performance agent around
	 * the superclass call.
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
	 * Holds a reference to the activity's items list rather than a copy, so the activity's clear
	 * and addAll change what it shows.
	 */
	class BrowseHistoryAdapter extends RecyclerView.Adapter<BrowseHistoryAdapter.ViewHolder>{

		private IndexedCallback<CommodityInfo2.Result.Item> itemClickListener;
		private List<CommodityInfo2.Result.Item> items;

		public BrowseHistoryAdapter(List<CommodityInfo2.Result.Item> items) {
			this.items = items;
		}

		@NonNull
		@Override
		public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
			return new ViewHolder(LayoutInflater.from(viewGroup.getContext())
					.inflate(R.layout.layout_item_commodity_grid_browse_history, viewGroup, false));
		}

		@Override
		public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
			// Both the index and the item go to the holder so they can be reported back on click.
			viewHolder.bind(i, items.get(i));
		}

		@Override
		public int getItemCount() {
			return items.size();
		}

		public void setOnItemClickListener(IndexedCallback<CommodityInfo2.Result.Item> itemClickListener) {
			this.itemClickListener = itemClickListener;
		}

		class ViewHolder extends RecyclerView.ViewHolder {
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
			@BindView(R.id.statistics_tv)
			TextView statisticsTv;

			/**
			 * Captured at bind time and reported by onViewClicked; a recycled holder reports
			 * whatever it was last bound to.
			 */
			private int position;
			private CommodityInfo2.Result.Item item;

			public ViewHolder(@NonNull View itemView) {
				super(itemView);
				ButterKnife.bind(this, itemView);
			}

			public void bind(int i, CommodityInfo2.Result.Item item) {
				this.position = i;
				this.item = item;

				ImageLoader.getInstance().displayImage(item.commodityImg, ivImg, imageOptions);

				tvName.setText(ShopBadgeSpans.createPriceSpan(item.commodityName, item.itemSource, item.isTMall(), 1));
				tvCouponPrice.setText(String.format(MainApplication.instance.getString(R.string.Rmb), PriceUtils.formatCouponPrice(String.valueOf(item.couponPrice))));

				// The group price is shown when present; otherwise the price after the coupon is
				// shown.
				if(PriceUtils.isEmptyPrice(item.assembleGroupPrice)){
					tvPrice.setText(ShopBadgeSpans.createSizeSpan(10, "¥" + PriceUtils.formatPrice(String.valueOf(item.getUseCouponPrice()))));
				}else{
					tvPrice.setText(ShopBadgeSpans.createSizeSpan(10, "¥" + PriceUtils.formatPrice(String.valueOf(item.assembleGroupPrice))));
				}

				if (PriceUtils.isEmptyPrice(item.couponPrice)) {
					// INVISIBLE hides the coupon row but keeps its space in the layout.
					llCoupon.setVisibility(View.INVISIBLE);
				} else {
					llCoupon.setVisibility(View.VISIBLE);
				}

				statisticsTv.setVisibility(View.VISIBLE);
				// The sale volume goes through roundVolume with 2 and then formatVolume before it
				// fills the statistics string.
				statisticsTv.setText(String.format(MainApplication.instance.getString(R.string.statistics), PriceUtils.formatVolume(String.valueOf(PriceUtils.roundVolume(item.saleVolume,
						2)))));


			}

			@OnClick(R.id.cl_root)
			public void onViewClicked() {
				// Clicks do nothing until a listener has been set through setOnItemClickListener.
				if (itemClickListener != null) {
					itemClickListener.onResult(position, item);
				}
			}
		}
	}
}
