/*
 * Feeds commodity items into grid cells of a RecyclerView. createHolder inflates the grid item
 * layout, and bindHolder hands the item at a position to the holder. The holder loads the image
 * and fills the name, coupon, price, struck-through original price, sales figure and share gain.
 * The holder is an inner class, so it reads the adapter's image options and click listener each
 * time it uses them, and a listener set at any point reaches every row. A tap passes the position
 * and item from the last bind to that listener.
 */
package com.app.bfb.adapter;

import android.graphics.Paint;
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
import com.kaopiz.kprogresshud.KProgressHUD;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppPreferences;
import unnamed.IndexedCallback;
import unnamed.PriceUtils;
import unnamed.ShopBadgeSpans;

public class HomeRVAdapter extends RecyclerView.Adapter {

    /**
     * The constructor always replaces this initial empty list with its argument, which may be
     * null; getItemCount then reports zero.
     */
    private List<CommodityInfo2.Result.Item> items = new ArrayList<>();

    private DisplayImageOptions imageOptions;

    protected KProgressHUD progressHud;

    /**
     * Holders read this field at click time instead of copying it, so changing it affects existing
     * rows too.
     */
    private IndexedCallback itemClickListener;

    public HomeRVAdapter(DisplayImageOptions imageOptions, KProgressHUD progressHud, List<CommodityInfo2.Result.Item> items) {
        this.imageOptions = imageOptions;
        this.progressHud = progressHud;
        this.items = items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder is the only place this adapter makes holders.
        bindHolder((HomeRVAdapter.ViewHolder)holder, position);
    }

    @NonNull
    public HomeRVAdapter.ViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        return new HomeRVAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_commodity_grid, parent, false));
    }

    public void bindHolder(@NonNull HomeRVAdapter.ViewHolder holder, int position) {
        holder.bind(position, items.get(position));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setOnItemClickListener(IndexedCallback itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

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
        @BindView(R.id.tv_original_price)
        TextView tvOriginalPrice;
        @BindView(R.id.tv_share_gain)
        TextView tvShareGain;
        @BindView(R.id.statistics_tv)
        TextView statisticsTv;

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
            // The name goes to the badge span as given, with no markup stripping before it.
            tvName.setText(ShopBadgeSpans.createPriceSpan(item.commodityName, item.itemSource, item.isTMall(), 1));
            tvCouponPrice.setText(String.format(MainApplication.instance.getString(R.string.Rmb), PriceUtils.formatCouponPrice(String.valueOf(item.couponPrice))));
            // A nonzero group price takes priority: group price 0 shows getUseCouponPrice(), while
            // any other group price shows the group price itself, both prefixed with ¥.
            if (PriceUtils.isZero(item.assembleGroupPrice)) {
                tvPrice.setText(ShopBadgeSpans.createSizeSpan(10, "¥" + PriceUtils.formatPrice(String.valueOf(item.getUseCouponPrice()))));
            } else {
                tvPrice.setText(ShopBadgeSpans.createSizeSpan(10, "¥" + PriceUtils.formatPrice(String.valueOf(item.assembleGroupPrice))));
            }

            // setFlags replaces all the paint's flags with strike-through and anti-aliasing.
            tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

            // smaller currency sign before the original price
            SpannableString originalString = new SpannableString(String.format(MainApplication.instance.getString(R.string.Rmb), PriceUtils.formatPrice(String.valueOf(item.originalPrice))));
            // The span covers [0, 1), the first character only, at size 8 in dip units because of
            // the true argument.
            originalString.setSpan(new AbsoluteSizeSpan(8, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvOriginalPrice.setText(originalString);

            // With no coupon, the coupon block and the original price become INVISIBLE, which
            // keeps their layout space; the else branch restores them on recycled cells.
            if (PriceUtils.isZero(item.couponPrice)) {
                llCoupon.setVisibility(View.INVISIBLE);
                tvOriginalPrice.setVisibility(View.INVISIBLE);
            } else {
                llCoupon.setVisibility(View.VISIBLE);
                tvOriginalPrice.setVisibility(View.VISIBLE);
            }

            statisticsTv.setVisibility(View.VISIBLE);
            // Sales volume is rounded to two decimals, formatted, and then placed into the
            // statistics template.
            statisticsTv.setText(String.format(MainApplication.instance.getString(R.string.statistics), PriceUtils.formatNumber(String.valueOf(PriceUtils.round(item.saleVolume, 2)))));

            // Items with source 1 show the share gain only when the app reports commissions as
            // visible; items from any other source go straight to the commission and credentials
            // check.
            if (item.itemSource == 1) {
                if (MainApplication.instance.isCommissionVisible()) {
                    showShareGain(item);
                } else {
                    tvShareGain.setVisibility(View.GONE);
                }
            } else {
                showShareGain(item);
            }
        }

        private void showShareGain(CommodityInfo2.Result.Item item) {
            // The gain is hidden when the commission is zero or no credentials are saved;
            // otherwise it shows the formatted commission.
            if (PriceUtils.isZero(item.getCommission()) || !AppPreferences.hasSavedCredentials()) {
                tvShareGain.setVisibility(View.GONE);
            } else {
                tvShareGain.setVisibility(View.VISIBLE);
                tvShareGain.setText(String.format(MainApplication.instance.getString(R.string.share_gain), PriceUtils.formatPrice(String.valueOf(item.getCommission()))));
            }
        }

        @OnClick(R.id.cl_root)
        public void onViewClicked() {
            // Reports the position stored at bind time, not the holder's current adapter position;
            // nothing happens if no listener is set.
            if (itemClickListener != null) {
                itemClickListener.onResult(position, item);
            }
        }
    }
}
