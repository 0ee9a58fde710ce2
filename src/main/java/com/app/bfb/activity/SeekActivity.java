/*
 * Runs the search screen: it takes a keyword and a platform code, shows a list of hot search tags
 * and a history list, and starts a result screen or the right outside page. The platform code and
 * keyword come from the launch intent, from later intents and from EventBus `CodeMessage` events.
 * Each search path goes through `search`, which checks for saved credentials and applies rules per
 * platform code before recording history. Hot tags come from one banner request whose response is
 * kept in `slidesInfo`. A tag's `choose` code picks the action, and some codes fetch the banners
 * again and dispatch through `openSlide`.
 */
package com.app.bfb.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.dialog.HintDialogV2;
import com.app.bfb.dialog.HintDialogV2.HintDialogBuilder;
import com.app.bfb.entites.PtGoodsInfo;
import com.app.bfb.entites.SlidesInfo;
import com.app.bfb.entites.TaoAuthInfo;
import com.app.bfb.view.TabTitle;
import com.app.bfb.view.flow.FlowTagLayout;
import com.app.bfb.x5.X5WebViewActivity;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.kepler.jd.sdk.exception.KeplerBufferOverflowException;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

import retrofit2.Call;

import unnamed.ActivityStackManager;
import unnamed.AnalyticsTracker;
import unnamed.ApiFacade;
import unnamed.AppContext;
import unnamed.AppInstallChecker;
import unnamed.AppPreferences;
import unnamed.ClipboardHelper;
import unnamed.CodeMessage;
import unnamed.DebugLog;
import unnamed.OnTagClickListener;
import unnamed.ResponseCallback;
import unnamed.StatusBarUtil;
import unnamed.TagAdapter;
import unnamed.ToastUtil;

@NBSInstrumented
public class SeekActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tab_title)
    TabTitle mTabTitle;
    @BindView(R.id.ll_seek_hot)
    LinearLayout llSeekHot;
    @BindView(R.id.flowTagLayout_hot)
    FlowTagLayout mFlowTagLayoutHot;
    @BindView(R.id.ll_seek_history)
    LinearLayout mLlSeekHistory;
    @BindView(R.id.flowTagLayout_history)
    FlowTagLayout mFlowTagLayoutHistory;

    @BindView(R.id.et_search)
    EditText mEtSearch;
    @BindView(R.id.tv_search)
    TextView mTvSearch;

    /**
     * Platform code that picks the search branch in `search`. It starts at 100, and `readIntent`
     * and `onReceiveSeekForm` turn 200 into 100.
     */
    private int form = 100;
    /**
     * In-memory copy of the stored history keys. `refreshHistory` rebuilds it each time, so it is
     * never changed one item at a time.
     */
    private List<String> historyList = new ArrayList<>();


    /**
     * Search words of the first banner slides, at most 20, in banner order, so tag index i matches
     * slide index i.
     */
    private List<String> hotList = new ArrayList<>();

    private TagAdapter hotAdapter;
    private TagAdapter historyAdapter;
    /**
     * Last banner response with code 200; hot tag clicks and the `tkljump` checks read it. It
     * stays null until the first successful load.
     */
    private SlidesInfo slidesInfo;
    /**
     * Keyword from the intent extra "SEEK" or from the latest `CodeMessage`; it may be null or
     * empty.
     */
    private String seekKeyword;

    /**
     * Puts the extras under the same keys, "form" and "SEEK", that `readIntent` reads back.
     */
    public static void launch(Context context, int form, String seekWord) {
        Intent intent = new Intent(context, SeekActivity.class);
        intent.putExtra("form", form);
        intent.putExtra("SEEK", seekWord);
        context.startActivity(intent);
    }

    /**
     * Sets up the screen in a set order. Views are bound before use, `readIntent` runs before
     * `setupTabs` and `setupViews` because they read `form` and `seekKeyword`, and `setupViews`
     * creates both adapters before `loadSlides` and `onResume` touch them. The NBS trace starts
     * first and closes last, around all of this work.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        // The translucent status bar is set before `super.onCreate`, which keeps the original
        // order; the background colour is chosen afterwards.
        StatusBarUtil.setTranslucent(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seek_activity);
        ButterKnife.bind(this);
        // The registration is balanced by `unregister` in `onDestroy`. While registered,
        // `onReceiveSeekForm` gets `CodeMessage` events.
        EventBus.getDefault().register(this);
        StatusBarUtil.setLightMode(this, true);
        View statusBarView = StatusBarUtil.getStatusBarView(getWindow().getDecorView());
        if (null != statusBarView) {
            // Below API 23 a black bar is used, since `getColor(id, theme)` is not available
            // there.
            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                statusBarView.setBackgroundColor(getResources().getColor(R.color.black));
            } else {
                statusBarView.setBackgroundColor(getResources().getColor(R.color.white, null));
            }
        }
        readIntent(getIntent());
        setupTabs();
        setupViews();
        loadSlides(-1);
        NBSTraceEngine.exitMethod();
    }

    /**
     * History is reloaded on every resume, so changes made on other screens appear when the user
     * comes back.
     */
    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        refreshHistory();
    }

    /**
     * Reuses the same instance. It reads the new extras and updates the text and tab, but it does
     * not rebuild views or reload hot tags. An empty keyword leaves the current text as it is.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        readIntent(intent);
        if (!TextUtils.isEmpty(seekKeyword)) {
            mEtSearch.setText(seekKeyword);
            mEtSearch.setSelection(mEtSearch.length());
        }
        mTabTitle.setForm(form);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread because it writes to views. It maps 200 to 100, the same as
     * `readIntent`; for example, code 200 with message "abc" sets form 100 and the text "abc".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveSeekForm(CodeMessage codeMessage) {
        form = codeMessage.code;
        if (form == 200) {
            form = 100;
        }
        seekKeyword = codeMessage.message;
        if (!TextUtils.isEmpty(seekKeyword)) {
            mEtSearch.setText(seekKeyword);
            mEtSearch.setSelection(mEtSearch.length());
        }
        mTabTitle.setForm(form);
    }

    /**
     * Only `tv_search` reaches the switch. It logs a manual-search event, then searches the
     * trimmed input; for example, "  shoes " becomes "shoes".
     */
    @Override
    @OnClick({R.id.tv_search})
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.tv_search:
                HashMap<String, String> paramsMap = new HashMap<>();
                paramsMap.put("Source", "Home");
                AnalyticsTracker.trackEventMap("Manual-Search", paramsMap);
                search(mEtSearch.getText().toString().trim());
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Asks for confirmation in a two-button dialog. The `LinkedHashMap` keeps the title ahead of
     * the message.
     */
    @OnClick({R.id.iv_clear})
    public void onClearHistory() {
        Map<String, String> items = new LinkedHashMap<>();
        items.put(HintDialogV2.KEY_TITLE, getString(R.string.hint));
        items.put(HintDialogV2.KEY_MESSAGE, getString(R.string.if_clear_history));
        HintDialogBuilder builder = new HintDialogBuilder();
        builder.setItems(items);
        builder.setType(HintDialogBuilder.DialogType.TYPE_TWO);
        builder.setCancelText(AppContext.getInstance().getContext().getString(R.string.cancel));
        builder.setConfirmText(AppContext.getInstance().getContext().getString(R.string.ok));
        HintDialogV2 hintDialogV2 = new HintDialogV2(AppContext.getInstance().getContext(), builder, new HintDialogV2.ButtonListener() {
            @Override
            public void onConfirm(Dialog dialog) {
                // Confirm clears the stored keys and the in-memory list, then hides the history
                // section; cancel only closes the dialog.
                dialog.dismiss();
                deleteAllHistory();
                historyAdapter.notifyDataSetChanged();
                mLlSeekHistory.setVisibility(View.GONE);
            }

            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }
        });
        hintDialogV2.show();
    }

    /**
     * A missing "form" extra gives 100, and 200 is turned into 100, so `search` never sees 200
     * from here. A missing "SEEK" extra leaves `seekKeyword` null.
     */
    private void readIntent(Intent intent) {
        form = intent.getIntExtra("form", 100);
        if (form == 200) {
            form = 100;
        }
        seekKeyword = intent.getStringExtra("SEEK");
    }

    private void setupTabs() {
        mTabTitle.setForm(form);
        mTabTitle.setOnTabSelectListener(new TabTitle.OnTabSelectListener() {
            @Override
            public void onTabSelect(int oldPosition, int newPosition) {
                form = newPosition;
            }
        });
    }

    private void setupViews() {
        mEtSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on the key-down of Enter, so one press searches once and not again on
                // key-up.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    search(mEtSearch.getText().toString().trim());
                }
                // Returning false lets the `EditText` handle the key as well.
                return false;
            }
        });
        if (!TextUtils.isEmpty(seekKeyword)) {
            mEtSearch.setText(seekKeyword);
            mEtSearch.setSelection(mEtSearch.length());
        }
        hotAdapter = new TagAdapter(this);
        mFlowTagLayoutHot.setAdapter(hotAdapter);
        // Hot tags are limited to four rows of the flow layout.
        mFlowTagLayoutHot.setMaxLine(4);
        mFlowTagLayoutHot.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onTagClick(FlowTagLayout parent, View view, int position) {
                // Maps the tag index straight to a slide index; this works because `hotList` was
                // filled from the start of the same slide list.
                SlidesInfo.data.slides slide = slidesInfo.data.slides.get(position);
                onHotSlideClicked(position, slide);
            }
        });
        historyAdapter = new TagAdapter(this);
        mFlowTagLayoutHistory.setAdapter(historyAdapter);
        mFlowTagLayoutHistory.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onTagClick(FlowTagLayout parent, View view, int position) {
                // Gets the keyword by building a fresh view for the position and reading its tag
                // as a `String`. It then fills the box, searches, and logs a 1-based index, so
                // position 0 is logged as "1".
                View v = parent.getAdapter().getView(position, null, null);
                String seek = (String) v.getTag();
                mEtSearch.setText(seek);
                mEtSearch.setSelection(mEtSearch.length());
                search(seek);
                HashMap<String, String> paramsMap = new HashMap<>();
                paramsMap.put("Source", "Home");
                paramsMap.put("Index", String.valueOf(position + 1));
                AnalyticsTracker.trackEventMap("Hlstory-Search", paramsMap);
            }
        });
    }

    // position -1 fills the hot tags, any other position opens that slide
    private void loadSlides(final int position) {
        // The loading dialog is shown only when a slide will be opened. The dismiss calls in both
        // callbacks are still made on the silent -1 path.
        if (position != -1) loadingDialog.show();
        ApiFacade.getInstance().fetchBanners(new HashMap<String, String>(), new ResponseCallback<SlidesInfo>() {
            @Override
            public void onSuccess(SlidesInfo info) {
                loadingDialog.dismiss();
                if (info.code == 200) {
                    slidesInfo = info;
                    if (position == -1) {
                        for (int i = 0; i < slidesInfo.data.slides.size(); i++) {
                            // Stops after index 19, so a list of 25 slides adds only indexes 0 to
                            // 19 to `hotList`.
                            if (i >= 20) break;
                            SlidesInfo.data.slides slide = slidesInfo.data.slides.get(i);
                            hotList.add(slide.search);
                        }
                        hotAdapter.setData(hotList);
                    } else {
                        // Re-fetch path from choose 7, 8 or 13. The slide at the same index in the
                        // fresh response is dispatched by its own `choose` code.
                        openSlide(position, slidesInfo.data.slides.get(position));
                    }
                } else {
                    ToastUtil.showToast(info.msg);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // A network failure only closes the dialog; no message is shown and `slidesInfo`
                // keeps its old value.
                SeekActivity.this.loadingDialog.dismiss();
            }
        });
    }

    /**
     * Rebuilds the list from `getKeysA` and hides the section when there are no keys; the adapter
     * gets data only when the list is not empty.
     */
    private void refreshHistory() {
        // Clearing first keeps duplicates out when the stored keys are appended again.
        clearHistoryList();
        historyList.addAll(ApiFacade.getInstance().getKeysA());
        if (historyList.isEmpty()) {
            mLlSeekHistory.setVisibility(View.GONE);
        } else {
            mLlSeekHistory.setVisibility(View.VISIBLE);
            historyAdapter.setData(historyList);
            historyAdapter.notifyDataSetChanged();
        }
    }

    private void clearHistoryList() {
        historyList.clear();
        historyAdapter.clear();
        historyAdapter.notifyDataSetChanged();
    }

    /**
     * Clears the store first and then the list and adapter, so a later `refreshHistory` finds
     * nothing to show.
     */
    private void deleteAllHistory() {
        ApiFacade.getInstance().clearAll();
        clearHistoryList();
    }

    private void search(String seek) {
        if (AppPreferences.hasSavedCredentials()) {
            if (TextUtils.isEmpty(seek)) {
                ToastUtil.showToast("请先输入搜索词");
            } else {
                if (form == 100) {
                    if (seek.contains("http://") || seek.contains("https://")) {
                        ToastUtil.showToast("请正确输入商品标题");
                    } else {
                        AnalyticsTracker.trackEvent("Search-All", "Goods-Type", "TaoBao");
                        saveHistory(seek);
                        SeekCommodityResultActivity.start(this, form, seek, false);
                    }
                } else if (form == 400) {
                    AnalyticsTracker.trackEvent("Search-All", "Goods-Type", "JD");
                    saveHistory(seek);
                    SeekCommodityResultActivity.start(this, form, seek, false);
                } else if (form == 500) {
                    AnalyticsTracker.trackEvent("Search-All", "Goods-Type", "PinDuoDuo");
                    saveHistory(seek);
                    // Only the 500 branch makes this extra report before starting the results
                    // screen.
                    AnalyticsTracker.reportType("2");
                    SeekCommodityResultActivity.start(this, form, seek, false);
                }
            }
        } else {
            ActivityStackManager.requireLogin(SeekActivity.this);
        }
    }

    //热门搜索点击事件
    private void onHotSlideClicked(final int position, SlidesInfo.data.slides slide) {
        // Logs a 1-based index for the hot tag, then acts on `choose` as a string. Codes 1, 6, 9
        // and 12 act without a credential check; the other handled codes ask for login first.
        // Codes not listed end in a toast.
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("Source", "Home");
        paramsMap.put("Index", String.valueOf(position + 1));
        AnalyticsTracker.trackEventMap("Hot-Search", paramsMap);
        String choose = String.valueOf(slide.choose);
        // Every code except "4" also logs an "Other" search-type event. Code "4" instead goes
        // through `search`, which logs its own type.
        if (!choose.equals("4")) {
            AnalyticsTracker.trackEvent("Search-All", "Goods-Type", "Other");
        }
        switch (choose) {
            case "1":
                X5WebViewActivity.launchWithUrl(this, slide.url);
                break;
            case "2":
                if (AppPreferences.hasSavedCredentials()) {
                    // With `tkljump` equal to 1, an installed app is opened natively through
                    // `AlibcTrade`, and a missing one falls back to the web view. With any other
                    // value, `slide.kl` is copied to the clipboard and the app is launched.
                    if (slidesInfo.data.tkljump == 1) {
                        if (AppInstallChecker.isInstalled(MainApplication.context, "com.taobao.taobao")) {
                            AlibcShowParams alibcShowParams = new AlibcShowParams();
                            alibcShowParams.setOpenType(OpenType.Native);
                            alibcShowParams.setClientType("taobao");
                            alibcShowParams.setBackUrl("alisdk://");
                            alibcShowParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeNONE);
                            AlibcTrade.openByUrl(this, "", slide.url, null, new WebViewClient(), new WebChromeClient(), alibcShowParams, null, null, new AlibcTradeCallback() {
                                @Override
                                public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
                                }

                                @Override
                                public void onFailure(int i, String s) {
                                    DebugLog.log("----------alibaba---------" + s);
                                }
                            });
                        } else {
                            X5WebViewActivity.launchWithUrl(this, slide.url);
                        }
                    } else {
                        if (AppInstallChecker.isInstalled(MainApplication.context, "com.taobao.taobao")) {
                            ClipboardHelper.copy(this, slide.kl);
                            ClipboardHelper.launchApp(this, "com.taobao.taobao");
                        } else {
                            ToastUtil.showToast("请安装淘宝，如已经安装请进入设置-应用管理-好物街，打开读取已安装应用列表。");
                        }
                    }
                } else ActivityStackManager.requireLogin(this);
                break;
            case "3":
                if (AppPreferences.hasSavedCredentials()) {
                    try {
                        KeplerAttachParameter keplerAttachParameter = new KeplerAttachParameter();
                        keplerAttachParameter.setCustomerInfo(AppPreferences.getSavedSecretB());
                        // Either exception from building the parameters falls back to the capture
                        // web view with the same URL.
                        KeplerApiManager.getWebViewService().openJDUrlPage(slide.url, keplerAttachParameter, this, null, 15);
                    } catch (KeplerBufferOverflowException e) {
                        e.printStackTrace();
                        X5WebViewActivity.launchWithCapture(this, slide.url, false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        X5WebViewActivity.launchWithCapture(this, slide.url, false);
                    }
                } else ActivityStackManager.requireLogin(this);
                break;
            case "4":
                if (AppPreferences.hasSavedCredentials()) {
                    // Searches the slide's word under the current `form`, so the form rules and
                    // history saving in `search` apply.
                    search(slide.search);
                } else ActivityStackManager.requireLogin(this);
                break;
            //店铺跳转
            case "5":
                if (AppPreferences.hasSavedCredentials()) {
                    AlibcShowParams alibcShowParams = new AlibcShowParams();
                    alibcShowParams.setOpenType(OpenType.Native);
                    alibcShowParams.setClientType("taobao");
                    alibcShowParams.setBackUrl("alisdk://");
                    alibcShowParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeNONE);
                    AlibcTrade.openByUrl(this, "", slide.shopid, null, new WebViewClient(), new WebChromeClient(), alibcShowParams, null, null, new AlibcTradeCallback() {
                        @Override
                        public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
                        }

                        @Override
                        public void onFailure(int i, String s) {
                            DebugLog.log("----------alibaba---------" + s);
                        }
                    });
                } else ActivityStackManager.requireLogin(this);
                break;
            //商品详情
            case "6":
                // Uses `shareimg` when it is non-empty and `img` otherwise.
                String imgUrl = TextUtils.isEmpty(slide.shareimg) ? slide.img : slide.shareimg;
                CommodityDetail.startFromParams(this, imgUrl, slide.title,
                        slide.price, String.valueOf(slide.sale),
                        slide.coupon, slide.shopid, slide.nick,
                        slide.fanli_je, 0.0, 0,
                        slide.coupon_start_time, slide.coupon_end_time, slide.commission_rate, false);
                break;
            case "7":
            case "8":
                if (AppPreferences.hasSavedCredentials()) {
                    // Fetches the banners again with this index; the fresh slide is then opened by
                    // `openSlide`.
                    loadSlides(position);
                }else ActivityStackManager.requireLogin(this);
                break;
            case "9":
                openPtGoodsDetail(slide.shopid, slide.img);
                break;
            //前往特定app
            case "11":
                if (AppPreferences.hasSavedCredentials()) {
                    // `android_package` is split on commas: the first part is the package to check
                    // and launch, and the second part is the app name shown in the toast.
                    final String[] packName = slide.android_package.split(",");
                    if (AppInstallChecker.isInstalled(this, packName[0])) {
                        ClipboardHelper.copy(this, slide.title);
                        ClipboardHelper.launchApp(this, packName[0]);
                    } else {
                        ToastUtil.showToast("请安装" + packName[1] + "，如已经安装请进入设置-应用管理-好物街，打开读取已安装应用列表。");
                    }
                } else ActivityStackManager.requireLogin(SeekActivity.this);
                break;
            case "12":
                PromotionShopActivity.start(this, slide.list_id, slide.title);
                break;
            case "13":
                if (AppPreferences.hasSavedCredentials()) {
                    checkAuthThenLoad(position);
                } else ActivityStackManager.requireLogin(this);
                break;
            //未知
            default:
                ToastUtil.showToast("版本过低，请更新至最新版本");
                break;
        }
    }

    /**
     * Opens a slide from a fresh banner response. It does no login check, since callers have
     * already made one. Codes 7, 8 and 13 open `slide.url` in the web view, and codes not listed
     * are ignored without a toast.
     */
    private void openSlide(int position, SlidesInfo.data.slides slide) {
        String choose = String.valueOf(slide.choose);
        switch (choose) {
            case "1":
                X5WebViewActivity.launchWithUrl(this, slide.url);
                break;
            case "2":
                // Reads `tkljump` from the fresh `slidesInfo` set just before this call.
                if (slidesInfo.data.tkljump == 1) {
                    if (AppInstallChecker.isInstalled(MainApplication.context, "com.taobao.taobao")) {
                        AlibcShowParams alibcShowParams = new AlibcShowParams();
                        alibcShowParams.setOpenType(OpenType.Native);
                        alibcShowParams.setClientType("taobao");
                        alibcShowParams.setBackUrl("alisdk://");
                        alibcShowParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeNONE);
                        AlibcTrade.openByUrl(this, "", slide.url, null, new WebViewClient(), new WebChromeClient(), alibcShowParams, null, null, new AlibcTradeCallback() {
                            @Override
                            public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
                            }

                            @Override
                            public void onFailure(int i, String s) {
                                DebugLog.log("----------alibaba---------" + s);
                            }
                        });
                    } else {
                        X5WebViewActivity.launchWithUrl(this, slide.url);
                    }
                } else {
                    if (AppInstallChecker.isInstalled(MainApplication.context, "com.taobao.taobao")) {
                        ClipboardHelper.copy(this, slide.kl);
                        ClipboardHelper.launchApp(this, "com.taobao.taobao");
                    } else {
                        ToastUtil.showToast("请安装淘宝，如已经安装请进入设置-应用管理-好物街，打开读取已安装应用列表。");
                    }
                }
                break;
            //店铺跳转
            case "5": {
                AlibcShowParams alibcShowParams = new AlibcShowParams();
                alibcShowParams.setOpenType(OpenType.Native);
                alibcShowParams.setClientType("taobao");
                alibcShowParams.setBackUrl("alisdk://");
                alibcShowParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeNONE);
                AlibcTrade.openByUrl(this, "", slide.shopid, null, new WebViewClient(), new WebChromeClient(), alibcShowParams, null, null, new AlibcTradeCallback() {
                    @Override
                    public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        DebugLog.log("----------alibaba---------" + s);
                    }
                });
                break;
            }
            case "7":
            case "8":
                X5WebViewActivity.launchWithUrl(this, slide.url);
                break;
            //前往特定app
            case "11":
                final String[] packName = slide.android_package.split(",");
                if (AppInstallChecker.isInstalled(this, packName[0])) {
                    ClipboardHelper.copy(this, slide.title);
                    ClipboardHelper.launchApp(this, packName[0]);
                } else {
                    ToastUtil.showToast("请安装" + packName[1] + "，如已经安装请进入设置-应用管理-好物街，打开读取已安装应用列表。");
                }
                break;
            case "13":
                X5WebViewActivity.launchWithUrl(this, slide.url);
                break;
            //未知
            default:
                break;
        }
    }

    /**
     * On code 200 with an empty `relation`, it goes on to `loadSlides(position)`. A non-empty
     * `relation` starts the login instead, and success there opens `TbAuthActivity` rather than
     * the slide. Non-200 responses and network failures end in a toast.
     */
    private void checkAuthThenLoad(final int position) {
        loadingDialog.show();
        ApiFacade.getInstance().checkTaoAuth(new ResponseCallback<TaoAuthInfo>() {
            @Override
            public void onSuccess(final TaoAuthInfo info) {
                loadingDialog.dismiss();
                if (info.code == 200) {
                    if (TextUtils.isEmpty(info.data.relation)) {
                        loadSlides(position);
                    } else {
                        AlibcLogin alibcLogin = AlibcLogin.getInstance();
                        alibcLogin.showLogin(new AlibcLoginCallback() {
                            @Override
                            public void onSuccess(int loginResult, String openId, String nickName) {
                                // `info` is final so that this inner callback can read `relation`
                                // once login finishes.
                                TbAuthActivity.launchFromActivity(SeekActivity.this, info.data.relation, 1);
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                ToastUtil.showToast(MainApplication.context.getString(R.string.auth_fail));
                            }
                        });
                    }
                } else {
                    ToastUtil.showToast(info.msg);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                SeekActivity.this.loadingDialog.dismiss();
                ToastUtil.showToast(MainApplication.context.getString(R.string.connected_error));
            }
        });
    }

    /**
     * The `TreeMap` orders the parameters by key, so "item_id" comes before "type". A `meta.code`
     * of 200 opens the detail page; any other code shows `meta.msg`.
     */
    public void openPtGoodsDetail(final String goodsId, final String imageUrl) {
        loadingDialog.show();
        Map<String, String> params = new TreeMap<>();
        params.put("type", String.valueOf(3));
        params.put("item_id", goodsId);
        ApiFacade.getInstance().fetchPtGoodsInfo(params, new ResponseCallback<PtGoodsInfo>() {
            @Override
            public void onSuccess(final PtGoodsInfo info) {
                loadingDialog.dismiss();
                if (info.meta.code == 200) {
                    String itemImg;
                    // A null or empty image URL becomes "", so the detail page never gets null.
                    if (TextUtils.isEmpty(imageUrl)) {
                        itemImg = "";
                    } else {
                        itemImg = imageUrl;
                    }
                    PTCommodityDetail.launch(SeekActivity.this, goodsId, itemImg, info, false);

                } else {
                    ToastUtil.showToast(info.meta.msg);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                SeekActivity.this.loadingDialog.dismiss();
                ToastUtil.showToast(MainApplication.context.getString(R.string.connected_error));
            }
        });
    }

    /**
     * Skips empty text. When the word is new, it stores it and reloads the list at once; a word
     * already stored leaves the list unchanged.
     */
    private void saveHistory(String info) {
        if (info.equals("")) {
            return;
        }
        // The lookup uses the quote-doubled form, while `insertHistory` gets the raw text; for
        // example, kid's is looked up as kid''s but passed on as kid's.
        boolean hasRecord = hasHistory(info);
        if (!hasRecord) {
            insertHistory(info);
            refreshHistory();
        }
    }

    private boolean hasHistory(String info) {
        // single quotes are doubled before the lookup
        info = info.replace("'", "''");
        return ApiFacade.getInstance().containsKey(info);
    }

    private void insertHistory(String info) {
        ApiFacade.getInstance().removeKeyA(info);
    }

    /**
     * This override and the lifecycle overrides below only report to the NBS monitor around the
     * matching `super` call.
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
        // The restart event is closed after `super.onRestart()` so that the timing covers the base
        // work.
        NBSAppInstrumentation.activityRestartEndIns();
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
