/*
 * Shows an order list screen with four status tabs, each a NewPTIndentFragment page, all filtered
 * by one shared date string. onCreate derives the starting date from the tag extra, builds the
 * pager and its tab strip, then fetches per-status totals for the tab badges. The date field is
 * the shared state: the pickers in showDatePicker rewrite it, then loadIndentCounts refetches the
 * totals and refreshFragments tells each page to reload, and getDate exposes it to other code. The
 * tag decides whether the date starts with day precision (yyyy-MM-dd) or month precision
 * (yyyy-MM), and with it which picker opens and how the header label is formatted.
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
import com.app.bfb.entites.UserPtIndentInfo;
import com.app.bfb.fragment.newFragment.NewPTIndentFragment;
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

import unnamed.DatePicker;
import unnamed.DensityUtil;
import unnamed.OptionPicker;
import unnamed.ApiFacade;
import unnamed.ResponseCallback;
import unnamed.StatusBarUtil;
import unnamed.ToastUtil;

@NBSInstrumented
public class PtIndentFragmentActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tab order is also the fragment position passed to NewPTIndentFragment.newInstance and the
     * title-view index that loadIndentCounts fills with the all, wait, audit_success and
     * audit_fail totals, so these four places must stay aligned.
     */
    private static final String[] tabTitles = {"全部", "待结算", "已结算", "无效"};
    @BindView(R.id.magicIndicator)
    MagicIndicator mMagicIndicator;
    @BindView(R.id.page_vp)
    ViewPager mViewPager;

    private FragmentManager fragmentManager;

    /**
     * Both pickers are built lazily on first use and then reused, so their settings and listeners
     * are fixed at that first call.
     */
    private DatePicker datePicker;
    private OptionPicker dayPicker;
    /**
     * Filter sent to the order API, either yyyy-MM-dd or yyyy-MM; formatDate splits it on the
     * dash, so a day-style label needs the three-part form.
     */
    private String date = "";
    @BindView(R.id.tv_date)
    TextView mTvDate;
    @BindView(R.id.title_text)
    TextView mTitle_text;

    private int tag;    //  0  今天
                        //  1   昨天
                        //  2    本月
                        //  3    上月


    public static void start(Context context, int tag) {
        // Carries the period tag under the extra key TAG, which onCreate reads back with 2 as its
        // fallback.
        Intent starter = new Intent(context, PtIndentFragmentActivity.class);
        starter.putExtra("TAG", tag);
        context.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        // The transparent status bar is requested before super.onCreate and setContentView; the
        // light-bar flag and the bar view's colour are applied only after the layout is set and
        // bound.
        StatusBarUtil.transparentStatusBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.indent_fragment_activity);
        ButterKnife.bind(this);
        StatusBarUtil.setLightStatusBar(this, true);
        View statusBarView = StatusBarUtil.getStatusBarView(getWindow().getDecorView());
        if (statusBarView != null) {
            // The getColor overload taking a theme exists only from API 23, so older devices use
            // the single-argument one, with a different colour resource.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                statusBarView.setBackgroundColor(getResources().getColor(R.color.white, null));
            } else {
                statusBarView.setBackgroundColor(getResources().getColor(R.color.black));
            }
        }

        //  获取到的时间
        SimpleDateFormat simpleDateFormat;

        // The calendar starts at now; the switch shifts it back by one day or one month for the
        // yesterday and last-month tags and picks a format with or without the day part. For tag 3
        // in month 01, adding -1 to MONTH rolls back to month 12 of the previous year.
        Calendar calendar = Calendar.getInstance();

        if (getIntent()!=null){
                tag=getIntent().getIntExtra("TAG",2);
                switch (tag){

                    case 0:
                        //  今天
                        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                        break;
                    case 1:
                        //  昨天
                        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                        calendar.add(Calendar.DAY_OF_MONTH, -1);
                        break;
                    case 3:
                        //  上个月
                        simpleDateFormat = new SimpleDateFormat("yyyy-MM", Locale.CHINA);
                        calendar.add(Calendar.MONTH, -1);
                        break;
                    case 2:
                    default:
                        //  本月
                        simpleDateFormat = new SimpleDateFormat("yyyy-MM", Locale.CHINA);
                        break;
                }
        }else {
            simpleDateFormat = new SimpleDateFormat("yyyy-MM", Locale.CHINA);
        }

        // For example tag 1 yields the previous day as yyyy-MM-dd, while tag 2, or an unknown tag,
        // yields the current yyyy-MM.
        date = simpleDateFormat.format(calendar.getTime());

        // initView has to run before loadIndentCounts, because the response handler reads the
        // navigator and title views that initIndicator installs.
        initView();
        // The dialog is shown only here, but both callbacks in loadIndentCounts dismiss it,
        // including those of the later reloads started from the pickers.
        loadingDialog.show();
        loadIndentCounts();
        showGuide();
        NBSTraceEngine.exitMethod();
    }

    private void initView() {
        mTitle_text.setText(R.string.pdd_indent);
        mTvDate.setText(formatDate(tag,date));
        fragmentManager = getSupportFragmentManager();
        IndentPagerAdapter mAdapter = new IndentPagerAdapter(fragmentManager);
        mViewPager.setAdapter(mAdapter);
        // An offscreen limit equal to the tab count keeps all four page fragments created, so
        // refreshFragments, which walks the fragment manager, reaches every page and not only the
        // visible neighbours.
        mViewPager.setOffscreenPageLimit(tabTitles.length);
        initIndicator();
    }

    private void showGuide() {
        // Three guide pages under the label indent, each closed only through its next button since
        // tapping elsewhere is disabled; alwaysShow is false, so the guide is not forced on every
        // launch.
        NewbieGuide.with(this)
                .setLabel("indent")
                .alwaysShow(false)
                .addGuidePage(GuidePage.newInstance().setLayoutRes(R.layout.indent_guide_1, R.id.next).setEverywhereCancelable(false))
                .addGuidePage(GuidePage.newInstance().setLayoutRes(R.layout.indent_guide_2, R.id.next).setEverywhereCancelable(false))
                .addGuidePage(GuidePage.newInstance().setLayoutRes(R.layout.indent_guide_3, R.id.next).setEverywhereCancelable(false))
                .show();
    }

    /**
     * Splits date on dashes into year, month and optional day. Tags 0 and 1 read s[2] and append a
     * today or yesterday marker, so callers pass those tags only with a three-part date; every
     * other tag shows just year and month.
     */
    private String formatDate(int tag,String date){
        String s[]= date.split("-");
        switch (tag){
            // Although listed before case 2, default still catches only the tags not listed, and
            // it shares the year-month return.
            default:
            case 2:
                return  String.format("%s年%s月",s[0],s[1]);
            case 0:
                return String.format("%s年%s月%s日（%s）",s[0],s[1],s[2],"今日");
            case 1:
                return String.format("%s年%s月%s日（%s）",s[0],s[1],s[2],"昨日");
            case 3:

                return String.format("%s年%s月",s[0],s[1]);

        }

     }


    private void initIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the four titles evenly across the indicator width.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Titles are MyIndentPagerTitleView instances because loadIndentCounts casts them
                // back to set the count badges.
                MyIndentPagerTitleView myIndentPagerTitleView = new MyIndentPagerTitleView(context);
                myIndentPagerTitleView.setTvTitle(tabTitles[index]);
                myIndentPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // index is final so the listener can capture it; tapping a title jumps the
                        // pager to that page.
                        mViewPager.setCurrentItem(index);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                myIndentPagerTitleView.setMinimumWidth(DensityUtil.dp(80.0F));
                return myIndentPagerTitleView;
            }


            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // A red underline 2 dp high marks the selected title.
                indicator.setColors(MainApplication
                        .instance.getResources().getColor(R.color.mSignificant_red));
                indicator.setLineHeight(DensityUtil.dp(2.0F));
                return indicator;
            }
        });
        mMagicIndicator.setNavigator(commonNavigator);
        // Keeps the indicator in step with pager swipes and page changes.
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
    }

    /**
     * Reached through the view binding for the back button and the date area; the NBS enter and
     * exit calls bracket the handling for the instrumentation agent.
     */
    @OnClick({R.id.back_btn, R.id.date})
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.date:
                showDatePicker();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void onSeek(View v) {
        // Passes the current date filter to SeekIndentResult together with the fixed value 3.
        SeekIndentResult.start(this, 3, date);
    }


    /**
     * Tags 0 and 1 open a two-column option picker that mixes today, yesterday and year-month
     * choices; other tags open a year-month DatePicker. Either one writes a new date, relabels the
     * header, then reloads counts and pages.
     */
    public void showDatePicker() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

        // today holds the year, month and day strings; the listeners below capture this array, so
        // later picks reuse the values from the call that first built the picker.
        final String today[] = simpleDateFormat.format(new Date()).split("-");
        if (tag==0 || tag==1) {

            //  today[0] 是年份  today[1]是月份
            int years = Integer.parseInt(today[0]) + 1 - 2018;
            // years counts the current year back to 2018 inclusive; when the current year is 2018
            // plus two, years is 3 and the first column reads today, yesterday, then the current
            // year, the year before and 2018.
            final List<String> sequence = new ArrayList<>();
            sequence.add("今日");
            sequence.add("昨日");
            //  获取至2018年为止得年份列表
            for (int i = 0; i < years; i++) {
                sequence.add(String.valueOf(Integer.parseInt(today[0]) - i));
            }

            OptionPicker.OptionDataProvider dataProvider = new OptionPicker.OptionDataProvider() {
                @Override
                @NonNull
                public List<String> getFirstOptions() {

                    return sequence;
                }

                @Override
                @NonNull
                public List<String> getSecondOptions(int firstPosition) {
                    // The second column follows the first: the two day entries get one empty
                    // string, the last entry (2018) only 12, the current year months 01 up to the
                    // current month, and any other year all twelve. Months are zero-padded so
                    // option1-option2 matches yyyy-MM; in month 03 the current year offers 01, 02
                    // and 03.
                    List<String> optionsA = new ArrayList<>();
                    if (firstPosition != 0 && firstPosition != 1) {
                        // This test comes first, so if the current year is itself 2018, position 2
                        // also offers only 12.
                        if (firstPosition == sequence.size() - 1) {// 最早的年份只提供12月
                            optionsA.add("12");
                        } else if (firstPosition == 2) {
                            for (int i = 0; i < Integer.parseInt(today[1]); i++) {
                                if (i + 1 < 10) {
                                    optionsA.add("0" + (i + 1));
                                } else {
                                    optionsA.add(String.valueOf(i + 1));
                                }
                            }
                        } else {
                            for (int i = 0; i < 12; i++) {
                                if (i + 1 < 10) {
                                    optionsA.add("0" + (i + 1));
                                } else {
                                    optionsA.add(String.valueOf(i + 1));
                                }
                            }
                        }
                    } else {
                        optionsA.add("");
                    }
                    return optionsA;
                }

                @Nullable
                @Override
                public List<String> getThirdOptions(final int firstPosition, final int secondPosition) {

                    // No third level is supplied.
                    return null;
                }

                @Override
                public boolean isLinkage() {
                    return true;
                }
            };
            // Styled and given its listener only on first creation; later calls just show the same
            // picker again.
            if (dayPicker == null) {
                dayPicker = new OptionPicker(this, dataProvider);

                dayPicker.setDividerRatio(0.0F);

                dayPicker.setCancelTextColor(getResources()
                        .getColor(R.color.mUnimportant_text));
                dayPicker.setCancelTextPressedColor(getResources()
                        .getColor(R.color.mUnimportant_text));
                dayPicker.setSubmitTextColor(getResources()
                        .getColor(R.color.mSignificant_red));
                dayPicker.setSubmitTextPressedColor(getResources()
                        .getColor(R.color.mSignificant_red));
                dayPicker.setDividerColor(getResources()
                        .getColor(R.color.mElse_segmentation));
                dayPicker.setTopLineColor(getResources()
                        .getColor(R.color.mElse_segmentation));
                dayPicker.setTextColor(ContextCompat
                                .getColor(this, R.color.mSignificant_text),
                        ContextCompat
                                .getColor(this, R.color.mUnimportant_text));
                dayPicker.setTextSize(16);
                dayPicker.setTopHeight(44);
                dayPicker.setCancelTextSize(16);
                dayPicker.setSubmitTextSize(16);
                dayPicker.setDividerType(1);
                dayPicker.setLineSpaceMultiplier(3f);
                dayPicker.setOffset(0, -5);
                dayPicker.setOffsetCount(2);
                // The initial highlight is the today or yesterday entry matching tag.
                if (tag==0) {
                    dayPicker.setSelectedIndex(0, 0);
                }else {
                    dayPicker.setSelectedIndex(1, 0);
                }

                dayPicker.setOnStringPickListener(new OptionPicker.OnStringPickListener() {
                    @Override
                    public void onPicked(String option1, String option2, String option3) {

                        // option1 is either a day label or a year; a year is joined with option2
                        // into yyyy-MM and labelled through formatDate case 2, while tag itself
                        // stays 0 or 1.
                        switch (option1) {
                            case "今日":
                                date = today[0] + "-" + today[1] + "-" + today[2];
                                mTvDate.setText(formatDate(0,date));
                                break;
                            case "昨日":
                                // Yesterday is recomputed from the clock at pick time and
                                // formatted with this method's yyyy-MM-dd formatter.
                                Calendar ca=Calendar.getInstance();
                                //昨一天
                                ca.add(Calendar.DATE, -1);
                                date=simpleDateFormat.format(ca.getTime());
                                mTvDate.setText(formatDate(1,date));
                                break;
                            default:
                                date = option1 + "-" + option2 ;
                                mTvDate.setText(formatDate(2,date));
                                break;
                        }
                        // The tab counts are reloaded first. Then every page fragment held by
                        // the fragment manager is refreshed.
                        loadIndentCounts();
                        refreshFragments();
                    }

                });
            }
            dayPicker.show();
        } else {
            if (datePicker == null) {
                // Year-and-month picker whose selectable range runs from month 12 of 2018 to the
                // current month.
                datePicker = new DatePicker(this, 1);
                datePicker.setGravity(87);
                datePicker.setDividerType(1);
                datePicker.setCancelTextSize(16);
                datePicker.setSubmitTextSize(16);
                datePicker.setTextSize(16);
                datePicker.setTopHeight(44);
                datePicker.setTextColor(getResources().getColor(R.color.mSignificant_text), getResources().getColor(R.color.mUnimportant_text));
                datePicker.setDividerColor(getResources().getColor(R.color.mElse_segmentation));
                datePicker.setTopLineColor(getResources().getColor(R.color.mElse_segmentation));
                datePicker.setCancelTextColor(getResources().getColor(R.color.mUnimportant_text));
                datePicker.setCancelTextPressedColor(getResources().getColor(R.color.mUnimportant_text));
                datePicker.setSubmitTextColor(getResources().getColor(R.color.mSignificant_red));
                datePicker.setSubmitTextPressedColor(getResources().getColor(R.color.mSignificant_red));
                datePicker.setTitleTextColor(getResources().getColor(R.color.mSignificant_text));
                datePicker.setAnimationStyle(R.style.ShareAnimBottom);
                datePicker.setRangeStart(2018, 12, 1);
                datePicker.setRangeEnd(Integer.parseInt(today[0]), Integer.parseInt(today[1]));


                //上个月
                if (tag==3){
                    int shangyue_year_num   = Integer.parseInt(today[0]);
                    int shangyue_month_num  = Integer.parseInt(today[1])-1;
                    //刚进入时显示为上个月，当前为1月时跳到去年12月
                    if (shangyue_month_num==0){
                        shangyue_year_num -=1;
                        shangyue_month_num = 12;
                    }
                    datePicker.setSelectedItem(shangyue_year_num,shangyue_month_num);
                }else {
                    // Tag 2, and any other tag outside 0, 1 and 3, starts on the current month.
                    datePicker.setSelectedItem(Integer.parseInt(today[0]), Integer.parseInt(today[1]));
                }

                datePicker.setOnDatePickListener(new DatePicker.OnDatePickListener() {
                    @Override

                    public void onDatePicked(String y, String m) {
                        // The picker is dismissed explicitly before the new yyyy-MM date is
                        // applied; formatDate with tag 2 or 3 reads only year and month.
                        datePicker.dismiss();

                        date = y + "-" + m;
                        mTvDate.setText(formatDate(tag,date));
                        loadIndentCounts();
                        refreshFragments();
                    }
                });
            }

            datePicker.show();
        }
    }

    /**
     * Returns the current filter, in either the day or the month format.
     */
    public String getDate() {
        return date;
    }

    /**
     * Walks every fragment the support manager holds and reloads only the order pages, skipping
     * other fragment types. Both picker listeners call it after date has been updated.
     */
    private void refreshFragments() {
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment instanceof NewPTIndentFragment) {
                ((NewPTIndentFragment) fragment).refreshData();
            }
        }
    }

    /**
     * FragmentPagerAdapter calls getItem only for positions that have no fragment yet, so each
     * page is created once and then kept; positions 0 to 3 follow tabTitles.
     */
    class IndentPagerAdapter extends FragmentPagerAdapter {

        private IndentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public Fragment getItem(int position) {
            return NewPTIndentFragment.newInstance(position);
        }

    }

    /**
     * Requests orders for the current date with an empty status, newest created first, and uses
     * only the per-status totals in the reply to fill the tab badges. The TreeMap keeps the
     * parameters ordered by key.
     */
    private void loadIndentCounts() {
        final Map<String, String> map = new TreeMap<>();
        map.put("date", date);
        map.put("status", "");
        map.put("sortedBy", "desc");
        map.put("orderBy", "order_create_time");
        ApiFacade.getInstance().fetchPddOrders(map, new ResponseCallback<UserPtIndentInfo>() {

            @Override
            public void onSuccess(UserPtIndentInfo info) {
                loadingDialog.dismiss();
                // A non-200 reply shows the server message instead; the totals arrive as strings,
                // and Integer.parseInt throws NumberFormatException on any non-numeric value.
                if (info.code == 200) {
                    // Title views are fetched by index in tabTitles order, and the cast relies on
                    // getTitleView returning MyIndentPagerTitleView.
                    CommonNavigator commonNavigator = (CommonNavigator) mMagicIndicator.getNavigator();

                    ((MyIndentPagerTitleView) commonNavigator.getPagerTitleView(0)).setTvNumber(Integer.parseInt(info.data.total.all));
                    ((MyIndentPagerTitleView) commonNavigator.getPagerTitleView(1)).setTvNumber(Integer.parseInt(info.data.total.wait));
                    ((MyIndentPagerTitleView) commonNavigator.getPagerTitleView(2)).setTvNumber(Integer.parseInt(info.data.total.audit_success));
                    ((MyIndentPagerTitleView) commonNavigator.getPagerTitleView(3)).setTvNumber(Integer.parseInt(info.data.total.audit_fail));
                } else {
                    ToastUtil.showToast(info.msg);
                }
            }


            @Override
            public void onFailure(Call call, Throwable throwable) {
                // A failed call also closes the dialog, then shows the generic connection error
                // text.
                loadingDialog.dismiss();
                ToastUtil.showToast(MainApplication.instance.getString(R.string.connected_error));
            }
        });
    }

    /**
     * These lifecycle overrides only report each stage to the NBS agent around the superclass
     * call.
     */
    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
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
        // Start and stop go to the application state monitor instead of the app instrumentation.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

}
