/*
 * Shows three notification switches, restores each from AppPreferences, and on every toggle saves
 * the new value and updates the JPush registration to match. The choiceness and system switches
 * map to the push tags "jx_information" and "system_information", while the income switch sets or
 * clears a push alias. One listener serves all three switches and picks its case by view id. It is
 * attached only after the saved values are applied, so restoring state sends no push calls. The
 * lifecycle overrides report each event to the NBS agent before or around the superclass call.
 */
package com.app.bfb.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.CompoundButton;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.HashSet;
import java.util.Set;

import unnamed.AppPreferences;

// 消息开关
@NBSInstrumented
public class InformSwitchActivity extends BaseActivity {

    /**
     * Filled in by InformSwitchActivity_ViewBinding when ButterKnife.bind runs; null before that
     * and again after unbinding.
     */
    @BindView(R.id.choiceness_switch) Switch choicenessSwitch;
    @BindView(R.id.income_switch) Switch incomeSwitch;
    @BindView(R.id.system_switch) Switch systemSwitch;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, so the whole creation, layout inflation included,
        // is measured until exitMethod below.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inform_switch);
        // Must follow setContentView, because the binding looks the switches up in the inflated
        // layout and setupSwitches needs them non-null.
        ButterKnife.bind(this);
        setupSwitches();
        NBSTraceEngine.exitMethod();
    }

    private void setupSwitches() {

        initTitleBar(true , getString(R.string.inform) , false , false);

        // Saved states are applied before any listener is attached, so these setChecked calls fire
        // no JPush requests.
        choicenessSwitch.setChecked(AppPreferences.getChoicenessSwitch());
        incomeSwitch.setChecked(AppPreferences.getIncomeSwitch());
        systemSwitch.setChecked(AppPreferences.getSystemSwitch());

        CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // One listener handles all three switches, and the case is chosen by the id of the
                // switch that changed.
                switch (buttonView.getId()) {
                    // 精选通知
                    case R.id.choiceness_switch:

                        // The saved value is written before the push call and does not depend on
                        // its outcome.
                        AppPreferences.setChoicenessSwitch(isChecked);

                        if (isChecked) {

                            Set<String> tagAliasBeanTags = new HashSet<String>();

                            tagAliasBeanTags.add("jx_information");

                            // setTags replaces the whole tag set, so the system tag is sent again
                            // here when its saved switch is on. For example, with system on,
                            // turning choiceness on sends both tags; with system off it sends only
                            // "jx_information".
                            if (AppPreferences.getSystemSwitch()) {
                                tagAliasBeanTags.add("system_information");
                            }

                            // The int argument is JPush's request sequence; choiceness calls use 0
                            // and system calls use 1.
                            JPushInterface.setTags(InformSwitchActivity.this
                                    , 0
                                    , tagAliasBeanTags);



                        } else {
                            Set<String> tagAliasBeanTags = new HashSet<String>();

                            tagAliasBeanTags.add("jx_information");

                            // Only the choiceness tag is removed, and the system tag stays
                            // registered.
                            JPushInterface.deleteTags(InformSwitchActivity.this
                                    , 0
                                    , tagAliasBeanTags);

                        }
                        break;
                    case R.id.income_switch:

                        AppPreferences.setIncomeSwitch(isChecked);

                        if (isChecked) {

                            // Income notices are addressed by alias rather than tag; the alias
                            // is the saved user id, AppPreferences.getSavedSecretB().
                            JPushInterface.setAlias(InformSwitchActivity.this
                                    ,0
                                    ,AppPreferences.getSavedSecretB());
                        } else {
                            // Clears the alias set in the branch above.
                            JPushInterface.deleteAlias(InformSwitchActivity.this
                                    , 0);
                        }


                        break;
                    case R.id.system_switch:

                        AppPreferences.setSystemSwitch(isChecked);

                        if (isChecked) {

                            Set<String> tagAliasBeanTags = new HashSet<String>();

                            tagAliasBeanTags.add("system_information");

                            // Mirror of the choiceness case: the choiceness tag is kept in the
                            // replacing set when its saved switch is on.
                            if (AppPreferences.getChoicenessSwitch()) {
                                tagAliasBeanTags.add("jx_information");
                            }

                            JPushInterface.setTags(InformSwitchActivity.this
                                    , 1
                                    , tagAliasBeanTags);

                        } else {
                            Set<String> tagAliasBeanTags = new HashSet<String>();

                            tagAliasBeanTags.add("system_information");

                            // Removes only the system tag and leaves "jx_information" registered.
                            JPushInterface.deleteTags(InformSwitchActivity.this
                                    , 1
                                    , tagAliasBeanTags);

                        }

                        break;
                }
            }
        };

        choicenessSwitch.setOnCheckedChangeListener(onCheckedChangeListener);
        incomeSwitch.setOnCheckedChangeListener(onCheckedChangeListener);
        systemSwitch.setOnCheckedChangeListener(onCheckedChangeListener);


    }

    /**
     * Each lifecycle override below reports the event to the NBS agent under the class name and
     * then calls the superclass.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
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

        // The begin and end calls bracket super.onRestart so the agent can time it.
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
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }
    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
