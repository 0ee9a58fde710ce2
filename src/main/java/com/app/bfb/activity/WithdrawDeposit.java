/*
 * Shows a withdrawal screen that displays the payout account, real name and available balance
 * passed in by start, lets the user type an amount, and submits that amount to the server. start
 * packs the three values into the intent, and onCreate sets up the window and calls initViews to
 * read them back. A tap on the submit button goes through onClick to submitWithdraw. The amount
 * field's watcher keeps the submit button enabled only while the field has text, and a successful
 * reply posts an event and opens the result screen. Each lifecycle override reports to the
 * performance instrumentation before calling super.
 */
package com.app.bfb.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.entites.ExtractInfo;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

import unnamed.ApiFacade;
import unnamed.ExtractSuccessEvent;
import unnamed.MoneyInputFilter;
import unnamed.PriceUtils;
import unnamed.ResponseCallback;
import unnamed.StatusBarUtil;
import unnamed.ToastUtil;

/**
 * 提现
 */
@NBSInstrumented
public class WithdrawDeposit extends BaseActivity {

    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.extractRecord)
    TextView extractRecord;
    @BindView(R.id.alipay)
    TextView alipay;
    @BindView(R.id.realName)
    TextView realName;
    @BindView(R.id.extractMoney)
    EditText extractMoney;
    @BindView(R.id.money)
    TextView money;
    @BindView(R.id.extract)
    Button extract;
    @BindView(R.id.explain)
    TextView explain;

    /**
     * The three extra keys must match the ones initViews reads back, and the balance travels as
     * text that is only formatted when displayed.
     */
    public static void start(Context context, String alipay, String realName, String money) {
        Intent intent = new Intent(context, WithdrawDeposit.class);
        intent.putExtra("filter_alipay", alipay);
        intent.putExtra("filter_realname", realName);
        intent.putExtra("withdraw_money", money);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        // The translucent status bar is set before super.onCreate. After the layout is bound, the
        // status bar view found in the decor view is painted white on Android M and later, using
        // the theme-less getColor overload, and black on older releases, where that overload does
        // not exist.
        StatusBarUtil.setTranslucent(this);
        super.onCreate(savedInstanceState);
		setContentView(R.layout.withdraw_deposit);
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
        initViews();
        NBSTraceEngine.exitMethod();
    }

    private void initViews() {
        initTitleBar(true, "提现", false, false);

        Intent intent = getIntent();

        String al = intent.getStringExtra("filter_alipay");
        String rn = intent.getStringExtra("filter_realname");
        String mn = intent.getStringExtra("withdraw_money");

        alipay.setText(al);
        realName.setText(rn);
        // The balance extra is formatted for display only; the amount submitted comes from the
        // input field, not from this value.
        money.setText(PriceUtils.formatMoney(String.valueOf(mn)));

        // Builds the rules text from HTML, with the asterisks and the non-working-day note colored
        // by font tags, so the explanation renders styled in a single TextView.
        Spanned ex = Html.fromHtml("提现说明：<br>" +
                "<font color=\"#FF4D4F\">*</font>每天可申请1次提现。<br>" +
                "<font color=\"#FF4D4F\">*</font>每次最低1元起提，最高可提45000元。<br>" +
                "<font color=\"#FF4D4F\">*</font>申请提现后1-3个工作日内到账。<br>" +
                "<font color=\"#999999\">如：张三在3月4日申请提现，最快3月5日即可<br>到账，最晚3月7日到账，</font>" +
                "<font color=\"#FF4D4F\">非工作日</font>" +
                "<font color=\"#999999\">不计算在内。</font>");
        explain.setText(ex);

        /**
         * 限制金额输入
         */
        InputFilter[] filters = new InputFilter[] {new MoneyInputFilter(extractMoney)};
        // setFilters replaces the whole filter array, so any filters set in the layout, such as a
        // maxLength, no longer apply.
        extractMoney.setFilters(filters);

        /**
         * 监听输入框，为空时禁用提现按钮
         */
        extractMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so clearing the field disables submission at once; only
                // emptiness is checked here, and any limits on the value come from the input
                // filter.
                if (s.length() < 1) {
                    extract.setEnabled(false);
                } else {
                    extract.setEnabled(true);
                }
            }
        });
    }

    @OnClick({R.id.extractRecord, R.id.extract})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // Both ids are wired by the generated binding: the record link opens the history screen
        // and the submit button starts the request.
        switch (view.getId()) {
            case R.id.extractRecord:
                Intent intent = new Intent();
                intent.setClass(this, ExtractRecordActivity.class);
                startActivity(intent);
                break;
            case R.id.extract:
                submitWithdraw();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 提交提现申请
     */
    private void submitWithdraw() {
        // The loading dialog is shown before the call and dismissed in both callbacks, so every
        // reply path closes it.
        loadingDialog.show();
        Map<String, String> map = new TreeMap<>();
        // The amount is sent exactly as typed, and the TreeMap keeps parameter keys in sorted
        // order.
        map.put("money", extractMoney.getText().toString());

        ApiFacade.getInstance().submitWithdraw(map, new ResponseCallback<ExtractInfo>() {
            @Override
            public void onSuccess(ExtractInfo result) {
                loadingDialog.dismiss();
                // A reply can arrive with a code other than 200; then the server's message is
                // shown and no event is posted.
                if (result.code == 200) {
                    // 发布提现成功的事件，通知所有订阅者
                    EventBus.getDefault().post(new ExtractSuccessEvent());
                    ExtractHint.start(WithdrawDeposit.this, 1);
                } else {
                    ToastUtil.showToast(result.msg);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                WithdrawDeposit.this.loadingDialog.dismiss();
                // A network failure shows a generic connection error from the app's resources
                // instead of a server message.
                ToastUtil.showToast(MainApplication.appContext.getString(R.string.connected_error));
            }
        });
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // These overrides only report lifecycle events for this class name to the instrumentation
        // and otherwise keep the default behavior.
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
