/*
 * Shows which authorizations the signed-in user holds and starts new ones. onCreate binds views
 * and wires the share button, then loadUserInfo fetches specialAuth and relationAuth. On success,
 * updateAuthView switches between the share button and the already-open label, and
 * renderSpecialAuths lays out the specialAuth names four to a row. Tapping the shopping or share
 * control records authType and calls requestAuth, which asks the server, shows the AlibcLogin
 * prompt and opens TbAuthActivity with request code 1. onActivityResult uses authType and userInfo
 * to update the screen in place without fetching again.
 */
package com.app.bfb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.entites.BasicInfo;
import com.app.bfb.entites.UsersInfoV2;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;

import unnamed.DensityUtil;
import unnamed.ToastUtil;
import unnamed.ThrottledClickListener;
import unnamed.ApiFacade;
import unnamed.ResponseCallback;

@NBSInstrumented
public class AccreditManagement extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    @BindView(R.id.add_shopping_authorization)
    TextView addShoppingAuthorization;
    @BindView(R.id.open_share_authorization)
    Button openShareAuthorization;
    @BindView(R.id.shoppingAuthorizationLayout)
    LinearLayout shoppingAuthorizationLayout;

    @BindView(R.id.alreadyOpenTv)
    TextView alreadyOpenTv;
    @BindView(R.id.authorise_hint)
    TextView authoriseHint;

    /**
     * Null until loadUserInfo gets a code-200 response; onActivityResult checks for null before
     * editing it, and renderSpecialAuths assumes it is set.
     */
    private UsersInfoV2 userInfo;
    /**
     * Holds "1" for the shopping flow or "2" for the share flow, set by the last tap, so
     * onActivityResult knows which part of the screen to update.
     */
    private String authType;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accredit_management);
        // Binding must come before setupViews, which uses the bound button; startTracing at the
        // top is closed by exitMethod at the end.
        ButterKnife.bind(this);

        setupViews();
        loadUserInfo();
        NBSTraceEngine.exitMethod();
    }

    private void setupViews() {
        initTitle(true, getString(R.string.accredit_management),false,false);
        // Both triggers lead into requestAuth; this one sets authType to "2" first so the result
        // handler takes the share branch.
        openShareAuthorization.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                authType="2";
                requestAuth(authType);
            }
        });
    }

    @OnClick({R.id.add_shopping_authorization})
    public void onViewClicked(View view) {
        // Sets authType to "1" before the request so onActivityResult later appends the returned
        // name to the specialAuth list.
        if (view.getId() == R.id.add_shopping_authorization) {
            authType="1";
            requestAuth(authType);
        }
    }

    /**
     * @param tag 授权类型　
     */
    private void updateAuthView(String tag) {
        // Only "2" shows the share button; any other value, including "1", shows the already-open
        // label instead, and the hint is hidden either way. tag must not be null, since equals is
        // called on it.
        if (tag.equals("2")) {
            alreadyOpenTv.setVisibility(View.GONE);
            openShareAuthorization.setVisibility(View.VISIBLE);
            authoriseHint.setVisibility(View.GONE);
        } else {
            alreadyOpenTv.setVisibility(View.VISIBLE);
            openShareAuthorization.setVisibility(View.GONE);
            authoriseHint.setVisibility(View.GONE);
        }
    }

    private void renderSpecialAuths() {
        if (!userInfo.data.specialAuth.isEmpty()) {
            if (userInfo.data.specialAuth.size() > 20) {
                // Caps the list at 20 in place, trimming userInfo itself so later appends start
                // from the shortened list; 25 names become 20, giving five full rows.
                userInfo.data.specialAuth.subList(20, userInfo.data.specialAuth.size()).clear();
            }
            shoppingAuthorizationLayout.setVisibility(View.VISIBLE);
            int i = 0;
            // One LayoutParams is shared by every cell. Zero width with weight 1 makes each cell a
            // quarter of a row whose weight sum is 4; cells are 33dp high with 2.5dp margins.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, DensityUtil.dp2px(this, 33), 1.0f);
            params.setMargins(DensityUtil.dp2px(this, 2.5f), DensityUtil.dp2px(this, 2.5f), DensityUtil.dp2px(this, 2.5f), DensityUtil.dp2px(this, 2.5f));
            int line = userInfo.data.specialAuth.size() / 4;
            int yushu = userInfo.data.specialAuth.size() % 4;
            // position runs across all rows, so each name is placed once and its index becomes the
            // cell's view id.
            int position = 0;
            for (; i < line; i++) {
                LinearLayout layout = new LinearLayout(this);
                layout.setOrientation(LinearLayout.HORIZONTAL);
                layout.setWeightSum(4);
                for (int j = 0; j < 4; j++) {
                    addAuthItem(userInfo.data.specialAuth.get(position), params, layout, position);
                    position++;
                }
                shoppingAuthorizationLayout.addView(layout);
            }
            if (yushu != 0) {
                LinearLayout layout = new LinearLayout(this);
                layout.setOrientation(LinearLayout.HORIZONTAL);
                layout.setWeightSum(4);
                for (int j = 0; j < yushu; j++) {
                    addAuthItem(userInfo.data.specialAuth.get(position), params, layout, position);
                    position++;
                }
                shoppingAuthorizationLayout.addView(layout);
            }

        } else {
            shoppingAuthorizationLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one requestAuth passes to TbAuthActivity; data may be null, in
        // which case msg stays null.
        if (requestCode == 1) {
            String msg = null;
            if(data != null) {
                msg = data.getStringExtra("DATA");
            }
            if(resultCode == RESULT_CANCELED) {
                // A cancel shows only the message the auth screen returned, and nothing when it
                // returned none.
                if(!TextUtils.isEmpty(msg)) {
                    ToastUtil.showToastImmediate(msg);
                }
            } else {
                ToastUtil.showToastImmediate(MainApplication.appContext.getString(R.string.auth_success));

                if(TextUtils.equals(authType,"1")) {
                    if (userInfo != null && msg != null) {
                        userInfo.data.specialAuth.add(msg);
                        // Rows are cleared before rebuilding because renderSpecialAuths only
                        // appends. The name is added only when both msg and the loaded profile are
                        // present.
                        shoppingAuthorizationLayout.removeAllViews();
                        updateAuthView(userInfo.data.relationAuth);
                        renderSpecialAuths();
                    }
                } else if(TextUtils.equals(authType,"2")) {
                    if (userInfo != null) {
                        // The cached profile is updated to match the screen; updateAuthView("1")
                        // runs even when userInfo is null, which hides the share button.
                        userInfo.data.relationAuth = "1";
                    }
                    updateAuthView("1");
                }
            }
        }
    }

    private void loadUserInfo() {
        loadingDialog.show();
        // TreeMap keeps the parameters in key order; fields names the two profile values this
        // screen reads.
        Map<String, String> map = new TreeMap<>();
        map.put("fields", "specialAuth,relationAuth");
        ApiFacade.getInstance().fetchUsersInfo(map, new ResponseCallback<UsersInfoV2>() {
            @Override
            public void onSuccess(UsersInfoV2 usersInfo) {
                loadingDialog.dismiss();
                // Only code 200 stores the profile; any other code shows the server message and
                // leaves the layout untouched.
                if (usersInfo.code == 200) {
                    userInfo = usersInfo;
                    updateAuthView(userInfo.data.relationAuth);
                    renderSpecialAuths();
                } else {
                    ToastUtil.showToast(usersInfo.msg);
                }
            }

            @Override
            public void onFailure(Call call, Throwable throwable) {
                loadingDialog.dismiss();
                ToastUtil.showToast(MainApplication.appContext.getString(R.string.connected_error));

            }
        });
    }

    /**
     * The loading dialog is dismissed before the login prompt appears. After login succeeds,
     * info.data from a code-200 reply goes to TbAuthActivity, whose result returns through
     * onActivityResult with request code 1.
     */
    private void requestAuth(String tag) {
        loadingDialog.show();
        Map<String,String> map = new TreeMap<>();
        map.put("tag",tag);
        ApiFacade.getInstance().addSpecial(map, new ResponseCallback<BasicInfo>() {
            @Override
            public void onSuccess(BasicInfo info) {
                loadingDialog.dismiss();
                if (info.code == 200) {
                    AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
                        @Override
                        public void onSuccess(int i, String s, String s1) {
                            TbAuthActivity.launchFromActivity(AccreditManagement.this, info.data, 1);
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            ToastUtil.showToast(MainApplication.appContext.getString(R.string.auth_fail));
                        }
                    });
                } else {
                    ToastUtil.showToast(info.msg);
                }
            }

            @Override
            public void onFailure(Call call, Throwable throwable) {
                loadingDialog.dismiss();
                ToastUtil.showToast(MainApplication.appContext.getString(R.string.connected_error));
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
    }

    /**
     * Builds one single-line, centered, end-ellipsized 12sp label and appends it to the given row;
     * using position as the id gives ids from 0 up to the list size minus one.
     */
    private void addAuthItem(String authName, LinearLayout.LayoutParams params, LinearLayout layout, int position) {
        TextView view = new TextView(this);
        view.setText(authName);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
        view.setTextColor(ContextCompat.getColor(this,R.color.mMinor_text));
        view.setBackground(ContextCompat.getDrawable(this,R.drawable.accredit_radius_btn));
        view.setLines(1);
        view.setGravity(Gravity.CENTER);
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setId(position);
        view.setLayoutParams(params);
        layout.addView(view);
    }

    /**
     * Each lifecycle override below reports its event to the NBS agent with the class name, next
     * to the super call.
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
        // Begin and end calls bracket super.onRestart so the restart is timed as a whole.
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
