/*
 * Connects WithdrawDeposit's view fields to the views in its layout and routes taps on the record
 * link and the submit button to its onClick. The constructor looks up each required view by id and
 * casts it to the field's type. It keeps the two clickable views so that unbind can detach their
 * listeners. unbind may be called once; it clears every field and listener so the activity no
 * longer holds the views.
 */
package com.app.bfb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class WithdrawDeposit_ViewBinding implements Unbinder {
    
    private WithdrawDeposit target;
    private View extractRecordView;
    private View extractView;
    
    @UiThread
    public WithdrawDeposit_ViewBinding(WithdrawDeposit target, View extract) {
        this.target = target;
        target.titleText = Utils.findRequiredViewAsType(extract, R.id.title_text, "field 'titleText'",
                TextView.class);
        View recordView = Utils.findRequiredView(extract, R.id.extractRecord, "field 'extractRecord' and method " +
                "'onClick'");
        target.extractRecord = Utils.castView(recordView, R.id.extractRecord, "field 'extractRecord'", TextView.class);
        extractRecordView = recordView;
        // A debouncing listener, so a burst of taps delivers one click to onClick.
        recordView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.alipay = Utils.findRequiredViewAsType(extract, R.id.alipay, "field 'alipay'", TextView.class);
        target.realName = Utils.findRequiredViewAsType(extract, R.id.realName, "field 'realName'", TextView.class);
        target.extractMoney = Utils.findRequiredViewAsType(extract, R.id.extractMoney, "field 'extractMoney'",
                EditText.class);
        target.money = Utils.findRequiredViewAsType(extract, R.id.money, "field 'money'", TextView.class);
        View submitView = Utils.findRequiredView(extract, R.id.extract, "field 'extract' and method 'onClick'");
        target.extract = Utils.castView(submitView, R.id.extract, "field 'extract'", Button.class);
        extractView = submitView;
        submitView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.explain = Utils.findRequiredViewAsType(extract, R.id.explain, "field 'explain'", TextView.class);
    }
    
    @Override
    @CallSuper
    public void unbind() {
        final WithdrawDeposit target = this.target;
        // A second unbind finds the target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.titleText = null;
        target.extractRecord = null;
        target.alipay = null;
        target.realName = null;
        target.extractMoney = null;
        target.money = null;
        target.extract = null;
        target.explain = null;
        // Listeners are removed from the kept views so they stop referring to the activity.
        extractRecordView.setOnClickListener(null);
        extractRecordView = null;
        extractView.setOnClickListener(null);
        extractView = null;
    }
}
