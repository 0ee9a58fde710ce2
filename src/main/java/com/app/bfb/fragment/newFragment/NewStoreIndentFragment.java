/*
 * Shows one status tab of store orders in a paged list, filled from the server. The tab index
 * comes from newInstance arguments and is mapped to a status code. requestIndents builds the query
 * from that code, the host activity's date and selected mall, calls fetchJdOrders, and hands the
 * items to the nested adapter. Refresh (state 2) and load-more (state 1) share the page and order
 * fields. The root view is cached across view creations and rebound each time. The host must be a
 * StoreIndentFragmentActivity, because requestIndents casts getActivity() to it.
 */
package com.app.bfb.fragment.newFragment;

import android.content.Context;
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.activity.fragmentActivity.StoreIndentFragmentActivity;
import com.app.bfb.entites.StoreIndentInfo;
import com.app.bfb.entites.TBIndentItemDataBean;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;

import unnamed.ApiFacade;
import unnamed.ClipboardHelper;
import unnamed.PriceUtils;
import unnamed.ResponseCallback;
import unnamed.StatusTextMapper;
import unnamed.ToastUtil;

public class NewStoreIndentFragment extends LazyFragment {
    /**
     * Tab index kept as text; it is parsed to an int for the status code, so it must hold digits.
     */
    private String position;
    private View rootView;
    /**
     * Set only after the views and adapter exist, so lazyLoad makes no request before that.
     */
    private boolean initialized;
    private String pageSize = "10";
    /**
     * Number of the last page requested; it is incremented before each request, so after a reset
     * to 0 the next request asks for page 1.
     */
    private int page = 0;
    /**
     * Only ever set to "" here; while it is empty, page, status, date and limit are added to the
     * query.
     */
    private String order = "";
    private NewStoreIndentFragmentAdapter adapter;
    Unbinder unbinder;
    @BindView(R.id.no_indent_img)
    View mNo_indent_img;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;


    /**
     * Stores the tab under "positions", the key onCreate reads back; an instance created without
     * arguments makes getArguments() return null and onCreate throw.
     */
    public static NewStoreIndentFragment newInstance(String position) {
        Bundle bundle = new Bundle();
        NewStoreIndentFragment fragment = new NewStoreIndentFragment();
        bundle.putString("positions", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        position = getArguments().getString("positions");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //缓存的rootView需要判断是否已经被加过parent，
        //如果有parent需要从parent删除，
        //要不然会发生这个rootView已经有parent的错误。
        if (rootView != null) {
            // The cached root may still be attached to the container from the previous view
            // creation.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            // Rebinding points the fields at the same cached views; initViews is not repeated, so
            // the listener and adapter keep their earlier state.
            unbinder = ButterKnife.bind(this, rootView);
        } else {
            rootView = inflater.inflate(R.layout.fragment_indent, container, false);
            unbinder = ButterKnife.bind(this, rootView);
            initViews(rootView);
            initialized = true;
            // Covers a fragment that became visible before its view existed.
            lazyLoad();
        }
        return rootView;
    }

    @Override
    protected void lazyLoad() {
        // Both the created views and the visible flag are required; otherwise the call is a no-op.
        if (!initialized || !visibleToUser) {
            return;
        }
        loadingDialog.show();
        // Reset to 0 so the pre-increment in requestIndents sends page 1.
        page = 0;
        order = "";
        requestIndents(2);
    }

    private void initViews(View view) {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 0;
                order = "";
                requestIndents(2);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                requestIndents(1);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        adapter = new NewStoreIndentFragmentAdapter(context);

        recyclerView.setAdapter(adapter);

    }

    public void refreshIndents() {
        // autoRefresh drives the onRefresh listener set in initViews, which resets paging and
        // reloads from page 1.
        refreshLayout.autoRefresh();
    }

    // state 2 reloads from the first page, state 1 appends the next page
    public void requestIndents(final int state) {
        // TreeMap keeps the query keys in sorted order.
        Map<String, String> treeMap = new TreeMap<>();
        if (order.equals("")) {
            // Example: after a reset page is 0, so "1" is sent; each later load-more sends 2, then
            // 3, and so on.
            treeMap.put("page", String.valueOf(++page));
            // Integer.parseInt throws NumberFormatException if position is not numeric.
            treeMap.put("status", StatusTextMapper.RefundLabels.getCode(Integer.parseInt(position)));
            treeMap.put("date", ((StoreIndentFragmentActivity) getActivity()).getDate());
            treeMap.put("limit", pageSize);
        }
        // Order, mall and sort fields go out on every request, whether or not the paging fields
        // were added.
        treeMap.put("order", order);
        treeMap.put("mall", ((StoreIndentFragmentActivity) getActivity()).getSelectedTeamId());
        treeMap.put("sortedBy", "desc");
        treeMap.put("orderBy", "addtime");
        ApiFacade.getInstance().fetchJdOrders(treeMap, new ResponseCallback<StoreIndentInfo>() {
            @Override
            public void onSuccess(StoreIndentInfo data) {
                loadingDialog.dismiss();
                // Both finish calls use a delay of 0, so whichever gesture is running stops at
                // once.
                refreshLayout.finishRefresh(0);
                refreshLayout.finishLoadMore(0);
                if (state == 2)
                    recyclerView.scrollToPosition(0);
                if (data.code == 200) {
                    // Only the number of items in this reply is passed on, together with the state
                    // and the views involved.
                    handleLoadResult(data.data.items.size(), state, refreshLayout, recyclerView, mNo_indent_img);
                    if (state == 2) {
                        recyclerView.scrollToPosition(0);
                        // Clearing before adding makes a reload replace the list instead of
                        // appending to it; clearItems does not notify, and the following addItems
                        // does.
                        adapter.clearItems();

                    }
                    adapter.addItems(data.data.items);
                } else {
                    ToastUtil.showToast(data.msg);
                    // Undoing the increment after a failed load-more makes the next load-more ask
                    // for the same page again.
                    if (state == 1) {
                        page --;

                    }

                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                loadingDialog.dismiss();
                ToastUtil.showToast(MainApplication.instance.getString(R.string.connected_error));
                // A refresh needs no rollback, because the next refresh resets page to 0 anyway.
                if (state == 1) {
                    page --;
                }
                refreshLayout.finishRefresh(0);
                refreshLayout.finishLoadMore(0);
            }
        });
    }

    /**
     * items stays null until the first addItems.
     */
    public static class NewStoreIndentFragmentAdapter extends RecyclerView.Adapter {
        private Context context;
        private List<TBIndentItemDataBean.DetailsBean> items;

        public NewStoreIndentFragmentAdapter(Context context) {
            this.context = context;
        }

        public void addItems(List<TBIndentItemDataBean.DetailsBean> newItems) {
            // The first list is stored as given, not copied, so later addAll and clear change that
            // same list object.
            if (items == null)
                items = newItems;
            else
                items.addAll(newItems);
            notifyDataSetChanged();
        }
        public void clearItems(){
            // Does not notify the view; the caller must follow it with addItems, or the list shows
            // stale rows.
            if (items != null)
                items.clear();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        @NonNull
        public ViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_indent, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindItem((ViewHolder) holder, position);
        }

        public void bindItem(@NonNull ViewHolder holder, int position) {
            holder.bindData(position, items.get(position));
        }

        @Override
        public int getItemCount() {
            // Before the first load items is null, so the list has zero rows.
            return items == null ? 0 : items.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.tv_shop_title)
            TextView tvShopTitle;
            @BindView(R.id.tv_indent_state)
            TextView tvIndentState;
            @BindView(R.id.iv_commodity)
            ImageView ivCommodity;
            @BindView(R.id.tv_commodity_name)
            TextView tvCommodityName;
            @BindView(R.id.tv_indent_number)
            TextView tvIndentNumber;
            @BindView(R.id.tv_purchase_time)
            TextView tvPurchaseTime;
            @BindView(R.id.tv_defeat_cause)
            TextView tvDefeatCause;
            @BindView(R.id.tv_reward)
            TextView tvReward;
            @BindView(R.id.tv_commodity_number)
            TextView tvCommodityNumber;
            @BindView(R.id.tv_deal_price)
            TextView tvDealPrice;
            @BindView(R.id.tv_date)
            TextView tv_date;

            /**
             * Remembered so onCopyClick copies the order id of the row this holder currently
             * shows; recycling replaces it.
             */
            private TBIndentItemDataBean.DetailsBean item;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            public void bindData(int position, TBIndentItemDataBean.DetailsBean item) {
                this.item = item;
                if (!TextUtils.isEmpty(item.month)) {
                    tv_date.setVisibility(View.VISIBLE);
                    tv_date.setText(item.month);
                } else tv_date.setVisibility(View.GONE);
                tvShopTitle.setText(item.mall_name);
                // status must be numeric text, or parseInt throws; "-1" is drawn in red and every
                // other status in the plain text color.
                tvIndentState.setText(StatusTextMapper.RefundLabels.getLabel(Integer.parseInt(item.status)));
                if (item.status.equals("-1"))
                    tvIndentState.setTextColor(MainApplication.instance.getResources().getColor(R.color.mSignificant_red));
                else
                    tvIndentState.setTextColor(MainApplication.instance.getResources().getColor(R.color.mUnimportant_text));

                ImageLoader.getInstance().displayImage(item.goods_thumbnail_url, ivCommodity);

                tvCommodityName.setText(item.title);
                tvIndentNumber.setText(String.format("%s%s", context.getString(R.string.indent2), item.order_id));
                tvPurchaseTime.setText(String.format("%s%s", context.getString(R.string.place_an_order_time2), item.create_time));

                // The invalid reason appears only for mall ids 1314, 451 and 1309 with status
                // "-1"; every other row hides it, so a recycled view cannot keep an earlier row's
                // reason.
                if (item.mall_id.equals("1314") || item.mall_id.equals("451") || item.mall_id.equals("1309"))
                    if (item.status.equals("-1")) {
                        tvDefeatCause.setVisibility(View.VISIBLE);
                        tvDefeatCause.setText(String.format("无效原因：%s", item.notes));
                    } else
                        tvDefeatCause.setVisibility(View.GONE);
                else
                    tvDefeatCause.setVisibility(View.GONE);
                // Example: status "-1" shows "0" regardless of money; any other status shows the
                // formatted money.
                String reward = Integer.parseInt(item.status) == -1 ? "0" : PriceUtils.formatPrice(item.money);
                tvReward.setText(String.format("预估赚：¥%s(%s)", reward, StatusTextMapper.getPurchaseType(item.buy_type)));
                tvCommodityNumber.setText(String.format("共%s件商品", item.item_num));
                // price is turned into text with String.valueOf before it is formatted.
                tvDealPrice.setText(PriceUtils.formatPrice(String.valueOf(item.price)));
            }

            @OnClick(R.id.tv_copy)
            public void onCopyClick() {
                // Uses the item stored by the last bindData call.
                ClipboardHelper.copyText(MainApplication.instance, item.order_id);
                ToastUtil.showToast(context.getString(R.string.copy_success));
            }
        }
    }
}
