/*
 * Searches one month's orders or rebate-income records and shows the results, an empty state or a
 * search-history panel on a single screen. The launcher puts an order kind (1–4) and a month in
 * the intent. setupViews uses the kind to pick the list adapter and hint, and loadHistory fills
 * the tag panel from the history store that ApiFacade keeps for that kind. Enter, the seek button,
 * the search-all button and history tags all call search, which sends kinds 1–3 to searchIndent
 * and kind 4 to searchIncome. Their callbacks set the shared state field and call updateVisibility
 * to switch views.
 */
package com.app.bfb.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.dialog.HintDialogV2;
import com.app.bfb.entites.IncomeDetailsInfoV2;
import com.app.bfb.entites.SearchIncomeInfo;
import com.app.bfb.entites.StoreIndentInfoV2;
import com.app.bfb.entites.TBIndentInfoV2;
import com.app.bfb.entites.TBIndentItemDataBean;
import com.app.bfb.entites.UserPtIndentDataBean;
import com.app.bfb.entites.UserPtIndentInfoV2;
import com.app.bfb.fragment.newFragment.NewIncomeDetailV2;
import com.app.bfb.fragment.newFragment.NewPTIndentFragment;
import com.app.bfb.fragment.newFragment.NewStoreIndentFragment;
import com.app.bfb.fragment.newFragment.NewTBIndentFragment;
import com.app.bfb.view.flow.FlowTagLayout;
import com.google.gson.Gson;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.ResponseBody;

import retrofit2.Call;

import unnamed.AppContext;
import unnamed.DensityUtil;
import unnamed.HistoryAdapter;
import unnamed.OnTagClickListener;
import unnamed.ApiFacade;
import unnamed.ResponseCallback;
import unnamed.StatusBarUtil;
import unnamed.ToastUtil;

/**
 * Screen state is spread over the type, state and searchType fields. Every network callback writes
 * state before calling updateVisibility, and updateVisibility reads only that field.
 */
@NBSInstrumented
public class SeekIndentResult extends BaseActivity {

    @BindView(R.id.ll_seek_history)
    LinearLayout mLlSeekHistory;
    @BindView(R.id.flowTagLayout_history)
    FlowTagLayout mFlowTagLayoutHistory;
    @BindView(R.id.back_btn)
    ImageButton backBtn;
    @BindView(R.id.search)
    EditText search;
    @BindView(R.id.seek)
    TextView seek;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.no_indent_img)
    View noIndentImg;
    @BindView(R.id.noIndent)
    TextView noIndentTv;
    @BindView(R.id.presentMonthNoData)
    LinearLayout presentMonthNoData;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.iv_clear)
    ImageView ivClear;

    private int type;//订单类型
    /**
     * Only the adapter that matches type is created in setupViews; the other three stay null. That
     * is why each branch of the callbacks touches only its own adapter.
     */
    private NewTBIndentFragment.NewTBIndentFragmentAdapter tbIndentAdapter;//淘宝订单适配
    private NewStoreIndentFragment.NewStoreIndentFragmentAdapter storeIndentAdapter;//好店订单适配
    private NewPTIndentFragment.NewPTIndentFragmentAdapter ptIndentAdapter;//拼团订单适配
    private NewIncomeDetailV2.NewIncomeDetailAdapter incomeDetailAdapter;//返点收入详情适配
    private String month;
    private HistoryAdapter historyAdapter;
    /**
     * This is the in-memory copy of the stored history keys. loadHistory rebuilds it from scratch
     * every time, so it never keeps entries across loads.
     */
    private List<String> historyList = new ArrayList<>();

    /**
     * The value 5 also makes updateVisibility call loadHistory. Only in this state can the history
     * panel become visible.
     */
    private int state = 5;//界面状态：5 历史记录，6 列表，7 本月无数据，8 无订单
    /**
     * Only a click on the search box sets this back to "1". After the search-all button sets "2",
     * later Enter presses and seek clicks keep searching all orders until the box is clicked
     * again.
     */
    private String searchType = "1"; //搜索订单 1 ，搜索全部订单 2

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The NBS tracing started here is closed by exitMethod at the end of this method, so the
        // whole of onCreate is measured.
        NBSTraceEngine.startTracing(getClass().getName());
        // The transparent status bar is requested before super.onCreate and setContentView, so it
        // applies before the layout is inflated.
        StatusBarUtil.setTransparentStatusBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seek_indent_result);
        ButterKnife.bind(this);
        StatusBarUtil.setLightStatusBar(this, true);
        View statusBar = StatusBarUtil.getStatusBarView(getWindow().getDecorView());
        if (statusBar != null) {
            // The two-argument getColor overload exists only from API 23. Older devices use the
            // one-argument form and a black bar, because dark status-bar icons need API 23.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) { // 兼容6.0+
                statusBar.setBackgroundColor(getResources().getColor(R.color.white, null));
            } else {
                statusBar.setBackgroundColor(getResources().getColor(R.color.black));
            }
        }
        // The order matters: setupViews creates historyAdapter, and loadHistory, through
        // clearHistoryList, needs it non-null.
        setupViews();
        loadHistory();
        NBSTraceEngine.exitMethod();
    }

    private void setupViews() {
        // The kind defaults to 1 when the extra is missing. A value outside 1–4 leaves every
        // adapter null and the recycler without an adapter.
        type = getIntent().getIntExtra("TAG", 1);
        // A missing extra gives null here, and formatMonth would then throw on split.
        month = getIntent().getStringExtra("month");
        //格式化时间
        tvDate.setText(formatMonth(month));

        noIndentTv.setText("未查询到此订单");
        recycler.setLayoutManager(new LinearLayoutManager(this));
        // Each case sets both the search hint and the single adapter used later by the matching
        // branch of searchIndent or searchIncome.
        switch (type) {
            case 1://淘宝订单
                search.setHint(R.string.seek_TBindent);
                tbIndentAdapter = new NewTBIndentFragment.NewTBIndentFragmentAdapter(this);
                recycler.setAdapter(tbIndentAdapter);
                break;
            case 2://好店订单
                search.setHint(R.string.seek_store_indent);
                storeIndentAdapter = new NewStoreIndentFragment.NewStoreIndentFragmentAdapter(this);
                recycler.setAdapter(storeIndentAdapter);
                break;
            case 3://拼团订单
                search.setHint(R.string.seek_pt_indent);
                ptIndentAdapter = new NewPTIndentFragment.NewPTIndentFragmentAdapter(this);
                recycler.setAdapter(ptIndentAdapter);
                break;
            case 4://返点详情
                search.setHint(R.string.seek_full_indent);
                incomeDetailAdapter = new NewIncomeDetailV2.NewIncomeDetailAdapter(this);
                recycler.setAdapter(incomeDetailAdapter);
                break;
        }

        //历史记录
        historyAdapter = new HistoryAdapter(this);
        mFlowTagLayoutHistory.setAdapter(historyAdapter);
        mFlowTagLayoutHistory.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onTagClick(FlowTagLayout parent, View view, int position) {
                // The stored text is read from the tag of a freshly built item view rather than
                // from historyList. The adapter must therefore set the tag in getView.
                String content = (String) parent.getAdapter().getView(position, null, null).getTag();
                search.setText(content);
                search.setSelection(search.length());
                //开始搜索
                search(content);
            }
        });


        search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //回车 历史记录处理
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    search(search.getText().toString());
                    // The term is searched before it is saved. An empty term shows only the hint
                    // toast, because saveAndSearch skips empty text.
                    saveAndSearch(search.getText().toString());
                }
                // Returning false lets the EditText still handle the key event itself.
                return false;
            }
        });

        recycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Only the income list (type 4) gets 10dp side and top margins. Other kinds get no
                // offsets.
                if (type == 4) {
                    outRect.left = DensityUtil.dp2px(10.0F);
                    outRect.right = DensityUtil.dp2px(10.0F);
                    outRect.top = DensityUtil.dp2px(10.0F);
                    // The last item gets an extra 17dp bottom margin so it does not sit flush
                    // against the list edge.
                    if (parent.getChildLayoutPosition(view) == parent.getLayoutManager().getItemCount() - 1) {
                        outRect.bottom = DensityUtil.dp2px(17.0F);
                    }
                }
            }
        });

        // The keyboard is toggled 500 ms after setup, which gives the window time to be laid out
        // before the input method is asked to show.
        search.postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard();
            }
        }, 500);

    }

    /**
     * The month must have at least two parts separated by "-". The first two parts fill the year
     * and month slots, any extra parts are ignored, and a value without "-" makes s[1] throw
     * ArrayIndexOutOfBoundsException.
     */
    private String formatMonth(String month) {
        String[] s = month.split("-");
        return String.format("%s年%s月", s[0], s[1]);
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty. Whitespace-only text still counts as
     * non-empty and is sent to the server.
     */
    private void search(String s) {
        if (!TextUtils.isEmpty(s)) {
            if (type != 4) {
                searchIndent(type, s);
            } else {
                searchIncome(s);
            }
        } else {
            // An empty term shows a kind-specific hint toast and changes neither state nor views.
            // A type outside 1–4 shows nothing.
            switch (type) {
                case 1:
                    ToastUtil.showToast(getString(R.string.find_indent_fragment_hint));
                    break;
                case 2:
                    ToastUtil.showToast(getString(R.string.find_indent_fragment_store_hint));
                    break;
                case 3:
                    ToastUtil.showToast(getString(R.string.find_indent_fragment_pintuan_hint));
                    break;
                case 4:
                    ToastUtil.showToast(getString(R.string.find_indent_fragment_income_detail_hint));
                    break;
            }
        }
    }


    /**
     * 弹出输入法
     */
    public void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // toggleSoftInput flips the keyboard, so it hides the keyboard if it is already
            // showing.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @OnClick({R.id.back_btn, R.id.seek, R.id.search, R.id.iv_clear, R.id.searchAll})
    public void onViewClicked(View view) {
        // The onClick binding routes all five views through this switch.
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.search:
                // Tapping the box returns to the history view and to keyword mode, so the next
                // search uses searchType "1".
                state = 5;//界面置为历史记录界面 //关键字搜索
                searchType = "1";
                updateVisibility();
                break;
            case R.id.searchAll:
                // There is no break here. After switching to all-orders mode, execution falls into
                // the seek case and runs the same search-and-save steps.
                searchType = "2";//搜索全部订单
            case R.id.seek:
                //开始拉取数据
                search(search.getText().toString());
                saveAndSearch(search.getText().toString());
                break;
            case R.id.iv_clear:
                Map<String, String> map = new LinkedHashMap<>();
                map.put(HintDialogV2.KEY_TITLE, getString(R.string.hint));
                map.put(HintDialogV2.KEY_MESSAGE, getString(R.string.if_clear_history));
                HintDialogV2.Builder builder = new HintDialogV2.Builder();
                builder.setTexts(map);
                builder.setType(HintDialogV2.Builder.DialogType.TYPE_TWO);
                builder.setCancelText(AppContext.getInstance().getContext().getString(R.string.cancel));
                builder.setConfirmText(AppContext.getInstance().getContext().getString(R.string.ok));

                // The dialog is built with the application context from AppContext, not with this
                // activity.
                new HintDialogV2(AppContext.getInstance().getContext(), builder, new HintDialogV2.ButtonListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        // clearHistory wipes both the stored keys for this kind and the in-memory
                        // list. The panel is then hidden directly, because state is not changed
                        // here.
                        clearHistory();
                        historyAdapter.notifyDataSetChanged();
                        mLlSeekHistory.setVisibility(View.GONE);
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
                break;
        }
    }


    /**
     * 搜索订单
     *
     * @param type    订单类型
     * @param orderId 订单id
     */
    public void searchIndent(final int type, final String orderId) {
        // The loading dialog is dismissed in both onSuccess and onFailure, so each request
        // balances this show.
        loadingDialog.show();
        // 创建一个可排序的TreeMap
        Map<String, String> data = new TreeMap<String, String>();
        data.put("order_id", orderId);
        data.put("search_source", String.valueOf(type));
        // Keyword mode "1" is sent as "1", and any other searchType, such as "2" for search all,
        // is sent as "0". searchIncome instead sends searchType unchanged.
        data.put("search_type", searchType.equals("1") ? "1" : "0");//关键词搜索
        data.put("month", month);

        ApiFacade.getInstance().searchOrder(data, new ResponseCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody response) {
                loadingDialog.dismiss();
                try {
                    // The switch reads the activity's type field rather than the type parameter.
                    // Both always hold the same value, because search passes the field. Types 4
                    // and above match no case, so state keeps its old value.
                    switch (SeekIndentResult.this.type) {
                        case 1://淘宝订单
                            Gson gson = new Gson();
                            // response.string() consumes the body, so each branch reads it once.
                            TBIndentInfoV2 tbIndentInfo = (TBIndentInfoV2) NBSGsonInstrumentation.fromJson(gson, response.string(), TBIndentInfoV2.class);
                            // A code of 200 with an empty details list selects state 7 in keyword
                            // mode and state 8 in all-orders mode. Any other code returns to
                            // history and shows the server's meta.msg.
                            if (tbIndentInfo.meta.code == 200) {
                                if (tbIndentInfo.results.details.isEmpty()) {
                                    if (searchType.equals("1")) {
                                        state = 7;
                                    } else {
                                        state = 8;
                                    }
                                } else {
                                    state = 6;
                                    // Month labels are thinned out before the items reach the
                                    // adapter. clearItems runs first, so a new search replaces the
                                    // previous results instead of adding to them.
                                    dedupeTbMonths(tbIndentInfo.results);
                                    tbIndentAdapter.clearItems();
                                    tbIndentAdapter.appendItems(tbIndentInfo.results.details);
                                }
                            } else {
                                state = 5;
                                ToastUtil.showToast(tbIndentInfo.meta.msg);
                            }
                            break;
                        case 2://商城订单
                            Gson gson2 = new Gson();
                            StoreIndentInfoV2 storeIndentInfoV2 = (StoreIndentInfoV2) NBSGsonInstrumentation.fromJson(gson2, response.string(), StoreIndentInfoV2.class);
                            if (storeIndentInfoV2.meta.code == 200) {
                                if (storeIndentInfoV2.results.details.isEmpty()) {
                                    if (searchType.equals("1")) {
                                        state = 7;
                                    } else {
                                        state = 8;
                                    }
                                } else {
                                    state = 6;
                                    // Store results are passed to the TB helper, so their results
                                    // field has the same TBIndentItemDataBean type. This branch
                                    // uses addItems where the TB branch uses appendItems.
                                    dedupeTbMonths(storeIndentInfoV2.results);
                                    storeIndentAdapter.clearItems();
                                    storeIndentAdapter.addItems(storeIndentInfoV2.results.details);
                                }
                            } else {
                                state = 5;
                                ToastUtil.showToast(storeIndentInfoV2.meta.msg);
                            }
                            break;
                        case 3://拼团订单
                            Gson gson3 = new Gson();
                            UserPtIndentInfoV2 userPtIndentInfoV2 = (UserPtIndentInfoV2) NBSGsonInstrumentation.fromJson(gson3, response.string(), UserPtIndentInfoV2.class);
                            if (userPtIndentInfoV2.meta.code == 200) {
                                if (userPtIndentInfoV2.results.details.isEmpty()) {
                                    if (searchType.equals("1")) {
                                        state = 7;
                                    } else {
                                        state = 8;
                                    }
                                } else {
                                    state = 6;
                                    dedupePtMonths(userPtIndentInfoV2.results);
                                    ptIndentAdapter.clearItems();
                                    ptIndentAdapter.addItems(userPtIndentInfoV2.results.details);
                                }
                            } else {
                                state = 5;
                                ToastUtil.showToast(userPtIndentInfoV2.meta.msg);
                            }
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    state = 5;
                    ToastUtil.showToast(MainApplication.appContext.getString(R.string.connected_error));
                } finally {
                    updateVisibility();
                    response.close();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                loadingDialog.dismiss();
                // On a network failure the state falls back to 5, which also reloads and may show
                // the history panel.
                state = 5;//界面置为历史记录界面或错误
                updateVisibility();
                ToastUtil.showToast(MainApplication.appContext.getString(R.string.connected_error));
            }
        });
    }


    /**
     * 搜索返点收益
     */
    public void searchIncome(String query) {
        loadingDialog.show();
        Map<String, String> params = new TreeMap<String, String>();
        // The income search keys on order_sn rather than order_id. It sends searchType raw ("1" or
        // "2") as type.
        params.put("order_sn", query);
        params.put("month", month);
        params.put("type", searchType);
        ApiFacade.getInstance().searchIncome(params, new ResponseCallback<SearchIncomeInfo>() {
            @Override
            public void onSuccess(SearchIncomeInfo response) {
                loadingDialog.dismiss();
                // This callback receives an already-parsed SearchIncomeInfo and has no try block.
                // A non-200 code shows the generic connection error rather than the server's
                // message.
                if (response.meta.code == 200) {
                    if (response.results.details.isEmpty()) {
                        //未查询到数据 切换详情界面
                        if (searchType.equals("1")) {
                            state = 7;
                        } else {
                            state = 8;
                        }
                    } else {
                        state = 6;
                        dedupeIncomeMonths(response.results);
                        incomeDetailAdapter.clearItems();
                        incomeDetailAdapter.appendItems(response.results.details);
                    }
                } else {
                    state = 5;
                    ToastUtil.showToast(MainApplication.appContext.getString(R.string.connected_error));
                }
                updateVisibility();
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                state = 5;
                updateVisibility();
                loadingDialog.dismiss();
                ToastUtil.showToast(MainApplication.appContext.getString(R.string.connected_error));
            }
        });
    }

    /**
     * Keeps a month label only on the first item of each month and blanks it on the later ones.
     * The label is then shown once per group. For example, months [A, A, B, A] become [A, "", B,
     * ""]: the pass for i=0 blanks indexes 1 and 3, and later passes find no other item equal to A
     * or B. The nested loops cost O(n²), and a null month throws NullPointerException.
     */
    private void dedupeTbMonths(TBIndentItemDataBean results) {
        for (int i = 0; i < results.details.size(); i++) {
            for (int j = 0; j < results.details.size(); j++) {
                if (results.details.get(i).month.equals(results.details.get(j).month)) {
                    if (i != j) {
                        results.details.get(j).month = "";
                    }
                }
            }
        }
    }

    /**
     * Applies the same first-of-month blanking as dedupeTbMonths to group-buy items, for example
     * [A, A] becoming [A, ""].
     */
    private void dedupePtMonths(UserPtIndentDataBean results) {
        for (int i = 0; i < results.details.size(); i++) {
            for (int j = 0; j < results.details.size(); j++) {
                if (results.details.get(i).month.equals(results.details.get(j).month)) {
                    if (i != j) {
                        results.details.get(j).month = "";
                    }
                }
            }
        }
    }

    /**
     * Applies the same first-of-month blanking to income items. The result is passed to
     * incomeDetailAdapter right after this in searchIncome.
     */
    private void dedupeIncomeMonths(IncomeDetailsInfoV2.DataBean results) {
        for (int i = 0; i < results.details.size(); i++) {
            for (int j = 0; j < results.details.size(); j++) {
                if (results.details.get(i).month.equals(results.details.get(j).month)) {
                    if (i != j) {
                        results.details.get(j).month = "";
                    }
                }
            }
        }
    }

    /**
     * The four states map to exclusive views. State 6 shows only the list, state 7 shows the
     * this-month empty view, and state 8 shows the no-order image. State 5 hides all three and
     * lets loadHistory decide the panel. Other values change nothing.
     */
    private void updateVisibility() {
        switch (state) {
            case 5:
                recycler.setVisibility(View.GONE);
                noIndentImg.setVisibility(View.GONE);
                presentMonthNoData.setVisibility(View.GONE);
                loadHistory();

                break;
            case 6:
                recycler.setVisibility(View.VISIBLE);
                noIndentImg.setVisibility(View.GONE);
                presentMonthNoData.setVisibility(View.GONE);
                mLlSeekHistory.setVisibility(View.GONE);

                break;
            case 7:
                recycler.setVisibility(View.GONE);
                noIndentImg.setVisibility(View.GONE);
                presentMonthNoData.setVisibility(View.VISIBLE);
                mLlSeekHistory.setVisibility(View.GONE);
                break;
            case 8:
                recycler.setVisibility(View.GONE);
                noIndentImg.setVisibility(View.VISIBLE);
                presentMonthNoData.setVisibility(View.GONE);
                mLlSeekHistory.setVisibility(View.GONE);
                break;

            default:
                break;
        }


    }

    //加载历史搜索列表
    private void loadHistory() {
        // Clearing first keeps repeated loads from duplicating entries in historyList or the
        // adapter.
        clearHistoryList();
        List<String> searchHistoryList;
        if (type != 4) {
            // The C store holds history for order kinds 1–3, and the D store holds it for kind 4.
            // Every history helper below picks between them with the same type check.
            searchHistoryList = ApiFacade.getInstance().getKeysC();

        } else {
            searchHistoryList = ApiFacade.getInstance().getKeysD();
        }

        historyList.addAll(searchHistoryList);

        // The panel shows only in state 5 with at least one stored key. This keeps history hidden
        // behind results or empty views even after saveAndSearch reloads it.
        if (!historyList.isEmpty() && state == 5) {
            mLlSeekHistory.setVisibility(View.VISIBLE);
            historyAdapter.setItems(historyList);
            historyAdapter.notifyDataSetChanged();
        } else {
            mLlSeekHistory.setVisibility(View.GONE);
        }
    }

    private void saveAndSearch(String content) {

        // Empty text is never stored. A term is handled only when the store does not already
        // report it.
        if (!content.equals("")) {
            if (!hasHistory(content)) {
                insertHistory(content);
                loadHistory();
            }
        }
    }

    private boolean hasHistory(String content) {
        boolean has = false;

        // Single quotes are doubled before the lookup, so a term like it's is checked as it''s.
        // insertHistory passes the unescaped text.
        String s = content.replace("'", "''");
        if (type != 4) {
            has = ApiFacade.getInstance().containsKeyC(s);
        } else {
            has = ApiFacade.getInstance().containsKeyD(s);
        }

        return has;
    }

    private void insertHistory(String content) {
        if (type != 4) {
            // The term is handed unchanged to removeKeyC or removeKeyD for the current kind.
            // saveAndSearch then reloads the panel from the store.
            ApiFacade.getInstance().removeKeyC(content);
        } else {
            ApiFacade.getInstance().removeKeyD(content);
        }
    }


    private void clearHistoryList() {
        historyList.clear();
        // Both the backing list and the adapter are emptied, so the panel cannot show stale tags
        // after a clear.
        historyAdapter.clearItems();
        historyAdapter.notifyDataSetChanged();
    }

    /**
     * Wipes the stored keys for the current kind only. History for the other kind's store is kept.
     */
    private void clearHistory() {
        if (type != 4) {
            ApiFacade.getInstance().clearC();
        } else {
            ApiFacade.getInstance().clearD();
        }
        clearHistoryList();
    }

    /**
     * This is the entry point for opening the screen. The month must have the form that
     * formatMonth splits, and tag should be 1–4 to get a list adapter.
     */
    public static void start(Context context, int tag, String month) {
        Intent intent = new Intent(context, SeekIndentResult.class);
        intent.putExtra("TAG", tag);
        intent.putExtra("month", month);
        context.startActivity(intent);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // The NBS callbacks in these lifecycle methods report each lifecycle step to the
        // monitoring agent before or around the superclass call, and do not change screen state.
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
        // activityRestartBeginIns and activityRestartEndIns bracket super.onRestart, so the agent
        // times the restart itself.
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
        // The agent is told the activity started or stopped before the superclass call, so it can
        // track whether the app is in the foreground.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
