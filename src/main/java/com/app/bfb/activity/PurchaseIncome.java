/*
 * Shows a paged list of award entries fetched ten at a time, with pull-to-refresh and load-more.
 * onCreate binds the views, initViews installs the adapter and the refresh listener, and
 * loadData(0) then requests the first page; the listener later calls loadData with mode 1 or 2.
 * The pageNumber field is shared by every request: it is advanced or reset before the call and
 * stepped back when a load-more fails. After a successful response, updateListState decides
 * whether the list or the empty-state view is visible and whether load-more stays enabled, and the
 * adapter then sets, appends or replaces its items.
 */
package com.app.bfb.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.entites.ShareAwardInfo;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;

import unnamed.ApiFacade;
import unnamed.ResponseCallback;
import unnamed.ShareAwardAdapter;
import unnamed.ToastUtil;

/**
 * 购物收益
 */
@Deprecated
@NBSInstrumented
public class PurchaseIncome extends BaseActivity {
    private ShareAwardAdapter adapter;
    /**
     * Last page number requested; 0 means nothing has been requested yet, so the first
     * pre-increment yields page 1.
     */
    private int pageNumber = 0;
    @BindView(R.id.listView)
    ListView mListView;
    @BindView(R.id.refresh)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.no_indent_img)
    View noData;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.extract_record_listview);
        ButterKnife.bind(this);
        initViews();
        loadData(0);
        NBSTraceEngine.exitMethod();
    }

    private void initViews() {
        initTitle(true, getString(R.string.shopping_income_2), false, false);

        mListView = findViewById(R.id.listView);
        adapter = new ShareAwardAdapter(this);
        mListView.setAdapter(adapter);

        refreshLayout = findViewById(R.id.refresh);
        // Load-more asks for the next page (mode 1), and pull-to-refresh starts again from page 1
        // (mode 2).
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadData(1);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData(2);
            }
        });
    }

    // mode: 0 = first load, 1 = load more, 2 = refresh
    private void loadData(final int mode) {
        loadingDialog.show();
        Map<String, String> map = new TreeMap<>();
        // Refresh resets pageNumber to 1, while first load and load-more pre-increment it: 0
        // becomes 1 on the first load, and 1 becomes 2 on the first load-more. The TreeMap keeps
        // the parameters sorted by key.
        map.put("page", mode == 2 ? String.valueOf(pageNumber = 1) : String.valueOf(++pageNumber));
        map.put("limit", "10");
        ApiFacade.getInstance().fetchAllOrders(map, new ResponseCallback<ShareAwardInfo>() {
            @Override
            public void onSuccess(ShareAwardInfo info) {
                loadingDialog.dismiss();
                // Both the refresh and the load-more indicators are finished whichever mode ran,
                // so neither is left spinning.
                refreshLayout.finishRefresh(0);
                refreshLayout.finishLoadMore(0);
                if (info.code == 200) {
                    // Visibility and the load-more switch are decided from the item count before
                    // the adapter is updated.
                    updateListState(info.data.data.size(), mode);
                    if (mode == 0) {
                        adapter.setItems(info.data.data);
                    } else if (mode == 1) {
                        adapter.addItems(info.data.data);
                    } else if (mode == 2) {
                        adapter.replaceItems(info.data.data);
                    }
                } else {
                    ToastUtil.showToast(info.msg);
                    // A rejected load-more rolls the page back, e.g. 3 to 2, so the next attempt
                    // asks for the same page again.
                    if (mode == 1) --pageNumber;
                }
            }

            @Override
            public void onFailure(Call call, Throwable e) {
                loadingDialog.dismiss();
                refreshLayout.finishRefresh(0);
                refreshLayout.finishLoadMore(0);
                if (mode == 1) --pageNumber;
                // Any network failure hides the list, even when earlier pages were already on
                // screen.
                mListView.setVisibility(View.GONE);
                ToastUtil.showToast(MainApplication.instance.getString(R.string.connected_error));
            }
        });
    }

    /**
     * A page shorter than the limit of 10 is treated as the last one, so load-more is switched
     * off. On first load or refresh an empty page shows the no-data view; on load-more a short
     * page only shows a toast. Example: 7 items on load-more give a toast and disable load-more,
     * while 10 items keep the list shown and load-more enabled.
     */
    private void updateListState(int size, int mode) {
        if (size < 10) {
            if (mode == 0 || mode == 2) {
                if (size == 0) {
                    mListView.setVisibility(View.GONE);
                    noData.setVisibility(View.VISIBLE);
                } else {
                    mListView.setVisibility(View.VISIBLE);
                    noData.setVisibility(View.GONE);
                }
            } else {
                ToastUtil.showToast(getString(R.string.not_data));
            }
            refreshLayout.setEnableLoadMore(false);
        } else {
            mListView.setVisibility(View.VISIBLE);
            noData.setVisibility(View.GONE);
            refreshLayout.setEnableLoadMore(true);
        }
    }


    /**
     * These lifecycle overrides report the activity class name to the NBS instrumentation and
     * otherwise defer to the superclass.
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
