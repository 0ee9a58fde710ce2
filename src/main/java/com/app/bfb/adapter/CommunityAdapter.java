/*
 * Every row inflates the same item_community layout. The bind step fills the shared header, then
 * builds either an image grid or a list of goods cards in code, discarding whatever an earlier row
 * left in the reused holder. Mode is a flag the caller sets, and it decides which of the two lists
 * drives the count, the view type and the binding. Clicks read the position through
 * getAdapterPosition at tap time and pass it to one OnItemClickListener, together with the whole
 * community list or the tapped goods post.
 */
package com.app.bfb.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.entites.CommunityItemDataInfo;
import com.app.bfb.entites.CommunityTabDataInfo;
import com.app.bfb.entites.FaddishGoodsInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import unnamed.PriceUtils;

/**
 * Rows of one community tab. In goods mode a row is a goods post (FaddishGoodsInfo) with its
 * goods; otherwise a row is a share post (CommunityItemDataInfo) with its images, or its video
 * cover when it has a video link. The lists are live: callers change them and notify.
 */
public class CommunityAdapter extends RecyclerView.Adapter<CommunityAdapter.ViewHolder> {

    /**
     * Types 0 and 1 depend on a share post's link, and 2 on goods mode. onCreateViewHolder
     * inflates one layout for all three, so the type reaches the listener through onShareListClick
     * rather than choosing a layout.
     */
    public static final int TYPE_IMAGES = 0;
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_GOODS = 2;
    /**
     * The number of images in a grid row; each image gets an equal share of the row's width.
     */
    private static final int IMAGE_COLUMNS = 3;

    private Context context;
    private boolean goodsMode;
    private List<FaddishGoodsInfo.DataBean> goodsItems = new ArrayList<>();
    private List<CommunityItemDataInfo.DataBean> communityItems = new ArrayList<>();
    private OnItemClickListener listener;
    /**
     * Both options are built once per adapter and shared by every row.
     */
    private DisplayImageOptions avatarOptions = MainApplication.getImageOptions(R.mipmap.ic_bfb_member);
    private DisplayImageOptions imageOptions = MainApplication.getImageOptions(R.mipmap.img_holder_square);

    /**
     * Each callback gets the row's adapter position at tap time; the list variants receive the
     * adapter's own live list, not a copy.
     */
    public interface OnItemClickListener {
        void onGoodsImageClick(int position, int goodsIndex, FaddishGoodsInfo.DataBean dataBean);

        void onGoodsShareClick(int position, int goodsIndex, FaddishGoodsInfo.DataBean dataBean);

        void onShareListClick(int position, int itemViewType, List<CommunityItemDataInfo.DataBean> items);

        void onImageListClick(int position, int imageIndex, List<CommunityItemDataInfo.DataBean> items);
    }

    /**
     * position and navIndex locate the tab in tabInfo (tabInfo.data and its nav list); the rows
     * themselves come through the set and append methods.
     */
    public CommunityAdapter(Context context, CommunityTabDataInfo tabInfo, int position, int navIndex) {
        this.context = context;
    }

    /**
     * Changing the mode changes the count and the type of every row, and the adapter does not
     * notify itself, so a full refresh must follow.
     */
    public void setGoodsMode(boolean goodsMode) {
        this.goodsMode = goodsMode;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public List<FaddishGoodsInfo.DataBean> getGoodsItems() {
        return goodsItems;
    }

    public List<CommunityItemDataInfo.DataBean> getCommunityItems() {
        return communityItems;
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to the passed list are not
     * seen; a null list makes addAll throw.
     */
    public void setGoodsItems(List<FaddishGoodsInfo.DataBean> items) {
        goodsItems.clear();
        goodsItems.addAll(items);
    }

    /**
     * Adds at the end for paging and does not filter out duplicates.
     */
    public void appendGoodsItems(List<FaddishGoodsInfo.DataBean> items) {
        goodsItems.addAll(items);
    }

    public void setCommunityItems(List<CommunityItemDataInfo.DataBean> items) {
        communityItems.clear();
        communityItems.addAll(items);
    }

    public void appendCommunityItems(List<CommunityItemDataInfo.DataBean> items) {
        communityItems.addAll(items);
    }

    @Override
    public int getItemCount() {
        // Only the list of the current mode counts; the other list may hold stale rows and is
        // ignored.
        return goodsMode ? goodsItems.size() : communityItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (goodsMode) {
            return TYPE_GOODS;
        }
        // An empty or null link makes a picture post, and any other link makes a video post.
        return TextUtils.isEmpty(communityItems.get(position).link) ? TYPE_IMAGES : TYPE_VIDEO;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is not used here, because every row uses the same layout and the bind step
        // hides the section it does not need.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_community, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (goodsMode) {
            holder.bindGoods(goodsItems.get(position));
        } else {
            holder.bindCommunity(communityItems.get(position));
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivAvatar;
        TextView tvName;
        TextView tvTime;
        TextView tvContent;
        LinearLayout llImages;
        LinearLayout llGoods;
        TextView tvShare;

        ViewHolder(View itemView) {
            super(itemView);
            ivAvatar = itemView.findViewById(R.id.iv_avatar);
            tvName = itemView.findViewById(R.id.tv_name);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvContent = itemView.findViewById(R.id.tv_content);
            llImages = itemView.findViewById(R.id.ll_images);
            llGoods = itemView.findViewById(R.id.ll_goods);
            tvShare = itemView.findViewById(R.id.tv_share);
        }

        /**
         * Shared by both kinds of row. Null content shows as empty text, any other content is
         * parsed as HTML, and the share count is shown as a plain number.
         */
        private void bindHeader(String avatar, String name, String time, String content, int shareCount) {
            ImageLoader.getInstance().displayImage(avatar, ivAvatar, avatarOptions);
            tvName.setText(name);
            tvTime.setText(time);
            tvContent.setText(content == null ? "" : Html.fromHtml(content));
            tvShare.setText(String.valueOf(shareCount));
        }

        void bindCommunity(final CommunityItemDataInfo.DataBean item) {
            bindHeader(item.avatar, item.publish_name, item.publish_time, item.content, item.share_count);
            // Visibility and children are reset on every bind because holders are reused across
            // rows of either kind.
            llGoods.setVisibility(View.GONE);
            llImages.setVisibility(View.VISIBLE);
            llImages.removeAllViews();
            // Null imgs is treated as having no images.
            List<String> imgs = item.imgs == null ? new ArrayList<String>() : item.imgs;
            // A video shows only its cover, the first image.
            int count = TextUtils.isEmpty(item.link) ? imgs.size() : Math.min(1, imgs.size());
            // For example, 5 images give a row of 3 and a row of 2, because a new row starts
            // whenever i is a multiple of 3.
            LinearLayout row = null;
            for (int i = 0; i < count; i++) {
                if (i % IMAGE_COLUMNS == 0) {
                    row = new LinearLayout(context);
                    row.setOrientation(LinearLayout.HORIZONTAL);
                    llImages.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                SquareImageView imageView = new SquareImageView(context);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // dp(2) on each side, so neighbouring images sit 4 dp apart.
                int margin = dp(2);
                // Width 0 with weight 1 splits the row evenly, and SquareImageView then uses that
                // width as its height.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                lp.setMargins(margin, margin, margin, margin);
                row.addView(imageView, lp);
                ImageLoader.getInstance().displayImage(imgs.get(i), imageView, imageOptions);
                // Copied into a final local so that each listener keeps its own index.
                final int imageIndex = i;
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time rather than bind time, since rows can
                        // move after binding; NO_POSITION means the row is being removed or is not
                        // yet laid out.
                        int position = getAdapterPosition();
                        if (listener != null && position != RecyclerView.NO_POSITION) {
                            listener.onImageListClick(position, imageIndex, communityItems);
                        }
                    }
                });
            }
            // Fill the last row so the images keep the column width.
            for (int i = count; row != null && i % IMAGE_COLUMNS != 0; i++) {
                // With 5 images the loop starts at 5, adds one filler and stops at 6. With 4
                // images it adds two fillers. With a multiple of 3 it adds none, and with no
                // images row stays null and the loop does not run.
                row.addView(new View(context), new LinearLayout.LayoutParams(0, 0, 1));
            }
            tvShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (listener != null && position != RecyclerView.NO_POSITION) {
                        // This is the holder's own type, TYPE_IMAGES or TYPE_VIDEO, fixed when the
                        // holder was created.
                        listener.onShareListClick(position, getItemViewType(), communityItems);
                    }
                }
            });
        }

        void bindGoods(final FaddishGoodsInfo.DataBean item) {
            bindHeader(item.avatar, item.publish_name, item.publish_time, item.content, item.share_count);
            llImages.setVisibility(View.GONE);
            llGoods.setVisibility(View.VISIBLE);
            llGoods.removeAllViews();
            // Null goods shows no cards.
            List<FaddishGoodsInfo.DataBean.GoodsBean> goods = item.goods == null
                    ? new ArrayList<FaddishGoodsInfo.DataBean.GoodsBean>() : item.goods;
            for (int i = 0; i < goods.size(); i++) {
                final int goodsIndex = i;
                llGoods.addView(createGoodsCard(goods.get(i), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = getAdapterPosition();
                        if (listener != null && position != RecyclerView.NO_POSITION) {
                            // Passes the goods post itself, not the list, with the index of the
                            // tapped card.
                            listener.onGoodsImageClick(position, goodsIndex, item);
                        }
                    }
                }));
            }
            tvShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (listener != null && position != RecyclerView.NO_POSITION) {
                        // The share button always reports goods index 0, whichever cards are
                        // shown.
                        listener.onGoodsShareClick(position, 0, item);
                    }
                }
            });
        }

        /**
         * One goods line: its picture, title, price after coupon and rebate.
         */
        private View createGoodsCard(FaddishGoodsInfo.DataBean.GoodsBean goods, View.OnClickListener click) {
            // Built in code on each bind: an 80 dp square picture next to a text that takes the
            // remaining width.
            LinearLayout card = new LinearLayout(context);
            card.setOrientation(LinearLayout.HORIZONTAL);
            card.setPadding(0, dp(4), 0, dp(4));
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            card.addView(imageView, new LinearLayout.LayoutParams(dp(80), dp(80)));
            TextView textView = new TextView(context);
            textView.setPadding(dp(8), 0, 0, 0);
            textView.setTextColor(context.getResources().getColor(R.color.mSignificant_text));
            card.addView(textView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            // Without open_data the card shows only the goods content, and no picture is loaded.
            if (goods.open_data != null) {
                ImageLoader.getInstance().displayImage(goods.open_data.img, imageView, imageOptions);
                String rmb = context.getString(R.string.Rmb);
                // Both amounts go through String.valueOf and PriceUtils.trimZeros and then fill
                // the Rmb format string.
                textView.setText(goods.open_data.title + "\n"
                        + "券后" + String.format(rmb, PriceUtils.trimZeros(String.valueOf(goods.open_data.quanhoujia)))
                        + "  返" + String.format(rmb, PriceUtils.trimZeros(String.valueOf(goods.open_data.fanli_je))));
            } else {
                textView.setText(goods.content);
            }
            // The whole card, not just the picture, sends onGoodsImageClick.
            card.setOnClickListener(click);
            return card;
        }
    }

    private int dp(float dp) {
        // Rounds to the nearest pixel: at density 2.75, dp(2) is 5.5, plus 0.5 gives 6.0, which
        // truncates to 6.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * An image as high as it is wide.
     */
    static class SquareImageView extends ImageView {

        SquareImageView(Context context) {
            super(context);
        }

        SquareImageView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The width spec is passed for both dimensions, so the height is measured exactly like
            // the width: an image given 100 px of width in its row is also 100 px high.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }
}
