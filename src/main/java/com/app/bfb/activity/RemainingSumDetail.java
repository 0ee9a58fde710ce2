/*
 * Shows a paged list of balance records, each row with a title, a signed amount, a time and the
 * balance left. onCreate binds the views, installs the adapter and starts the first load, and the
 * refresh layout's callbacks call loadData to load more or to refresh. loadData asks the API
 * facade for the next page of ten. On success it updates the empty-state view and the load-more
 * switch, then merges the rows into the list the adapter reads. The page counter and the records
 * list are shared by all three request kinds.
 */
package com.app.bfb.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.entites.RemainingSumDetailInfo;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;

import unnamed.ApiFacade;
import unnamed.ResponseCallback;
import unnamed.StatusBarUtil;
import unnamed.ToastUtil;

/**
 * 余额明细
 */
@NBSInstrumented
public class RemainingSumDetail extends BaseActivity {

    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.refresh)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.no_data)
    View noData;
    /**
     * Number of the last page requested. loadData increments it before each request, so 0 means
     * nothing has been asked for yet.
     */
    private int page = 0;
    /**
     * Rows shown by the adapter. It stays null until the first successful load, and after that
     * load more and refresh change this same list in place.
     */
    private List<RemainingSumDetailInfo.DataBean.RecordsBean> records;
    private Adapter adapter;
    /**
     * Page counter before the last refresh, restored if that refresh does not succeed.
     */
    private int pageBeforeRefresh;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
// Tracing starts before any other setup so the whole method falls inside it. The exitMethod call
// at the end closes it.
NBSTraceEngine.startTracing(getClass().getName()); StatusBarUtil.setTranslucent(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.remaining_sum_detail);
        // Must follow setContentView, since binding looks the fields up in the inflated layout.
        ButterKnife.bind(this);

        initCommonToolBar(true, null, false, false);
        View title = StatusBarUtil.findTitleBar(getWindow().getDecorView());
        if (title != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                title.setBackgroundResource(R.mipmap.img_remaining_sum_title);
            } else {
                title.setBackgroundResource(R.mipmap.img_remaining_sum_title);
            }
        }

        // The adapter is attached before the first load, and its count stays 0 while records is
        // null.
        adapter = new Adapter();
        listView.setAdapter(adapter);
        loadData(0);

        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadData(1);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Saved so a failed refresh can put back the count it is about to reset. Page 0
                // makes loadData ask for page 1.
                pageBeforeRefresh = page;
                page = 0;
                loadData(2);
            }
        });

NBSTraceEngine.exitMethod(); }

    /**
     * @param type 0: initial load, 1: load more, 2: refresh
     */
    private void loadData(final int type) {
        if (type == 0)
            loadingDialog.show();
        Map<String, String> param = new TreeMap<>();
        // The pre-increment picks the page to request. Starting from 0, the initial load asks for
        // page 1, and each load more then asks for the next one: 2, 3 and so on.
        param.put("page", String.valueOf(++page));
        param.put("page_size", "10");
        ApiFacade.getInstance().fetchBalanceDetails(param, new ResponseCallback<RemainingSumDetailInfo>() {
            @Override
            public void onSuccess(RemainingSumDetailInfo remainingSumDetailInfo) {
                // Both indicators are finished whatever the request type, so whichever one is
                // running stops.
                loadingDialog.dismiss();
                mRefreshLayout.finishRefresh(0);
                mRefreshLayout.finishLoadMore(0);
                if (remainingSumDetailInfo.code == 200) {
                    // Runs before records changes and looks only at this page's size, not at the
                    // list total.
                    updateEmptyState(remainingSumDetailInfo.data.records.size(), type);
                    if (type == 0) {
                        // Keeps the response's own list as records, so later load more and refresh
                        // calls edit that list.
                        records = remainingSumDetailInfo.data.records;
                        adapter.notifyDataSetChanged();
                    } else if (type == 1) {
                        if (records == null)
                            records = remainingSumDetailInfo.data.records;
                        else
                            records.addAll(remainingSumDetailInfo.data.records);
                        adapter.notifyDataSetChanged();
                    } else if (type == 2) {
                        // Clearing and refilling, rather than replacing the reference, keeps the
                        // same list object the adapter reads.
                        if (records == null) {
                            records = remainingSumDetailInfo.data.records;
                        } else {
                            records.clear();
                            records.addAll(remainingSumDetailInfo.data.records);
                        }
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtil.showToast(remainingSumDetailInfo.msg);
                    // A failed load more rolls the counter back so the retry asks for the same
                    // page. For example, page 3 fails, page goes back to 2, and the next load more
                    // asks for 3 again. A failed refresh restores the counter it reset.
                    if (type == 1)
                        page -= 1;
                    else if (type == 2)
                        page = pageBeforeRefresh;
                }
            }

            @Override
            public void onFailure(Call call, Throwable throwable) {
                RemainingSumDetail.this.loadingDialog.dismiss();
                mRefreshLayout.finishRefresh(0);
                mRefreshLayout.finishLoadMore(0);
                ToastUtil.showToast(MainApplication.appContext.getString(R.string.connected_error));
                // The same rollback as for a reply other than 200, applied when the call itself
                // fails.
                if (type == 1)
                    page -= 1;
                else if (type == 2)
                    page = pageBeforeRefresh;
            }
        });
    }

    /**
     * Treats a page shorter than the page size of 10 as the last one and turns load more off,
     * while a full page turns it back on. For example, a refresh that returns 0 rows hides the
     * list and shows the empty view, and one that returns 4 rows shows the list. A load more that
     * returns 4 rows only shows a no-more-data toast.
     */
    private void updateEmptyState(int size, int type) {
        if (size < 10) {
            if (type == 0 || type == 2) {
                if (size == 0) {
                    listView.setVisibility(View.GONE);
                    noData.setVisibility(View.VISIBLE);
                } else {
                    listView.setVisibility(View.VISIBLE);
                    noData.setVisibility(View.GONE);
                }
            } else {
                ToastUtil.showToast(getString(R.string.not_data));
            }
            mRefreshLayout.setEnableLoadMore(false);
        } else {
            mRefreshLayout.setEnableLoadMore(true);
        }
    }

    /**
     * Reads records from the activity directly, so notifyDataSetChanged must follow each change to
     * that list.
     */
    class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            return records == null ? 0 : records.size();
        }

        @Override
        public Object getItem(int i) {
            return records == null ? 0 : records.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // A recycled row already holds its ViewHolder in its tag, so inflation and view lookup
            // happen once per row view.
            if (view == null) {
                LayoutInflater layoutInflater = LayoutInflater.from(getApplication());
                view = layoutInflater.inflate(R.layout.remaining_sum_detail_item, null);
                // Binding in the constructor fills the holder's fields through the matching
                // ViewBinding class.
                viewHolder = new ViewHolder(view);

                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            bindMoney(records.get(i).money, viewHolder.symbol, viewHolder.money);
            viewHolder.title.setText(records.get(i).title);
            viewHolder.time.setText(records.get(i).addtime);
            viewHolder.remainingSum.setText("余额：¥" + records.get(i).leave_money);

            return view;
        }

        class ViewHolder {
            @BindView(R.id.title)
            TextView title;
            @BindView(R.id.symbol)
            TextView symbol;
            @BindView(R.id.money)
            TextView money;
            @BindView(R.id.time)
            TextView time;
            @BindView(R.id.remainingSum)
            TextView remainingSum;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }

        @SuppressLint("SetTextI18n")
        private void bindMoney(String money, TextView symbol, TextView money1) {
            if (money.startsWith("-") || money.startsWith("+")) {
                if (money.startsWith("-")) {
                    symbol.setText("- ¥ ");
                    symbol.setTextColor(Color.parseColor("#2EBB07"));
                    money1.setTextColor(Color.parseColor("#2EBB07"));
                } else {
                    symbol.setText("+ ¥ ");
                    symbol.setTextColor(Color.parseColor("#FF4D4F"));
                    money1.setTextColor(Color.parseColor("#FF4D4F"));
                }
                money1.setText(money.substring(1, money.length()));
            } else {
                money1.setText(money);
            }
        }
    }

    /**
     * Each lifecycle override reports the event to the monitoring agent before passing it to the
     * base class.
     */
    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.onPostCreateEvent(getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
    }

    @Override
    public void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

}
