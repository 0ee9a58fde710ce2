/*
 * Shows recommended goods in a RecyclerView, one inflated row per list item. onBindViewHolder
 * passes each item to its holder's bind. bind fills the row with the name and badges, the coupon,
 * current and struck-through original prices, the shop, sales and share gain, and loads the image
 * with Glide. The holder keeps the position and item it last bound, and a tap on the row passes
 * both to the listener held by the adapter.
 */
package com.app.bfb.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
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
import com.app.bfb.entites.CommodityInfo2;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import unnamed.AppPreferences;
import unnamed.DensityUtil;
import unnamed.IndexedCallback;
import unnamed.PriceUtils;
import unnamed.ShopBadgeSpans;

public class RecommendGoodsAdapter extends RecyclerView.Adapter<RecommendGoodsAdapter.ViewHolder> {

    private Context context;
    /**
     * Kept by reference, not copied; a null list shows as empty.
     */
    private List<CommodityInfo2.Result.Item> items;
    /**
     * Read at tap time, so it can be set or replaced at any moment; while it is null, taps do
     * nothing.
     */
    private IndexedCallback itemClickListener;

    public RecommendGoodsAdapter(Context context, List<CommodityInfo2.Result.Item> Items) {
        this.context = context;
        this.items = Items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_commodity_recommend, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(position, items.get(position));
    }

    @Override
    public int getItemCount() {
        // Returning zero for a null list means onBindViewHolder is never asked to index into it.
        return items == null ? 0 : items.size();
    }

    public void setOnItemClickListener(IndexedCallback listener) {
        this.itemClickListener = listener;
    }

    /**
     * Inner, not static, so it reads the adapter's context and its current click listener.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_img)
        ImageView iv_img;
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.shop_tv)
        TextView shop_tv;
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
        TextView statistics_tv;
        /**
         * Position and item from the latest bind, reported on click; they change as the holder is
         * reused while scrolling.
         */
        private int position;
        private CommodityInfo2.Result.Item item;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }


        @OnClick(R.id.root)
        public void onClick() {
            if (itemClickListener != null) {
                itemClickListener.onResult(position, item);
            }
        }

        public void bind(int position, CommodityInfo2.Result.Item item) {
            this.position = position;
            this.item = item;
            // Strips highlight markup from the name in place, so the change stays in the shared
            // list item: "<span class=H>phone</span> case" becomes "phone case". Every closing
            // span tag is removed, but only the class=H opening tag is.
            if (item.commodityName.contains("span class=")) {
                item.commodityName = item.commodityName.replaceAll("<span class=H>|</span>", "");
            }
            tv_name.setText(ShopBadgeSpans.createPriceSpan(item.commodityName, item.itemSource, item.isTMall(), 1));

            tvCouponPrice.setText(String.format(MainApplication.instance.getString(R.string.Rmb), PriceUtils.formatCoupon(String.valueOf(item.couponPrice))));
            // A nonzero group price wins; if it is zero, the coupon-adjusted price is shown
            // instead.
            if (PriceUtils.isZero(item.assembleGroupPrice))
                tvPrice.setText(ShopBadgeSpans.createSizeSpan(10, "¥" + PriceUtils.formatPrice(String.valueOf(item.getUseCouponPrice()))));
            else
                tvPrice.setText(ShopBadgeSpans.createSizeSpan(10, "¥" + PriceUtils.formatPrice(String.valueOf(item.assembleGroupPrice))));

            // setFlags replaces every paint flag, so anti-aliasing is restated next to the
            // strike-through; repeating this on each bind is harmless.
            tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            tvOriginalPrice.setText(String.format(MainApplication.instance.getString(R.string.Rmb), PriceUtils.formatPrice(String.valueOf(item.originalPrice))));
            // INVISIBLE rather than GONE, so rows without a coupon keep the same layout as rows
            // with one.
            if (PriceUtils.isZero(item.couponPrice)) {
                llCoupon.setVisibility(View.INVISIBLE);
                tvOriginalPrice.setVisibility(View.INVISIBLE);
            } else {
                llCoupon.setVisibility(View.VISIBLE);
                tvOriginalPrice.setVisibility(View.VISIBLE);
            }
            // The same image serves as placeholder and error image; the corner radius is 3 dp
            // converted to pixels.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.img_holder_square)
                    .error(R.mipmap.img_holder_square)
                    .transform(new RoundedCorners(DensityUtil.dp2px(3.0F)));
            // Glide ties the request to the context and replaces any pending load on this
            // ImageView, so a recycled row does not show an older item's image.
            Glide.with(context)
                    .load(item.commodityImg)
                    .apply(options)
                    .into(iv_img);

            shop_tv.setText(item.shopName);

            statistics_tv.setVisibility(View.VISIBLE);
            statistics_tv.setText(String.format(MainApplication.instance.getResources().getString(R.string.statistics),PriceUtils.formatSales(String.valueOf(PriceUtils.round(item.saleVolume, 2)))));

            // Items with source 1 show share gain only while commission display is enabled
            // app-wide; every other source goes straight to the commission check.
            if (item.itemSource == 1) {
                if (MainApplication.instance.isCommissionEnabled()) {
                    showShareGain(item);
                } else
                    tvShareGain.setVisibility(View.GONE);

            } else
                showShareGain(item);
        }

        private void showShareGain(CommodityInfo2.Result.Item item) {
            // Shown only for a nonzero commission when saved credentials exist; otherwise GONE, so
            // the label takes no space.
            if (!PriceUtils.isZero(item.getCommission()) && AppPreferences.hasSavedCredentials()) {
                tvShareGain.setVisibility(View.VISIBLE);
                tvShareGain.setText(String.format(MainApplication.instance.getString(R.string.share_gain), PriceUtils.formatPrice(String.valueOf(item.getCommission()))));
            } else
                tvShareGain.setVisibility(View.GONE);
        }
    }
}
