/*
 * Lists search-result goods in a RecyclerView, one inflated row per item. At bind time the
 * adapter's type decides two things: which source badge code the name gets, and whether share gain
 * depends on the app-wide commission switch. Each holder receives the image options, share flag
 * and tap listener when it is created. bind, however, reads the adapter's current type, so setType
 * affects rows bound after the call. Images load through the Universal Image Loader singleton and
 * then fade in.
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

public class SeekAdapter extends RecyclerView.Adapter<SeekAdapter.ViewHolder> {

    private List<CommodityInfo2.Result.Item> items;
    private Context context;
    /**
     * Read by every holder's bind through the enclosing instance; 100, 400 and 500 are the values
     * bind tests for.
     */
    private int type;
    private boolean shareEnabled;
    private DisplayImageOptions options;
    /**
     * Copied into each holder when it is created, so it must be set before rows are first laid
     * out; holders built earlier keep the old value.
     */
    private ItemOperateListener operateListener;

    public SeekAdapter(List<CommodityInfo2.Result.Item> items, Context context, int type, DisplayImageOptions options, boolean shareEnabled) {
        this.items = items;
        this.context = context;
        this.type = type;
        this.options = options;
        this.shareEnabled = shareEnabled;
    }

    /**
     * Does not refresh anything by itself; rows already on screen keep their badge and share-gain
     * state until they are bound again.
     */
    public void setType(int type) {
        this.type = type;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_commodity, parent, false);
        // The holder does not store the type argument; it keeps only the other values passed here.
        return new ViewHolder(view, context, type, options, shareEnabled, operateListener);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(position, items.get(position));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setOnItemOperateListener(ItemOperateListener listener) {
        this.operateListener = listener;
    }

    @NBSInstrumented
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_img)
        ImageView ivImg;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.shop_tv)
        TextView shopTv;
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
        private Context context;
        private DisplayImageOptions options;
        private boolean shareEnabled;
        private ItemOperateListener listener;
        /**
         * Last bound position and item, passed to the listener on a tap; they change as the row is
         * reused.
         */
        private int position;
        private CommodityInfo2.Result.Item item;

        public ViewHolder(View itemView, Context context, int type, DisplayImageOptions options, boolean shareEnabled, ItemOperateListener clickListener) {
            super(itemView);
            this.context = context;
            this.options = options;
            this.shareEnabled = shareEnabled;
            this.listener = clickListener;
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.root)
        public void onClick(View view) {
            // The instrumentation enter and exit calls bracket the handler and must stay paired
            // around it.
            NBSActionInstrumentation.onClickEventEnter(view, this);
            view.getId();
            if (listener != null)
                listener.onItemOperate(position, item);
            NBSActionInstrumentation.onClickEventExit();
        }

        /**
         * Maps the adapter type to the badge code used for the name: 400 gives 2, 500 gives 3, and
         * any other value, 100 included, gives 1.
         */
        private int mapSourceType(int type) {
            switch (type) {
                case 400:
                    return 2;
                case 500:
                    return 3;
                default:
                    return 1;
            }
        }

        public void bind(int position, CommodityInfo2.Result.Item item) {
            this.position = position;
            this.item = item;
            // Removes highlight markup in place, so the cleaned name stays in the list item:
            // "<span class=H>bag</span>" becomes "bag".
            if (item.commodityName.contains("span class=")) {
                item.commodityName = item.commodityName.replaceAll("<span class=H>|</span>", "");
            }
            tvName.setText(ShopBadgeSpans.createPriceSpan(item.commodityName, mapSourceType(type), item.isTMall(), 1));
            tvCouponPrice.setText(String.format(MainApplication.instance.getString(R.string.Rmb), PriceUtils.formatCoupon(String.valueOf(item.couponPrice))));
            // The group price takes precedence when nonzero; otherwise the coupon-adjusted price
            // is shown.
            if (PriceUtils.isZero(item.assembleGroupPrice))
                tvPrice.setText(ShopBadgeSpans.createSizeSpan(10, "¥" + PriceUtils.formatPrice(String.valueOf(item.getUseCouponPrice()))));
            else
                tvPrice.setText(ShopBadgeSpans.createSizeSpan(10, "¥" + PriceUtils.formatPrice(String.valueOf(item.assembleGroupPrice))));
            tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            tvOriginalPrice.setText(String.format(MainApplication.instance.getString(R.string.Rmb), PriceUtils.formatPrice(String.valueOf(item.originalPrice))));
            // INVISIBLE keeps the row layout the same when there is no coupon.
            if (PriceUtils.isZero(item.couponPrice)) {
                llCoupon.setVisibility(View.INVISIBLE);
                tvOriginalPrice.setVisibility(View.INVISIBLE);
            } else {
                llCoupon.setVisibility(View.VISIBLE);
                tvOriginalPrice.setVisibility(View.VISIBLE);
            }

            shopTv.setText(item.shopName);

            statisticsTv.setVisibility(View.VISIBLE);
            statisticsTv.setText(String.format(MainApplication.instance.getResources().getString(R.string.statistics),PriceUtils.formatSales(String.valueOf(PriceUtils.round(item.saleVolume, 2)))));

            // Loads with the options passed into the adapter, then fades the view in over 700 ms.
            ImageLoader.getInstance().displayImage(item.commodityImg, ivImg, options);
            FadeInBitmapDisplayer.animate(ivImg, 700);
            // Type 100 shows share gain only while commission display is enabled; every other type
            // always runs the commission check.
            if (type == 100) {
                if (MainApplication.instance.isCommissionEnabled()) {
                    showShareGain(item);
                } else
                    tvShareGain.setVisibility(View.GONE);

            } else
                showShareGain(item);
        }

        private void showShareGain(CommodityInfo2.Result.Item item) {
            // Requires a nonzero commission and saved credentials; otherwise GONE, so the label
            // leaves no gap.
            if (!PriceUtils.isZero(item.getCommission()) && AppPreferences.hasSavedCredentials()) {
                tvShareGain.setVisibility(View.VISIBLE);
                tvShareGain.setText(String.format(MainApplication.instance.getString(R.string.share_gain), PriceUtils.formatPrice(String.valueOf(item.getCommission()))));
            } else
                tvShareGain.setVisibility(View.GONE);
        }
    }

    /**
     * Receives the tapped row's position and its bound item; the holder uses the raw type, so T is
     * not checked.
     */
    public interface ItemOperateListener<T> {
        void onItemOperate(int position, T item);
    }
}
