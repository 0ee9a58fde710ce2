/*
 * Fills hot-item cells with a commodity image, a plain title, a price and an optional coupon
 * badge. createHolder inflates home_hot_item, and bindHolder passes the item at the position to
 * the holder's bind. The holder is an inner class that reads the adapter's image options and click
 * listener only when it needs them, so a listener set later still reaches existing rows. Clicks
 * arrive through onClick and are passed on with the position and item from the last bind.
 */
package com.app.bfb.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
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
import com.app.bfb.entites.CommodityInfo2;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import unnamed.IndexedCallback;
import unnamed.PriceUtils;

public class HomeRVItemAdapter extends RecyclerView.Adapter{
    /**
     * The list is the caller's own list, not a copy; a null list counts as empty in getItemCount.
     */
    private List<CommodityInfo2.Result.Item> items;
    private DisplayImageOptions imageOptions;
    private IndexedCallback itemClickListener;

    public HomeRVItemAdapter(DisplayImageOptions imageOptions, List<CommodityInfo2.Result.Item> items) {
        this.imageOptions = imageOptions;
        this.items = items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((HomeRVItemAdapter.ViewHolder)holder,position);
    }

    @NBSInstrumented
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        @BindView(R.id.iv_img)
        ImageView ivImg;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.ll_coupon)
        View llCoupon;
        @BindView(R.id.tv_coupon_price)
        TextView tvCouponPrice;

        private int position;
        private CommodityInfo2.Result.Item item;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bind(int position, CommodityInfo2.Result.Item item) {
            this.position = position;
            this.item = item;

            ImageLoader.getInstance().displayImage(item.commodityImg, ivImg, imageOptions);

            // The title is the raw commodity name, with no markup stripping and no badge span.
            tvTitle.setText(item.commodityName);

            // smaller currency sign before the price
            SpannableString spanString = new SpannableString(String.format(MainApplication.instance.getString(R.string.Rmb), PriceUtils.formatPrice(String.valueOf(item.getUseCouponPrice()))));
            // The span covers only index 0, at size 10 in dip units. The price is always
            // getUseCouponPrice(), and any group price is ignored.
            spanString.setSpan(new AbsoluteSizeSpan(10, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvPrice.setText(spanString);

            // When the coupon is zero, the coupon text keeps whatever an earlier bind set, because
            // it is rewritten only in the visible branch.
            if (PriceUtils.isZero(item.couponPrice)) {
                llCoupon.setVisibility(View.INVISIBLE);
            } else {
                llCoupon.setVisibility(View.VISIBLE);
                tvCouponPrice.setText(String.format(MainApplication.instance.getString(R.string.Rmb), PriceUtils.formatCouponPrice(String.valueOf(item.couponPrice))));
            }
        }

        @OnClick(R.id.constraintLayout)
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // Only the constraintLayout id triggers the listener; any other id falls through, and
            // the instrumentation exit below runs either way.
            switch (v.getId()) {
                case R.id.constraintLayout:
                    if (itemClickListener != null) {
                        itemClickListener.onResult(position, item);
                    }
                    break;
                default:
                    break;
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    @NonNull
    public ViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_hot_item, parent, false));
    }

    public void bindHolder(@NonNull HomeRVItemAdapter.ViewHolder holder, int position) {
        holder.bind(position, items.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list yields zero cells, so bindHolder is never called with it.
        return items == null ? 0 : items.size();
    }

    public void setOnItemClickListener(IndexedCallback itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
