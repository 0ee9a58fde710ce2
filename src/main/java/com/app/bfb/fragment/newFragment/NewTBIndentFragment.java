/*
 * Shows one tab of an order list: each fragment instance is created with a tab `position` that
 * selects the order status it queries. The first visible show, a pull-to-refresh and `refresh()`
 * all reset paging and request page 1. Load-more requests the next page of 10. Responses go
 * through `loadIndents`, which either fills the nested adapter or rolls back `page` with
 * `restorePage`, so the page counter keeps matching the rows on screen. The root view is cached
 * across view recreation, so view setup and the first load happen only once per instance.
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
import com.app.bfb.activity.fragmentActivity.TbIndentFragmentActivity;
import com.app.bfb.entites.TBIndentInfo;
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
import unnamed.PriceUtils;
import unnamed.ClipboardHelper;
import unnamed.StatusTextMapper;
import unnamed.ToastUtil;
import unnamed.ResponseCallback;

public class NewTBIndentFragment extends LazyFragment {


    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    Unbinder binder;
    private int position;
    private int page = 0;
    private NewTBIndentFragmentAdapter adapter;
    private boolean viewCreated;
    private String ss = "";
    private View rootView;

    @BindView(R.id.no_indent_img)
    View mNo_indent_img;

    /**
     * The tab position travels in the arguments so it survives fragment recreation; `onCreate`
     * reads it back.
     */
    public static NewTBIndentFragment newInstance(int position) {
        NewTBIndentFragment fragment = new NewTBIndentFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        position = getArguments().getInt("position");
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On recreation the cached root view is detached from its old parent, because a view can
        // have only one parent. The views are then bound again, since `onDestroyView` cleared the
        // bindings.
        if (null != rootView) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (null != parent) {
                parent.removeView(rootView);
            }
            binder = ButterKnife.bind(this, rootView);
        } else {
            rootView = inflater.inflate(R.layout.fragment_indent, container, false);
            binder = ButterKnife.bind(this, rootView);
            initViews(rootView);
            viewCreated = true;
            lazyLoad();
        }
        return rootView;
    }

    @Override
    protected void lazyLoad() {
        // Loads only once the view exists and the page is visible, whichever of the two happens
        // last. Resetting `page` to 0 makes the pre-increment in `loadIndents` request page 1.
        if (viewCreated && visibleToUser) {
            progressDialog.show();
            page = 0;//第零页
            ss = "";
            loadIndents(2);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls `refreshLayout`, `recyclerView` and `mNo_indent_img`. Request callbacks
        // that arrive later check `refreshLayout` for null.
        binder.unbind();
    }

    private void initViews(View rootView) {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh restarts paging at 0 and clears `ss`, so the request uses the paged
                // status query.
                page = 0;
                ss = "";
                loadIndents(2);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

                // Load-more leaves `page` alone; `loadIndents` advances it before sending.
                loadIndents(1);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        adapter = new NewTBIndentFragmentAdapter(context);
        recyclerView.setAdapter(adapter);
    }


    public void refresh() {
        // `autoRefresh` runs the refresh listener registered in `initViews`, so this takes the
        // same path as a manual pull.
        refreshLayout.autoRefresh();
    }


    // actionType: 2 = refresh, 1 = load more
    private void loadIndents(final int actionType) {

        // A `TreeMap` sends the parameters in sorted key order.
        Map<String, String> map = new TreeMap<>();
        // With a non-empty `ss`, only the order filter and the sort keys are sent, and `page` is
        // not advanced.
        if (!ss.equals("")) {
            map.put("order", ss);
        } else {
            map.put("status", StatusTextMapper.OrderLabels.getCode(position));
            map.put("date", ((TbIndentFragmentActivity) getActivity()).getDate());
            // The pre-increment commits the page number before the response arrives. For example,
            // after a refresh `page` goes from 0 to 1, and the next load-more goes from 1 to 2.
            // `restorePage` undoes this when the response is not applied.
            map.put("page", String.valueOf(++page));
            map.put("limit", "10");

        }
        map.put("sortedBy", "desc");
        map.put("orderBy", "create_time");


        ApiFacade.getInstance().fetchTaoOrders(map, new ResponseCallback<TBIndentInfo>() {
            @Override
            public void onSuccess(TBIndentInfo indentItemDataBean) {
                progressDialog.dismiss();
                // The view was destroyed while the request was in flight, so the rows are not
                // applied and `page` is rolled back.
                if (refreshLayout == null) {
                    restorePage(actionType);
                    return;
                }
                refreshLayout.finishRefresh(0);
                refreshLayout.finishLoadMore(0);
                if (indentItemDataBean.code == 200) {


                    updateListState(indentItemDataBean.data.items.size(), actionType, refreshLayout, recyclerView, mNo_indent_img);
                    // For a refresh, the list scrolls to the top and the old rows are cleared just
                    // before the new page is appended. A failed refresh therefore keeps the old
                    // rows.
                    if (actionType == 2) {
                        recyclerView.scrollToPosition(0);
                        adapter.clearItems();
                    }
                    adapter.appendItems(indentItemDataBean.data.items);

                } else {
                    ToastUtil.showToast(indentItemDataBean.msg);
                    restorePage(actionType);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                progressDialog.dismiss();
                ToastUtil.showToast(MainApplication.instance.getString(R.string.connected_error));
                // The page is restored before the null check, so `page` stays consistent even when
                // the view is already gone.
                restorePage(actionType);
                if (refreshLayout == null) {
                    return;
                }
                refreshLayout.finishRefresh(0);
                refreshLayout.finishLoadMore(0);
            }
        });
    }

    // Brings page back in line with the rows still shown after an unapplied response.
    private void restorePage(int actionType) {
        // Load-more simply undoes its increment. A refresh recomputes the page as the rounded-up
        // number of 10-row pages currently shown. For example, 23 rows give (23+9)/10 = 3, 20 rows
        // give 2, and 0 rows give 0, so the next load-more asks for the page after the shown ones.
        if (actionType == 1) {
            page--;
        } else {
            page = (adapter.getItemCount() + 9) / 10;
        }
    }


    /**
     * Adapter for the order rows. `items` stays null until the first page arrives, and
     * `getItemCount` reports 0 until then.
     */
    public static class NewTBIndentFragmentAdapter extends RecyclerView.Adapter<NewTBIndentFragmentAdapter.ViewHolder> {

        private Context context;
        private List<TBIndentItemDataBean.DetailsBean> items;

        public NewTBIndentFragmentAdapter(Context context) {
            this.context = context;
        }

        /**
         * The first list passed in is adopted as the backing list itself; later pages are added
         * into it. Only this method notifies the view of changes.
         */
        public void appendItems(List<TBIndentItemDataBean.DetailsBean> items) {
            if (this.items == null) {
                this.items = items;
            } else {
                this.items.addAll(items);
            }
            notifyDataSetChanged();
        }

        /**
         * Clears without notifying. The caller follows with `appendItems`, which sends the
         * notification.
         */
        public void clearItems() {
            if (this.items != null) {
                this.items.clear();
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_indent, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.bindData(position, items.get(position));
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        /**
         * Inner (non-static) class so it can use the adapter's `context` for strings.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.iv_shop_icon)
            ImageView ivShopIcon;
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
            @BindView(R.id.tv_accomplish_time)
            TextView tvAccomplishTime;
            @BindView(R.id.tv_copy)
            TextView tvCopy;
            @BindView(R.id.tv_reward)
            TextView tvReward;
            @BindView(R.id.tv_commodity_number)
            TextView tvCommodityNumber;
            @BindView(R.id.tv_deal_price)
            TextView tvDealPrice;
            @BindView(R.id.tv_date)
            TextView tv_date;


            /**
             * Row data kept so the copy click knows which order id to copy.
             */
            private TBIndentItemDataBean.DetailsBean item;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            public void bindData(int position, TBIndentItemDataBean.DetailsBean detailsBean) {
                item = detailsBean;
                // The month header appears only on rows whose `month` is non-empty, and is hidden
                // otherwise so recycled rows do not keep an old header.
                if (!TextUtils.isEmpty(detailsBean.month)) {
                    tv_date.setVisibility(View.VISIBLE);
                    tv_date.setText(detailsBean.month);
                } else {
                    tv_date.setVisibility(View.GONE);
                }
                tvCommodityNumber.setVisibility(View.GONE);
                // `order_type` 0 picks one shop icon; every other value picks the other.
                if (detailsBean.order_type == 0) {
                    ivShopIcon.setImageResource(R.mipmap.ic_shop_tb_size_3);
                } else {
                    ivShopIcon.setImageResource(R.mipmap.ic_shop_tmall_size_3);
                }

                tvShopTitle.setText(detailsBean.shop);
                // `status` holds a number as text. A non-numeric value makes `Integer.parseInt`
                // throw while the row is binding.
                tvIndentState.setText(StatusTextMapper.OrderLabels.getLabel(Integer.parseInt(detailsBean.status)));
                // Status "4" is highlighted in red, and the reward for such rows is shown as "0"
                // further down.
                if (detailsBean.status.equals("4")) {
                    tvIndentState.setTextColor(MainApplication.instance.getResources().getColor(R.color.mSignificant_red));
                } else {
                    tvIndentState.setTextColor(MainApplication.instance.getResources().getColor(R.color.mUnimportant_text));
                }
                ImageLoader.getInstance().displayImage(detailsBean.goods_thumbnail_url, ivCommodity);
                tvCommodityName.setText(detailsBean.title);
                tvIndentNumber.setText(String.format("%s%s", context.getString(R.string.indent2), detailsBean.order_id));
                tvPurchaseTime.setText(String.format("%s%s", context.getString(R.string.place_an_order_time2), detailsBean.create_time));
                // Only status "5" shows the extra time line, filled from `pay_time`. Other
                // statuses hide it so recycled rows do not keep it.
                if (detailsBean.status.equals("5")) {
                    tvAccomplishTime.setText(String.format("结算时间：%s", detailsBean.pay_time));
                    tvAccomplishTime.setVisibility(View.VISIBLE);
                } else {
                    tvAccomplishTime.setVisibility(View.GONE);
                }
                String money = detailsBean.status.equals("4") ? "0" : PriceUtils.formatPrice(String.valueOf(detailsBean.commission));
                // The reward line combines the amount chosen above with the label for `buy_type`.
                tvReward.setText(String.format("预估赚：¥%s(%s)", money, StatusTextMapper.getPurchaseType(detailsBean.buy_type)));
                tvDealPrice.setText(PriceUtils.formatPrice(String.valueOf(detailsBean.price)));
            }

            @OnClick(R.id.tv_copy)
            public void onCopyClick() {
                // Copies the order id of the row currently bound to this holder.
                ClipboardHelper.copyToClipboard(MainApplication.instance, item.order_id);
                ToastUtil.showToast(context.getString(R.string.copy_success));
            }
        }
    }
}
