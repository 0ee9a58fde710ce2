/*
 * Drives the member center screen, a pull-to-refresh page that shows the signed-in user's avatar,
 * invitation code, balance, income figures, a grade-dependent header and a rotating strip of
 * notices. User data is fetched through ApiFacade into the userInfo field. bindUserInfo paints
 * that data onto the views, and the click handler reads it to decide where to navigate. A
 * successful fetch then calls loadNotices, whose list noticeInfo backs the flipper and is trimmed
 * by removeNotice. showDefaultState restores the logged-out look when the view is created and on a
 * logout event, and EventBus events trigger a refetch, that reset, or a badge on the settings
 * icon.
 */
package com.app.bfb.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.bingoogolapple.badgeview.BGABadgeImageView;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.activity.BindingActivity;
import com.app.bfb.activity.BrowseHistory;
import com.app.bfb.activity.ChangeActivity;
import com.app.bfb.activity.ChangeMobile;
import com.app.bfb.activity.CheckChangeNewPassword;
import com.app.bfb.activity.CircleOfFriendsActivity;
import com.app.bfb.activity.FindIndentActivity;
import com.app.bfb.activity.MainActivity;
import com.app.bfb.activity.MyIncome;
import com.app.bfb.activity.MyTeamActivity;
import com.app.bfb.activity.NewGuideActivityV2;
import com.app.bfb.activity.RemainingSum;
import com.app.bfb.activity.SettingActivity;
import com.app.bfb.activity.ShareRegisterActivity;
import com.app.bfb.activity.WithdrawDeposit;
import com.app.bfb.activity.fragmentActivity.InformFragmentActivity;
import com.app.bfb.activity.fragmentActivity.PtIndentFragmentActivity;
import com.app.bfb.activity.fragmentActivity.StoreIndentFragmentActivity;
import com.app.bfb.activity.fragmentActivity.TbIndentFragmentActivity;
import com.app.bfb.base.BaseFragment;
import com.app.bfb.dialog.HintDialogV2;
import com.app.bfb.entites.BasicInfo;
import com.app.bfb.entites.BasicResult;
import com.app.bfb.entites.NoticeInfo;
import com.app.bfb.entites.TeamSummaryInfo;
import com.app.bfb.entites.UsersInfoV2;
import com.app.bfb.view.CustomFlipper;
import com.app.bfb.x5.X5WebViewActivity;
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnHighlightDrewListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.HighlightOptions;
import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

import unnamed.ActivityStackManager;
import unnamed.AnalyticsTracker;
import unnamed.AppPreferences;
import unnamed.BoolHolder;
import unnamed.ClipboardHelper;
import unnamed.DensityUtil;
import unnamed.DeviceUtils;
import unnamed.ExtractSuccessEvent;
import unnamed.FetchOptions;
import unnamed.ApiFacade;
import unnamed.IndexedCallback;
import unnamed.ResponseCallback;
import unnamed.ServiceHelper;
import unnamed.SharedState;
import unnamed.ToastUtil;
import unnamed.VersionsInfoHolder;

//会员中心
public class MemberFragment extends BaseFragment {
    /**
     * Medal image: hidden in the default state, and its width is chosen from user_grade in
     * bindUserInfo before role_img is loaded into it.
     */
    @BindView(R.id.iv_medal)
    ImageView ivMedal;
    /**
     * Shown by bindUserInfo only when the alipay value is empty or "0"; hidden in the default
     * state.
     */
    @BindView(R.id.alipayHint)
    RelativeLayout alipayHint;
    @BindView(R.id.set_portrait)
    ImageView setPortrait;
    @BindView(R.id.tv_partake)
    TextView tvPartake;
    @BindView(R.id.tv_upgrade_title)
    TextView tvUpgradeTitle;
    @BindView(R.id.balance)
    TextView balance;
    @BindView(R.id.balanceConstraint)
    LinearLayout balanceConstraint;
    /**
     * anchor_2, anchor_3 and anchor_4 are the views outlined by guide pages two to four in
     * showNewbieGuide; anchor_2 also opens the balance screen when tapped.
     */
    @BindView(R.id.anchor_2)
    ConstraintLayout anchor_2;
    @BindView(R.id.anchor_3)
    RelativeLayout anchor_3;
    /**
     * Header background view. It switches between two drawables and two heights (178dp or 220dp)
     * depending on login state and grade.
     */
    @BindView(R.id.view1)
    View background;
    /**
     * Root ConstraintLayout whose constraint set connectConstraint clones, edits and reapplies.
     */
    @BindView(R.id.constraintLayout)
    ConstraintLayout constraintLayout;
    @BindView(R.id.anchor_4)
    LinearLayout anchor_4;
    @BindView(R.id.predictDayIncome)
    TextView predictDayIncome;
    @BindView(R.id.yesterdayMonthIncome)
    TextView yesterdayMonthIncome;
    @BindView(R.id.predictMonthIncome)
    TextView predictMonthIncome;
    @BindView(R.id.lastMonthEstimateTv)
    TextView lastMonthEstimateTv;
    @BindView(R.id.extract)
    Button extract;
    /**
     * Load-more is turned off in initRefreshLayout, and a pull reloads user info; every
     * loadUserInfo outcome calls finishRefresh to end the spinner.
     */
    @BindView(R.id.refresh)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.user_id)
    TextView userId;
    @BindView(R.id.userIdLayout)
    LinearLayout userIdLayout;
    @BindView(R.id.nick_name)
    TextView nickName;
    @BindView(R.id.upgradeConstraint)
    ConstraintLayout upgradeConstraint;
    /**
     * Notice ticker that is fed from noticeInfo. It is stopped and hidden whenever there is
     * nothing to show.
     */
    @BindView(R.id.customFlipper)
    CustomFlipper customFlipper;
    Unbinder unbinder;
    BGABadgeImageView settingBadge;
    /**
     * 头像显示参数
     */
    private DisplayImageOptions avatarOptions;
    /**
     * Reset in onResume and checked in onStop to decide whether the loading dialog is dismissed.
     */
    private boolean isRefreshing;
    /**
     * Held so that onHiddenChanged can remove a guide overlay that is still on screen when the
     * fragment is hidden.
     */
    private Controller guideController;
    /**
     * Last user response with code 200. It is null before the first success and after logout, so
     * handlers test it before reading data.
     */
    private UsersInfoV2 userInfo;
    /**
     * Notice list shared by the flipper's content callbacks and removeNotice, so removals change
     * what the flipper counts and binds.
     */
    private NoticeInfo noticeInfo;
    /**
     * Holds the user-info subscription so that onDestroyView can dispose of it before the views
     * are unbound.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.member_layout2, container, false);
        // Binding has to happen before initViews, because initRefreshLayout there uses the bound
        // mRefreshLayout.
        unbinder = ButterKnife.bind(this, view);
        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewCreated runs again each time the view is recreated, but unregister happens only in
        // onDestroy; EventBus throws when the same subscriber registers twice, so the guard is
        // needed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Starts from the logged-out look; bindUserInfo overwrites it once a fetch succeeds.
        showDefaultState();
    }

    @Override
    public void onResume() {
        super.onResume();
        isRefreshing = false;
        // Without saved credentials, neither the guide nor a fetch runs, and the screen keeps the
        // default state.
        if (AppPreferences.hasSavedCredentials()) {
            // 当前处于会员页时显示引导视图
            if (((MainActivity) mActivity).getCurrentIndex() == 3)
                showNewbieGuide();
            // A fetch runs only when there is no usable data, for example after logout (userInfo
            // null) or after a response with a code other than 200. A loaded user is not refetched
            // on every resume.
            if (userInfo == null || userInfo.code != 200 || userInfo.data == null) {
                // 界面刚显示获取用户信息
                loadUserInfo(new FetchOptions.Builder().setMode(3).setUpdateCache(1).build());
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On hide, a guide still on screen is removed; on show, showNewbieGuide runs again and
        // returns early once the stored count is 1 or more.
        if (hidden) {
            if (guideController != null && guideController.isShowing()) {
                guideController.remove();
                guideController.resetLabel();
            }
        } else {
            showNewbieGuide();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // 界面隐藏时关闭正在显示的Dialog
        if (mLoadingDialog != null && isRefreshing)
            mLoadingDialog.dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing first stops a late user-info response from calling finishRefresh or
        // bindUserInfo on fields that unbind is about to null.
        disposables.clear();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        // Pairs with the guarded register in onViewCreated; the subscription lasts for the whole
        // fragment, not just for the view.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on resultCode, not requestCode. A result of 100 carries a "bitmap" extra that
        // replaces the avatar, and a missing bitmap leaves the avatar as it was.
        switch (resultCode) {
            case 100: {
                Bitmap bitmap = data.getParcelableExtra("bitmap");
                if (bitmap != null)
                    setPortrait.setImageBitmap(bitmap);
                break;
            }
        }
    }

    /**
     * One handler serves every listed view. Without saved credentials, every tap opens the login
     * flow instead of the view's own action.
     */
    @OnClick({2131297448, 2131297100, 2131297099, 2131297181, 2131297157, 2131296941, 2131296393, 2131296565,
            2131296558, 2131297187, 2131296458, 2131296386, 2131296475, 2131296665, 2131296549, 2131296355, 2131296550,
            2131297223, 2131297476, 2131296846, 2131296742, 2131296860, 2131296667, 2131296387, 2131297424})
    public void onViewClicked(View view) {
        // Shared by the cases that start an activity through setClass; the other cases ignore it.
        Intent i = new Intent();
        if (AppPreferences.hasSavedCredentials()) {
            switch (view.getId()) {
                // Each income tile opens MyIncome with its own index: last month 3, this month 2,
                // today 0, yesterday 1.
                case R.id.lastMonthIncomeLayout:
                    MyIncome.launch(mContext, 3);
                    AnalyticsTracker.trackEvent("income", "Type", "lastMonthEstimate");
                    break;
                case R.id.monthIncomeLayout:
                    MyIncome.launch(mContext, 2);
                    AnalyticsTracker.trackEvent("income", "Type", "CurrentMonthForcast");
                    break;
                case R.id.todayIncomeLayout:
                    MyIncome.launch(mContext, 0);
                    AnalyticsTracker.trackEvent("income", "Type", "ToadyForcast");
                    break;
                case R.id.yesterdayIncomeLayout:
                    MyIncome.launch(mContext, 1);
                    AnalyticsTracker.trackEvent("income", "Type", "ToadyForcast");
                    break;
                case R.id.copyLayout:
                    // Copying needs loaded data; before the first successful fetch the tap does
                    // nothing.
                    if (userInfo != null && userInfo.code == 200) {
                        ClipboardHelper.copyText(MainApplication.appContext, userInfo.data.yaoqingma);
                        ToastUtil.showToast("复制成功");
                        AnalyticsTracker.trackEvent("PersonalInfo", "Type", "CopyCode");
                    }
                    break;
                case R.id.fansCircle:
                    i.setClass(mContext, CircleOfFriendsActivity.class);
                    startActivity(i);
                    AnalyticsTracker.trackEvent("MyApp", "Index", "5");
                    break;
                // This case and the portrait case both start SettingActivity for result, and
                // onActivityResult picks up a returned avatar bitmap.
                case R.id.set_img:
                    i.setClass(mContext, SettingActivity.class);
                    startActivityForResult(i, 100);
                    AnalyticsTracker.trackEvent("PersonalInfo", "Type", "HeadPhoto");
                    break;
                case R.id.team_management:
                    // Shows a loading dialog and opens the team screen only after the summary
                    // request answers.
                    showTeamSummary();
                    AnalyticsTracker.trackEvent("MyApp", "Index", "4");
                    break;
                case R.id.inviteFriend: {
                    if (userInfo != null && userInfo.code == 200) {
                        ShareRegisterActivity.launch(mContext, userInfo.data.yaoqingma);
                    }
                    break;
                }
                case R.id.extractLayout:
                // The checks run in a fixed order. A mobile that is empty or "0" counts as unbound
                // and leads to the mobile dialog. Otherwise alipay must be non-empty and not "0",
                // and realname non-empty, to reach withdrawal. Any other case shows the
                // bind-Alipay dialog. Example: mobile "138…" with alipay "0" shows the Alipay
                // dialog.
                case R.id.extract:
                    if (userInfo != null && userInfo.code == 200) {
                        if (!TextUtils.isEmpty(userInfo.data.mobile) && !userInfo.data.mobile.equals("0")) {
                            if (!TextUtils.isEmpty(userInfo.data.alipay) && !userInfo.data.alipay.equals("0") && !TextUtils.isEmpty(userInfo.data.realname)) {
                                WithdrawDeposit.start(mContext, userInfo.data.filter_alipay, userInfo.data.filter_realname, userInfo.data.withdraw_money);
                            } else {
                                Map<String, String> keys = new LinkedHashMap<>();
                                keys.put(HintDialogV2.KEY_CONTENT, "尊敬的会员，您还没有绑定支付宝账号，请前往绑定");
                                HintDialogV2.HintDialogBuilder builder = new HintDialogV2.HintDialogBuilder();
                                builder.setContents(keys);
                                builder.setType(HintDialogV2.HintDialogBuilder.DialogType.TYPE_ONE);
                                builder.setConfirmText("前往绑定");
                                // On confirm, the bind screen opens with 3, the same target the
                                // bindingAlipay tile uses, and the dialog closes.
                                new HintDialogV2(mContext, builder, new HintDialogV2.DismissListener() {
                                    @Override
                                    public void onConfirm(Dialog dialog) {
                                        ChangeActivity.start(mActivity, 3);
                                        dialog.dismiss();
                                    }
                                }).show();
                            }
                        } else {
                            Map<String, String> keys = new LinkedHashMap<>();
                            keys.put(HintDialogV2.KEY_CONTENT, "尊敬的会员，您还没绑定手机号，请前往绑定");
                            HintDialogV2.HintDialogBuilder builder = new HintDialogV2.HintDialogBuilder();
                            builder.setContents(keys);
                            builder.setType(HintDialogV2.HintDialogBuilder.DialogType.TYPE_ONE);
                            builder.setConfirmText("前往绑定");
                            new HintDialogV2(mContext, builder, new HintDialogV2.DismissListener() {
                                @Override
                                public void onConfirm(Dialog dialog) {
                                    // Reads userInfo when the button is pressed, not when the
                                    // dialog was built, so a refresh in between is reflected.
                                    CheckChangeNewPassword.start(mActivity, userInfo.data.filter_mobile, userInfo.data.mobile);
                                    dialog.dismiss();
                                }
                            }).show();
                        }
                    }
                    break;
                case R.id.anchor_2:
                    if (userInfo != null && userInfo.code == 200) {
                        openActivity(RemainingSum.class);
                        AnalyticsTracker.trackEvent("Balance", "sum", "count");
                    }
                    break;
                case R.id.bindingAlipay:
                    if (userInfo != null && userInfo.code == 200) {
                        // A phone number is required before Alipay can be bound, so a missing one
                        // sends the user to the mobile screen first.
                        if (TextUtils.isEmpty(userInfo.data.mobile) || userInfo.data.mobile.equals("0")) {
                            ChangeMobile.start(mActivity, userInfo.data.mobile, userInfo.data.filter_mobile);
                            ToastUtil.showToast("请先绑定手机号码");
                        } else {
                            ChangeActivity.start(mActivity, 3);
                        }
                    }
                    break;
                case R.id.newGuide:
                    i.setClass(mContext, NewGuideActivityV2.class);
                    startActivity(i);
                    AnalyticsTracker.trackEvent("MyApp", "Index", "1");
                    break;
                case R.id.browse:
                    i.setClass(mContext, BrowseHistory.class);
                    startActivity(i);
                    AnalyticsTracker.trackEvent("MyApp", "Index", "6");
                    break;
                case R.id.bindingRegister:
                    i.setClass(mContext, BindingActivity.class);
                    startActivity(i);
                    AnalyticsTracker.trackEvent("MyApp", "Index", "3");
                    break;
                case R.id.find_indent:
                    i.setClass(mContext, FindIndentActivity.class);
                    i.putExtra("TAG", 0);
                    startActivity(i);
                    AnalyticsTracker.trackEvent("Order", "Type", "GetBackOrder");
                    break;
                case R.id.upgradeConstraint:
                    // Opens the grade page URL in the web view. The tile is visible only after
                    // bindUserInfo, and only for grades 0 and 1.
                    X5WebViewActivity.launchWithUrl(mContext, userInfo.data.user_grade_url);
                    break;
                case R.id.invitationTvLayout:
                    if (userInfo != null && userInfo.code == 200) {
                        ShareRegisterActivity.launch(mContext, userInfo.data.yaoqingma);
                        AnalyticsTracker.trackEvent("PersonalInfo", "Type", "invitation");
                        AnalyticsTracker.trackEvent("MyApp", "Index", "2");
                    }
                    break;
                case R.id.store_indent:
                    StoreIndentFragmentActivity.start(mContext, 2);
                    AnalyticsTracker.trackEvent("Order", "Type", "Store");
                    break;
                case R.id.connectionService:
                    if (userInfo != null && userInfo.code == 200) {
                        ServiceHelper.openCustomerService(mContext, userInfo);
                    }
                    // The event is tracked even when no user data is loaded and the service screen
                    // is not opened.
                    AnalyticsTracker.trackEvent("MyApp", "Index", "7");
                    break;
                case R.id.tb_indent:
                    TbIndentFragmentActivity.start(mContext, 2);
                    AnalyticsTracker.trackEvent("Order", "Type", "TaoBao");
                    break;
                case R.id.pingTuan:
                    PtIndentFragmentActivity.start(mContext, 2);
                    AnalyticsTracker.trackEvent("Order", "Type", "PinDuoDuo");
                    break;
                case R.id.set_portrait:
                    i.setClass(mContext, SettingActivity.class);
                    startActivityForResult(i, 100);
                    AnalyticsTracker.trackEvent("PersonalInfo", "Type", "HeadPhoto");
                    break;
            }
        } else {
            ActivityStackManager.startLogin(mActivity);
        }
    }

    private void initViews(View view) {
        // Avatar options are read once here and reused by every bindUserInfo call.
        avatarOptions = MainApplication.getImageOptions(0);
        settingBadge = view.findViewById(R.id.set_img);
        initRefreshLayout();
    }

    private void showNewbieGuide() {
        // The guide is gated on the "Member" count stored in the "NewbieGuide" preferences; a
        // value of 1 or more skips it.
        SharedPreferences guide = mActivity.getSharedPreferences("NewbieGuide", Context.MODE_PRIVATE);
        int label = guide.getInt("Member", 0);
        if (label >= 1) {
            return;
        }
        if (AppPreferences.hasSavedCredentials()) {
            // Scrolls to the top first, so the anchors sit at their unscrolled positions when the
            // guide outlines them.
            scrollView.scrollTo(0, 0);
            HighlightOptions options = new HighlightOptions.Builder()
                    .setOnHighlightDrewListener(new OnHighlightDrewListener() {
                        @Override
                        public void onHighlightDrew(Canvas canvas, RectF rectF) {
                            // Draws a 1px white dashed rectangle around each highlighted area:
                            // 10px of line, then a 10px gap, starting at phase 0.
                            Paint transparentPaint = new Paint();
                            transparentPaint.setColor(0xffffffff);
                            transparentPaint.setStyle(Paint.Style.STROKE);
                            transparentPaint.setStrokeWidth(1);
                            PathEffect dash = new DashPathEffect(new float[]{10, 10}, 0);
                            transparentPaint.setPathEffect(dash);
                            canvas.drawRect(rectF, transparentPaint);
                        }
                    })
                    .build();
            // Builds four pages. The first only shows its layout, and pages two to four outline
            // anchor_2, anchor_3 and anchor_4. Each page moves on through its R.id.next view, and
            // tapping elsewhere does not cancel it. The controller is kept for onHiddenChanged.
            guideController = NewbieGuide.with(this)
                    .setLabel("Member")
                    .alwaysShow(true)
                    .addGuidePage(GuidePage.newInstance()
                            .setLayoutRes(R.layout.member_guide_1, R.id.next)
                            .setEverywhereCancelable(false))
                    .addGuidePage(GuidePage.newInstance()
                            .setLayoutRes(R.layout.member_guide_2, R.id.next)
                            .setEverywhereCancelable(false)
                            .addHighLightWithOptions(anchor_2, HighLight.Shape.RECTANGLE, options))
                    .addGuidePage(GuidePage.newInstance()
                            .setLayoutRes(R.layout.member_guide_3, R.id.next)
                            .setEverywhereCancelable(false)
                            .addHighLightWithOptions(anchor_3, HighLight.Shape.RECTANGLE, options))
                    .addGuidePage(GuidePage.newInstance()
                            .setLayoutRes(R.layout.member_guide_4, R.id.next)
                            .setEverywhereCancelable(false)
                            .addHighLightWithOptions(anchor_4, HighLight.Shape.RECTANGLE, options))
                    .show();
        }
    }

    /**
     * 初始化下拉刷新布局
     */
    private void initRefreshLayout() {
        // Only pull-down is used; the page has no paged content to append.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A logged-out pull ends at once with no request, so the spinner does not hang.
                if (AppPreferences.hasSavedCredentials()) {
                    FetchOptions options = new FetchOptions.Builder()
                            .setMode(2)
                            .setUpdateCache(1)
                            .build();
                    loadUserInfo(options);
                } else {
                    refreshLayout.finishRefresh(0);
                }
            }
        });
    }

    /**
     * 获取用户信息
     */
    private void loadUserInfo(final FetchOptions options) {
        Map<String, String> map = new TreeMap<>();
        map.put("fields", "id,filter_ddusername,mobile,filter_mobile,email,alipay,filter_alipay,jifenbao,regtime,valid_members_all,tjrname,money,total_friends,lastlogintime,qq,if_vip,realname,filter_realname,nickName,yaoqingma,ddusername,tjrname,if_fans,fans_day,period,withdraw_money,user_grade,role_img,user_grade_url,avatar");
        // The request runs on the io scheduler, and results come back on the main thread, where
        // the views are touched. The subscription goes into disposables so it can be cancelled
        // with the view.
        disposables.add(ApiFacade.getInstance().getUserInfo(options, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UsersInfoV2>() {
                    @Override
                    public void accept(UsersInfoV2 usersInfo) throws Exception {
                        // The refresh is finished before the code check, so the spinner stops for
                        // both success and error codes.
                        mRefreshLayout.finishRefresh(0);
                        if (usersInfo.code == 200) {
                            // A missing yesterday_estimate is stored as "0" before binding, so the
                            // yesterday tile shows "0" rather than an empty text.
                            if (usersInfo.data.yesterday_estimate == null) {
                                usersInfo.data.yesterday_estimate="0";
                            }
                            // Order matters: the field is set first, because bindUserInfo and the
                            // notice callbacks read userInfo and noticeInfo. Notices load only
                            // after a successful user fetch.
                            userInfo = usersInfo;
                            bindUserInfo();
                            loadNotices();
                        } else {
                            // On an error code the message is shown, and the previous userInfo and
                            // views stay as they were.
                            ToastUtil.showToast(usersInfo.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mRefreshLayout.finishRefresh(0);
                        ToastUtil.showToast(getString(R.string.connected_error));
                    }
                }));
    }

    /**
     * 获取消息提示
     */
    private void loadNotices() {
        Map<String, String> map = new TreeMap<>();
        // Requests notices of type "5".
        map.put("type", "5");
        ApiFacade.getInstance().fetchNotices(map, new ResponseCallback<NoticeInfo>() {
            @Override
            public void onSuccess(NoticeInfo obj) {
                // The flipper is stopped before its content is replaced or hidden, so a reload
                // does not leave it running over stale data.
                customFlipper.stop();
                if (obj.code == 200) {
                    noticeInfo = obj;
                    // An empty list hides the ticker. A response whose code is not 200 leaves
                    // noticeInfo and the flipper as they were.
                    if (noticeInfo.data.isEmpty()) {
                        customFlipper.setVisibility(View.GONE);
                    } else {
                        // Rotates every 3000 with a scroll step of 100 over 37dp, which the
                        // existing values suggest matches one item_notice row.
                        customFlipper.setInterval(3000)
                                .setScrollDuration(100, DensityUtil.dp2px(37f))
                                .setContent(new CustomFlipper.FlipperContent() {
                                    @Override
                                    public View createView(ViewGroup parent) {
                                        return LayoutInflater.from(parent.getContext())
                                                .inflate(R.layout.item_notice, parent, false);
                                    }

                                    @Override
                                    public int getCount() {
                                        // Reads the live list, so after removeNotice and refresh
                                        // the count shrinks. For example, 3 notices minus one
                                        // clicked gives 2.
                                        return noticeInfo.data.size();
                                    }

                                    @Override
                                    public void bindView(View view, int index) {
                                        TextView tvType = view.findViewById(R.id.tv_type);
                                        TextView tvTitle = view.findViewById(R.id.tv_title);
                                        tvType.setText(noticeInfo.data.get(index).des);
                                        tvTitle.setText(noticeInfo.data.get(index).title);
                                    }
                                })
                                .setOnItemClickListener(new CustomFlipper.ItemClickListener() {
                                    @Override
                                    public void onItemClick(int index) {
                                        // Opens the inform screen at index 1 with the notice's
                                        // msgid, then asks the server to change its state so it
                                        // leaves the ticker.
                                        InformFragmentActivity.startAtIndexWithData(getContext(), 1, noticeInfo.data.get(index).msgid);
                                        AnalyticsTracker.trackEvent("Notification-Speaker", "sum", "count");
                                        removeNotice(index);
                                    }
                                });
                        customFlipper.setVisibility(View.VISIBLE);
                        customFlipper.start();
                    }
                }
            }

            // Failures are ignored, and the flipper keeps its previous content.
            @Override
            public void onFailure(Call call, Throwable t) {
            }
        });
    }

    /**
     * 移除一条消息提示
     */
    private void removeNotice(int index) {
        Map<String, String> map = new TreeMap<>();
        // The object is taken at click time; the list is changed only when the server answers 200.
        final NoticeInfo.DataBean notice = noticeInfo.data.get(index);
        map.put("msg_id", notice.msgid);
        ApiFacade.getInstance().changeMsgType(map, new ResponseCallback<BasicInfo>() {
            @Override
            public void onSuccess(BasicInfo obj) {
                if (obj.code == 200) {
                    // Removes the notice captured at click time, wherever it now sits.
                    noticeInfo.data.remove(notice);
                    customFlipper.refresh();
                    // Once the last notice is gone, the ticker is stopped and hidden instead of
                    // cycling through an empty list.
                    if (noticeInfo.data.size() <= 0) {
                        customFlipper.stop();
                        customFlipper.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
            }
        });
    }

    /**
     * 显示团队管理
     */
    private void showTeamSummary() {
        // The dialog is dismissed in both callbacks. On failure, the connection error string is
        // shown and no screen opens.
        mLoadingDialog.show();
        ApiFacade.getInstance().fetchTeamSummary(new ResponseCallback<BasicResult<TeamSummaryInfo>>() {
            @Override
            public void onSuccess(BasicResult<TeamSummaryInfo> obj) {
                mLoadingDialog.dismiss();
                // This endpoint reports status in meta.code, unlike the code field of the user
                // response.
                if (obj.meta.code == 200) {
                    MyTeamActivity.start(mContext, obj.results);
                } else {
                    ToastUtil.showToast(obj.meta.msg);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                mLoadingDialog.dismiss();
                ToastUtil.showToast(getString(R.string.connected_error));
            }
        });
    }

    /**
     * 绑定用户信息
     */
    @SuppressLint("DefaultLocale")
    private void bindUserInfo() {
        ImageLoader.getInstance().displayImage(userInfo.data.avatar, setPortrait, avatarOptions);
        // Publishes user_grade to SharedState.value.
        SharedState.value = userInfo.data.user_grade;
        // Reverses the logged-out changes made by showDefaultState: the id row and extract button
        // become visible again.
        nickName.setVisibility(View.VISIBLE);
        userIdLayout.setVisibility(View.VISIBLE);
        extract.setVisibility(View.VISIBLE);
        userId.setText(String.format(getString(R.string.invitation_code), userInfo.data.yaoqingma));
        // Rmb and invitation_code are format strings; withdraw_money and yaoqingma fill their
        // placeholders.
        balance.setText(String.format(getString(R.string.Rmb), userInfo.data.withdraw_money));
        predictDayIncome.setText(userInfo.data.today_estimate);
        yesterdayMonthIncome.setText(userInfo.data.yesterday_estimate);
        predictMonthIncome.setText(userInfo.data.month_estimate);
        lastMonthEstimateTv.setText(userInfo.data.last_month_estimate);
        // In the default state nickName is centred on the portrait through top and bottom
        // constraints. Here only the bottom is moved to the id row's top, so the name sits above
        // the id while its top stays tied to the portrait.
        connectConstraint(nickName, ConstraintSet.BOTTOM, userIdLayout, ConstraintSet.TOP);
        // Names containing Chinese are cut at 10 characters, and other names at 15, with "..."
        // added. A 12-character Chinese name shows its first 10 characters plus "...", while a
        // 15-character Latin name stays whole. With no nickName, filter_ddusername is used with
        // the 15-character limit.
        if (!TextUtils.isEmpty(userInfo.data.nickName)) {
            if (DeviceUtils.containsChinese(userInfo.data.nickName)) {
                nickName.setText(userInfo.data.nickName.length() > 10 ? userInfo.data.nickName.substring(0, 10) + "..." : userInfo.data.nickName);
            } else {
                nickName.setText(userInfo.data.nickName.length() > 15 ? userInfo.data.nickName.substring(0, 15) + "..." : userInfo.data.nickName);
            }
        } else {
            nickName.setText(userInfo.data.filter_ddusername.length() > 15 ? userInfo.data.filter_ddusername.substring(0, 15) + "..." : userInfo.data.filter_ddusername);
        }
        // The balance margin is reset to 0 here, and grades 2 and up then set it back to 15dp.
        // Without this reset, the 15dp from the default state would stay for grades 0 and 1.
        ConstraintLayout.LayoutParams balanceParams = (ConstraintLayout.LayoutParams) balanceConstraint.getLayoutParams();
        balanceParams.topMargin = DensityUtil.dp2px(0);
        balanceConstraint.setLayoutParams(balanceParams);
        upgradeConstraint.setEnabled(true);
        // The upgrade tile shows only for grades 0 and 1; setEnabled lets it take clicks.
        upgradeConstraint.setVisibility(userInfo.data.user_grade == 0 || userInfo.data.user_grade == 1 ? View.VISIBLE : View.GONE);
        // Grades 2 and up use the second background at 178dp with a 15dp balance margin, which is
        // the same layout as the logged-out state. Grades below 2 use the first background at
        // 220dp with a 0 margin.
        if (userInfo.data.user_grade >= 2) {
            background.setBackgroundResource(R.mipmap.img_member_bg2);
            ConstraintLayout.LayoutParams backgroundParams = (ConstraintLayout.LayoutParams) background.getLayoutParams();
            backgroundParams.height = DensityUtil.dp2px(178f);
            background.setLayoutParams(backgroundParams);
            ConstraintLayout.LayoutParams balanceParam = (ConstraintLayout.LayoutParams) balanceConstraint.getLayoutParams();
            balanceParam.topMargin = DensityUtil.dp2px(15f);
            balanceConstraint.setLayoutParams(balanceParam);
        } else {
            background.setBackgroundResource(R.mipmap.img_member_bg);
            ConstraintLayout.LayoutParams backgroundParams = (ConstraintLayout.LayoutParams) background.getLayoutParams();
            backgroundParams.height = DensityUtil.dp2px(220f);
            background.setLayoutParams(backgroundParams);
        }
        // The Alipay hint uses the same empty-or-"0" test as the extract and bind flows.
        if (TextUtils.isEmpty(userInfo.data.alipay) || userInfo.data.alipay.equals("0")) {
            alipayHint.setVisibility(View.VISIBLE);
        } else {
            alipayHint.setVisibility(View.GONE);
        }
        ConstraintLayout.LayoutParams ivMedalParams = (ConstraintLayout.LayoutParams) ivMedal.getLayoutParams();
        // Medal width by grade: 0 gives 75dp, 1 or 2 give 55dp, and any other grade gives 65dp.
        ivMedalParams.width = userInfo.data.user_grade == 0 ? DensityUtil.dp2px(75.0f)
                : (userInfo.data.user_grade == 1 || userInfo.data.user_grade == 2) ?
                DensityUtil.dp2px(55.0f) : DensityUtil.dp2px(65.0f);
        ivMedal.setLayoutParams(ivMedalParams);
        ivMedal.setVisibility(View.VISIBLE);
        Glide.with(mContext).load(userInfo.data.role_img).into(ivMedal);
    }

    /**
     * 显示默认状态
     */
    @SuppressLint("SetTextI18n")
    private void showDefaultState() {
        setPortrait.setImageResource(R.mipmap.ic_bfb_member);
        userIdLayout.setVisibility(View.GONE);
        // The id row and medal are hidden until user data is bound.
        ivMedal.setVisibility(View.GONE);

        nickName.setVisibility(View.VISIBLE);
        nickName.setText(R.string.login_and_registration);
        // The balance shows "0" and the income tiles show "0.00"; bindUserInfo replaces all of
        // them with server strings.
        balance.setText("0");
        extract.setVisibility(View.GONE);
        predictDayIncome.setText("0.00");
        yesterdayMonthIncome.setText("0.00");
        predictMonthIncome.setText("0.00");
        lastMonthEstimateTv.setText("0.00");
        upgradeConstraint.setVisibility(View.GONE);

        // Uses the same background, height and balance margin as grades 2 and up, so the header
        // keeps that shape when logged out.
        background.setBackgroundResource(R.mipmap.img_member_bg2);
        ConstraintLayout.LayoutParams backgroundParams = (ConstraintLayout.LayoutParams) background.getLayoutParams();
        backgroundParams.height = DensityUtil.dp2px(178f);
        background.setLayoutParams(backgroundParams);

        ConstraintLayout.LayoutParams balanceParam = (ConstraintLayout.LayoutParams) balanceConstraint.getLayoutParams();
        balanceParam.topMargin = DensityUtil.dp2px(15f);
        balanceConstraint.setLayoutParams(balanceParam);

        // Ties both the top and the bottom of nickName to the portrait, which centres the login
        // prompt vertically beside it.
        connectConstraint(nickName, ConstraintSet.TOP, setPortrait, ConstraintSet.TOP);
        connectConstraint(nickName, ConstraintSet.BOTTOM, setPortrait, ConstraintSet.BOTTOM);
        setPortrait.setImageResource(R.mipmap.ic_bfb_member);
        alipayHint.setVisibility(View.GONE);
        // Stops and hides the ticker, so notices from a previous session stop rotating on logout.
        customFlipper.stop();
        customFlipper.setVisibility(View.GONE);
    }

    /**
     * 将anchor的指定边约束到targetView的指定边
     *
     * @param anchor         要约束的视图
     * @param anchorSide     anchor要约束的边
     * @param targetView     目标视图
     * @param targetViewSide 要对齐的目标视图的边
     */
    private void connectConstraint(View anchor, int anchorSide, View targetView, int targetViewSide) {
        // Cloning the live layout keeps every other constraint. Only the one connection is
        // replaced, with a 0 margin, and applyTo writes it back.
        ConstraintSet set = new ConstraintSet();
        set.clone(constraintLayout);
        set.connect(anchor.getId(), anchorSide, targetView.getId(), targetViewSide, 0);
        set.applyTo(constraintLayout);
    }

    /**
     * 收到刷新事件时重新获取用户信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEventRefreshData(ExtractSuccessEvent event) {
        // Refetches in the same mode as a pull-to-refresh, so the balance updates after an
        // extract.
        FetchOptions options = new FetchOptions.Builder()
                .setMode(2)
                .setUpdateCache(1)
                .build();
        loadUserInfo(options);
    }

    /**
     * 当有新版本发布时，设置按钮上显示提示
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onReceiveEventNewVersion(VersionsInfoHolder vs) {
        // As a sticky event it is delivered on registration even if it was posted earlier.
        // Registration happens in onViewCreated, after initViews has assigned settingBadge.
        settingBadge.showCirclePointBadge();
    }

    /**
     * Scrolls to the top, then starts the refresh animation, which runs the onRefresh listener and
     * therefore reloads the user.
     */
    public void scrollToTopAndRefresh() {
        scrollView.scrollTo(0, 0);
        mRefreshLayout.autoRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventLogout(BoolHolder v) {
        // Only a false value resets. Clearing userInfo also makes the next onResume fetch again
        // once credentials exist.
        if (!v.value) {
            userInfo = null;
            showDefaultState();
        }
    }

    /**
     * Endless notice list: when there are two or more notices, it reports Integer.MAX_VALUE items
     * and maps each position back into the list.
     */
    public class NoticeAdapter extends RecyclerView.Adapter<NoticeAdapter.ViewHolder> {
        private List<NoticeInfo.DataBean> notices;
        /**
         * Receives the real list index and the notice when a row is tapped.
         */
        private IndexedCallback<NoticeInfo.DataBean> itemClickListener;

        @NonNull
        @Override
        public NoticeAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createItemView(parent, viewType);
        }

        @NonNull
        public NoticeAdapter.ViewHolder createItemView(@NonNull ViewGroup viewGroup, int i) {
            return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_notice, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull NoticeAdapter.ViewHolder holder, int position) {
            bindItem(holder, position);
        }

        public void bindItem(@NonNull NoticeAdapter.ViewHolder holder, int h) {
            // Wraps the adapter position into the list. With 3 notices, position 7 gives 7 % 3 =
            // 1. getItemCount returns 0 for a null or empty list, so this never divides by zero.
            int realPosition = h % notices.size();
            holder.bindNotice(notices.get(realPosition), realPosition);
        }

        @Override
        public int getItemCount() {
            if (notices == null) return 0;
            // A single notice gives a count of 1 and does not loop; two or more give the endless
            // count.
            return notices.size() > 1 ? Integer.MAX_VALUE : notices.size();
        }

        public void setOnItemClickListener(IndexedCallback<NoticeInfo.DataBean> listener) {
            this.itemClickListener = listener;
        }

        /**
         * Keeps the bound notice and its real index so that a tap can report them.
         */
        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            @BindView(R.id.tv_type)
            TextView tvType;
            @BindView(R.id.tv_title)
            TextView tvTitle;
            private NoticeInfo.DataBean notice;
            private int position;

            public ViewHolder(View itemView) {
                super(itemView);
                // Binds the two text views and makes the whole row clickable through this holder.
                ButterKnife.bind(this, itemView);
                itemView.setOnClickListener(this);
            }

            public void bindNotice(NoticeInfo.DataBean notice, int position) {
                this.notice = notice;
                // Stores the index after the modulo, so clicks report a position inside the notice
                // list rather than the endless adapter position.
                this.position = position;
                tvType.setText(notice.des);
                tvTitle.setText(notice.title);
            }

            @Override
            public void onClick(View v) {
                // With no listener set, taps do nothing.
                if (itemClickListener != null) {
                    itemClickListener.onResult(position, notice);
                }
            }
        }
    }
}
