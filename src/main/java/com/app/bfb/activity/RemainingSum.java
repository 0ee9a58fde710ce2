/*
 * Shows the user's balance figures and a paged list of monthly income rows, and sends taps to
 * detail dialogs, the withdrawal screen or binding prompts. onCreate binds views, registers with
 * EventBus, sets up the adapter and starts two requests. loadUserInfo fills the four balance
 * labels and stores userInfo, which the withdraw button needs. loadPage fetches ten rows per page
 * into the shared results list that the Adapter reads. pageNo is advanced before each request and
 * wound back when one fails, and updateEmptyState turns load-more off once a page returns fewer
 * than ten rows.
 */
package com.app.bfb.activity;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.activity.fragmentActivity.IncomeDetailV2;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.dialog.HintDialogV2;
import com.app.bfb.entites.PersonalCenterTextInfo;
import com.app.bfb.entites.RemainingSumInfoV2;
import com.app.bfb.entites.UsersInfoV2;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

import unnamed.ApiFacade;
import unnamed.DensityUtil;
import unnamed.ExtractSuccessEvent;
import unnamed.PriceUtils;
import unnamed.ResponseCallback;
import unnamed.ShopBadgeSpans;
import unnamed.StatusBarUtil;
import unnamed.ToastUtil;

/**
 * 余额
 */
@NBSInstrumented
public class RemainingSum extends BaseActivity {
    @BindView(R.id.remainingSum)
    TextView remainingSum;
    @BindView(R.id.total)
    TextView total;
    @BindView(R.id.WDZ)
    TextView WDZ;
    @BindView(R.id.YTX)
    TextView YTX;
    @BindView(R.id.refresh)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.no_data)
    View noData;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private Adapter adapter;

    /**
     * Stays null until the first successful user-info response, so the withdraw button checks it
     * before reading data.
     */
    private UsersInfoV2 userInfo;

    /**
     * Count of list pages already requested. loadPage increments it before building each request,
     * so 0 means the next request asks for page 1.
     */
    private int pageNo = 0;

    /**
     * Backing list for the Adapter. A first load replaces the reference with the response list,
     * while refresh and load-more change the list in place.
     */
    private List<RemainingSumInfoV2.ResultsBean> results = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        StatusBarUtil.setup(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.remaining_sum);
        // Binding has to follow setContentView so the annotated views and the onClick targets
        // already exist in the layout.
        ButterKnife.bind(this);
        //状态栏背景
        View statusBarView = StatusBarUtil.findStatusBarView(getWindow().getDecorView());
        if (statusBarView != null) {
            if (Build.VERSION.SDK_INT >= 23) {
                statusBarView.setBackgroundResource(R.mipmap.img_remaining_sum_title);
            } else {
                statusBarView.setBackgroundResource(R.mipmap.img_remaining_sum_title);
            }
        }
        // Registration lets onReceiveEventRefreshData receive ExtractSuccessEvent posts on the
        // main thread.
        EventBus.getDefault().register(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new Adapter();
        recyclerView.setAdapter(adapter);

        // Both requests start together, so the balance labels and the list fill in whichever order
        // their responses arrive.
        loadUserInfo();
        // pageNo is still 0 here, so this asks for page 1 and replaces results with the response
        // list.
        loadPage(0);

        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Asks for page pageNo + 1 and appends its rows. It is reachable only while
                // updateEmptyState has left load-more enabled.
                loadPage(1);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to 0 makes the refresh request page 1. If that request fails, loadPage
                // rebuilds pageNo from the rows still listed.
                pageNo = 0;
                loadPage(2);
                loadUserInfo();
            }
        });
        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Reads title and month from results at the position the row held when it was last
                // bound.
                IncomeDetailV2.start(RemainingSum.this, 0, results.get(position).title, results.get(position).month);
            }
        });
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                //左右留边，末项留底边，首项留顶边
                outRect.left = DensityUtil.dp2px(5.0f);
                outRect.right = DensityUtil.dp2px(5.0f);
                // With 3 rows, row 0 gets a top gap, row 2 a bottom gap and row 1 only the side
                // gaps. With a single row, position 0 is also the last, so it gets only the bottom
                // gap.
                int position = parent.getChildLayoutPosition(view);
                if (position == parent.getLayoutManager().getItemCount() - 1)
                    outRect.bottom = DensityUtil.dp2px(5.0f);
                else if (position == 0)
                    outRect.top = DensityUtil.dp2px(5.0f);
            }
        });
        NBSTraceEngine.exitMethod();
    }

    private void showUserInfo() {
        // Called only after userInfo is set from a 200 response. withdraw_money is shown as
        // received, while the other three figures go through PriceUtils.format.
        remainingSum.setText(userInfo.data.withdraw_money);
        total.setText(PriceUtils.format(String.valueOf(userInfo.data.sum_withdraw_money)));
        YTX.setText(PriceUtils.format(String.valueOf(userInfo.data.all_yitixian)));
        WDZ.setText(PriceUtils.format(String.valueOf(userInfo.data.all_money)));
    }

    @OnClick({R.id.back_btn, R.id.detail, R.id.extract, R.id.WDZImg, R.id.totalConstraintLayout, R.id.totalImg, R.id.WDZConstraintLayout, R.id.YTXConstraintLayout, R.id.ytxImg})
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.WDZConstraintLayout:
            case R.id.WDZImg:
                // Type codes sent to fetchPersonalCenterText: "3" for WDZ, "2" for YTX and "1" for
                // total.
                loadIncomeByType("3");
                break;
            case R.id.YTXConstraintLayout:
            case R.id.ytxImg:
                loadIncomeByType("2");
                break;
            case R.id.detail:
                openActivity(RemainingSumDetail.class);
                break;
            case R.id.totalConstraintLayout:
            case R.id.totalImg:
                loadIncomeByType("1");
                break;
            case R.id.extract:
                // With no user info yet, the tap only starts a reload, so the user has to tap
                // again after it arrives.
                if (userInfo != null) {
                    // A mobile that is empty or the string "0" counts as unbound. The dialog
                    // button opens CheckChangeNewPassword with both mobile values.
                    if (TextUtils.isEmpty(userInfo.data.mobile) || userInfo.data.mobile.equals("0")) {
                        Map<String, String> paramMap = new LinkedHashMap<>();
                        paramMap.put(HintDialogV2.TITLE_KEY, "尊敬的会员，您还没绑定手机号，请前往绑定");
                        HintDialogV2.HintDialogBuilder builder = new HintDialogV2.HintDialogBuilder();
                        builder.setContent(paramMap);
                        builder.setType(HintDialogV2.HintDialogBuilder.DialogType.TYPE_ONE);
                        builder.setButtonText("前往绑定");
                        new HintDialogV2(RemainingSum.this, builder, new HintDialogV2.DismissListener() {
                            @Override
                            public void onButtonClick(Dialog dialog) {
                                CheckChangeNewPassword.start(RemainingSum.this, userInfo.data.filter_mobile, userInfo.data.mobile);
                                dialog.dismiss();
                            }
                        }).show();
                    } else if (TextUtils.isEmpty(userInfo.data.filter_alipay) || userInfo.data.filter_alipay.equals("0")
                            || TextUtils.isEmpty(userInfo.data.filter_realname)) {
                        Map<String, String> paramMap = new LinkedHashMap<>();
                        paramMap.put(HintDialogV2.TITLE_KEY, "尊敬的会员，您还没有绑定支付宝账号，请前往绑定");
                        HintDialogV2.HintDialogBuilder builder = new HintDialogV2.HintDialogBuilder();
                        builder.setContent(paramMap);
                        builder.setType(HintDialogV2.HintDialogBuilder.DialogType.TYPE_ONE);
                        builder.setButtonText("前往绑定");
                        new HintDialogV2(RemainingSum.this, builder, new HintDialogV2.DismissListener() {
                            @Override
                            public void onButtonClick(Dialog dialog) {
                                ChangeActivity.start(RemainingSum.this, 3);
                                dialog.dismiss();
                            }
                        }).show();
                    } else {
                        // Every check passed, so the withdrawal screen gets the Alipay account,
                        // the real name and the withdrawable balance from userInfo.
                        WithdrawDeposit.start(this, userInfo.data.filter_alipay,
                                userInfo.data.filter_realname, userInfo.data.withdraw_money);
                    }
                } else
                    loadUserInfo();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void showDetailDialog(PersonalCenterTextInfo personalCenterTextInfo) {
        // LinkedHashMap keeps insertion order, so the title comes first and detail rows follow in
        // response order. A repeated d_title overwrites the earlier value but keeps its first
        // position.
        Map<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put(HintDialogV2.TITLE_KEY, personalCenterTextInfo.data.title);
        for (int i = 0; i < personalCenterTextInfo.data.details.size(); i++) {
            paramMap.put(personalCenterTextInfo.data.details.get(i).d_title,
                    personalCenterTextInfo.data.details.get(i).d_detail);
        }

        HintDialogV2.HintDialogBuilder builder = new HintDialogV2.HintDialogBuilder();
        builder.setContent(paramMap);
        builder.setType(HintDialogV2.HintDialogBuilder.DialogType.TYPE_ONE);
        builder.setButtonText(getString(R.string.know));

        new HintDialogV2(RemainingSum.this, builder, new HintDialogV2.DismissListener() {
            @Override
            public void onButtonClick(Dialog dialog) {
                dialog.dismiss();
            }
        }).show();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEventRefreshData(ExtractSuccessEvent extractSuccess) {
        loadUserInfo();
    }

    /**
     * 点击总收入，未提现，已提现弹框拿数据
     */
    private void loadIncomeByType(String type) {
        // The dialog is closed in both callbacks, after a server response as well as after a
        // network failure.
        loadingDialog.show();

        Map<String, String> params = new TreeMap<>();
        params.put("type", type);

        ApiFacade.getInstance().fetchPersonalCenterText(params, new ResponseCallback<PersonalCenterTextInfo>() {
            @Override
            public void onSuccess(PersonalCenterTextInfo personalCenterTextInfo) {
                loadingDialog.dismiss();
                // Code 200 opens the detail dialog, and any other code shows the server's msg as a
                // toast.
                if (personalCenterTextInfo.code == 200)
                    showDetailDialog(personalCenterTextInfo);
                else ToastUtil.showToast(personalCenterTextInfo.msg);
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                loadingDialog.dismiss();
                ToastUtil.showToast(MainApplication.instance.getString(R.string.connected_error));
            }
        });
    }

    /**
     * 获取userInfo
     */
    private void loadUserInfo() {
        loadingDialog.show();

        Map<String, String> paramsMap = new TreeMap<>();
        // Asks for the fields this screen reads from data, plus user_grade.
        paramsMap.put("fields", "mobile,filter_mobile,filter_alipay,filter_realname,withdraw_money,sum_withdraw_money,all_yitixian,all_money,user_grade");

        ApiFacade.getInstance().fetchUsersInfo(paramsMap, new ResponseCallback<UsersInfoV2>() {
            @Override
            public void onSuccess(UsersInfoV2 data) {
                loadingDialog.dismiss();
                // userInfo is replaced only on code 200, so a rejected reload keeps the earlier
                // values and labels.
                if (data.code == 200) {
                    userInfo = data;
                    showUserInfo();
                } else ToastUtil.showToast(data.msg);
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                loadingDialog.dismiss();
                ToastUtil.showToast(MainApplication.instance.getString(R.string.connected_error));
            }
        });
    }

    /**
     * 加载更多
     *
     * @param loadMore 0首次进入页面加载数据，1加载更多，2下拉刷新
     */
    private void loadPage(final int loadMore) {
        // Only the first load shows the loading dialog, since refresh and load-more use the
        // refresh layout's own indicators. Every callback still dismisses it.
        if (loadMore == 0)
            loadingDialog.show();

        Map<String, String> paramsMap = new TreeMap<>();
        // Pre-increment means pageNo already counts this page before the response arrives. After
        // two full pages pageNo is 2, so load-more sends page_no 3 and sets pageNo to 3.
        paramsMap.put("page_no", String.valueOf(++pageNo));
        // The page size of 10 has to match the threshold in updateEmptyState and the divisor used
        // when pageNo is restored.
        paramsMap.put("limit", "10");

        ApiFacade.getInstance().fetchMonthlyIncome(paramsMap, new ResponseCallback<RemainingSumInfoV2>() {
            @Override
            public void onSuccess(RemainingSumInfoV2 data) {
                loadingDialog.dismiss();
                // Both finishers run in every mode, so whichever indicator is active stops.
                mRefreshLayout.finishRefresh(0);
                mRefreshLayout.finishLoadMore(0);
                if (data.meta.code == 200) {
                    // Runs before the list changes and passes the size of this page alone, not the
                    // size of the whole list.
                    updateEmptyState(data.results.size(), loadMore);
                    if (loadMore == 0) {
                        // The response list becomes the backing list, so later load-more calls
                        // append to that same object.
                        results = data.results;
                        adapter.notifyDataSetChanged();
                    } else if (loadMore == 1) {
                        results.addAll(data.results);
                        adapter.notifyDataSetChanged();
                    } else if (loadMore == 2) {
                        results.clear();
                        results.addAll(data.results);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtil.showToast(data.meta.msg);
                    // Load-more rolls the page back, so the next load-more retries the same
                    // page; a failed reload restores the page count of the rows still listed.
                    if (loadMore == 1)
                        pageNo--;
                    else
                        pageNo = (results.size() + 9) / 10;
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                loadingDialog.dismiss();
                mRefreshLayout.finishRefresh(0);
                mRefreshLayout.finishLoadMore(0);
                ToastUtil.showToast(MainApplication.instance.getString(R.string.connected_error));
                // Applies the same rollback as a non-200 code, here after a network failure.
                if (loadMore == 1)
                    pageNo--;
                else
                    pageNo = (results.size() + 9) / 10;
            }
        });
    }

    /**
     * totalCount is the size of one response page, and a page of fewer than 10 rows is treated as
     * the last one, which turns load-more off. On a first load or refresh it also chooses between
     * list and noData: 0 rows shows noData, 4 rows shows the list. A short load-more page leaves
     * visibility as it is and shows the not_data toast, even when the page brought some rows.
     */
    private void updateEmptyState(int totalCount, int loadMore) {
        if (totalCount < 10) {
            if (loadMore == 0 || loadMore == 2) {
                if (totalCount == 0) {
                    recyclerView.setVisibility(View.GONE);
                    noData.setVisibility(View.VISIBLE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    noData.setVisibility(View.GONE);
                }
            } else
                ToastUtil.showToast(getString(R.string.not_data));
            mRefreshLayout.setEnableLoadMore(false);
        } else {
            // A full page of 10 keeps load-more on, since another page may follow.
            recyclerView.setVisibility(View.VISIBLE);
            noData.setVisibility(View.GONE);
            mRefreshLayout.setEnableLoadMore(true);
        }
    }

    /**
     * This and the lifecycle overrides below report the event to the NBS instrumentation with the
     * class name, and each calls super.
     */
    @Override
    public void onPostCreate(Bundle bundle) {
        NBSAppInstrumentation.onPostCreateEvent(getClass().getName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onRestart() {
        // Calls to begin and end are placed on either side of super, so the restart is measured
        // around it.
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

    /**
     * Reads the activity's results field on every call, so a change to that list shows only after
     * loadPage calls notifyDataSetChanged.
     */
    class Adapter extends RecyclerView.Adapter {
        private ItemClickListener itemClickListener;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.remaining_sum_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((ViewHolder) holder).bind(position);
        }

        @Override
        public int getItemCount() {
            return results == null ? 0 : results.size();
        }

        public void setOnItemClickListener(ItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            /**
             * Position of the row when it was last bound. Click handling reports this stored value
             * rather than asking the RecyclerView.
             */
            private int selectedPosition;

            @BindView(R.id.monthIncome)
            TextView monthIncome;
            @BindView(R.id.state)
            TextView state;
            @BindView(R.id.incomeTotal)
            TextView incomeTotal;
            @BindView(R.id.incomeTotalTv)
            TextView incomeTotalTv;
            @BindView(R.id.self_buying_income)
            TextView selfBuyingIncome;
            @BindView(R.id.shareAndTrain_income)
            TextView shareIncome;
            @BindView(R.id.share_out_bonus_income)
            TextView passivityIncome;
            @BindView(R.id.line2)
            View line;
            @BindView(R.id.ll_abouns)
            LinearLayout llAbouns;

            public ViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }

            public void bind(int position) {
                // Storing the position here keeps onViewClicked in step with the data now shown in
                // this recycled view.
                selectedPosition = position;
                monthIncome.setText(results.get(position).title);
                state.setText(results.get(position).status);
                // dividend_income controls both the divider and the bonus block: null hides both,
                // and any value shows both.
                line.setVisibility(results.get(position).dividend_income != null ? View.VISIBLE : View.GONE);
                llAbouns.setVisibility(results.get(position).dividend_income == null ? View.GONE : View.VISIBLE);
                setAmountText(incomeTotalTv, results.get(position).sum_income);
                setAmountText(selfBuyingIncome, results.get(position).self_income);
                setAmountText(shareIncome, results.get(position).team_income);
                setAmountText(passivityIncome,results.get(position).dividend_income);

            }

            @OnClick(R.id.rootLayout)
            public void onViewClicked() {
                // A click before a listener is set does nothing.
                if (itemClickListener != null)
                    itemClickListener.onItemClick(selectedPosition);
            }

            /**
             * Puts ¥ before the amount and moves a leading minus in front of it, so "-12.5"
             * becomes "-¥12.5" and "8" becomes "¥8". The first span argument is 12 when the view's
             * text size equals 25dp in pixels and 10 otherwise. A null amount leaves the view's
             * current text as it is.
             */
            private void setAmountText(TextView tv, String amountStr) {
                if (amountStr != null) {
                    if (amountStr.startsWith("-")) {
                        amountStr = amountStr.substring(1);
                        if (tv.getTextSize() == DensityUtil.dp2px(25.0f))
                            tv.setText(ShopBadgeSpans.createSizeSpanWithRange(12, "-¥" + amountStr, 2));
                        else
                            tv.setText(ShopBadgeSpans.createSizeSpanWithRange(10, "-¥" + amountStr, 2));
                    } else {
                        if (tv.getTextSize() == DensityUtil.dp2px(25.0f))
                            tv.setText(ShopBadgeSpans.createSizeSpan(12, "¥" + amountStr));
                        else
                            tv.setText(ShopBadgeSpans.createSizeSpan(10, "¥" + amountStr));
                    }
                }
            }
        }
    }

    /**
     * Callback for a tapped income row, where position indexes into results.
     */
    public interface ItemClickListener {
        void onItemClick(int position);
    }
}
