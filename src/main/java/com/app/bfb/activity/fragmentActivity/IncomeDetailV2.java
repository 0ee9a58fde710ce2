/*
 * Shows income details as swipeable tabs, one fragment per category, with a tab strip above and a
 * year-month picker that re-filters every tab. start passes the initial tab, the title and a
 * year-month string; initData reads them, builds the tab strip and the pager, and opens the
 * requested tab. The tab set depends on SharedState.value: when it equals 3 the four full titles
 * are used, otherwise the three short ones. The pager adapter, the strip adapter and the divider
 * width all check that same condition. The picked month is kept in month, which the search action
 * and the picker share.
 */
package com.app.bfb.activity.fragmentActivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.activity.SeekIndentResult;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.fragment.newFragment.NewIncomeDetailV2;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import unnamed.DatePicker;
import unnamed.DensityUtil;
import unnamed.SharedState;
import unnamed.StatusBarUtil;

@NBSInstrumented
public class IncomeDetailV2 extends BaseActivity {

    @BindView(R.id.magicIndicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.page_vp)
    ViewPager pageVp;
    @BindView(R.id.title_text)
    TextView titleText;

    /**
     * Year-month text from the intent; it seeds every page fragment and the picker's initial
     * selection, and is only assigned in initData.
     */
    private String data;

    private DatePicker datePicker;
    /**
     * The year-month in effect, starting as data and replaced when a date is picked; onSeek passes
     * it on.
     */
    private String month;

    public static void start(Context context, int setCurrentItem, String title, String data) {
        Intent intent = new Intent(context, IncomeDetailV2.class);
        intent.putExtra("setCurrentItem", setCurrentItem);
        intent.putExtra("title", title);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    /**
     * 搜索订单
     */
    public void onSeek(View view) {
        // Opens the search screen with 4 and the month now in effect, so a month picked earlier
        // carries over to the search.
        SeekIndentResult.start(this, 4, this.month);
    }

    /**
     * Both title arrays are read from the application context when the class loads, so
     * MainApplication.appContext must already be set. The short list is the full list without its
     * last entry.
     */
    private static final String fullTitles[] = {MainApplication.appContext.getString(R.string.whole),
            MainApplication.appContext.getString(R.string.shopping_income), MainApplication.appContext.getString(R.string.share_train_income),
            MainApplication.appContext.getString(R.string.share_out_bonus_income)};
    private static final String shortTitles[] = {MainApplication.appContext.getString(R.string.whole),
            MainApplication.appContext.getString(R.string.shopping_income), MainApplication.appContext.getString(R.string.share_train_income)};
    private FragmentManager fragmentManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        StatusBarUtil.setTranslucent(this);
        super.onCreate(savedInstanceState);
		setContentView(R.layout.income_detail_v2);
        ButterKnife.bind(this);
        StatusBarUtil.setLightMode(this, true);
        View view = StatusBarUtil.findStatusBarView(getWindow().getDecorView());
        if (view != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                view.setBackgroundColor(getResources().getColor(R.color.white, null));
            } else {
                view.setBackgroundColor(getResources().getColor(R.color.black));
            }
        }
        initData();
        NBSTraceEngine.exitMethod();
    }

    private void initData() {
        Intent intent = getIntent();
        int po = intent.getIntExtra("setCurrentItem", 0);
        String title = intent.getStringExtra("title");
        data = intent.getStringExtra("data");
        this.month = data;
        // Every occurrence of 收入 in the title is replaced with 明细, and a title without it is used
        // unchanged; a missing title extra makes contains throw.
        if (title.contains("收入")) {
            title = title.replaceAll("收入", "明细");
        }

        initTitleBar(true, title, false, false);

        // 指示器
        initMagicIndicator();

        // The date listener later uses this same manager to reach the page fragments.
        fragmentManager = getSupportFragmentManager();

        IncomeDetailV2.TitlePagerAdapter titlePagerAdapter = new IncomeDetailV2.TitlePagerAdapter(fragmentManager);
        pageVp.setAdapter(titlePagerAdapter);
        // The offscreen limit equals the page count, so every page stays created, which lets the
        // date listener find and refresh all of them.
        pageVp.setOffscreenPageLimit(SharedState.value == 3 ? fullTitles.length : shortTitles.length);
        // The requested index defaults to 0; ViewPager clamps an index past the end to the last
        // page.
        pageVp.setCurrentItem(po);
    }

    /**
     * Page adapter whose count and titles follow the same SharedState.value check as the tab
     * strip; FragmentPagerAdapter calls getItem only when a page fragment does not exist yet.
     */
    class TitlePagerAdapter extends FragmentPagerAdapter {

        private TitlePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return SharedState.value == 3 ? fullTitles[position] : shortTitles[position];
        }


        @Override
        public int getCount() {
            return SharedState.value == 3 ? fullTitles.length : shortTitles.length;
        }

        @Override
        public Fragment getItem(int pos) {
            // New pages get their position and the original data string, not a month picked later.
            return NewIncomeDetailV2.newInstance(pos, data);
        }
    }

    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // With adjust mode off, the titles keep their own widths instead of sharing the strip
        // equally, and the divider drawable below supplies the spacing.
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return SharedState.value == 3 ? fullTitles.length : shortTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context) {

                    @Override
                    public void onSelected(int index, int totalCount) {
                        // The selected tab is drawn bold and the others regular, on top of the
                        // color switch the base view applies.
                        super.onSelected(index, totalCount);
                        setTypeface(Typeface.DEFAULT_BOLD);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        super.onDeselected(index, totalCount);
                        setTypeface(Typeface.DEFAULT);
                    }
                };
                simplePagerTitleView.setPadding(0, 0, 0, 0);
                simplePagerTitleView.setText(SharedState.value == 3 ? fullTitles[index] : shortTitles[index]);
                simplePagerTitleView.setTextSize(14);
                simplePagerTitleView.setNormalColor(IncomeDetailV2.this.getResources().getColor(R.color.mSignificant_text));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#FF4D4F"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // Tapping a title moves the pager, and the indicator follows through the
                        // binding made by ViewPagerHelper at the end.
                        pageVp.setCurrentItem(index);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // A red underline 2dp tall whose width wraps the title text rather than filling
                // the tab.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(Color.parseColor("#FF4D4F"));
                indicator.setLineHeight(DensityUtil.dp2px(2.0F));
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);

        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // A ColorDrawable with no color is transparent, so it acts only as a gap between titles:
        // 30dp across the four-tab set, 70dp across the three-tab set.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return UIUtil.dip2px(getApplicationContext(), SharedState.value == 3 ? 30 : 70);
            }
        });

        // Binding last makes the indicator track pager scrolls and page changes.
        ViewPagerHelper.bind(magicIndicator, pageVp);
    }

    /**
     * 年月选择器
     */
    public void onYearMonthPicker(View v) {

        // The picker is built and configured once, on first use, and the same instance is shown on
        // later calls.
        if (datePicker == null) {
            datePicker = new DatePicker(IncomeDetailV2.this, 1);
            datePicker.setLayoutHeight(87);
            datePicker.setTextColor(getResources().getColor(R.color.mSignificant_text),
                    getResources().getColor(R.color.mUnimportant_text));
            datePicker.setTextSize(16);
            datePicker.setTopHeight(44);
            datePicker.setCancelTextSize(16);
            datePicker.setSubmitTextSize(16);
            datePicker.setTopLineColor(getResources().getColor(R.color.mElse_segmentation));
            datePicker.setCancelTextColor(getResources().getColor(R.color.mUnimportant_text));
            datePicker.setLabelTextColor(getResources().getColor(R.color.mUnimportant_text));
            datePicker.setSubmitTextColor(getResources().getColor(R.color.mSignificant_red));
            datePicker.setPressedTextColor(getResources().getColor(R.color.mSignificant_red));
            datePicker.setDividerColor(getResources().getColor(R.color.mElse_segmentation));
            datePicker.setTitleTextColor(getResources().getColor(R.color.mSignificant_text));
            datePicker.setTopLineHeight(DensityUtil.dp2px(1.0F));
            // 获取当前日期
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM", Locale.CHINA);
            // The current year-month is a four-digit year, a dash and a two-digit month; its dash
            // position is used to split both this string and data.
            String currentDate = format.format(new Date());

            // 可选范围：2018年12月起，至当前年月
            datePicker.setRangeStart(Integer.parseInt("2018"), Integer.parseInt("12"), Integer.parseInt("1"));
            String yearMonth = this.data;
            // The year is the text before the dash and the month the text after it;
            // Integer.parseInt turns a two-digit month with a leading zero into its plain number.
            String year = currentDate.substring(0, currentDate.indexOf("-"));
            String month = currentDate.substring(currentDate.indexOf("-") + 1);
            datePicker.setRangeEnd(Integer.parseInt(year), Integer.parseInt(month));

            // 默认选中传入的年月，没有则选中当前年月
            if (yearMonth != null) {
                // data is cut at the dash position of the current date, index 4, so it must also
                // start with a four-digit year followed by one separator; a shorter string makes
                // substring throw.
                year = yearMonth.substring(0, currentDate.indexOf("-"));
                month = yearMonth.substring(currentDate.indexOf("-") + 1);
                datePicker.setSelectedItem(Integer.parseInt(year), Integer.parseInt(month));
            } else {
                // With no data, the current year and month computed above are selected.
                datePicker.setSelectedItem(Integer.parseInt(year), Integer.parseInt(month));
            }

            // 选中日期监听
            datePicker.setOnDatePickListener(new DatePicker.OnYearMonthPickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onDatePicked(String year, String month) {
                    titleText.setText(year + "年" + month + "月结算明细");
                    // Stored as year-month so that onSeek uses the picked month.
                    IncomeDetailV2.this.month = year + "-" + month;
                    // 遍历所有Fragment，按所选月份刷新数据
                    List<Fragment> list = fragmentManager.getFragments();
                    // getFragments returns the manager's attached fragments, and each one is cast
                    // to NewIncomeDetailV2, so any other fragment added to this manager would
                    // throw.
                    for (int i = 0, size = list.size(); i < size; i++) {
                        ((NewIncomeDetailV2)list.get(i)).filterByDate(IncomeDetailV2.this.month);
                    }
                }
            });

            // 滚轮切换监听
            datePicker.setOnWheelListener(new DatePicker.OnWheelListener() {
                @Override
                public void onYearWheeled(int index, String year) {
                    // While the wheels scroll, the picker title shows the wheeled value paired
                    // with the other wheel's current selection.
                    datePicker.setTitleText(year + "-" + datePicker.getSelectedMonth());
                }

                @Override
                public void onMonthWheeled(int index, String month) {
                    datePicker.setTitleText(datePicker.getSelectedYear() + "-" + month);
                }

                @Override
                public void onDayWheeled(int index, String day) {
                }
            });
        }

        // 显示
        datePicker.show();
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // These overrides report lifecycle events for this class to the instrumentation and
        // otherwise keep the default behavior.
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
