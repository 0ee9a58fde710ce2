/*
 * Shows the user's income: a total, four estimate figures on tab titles, and a ViewPager with one
 * IncomeFragment per tab. onCreate binds the views and then runs initRefresh, initNavigator,
 * loadLastMonthIncome and loadPersonalInfo(MODE_INITIAL) in that order. initNavigator fills
 * titleViews and fragmentManager, which the income callback and the refresh listener read later.
 * Pull to refresh reloads the summary and asks every fragment held by the support FragmentManager
 * to reload its own data. The help text for the query button is fetched once, cached in
 * personalInfo, and shown in a HintDialogV2 that is built on first use.
 */
package com.app.bfb.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.dialog.HintDialogV2;
import com.app.bfb.entites.LastMonthIncome;
import com.app.bfb.entites.PersonalCenterTextInfo;
import com.app.bfb.fragment.IncomeFragment;
import com.app.bfb.view.MyIncomePagerTitleView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import retrofit2.Call;

import unnamed.ApiFacade;
import unnamed.ResponseCallback;
import unnamed.StatusBarUtil;
import unnamed.ToastUtil;

@NBSInstrumented
public class MyIncome extends BaseActivity {

    /**
     * The array length sets the number of tabs, the adapter's page count and the offscreen limit;
     * positions 0 to 3 here match the keys read in showLastMonthIncome.
     */
    private static final String[] titles = new String[]{"今日预估", "昨日预估", "本月预估", "上月预估"};
    /**
     * Passed to loadPersonalInfo: MODE_INITIAL only caches the response, while MODE_SHOW_DIALOG
     * also opens the help dialog once it arrives.
     */
    public static int MODE_INITIAL = 1, MODE_SHOW_DIALOG = 2;

    @BindView(R.id.total)
    TextView total;
    @BindView(R.id.magicIndicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.viewPage)
    ViewPager viewPage;
    @BindView(R.id.refresh)
    SmartRefreshLayout refreshLayout;

    /**
     * Keyed by tab position as a string, "0" to "3", and filled as getTitleView creates each
     * title; showLastMonthIncome looks titles up by these keys.
     */
    private Map<String, MyIncomePagerTitleView> titleViews = new HashMap<>();
    private FragmentManager fragmentManager;
    private String lastMonth;
    /**
     * Stays null until loadPersonalInfo gets a 200 response; onViewClicked uses null to decide
     * whether to fetch first.
     */
    private PersonalCenterTextInfo personalInfo;
    /**
     * Built lazily on the first showHintDialog call and then reused, so a later change to
     * personalInfo does not change its text.
     */
    private HintDialogV2 hintDialog;

    /**
     * The position extra picks the starting page; initNavigator reads it and falls back to 0 when
     * it is absent.
     */
    public static void launch(Context context, int position) {
        Intent intent = new Intent(context, MyIncome.class);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        StatusBarUtil.setTranslucent(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_income);
        ButterKnife.bind(this);

        // The status bar view gets the same title image on every API level.
        View view = StatusBarUtil.getStatusBarView(getWindow().getDecorView());
        if (view != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                view.setBackgroundResource(R.mipmap.img_remaining_sum_title);
            } else {
                view.setBackgroundResource(R.mipmap.img_remaining_sum_title);
            }
        }

        initRefresh();
        initNavigator();
        loadLastMonthIncome();
        loadPersonalInfo(MODE_INITIAL);

        NBSTraceEngine.exitMethod();
    }

    private void initRefresh() {

        // Only pull-down refresh is used; loading more at the bottom is turned off.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The summary callback calls finishRefresh(0) on both success and failure, which
                // is what ends the refresh animation.
                loadLastMonthIncome();

                // Every fragment the activity's support manager holds is cast to IncomeFragment
                // and asked to reload its page data.
                List<Fragment> fragmentList = fragmentManager.getFragments();
                for (int i = 0; i < fragmentList.size(); i++) {
                    IncomeFragment fragment = (IncomeFragment) fragmentList.get(i);
                    fragment.loadIncome();
                }
            }
        });
    }

    private void initNavigator() {

        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the four titles across the full width instead of letting them
        // scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                MyIncomePagerTitleView simplePagerTitleView = new MyIncomePagerTitleView(context);
                simplePagerTitleView.setText(titles[position]);
                titleViews.put(String.valueOf(position), simplePagerTitleView);
                // Each estimate label starts at ¥0.00 until showLastMonthIncome writes the real
                // figure.
                simplePagerTitleView.setTvTitle("¥0.00");
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @RequiresApi(api = Build.VERSION_CODES.O)
                    public void onClick(View v) {
                        // The instrumentation enter and exit calls wrap the page switch so the
                        // agent records the click.
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        viewPage.setCurrentItem(position);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No indicator is drawn under the titles; the custom title view shows the selected
                // state by itself.
                return null;
            }
        });
        magicIndicator.setNavigator(commonNavigator);

        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // The dividers sit only between titles and are inset by 15dp, converted to pixels for this
        // screen.
        titleContainer.setDividerPadding(UIUtil.dip2px(this, 15));
        titleContainer.setDividerDrawable(getResources().getDrawable(R.drawable.simple_splitter));

        // Linking the indicator to the pager makes swipes update the highlighted title, and title
        // clicks move the pager.
        ViewPagerHelper.bind(magicIndicator, viewPage);
        fragmentManager = getSupportFragmentManager();
        IncomePagerAdapter adapter = new IncomePagerAdapter(fragmentManager);
        viewPage.setAdapter(adapter);
        // With a limit of titles.length - 1 = 3, all four pages stay created, so a refresh reaches
        // every page and swiping never recreates one.
        viewPage.setOffscreenPageLimit(titles.length - 1);

        int position = getIntent().getIntExtra("position", 0);
        // ViewPager keeps the requested item within its range, so a position such as 7 lands on
        // the last page, 3.
        viewPage.setCurrentItem(position);
    }

    /**
     * FragmentPagerAdapter calls getItem only when the manager has no fragment for a position yet;
     * each page receives its tab index.
     */
    class IncomePagerAdapter extends FragmentPagerAdapter {

        IncomePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            return IncomeFragment.newInstance(position);
        }
    }

    /**
     * Fills in the response: total shows sum_withdraw_money, and titles 0 to 3 show today,
     * yesterday, this month and last month, each with ¥ in front, so "12.50" becomes "¥12.50".
     */
    private void showLastMonthIncome(LastMonthIncome incomeInfo) {
        total.setText(incomeInfo.data.sum_withdraw_money);
        titleViews.get("0").setTvTitle("¥" + incomeInfo.data.today_estimate);
        titleViews.get("1").setTvTitle("¥" + incomeInfo.data.yesterday_estimate);
        titleViews.get("2").setTvTitle("¥" + incomeInfo.data.month_estimate);
        titleViews.get("3").setTvTitle("¥" + incomeInfo.data.last_month_estimate);
    }

    /**
     * Both buttons share this handler, which tells them apart by view id.
     */
    @OnClick({R.id.back_btn, R.id.query})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.query:
                // When the help text is already cached the dialog opens at once; otherwise it is
                // fetched with MODE_SHOW_DIALOG, which opens the dialog when the response arrives.
                if (personalInfo != null) {
                    showHintDialog();
                } else {
                    loadPersonalInfo(MODE_SHOW_DIALOG);
                }
                break;
        }
    }

    private void showHintDialog() {
        if (hintDialog == null) {
            // A LinkedHashMap keeps insertion order, so the dialog shows the title first and then
            // the details in the server's order.
            Map<String, String> mapListDetails = new LinkedHashMap<>();
            mapListDetails.put(HintDialogV2.TITLE_KEY, personalInfo.data.title);
            // For three details, entries 0 and 1 keep their server title and text and entry 2
            // becomes the fixed line; with no details, only the title goes in.
            for (int i = 0; i < personalInfo.data.details.size(); i++) {
                // The last entry is always replaced by a fixed explanation
                if (i == personalInfo.data.details.size() - 1) {
                    mapListDetails.put("上月预估：", "上月内所有创建订单预估收益");
                    continue;
                }
                mapListDetails.put(personalInfo.data.details.get(i).d_title, personalInfo.data.details.get(i).d_detail);
            }
            HintDialogV2.HintDialogBuilder dialogBuilder = new HintDialogV2.HintDialogBuilder();
            dialogBuilder.setDetails(mapListDetails);
            dialogBuilder.setType(HintDialogV2.HintDialogBuilder.DialogType.TYPE_ONE);
            dialogBuilder.setButtonText(getString(R.string.know));
            hintDialog = new HintDialogV2(this, dialogBuilder, new HintDialogV2.DismissListener() {
                @Override
                public void onDismiss(Dialog dialog) {
                    // Dismissing only closes the dialog; hintDialog keeps the instance for the
                    // next query.
                    dialog.dismiss();
                }
            });
        }
        hintDialog.show();
    }

    private void loadLastMonthIncome() {
        // Each load shows the loading dialog, including the ones started by pull to refresh; both
        // callbacks dismiss it.
        loadingDialog.show();
        ApiFacade.getInstance().fetchLastMonthIncome(new ResponseCallback<LastMonthIncome>() {
            @Override
            public void onSuccess(LastMonthIncome incomeInfo) {
                loadingDialog.dismiss();
                // Ends any refresh in progress with no delay, whatever the response code.
                refreshLayout.finishRefresh(0);
                if (incomeInfo.code == 200) {
                    // A missing value would turn into the text "¥null" when joined with ¥, so it
                    // is set to "0" and shows as "¥0".
                    if (incomeInfo.data.yesterday_estimate == null) {
                        incomeInfo.data.yesterday_estimate = "0";
                    }
                    lastMonth = incomeInfo.data.last_month;
                    showLastMonthIncome(incomeInfo);
                } else {
                    ToastUtil.showToast(incomeInfo.msg);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                MyIncome.this.loadingDialog.dismiss();
                MyIncome.this.refreshLayout.finishRefresh(0);
                ToastUtil.showToast(MainApplication.appContext.getString(R.string.connected_error));
            }
        });
    }

    private void loadPersonalInfo(int mode) {
        Map<String, String> params = new TreeMap<>();
        params.put("type", "4");
        ApiFacade.getInstance().fetchPersonalCenterText(params, new ResponseCallback<PersonalCenterTextInfo>() {
            @Override
            public void onSuccess(PersonalCenterTextInfo personalCenterTextInfo) {
                if (personalCenterTextInfo.code == 200) {
                    // Only a 200 response is cached; a later query reuses it without asking the
                    // server again.
                    personalInfo = personalCenterTextInfo;
                    // The dialog opens here only for a fetch started by the query button, not for
                    // the one made in onCreate.
                    if (mode == MODE_SHOW_DIALOG) showHintDialog();
                } else {
                    ToastUtil.showToast(personalCenterTextInfo.msg);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // A failure leaves personalInfo null, so the next tap on query fetches again.
                ToastUtil.showToast(MainApplication.appContext.getString(R.string.connected_error));
            }
        });
    }

    // Performance monitoring hooks around the activity lifecycle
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
