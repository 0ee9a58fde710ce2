/*
 * Shows commodity items as coupon rows in a RecyclerView. onCreateViewHolder inflates the row
 * layout and gives the new holder the adapter's image options and the item listener as it is at
 * that moment. onBindViewHolder passes the item at the position to the holder's bind. bind fills
 * the name, coupon, prices, sales figure, shop and share gain, then starts the image load. A tap
 * on the row calls the listener with the position and item from that holder's last bind.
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
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

import unnamed.AppPreferences;
import unnamed.PriceUtils;
import unnamed.ShopBadgeSpans;

public class CouponAdapter extends RecyclerView.Adapter {
    private Context context;
    private boolean shareEnabled;
    /**
     * The list is the caller's own list, not a copy; a null list counts as empty in getItemCount.
     */
    private List<CommodityInfo2.Result.Item> items;

    /**
     * Callback for a row tap; it receives the position and item stored by the holder's most recent
     * bind.
     */
    public interface OnItemOperateListener<T> {
        void onItemOperate(int position, T item);
    }

    /**
     * Copied into each holder as it is created, so setting a new listener later reaches only
     * holders created after that; existing holders keep the one they copied.
     */
    private OnItemOperateListener itemOperateListener;

    private DisplayImageOptions imageOptions;

    public CouponAdapter(List<CommodityInfo2.Result.Item> items, Context context, DisplayImageOptions imageOptions, boolean shareEnabled) {
        this.items = items;
        this.context = context;
        this.imageOptions = imageOptions;
        this.shareEnabled = shareEnabled;
    }

    @NBSInstrumented
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_img)
        ImageView iv_img;
        @BindView(R.id.tv_name)
        TextView tv_name;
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
        @BindView(R.id.shop_tv)
        TextView shop_tv;

        private Context context;
        private int position;
        private DisplayImageOptions imageOptions;
        private boolean shareEnabled;
        private CommodityInfo2.Result.Item item;
        private OnItemOperateListener itemOperateListener;

        public ViewHolder(View view, Context context, DisplayImageOptions imageOptions, boolean shareEnabled, OnItemOperateListener itemOperateListener) {
            super(view);
            this.context = context;
            this.imageOptions = imageOptions;
            this.shareEnabled = shareEnabled;
            this.itemOperateListener = itemOperateListener;
            ButterKnife.bind(this, view);
        }

        public void bind(int position, CommodityInfo2.Result.Item item) {
            this.position = position;
            this.item = item;

            // strip highlight markup from the name
            if (item.commodityName.contains("span class=")){
                // The stripped name is written back into the item, so the list data itself changes
                // and later binds skip this branch; e.g. "<span class=H>phone</span> case" becomes
                // "phone case".
                item.commodityName = item.commodityName.replaceAll("<span class=H>|</span>", "");
            }
            tv_name.setText(ShopBadgeSpans.createPriceSpan(item.commodityName, item.itemSource, item.isTMall(), 1));

            tvCouponPrice.setText(String.format(MainApplication.instance.getString(R.string.Rmb), PriceUtils.formatCouponPrice(String.valueOf(item.couponPrice))));

            // A nonzero group price takes priority: group price 0 shows getUseCouponPrice(), while
            // any other group price shows the group price itself, both prefixed with ¥.
            if (PriceUtils.isZero(item.assembleGroupPrice)) {
                tvPrice.setText(ShopBadgeSpans.createSizeSpan(10, "¥" + PriceUtils.formatPrice(String.valueOf(item.getUseCouponPrice()))));
            } else {
                tvPrice.setText(ShopBadgeSpans.createSizeSpan(10, "¥" + PriceUtils.formatPrice(String.valueOf(item.assembleGroupPrice))));
            }

            // setFlags replaces all the paint's flags with these two, so the original price is
            // struck through and anti-aliased.
            tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            tvOriginalPrice.setText(String.format(MainApplication.instance.getString(R.string.Rmb), PriceUtils.formatPrice(String.valueOf(item.originalPrice))));

            // With no coupon, the coupon block and the original price are set INVISIBLE rather
            // than GONE, which keeps their space in the layout; recycled rows get them back
            // through the else branch.
            if (PriceUtils.isZero(item.couponPrice)) {
                llCoupon.setVisibility(View.INVISIBLE);
                tvOriginalPrice.setVisibility(View.INVISIBLE);
            } else {
                llCoupon.setVisibility(View.VISIBLE);
                tvOriginalPrice.setVisibility(View.VISIBLE);
            }

            shop_tv.setText(item.shopName);

            statistics_tv.setVisibility(View.VISIBLE);
            // Sales volume is rounded to two decimals, turned into a string, formatted, and then
            // placed into the statistics template.
            statistics_tv.setText(String.format(MainApplication.instance.getResources().getString(R.string.statistics), PriceUtils.formatNumber(String.valueOf(PriceUtils.round(item.saleVolume, 2)))));

            ImageLoader.getInstance().displayImage(item.commodityImg, iv_img, imageOptions);
            // Runs a 700 ms fade-in on the image view on every bind.
            FadeInBitmapDisplayer.animate(iv_img, 700);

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
            // otherwise it is shown with the formatted commission in the share_gain string.
            if (PriceUtils.isZero(item.getCommission()) || !AppPreferences.hasSavedCredentials()) {
                tvShareGain.setVisibility(View.GONE);
            } else {
                tvShareGain.setVisibility(View.VISIBLE);
                tvShareGain.setText(String.format(MainApplication.instance.getString(R.string.share_gain), PriceUtils.formatPrice(String.valueOf(item.getCommission()))));
            }
        }

        /**
         * Passes on the position and item from the last bind, not the holder's current adapter
         * position; the instrumentation enter and exit calls wrap the callback as a pair.
         */
        @OnClick({R.id.root})
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            view.getId();
            if (itemOperateListener != null)
                itemOperateListener.onItemOperate(position, item);
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder is the only place this adapter makes holders.
        bindHolder((ViewHolder) holder, position);
    }

    @NonNull
    public ViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so that RecyclerView attaches the row itself; the holder captures
        // the listener as it stands at this moment.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_commodity, parent, false),
                context, imageOptions, shareEnabled, itemOperateListener);
    }

    public void bindHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(position, items.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so bindHolder is never reached with it.
        return items == null ? 0 : items.size();
    }

    public void setOnItemOperateListener(OnItemOperateListener listener) {
        this.itemOperateListener = listener;
    }
}
