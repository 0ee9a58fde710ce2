/*
 * Shows the order-search screen: a three-tab strip picks the order kind, a text field takes the
 * search text, and a tag cloud lists earlier searches held by ApiFacade. onCreate runs
 * initNavigator and then initViews. initViews reads the starting kind from the Intent and calls
 * refreshHistory, which rebuilds historyList and the TagAdapter from ApiFacade. A search can start
 * from the button, the Enter key or a history tag, and all three go through doSearch. doSearch
 * opens SeekIndentResultActivity and then clears both the field and the clipboard, because
 * onResume copies any clipboard text back into the field.
 */
package com.app.bfb.activity;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.dialog.HintDialogV2;
import com.app.bfb.view.ClearEditText;
import com.app.bfb.view.flow.FlowTagLayout;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import unnamed.AppContext;
import unnamed.ToastUtil;
import unnamed.StatusBarUtil;
import unnamed.OnTagClickListener;
import unnamed.TagAdapter;
import unnamed.ApiFacade;

/**
 * 寻找订单页面
 */
@NBSInstrumented
public class FindIndentActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The array index of each title is the searchType value used everywhere else: 0, 1 and 2 match
     * the hint and toast switches below. The array is built once when the class loads, so
     * MainApplication.appContext must already be set by then.
     */
    private final static String[] tabTitles = new String[]{MainApplication.appContext.getString(R.string.find_indent_fragment_TB),
            MainApplication.appContext.getString(R.string.pdd_indent),
            MainApplication.appContext.getString(R.string.store_indent)};
    @BindView(R.id.magicIndicator)
    MagicIndicator mMagicIndicator;
    @BindView(R.id.et_search)
    ClearEditText mEtSearch;
    @BindView(R.id.ll_seek_history)
    LinearLayout mLlSeekHistory;
    @BindView(R.id.flowTagLayout)
    FlowTagLayout mFlowTagLayout;
    @BindView(R.id.no_data)
    View mNoData;    //没有历史搜索时显示
    @BindView(R.id.textView)
    TextView mTextView; //默认显示没有历史搜索记录
    /**
     * Created in initViews before the first refreshHistory call. resetHistoryView uses it, so any
     * earlier call would throw a NullPointerException.
     */
    private TagAdapter tagAdapter;
    /**
     * The same list is handed to tagAdapter.setData. refreshHistory and resetHistoryView clear it
     * and refill it in place.
     */
    private List<String> historyList = new ArrayList<>();
    /**
     * Holds 0, 1 or 2 for the chosen tab. It is sent to the result page as the "type" extra and
     * chooses the hint text. Other values leave the hint unchanged and show no toast.
     */
    private int searchType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Instrumentation tracing starts here and is closed by exitMethod at the end of onCreate,
        // so all setup runs inside one trace.
        NBSTraceEngine.startTracing(this.getClass().getName());

        // Runs before super.onCreate and setContentView, so anything it applies is in place before
        // the window content is built.
        StatusBarUtil.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_indent_activity);
        // Must follow setContentView: the bindings look up the views in the layout that was just
        // inflated.
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBarMode(this, true);
        View statusBar = StatusBarUtil.findStatusBarView(getWindow().getDecorView());
        if (null != statusBar) {
            // Resources.getColor(int, Theme) exists from API 23 on, so older versions fall back to
            // the one-argument form. The older branch also uses black instead of white.
            if (Build.VERSION.SDK_INT >= 23) {
                statusBar.setBackgroundColor(getResources().getColor(R.color.white, null));
            } else {
                statusBar.setBackgroundColor(getResources().getColor(R.color.black));
            }
        }
        initTitle(true, getString(R.string.find_indent), false, false);
        // The tab strip must exist before initViews sets the hint for the starting tab.
        initNavigator();
        initViews();

        NBSTraceEngine.exitMethod();
    }

    private void initNavigator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // In adjust mode the titles share the full width of the strip and do not scroll. Together
        // with the equal weights below, each of the three tabs takes one third.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Three tabs, one per entry in tabTitles.
                return tabTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context) {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        super.onSelected(index, totalCount);
                        // The selected title grows to 16 and the others go back to 14, so only the
                        // text size shows the selection besides the normal and selected colors.
                        setTextSize(16);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        super.onDeselected(index, totalCount);
                        setTextSize(14);
                    }
                };
                // Padding is removed so the adjust-mode weights alone decide each title's width.
                simplePagerTitleView.setPadding(0, 0, 0, 0);
                simplePagerTitleView.setText(tabTitles[index]);
                simplePagerTitleView.setTextSize(14);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.white_75));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.white));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        // No ViewPager is attached, so the click itself tells the indicator which
                        // tab is now selected.
                        mMagicIndicator.onPageSelected(index);
                        // The tab index becomes the search kind. For example, tapping the third
                        // title sets searchType to 2 and shows the store hint.
                        searchType = index;
                        switch (searchType) {
                            case 0:
                                mEtSearch.setHint(R.string.find_indent_fragment_hint);
                                break;
                            case 1:
                                mEtSearch.setHint(R.string.find_indent_fragment_pintuan_hint);
                                break;
                            case 2:
                                mEtSearch.setHint(R.string.find_indent_fragment_store_hint);
                                break;
                            default:
                                break;
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Returning null draws no underline or other indicator under the titles.
                return null;
            }

            @Override
            public float getTitleWeight(Context context, int index) {
                return 1.0f;
            }
        });
        mMagicIndicator.setNavigator(commonNavigator);
    }

    private void initViews() {
        // The caller's "TAG" extra picks the starting kind. It is 0 when the extra is missing.
        searchType = getIntent().getIntExtra("TAG", 0);
        // Must come before refreshHistory, which clears and fills this adapter.
        tagAdapter = new TagAdapter(this);
        initTitle(true, getString(R.string.find_indent), false, false);
        refreshHistory();
        switch (searchType) {
            case 0:
                mEtSearch.setHint(R.string.find_indent_fragment_hint);
                break;
            case 1:
                mEtSearch.setHint(R.string.find_indent_fragment_pintuan_hint);
                break;
            case 2:
                mEtSearch.setHint(R.string.find_indent_fragment_store_hint);
                break;
            default:
                break;
        }

        mEtSearch.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of Enter starts a search, so one press does not search
                // twice on key-up.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // 回车键：收起输入法并搜索
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    doSearch();
                }
                // Returning false leaves the key event unconsumed, so the view's default Enter
                // handling still runs.
                return false;
            }
        });
        mFlowTagLayout.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onTagClick(FlowTagLayout parent, View view, int position) {
                // A new tag view is built from the adapter for the tapped position, and its tag is
                // read back as the search text. This relies on the adapter's getView storing the
                // history string as the view tag.
                View tagView = parent.getAdapter().getView(position, null, null);
                String content = (String) tagView.getTag();
                mEtSearch.setText(content);
                doSearch();
            }
        });
        // This text is shown in the empty-history view that refreshHistory makes visible when the
        // list is empty.
        mTextView.setText(getString(R.string.no_history_seek));
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());

        super.onResume();
        // Each time the page resumes, non-empty clipboard text is copied into the search field.
        // doSearch empties the clipboard so a finished search is not filled in again.
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm.hasPrimaryClip()) {
            ClipData cp = cm.getPrimaryClip();
            if (cp != null) {
                // Only the first item of the clip is read. A non-text item gives null text, which
                // TextUtils.isEmpty skips.
                ClipData.Item itemAt = cp.getItemAt(0);
                CharSequence text = itemAt.getText();
                if (!TextUtils.isEmpty(text)) {
                    mEtSearch.setText(text);
                    // Moves the cursor to the end of the pasted text so the user can keep typing
                    // after it.
                    mEtSearch.setSelection(mEtSearch.length());
                }

            }
        }
    }

    /**
     * 刷新搜索界面的历史记录
     */
    private void refreshHistory() {
        // Clearing first stops addAll from appending the stored keys a second time. Without it,
        // each refresh would repeat every tag.
        resetHistoryView();
        historyList.addAll(ApiFacade.getInstance().getKeysB());
        // Setting the adapter again on each refresh lets the tag layout rebuild from the new data.
        mFlowTagLayout.setAdapter(tagAdapter);
        tagAdapter.setData(historyList);
        tagAdapter.notifyDataSetChanged();
        // An empty history hides the tag section and shows the no-data view. Any entry does the
        // reverse.
        if (historyList.isEmpty()) {
            mLlSeekHistory.setVisibility(View.GONE);
            //没有历史搜索数据
            mNoData.setVisibility(View.VISIBLE);
        } else {
            mLlSeekHistory.setVisibility(View.VISIBLE);
            mNoData.setVisibility(View.GONE);
        }
    }

    /**
     * 是否有历史搜索的记录
     *
     * @param key
     * @return
     */
    private boolean hasHistory(String key) {
        // Doubles each single quote before the lookup. For example, it's becomes it''s.
        key = key.replace("'", "''");//SQL语句是以 单引号 来作为字符串的开始和结束的
        return ApiFacade.getInstance().containsKeyB(key);
    }

    /**
     * 保存历史搜索数据
     *
     * @param key
     */
    private void saveHistory(String key) {
        // Calls the facade's removeKeyB with the unescaped key. doSearch calls this only when
        // hasHistory finds no match.
        ApiFacade.getInstance().removeKeyB(key);
    }

    /**
     * 清空历史数据列表数据
     */
    private void clearHistory() {
        // Stored history is cleared first, then the on-screen list. The confirm handler then calls
        // refreshHistory to show the empty state.
        ApiFacade.getInstance().clearB();
        resetHistoryView();
    }

    private void resetHistoryView() {
        //清空列表和数据源
        historyList.clear();
        // Clears the adapter's own data as well as historyList, since the adapter may hold its own
        // reference or copy.
        tagAdapter.clearData();
        tagAdapter.notifyDataSetChanged();
    }


    @OnClick({R.id.seek_img_btn, R.id.clear_img})
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Reached through ButterKnife's debounced click listeners for the two ids in @OnClick.
        switch (v.getId()) {
            case R.id.clear_img:    //清除记录
                // LinkedHashMap keeps the title and the message in the order they were put in.
                Map<String, String> map = new LinkedHashMap<>();
                map.put(HintDialogV2.TITLE, getString(R.string.hint));
                map.put(HintDialogV2.MESSAGE, getString(R.string.if_clear_history));
                HintDialogV2.HintDialogBuilder builder = new HintDialogV2.HintDialogBuilder();
                builder.setContent(map);
                builder.setType(HintDialogV2.HintDialogBuilder.DialogType.TYPE_TWO);
                // The button labels come from the activity that AppContext reports as current, not
                // from this instance.
                builder.setCancelText(AppContext.getInstance().getCurrentActivity().getString(R.string.cancel));
                builder.setConfirmText(AppContext.getInstance().getCurrentActivity().getString(R.string.ok));
                HintDialogV2 dialog = new HintDialogV2(AppContext.getInstance().getCurrentActivity(), builder, new HintDialogV2.ButtonListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        // The dialog is dismissed first. clearHistory then empties storage and the
                        // list, and refreshHistory reloads the now empty list so the no-data view
                        // is shown.
                        dialog.dismiss();
                        clearHistory();
                        refreshHistory();
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            case R.id.seek_img_btn:
                doSearch();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void doSearch() {
        // Every plain space is removed, not only leading and trailing ones, so " 12 34 " is
        // searched as "1234". Text made only of spaces becomes empty and takes the toast branch.
        String content = mEtSearch.getText().toString().replace(" ", "");
        if (!TextUtils.isEmpty(content)) {
            // A search only goes through saveHistory and a refresh when hasHistory finds no match,
            // so a known key does not rebuild the tag list.
            if (!hasHistory(content)) {
                saveHistory(content);
                refreshHistory();
            }

            // The result page gets the tab kind as "type" and the cleaned text as "crux".
            Intent searchIntent = new Intent(this, SeekIndentResultActivity.class);
            searchIntent.putExtra("type", searchType);
            searchIntent.putExtra("crux", content);
            startActivity(searchIntent);

            // The field is cleared after the result page starts, so the page is empty on return.
            mEtSearch.setText("");
            ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            // Replaces the clip with empty text. When onResume runs after returning, its isEmpty
            // check then skips the refill, and the same text does not come back.
            ClipData data = ClipData.newPlainText("", "");
            cm.setPrimaryClip(data);
        } else {
            //弹出提示，输入信息无效
            switch (searchType) {
                // An empty search shows the current tab's hint as a toast. Values outside 0 to 2
                // show nothing.
                case 0:
                    ToastUtil.showToast(getString(R.string.find_indent_fragment_hint));
                    break;
                case 1:
                    ToastUtil.showToast(getString(R.string.find_indent_fragment_pintuan_hint));
                    break;
                case 2:
                    ToastUtil.showToast(getString(R.string.find_indent_fragment_store_hint));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The remaining lifecycle overrides only report each event to the instrumentation agent around
     * the normal super call.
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
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        // The agent is told the activity started before super.onStart runs. onStop reports the
        // stop in the same way.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

}
