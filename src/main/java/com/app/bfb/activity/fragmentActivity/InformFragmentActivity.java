/*
 * Shows the message screen: two tabs of NewInformFragment pages in a ViewPager with a tab strip,
 * plus a header edit mode for selecting and deleting messages. Static starters put a tab index and
 * an optional data string into the intent, and a launch from a push notification is turned into a
 * tab index before the views are built. Header clicks act on the page now shown, which is found by
 * its adapter tag. Edit state lives in the compile label, the check-all box and allChecked, and
 * updateEditMode resets all three together. Lifecycle overrides wrap the superclass calls with
 * tracing calls.
 */
package com.app.bfb.activity.fragmentActivity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.bfb.PushMessageReceiver;
import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.dialog.HintDialogV2;
import com.app.bfb.entites.MyReceiverInfo;
import com.app.bfb.fragment.newFragment.NewInformFragment;
import com.app.bfb.view.newFragment.CategoryTabStrip;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import unnamed.AppContext;
import unnamed.BackPressedEvent;
import unnamed.ToastUtil;

/**
 * 消息Activity
 */
@NBSInstrumented
public class InformFragmentActivity extends BaseActivity implements View.OnClickListener {


    private CategoryTabStrip tabStrip;
    private ViewPager pager;

    private TextView compileText, deleteText;

    private LinearLayout checkAllLayout;

    private FragmentManager fragmentManager;

    private CheckBox checkAllBox;

    /**
     * Array order fixes the tab positions: position 0 is income and position 1 is system. The
     * length sets both the page count and the offscreen limit.
     */
    private int[] tabTitles = new int[]{R.string.income, R.string.system};

    /**
     * True only from ticking check-all until the next updateEditMode. The delete confirmation
     * reads it to choose between clearing everything and deleting only the selected items.
     */
    public Boolean allChecked = false;

    /**
     * No new-task flag is set because it starts from the fragment's own activity, and no index is
     * passed, so tab 0 opens.
     */
    public static void startFromFragment(Fragment fragment) {
        Intent it = new Intent(fragment.getActivity(), InformFragmentActivity.class);
        fragment.startActivity(it);
    }

    /**
     * 跳转入口
     */
    public static void start(Context context) {
        Intent it = new Intent(context, InformFragmentActivity.class);
        // The new-task flag lets callers start this from a context that is not an activity.
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
    }

    public static void startAtIndex(Context context, int index) {
        Intent it = new Intent(context, InformFragmentActivity.class);
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The "informIndex" key must match the key read in initViews and onNewIntent.
        it.putExtra("informIndex", index);
        context.startActivity(it);
    }

    public static void startAtIndexWithData(Context context, int index, String data) {
        Intent it = new Intent(context, InformFragmentActivity.class);
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        it.putExtra("informIndex", index);
        // The adapter's getItem hands "DATA" to each page when that page is created.
        it.putExtra("DATA", data);
        context.startActivity(it);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);

        setContentView(R.layout.inform);
        // This must run before initViews, because it may replace the intent and initViews reads
        // informIndex from getIntent().
        applyPushMessage();
        initViews();
        NBSTraceEngine.exitMethod();
    }

    private void initViews() {
        tabStrip = (CategoryTabStrip) findViewById(R.id.category_strip);
        tabStrip.setShouldExpand(true);
        tabStrip.setShowIndicator(true);
        pager = (ViewPager) findViewById(R.id.page_vp);

        compileText = (TextView) findViewById(R.id.compile);
        checkAllLayout = (LinearLayout) findViewById(R.id.check_all_layout);
        deleteText = (TextView) findViewById(R.id.delete_tv);

        findViewById(R.id.check_all_text).setOnClickListener(this);


        deleteText.setOnClickListener(this);
        compileText.setOnClickListener(this);
        fragmentManager = getSupportFragmentManager();
        InformPagerAdapter pagerAdapter = new InformPagerAdapter(fragmentManager);
        tabStrip.setShouldExpandIndicator(true);
        pager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(pager);

        // A limit of 2 keeps both pages attached, so currentPage can find either fragment by tag
        // and a page keeps its list when it is swiped away.
        pager.setOffscreenPageLimit(tabTitles.length);
        //设置定位到某一项
        int informIndex = getIntent().getIntExtra("informIndex", 0);
        // A missing extra gives tab 0.
        pager.setCurrentItem(informIndex);


        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                onBackPressed();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        checkAllBox = (CheckBox) findViewById(R.id.check_all_cb);
        checkAllBox.setOnClickListener(this);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                // This runs after the pager has moved, so currentPage returns the newly selected
                // page, which leaves edit mode and sets the label back to compile.
                NewInformFragment fragment = currentPage();
                updateEditMode(fragment, false, getString(R.string.compile));
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * The page shown now, by the tag its adapter gives it. The fragment manager lists the pages in
     * the order the pager made them, which is not tab order when the screen opens on tab 1.
     */
    private NewInformFragment currentPage() {
        return (NewInformFragment) fragmentManager.findFragmentByTag("android:switcher:" + R.id.page_vp + ":" + pager.getCurrentItem());
    }

    private void applyPushMessage() {
        MyReceiverInfo info = PushMessageReceiver.parseOpenedIntent(this, getIntent());
        // A null result means the activity was not opened from a push message, and the launching
        // intent stays as it is.
        if (info == null) {
            return;
        }
        // The replacement intent carries only informIndex, so a "DATA" extra on the launching
        // intent no longer reaches the pages.
        Intent intent = new Intent();
        intent.putExtra("informIndex", parseInformType(info.type));
        setIntent(intent);
    }

    // Maps a push message type to the tab index to open
    private int parseInformType(String informType) {
        int type = -1;
        switch (informType) {
            case "0":
                type = 0;
                break;
            case "1":
                type = 1;
                break;
            case "2":
                type = 2;
                break;
        }
        // Only "0" gives tab 1. "1", "2" and any other value give tab 0. For example, "2" sets
        // type to 2, which is not 0, so the method returns 0.
        return type == 0 ? 1 : 0;
    }


    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        // The page is resolved once per click, and every branch acts on that page.
        NewInformFragment fragment = currentPage();
        int i = 0, j = 0;
        Map<Integer, Boolean> checkedMap;
        int count;
        switch (id) {
            case R.id.compile:
                // The label doubles as the mode flag. If it reads compile, the page is not in edit
                // mode, so the click enters edit mode and the label becomes cancel.
                if (compileText.getText().equals(getString(R.string.compile))) {
                    updateEditMode(fragment, true, getString(R.string.cancel));
                } else {
                    updateEditMode(fragment, false, getString(R.string.compile));
                }
                break;
            case R.id.check_all_cb:

                // The box has already toggled when onClick runs, so isChecked gives the new state.
                // The delete text turns pink only while everything is selected.
                if (checkAllBox.isChecked()) {
                    fragment.setAllChecked(true);
                    deleteText.setTextColor(ContextCompat.getColor(this, R.color.mSignificant_pink));
                    allChecked = true;
                    checkAllBox.setChecked(true);
                } else {
                    fragment.setAllChecked(false);
                    deleteText.setTextColor(ContextCompat.getColor(this, R.color.mSignificant_text));
                    allChecked = false;
                    checkAllBox.setChecked(false);
                }
                // The page redraws so its rows show the new check state.
                fragment.notifyDataChanged();
                break;
            case R.id.delete_tv:

                checkedMap = fragment.getCheckedMap();
                count = fragment.getItemCount();
                j = 0;
                // Only entries that are explicitly true are counted, and keys that are absent are
                // skipped. For example, with 10 items and the map {0:true, 3:false, 5:true}, j
                // ends at 2.
                for (i = 0; i < count; i++) {

                    if (checkedMap.get(i) != null) {
                        if (checkedMap.get(i)) {
                            j = j + 1;
                        }
                    }
                }
                if (j != 0) {
                    // When check-all is ticked, the prompt shows the fragment's total instead of
                    // the count of checked items, since clearAll removes everything and not only
                    // the loaded rows.
                    if (checkAllBox.isChecked()) {
                        j = fragment.getTotal();
                    }
                    Map<String, String> stringStringMap = new LinkedHashMap<>();
                    stringStringMap.put(HintDialogV2.TITLE, getString(R.string.hint));
                    // The dialog text embeds the count j.
                    stringStringMap.put(HintDialogV2.CONTENT, "是否删除" + j + "条消息");
                    HintDialogV2.HintDialogBuilder builder = new HintDialogV2.HintDialogBuilder();
                    builder.setContent(stringStringMap);
                    builder.setType(HintDialogV2.HintDialogBuilder.DialogType.TYPE_TWO);
                    builder.setLeftText(AppContext.getInstance().getContext().getString(R.string.cancel));
                    builder.setRightText(AppContext.getInstance().getContext().getString(R.string.ok));
                    new HintDialogV2(AppContext.getInstance().getContext(), builder, new HintDialogV2.ButtonListener() {
                        @Override
                        public void onConfirm(Dialog dialog) {
                            dialog.dismiss();
                            NewInformFragment fragment = currentPage();
                            // The choice rests on allChecked, not on the box. After either action
                            // the page leaves edit mode and its selection is cleared.
                            if (allChecked == true) fragment.clearAll();
                            else fragment.deleteSelected();
                            updateEditMode(fragment, false, getString(R.string.compile));
                        }

                        @Override
                        public void onCancel(Dialog dialog) {
                            dialog.dismiss();
                        }
                    }).show();
                }else {
                    // Nothing is selected (j is 0), so no dialog opens and a toast asks the user
                    // to pick messages.
                    ToastUtil.showToast("请选择要删除消息");
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onBackPressed() {
        // Subscribers get the event before the default back handling runs.
        EventBus.getDefault().post(new BackPressedEvent());
        super.onBackPressed();
    }

    /**
     * Enters or leaves edit mode on the page and in the header. Whichever way bool points, the
     * check-all box, the page's all-checked flag and allChecked are cleared. It is called on the
     * compile toggle, on a page change and after a confirmed delete.
     */
    private void updateEditMode(NewInformFragment fragment, Boolean bool, String txt) {
        fragment.setEditMode(bool);
        compileText.setText(txt);
        checkAllLayout.setVisibility(bool ? View.VISIBLE : View.GONE);
        checkAllBox.setChecked(false);
        fragment.setCheckVisible(bool);
        fragment.setAllChecked(false);
        allChecked = false;
    }

    @Override
    public void onNewIntent(Intent intent) {
        // The new intent is not stored with setIntent, so getIntent() still returns the first one.
        // Only the tab changes, to 0 if no index is given, and no push payload is parsed here.
        super.onNewIntent(intent);
        //设置定位到某一项
        int informIndex = intent.getIntExtra("informIndex", 0);
        pager.setCurrentItem(informIndex);


    }

    @Override
    @SuppressLint("MissingSuperCall")
    public void onSaveInstanceState(Bundle outState) {
    }


    /**
     * FragmentPagerAdapter calls getItem only when the manager has no fragment under that
     * position's tag, so each page is built once and then reused.
     */
    class InformPagerAdapter extends FragmentPagerAdapter {
        private InformPagerAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public CharSequence getPageTitle(int position) {
            return getString(tabTitles[position]);
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public Fragment getItem(int i) {
            // The position is passed to the page as its type. "DATA" is read from whatever
            // getIntent() returns at the moment the page is created.
            return NewInformFragment.newInstance(i, getIntent().getStringExtra("DATA"));
        }
    }

    /**
     * These lifecycle overrides only add tracing calls around the superclass behaviour.
     */
    @Override
    public void onPostCreate(final Bundle savedInstanceState) {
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
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }


    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }


}
