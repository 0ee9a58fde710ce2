/*
 * Shows a paged list of team members for the role type passed in the intent, loaded from
 * fetchTeamSublist in pages addressed by page_no. The first load and pull-to-refresh reset to page
 * 1 and replace the rows. Load-more advances the page and appends, and both failure paths roll the
 * page back. The activity and adapter share one members list, so callbacks change it in place and
 * then notify the adapter. updateEmptyState swaps an empty placeholder in or out and turns
 * load-more off once a page holds fewer than 10 rows. Tapping a row opens member detail, and the
 * lifecycle overrides report to the NBS monitoring agent.
 */
package com.app.bfb.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.entites.BasicResult;
import com.app.bfb.entites.TeamMemberInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;

import unnamed.IndexedCallback;
import unnamed.EditTextUtil;
import unnamed.DensityUtil;
import unnamed.ToastUtil;
import unnamed.StatusBarUtil;
import unnamed.ApiFacade;
import unnamed.ResponseCallback;

@NBSInstrumented
public class SubTeamListActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * 1 means a first load or refresh, which replaces the rows; 2 means load-more, which appends.
     * Both response callbacks and updateEmptyState branch on this.
     */
    private int loadMode = 1;
    private String sortField = "default", sortOrder = "desc";
    /**
     * The adapter holds this same instance, so it must only be cleared and filled, never
     * reassigned, or the list would stop updating.
     */
    private List<TeamMemberInfo> members = new ArrayList<>();
    /**
     * Page numbers start at 1. The page is raised before a load-more request and lowered again if
     * that request fails.
     */
    private int pageNo = 1;
    private SubTeamAdapter adapter;
    private View emptyView;
    private String roleType;

    /**
     * The extras set here ("name" for the title, "type" for the role type) are read back in
     * initViews.
     */
    public static void start(Context context, String title, String roleType) {
        Intent intent = new Intent(context, SubTeamListActivity.class);
        intent.putExtra("name", title);
        intent.putExtra("type", roleType);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        StatusBarUtil.applyStatusBarStyle(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_team_list);
        // Binding must come before initViews, which uses tvTitle, refreshLayout and recyclerView.
        ButterKnife.bind(this);
        View statusBar = StatusBarUtil.getStatusBarView(getWindow().getDecorView());
        if (statusBar != null) {
            statusBar.setBackgroundResource(R.mipmap.img_bg_team_sub_list_status_bar);
        }
        initViews();
        // The dialog opened here is dismissed at the start of both the success and failure
        // callbacks of loadMembers.
        loadingDialog.show();
        loadMembers();
        NBSTraceEngine.exitMethod();
    }

    private void initViews() {
        Intent data = getIntent();
        roleType = data.getStringExtra("type");
        tvTitle.setText(data.getStringExtra("name"));
        // Inflated with refreshLayout for layout params but not attached; it only appears when
        // updateEmptyState makes it the refresh content.
        emptyView = LayoutInflater.from(this)
                .inflate(R.layout.layout_no_contact, refreshLayout, false);
        TextView textView = emptyView.findViewById(R.id.textView);
        textView.setTextColor(getResources().getColor(R.color.mSignificant_text));
        textView.setCompoundDrawablePadding(DensityUtil.dp2px(36.0F));
        textView.setText("暂无会员");
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadMode = 1;
                pageNo = 1;
                loadMembers();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMode = 2;
                // For example, page 2 becomes 3 before the request; an error response or a failure
                // sets it back to 2, so the next load-more asks for page 3 again.
                pageNo++;
                loadMembers();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Only the row whose position equals the last index of members gets 12dp of extra
                // bottom space.
                if (parent.getChildLayoutPosition(view) == members.size() - 1)
                    outRect.bottom = DensityUtil.dp2px(12.0F);
            }
        });
        recyclerView.setAdapter(adapter = new SubTeamAdapter(members, new IndexedCallback<TeamMemberInfo>() {
            @Override
            public void onResult(int pos, TeamMemberInfo item) {
                // The last argument is 1 when role_type is 1 through 4 inclusive, else 0:
                // role_type 4 gives 1, and 0 or 5 gives 0.
                TeamMemberDetailActivity.start(SubTeamListActivity.this, item.uid, item.role_type, 1 <= item.role_type && item.role_type <= 4 ? 1 : 0);
            }
        }));
    }

    private void loadMembers() {
        // TreeMap sends the parameters in key order, page_no before role_type.
        Map<String, String> map = new TreeMap<>();
        map.put("page_no", String.valueOf(pageNo));
        map.put("role_type", roleType);
        ApiFacade.getInstance().fetchTeamSublist(map, new ResponseCallback<BasicResult<List<TeamMemberInfo>>>() {
            @Override
            public void onSuccess(BasicResult<List<TeamMemberInfo>> response) {
                SubTeamListActivity.this.loadingDialog.dismiss();
                // Both spinners are stopped because the callback does not track which gesture
                // started the request; 0 means no delay.
                refreshLayout.finishRefresh(0);
                refreshLayout.finishLoadMore(0);
                if (response.meta.code == 200) {
                    // The empty and last-page check uses the new page's size before the rows are
                    // merged, so it reflects this page alone.
                    updateEmptyState(response.results.size());
                    if (loadMode == 1)
                        members.clear();
                    members.addAll(response.results);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showToast(response.meta.msg);
                    // Only load-more raised the page, so only load-more rolls it back; a failed
                    // refresh keeps page 1.
                    if (loadMode == 2)
                        pageNo--;
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                SubTeamListActivity.this.loadingDialog.dismiss();
                refreshLayout.finishRefresh(0);
                refreshLayout.finishLoadMore(0);
                ToastUtil.showToast(getString(R.string.connected_error));
                if (loadMode == 2)
                    pageNo--;
                // On failure with no rows loaded this acts like an empty page. Rows already shown
                // stay, and load-more stays as it was so the page can be retried.
                if (members.isEmpty())
                    updateEmptyState(0);
            }
        });
    }

    /**
     * Fewer than 10 rows is taken as the last page, so load-more is turned off; 10 or more turns
     * it back on. On a refresh, 0 rows puts the empty view in place and 1 to 9 rows restores the
     * list. On load-more, a short page shows a no-more-data toast instead. For example, a refresh
     * returning 7 rows shows the list with load-more off, and a load-more returning 0 rows toasts
     * and turns load-more off.
     */
    private void updateEmptyState(int size) {
        if (size < 10) {
            if (loadMode == 1) {
                if (size == 0) {
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    refreshLayout.setRefreshContent(emptyView);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    refreshLayout.setRefreshContent(recyclerView);
                }
            } else {
                ToastUtil.showToast(getString(R.string.not_data));
            }
            refreshLayout.setEnableLoadMore(false);
        } else {
            refreshLayout.setEnableLoadMore(true);
        }
    }

    @OnClick({R.id.back_btn, R.id.iv_search})
    public void onViewClicked(View view) {
        // Back closes this screen; search opens the member search screen on top of it.
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.iv_search:
                SeekTeamMemberActivity.start(this);
                break;
            default:
                break;
        }
    }

    // 内部类适配器
    public static class SubTeamAdapter extends RecyclerView.Adapter<SubTeamAdapter.ViewHolder> {
        /**
         * The same list instance the activity fills; getItemCount reports 0 if it is null.
         */
        private List<TeamMemberInfo> members;
        private IndexedCallback<TeamMemberInfo> listener;
        private int viewMode = 0;// 为 0 时按 role_type 显示会员数标签，否则按 type

        public SubTeamAdapter(List<TeamMemberInfo> members, IndexedCallback<TeamMemberInfo> listener) {
            this.members = members;
            this.listener = listener;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_sub_team, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // All per-row work lives in the holder, which also keeps position and member for
            // clicks.
            holder.bindItem(position, members.get(position));
        }

        @Override
        public int getItemCount() {
            return members == null ? 0 : members.size();
        }

        /**
         * Applies to rows bound after the change, so rows already on screen keep their label until
         * rebound.
         */
        public void setViewMode(int viewMode) {
            this.viewMode = viewMode;
        }

        @NBSInstrumented
        class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            @BindView(R.id.iv_head)
            ImageView ivHead;
            @BindView(R.id.tv_name)
            TextView tvName;
            @BindView(R.id.iv_role)
            ImageView ivRole;
            @BindView(R.id.tv_mobile)
            TextView tvMobile;
            @BindView(R.id.tv_login_time)
            TextView tvLoginTime;
            @BindView(R.id.tv_text_team_number)
            TextView tvTextTeamNumber;
            @BindView(R.id.tv_total)
            TextView tvTotal;
            @BindView(R.id.tv_this_month_shopping_count)
            TextView tvThisMonthEstimateIncome;

            /**
             * Recorded on each bind, so a click on a recycled row reports the item it currently
             * shows.
             */
            private TeamMemberInfo member;
            private int position;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                itemView.setOnClickListener(this);
            }

            /**
             * The name shows the formatted nick_name when one is set, otherwise the mobile number.
             * The separate mobile line is hidden when there is no nick_name, because the name
             * already shows the number. The member-count label reads "会员数" for 0 and "团队会员数"
             * otherwise, tested on role_type in view mode 0 and on type in any other mode. For
             * example, role_type 2 in mode 0 gives "团队会员数".
             */
            public void bindItem(int position, TeamMemberInfo member) {
                this.position = position;
                this.member = member;
                // The default member icon covers both the load in progress and a failed or missing
                // image.
                Glide.with(itemView.getContext()).load(member.img).apply(new RequestOptions().placeholder(R.mipmap.ic_bfb_member).error(R.mipmap.ic_bfb_member)).into(ivHead);
                String name;
                if (!TextUtils.isEmpty(member.nick_name)) {
                    name = EditTextUtil.toDisplayText(member.nick_name);
                } else {
                    name = member.mobile;
                }
                tvName.setText(name);
                if (viewMode == 0) {
                    tvTextTeamNumber.setText(this.member.role_type == 0 ? "会员数" : "团队会员数");
                } else {
                    tvTextTeamNumber.setText(this.member.type == 0 ? "会员数" : "团队会员数");
                }
                if (TextUtils.isEmpty(member.nick_name)) {
                    tvName.setText(member.mobile);
                    tvMobile.setVisibility(View.GONE);
                } else {
                    tvName.setText(name);
                    tvMobile.setVisibility(View.VISIBLE);
                }
                // The role badge has no placeholder, so a recycled row can show the previous badge
                // until this load completes.
                Glide.with(itemView.getContext()).load(member.role_img).into(ivRole);
                tvMobile.setText(String.format("手机号：%s", member.mobile));
                if (TextUtils.isEmpty(member.nick_name)) {
                    tvMobile.setVisibility(View.GONE);
                } else {
                    tvMobile.setVisibility(View.VISIBLE);
                }
                tvLoginTime.setText(String.format("最近活跃：%s", member.last_login_time));
                tvTotal.setText(member.total_member);
                tvThisMonthEstimateIncome.setText(member.this_month_shopping_count);
            }

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Reports the position captured at bind time along with the bound member.
                if (listener != null)
                    listener.onResult(position, member);
                NBSActionInstrumentation.onClickEventExit();
            }
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // Each lifecycle override tells the NBS agent about the event and then delegates to the
        // base class.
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
        // Restart is bracketed: a begin event before super and an end event after it.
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
