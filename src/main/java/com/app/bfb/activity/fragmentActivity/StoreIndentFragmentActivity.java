/*
 * Shows a store's orders split over four status tabs, for a chosen day or month and a chosen team.
 * onCreate derives the initial date string from the launch TAG, builds the pager and tab strip,
 * and then calls loadIndents with no team. That load fetches the order counts and, on success,
 * stores the response in indentInfo, which the team popup and getSelectedTeamId read. The date
 * pickers and the team popup write date or selectedTeam, reload the counts and make each
 * NewStoreIndentFragment refresh; getDate and getSelectedTeamId expose the current values. A tab's
 * position is also the status index given to its fragment and the index updateCounts writes to.
 */
package com.app.bfb.activity.fragmentActivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.activity.SeekIndentResult;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.entites.StoreIndentInfo;
import com.app.bfb.fragment.newFragment.NewStoreIndentFragment;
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
import unnamed.StoreIndentPopup;
import unnamed.ToastUtil;

/**
 * Activity hosting the order tabs; it is also its own click listener, and the generated binding
 * routes the bound views' clicks to onClick.
 */
@NBSInstrumented
public class StoreIndentFragmentActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tab labels in pager order: all, pending settlement, settled, invalid. Their length sets the
     * adapter's page count, the navigator's tab count and the offscreen limit, and updateCounts
     * expects exactly four titles at indexes 0 to 3.
     */
    private static final String[] tabTitles = {"全部", "待结算", "已结算", "无效"};
    /**
     * Header that opens the team popup; its right compound drawable doubles as the flag that a
     * team list may be chosen from.
     */
    @BindView(R.id.title_text)
    CheckBox title;
    @BindView(R.id.tv_date)
    TextView mTvDate;
    @BindView(R.id.magicIndicator)
    MagicIndicator mMagicIndicator;
    @BindView(R.id.page_vp)
    ViewPager mViewPager;


    /**
     * Set only in onCreate and never changed afterwards. Modes 0 and 1 open the day-or-month
     * wheel, every other value opens the month picker, even after a month was picked in the wheel.
     */
    private int dateMode;//0：今日，1：昨日，3：上月，其他：本月
    private FragmentManager fragmentManager;

    /**
     * Index into indentInfo.data.mallteam; stays 0 until a team is tapped in the popup.
     */
    private int selectedTeam = 0;
    //选择的时间
    private String date = "";
    /**
     * Both pickers are built on first open and reused, so their ranges, initial selection and
     * listeners come from that first call.
     */
    private DatePicker datePicker;
    /**
     * Last response with code 200, or null until one arrives; a failed or non-200 load keeps the
     * previous value.
     */
    private StoreIndentInfo indentInfo;

    /**
     * Built on the first title tap from the team list held at that moment.
     */
    private StoreIndentPopup teamPopup;
    private OptionPicker dateWheelPicker;

    /**
     * The TAG extra picks the initial period; onCreate treats 2 and any value other than 0, 1 and
     * 3 as the current month.
     */
    public static void start(Context context, int tag) {
        Intent intent = new Intent(context, StoreIndentFragmentActivity.class);
        intent.putExtra("TAG", tag);//0：今日，1：昨日，3：上月，其他：本月
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Tracing instrumentation brackets the whole of onCreate and is closed by exitMethod at
        // its end.
        NBSTraceEngine.startTracing( this.getClass().getName() );
        StatusBarUtil.setTranslucentStatus(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_indent_fragment);
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBarDarkText(this,true);
        // The status bar view may not be found, so it is only recoloured when present.
        View statusBarView = StatusBarUtil.findStatusBarView(getWindow().getDecorView());
        if (statusBarView != null) {
            // getColor(int, Theme) exists only from API 23; older versions take the
            // single-argument overload and a black bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                statusBarView.setBackgroundColor(getResources().getColor(R.color.white,null));
            } else {
                statusBarView.setBackgroundColor(getResources().getColor(R.color.black));
            }
        }
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat format;
        if (getIntent() != null) {
            // A missing TAG falls back to 2, the current month.
            dateMode = getIntent().getIntExtra("TAG", 2);
                switch (dateMode) {
                    case 0:
                        format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                        break;
                    case 1:
                        format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                        // Calendar.add carries across boundaries, so on the first of a month this
                        // yields the last day of the previous month.
                        calendar.add(Calendar.DAY_OF_MONTH, -1);
                        break;
                    case 2:
                        format = new SimpleDateFormat("yyyy-MM",  Locale.CHINA);
                        break;
                    case 3:
                        format = new SimpleDateFormat("yyyy-MM", Locale.CHINA);
                        // In January this rolls to December of the previous year.
                        calendar.add(Calendar.MONTH, -1);
                        break;
                    default:
                        format = new SimpleDateFormat("yyyy-MM", Locale.CHINA);
                        break;
                }
            } else {
            format = new SimpleDateFormat("yyyy-MM", Locale.CHINA);
        }
        // date is "yyyy-MM-dd" for modes 0 and 1 and "yyyy-MM" otherwise; formatDateLabel and the
        // request both rely on this shape.
        date = format.format(calendar.getTime());

        // initViews must come before the load, because the success callback calls updateCounts,
        // which reads title views from the navigator set up here.
        initViews();
        loadingDialog.show();
        // A null team sends mall "-1" and marks this as the first load, whose success adds the
        // dropdown arrow instead of refreshing the pages.
        loadIndents(null);
        //显示引导
        showGuide();
        NBSTraceEngine.exitMethod();
    }

    /**
     * Sets the date label, attaches a pager adapter over the support fragment manager, and builds
     * the tab strip bound to that pager.
     */
    private void initViews() {
        mTvDate.setText(formatDateLabel(dateMode, date));
        fragmentManager = getSupportFragmentManager();
        IndentPagerAdapter indentPagerAdapter = new IndentPagerAdapter(fragmentManager);
        mViewPager.setAdapter(indentPagerAdapter);
        // A limit equal to the tab count keeps all four pages alive, so every page is refreshed
        // when the date or team changes.
        mViewPager.setOffscreenPageLimit(tabTitles.length);
        initMagicIndicator();
    }

    /**
     * Three guide pages, each closed only through its next view, since tapping elsewhere is
     * disabled.
     */
    private void showGuide(){
        NewbieGuide.with(this)
                .setLabel("indent")
                .alwaysShow(false)
                .addGuidePage(GuidePage.newInstance()
                        .setLayoutRes(R.layout.indent_guide_1,R.id.next)
                        .setEverywhereCancelable(false))
                .addGuidePage(GuidePage.newInstance()
                        .setLayoutRes(R.layout.indent_guide_2,R.id.next)
                        .setEverywhereCancelable(false))
                .addGuidePage(GuidePage.newInstance()
                        .setLayoutRes(R.layout.indent_guide_3,R.id.next)
                        .setEverywhereCancelable(false))
                .show();
    }
    /**
     * Splits on '-'. Modes 0 and 1 need three parts or indexing throws
     * ArrayIndexOutOfBoundsException; other modes use only the first two, so a day string shown
     * with mode 2 drops its day. Parts Y, M, D with mode 0 give "Y年M月D日（今日）".
     */
    private String formatDateLabel(int dateMode, String date) {
        String[] spilt = date.split("-");
        switch (dateMode) {
            case 0:
                return String.format("%s年%s月%s日（%s）", spilt[0], spilt[1], spilt[2], "今日");//0:今日
            case 1:
                return String.format("%s年%s月%s日（%s）", spilt[0], spilt[1], spilt[2], "昨日");//1：昨日
        }
        return String.format("%s年%s月", spilt[0], spilt[1]);
    }

    /**
     * Adjust mode spreads the tabs over the full width. Each title click selects its page, and
     * ViewPagerHelper.bind forwards pager scrolling to the indicator so the underline follows
     * swipes too.
     */
    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                // Title views are MyIndentPagerTitleView so that updateCounts can cast them back
                // and set their numbers.
                MyIndentPagerTitleView myIndentPagerTitleView = new MyIndentPagerTitleView(context);
                myIndentPagerTitleView.setTvTitle(tabTitles[position]);
                myIndentPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        mViewPager.setCurrentItem(position);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                return myIndentPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setColors(MainApplication.instance.getResources().getColor(R.color.mSignificant_red));
                // The underline is red and 2dp high, converted to pixels for this screen.
                linePagerIndicator.setLineHeight(DensityUtil.dp2px(2.0F));
                return linePagerIndicator;
            }
        });
        mMagicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);

    }

    @OnClick({R.id.title_text,R.id.back_btn,R.id.date})
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.title_text://团队
                // The right drawable is added only when the first load returned more than two
                // teams, and indentInfo with code 200 guarantees a team list, so the popup opens
                // only in that case.
                if (title.getCompoundDrawables()[2] != null && indentInfo != null
                        && this.indentInfo.code == 200) {
                    if (teamPopup == null) {
                        teamPopup = new StoreIndentPopup(this, teamClickListener, this.indentInfo.
                                data.mallteam);
                    }
                    // Anchored under the title and sized to its width.
                    teamPopup.showAt(title, title.getWidth());
                }
                break;
            case R.id.back_btn://返回点击
                finish();
                break;
            case R.id.date:
                showDatePicker();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }
    /**
     * Opens the search screen with type 2 and the current date string.
     */
    public void onSeek(View v){
        SeekIndentResult.start(this,2,date);
    }
    /**
     * 选择时间
     */
    public void showDatePicker() {
        // Today as zero-padded [year, month, day], recomputed on every call.
        SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String[] startDate = formatDate.format(new Date()).split("-");
        // Day modes get a two-column wheel mixing today and yesterday with months of past years;
        // other modes get a year-month picker.
        if (dateMode == 0 || dateMode == 1) {
            ArrayList<String> firstOption = new ArrayList<>();
            // With current year Y, sm = Y + 1 - 2018, so the list is today, yesterday, then Y down
            // to 2018. Index 2 is always the current year and the last index is 2018.
            int nowMouth = Integer.parseInt(startDate[0]) + 1;
            int sm = nowMouth - 2018;
            firstOption.add("今日");
            firstOption.add("昨日");
            for (int i = 0; i < sm; i++) {
                firstOption.add(String.valueOf(Integer.parseInt(startDate[0]) - i));
            }
            final ArrayList<String> firstOptionTemp = firstOption;
            OptionPicker.DataProvider provider = new OptionPicker.DataProvider() {
                @NonNull
                @Override
                public List<String> provideFirstData() {
                    return firstOptionTemp;
                }

                @NonNull
                @Override
                public List<String> provideSecondData(int firstIndex) {
                    ArrayList<String> secondOption = new ArrayList<>();
                    // Second column: a blank for today or yesterday, only "12" for 2018, months up
                    // to the current one for the current year, and all twelve otherwise.
                    if (firstIndex == 0 || firstIndex == 1) {
                        secondOption.add("");
                    } else if (firstIndex == firstOptionTemp.size() - 1) {
                        secondOption.add("12");
                    } else if (firstIndex == 2) {
                        // Months are zero-padded so that first + "-" + second matches the
                        // "yyyy-MM" shape.
                        for (int i = 0; i < Integer.parseInt(startDate[1]); i++) {
                            if (i + 1 < 10) {
                                secondOption.add("0" + (i + 1));
                            } else {
                                secondOption.add(String.valueOf(i + 1));
                            }
                        }
                    } else {
                        for (int i = 0; i < 12; i++) {
                            if (i + 1 < 10) {
                                secondOption.add("0" + (i + 1));
                            } else {
                                secondOption.add(String.valueOf(i + 1));
                            }
                        }
                    }
                    return secondOption;
                }

                @Nullable
                @Override
                public List<String> provideThirdData(int firstIndex, int secondIndex) {
                    return null;
                }

                @Override
                public boolean isOnlyTwo() {
                    // Only two columns are shown, so the third provider returns null.
                    return true;
                }
            };
            // The provider and listener are attached only here, so later openings keep the lists
            // and the startDate captured at the first opening.
            if (dateWheelPicker == null) {
                dateWheelPicker = new OptionPicker(this, provider);
                dateWheelPicker.setTextSize(16);
                dateWheelPicker.setTopHeight(24 + 20);
                dateWheelPicker.setCancelTextSize(16);
                dateWheelPicker.setSubmitTextSize(16);
                dateWheelPicker.setTextGravity(1);
                dateWheelPicker.setDividerColor(getResources().getColor(R.color.mElse_segmentation));
                dateWheelPicker.setDividerRatio(0f);
                dateWheelPicker.setCancelTextColor(getResources().getColor(R.color.mUnimportant_text));
                dateWheelPicker.setCancelPressedTextColor(getResources().getColor(R.color.mUnimportant_text));
                dateWheelPicker.setSubmitPressedTextColor(getResources().getColor(R.color.mSignificant_red));
                dateWheelPicker.setSubmitTextColor(getResources().getColor(R.color.mSignificant_red));
                dateWheelPicker.setTopLineColor(getResources().getColor(R.color.mElse_segmentation));
                dateWheelPicker.setTextColors(ContextCompat.getColor(this, R.color.mSignificant_text), ContextCompat.getColor(this, R.color.mUnimportant_text));
                dateWheelPicker.setLineSpaceMultiplier(3.0F);
                dateWheelPicker.setColumnOffsets(0, -5);
                dateWheelPicker.setOffset(2);
                // The wheel starts on today for mode 0 and on yesterday for mode 1.
                if (dateMode == 0) {
                    dateWheelPicker.setSelectedIndex(0, 0);
                } else {
                    dateWheelPicker.setSelectedIndex(1, 0);
                }
                dateWheelPicker.setOnStringPickListener(new OptionPicker.OnStringPickListener() {
                    @Override
                    public void onPicked(String first, String second, String third) {
                        // Today rebuilds date from startDate, yesterday recomputes it with
                        // Calendar, and a year with a month yields "Y-MM", labelled as a month
                        // while dateMode stays unchanged.
                        switch (first) {
                            case "今日":
                                date = startDate[0] + "-" + startDate[1] + "-" + startDate[2];
                                mTvDate.setText(formatDateLabel(0, date));
                                break;
                            case "昨日":
                                Calendar calendar = Calendar.getInstance();
                                calendar.add(Calendar.DAY_OF_MONTH, -1);
                                date = formatDate.format(calendar.getTime());
                                mTvDate.setText(formatDateLabel(1, date));
                                break;
                            default:
                                date = first + "-" + second;
                                mTvDate.setText(formatDateLabel(2, date));
                                break;
                        }
                        // date is updated before the counts reload and the page refresh. Once a
                        // load has succeeded the counts follow the selected team, and that load
                        // refreshes the pages itself.
                        String teamId = indentInfo == null ? null : getSelectedTeamId();
                        loadIndents(teamId);
                        if (teamId == null) {
                            refreshFragments();
                        }
                    }
                });
            }
            dateWheelPicker.show();
        } else {
            // Month picker limited to the range from December 2018 through the current month,
            // initially set to the current month, or to last month for mode 3.
            if (datePicker == null) {
                datePicker = new DatePicker(this, 1);
                datePicker.setContentHeight(87);
                datePicker.setTextColors(getResources().getColor(R.color.mSignificant_text), getResources().
                        getColor(R.color.mUnimportant_text));
                datePicker.setTopLineColor(getResources().getColor(R.color.mElse_segmentation));
                datePicker.setCancelTextColor(getResources().getColor(R.color.mUnimportant_text));
                datePicker.setCancelPressedTextColor(getResources().getColor(R.color.mUnimportant_text));
                datePicker.setSubmitPressedTextColor(getResources().getColor(R.color.mSignificant_red));
                datePicker.setSubmitTextColor(getResources().getColor(R.color.mSignificant_red));
                datePicker.setDividerColor(getResources().getColor(R.color.mElse_segmentation));
                datePicker.setLabelTextColor(getResources().getColor(R.color.mSignificant_text));
                datePicker.setTextSize(16);
                datePicker.setTopHeight(24 + 20);
                datePicker.setCancelTextSize(16);
                datePicker.setSubmitTextSize(16);
                datePicker.setTextGravity(1);
                datePicker.setAnimationStyle(R.style.ShareAnimBottom);
                datePicker.setRangeStart(2018, 12, 1);
                datePicker.setRangeEnd(Integer.parseInt(startDate[0]), Integer.parseInt(startDate[1]));

                if (dateMode == 3) {
                    // 默认选中上个月，一月时回到上一年的十二月
                    int year = Integer.parseInt(startDate[0]);
                    int mouth = Integer.parseInt(startDate[1]) - 1;
                    if (mouth == 0) {
                        year = year - 1;
                        mouth = 12;
                    }
                    datePicker.setSelectedItem(year, mouth);
                } else {
                    datePicker.setSelectedItem(Integer.parseInt(startDate[0]), Integer.parseInt(startDate[1]));
                }
                datePicker.setOnDatePickListener(new DatePicker.OnDatePickListener() {
                    @Override
                    public void onDatePicked(String year, String mouth) {
                        // Dismissed before the reload so the loading state is not hidden behind
                        // the picker.
                        datePicker.dismiss();
                        date = year + "-" + mouth;
                        // dateMode is never 0 or 1 in this branch, so the label always takes the
                        // month form.
                        mTvDate.setText(formatDateLabel(dateMode, date));
                        // Before any successful load this sends mall "-1", as on the first load.
                        // After one it sends the selected team, and that load refreshes the pages.
                        String teamId = indentInfo == null ? null : getSelectedTeamId();
                        loadIndents(teamId);
                        if (teamId == null) {
                            refreshFragments();
                        }
                    }
                });
            }
            datePicker.show();
        }
    }

    /**
     * 返回当前的日期
     */
    public String getDate() {
        return date;
    }

    /**
     * Only fragments the manager currently holds are reached; the offscreen limit keeps all four
     * there once created. Other fragment types are skipped.
     */
    private void refreshFragments() {
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment instanceof NewStoreIndentFragment) {
                ((NewStoreIndentFragment) fragment).refreshIndents();
            }
        }
    }

    /**
     * Returns "-1" before any successful load, matching the value loadIndents sends for a null
     * team. Afterwards selectedTeam must be within the current mallteam list, or get throws
     * IndexOutOfBoundsException.
     */
    public String getSelectedTeamId() {
        if (indentInfo == null) {
            return "-1";
        }
        return this.indentInfo.data.mallteam.get(selectedTeam).cid;
    }

    //选中了哪个店铺
    private AdapterView.OnItemClickListener teamClickListener = new AdapterView.OnItemClickListener() {
        // Only reached from teamPopup, which exists only after a successful load, so indentInfo is
        // non-null here. selectedTeam is set before the load, so pages refreshed by its success
        // already see the new team through getSelectedTeamId.
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            NBSActionInstrumentation.onItemClickEnter(view, position, this);
            selectedTeam = position;
            loadingDialog.show();
            loadIndents(indentInfo.data.mallteam.get(selectedTeam).cid);
            title.setText(indentInfo.data.mallteam.get(selectedTeam).title);
            teamPopup.dismiss();
            NBSActionInstrumentation.onItemClickExit();
        }
    };

    /**
     * 加载订单信息：商家选中不同的店铺就会刷新数据
     */
    private void loadIndents(String mallid) {
        // A TreeMap keeps the request keys sorted by name; orders are requested newest first by
        // add time for the current date field.
        Map<String, String> params = new TreeMap<>();
        params.put("mall", mallid == null ? "-1" : mallid);
        params.put("date", this.date);
        params.put("status", "");
        params.put("sortedBy", "desc");
        params.put("orderBy", "addtime");
        // Both outcomes dismiss the loading dialog. A non-200 code shows the server's message and
        // keeps the old indentInfo; a failure shows the connection error.
        ApiFacade.getInstance().fetchJdOrders(params, new ResponseCallback<StoreIndentInfo>() {
            @Override
            public void onSuccess(StoreIndentInfo info) {
                loadingDialog.dismiss();
                if (info.code == 200) {
                    indentInfo = info;
                    // On the first load the dropdown arrow appears only for more than two teams. A
                    // team load refreshes the pages instead.
                    if (mallid == null) {
                        // The arrow is only ever added, never removed, so the team popup stays
                        // available for the rest of the screen's life.
                        if (indentInfo.data.mallteam.size() > 2) {
                            Drawable drawable = ContextCompat.getDrawable(StoreIndentFragmentActivity.this, R.drawable.bottom_top_btn);
                            // setCompoundDrawables draws nothing without bounds, so the drawable
                            // gets its intrinsic minimum size first.
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            title.setCompoundDrawables(null,null,drawable,null);
                        }
                    } else {
                        refreshFragments();
                    }
                    updateCounts(info.data.count.all, info.data.count.wait, info.data.count.finish, info.data.count.invalid);
                } else {
                    ToastUtil.showToast(info.msg);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                loadingDialog.dismiss();
                ToastUtil.showToast(MainApplication.instance.getString(R.string.connected_error));
            }
        });
    }

    //更新订单数量：店铺订单
    public void updateCounts(String allNum, String darkNum, String successNum, String invalidNum) {
        // Fetches the navigator's title views at positions 0 to 3, in tabTitles order.
        // Integer.parseInt throws NumberFormatException if any count is null or not a plain
        // integer.
        CommonNavigator navigator = (CommonNavigator) mMagicIndicator.getNavigator();
        MyIndentPagerTitleView countTitleView1 = (MyIndentPagerTitleView) navigator.getPagerTitleView(0);
        countTitleView1.setTvNumber(Integer.parseInt(allNum));
        MyIndentPagerTitleView countTitleView2 = (MyIndentPagerTitleView) navigator.getPagerTitleView(1);
        countTitleView2.setTvNumber(Integer.parseInt(darkNum));
        MyIndentPagerTitleView countTitleView3 = (MyIndentPagerTitleView) navigator.getPagerTitleView(2);
        countTitleView3.setTvNumber(Integer.parseInt(successNum));
        MyIndentPagerTitleView countTitleView4 = (MyIndentPagerTitleView) navigator.getPagerTitleView(3);
        countTitleView4.setTvNumber(Integer.parseInt(invalidNum));
    }

    /**
     * This and the following lifecycle overrides only report the event to the tracing agent around
     * the superclass call.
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

    /**
     * The fragment manager keeps created pages, so getItem runs only for a position with no
     * fragment yet. The position is passed as a string, giving each page the status index of its
     * tab.
     */
    class IndentPagerAdapter extends FragmentPagerAdapter {
        IndentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public Fragment getItem(int position) {
            return NewStoreIndentFragment.newInstance(String.valueOf(position));
        }
    }
}
