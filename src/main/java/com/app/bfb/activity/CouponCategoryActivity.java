/*
 * Shows a list of category entries passed in the intent as a four-column grid and opens a
 * search-result screen for the tapped category. onCreate reads the "form" code and the "DATA"
 * list, builds the adapter, attaches the click callback and then sets the adapter. The adapter
 * hands that callback to every holder it creates, and each holder remembers the position and item
 * it was last bound to so a tap can report them. When the list has exactly eight entries, the
 * eighth tile is drawn as a generic "more" tile. The remaining overrides only report lifecycle
 * events to the monitoring agent.
 */
package com.app.bfb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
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
import com.app.bfb.entites.CommodityInfo;
import com.app.bfb.view.SpaceItemDecoration;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import unnamed.DensityUtil;
import unnamed.IndexedCallback;

@NBSInstrumented
public class CouponCategoryActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Entry code from the "form" extra, defaulting to 100; forwarded unchanged with every category
     * tap.
     */
    private int form;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_category);
        setTitleBar(true,getString(R.string.more),false,false);
        ButterKnife.bind(this);
        Intent intent=getIntent();
        form=intent.getIntExtra("form",100);
        // Unchecked cast of the serialized "DATA" extra; if the extra is absent the list is null
        // and the adapter reports zero items.
        ArrayList<CommodityInfo.data.Nav> data= (ArrayList<CommodityInfo.data.Nav>) intent.getSerializableExtra("DATA");
        // Four tiles per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this,4));
        // Spacing of 40 dp, converted to pixels for the current screen density.
        recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtil.dp2px(MainApplication.appContext, 40.0F)));
        CouponCategoryAdapter adapter=new CouponCategoryAdapter(data);

        // Must be set before setAdapter: holders copy the listener when created, so holders built
        // earlier would have none.
        adapter.setOnItemClickListener(new IndexedCallback<CommodityInfo.data.Nav>() {
            @Override
            public void onResult(int index, CommodityInfo.data.Nav data) {
                // Opens the search results for the tapped entry's catid and title, passing the
                // entry code and false.
                SeekCommodityResultActivity.startWithName(CouponCategoryActivity.this,form,data.catid,data.title,false);
            }
        });
        recyclerView.setAdapter(adapter);
        NBSTraceEngine.exitMethod();
    }


    /**
     * Static, but its ViewHolder is an inner class so holders can read this adapter's data list
     * when binding.
     */
    public static class CouponCategoryAdapter extends RecyclerView.Adapter<CouponCategoryAdapter.ViewHolder> {

        private List<CommodityInfo.data.Nav> data;

        CouponCategoryAdapter(List<CommodityInfo.data.Nav> data) {
            this.data = data;

        }

        /**
         * Raw IndexedCallback; read only when a holder is created, so later changes do not reach
         * existing holders.
         */
        private IndexedCallback itemClickListener;

        public void setOnItemClickListener(IndexedCallback listener) {
            itemClickListener = listener;
        }

        @NonNull
        public ViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupon_category, parent, false);
            // Each new holder captures the current listener.
            return new ViewHolder(v, itemClickListener);
        }

        /**
         * data.get(position) relies on position being below getItemCount, which RecyclerView
         * guarantees.
         */
        public void bindItem(@NonNull ViewHolder holder, int position) {
            holder.bind(position, data.get(position));
        }

        @Override
        public int getItemCount() {
            // Null-safe, so a missing "DATA" extra gives an empty grid instead of a crash.
            return data == null ? 0 : data.size();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return inflateViewHolder(viewGroup, i);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, int posTion) {
            bindItem(viewHolder, posTion);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            /**
             * position and item are overwritten on every bind because RecyclerView reuses holders
             * for different rows.
             */
            private IndexedCallback itemClickListener;
            private int position;
            private CommodityInfo.data.Nav item;
            @BindView(R.id.iv_img)
            ImageView ivImg;
            @BindView(R.id.tv_title)
            TextView tvTitle;

            public ViewHolder(View itemView, IndexedCallback clickListener) {
                super(itemView);
                itemClickListener = clickListener;
                ButterKnife.bind(this, itemView);
            }

            /**
             * Reports whatever position and item were last bound; nothing happens if no listener
             * was set when the holder was created.
             */
            @OnClick(R.id.ll_root)
            public void onViewClicked() {
                if (itemClickListener != null) {
                    itemClickListener.onResult(position, item);
                }
            }

            public void bind(int pos, CommodityInfo.data.Nav item) {
                position = pos;
                this.item = item;
                // Only for a list of exactly eight entries, the tile at index 7 shows the "more"
                // icon and label instead of its own; with 7 or 9 entries every tile shows its own
                // image and title. A tap on that tile still reports entry 7's data.
                if(data.size()==8&&pos==7){
                    ivImg.setImageResource(R.mipmap.ic_category_more);
                    tvTitle.setText(R.string.more);

                }else{
                    // Universal Image Loader fetches item.img and sets it on the ImageView.
                    ImageLoader.getInstance().displayImage(item.img,ivImg);
                    tvTitle.setText(item.title);
                }

            }
        }
    }

    /**
     * Instrumentation hooks only; each forwards the event to the monitoring agent and then calls
     * super.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
