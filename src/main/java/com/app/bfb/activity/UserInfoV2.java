/*
 * Shows one member's profile and per-month statistics, taken from a serialized bean and a label
 * string passed in the launching Intent. onCreate binds the views, then initData reads both
 * extras, labels the three month tabs and installs copy-on-long-press handlers, and bindData fills
 * every field for the chosen period. Tab clicks go through onViewClicked, which recolors the tabs
 * and rebinds with period 1, 2 or 3. The userInfo and dsText fields are set once in initData and
 * read by every later bind and handler, so they must be filled before bindData runs.
 */
package com.app.bfb.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.entites.MemberUserInfo;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import unnamed.ClipboardHelper;
import unnamed.PriceUtils;
import unnamed.ToastUtil;

@NBSInstrumented
public class UserInfoV2 extends BaseActivity {


    /**
     * The generated binding class injects these views when ButterKnife.bind runs; they are null
     * before that call and again after unbind.
     */
    @BindView(R.id.ds) TextView ds;
    @BindView(R.id.user_name) TextView userName;
    @BindView(R.id.tjr) TextView tjr;
    @BindView(R.id.join) TextView join;
    @BindView(R.id.qq) TextView qq;
    @BindView(R.id.finally_register) TextView finallyRegister;
    @BindView(R.id.tab1) TextView tab1;
    @BindView(R.id.tab2) TextView tab2;
    @BindView(R.id.tab3) TextView tab3;
    @BindView(R.id.shopping_number) TextView shoppingNumber;
    @BindView(R.id.share_award) TextView shareAward;
    @BindView(R.id.share_award_tb) TextView share_award_tb;
    @BindView(R.id.shopping_number_tb) TextView shopping_number_tb;
    @BindView(R.id.share_award_jd) TextView share_award_jd;
    @BindView(R.id.shopping_number_jd) TextView shopping_number_jd;
    @BindView(R.id.share_award_pdd) TextView share_award_pdd;
    @BindView(R.id.shopping_number_pdd) TextView shopping_number_pdd;
    @BindView(R.id.company_circle) TextView companyCircle;
    @BindView(R.id.valid_member) TextView validMember;

    /**
     * Read from the "DataBean" extra. It holds three sets of figures: unsuffixed for the current
     * month, suffix _1 for one month back and suffix _2 for two months back, as chosen by
     * bindData.
     */
    private MemberUserInfo.DataBean userInfo;
    private String dsText;

    /**
     * Packs the label under "ds" and the bean under "DataBean", the same keys initData reads back;
     * the bean is read back with getSerializableExtra, so it must arrive as a Serializable extra.
     */
    public static void start(Context context, String ds, MemberUserInfo.DataBean userInfo) {
        Intent intent = new Intent(context, UserInfoV2.class);
        intent.putExtra("ds", ds);
        intent.putExtra("DataBean", userInfo);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_info);
        // Binding must come before initData, which writes to the tab views and attaches listeners
        // to userName and tjr.
        ButterKnife.bind(this);
        initData();
        // The first render always shows the unsuffixed figures, which match tab1's "本月" (this
        // month) label.
        bindData(1);
        NBSTraceEngine.exitMethod();
    }



    private void initData() {
        Intent intent = getIntent();
        dsText = intent.getStringExtra("ds");
        userInfo = (MemberUserInfo.DataBean) intent.getSerializableExtra("DataBean");
        initTitleBar(true,getString(R.string.user_info),false,false);
        // Tab labels come from the device clock: tab3 is two months back and tab2 one month back.
        // Calendar rolls across the year boundary, so in January tab3 gets "11" and shows 十一月.
        Calendar c = Calendar.getInstance();
        Date date = new Date();
        c.setTime(date);
        c.add(Calendar.MONTH, -2);
        // Pattern "M" gives the month number without padding, so it yields only "1" to "12", the
        // keys that toChineseMonth matches.
        SimpleDateFormat df = new SimpleDateFormat("M", Locale.CHINA);
        String month3 = df.format(c.getTime());
        tab3.setText(toChineseMonth(month3));
        // The reset to the same instant is needed before subtracting one month; without it the
        // second add would start from two months back and tab2 would show three months back.
        c.setTime(date);
        c.add(Calendar.MONTH, -1);
        String month2 = df.format(c.getTime());
        tab2.setText(toChineseMonth(month2));
        tab1.setText("本月");

        // Runs when a context menu is requested for the name, typically on a long press. It adds
        // no menu items; it only copies the account to the clipboard and shows a toast, and does
        // nothing when the name is null or empty.
        userName.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                if (!TextUtils.isEmpty(userInfo.ddusername)){
                    ClipboardHelper.copyText(UserInfoV2.this,userInfo.ddusername);
                    ToastUtil.showToast("账号已复制");
                }
            }
        });

        // The referrer text gets the same copy behaviour, with its own toast.
        tjr.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                if (!TextUtils.isEmpty(userInfo.tuijianren)){
                    ClipboardHelper.copyText(UserInfoV2.this,userInfo.tuijianren);
                    ToastUtil.showToast("推荐人已复制");
                }
            }
        });
    }

    /**
     * All three tabs share this handler, and the generated binding wires only these views to it,
     * so the TextView cast holds. Period 2 binds the _1 fields and period 3 the _2 fields.
     */
    @OnClick({R.id.tab1, R.id.tab2, R.id.tab3})
    public void onViewClicked(View view) {
        TextView tabView = (TextView) view;
        highlightTab(tabView);
        switch (view.getId()) {
            case R.id.tab1:
                bindData(1);
                break;
            case R.id.tab2:
                bindData(2);
                break;
            case R.id.tab3:
                bindData(3);
                break;
        }
    }

    /**
     * Resets all three tabs to white with the normal text color, then marks only the clicked one,
     * so exactly one tab stays highlighted.
     */
    private void highlightTab(TextView tabView) {
        tab1.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        tab2.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        tab3.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        tab1.setTextColor(ContextCompat.getColor(this, R.color.mSignificant_text));
        tab2.setTextColor(ContextCompat.getColor(this, R.color.mSignificant_text));
        tab3.setTextColor(ContextCompat.getColor(this, R.color.mSignificant_text));
        tabView.setTextColor(ContextCompat.getColor(this, R.color.mSignificant_pink));
        tabView.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_error_hint));
    }

    /**
     * Rewrites the profile lines on every call, then picks figures by period: 1 uses the
     * unsuffixed set, 2 the _1 set and 3 the _2 set; any other value updates only the profile
     * lines. Money fields are divided by 100 before formatting, so total_money 12345 becomes
     * "123.45" before PriceUtils.formatPrice, while sharebonuses and the counts pass through as
     * text.
     */
    private void bindData(int i) {
        ds.setText(dsText);
        userName.setText(userInfo.ddusername);
        tjr.setText(userInfo.tuijianren);
        join.setText(userInfo.regtime);
        qq.setText(userInfo.qq);
        finallyRegister.setText(userInfo.lastlogintime);
        if (i == 1) {
            setFormattedText(shareAward, PriceUtils.formatPrice(String.valueOf(userInfo.total_money / 100d)), R.string.element_symbol);
            setFormattedText(share_award_tb, userInfo.sharebonuses, R.string.element_symbol);
            setFormattedText(shopping_number_tb, userInfo.shoppingtimes, R.string.count_symbol);
            setFormattedText(share_award_jd, PriceUtils.formatPrice(String.valueOf(userInfo.jd_money / 100d)), R.string.element_symbol);
            setFormattedText(shopping_number_jd, userInfo.jd_times, R.string.count_symbol);
            setFormattedText(share_award_pdd, PriceUtils.formatPrice(String.valueOf(userInfo.pdd_money / 100d)), R.string.element_symbol);
            setFormattedText(shopping_number_pdd, userInfo.pdd_times, R.string.count_symbol);
            setMemberText(validMember, userInfo.members, userInfo.members_total);
            setMemberText(companyCircle, userInfo.friends, userInfo.friends_total);
            setFormattedText(shoppingNumber, userInfo.times, R.string.count_symbol);
        } else if (i == 2) {
            setFormattedText(shareAward, PriceUtils.formatPrice(String.valueOf(userInfo.total_money_1 / 100d)), R.string.element_symbol);
            setFormattedText(share_award_tb, userInfo.sharebonuses_1, R.string.element_symbol);
            setFormattedText(shopping_number_tb, userInfo.shoppingtimes_1, R.string.count_symbol);
            setFormattedText(share_award_jd, PriceUtils.formatPrice(String.valueOf(userInfo.jd_money_1 / 100d)), R.string.element_symbol);
            setFormattedText(shopping_number_jd, userInfo.jd_times_1, R.string.count_symbol);
            setFormattedText(share_award_pdd, PriceUtils.formatPrice(String.valueOf(userInfo.pdd_money_1 / 100d)), R.string.element_symbol);
            setFormattedText(shopping_number_pdd, userInfo.pdd_times_1, R.string.count_symbol);
            setMemberText(validMember, userInfo.members_1, userInfo.members_total_1);
            setMemberText(companyCircle, userInfo.friends_1, userInfo.friends_total_1);
            setFormattedText(shoppingNumber, userInfo.times_1, R.string.count_symbol);
        } else if (i == 3) {
            setFormattedText(shareAward, PriceUtils.formatPrice(String.valueOf(userInfo.total_money_2 / 100d)), R.string.element_symbol);
            setFormattedText(share_award_tb, userInfo.sharebonuses_2, R.string.element_symbol);
            setFormattedText(shopping_number_tb, userInfo.shoppingtimes_2, R.string.count_symbol);
            setFormattedText(share_award_jd, PriceUtils.formatPrice(String.valueOf(userInfo.jd_money_2 / 100d)), R.string.element_symbol);
            setFormattedText(shopping_number_jd, userInfo.jd_times_2, R.string.count_symbol);
            setFormattedText(share_award_pdd, PriceUtils.formatPrice(String.valueOf(userInfo.pdd_money_2 / 100d)), R.string.element_symbol);
            setFormattedText(shopping_number_pdd, userInfo.pdd_times_2, R.string.count_symbol);
            setMemberText(validMember, userInfo.members_2, userInfo.members_total_2);
            setMemberText(companyCircle, userInfo.friends_2, userInfo.friends_total_2);
            setFormattedText(shoppingNumber, userInfo.times_2, R.string.count_symbol);
        }
    }

    /**
     * Inserts the text into the format string resource. Null or empty text leaves the view
     * unchanged, so after a tab switch it keeps the previous period's value.
     */
    private void setFormattedText(TextView view, String text, int formatResId) {
        if (!TextUtils.isEmpty(text)) {
            view.setText(String.format(getString(formatResId), text));
        }
    }

    /**
     * Builds "members/total人", for example "3/10人". An empty members value keeps the old text,
     * while a null total still prints as "null" through %s.
     */
    private void setMemberText(TextView view, String members, String membersTotal) {
        if (!TextUtils.isEmpty(members)) {
            view.setText(String.format("%s/%s人", members, membersTotal));
        }
    }

    /**
     * 转换月份为中文月份
     */
    private String toChineseMonth(String month) {
        // Matches the unpadded month number exactly; anything else, including "01", returns an
        // empty label.
        switch (month) {
            case "1":
                return "一月";
            case "2":
                return "二月";
            case "3":
                return "三月";
            case "4":
                return "四月";
            case "5":
                return "五月";
            case "6":
                return "六月";
            case "7":
                return "七月";
            case "8":
                return "八月";
            case "9":
                return "九月";
            case "10":
                return "十月";
            case "11":
                return "十一月";
            case "12":
                return "十二月";
            default:
                return "";
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // Each lifecycle override reports the event to the performance agent under the class name
        // before calling the superclass; onRestart also wraps the super call with begin and end
        // marks.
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
        // Start and stop are reported to the application state monitor before the superclass runs.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

}
