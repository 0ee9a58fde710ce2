/*
 * Lists the user's withdrawal records page by page, ten per request. onCreate sets up the views
 * and makes the first request; the refresh layout's listener then triggers load-more or
 * full-refresh requests, all through loadRecords. Its flag (0 first load, 1 load more, 2 refresh)
 * decides how the returned page is merged into the shared records list and how the page counter is
 * rolled back on failure. updateEmptyView switches between list and empty view and turns load more
 * off once a page comes back short. The inner Adapter renders each record as status, amount, order
 * number and time.
 */
package com.app.bfb.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.entites.ExtractRecordInfo;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;

import unnamed.ApiFacade;
import unnamed.DateFormatUtil;
import unnamed.DensityUtil;
import unnamed.ResponseCallback;
import unnamed.StatusBarUtil;
import unnamed.ToastUtil;

@NBSInstrumented
public class ExtractRecordActivity extends BaseActivity {

    private ListView listView;
    private SmartRefreshLayout refreshLayout;
    private View emptyView;
    /**
     * Number of the last page requested; loadRecords increments it before each request, so
     * starting at 0 the first request asks for page 1.
     */
    private int page = 0;
    /**
     * Shared by loadRecords, which replaces or extends it, and by Adapter, which reads it on every
     * getView.
     */
    private List<ExtractRecordInfo.data.records> records = new ArrayList<>();
    private Adapter adapter;
    /**
     * Page count held before a pull to refresh, restored if that refresh fails.
     */
    private int pageBeforeRefresh;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        StatusBarUtil.init(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.extract_record_listview);
        StatusBarUtil.setStatusBarMode(this, true);// 将状态栏改变

        //获取到状态栏
        View statusView = StatusBarUtil.getStatusBarView(getWindow().getDecorView());
        if (statusView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //改变为浅色模式
                statusView.setBackgroundColor(getResources().getColor(R.color.white, null));
            } else {
                statusView.setBackgroundColor(getResources().getColor(R.color.black));
            }
        }
        initViews();
        // Flag 0 is the first load and the only one that shows the loading dialog.
        loadRecords(0);
        NBSTraceEngine.exitMethod();
    }

    private void initViews() {
        String title = getString(R.string.withdraw_deposit_record);
        initTitle(true, title, false, false);
        listView = findViewById(R.id.listView);
        emptyView = findViewById(R.id.no_data);

        findViewById(R.id.division).setVisibility(View.GONE);
        // setDividerHeight takes pixels, so rows are separated by a 2-pixel line in this colour.
        listView.setDivider(new ColorDrawable(Color.parseColor("#DFDFDF")));
        listView.setDividerHeight(2);

        initRefreshLayout();
    }

    private void initRefreshLayout() {
        refreshLayout = findViewById(R.id.refresh);
        RelativeLayout relative = findViewById(R.id.relative);
        relative.setBackgroundColor(ContextCompat.getColor(this, R.color.main_back));
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) refreshLayout.getLayoutParams();
        // 10 dp is converted to pixels; the changed params take effect only when set back on the
        // layout below.
        lp.topMargin = DensityUtil.dp2px(10.0F);
        adapter = new Adapter();
        listView.setAdapter(adapter);
        refreshLayout.setLayoutParams(lp);
        //加载更多和刷新数据监听
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // 加载更多
                loadRecords(1);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // 刷新全部
                pageBeforeRefresh = page;
                page = 0;
                loadRecords(2);
            }
        });
    }

    private void loadRecords(final int flag) {
        if (flag == 0) {
            // 首次加载
            loadingDialog.show();
        }
        Map<String, String> map = new TreeMap<>();
        // Pre-increment means the counter already names the requested page before the reply
        // arrives, which is why the failure paths decrement or restore it.
        map.put("page", String.valueOf(++page));
        map.put("page_size", "10");

        ApiFacade.getInstance().fetchWithdrawList(map, new ResponseCallback<ExtractRecordInfo>() {
            @Override
            public void onSuccess(ExtractRecordInfo result) {
                loadingDialog.dismiss();
                // Both indicators are stopped in every reply, whichever of refresh or load more
                // started the request.
                refreshLayout.finishRefresh(0);
                refreshLayout.finishLoadMore(0);
                if (result.code == 200) {
                    // Runs before the list changes and uses only the size of the new page, not of
                    // the whole list.
                    updateEmptyView(result.data.records.size(), flag);
                    if (flag == 0) {
                        // First load takes the reply's list itself as records rather than copying
                        // it; later load-more calls add to that same list.
                        records = result.data.records;
                        adapter.notifyDataSetChanged();
                    } else if (flag == 1) {
                        records.addAll(result.data.records);
                        adapter.notifyDataSetChanged();
                    } else if (flag == 2) {
                        // Refresh clears and refills the existing list in place, so the adapter
                        // keeps reading the same object.
                        records.clear();
                        records.addAll(result.data.records);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtil.showToast(result.msg);
                    // A rejected load more gives the page number back so the next attempt asks for
                    // the same page; the other flags keep the advanced count.
                    if (flag == 1) {
                        page--;
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                loadingDialog.dismiss();
                refreshLayout.finishRefresh(0);
                refreshLayout.finishLoadMore(0);
                ToastUtil.showToast(MainApplication.instance.getString(R.string.connected_error));
                if (flag == 1) {
                    page--;
                } else if (flag == 2) {
                    // A failed refresh restores the count from before the pull, so load more
                    // continues after the pages still shown.
                    page = pageBeforeRefresh;
                }
            }

        });

    }

    /**
     * 根据数据情况显示和设置相关的View
     */
    private void updateEmptyView(int size, int flag) {

        // A page shorter than the page_size of 10 means nothing follows it, so load more is
        // switched off in every branch here. Example: a refresh returning 0 rows shows the empty
        // view, 4 rows shows the list, and a load more returning 4 rows shows the not_data toast
        // while those rows are still appended.
        if (size < 10) {
            if (flag == 0 || flag == 2) {
                if (size == 0) {
                    // 没数据
                    listView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    listView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                }
            } else {
                ToastUtil.showToast(getString(R.string.not_data));
            }
            refreshLayout.setEnableLoadMore(false);
        } else {
            // A full page of 10 keeps load more on, even if the next page turns out to be empty.
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            refreshLayout.setEnableLoadMore(true);
        }
    }


    class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            // records is read on every call, so notifyDataSetChanged is enough after loadRecords
            // replaces or changes the list.
            return records == null ? 0 : records.size();
        }

        @Override
        public Object getItem(int position) {
            return records == null ? 0 : records.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint({"DefaultLocale", "SetTextI18n"})
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                // New rows are inflated with the application context and no parent; recycled rows
                // reuse the holder stored in their tag, so their views are not looked up again.
                convertView = LayoutInflater.from(getApplication()).inflate(R.layout.extract_record_style, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            bindStatus(records.get(position).status, holder.stateTv, holder.tvWhy, records.get(position).why);
            // money counts hundredths: 12345 becomes 123.45, shown with the device locale's
            // decimal mark.
            holder.extractMoney.setText(String.format(Locale.getDefault(), "%.2f", (records.get(position).money / 100.00)));
            holder.orderNumber.setText("提现单号：" + records.get(position).trade_sn);
            holder.time.setText(DateFormatUtil.format(records.get(position).addtime));
            return convertView;
        }

        private void bindStatus(String status, TextView stateTv, TextView tvWhy, String why) {
            // status must be numeric text; parseInt throws NumberFormatException otherwise.
            int stat = Integer.parseInt(status);
            // Colour, reason visibility and reason text are reset on every call because a recycled
            // row may have shown a failed record; codes other than 0 to 3 set no state text.
            stateTv.setTextColor(getResources().getColor(R.color.mSignificant_text));
            tvWhy.setVisibility(View.INVISIBLE);
            tvWhy.setText("");
            switch (stat) {
                // Codes 0 and 3 both show as in progress.
                case 0:
                case 3:
                    stateTv.setText("提现中");
                    break;
                case 1:
                    stateTv.setText("提现成功");
                    break;
                case 2:
                    stateTv.setText("提现失败");
                    stateTv.setTextColor(Color.parseColor("#FF4D4F"));
                    tvWhy.setVisibility(View.VISIBLE);
                    // Only failed records show the reason, wrapped in parentheses: a why of "x"
                    // shows as "(x)".
                    tvWhy.setText(String.format("(%s)", why));
                    break;
            }
        }

        class ViewHolder {
            @BindView(R.id.state)
            TextView stateTv;
            @BindView(R.id.extractMoney)
            TextView extractMoney;
            @BindView(R.id.tv_why)
            TextView tvWhy;
            @BindView(R.id.orderNumber)
            TextView orderNumber;
            @BindView(R.id.time)
            TextView time;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }

    }

    /**
     * Each lifecycle override reports the event with the class name to the NBS instrumentation
     * before or around the super call.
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
