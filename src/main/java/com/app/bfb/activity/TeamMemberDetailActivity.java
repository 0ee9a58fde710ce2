/*
 * Shows one team member's details, fetched from the server. start packs the member id, role type
 * and search type into the Intent. onCreate binds the views, reads those extras to choose the
 * label texts, then calls fetchTeamMemberDetail. A response with code 200 fills the views through
 * showMemberInfo; any other code, or a failed request, only shows a toast. The lifecycle overrides
 * at the end report each lifecycle event to NBS hooks before calling super.
 */
package com.app.bfb.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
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
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;

import unnamed.ApiFacade;
import unnamed.EditTextUtil;
import unnamed.ResponseCallback;
import unnamed.StatusBarUtil;
import unnamed.ToastUtil;

/**
 * 会员
 */
@NBSInstrumented
public class TeamMemberDetailActivity extends BaseActivity {
    /**
     * Comes from the "id" extra and is sent as the "uid" request parameter.
     */
    private String memberId;
    /**
     * Read from the "type" extra, default 1. It selects the direct and indirect label texts and
     * whether the indirect row is shown.
     */
    private int roleType;
    /**
     * Read from the "search_type" extra, default -1. A value of 0 selects the first text of each
     * label pair; any other value, including the default, selects the second.
     */
    private int searchType;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.iv_role)
    ImageView ivRole;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_mobile)
    TextView tvMobile;
    @BindView(R.id.tv_register_time)
    TextView tvRegisterTime;
    @BindView(R.id.tv_login_time)
    TextView tvLoginTime;
    @BindView(R.id.tv_team_number)
    TextView tvTeamNumber;
    @BindView(R.id.tv_this_month_new)
    TextView tvThisMonthNew;
    @BindView(R.id.tv_last_month_new)
    TextView tvLastMonthNew;
    @BindView(R.id.tv_this_month_shopping_count)
    TextView mTvThisMonthShoppingCount;
    @BindView(R.id.tv_last_month_shopping_count)
    TextView mTvLastMonthShoppingCount;
    @BindView(R.id.tv_text_direct_member)
    TextView mTvTextDirectMember;
    @BindView(R.id.tv_text_indirect_member)
    TextView mTvTextIndirectMember;
    @BindView(R.id.tv_text_direct_member_count)
    TextView mTvTextDirectMemberCount;
    @BindView(R.id.tv_text_indirect_member_count)
    TextView mTvTextIndirectMemberCount;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_text_team_number)
    TextView tvTextTeamNumber;

    /**
     * The extra keys differ from the parameter names: role_type goes under "type" and type under
     * "search_type". loadIntentData must read the same keys.
     */
    public static void start(Context context, String id, int role_type, int type) {
        Intent intent = new Intent(context, TeamMemberDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", role_type);
        intent.putExtra("search_type", type);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Tracing starts here and is closed by exitMethod at the end of onCreate.
        NBSTraceEngine.startTracing(this.getClass().getName());
        StatusBarUtil.setupActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_member_detail);
        // Binding has to happen before loadIntentData, because that method writes to the bound
        // text views and they would still be null.
        ButterKnife.bind(this);
        StatusBarUtil.setupDecorView(getWindow().getDecorView());
        // The extras must be read first, because loadMemberInfo sends memberId, roleType and
        // searchType in the request.
        loadIntentData();
        loadMemberInfo();
        NBSTraceEngine.exitMethod();
    }

    private void loadIntentData() {
        Intent intent = getIntent();
        memberId = intent.getStringExtra("id");
        roleType = intent.getIntExtra("type", 1);
        searchType = intent.getIntExtra("search_type",-1);
        // Example: if the caller omits "search_type", searchType is -1, so both this label and the
        // title take their second text.
        tvTextTeamNumber.setText(searchType == 0 ? "\u4f1a\u5458\u6570":"\u56e2\u961f\u4f1a\u5458\u6570");
        tvTitle.setText(searchType == 0 ? "\u4f1a\u5458\u4fe1\u606f":"\u56e2\u961f\u4fe1\u606f");
        // role type 3 hides the indirect member row
        mTvTextIndirectMember.setVisibility(roleType == 3 ? View.GONE : View.VISIBLE);
        mTvTextIndirectMemberCount.setVisibility(roleType == 3 ? View.GONE : View.VISIBLE);

        // Role type 1 or 2 selects the first text and every other role selects the second. For
        // role 3 the text is set even though the row is hidden.
        mTvTextIndirectMember.setText(roleType == 1 || roleType == 2
                ? "\u57f9\u8bad\u95f4\u63a5VIP" : "\u6fc0\u6d3b\u95f4\u63a5\u4f1a\u5458");

        // Three-way choice: role type 1 or 2 gives the first text, 3 gives the second, and any
        // other value, such as 4, gives the third.
        mTvTextDirectMember.setText(roleType == 1 || roleType == 2
                ? "\u57f9\u8bad\u76f4\u63a5VIP" : roleType == 3 ? "\u57f9\u8bad\u76f4\u63a5\u670d\u52a1\u5546"
                : "\u6fc0\u6d3b\u76f4\u63a5\u4f1a\u5458");
    }

    private void loadMemberInfo() {
        // Both callbacks dismiss the dialog, so it closes whether the request succeeds or fails.
        loadingDialog.show();
        // A TreeMap iterates in key order, so the parameters come out as role_type, type, uid no
        // matter what order they are put in.
        Map<String, String> params = new TreeMap<>();
        params.put("uid", memberId);
        params.put("role_type", String.valueOf(roleType));
        params.put("type", String.valueOf(searchType));
        ApiFacade.getInstance().fetchTeamMemberDetail(params, new ResponseCallback<BasicResult<TeamMemberInfo>>() {

            @Override
            public void onSuccess(BasicResult<TeamMemberInfo> result) {
                loadingDialog.dismiss();
                // A response can arrive and still carry a non-200 meta code; in that case the
                // server's message is shown and the views stay unfilled.
                if (result.meta.code == 200) {
                    showMemberInfo(result.results);
                } else {
                    ToastUtil.showToast(result.meta.msg);
                }
            }

            @Override
            public void onFailure(Call call, Throwable e) {
                loadingDialog.dismiss();
                // Transport failures show a fixed string resource and do not show the exception
                // text.
                ToastUtil.showToast(getString(R.string.connected_error));
            }
        });
    }


    @OnClick(R.id.back_btn)
    public void onViewClicked() {
        finish();
    }

    private void showMemberInfo(TeamMemberInfo result) {
        // The default member image is used both while the avatar loads and when loading fails.
        Glide.with(this).load(result.img).apply(new RequestOptions().placeholder
                (R.mipmap.ic_member_def).error(R.mipmap.ic_member_def)).into(ivHead);
        // When the nickname is empty, the mobile number becomes the displayed name; otherwise the
        // nickname is passed through formatNickName.
        String name = TextUtils.isEmpty(result.nick_name) ? result.mobile : EditTextUtil.formatNickName(result.nick_name);
        tvName.setText(name);
        Glide.with(this).load(result.role_img).into(ivRole);
        tvMobile.setText(result.mobile);
        // With no nickname, the name line already shows the mobile number, so the separate mobile
        // line is hidden to avoid showing it twice.
        if (TextUtils.isEmpty(result.nick_name)) {
            tvMobile.setVisibility(View.GONE);
        } else {
            tvMobile.setVisibility(View.VISIBLE);
        }
        // The register time and the last-login time are each inserted into a fixed label prefix
        // through String.format.
        tvRegisterTime.setText(String.format("\u6ce8\u518c\u65f6\u95f4\uff1a%s", result.register_time));
        tvLoginTime.setText(String.format("\u6700\u8fd1\u6d3b\u8dc3\uff1a%s", result.last_login_time));
        tvTeamNumber.setText(result.total_member);
        tvThisMonthNew.setText(result.this_month_new_member);
        tvLastMonthNew.setText(result.last_month_new_member);
        mTvLastMonthShoppingCount.setText(result.last_month_shopping_count);
        mTvThisMonthShoppingCount.setText(result.this_month_shopping_count);
        mTvTextDirectMemberCount.setText(result.direct_member);
        mTvTextIndirectMemberCount.setText(result.indirect_member);
    }


    /**
     * Each lifecycle override below reports the event to an NBS hook by class name and then calls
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
        // The restart report brackets super.onRestart, with a begin call before it and an end call
        // after it.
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
