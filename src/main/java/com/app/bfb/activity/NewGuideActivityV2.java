/*
 * Shows a pull-to-refresh list of guide videos fetched from the community item endpoint. Tapping a
 * row's image opens the video player, and tapping its share count opens a share dialog. onCreate
 * binds the views, builds the list, wires the adapter's listener and starts the first load behind
 * a loading dialog; each later load comes from pull-to-refresh. The activity and its adapter hold
 * one shared item list, which loadVideoList replaces in place. After a share is started, the
 * shared item's id is reported back to the server.
 */
package com.app.bfb.activity;

import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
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
import com.app.bfb.dialog.ShareCommodityDialog;
import com.app.bfb.entites.CommunityItemDataInfo;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;

import unnamed.ApiFacade;
import unnamed.AnalyticsTracker;
import unnamed.AppInstallChecker;
import unnamed.DensityUtil;
import unnamed.IndexedCallback;
import unnamed.ResponseCallback;
import unnamed.StatusBarUtil;
import unnamed.ToastUtil;

/**
 * 新手指引V2, 视频
 */
@NBSInstrumented
public class NewGuideActivityV2 extends BaseActivity {
    // Data ------------------------------------------------------------------------------------------------------------------------------------------------------------
    private List<CommunityItemDataInfo.DataBean> items = new ArrayList<>();

    // Views ------------------------------------------------------------------------------------------------------------------------------------------------------------
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    // adapter ------------------------------------------------------------------------------------------------------------------------------------------------------------
    private NewGuideAdapter adapter;

    /* ------------------------------------------------------------------------------------------------------------------
     *
     * LifeCycle
     *
     ------------------------------------------------------------------------------------------------------------------*/
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Tracing begins here and is closed by NBSTraceEngine.exitMethod at the end of onCreate,
        // so the whole creation is traced.
        NBSTraceEngine.startTracing(this.getClass().getName());StatusBarUtil.setup(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_guide_v2);
        // Must come after setContentView, because binding looks up refreshLayout and recyclerView
        // in the inflated content and throws if either is missing.
        ButterKnife.bind(this);

        // 状态栏背景色
        View statusBar = StatusBarUtil.findStatusBarView(getWindow().getDecorView());
        if (statusBar != null){
            // getColor(int, Theme) exists only from API 23 (M), so older versions use the
            // one-argument form, and they get black instead of white.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                statusBar.setBackgroundColor(getResources().getColor(R.color.white, null));
            }else {
                statusBar.setBackgroundColor(getResources().getColor(R.color.black));
            }
        }
        StatusBarUtil.setDarkText(this,true);

        initTitleBar(true, getString(R.string.new_guide),false,false);

        // Only pull-to-refresh is enabled; loadVideoList sends no paging parameter, so there is
        // nothing to load more.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh reuses the same load, but only the refresh header shows progress; the
                // loading dialog is not shown again.
                loadVideoList();
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.left = DensityUtil.dp2px(15.0F);
                outRect.right = DensityUtil.dp2px(15.0F);
                outRect.top = DensityUtil.dp2px(12.0F);
                // 最后一个item加上底部的间隔
                if (parent.getChildLayoutPosition(view) == items.size() - 1) {
                    outRect.bottom = DensityUtil.dp2px(12.0F);
                }
            }
        });
        // Passes the activity's own list, not a copy, so the changes made in loadVideoList reach
        // the adapter once it is notified.
        adapter = new NewGuideAdapter(items);
        adapter.setOnOperateListener(new NewGuideAdapter.OnOperateListener<CommunityItemDataInfo.DataBean>(){

            @Override
            public void onResult(int position, CommunityItemDataInfo.DataBean item) {
                // 埋点
                AnalyticsTracker.trackEvent("UserGuide-Video", "Index", String.valueOf(position+1));
                // 进入视频页面
                VideoPlayActivity.start(NewGuideActivityV2.this, item.link,
                        item.imgs.get(0), item.content);
            }

            @Override
            public void onShare(int position, CommunityItemDataInfo.DataBean item) {
                // 分享
                ShareCommodityDialog shareDialog = new ShareCommodityDialog(
                        NewGuideActivityV2.this, new ArrayList<>(),
                        new ShareCommodityDialog.ShareListener() {
                            @Override
                            public void onShare(SHARE_MEDIA type, ShareCommodityDialog dialog) {
                                // For the four social platforms, sharing stops with a toast and
                                // the dialog stays open if the needed client app is missing.
                                // WEIXIN and WEIXIN_CIRCLE check one package, and QQ and QZONE
                                // check another. Other platforms skip the check.
                                switch (type) {
                                    case WEIXIN:
                                        if (!AppInstallChecker.isInstalled(NewGuideActivityV2.this, "com.tencent.mm")) {
                                            ToastUtil.showToast(MainApplication.instance
                                                    .getString(R.string.not_install_wx));
                                            return;
                                        }
                                        break;
                                    case WEIXIN_CIRCLE:
                                        if (!AppInstallChecker.isInstalled(NewGuideActivityV2.this, "com.tencent.mm")) {
                                            ToastUtil.showToast(MainApplication.instance
                                                    .getString(R.string.not_install_wx));
                                            return;
                                        }
                                        break;
                                    case QQ:
                                        if (!AppInstallChecker.isInstalled(NewGuideActivityV2.this, "com.tencent.mobileqq")) {
                                            ToastUtil.showToast(MainApplication.instance
                                                    .getString(R.string.not_install_qq));
                                            return;
                                        }
                                        break;
                                    case QZONE:
                                        if (!AppInstallChecker.isInstalled(NewGuideActivityV2.this, "com.tencent.mobileqq")) {
                                            ToastUtil.showToast(MainApplication.instance
                                                    .getString(R.string.not_install_qq));
                                            return;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                // The payload is a video whose URL is the item's link, with the
                                // item's content as title and description and its first image as
                                // thumbnail.
                                UMVideo video = new UMVideo(item.link);
                                video.setTitle(item.content);
                                video.setThumb(new UMImage(NewGuideActivityV2.this, item.imgs.get(0)));
                                video.setDescription(item.content);
                                new ShareAction(NewGuideActivityV2.this)
                                        .setPlatform(type)
                                        .withText("hello")
                                        .withMedia(video)
                                        .share();
                                // The dialog is dismissed and the share is reported right after
                                // share() is called, without waiting for the share's own result.
                                dialog.dismiss();
                                // 上报分享
                                reportShare(item.id);
                            }

                            @Override
                            public void onSave(ShareCommodityDialog shareCommodityDialog) {
                                return;
                            }
                        });
                shareDialog.show();
            }
        });
        mRecyclerView.setAdapter(adapter);
        // The loading dialog is shown only for this first load; both callbacks in loadVideoList
        // dismiss it.
        loadingDialog.show();
        loadVideoList();
        NBSTraceEngine.exitMethod();
    }

    /**
     * 加载数据
     */
    private void loadVideoList(){
        // TreeMap keeps the parameters in key order; reportShare sends the same tab and type
        // values.
        Map<String, String> params = new TreeMap<>();
        params.put("tab", "3");
        params.put("type", "1");
        ApiFacade.getInstance().fetchCommunityItemList(params, new ResponseCallback<CommunityItemDataInfo>() {
            @Override
            public void onSuccess(CommunityItemDataInfo response) {
                // Dismissing the dialog and finishing the refresh happen on every reply, success
                // or failure, so neither stays up. finishRefresh(0) ends the header with no delay.
                loadingDialog.dismiss();
                mRefreshLayout.finishRefresh(0);
                // Only code 200 replaces the list. Any other code shows the server's msg and keeps
                // the rows already on screen.
                if (response.code == 200) {
                    // Clearing and notifying before adding means the adapter first sees an empty
                    // list and then the full new one.
                    items.clear();
                    adapter.notifyDataSetChanged();
                    items.addAll(response.data);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showToast(response.msg);
                }
            }

            @Override
            public void onFailure(Call call, Throwable e) {
                loadingDialog.dismiss();
                mRefreshLayout.finishRefresh(0);
                // On a network failure the current rows are kept and a generic connection error is
                // shown.
                ToastUtil.showToast(MainApplication.instance.getString(R.string.connected_error));
            }
        });
    }


    /**
     * This and the lifecycle overrides below only report the activity's class name to the
     * instrumentation around the super call.
     */
    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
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

    /* ------------------------------------------------------------------------------------------------------------------
     *
     * Service
     *
     ------------------------------------------------------------------------------------------------------------------*/
    /**
     * 分享回调到服务器
     */
    private void reportShare(int videoId) {
        // Reuses the list endpoint, adding share=1 and the item's id as baokuanId. Both callbacks
        // are empty, so the outcome is ignored and the user sees nothing either way.
        Map<String, String> params = new TreeMap<>();
        params.put("tab", "3");
        params.put("type", "1");
        params.put("share", "1");
        params.put("baokuanId", String.valueOf(videoId));
        ApiFacade.getInstance().fetchCommunityItemList(params, new ResponseCallback() {
            @Override
            public void onSuccess(Object o) {
            }

            @Override
            public void onFailure(Call call, Throwable e) {
            }
        });
    }

    /* ------------------------------------------------------------------------------------------------------------------
     *
     * Adapter
     *
     ------------------------------------------------------------------------------------------------------------------*/
    static class NewGuideAdapter extends RecyclerView.Adapter {

        /**
         * Adds onShare to IndexedCallback. onResult, which is used for image taps, comes from that
         * interface.
         */
        interface OnOperateListener<T> extends IndexedCallback<T> {
            void onShare(int position, T item);
        }

        /**
         * The same list instance the activity passes in; the adapter reads it but never copies or
         * changes it.
         */
        private List<CommunityItemDataInfo.DataBean> items;

        /**
         * May be null, in which case taps in rows do nothing.
         */
        private OnOperateListener listener;

        public NewGuideAdapter(List<CommunityItemDataInfo.DataBean> items) {
            this.items = items;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only ever creates this adapter's
            // ViewHolder.
            bindItemView((ViewHolder) holder, position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createItemView(parent, viewType);
        }

        @NonNull
        public ViewHolder createItemView(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.item_guide_video, parent, false);
            ViewHolder viewHolder = new ViewHolder(itemView);
            return viewHolder;
        }

        public void bindItemView(@NonNull final ViewHolder holder, int position) {
            holder.bind(position, items.get(position));
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return items == null ? 0 : items.size();
        }

        public void setOnOperateListener(OnOperateListener listener) {
            this.listener = listener;
        }

        /**
         * An inner class, not a static one, so onClick reads the adapter's current listener. The
         * binding created in the constructor routes taps on the image and share views to onClick.
         */
        @NBSInstrumented
        class ViewHolder extends RecyclerView.ViewHolder {
            private CommunityItemDataInfo.DataBean item;
            /**
             * The position at bind time, handed to the listener on click; it is updated each time
             * the holder is rebound.
             */
            private int position;

            @BindView(R.id.iv_img)
            ImageView ivImg;
            @BindView(R.id.tv_title)
            TextView tvTitle;
            @BindView(R.id.tv_share)
            TextView tvShare;

            public ViewHolder(View itemView) {
                super(itemView);
                // Creates the generated binding, which fills the three view fields and attaches
                // the click listeners.
                ButterKnife.bind(this, itemView);
            }

            public void bind(int position, CommunityItemDataInfo.DataBean item) {
                this.position = position;
                this.item = item;
                // Loads the first image into the row, with a banner placeholder shown while it
                // loads.
                ImageLoader.getInstance().displayImage(item.imgs.get(0), ivImg, MainApplication
                        .getImageOptions(R.mipmap.img_holder_banner, 5));
                tvTitle.setText(item.content);
                // The share view shows the item's share count rather than a label.
                tvShare.setText(String.valueOf(item.share_count));
            }

            @OnClick({R.id.iv_img, R.id.tv_share})
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Image taps go to onResult, which opens the video, and share taps go to onShare,
                // which opens the dialog; any other id falls through to the exit call.
                switch (view.getId()) {
                    case R.id.iv_img:
                        if (listener != null) {
                            listener.onResult(position, item);
                        }
                        break;
                    case R.id.tv_share:
                        if (listener != null) {
                            listener.onShare(position, item);
                        }
                        break;
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        }
    }

}
