/*
 * Shows a screen of orders in four status tabs (all, pending settlement, settled, invalid),
 * filtered by either a single day or a month. start passes a tab type, and onCreate turns it into
 * the first date string. initViews then builds the tab strip and the pager, and loadIndentCount
 * fetches the total for each status into the tab titles. The date field is shared state: the
 * pickers in showDatePicker overwrite it, reload the totals and call refresh on each attached page
 * fragment, and getDate exposes it. Tab types 0 and 1 filter by day; any other type filters by
 * month.
 */
package com.app.bfb.activity.fragmentActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.activity.SeekIndentResult;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.entites.TBIndentInfo;
import com.app.bfb.fragment.newFragment.NewTBIndentFragment;
import com.app.bfb.view.MyIndentPagerTitleView;
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.model.GuidePage;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import retrofit2.Call;

import unnamed.ApiFacade;
import unnamed.DatePicker;
import unnamed.DensityUtil;
import unnamed.OptionPicker;
import unnamed.ResponseCallback;
import unnamed.StatusBarUtil;
import unnamed.ToastUtil;

/**
 * 淘宝订单
 */
@NBSInstrumented
public class TbIndentFragmentActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.title_text)
    TextView mTitle_text;
    @BindView(R.id.tv_date)
    TextView mTvDate;
    @BindView(R.id.magicIndicator)
    MagicIndicator mMagicIndicator;
    @BindView(R.id.page_vp)
    ViewPager mViewPager;
    /**
     * Selects the date mode. 0 is today, 1 is yesterday, 3 starts one month back, and any other
     * value uses the current month; onCreate reads 2 when the extra is absent.
     */
    private int tabType;
    private static final String[] TAB_TITLES = {"全部", "待结算", "已结算", "无效"};
    //时间选择器
    private DatePicker datePicker;
    //    选择器
    private OptionPicker optionPicker;
    //当前显示的年or月
    private String date = "";
    /**
     * Assigned in initViews and read by refreshFragments, so a refresh assumes initViews has
     * already run.
     */
    private FragmentManager fragmentManager;

    /**
     * Stores the tab type under the "TAG" extra, which onCreate reads back with 2 as its fallback.
     */
    public static void start(Context context, int tabType) {
        Intent intent = new Intent(context, TbIndentFragmentActivity.class);
        intent.putExtra("TAG", tabType);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts here and is closed by exitMethod at the end of onCreate.
        NBSTraceEngine.startTracing(this.getClass().getName());
        StatusBarUtil.setTranslucent(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.indent_fragment_activity);
        ButterKnife.bind(this);
        StatusBarUtil.setDarkMode(this, true);
        // When StatusBarUtil finds a status bar view, it is colored white on API 23 and above,
        // using the theme-aware getColor, and black below that.
        View stableView = StatusBarUtil.getStatusBarView(getWindow().getDecorView());
        if (null != stableView) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                stableView.setBackgroundColor(getResources().getColor(R.color.white, null));
            } else {
                stableView.setBackgroundColor(getResources().getColor(R.color.black));
            }
        }
        // date_c starts at the current time and is shifted for the chosen mode before it is
        // formatted into date.
        Calendar date_c = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat;
        if (getIntent() != null) {
            tabType = getIntent().getIntExtra("TAG", 2);
            switch (tabType) {
                case 0:
                    simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                    break;
                case 1:
                    simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                    date_c.add(Calendar.DATE, -1);
                    break;
                case 3:
                    simpleDateFormat = new SimpleDateFormat("yyyy-MM", Locale.CHINA);
                    String now = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
                    int day = Integer.parseInt(now.split("-")[2]);
                    // Moves back 30 days, or 31 days on the 31st, and the format keeps only year
                    // and month. On 15 June, 30 days back is 16 May, which gives the May month
                    // string.
                    date_c.add(Calendar.DATE, day == 31 ? -31 : -30);
                    break;
                default:
                    simpleDateFormat = new SimpleDateFormat("yyyy-MM", Locale.CHINA);
                    break;
            }
        } else simpleDateFormat = new SimpleDateFormat("yyyy-MM", Locale.CHINA);
        date = simpleDateFormat.format(date_c.getTime());
        // initViews must run before loadIndentCount, because that request's success handler casts
        // the navigator's title views. The loading dialog shown here is dismissed in both
        // callbacks of that request.
        initViews();
        loadingDialog.show();
        loadIndentCount();
        showGuide();
        NBSTraceEngine.exitMethod();
    }

    private void initViews() {
        mTitle_text.setText(R.string.tb_inden);
        mTvDate.setText(formatDateTitle(tabType, date));
        initIndicator();
        fragmentManager = getSupportFragmentManager();
        TabPagerAdapter adapter = new TabPagerAdapter(fragmentManager);
        mViewPager.setAdapter(adapter);
        // A limit equal to the tab count keeps all four page fragments attached to the fragment
        // manager, so refreshFragments reaches every page, not only the neighbours of the current
        // one.
        mViewPager.setOffscreenPageLimit(TAB_TITLES.length);
    }

    /**
     * Splits date on '-', so a day type (0 or 1) must receive a yyyy-MM-dd string and gets a today
     * or yesterday suffix. Any other type shows year and month only; for example, "2020-05"
     * becomes 2020年05月.
     */
    private String formatDateTitle(int type, String date) {
        String[] dates = date.split("-");
        return type == 1 ? String.format("%s年%s月%s日（%s）", dates[0], dates[1], dates[2], "昨日") :
                type == 0 ? String.format("%s年%s月%s日（%s）", dates[0], dates[1], dates[2], "今日") :
                        String.format("%s年%s月", dates[0], dates[1]);

    }

    //    启动新手指引
    private void showGuide() {
        // With label "indent" and alwaysShow(false), the guide library does not repeat the three
        // pages on every visit once they have been shown under that label. Each page advances only
        // through its R.id.next view, because cancelling by tapping elsewhere is disabled.
        NewbieGuide.with(this)
                .setLabel("indent")
                .alwaysShow(false)
                .addGuidePage(GuidePage.newInstance()
                        .setLayoutRes(R.layout.indent_guide_1, R.id.next)
                        .setEverywhereCancelable(false))
                .addGuidePage(GuidePage.newInstance()
                        .setLayoutRes(R.layout.indent_guide_2, R.id.next)
                        .setEverywhereCancelable(false))
                .addGuidePage(GuidePage.newInstance()
                        .setLayoutRes(R.layout.indent_guide_3, R.id.next)
                        .setEverywhereCancelable(false))
                .show();
    }

    private void initIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the four titles evenly across the indicator width.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return TAB_TITLES.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                // loadIndentCount later casts each title back to MyIndentPagerTitleView to set its
                // status count, so this type must stay in step with that cast.
                MyIndentPagerTitleView pagerTitleView = new MyIndentPagerTitleView(context);
                pagerTitleView.setTvTitle(TAB_TITLES[position]);
                pagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        // Tapping a title switches the pager to the tab index captured for that
                        // view.
                        mViewPager.setCurrentItem(position);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                return pagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // Draws the underline in the accent red, 2dp high converted to pixels.
                indicator.setColors(MainApplication.instance.getResources().getColor(R.color.mSignificant_red));
                indicator.setLineHeight(DensityUtil.dp2px(2.0F));
                return indicator;
            }
        });
        mMagicIndicator.setNavigator(commonNavigator);
        // Binding keeps the indicator's selection and underline in step with swipes on the pager.
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
    }

    /**
     * The view binding class calls this method from debounced listeners on the back and date
     * views.
     */
    @OnClick({R.id.back_btn, R.id.date})
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
//            日期选择器
            case R.id.date:
                showDatePicker();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    //    查找
    public void onSeek(View view) {
        // Opens the search result screen with 1 and the current date string, so a search uses
        // whichever day or month is selected.
        SeekIndentResult.start(this, 1, date);
    }

    //    显示月份时间选择器
    public void showDatePicker() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String now = formatter.format(new Date());
        String[] now_array = now.split("-");
        // Day modes get a two-column option picker; every other mode gets a year-month picker.
        switch (tabType) {
            case 0:
            case 1:
                //日
                ArrayList<String> immutableDate = new ArrayList<>();
                //从2018年到今年
                int yearCount = Integer.parseInt(now_array[0]) + 1 - 2018;
                // The first column holds the today and yesterday labels, followed by years from
                // the current year down to 2018. In 2020, yearCount is 2020 + 1 - 2018 = 3, giving
                // today, yesterday, 2020, 2019, 2018.
                immutableDate.add("今日");
                immutableDate.add("昨日");
                for (int x = 0; x < yearCount; x++) {
                    immutableDate.add(String.valueOf(Integer.parseInt(now_array[0]) - x));
                }
                // The second column depends on the first-column index. The two label rows get one
                // empty month, index 2 (the current year) gets months up to the current one, the
                // last row (2018) gets only 12, and years in between get all 12, zero-padded like
                // 05. In 2018 the last-row check comes first, so only 12 is offered.
                OptionPicker.DataProvider items = new OptionPicker.DataProvider() {
                    @NonNull
                    @Override
                    public List<String> provideFirstData() {
                        return immutableDate;
                    }

                    @NonNull
                    @Override
                    public List<String> provideSecondData(int i) {
                        ArrayList<String> months = new ArrayList<>();
                        if (i == 0 || i == 1) {
                            months.add("");
                        } else if (i == immutableDate.size() - 1) {
                            months.add("12");
                        } else {
                            if (i == 2) {
                                //今年只取到当前月
                                for (int x = 0; x < Integer.parseInt(now_array[1]); x++) {
                                    int month = x + 1;
                                    months.add(month < 10 ? ("0" + month) : String.valueOf(month));
                                }
                            } else
                                for (int x = 0; x < 12; x++) {
                                    int month = x + 1;
                                    months.add(month < 10 ? ("0" + month) : String.valueOf(month));
                                }
                        }
                        return months;
                    }

                    @Nullable
                    @Override
                    public List<String> provideThirdData(int i, int j) {
                        return null;
                    }

                    // Returning true limits the picker to two columns, so provideThirdData's null
                    // is never used as a list.
                    @Override
                    public boolean isOnlyTwo() {
                        return true;
                    }
                };
                // The data, the settings and the listener are built only on the first call. Later
                // opens reuse them, including the year list and the now_array captured at that
                // time.
                if (null == optionPicker) {
                    optionPicker = new OptionPicker<>(this, items);
                    optionPicker.setColumnWeight(0.0F);
                    optionPicker.setCancelTextColor(getResources().getColor(R.color.mUnimportant_text));
                    optionPicker.setCancelPressedColor(getResources().getColor(R.color.mUnimportant_text));
                    optionPicker.setSubmitPressedColor(getResources().getColor(R.color.mSignificant_red));
                    optionPicker.setSubmitTextColor(getResources().getColor(R.color.mSignificant_red));
                    optionPicker.setDividerColor(getResources().getColor(R.color.mElse_segmentation));
                    optionPicker.setTopLineColor(getResources().getColor(R.color.mElse_segmentation));
                    optionPicker.setTextColor(ContextCompat.getColor(TbIndentFragmentActivity.this, R.color.mSignificant_text),
                            ContextCompat.getColor(TbIndentFragmentActivity.this, R.color.mUnimportant_text));
                    optionPicker.setTextSize(16);
                    optionPicker.setTopHeight(44);//title
                    optionPicker.setCancelTextSize(16);
                    optionPicker.setSubmitTextSize(16);
                    optionPicker.setTopLineHeight(1);
                    optionPicker.setLineSpaceMultiplier(3.0F);
                    optionPicker.setContentPadding(0, -5);
                    optionPicker.setOffset(2);
                    // Preselects the today row for type 0 and the yesterday row for type 1.
                    if (tabType == 0) {
                        optionPicker.setSelectedIndex(0, 0);
                    } else optionPicker.setSelectedIndex(1, 0);
                    optionPicker.setOnStringPickListener(new OptionPicker.OnStringPickListener() {
                        @Override
                        public void onPicked(String mYear, String mMonth, String day) {
                            // The first-column value decides the new date shape: the two labels
                            // give a full day string, while a year row combines year and month
                            // into yyyy-MM.
                            switch (mYear) {
                                case "今日":
                                    // Today is rebuilt from now_array, which holds the date
                                    // captured when the picker was built.
                                    date = now_array[0] + "-" + now_array[1] + "-" + now_array[2];
                                    mTvDate.setText(formatDateTitle(0, date));
                                    break;
                                case "昨日":
                                    // Yesterday is recomputed from the clock at the moment of the
                                    // pick.
                                    Calendar date_c = Calendar.getInstance();
                                    date_c.add(Calendar.DATE, -1);
                                    date = formatter.format(date_c.getTime());
                                    mTvDate.setText(formatDateTitle(1, date));
                                    break;
                                default:
                                    date = mYear + "-" + mMonth;
                                    mTvDate.setText(formatDateTitle(2, date));
                                    break;
                            }
                            // After date changes, the tab counts are reloaded and every page
                            // fragment held by the fragment manager is refreshed.
                            loadIndentCount();
                            refreshFragments();
                        }
                    });
                }
                optionPicker.show();
                break;
            default:
                //                月
                if (datePicker == null) {
                    // Built once, like the option picker; later calls only show it again with the
                    // same range and listener.
                    datePicker = new DatePicker(this, 1);
                    // BOTTOM | FILL_HORIZONTAL
                    datePicker.setGravity(87);
                    datePicker.setTopLineHeight(1);
                    datePicker.setTopHeight(44);//title
                    datePicker.setCancelTextSize(16);
                    datePicker.setSubmitTextSize(16);
                    datePicker.setTextSize(16);
                    datePicker.setTextSize(16);
                    datePicker.setTitleTextColor(getResources().getColor(R.color.mSignificant_text));
                    datePicker.setTextColor(getResources().getColor(R.color.mSignificant_text),
                            getResources().getColor(R.color.mUnimportant_text));
                    datePicker.setTopLineColor(getResources().getColor(R.color.mElse_segmentation));
                    datePicker.setDividerColor(getResources().getColor(R.color.mElse_segmentation));
                    datePicker.setCancelTextColor(getResources().getColor(R.color.mUnimportant_text));
                    datePicker.setCancelPressedColor(getResources().getColor(R.color.mUnimportant_text));
                    datePicker.setSubmitPressedColor(getResources().getColor(R.color.mSignificant_red));
                    datePicker.setSubmitTextColor(getResources().getColor(R.color.mSignificant_red));
                    datePicker.setAnimationStyle(R.style.ShareAnimBottom);
                    //最小日期
                    datePicker.setRangeStart(2018, 12, 1);
                    //当前选中月份
                    datePicker.setSelectedItem(Integer.parseInt(now_array[0]), Integer.parseInt(now_array[1]));
                    //最大选中月份
                    if (tabType == 3) {
                        //获取上个月
                        int mYear = Integer.parseInt(now_array[0]);
                        // Type 3 caps the range at the previous month and wraps January to
                        // December of the year before. In January 2021, month 0 becomes 12 and the
                        // year becomes 2020.
                        int mMonth = Integer.parseInt(now_array[1]) - 1;
                        if (mMonth == 0) {
                            mYear -= 1;
                            mMonth = 12;
                        }
                        datePicker.setRangeEnd(mYear, mMonth);
                    } else
                        datePicker.setRangeEnd(Integer.parseInt(now_array[0]), Integer.parseInt(now_array[1]));

                    datePicker.setOnDatePickListener(new DatePicker.OnYearMonthPickListener() {
                        @Override
                        public void onDatePicked(String mYear, String mMonth) {
                            // The picker is dismissed explicitly; then date becomes year-month,
                            // and the title, counts and pages are refreshed.
                            datePicker.dismiss();
                            date = mYear + "-" + mMonth;
                            mTvDate.setText(formatDateTitle(tabType, date));
                            loadIndentCount();
                            refreshFragments();
                        }
                    });
                }
                datePicker.show();
                break;
        }
    }

    /**
     * Returns the selected date in whichever of the two shapes the current mode uses.
     */
    public String getDate() {
        return date;
    }

    /**
     * Only NewTBIndentFragment instances are refreshed; any other fragment held by the manager is
     * skipped.
     */
    private void refreshFragments() {
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment instanceof NewTBIndentFragment) {
                ((NewTBIndentFragment) fragment).refresh();
            }
        }
    }

    //    加载各状态的订单数量
    private void loadIndentCount() {
        // status is sent empty, and date carries the current filter. Because the map is a TreeMap,
        // the arguments come out in key order.
        String status = "";
        Map<String, String> argsMap = new TreeMap<>();
        argsMap.put("date", date);
        argsMap.put("status", status);
        argsMap.put("sortedBy", "desc");
        argsMap.put("orderBy", "create_time");
        ApiFacade.getInstance().fetchTaoOrders(argsMap, new ResponseCallback<TBIndentInfo>() {
            @Override
            public void onSuccess(TBIndentInfo info) {
                // The dialog is dismissed before the code is checked, so a non-200 reply also
                // clears it.
                loadingDialog.dismiss();
                int code = info.code;
                // On 200, the four counts go into title views 0 to 3 in TAB_TITLES order. Each
                // count arrives as a string and is parsed with Integer.parseInt, which throws
                // NumberFormatException on anything that is not a plain integer.
                if (code == 200) {
                    CommonNavigator mCommonNavigator = (CommonNavigator) mMagicIndicator.getNavigator();
                    //全部
                    ((MyIndentPagerTitleView) (mCommonNavigator.getPagerTitleView(0))).setTvNumber(Integer.parseInt(info.data.count.all));
                    //待结算
                    ((MyIndentPagerTitleView) (mCommonNavigator.getPagerTitleView(1))).setTvNumber(Integer.parseInt(info.data.count.wait));
                    //已结算
                    ((MyIndentPagerTitleView) (mCommonNavigator.getPagerTitleView(2))).setTvNumber(Integer.parseInt(info.data.count.finish));
                    //无效
                    ((MyIndentPagerTitleView) (mCommonNavigator.getPagerTitleView(3))).setTvNumber(Integer.parseInt(info.data.count.invalid));
                } else {
                    // For any other code, the server message is shown as a toast and the tab
                    // counts keep their previous values.
                    ToastUtil.showToast(info.msg);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // A failed call also dismisses the dialog and shows the generic connection-error
                // string.
                TbIndentFragmentActivity.this.loadingDialog.dismiss();
                ToastUtil.showToast(MainApplication.instance.getString(R.string.connected_error));
            }
        });
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // These lifecycle overrides report each event to the tracing agent around the super call
        // and add no behaviour of their own.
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

    /**
     * Supplies one NewTBIndentFragment per tab, created with its position, so page order matches
     * TAB_TITLES and the count slots.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return TAB_TITLES.length;
        }

        @Override
        public Fragment getItem(int position) {

            // FragmentPagerAdapter calls getItem only when no fragment for that position is
            // already in the manager, so this runs once per position while the pages stay
            // attached.
            return NewTBIndentFragment.newInstance(position);
        }
    }
}
