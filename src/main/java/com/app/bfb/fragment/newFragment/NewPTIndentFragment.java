/*
 * Shows one tab of a paged list of orders, where the tab index chooses the status code that is
 * sent with each request. A first load runs once the view exists and the fragment is visible.
 * Pull-to-refresh reloads from page one, and load-more fetches the next page. loadIndents raises
 * the page counter before each request and restores it when the request fails or is rejected. A
 * full reload clears the adapter before adding rows, while load-more appends. Each adapter row
 * shows one order and lets the user copy its id.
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
import com.app.bfb.activity.fragmentActivity.PtIndentFragmentActivity;
import com.app.bfb.entites.UserPtIndentDataBean;
import com.app.bfb.entites.UserPtIndentInfo;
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

public class NewPTIndentFragment extends LazyFragment {

    /**
     * Tab index read from the arguments and mapped to the request's status code through
     * StatusTextMapper.SettlementLabels.getCode.
     */
    private int position;
    private boolean viewCreated;
    private View rootView;
    Unbinder unbinder;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.no_indent_img)
    View mNo_indent_img;

    private NewPTIndentFragmentAdapter adapter;

    /**
     * Number of the last page requested. loadIndents increments it before sending, so a value of 0
     * means the next request asks for page 1.
     */
    private int page = 0;
    /**
     * Last page whose rows are shown. A failed full reload puts the counter back to it.
     */
    private int shownPage = 0;
    /**
     * When non-empty, the request looks up this one order and sends no status, date, page or
     * limit. Both reload paths reset it to "".
     */
    private String orderFilter = "";


    /**
     * Puts the position in the arguments bundle so that onCreate can read it back, including after
     * the fragment is recreated.
     */
    public static NewPTIndentFragment newInstance(int position) {
        NewPTIndentFragment fragment1 = new NewPTIndentFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("position", position);
        fragment1.setArguments(bundle1);
        return fragment1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Expects the fragment to be created through newInstance. Without an arguments bundle this
        // line throws.
        position = bundle.getInt("position");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across view destruction. On reuse it is detached from its old
        // parent and rebound, but initViews and lazyLoad do not run again, so the adapter and
        // listeners stay in place.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            unbinder = ButterKnife.bind(this, rootView);
        } else {
            rootView = inflater.inflate(R.layout.fragment_indent, container, false);
            unbinder = ButterKnife.bind(this, rootView);
            initViews(rootView);
            // Set before lazyLoad so that this first call can already fetch if the fragment is
            // visible.
            viewCreated = true;
            lazyLoad();
        }
        return rootView;
    }

    @Override
    protected void lazyLoad() {
        // Does nothing until the view exists and the inherited visibleToUser flag is set.
        if (viewCreated && visibleToUser) {
            loadingDialog.show();
            page = 0;
            orderFilter = "";
            // Type 2 means a full reload: the list scrolls to the top and is cleared before the
            // new rows are added.
            loadIndents(2);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound view fields, which is why the request callbacks check
        // refreshLayout and recyclerView for null.
        unbinder.unbind();
    }

    private void initViews(View view) {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 0;
                orderFilter = "";
                loadIndents(2);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadIndents(1);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new NewPTIndentFragmentAdapter(context);
        recyclerView.setAdapter(adapter);
    }

    public void refreshData() {
        // Starts the refresh animation, which runs onRefresh above and reloads from page 1.
        refreshLayout.autoRefresh();
    }

    /**
     * Type 1 appends the next page and type 2 reloads. For example, with two pages shown, page and
     * shownPage are both 2. Load-more sends page 3, and a failure sets page back to 2. A reload
     * sets page to 0 and sends 1, and a failure restores page to shownPage, which is 2, so the
     * next load-more asks for page 3 again.
     */
    private void loadIndents(int type) {
        Map<String, String> map = new TreeMap<>();
        if (TextUtils.isEmpty(orderFilter)) {
            map.put("status", StatusTextMapper.SettlementLabels.getCode(position));
            // Assumes the host is a PtIndentFragmentActivity. Any other host throws
            // ClassCastException here.
            map.put("date", ((PtIndentFragmentActivity) getActivity()).getDate());
            map.put("page", String.valueOf(++page));
            map.put("limit", "10");
        } else {
            map.put("order", orderFilter);
        }
        map.put("sortedBy", "desc");
        map.put("orderBy", "order_create_time");
        ApiFacade.getInstance().fetchPddOrders(map, new ResponseCallback<UserPtIndentInfo>() {
            @Override
            public void onSuccess(UserPtIndentInfo result) {
                loadingDialog.dismiss();
                // The response can arrive after onDestroyView has unbound the views.
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh(0);
                    refreshLayout.finishLoadMore(0);
                }
                if (type == 2 && recyclerView != null)
                    recyclerView.scrollToPosition(0);
                if (result.code == 200) {
                    // Only a successful response moves shownPage forward, and this is what the
                    // reload rollback returns to.
                    shownPage = page;
                    if (refreshLayout != null)
                        handleResult(result.data.items.size(), type, refreshLayout, recyclerView, mNo_indent_img);
                    if (type == 2) {
                        if (recyclerView != null)
                            recyclerView.scrollToPosition(0);
                        // clearItems does not notify the adapter; the addItems call below sends
                        // one notifyDataSetChanged for both steps.
                        adapter.clearItems();
                    }
                    adapter.addItems(result.data.items);
                } else {
                    ToastUtil.showToast(result.msg);
                    // A rejected response undoes the page increment in the same way as a network
                    // failure.
                    if (type == 1)
                        page--;
                    else
                        page = shownPage;
                }
            }

            @Override
            public void onFailure(Call call, Throwable throwable) {
                loadingDialog.dismiss();
                ToastUtil.showToast(MainApplication.instance.getString(R.string.connected_error));
                if (type == 1)
                    page--;
                else
                    page = shownPage;
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh(0);
                    refreshLayout.finishLoadMore(0);
                }
            }
        });
    }


    /**
     * Holds the accumulated order rows for the list and binds each one to a layout_item_indent
     * row.
     */
    public static class NewPTIndentFragmentAdapter extends RecyclerView.Adapter {
        private List<UserPtIndentDataBean.DetailsBean> items;

        private Context context;

        public NewPTIndentFragmentAdapter(Context context) {
            this.context = context;
        }

        /**
         * The first call adopts the passed list itself, so later calls append into that same list
         * object. Every call redraws the whole list.
         */
        public void addItems(List<UserPtIndentDataBean.DetailsBean> detailsBeans) {
            if (items == null) {
                items = detailsBeans;
            } else {
                items.addAll(detailsBeans);
            }
            notifyDataSetChanged();
        }

        /**
         * Empties the list without notifying the adapter, so the caller must trigger the redraw.
         */
        public void clearItems() {
            if (items != null) {
                items.clear();
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_item_indent, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            ((ViewHolder) viewHolder).bind(i, items.get(i));
        }

        @Override
        public int getItemCount() {
            // Reports 0 rows before the first page has arrived.
            return items == null ? 0 : items.size();
        }

        /**
         * An inner class, not a static one, so bind and onCopyClick can read the adapter's
         * context.
         */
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
            @BindView(R.id.tv_reward)
            TextView tvReward;
            @BindView(R.id.tv_commodity_number)
            TextView tvCommodityNumber;
            @BindView(R.id.tv_deal_price)
            TextView tvDealPrice;
            @BindView(R.id.tv_date)
            TextView tv_date;

            /**
             * Row bound most recently, kept so that the copy click acts on the order currently
             * shown.
             */
            private UserPtIndentDataBean.DetailsBean details;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            public void bind(int position, UserPtIndentDataBean.DetailsBean details) {
                this.details = details;
                // Both branches set visibility because holders are reused. A row without month
                // text would otherwise keep the header from an earlier row.
                if (!TextUtils.isEmpty(details.month)) {
                    tv_date.setVisibility(View.VISIBLE);
                    tv_date.setText(details.month);
                } else
                    tv_date.setVisibility(View.GONE);
                tvShopTitle.setText(details.shop_title);
                tvIndentState.setText(StatusTextMapper.SettlementLabels.getLabel(details.status));
                // Status 4 gets a different color. Both colors are set explicitly so that a reused
                // holder never keeps the previous row's color.
                if (details.status == 4)
                    tvIndentState.setTextColor(MainApplication.instance.getResources().getColor(R.color.mSignificant_red));
                else
                    tvIndentState.setTextColor(MainApplication.instance.getResources().getColor(R.color.mUnimportant_text));
                ImageLoader.getInstance().displayImage(details.goods_thumbnail_url, ivCommodity);
                tvCommodityName.setText(details.title);
                tvIndentNumber.setText(String.format("%s%s", context.getString(R.string.indent2), details.order_id));
                tvPurchaseTime.setText(String.format("%s%s", context.getString(R.string.place_an_order_time2), details.create_time));
                // setTextSize(float) uses sp units, so both lines are set to 12sp on every bind.
                tvIndentNumber.setTextSize(12);
                tvPurchaseTime.setTextSize(12);
                // For status 4 the reward shows "0" and the commission is not formatted.
                String s = details.status == 4 ? "0" : PriceUtils.formatPrice(details.commission);

                tvReward.setText(String.format("预估赚：¥%s(%s)", s, StatusTextMapper.getPurchaseType(details.buy_type)));
                tvCommodityNumber.setText(String.format("共%s件商品", details.item_num));
                tvDealPrice.setText(PriceUtils.formatPrice(details.price));
            }

            @OnClick(R.id.tv_copy)
            public void onCopyClick() {
                // Copies the order id of the row this holder last bound.
                ClipboardHelper.copyToClipboard(MainApplication.instance, details.order_id);
                ToastUtil.showToast(context.getString(R.string.copy_success));
            }
        }
    }
}
