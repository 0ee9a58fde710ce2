/*
 * Shows a team summary screen: the recommender's avatar, name and mobile number, then one row per
 * sub-team, and each row opens that sub-team's list when tapped. The first summary comes as a
 * serialized intent extra set by start, and a pull-to-refresh later asks ApiFacade for a fresh
 * one. Both paths go through showSummary, which clears every child of llContainer after index 0
 * before adding rows or the shared noDataView. showNoDataView does the same clearing when a
 * request fails or returns no results. The lifecycle overrides only wrap the super calls in NBS
 * tracing hooks.
 */
package com.app.bfb.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.entites.BasicResult;
import com.app.bfb.entites.TeamSummaryInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import retrofit2.Call;

import unnamed.ApiFacade;
import unnamed.EditTextUtil;
import unnamed.DensityUtil;
import unnamed.ResponseCallback;
import unnamed.StatusBarUtil;
import unnamed.ToastUtil;

@NBSInstrumented
public class MyTeamActivity extends BaseActivity {


    /**
     * These views are assigned by ButterKnife.bind in onCreate and stay null until then; tvHint
     * and tv2 are bound to the ids tv1 and tv2.
     */
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.ll_container)
    LinearLayout llContainer;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_recommend_nickname)
    TextView tvRecommendNickname;
    @BindView(R.id.tv_recommend_mobile)
    TextView tvRecommendMobile;
    @BindView(R.id.tv1)
    TextView tvHint;
    @BindView(R.id.tv2)
    TextView tv2;

    /**
     * One empty-state view is reused across refreshes; the index-1 clearing detaches it before it
     * is added again, so it is never added while it still has a parent.
     */
    private View noDataView;

    /**
     * The summary must be Serializable, because initView reads it back with getSerializableExtra
     * under the same "DATA" key.
     */
    public static void start(Context context, TeamSummaryInfo summaryInfo) {
        Intent intent = new Intent(context, MyTeamActivity.class);
        intent.putExtra("DATA", summaryInfo);
        context.startActivity(intent);
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        StatusBarUtil.initStatusBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_team);
        // Binding must come before initView, which uses the bound fields; fitStatusBar runs only
        // after setContentView, so the decor view already holds the inflated layout.
        ButterKnife.bind(this);
        StatusBarUtil.fitStatusBar(getWindow().getDecorView());
        initView();
        NBSTraceEngine.exitMethod();
    }
    /**
     * Reached through the binding's debounced listeners; ids other than these two fall through the
     * switch and do nothing.
     */
    @OnClick({R.id.back_btn, R.id.iv_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.iv_search:
                SeekTeamMemberActivity.start(MyTeamActivity.this);
                break;
        }
    }
    private void initView() {
        TeamSummaryInfo summaryInfo = (TeamSummaryInfo)getIntent().getSerializableExtra("DATA");

        // Inflating against llContainer with attachToRoot false gives the view
        // LinearLayout.LayoutParams without attaching it. The later casts to that type rely on
        // this, and showSummary adds it for an empty sub-team list.
        noDataView = LayoutInflater.from(MyTeamActivity.this).inflate(R.layout.layout_no_data_team_summary, llContainer, false);
        // The intent's summary is shown at once, and no request is made until the user pulls to
        // refresh.
        showSummary(summaryInfo);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestTeamSummary();
            }
        });
    }
    /**
     * loadingDialog comes from BaseActivity; finishRefresh(0) ends the pull animation with no
     * delay, on success and on failure alike.
     */
    private void requestTeamSummary() {
        ApiFacade.getInstance().fetchTeamSummary(new ResponseCallback<BasicResult<TeamSummaryInfo>>() {
            @Override
            public void onSuccess(BasicResult<TeamSummaryInfo> response) {
                loadingDialog.dismiss();
                refreshLayout.finishRefresh(0);
                // Only code 200 updates the rows; any other code toasts the server message and
                // keeps the previous content, unless results is also null.
                if(response.meta.code == 200) {
                    if (response.results != null) {
                        showSummary(response.results);
                    }
                } else {
                    ToastUtil.showToast(response.meta.msg);
                }

                // This check runs whatever the code is, so a null results payload replaces the
                // rows with the empty state.
                if(response.results == null) {
                    showNoDataView();
                }
            }
            @Override
            public void onFailure(Call call, Throwable t) {
                MyTeamActivity.this.loadingDialog.dismiss();
                refreshLayout.finishRefresh(0);
                ToastUtil.showToast(getString(R.string.connected_error));
                showNoDataView();
            }
        });
    }
    private void showNoDataView() {
        // Keeps the child at index 0 and drops everything after it; with 4 children,
        // removeViews(1, 3) removes indices 1 to 3.
        int childCount = llContainer.getChildCount();
        if (childCount > 1) {
            llContainer.removeViews(1, childCount - 1);
        }
        // These are the params created at inflation, changed in place; the -80 dp top margin pulls
        // the view up so it overlaps the index-0 child.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) noDataView.getLayoutParams();
        params.topMargin = DensityUtil.dp2px(-80.0F);
        llContainer.addView(noDataView, params);
    }

    private void showSummary(TeamSummaryInfo summaryInfo) {
        Glide.with(this).load(summaryInfo.recommend_img).apply(new RequestOptions().placeholder(R.mipmap.ic_bfb_member).error(R.mipmap.ic_bfb_member)).into(ivHead);
        // A non-empty nickname is passed through EditTextUtil.toDisplayText before it is shown.
        String userName = TextUtils.isEmpty(summaryInfo.recommend_nickname)? summaryInfo.recommend_mobile: EditTextUtil.toDisplayText(summaryInfo.recommend_nickname);
        if (!TextUtils.isEmpty(summaryInfo.recommend_nickname) && summaryInfo.recommend_nickname != null) {
            tvRecommendNickname.setText(userName);
        } else {
            // With no nickname, its label and value are hidden and tv2 gets a 15 dp top margin;
            // the cast requires tv2's parent to be a RelativeLayout.
            tvHint.setVisibility(View.GONE);
            tvRecommendNickname.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) tv2.getLayoutParams();
            params1.topMargin = DensityUtil.dp2px(15.0F);
            tv2.setLayoutParams(params1);
        }
        tvRecommendMobile.setText(summaryInfo.recommend_mobile);

        // Clears the previous rows or the empty view before rebuilding, so repeated refreshes
        // don't stack content.
        int childCount = llContainer.getChildCount();
        if (childCount > 1) {
            llContainer.removeViews(1, childCount - 1);
        }

        // An empty sub-team list shows noDataView with the same -80 dp overlap that showNoDataView
        // uses.
        if (summaryInfo.sub_info.isEmpty()) {

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) noDataView.getLayoutParams();
            params.topMargin = DensityUtil.dp2px(-80.0F);
            llContainer.addView(noDataView, params);

        } else {
            for (int i = 0; i < summaryInfo.sub_info.size(); i++) {
                TeamSummaryInfo.SubInfo item = summaryInfo.sub_info.get(i);
                // The row is inflated with llContainer as parent but not attached, so
                // getLayoutParams below returns LinearLayout.LayoutParams.
                View itemView = LayoutInflater.from(MyTeamActivity.this).inflate(R.layout.layout_item_team_summary_sub_info, llContainer, false);
                TextView tvName = itemView.findViewById(R.id.tv_name);
                TextView tvTotal = itemView.findViewById(R.id.tv_total);
                TextView tvThisMonthNew = itemView.findViewById(R.id.tv_this_month_new);
                TextView tvLastMonthNew = itemView.findViewById(R.id.tv_last_month_new);
                TextView tvTextTotal = itemView.findViewById(R.id.tv_text_total);
                // The first row's total label differs from the label used on every later row.
                tvTextTotal.setText(i == 0 ? "会员数": "团队会员数");
                tvName.setText(item.team_name);
                tvTotal.setText(item.total_member);
                tvThisMonthNew.setText(item.this_month_new_member);
                tvLastMonthNew.setText(item.last_month_new_member);
                // The item is stored in the view's tag, and the listener reads it back from the
                // clicked view.
                itemView.setTag(item);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        TeamSummaryInfo.SubInfo subInfo = (TeamSummaryInfo.SubInfo)v.getTag();
                        // role_type is turned into a String for SubTeamListActivity.start.
                        SubTeamListActivity.start(MyTeamActivity.this, subInfo.team_name, String.valueOf(subInfo.role_type));
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

                // Changing these params in place is enough, because addView without params keeps
                // the view's own LayoutParams. The first row overlaps the index-0 child by 80 dp,
                // and later rows are spaced 6 dp apart.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) itemView.getLayoutParams();
                if (i == 0) {
                    params.topMargin = DensityUtil.dp2px(-80.0F);
                } else {
                    params.topMargin = DensityUtil.dp2px(6.0F);
                }
                llContainer.addView(itemView);
            }
        }
    }

    /**
     * This and the lifecycle overrides below call NBS tracing hooks around the super calls and do
     * nothing else.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.onPostCreateEvent(getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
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
