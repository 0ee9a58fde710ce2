/*
 * Shows a paged list of goods results, either for a free-text keyword or for a category id passed
 * with a display name, with platform tabs and sort, coupon and price filters. Intent extras are
 * copied into fields, and loadData picks one of several loaders from nameEmpty and form. Each
 * loader builds a TreeMap of request parameters from the shared filter state and pageNo, calls
 * ApiFacade, and on success appends to the shared items list shown by SeekAdapter. Action 2
 * reloads from page one and action 1 appends the next page. On the keyword route for form 100/200,
 * failures fall back through cookie refresh, keyword substitution and finally a web search page.
 */
package com.app.bfb.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.MainApplication;
import com.app.bfb.PushMessageReceiver;
import com.app.bfb.R;
import com.app.bfb.adapter.SeekAdapter;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.entites.BasicInfo;
import com.app.bfb.entites.CommodityInfo2;
import com.app.bfb.entites.ConfigurationInfo;
import com.app.bfb.entites.MyReceiverInfo;
import com.app.bfb.entites.PtGoodsInfo;
import com.app.bfb.entites.SeekJDListInfo;
import com.app.bfb.entites.SeekListInfo;
import com.app.bfb.entites.SeekPDDListInfo;
import com.app.bfb.entites.SeekTBListInfo;
import com.app.bfb.entites.SettingUrlInfo;
import com.app.bfb.entites.TBCookieInfo;
import com.app.bfb.view.FilterBar2;
import com.app.bfb.view.TabTitle;
import com.app.bfb.x5.X5WebViewActivity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ApiFacade;
import unnamed.AnalyticsTracker;
import unnamed.AppUtils;
import unnamed.BoolHolder;
import unnamed.CodeMessage;
import unnamed.CookieStore;
import unnamed.DateUtil;
import unnamed.DensityUtil;
import unnamed.ResponseCallback;
import unnamed.StatusBarUtil;
import unnamed.ToastUtil;

@NBSInstrumented
public class SeekCommodityResultActivity extends BaseActivity {

    /**
     * Holds the token and token time that loadData checks and loadTaobaoSearch sends; it is
     * created in onCreate before the first loadData call.
     */
    private CookieStore userSession;
    /**
     * Platform code: 200 from extras is collapsed to 100, 400 and 500 get their own branches, and
     * anything else (0 from a push with an unknown type) falls into the default branches.
     */
    private int form;
    /**
     * The "SEEK" extra: search text on the keyword route, category id ("cid") on the name route;
     * fallbackSearchKeyword may replace it with a server-supplied word.
     */
    private String keyword = "";
    /**
     * URL-encoded copy of keyword, refreshed whenever keyword is read or replaced on the keyword
     * route; it keeps its old value if encoding throws.
     */
    private String encodedKeyword = "";
    private String name;
    private boolean isSingle;
    /**
     * Rows shown by the adapter; loaders clear it on action 2 and append each page, then notify
     * the adapter with matching positions.
     */
    private List<CommodityInfo2.Result.Item> items = new ArrayList<>();

    private SeekAdapter adapter;
    /**
     * Filter index 0..6 from FilterBar2, turned into each endpoint's own sort parameters by the
     * mapping helpers at the end of the class.
     */
    public int sortIndex = 0;
    public boolean couponOnly;
    /**
     * Empty string means no price bound; these are sent as-is to the endpoints that take a price
     * range.
     */
    private String startPrice = "";
    private String endPrice = "";
    /**
     * True when no name was passed; it selects the keyword route over the category route, the
     * title text and whether coupon sorting is offered.
     */
    private boolean nameEmpty;
    /**
     * Last page requested. Action 2 resets it to 0 and every loader pre-increments it, so the
     * first request asks for page 1 and rows are inserted at (pageNo - 1) * 10.
     */
    private int pageNo = 1;
    /**
     * Counts keyword substitutions made by fallbackSearchKeyword; below 2 another is allowed, and
     * setting it to 3 blocks any more.
     */
    private int retryCount;
    /**
     * When true, form 100/200 keyword loads go straight to loadTaobaoList without a token; it
     * starts as the inverse of MainApplication.isSearchLm and is only ever set to true afterwards.
     */
    private boolean skipTokenCheck = !MainApplication.isSearchLm;
    @BindView(R.id.tab_title)
    TabTitle mTabTitle;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.filterBar)
    FilterBar2 mFilterBar;
    @BindView(R.id.no_data)
    View mNoData;
    @BindView(R.id.top_btn)
    ImageView mTopBtn;
    @BindView(R.id.app_bar_layout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * True when the network was Wi-Fi at creation; passed to the adapter constructor, so it must
     * be set before the adapter is built.
     */
    private boolean isSpecial;

    /**
     * Opens the keyword route, since no "name" extra is added.
     */
    public static void start(Context context, int form, String SEEK, boolean single) {
        Intent starter = new Intent(context, SeekCommodityResultActivity.class);
        starter.putExtra("form", form);
        starter.putExtra("SEEK", SEEK);
        starter.putExtra("isSingle", single);
        context.startActivity(starter);
    }

    /**
     * Opens the category route with SEEK as the category id. isHome is unboxed by the if, so it
     * must be non-null; when true the activity starts in a new task, which allows a non-activity
     * context.
     */
    public static void startWithName(Context context, int form, String SEEK, String name, Boolean isHome) {
        Intent starter = new Intent(context, SeekCommodityResultActivity.class);
        starter.putExtra("form", form);
        starter.putExtra("SEEK", SEEK);
        starter.putExtra("name", name);
        if(isHome)
            starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts here and is closed by exitMethod at the end of onCreate; the translucent
        // status bar is set before super.onCreate.
        NBSTraceEngine.startTracing(this.getClass().getName()); StatusBarUtil.setTranslucent(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seek_commodity_result);
        ButterKnife.bind(this);
        View view = StatusBarUtil.getStatusBarView(getWindow().getDecorView());
        if (view != null) {
            // The two-argument getColor overload exists only from API 23, so older devices use the
            // one-argument form with a different color.
            if (Build.VERSION.SDK_INT >= 23) {
                view.setBackgroundColor(getResources().getColor(R.color.white, null));
            } else {
                view.setBackgroundColor(getResources().getColor(R.color.black));
            }
        }
        StatusBarUtil.setLightStatusBar(this, true);
        // Must run before readIntentExtras so that an intent opened from a push is replaced by one
        // carrying form, SEEK and name.
        applyPushIntent();
        readIntentExtras(getIntent());

        // Computed before the adapter is created below, which takes it as a constructor argument.
        if (AppUtils.getNetworkType(this) == ConnectivityManager.TYPE_WIFI)
            isSpecial = true;

        userSession = new CookieStore(this);

        mTabTitle.setForm(form);
        // A tab switch resets every filter to its default, retypes the adapter and reloads from
        // page 1, then logs an analytics event labelled by form: one label for 100/200, one for
        // 400 and one for everything else.
        mTabTitle.setOnTabSelectListener(new TabTitle.OnTabSelectListener() {
            @Override
            public void onTabSelect(int oldForm, int newForm) {
                form = newForm;
                mFilterBar.setCouponCanSort(!nameEmpty);
                mFilterBar.resetFilters();
                sortIndex = 0;
                couponOnly = false;
                startPrice = "";
                endPrice = "";
                adapter.setType(form);
                loadingDialog.show();
                loadData(2);
                if(form==100||form==200) {
                    AnalyticsTracker.trackEvent("Search-All", "Goods-Type", "TaoBao");
                }else {
                    if (form==400) {
                        AnalyticsTracker.trackEvent("Search-All", "Goods-Type", "JD");
                    } else {
                        AnalyticsTracker.trackEvent("Search-All", "Goods-Type", "PinDuoDuo");
                    }
                }
                AnalyticsTracker.trackEvent("Manual-Search", "Source", "Home");
            }
        });
        // On the keyword route the title shows the search text, on the category route the category
        // name; onNewIntent repeats the same choice.
        if (nameEmpty) {
            mTvTitle.setText(keyword);
        } else {
            mTvTitle.setText(name);
        }
        // Coupon sorting is offered only on the category route.
        mFilterBar.setCouponCanSort(!nameEmpty);
        mFilterBar.resetFilters();
        // The filter bar reports all four values together; they are copied into fields before
        // loadData(2) so the new request reads them.
        mFilterBar.setOnFilterChangeListener(new FilterBar2.OnFilterChangeListener() {
            @Override
            public void onFilterChanged(int sortIndex, boolean couponOnly, String startPrice, String endPrice) {
                SeekCommodityResultActivity.this.sortIndex = sortIndex;
                SeekCommodityResultActivity.this.couponOnly = couponOnly;
                SeekCommodityResultActivity.this.startPrice = startPrice;
                SeekCommodityResultActivity.this.endPrice = endPrice;
                loadingDialog.show();
                loadData(2);
            }
        });
        // Pull-to-refresh reloads from page 1 (action 2); loading more appends the next page
        // (action 1).
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadData(2);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadData(1);
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Adds a 1 dp gap above every row except the first, whose layout position is 0.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int childAdapterPosition = parent.getChildLayoutPosition(view);
                if (childAdapterPosition > 0)
                    outRect.top = DensityUtil.dp2px(1.0F);
            }
        });
        adapter = new SeekAdapter(items, this, form, MainApplication.getImageOptions(R.mipmap.img_holder_square), isSpecial);
        adapter.setOnItemOperateListener(new SeekAdapter.ItemOperateListener<CommodityInfo2.Result.Item>() {
            @Override
            public void onItemOperate(int position, CommodityInfo2.Result.Item item) {
                openDetail(item);
            }
        });
        mRecyclerView.setAdapter(adapter);
        // The back-to-top button appears once the first visible row index reaches 4, for example
        // index 4 shows it and index 3 hides it.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int firstVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                if (firstVisibleItemPosition >= 4) {
                    mTopBtn.setVisibility(View.VISIBLE);
                } else {
                    mTopBtn.setVisibility(View.INVISIBLE);
                }
            }
        });
        // The dialog shown here is dismissed by whichever loader callback finishes.
        loadingDialog.show();
        loadData(2);

        // Registers onLoginStateChange; paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        NBSTraceEngine.exitMethod(); }

    /**
     * When the launch intent comes from a push, it builds a fresh intent instead: laiyuan_type "1"
     * gives form 100, "2" gives 400, "3" gives 500 and any other value leaves 0; cid becomes SEEK
     * and cat_title becomes name. The new intent has no isSingle extra, so readIntentExtras uses
     * its default. With form 0 and a non-empty cat_title the request goes to loadCommodityList
     * with plate "quan"; with an empty cat_title it goes to loadPddList.
     */
    private void applyPushIntent() {
        Intent intent = getIntent();
        MyReceiverInfo e = PushMessageReceiver.parseOpenedIntent(this, intent);
        if (e != null) {
            int form = 0;
            switch (e.laiyuan_type) {
                case "1":
                    form = 100;
                    break;

                case "2":
                    form = 400;
                    break;

                case "3":
                    form = 500;
                    break;
            }
            intent = new Intent();
            intent.putExtra("form", form);
            intent.putExtra("SEEK", e.cid);
            intent.putExtra("name", e.cat_title);
            setIntent(intent);
        }
    }


    /**
     * Reuses this activity for a new search: it rereads extras, resets filters and reloads from
     * page 1. retryCount and skipTokenCheck keep their current values across new intents.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        readIntentExtras(intent);
        mTabTitle.setForm(form);
        if (nameEmpty) {
            mTvTitle.setText(keyword);
        } else {
            mTvTitle.setText(name);
        }
        mFilterBar.setCouponCanSort(!nameEmpty);
        mFilterBar.resetFilters();
        sortIndex = 0;
        couponOnly = false;
        startPrice = "";
        endPrice = "";
        adapter.setType(form);
        loadingDialog.show();
        loadData(2);
    }

    @Override
    public void onBackPressed() {
        // Publishes the current form and title text before leaving, so subscribers can restore the
        // last search.
        EventBus.getDefault().post(new CodeMessage(form, mTvTitle.getText().toString()));
        super.onBackPressed();
    }

    @OnClick({R.id.back_btn, R.id.top_btn, R.id.tv_title})
    public void onClick(View view) { NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.back_btn:
                onBackPressed();
                break;
            case R.id.top_btn:
                scrollToTop();
                break;
            case R.id.tv_title:
                // Tapping the title reopens the search screen prefilled with the current text.
                SeekActivity.launch(this, form, mTvTitle.getText().toString());
                break;
        } NBSActionInstrumentation.onClickEventExit(); }

    /**
     * Copies the extras into fields. form defaults to 100, isSingle defaults to true, and the
     * keyword is URL-encoded only on the keyword route.
     */
    private void readIntentExtras(Intent intent) {
        form = intent.getIntExtra("form", 100);
        // Only extras are collapsed; a tab selection can still set form to 200, which is why
        // loadData and the analytics branch also handle 200.
        if(form==200)
            form=100;
        keyword = intent.getStringExtra("SEEK");
        isSingle = intent.getBooleanExtra("isSingle", true);
        name = intent.getStringExtra("name");
        nameEmpty = TextUtils.isEmpty(name);
        if (nameEmpty) {
            try {
                encodedKeyword = URLEncoder.encode(keyword, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stops any fling first so it cannot keep moving the list after the jump, then expands the app
     * bar so the filter bar is visible again.
     */
    private void scrollToTop() {
        mRecyclerView.stopScroll();
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        layoutManager.scrollToPositionWithOffset(0, 0);
        mTopBtn.setVisibility(View.INVISIBLE);
        mAppBarLayout.setExpanded(true);
    }

    /**
     * Platform 500 needs an extra request for goods info (loadPtDetail) before its detail screen
     * opens; 400 has its own screen; every other form, 0 included, uses the general detail screen.
     */
    private void openDetail(CommodityInfo2.Result.Item data) {
        switch (form) {
            case 500:
                SeekCommodityResultActivity.this.loadPtDetail(data);
                break;
            case 400:
                JDCommodityDetail.start2(this, data,false);
                break;
            default:
                CommodityDetail.startDetail(this, data,false);
                break;
        }
    }

    /**
     * Chooses the loader. The category route always uses loadCommodityList. The keyword route goes
     * by form: 400 uses loadJdList; 500, 0 and other codes use loadPddList; 100/200 use the token
     * flow unless skipTokenCheck is set.
     */
    private void loadData(final int action) {
        if (nameEmpty) {
            switch (form) {
                case 100:
                case 200:
                    if(skipTokenCheck){
                        loadTaobaoList(action);
                    }else {
                        String token = userSession.getToken();
                        String tokenTime = userSession.getTokenTime();
                        // The token counts as usable only when token and time are both present and
                        // the time, parsed as "yyyy/MM/dd/HH", passes DateUtil.isValidTime.
                        // Otherwise the cookie refresh continues with action 2, so a load-more
                        // that hits this branch reloads from page 1.
                        if (token == null || tokenTime == null || !DateUtil.isValidTime(DateUtil.parseTime(tokenTime, "yyyy/MM/dd/HH"))) {
                            refreshTbCookie();
                        } else {
                            loadTaobaoSearch(action);
                        }
                    }
                    break;
                case 400:
                    loadJdList(action);
                    break;
                default:
                    loadPddList(action);
                    break;
            }
        } else {
            loadCommodityList(action);
        }
    }

    /**
     * Category listing: action 2 sends page_no 1; a following action 1 sends 2 and inserts at (2 -
     * 1) * 10 = 10. Sort uses orderByField with sortDirection, for example sortIndex 3 gives
     * quan_price asc and sortIndex 0 gives sort desc. Coupon and price filters are not sent.
     */
    private void loadCommodityList(final int action) {
        Map<String, String> params = new TreeMap<>();
        if (action == 2) {
            pageNo = 0;
        }
        params.put("page_no", String.valueOf(++pageNo));
        params.put("page_size", String.valueOf(10));
        params.put("plate", plateValue(form));
        params.put("cid", keyword);
        params.put("order_by", orderByField(sortIndex));
        params.put("sort_by", sortDirection(sortIndex));
        ApiFacade.getInstance().fetchGoods(params, new ResponseCallback<CommodityInfo2>() {
            @Override
            public void onSuccess(CommodityInfo2 commodityInfo) {
                loadingDialog.dismiss();
                mRefreshLayout.finishRefresh(0);
                mRefreshLayout.finishLoadMore(0);
                if (commodityInfo.meta.code == 200) {
                    // The response's if_see flag sets app-wide rebate visibility; a non-200 code
                    // or a failure sets it to false.
                    MainApplication.instance.setRebateVisible(commodityInfo.results.if_see == 1);
                    // On reload the list is emptied and the adapter told before the new rows are
                    // added, so the insert range below starts at 0.
                    if (action == 2) {
                        scrollToTop();
                        items.clear();
                        adapter.notifyDataSetChanged();
                    }
                    items.addAll(commodityInfo.results.shop_info);
                    adapter.notifyItemRangeInserted((pageNo - 1) * 10, commodityInfo.results.shop_info.size());
                    // Here the server's has_next flag decides the end of paging, unlike the other
                    // loaders, which use updateNoMoreData.
                    mRefreshLayout.setNoMoreData(!commodityInfo.meta.has_next);
                    updateEmptyState();
                } else {
                    MainApplication.instance.setRebateVisible(false);
                    ToastUtil.showToast(commodityInfo.meta.msg);
                }
            }

            @Override
            public void onFailure(retrofit2.Call call, final Throwable e) {
                loadingDialog.dismiss();
                mRefreshLayout.finishRefresh(0);
                mRefreshLayout.finishLoadMore(0);
                MainApplication.instance.setRebateVisible(false);
                ToastUtil.showToast(MainApplication.instance.getString(R.string.connected_error));
            }
        });
    }

    /**
     * Token-free search for form 100/200. has_coupon is sent as "true"/"false" and sort comes from
     * sortParam. A non-200 code tries a keyword substitution while retryCount is below 2, then
     * falls back to the web search page; a transport failure goes straight to the web search page.
     */
    private void loadTaobaoList(final int action) {
        Map<String, String> params = new TreeMap<>();
        if (action == 2) {
            pageNo = 0;
        }
        params.put("page_no", String.valueOf(++pageNo));
        params.put("page_size", String.valueOf(10));
        params.put("q", keyword);
        params.put("start_price", startPrice);
        params.put("end_price", endPrice);
        params.put("sort", sortParam(sortIndex));
        params.put("has_coupon", String.valueOf(couponOnly));

        ApiFacade.getInstance().searchTaobao(params, new ResponseCallback<SeekTBListInfo>() {
            @Override
            public void onSuccess(SeekTBListInfo listInfo) {
                loadingDialog.dismiss();
                mRefreshLayout.finishRefresh(0);
                mRefreshLayout.finishLoadMore(0);
                if (listInfo.code == 200) {
                    MainApplication.instance.setRebateVisible(listInfo.data.if_see == 1);
                    if (action == 2) {
                        scrollToTop();
                        items.clear();
                        adapter.notifyDataSetChanged();
                    }
                    items.addAll(listInfo.data.list);
                    adapter.notifyItemRangeInserted((pageNo - 1) * 10, listInfo.data.list.size());
                    updateNoMoreData(listInfo.data.list.size());
                    updateEmptyState();
                } else {
                    if (retryCount < 2) {
                        fallbackSearchKeyword();
                    } else {//default web search page
                        openWebSearch();
                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call call, final Throwable e) {
                loadingDialog.dismiss();
                mRefreshLayout.finishRefresh(0);
                mRefreshLayout.finishLoadMore(0);
                MainApplication.instance.setRebateVisible(false);
                openWebSearch();
            }
        });
    }

    /**
     * Token-based search. The coupon filter is sent twice: dpyhq as "1"/"0" and shopTag as "dpyhq"
     * or empty. A missing or empty pageList counts as no result and does not add rows.
     */
    private void loadTaobaoSearch(final int action) {
        Map<String, String> params = new TreeMap<>();
        params.put("q", keyword);
        params.put("_tb_token_", userSession.getToken());
        if (action == 2) {
            pageNo = 0;
        }
        params.put("toPage", String.valueOf(++pageNo));
        params.put("perPageSize", String.valueOf(10));
        params.put("sortType", taobaoSortCode(sortIndex));
        params.put("dpyhq", toFlagString(couponOnly));
        params.put("shopTag", shopTagValue(couponOnly));
        params.put("startPrice", startPrice);
        params.put("endPrice", endPrice);
        ApiFacade.getInstance().searchAlimama(params, new ResponseCallback<SeekListInfo>() {
            @Override
            public void onSuccess(SeekListInfo listInfo) {
                loadingDialog.dismiss();
                mRefreshLayout.finishRefresh(0);
                mRefreshLayout.finishLoadMore(0);
                if ((listInfo != null) && (listInfo.data != null) && (listInfo.data.pageList != null) && (listInfo.data.pageList.size() != 0)) {
                    if (action == 2) {
                        scrollToTop();
                        items.clear();
                        adapter.notifyDataSetChanged();
                    }
                    items.addAll(listInfo.data.pageList);
                    adapter.notifyItemRangeInserted((pageNo - 1) * 10, listInfo.data.pageList.size());
                    updateNoMoreData(listInfo.data.pageList.size());
                    updateEmptyState();
                } else {
                    // On load-more an empty page just ends paging. On reload, a message starting
                    // with the fixed prefix triggers a keyword substitution while retryCount is
                    // below 2; any other empty result switches to the token-free route, and
                    // loadData then reaches loadTaobaoList.
                    if (action == 1) {//no more
                        updateNoMoreData(0);
                    } else if (action == 2) {
                        if (listInfo != null
                                && listInfo.info != null
                                && listInfo.info.message != null
                                && listInfo.info.message.startsWith("根据相关法律法规和政策")
                                && retryCount < 2) {
                            fallbackSearchKeyword();
                        } else {
                            skipTokenCheck = true;
                            loadData(action);
                        }
                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call call, final Throwable e) {
                loadingDialog.dismiss();
                mRefreshLayout.finishRefresh(0);
                mRefreshLayout.finishLoadMore(0);
                // After a transport failure the token route is given up for the rest of this
                // activity, and the token-free search restarts at page 1 even if this was a
                // load-more.
                skipTokenCheck = true;
                loadTaobaoList(2);
            }
        });

        // Sent alongside every token search. The response order is not fixed, so the rebate switch
        // set here can be overwritten by later responses; a success redraws every row to apply it.
        Map<String, String> map = new TreeMap<>();
        map.put("name", "tao_fanli_switch");
        ApiFacade.getInstance().fetchConfiguration(map, new ResponseCallback<ConfigurationInfo>() {
            @Override
            public void onSuccess(ConfigurationInfo configurationInfo) {
                if (configurationInfo.meta.code == 200) {
                    MainApplication.instance.setRebateVisible(configurationInfo.results.tao_fanli_switch == 1);
                    adapter.notifyDataSetChanged();
                } else {
                    MainApplication.instance.setRebateVisible(false);
                }
            }

            @Override
            public void onFailure(retrofit2.Call call, final Throwable e) {
                MainApplication.instance.setRebateVisible(false);
            }
        });
    }

    /**
     * Asks the server for a replacement keyword. Code 200 swaps and re-encodes keyword, reloads
     * from page 1 and counts the retry. The count grows before the reload's response arrives, so
     * two substitutions (0 to 1 to 2) leave retryCount at 2 and the next failure opens the web
     * search page.
     */
    private void fallbackSearchKeyword() {
        Map<String, String> param = new TreeMap<>();
        param.put("kw", keyword);
        ApiFacade.getInstance().fetchForbiddenWords(param, new ResponseCallback<BasicInfo>() {
            @Override
            public void onSuccess(BasicInfo basicInfo) {
                if (basicInfo.code == 200) {
                    keyword = basicInfo.data;
                    try {
                        encodedKeyword = URLEncoder.encode(keyword, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    loadData(2);

                    retryCount++;
                } else if (basicInfo.code == -20004) {
                    if (skipTokenCheck) {
                        retryCount = 3;
                        openWebSearch();
                    } else {
                        skipTokenCheck = true;
                        loadData(2);
                    }
                } else {
                    openWebSearch();
                }
            }

            @Override
            public void onFailure(retrofit2.Call call, final Throwable e) {
                openWebSearch();
            }
        });
    }

    /**
     * The response body is not read; after the call the token is read again from userSession. An
     * empty token selects the token-free search, otherwise the token search, both from page 1. A
     * failure also selects the token-free search.
     */
    private void refreshTbCookie() {
        ApiFacade.getInstance().searchAlimamaCookie(new TreeMap<String, String>(), new ResponseCallback<TBCookieInfo>() {
            @Override
            public void onSuccess(TBCookieInfo tbCookieInfo) {
                if (TextUtils.isEmpty(userSession.getToken())) {
                    skipTokenCheck = true;
                    loadTaobaoList(2);
                } else {
                    loadTaobaoSearch(2);
                }
            }

            @Override
            public void onFailure(retrofit2.Call call, final Throwable e){
                skipTokenCheck=true;
                loadTaobaoList(2);
            }
        });
    }

    /**
     * Requests a web search URL for the keyword with tag "2". On code 200 it opens that URL in the
     * web view and finishes this activity; otherwise it shows a connection error and the activity
     * stays.
     */
    private void openWebSearch() {
        loadingDialog.show();
        Map<String, String> params = new TreeMap<>();
        params.put("tag", "2");
        params.put("q", keyword);
        ApiFacade.getInstance().fetchSettingUrl(params, new ResponseCallback<SettingUrlInfo>() {
            @Override
            public void onSuccess(SettingUrlInfo s) {
                loadingDialog.dismiss();
                if (s.code == 200) {
                    X5WebViewActivity.launchWithUrl(SeekCommodityResultActivity.this, s.data.search);
                    finish();
                } else {
                    ToastUtil.showToast(MainApplication.instance.getString(R.string.connected_error));
                }
            }

            @Override
            public void onFailure(retrofit2.Call call, final Throwable e){
                loadingDialog.dismiss();
                ToastUtil.showToast(MainApplication.instance.getString(R.string.connected_error));
            }
        });
    }

    /**
     * sortName comes from jdSortName and sort from sortDirection, for example sortIndex 0 sends an
     * empty sortName with "desc". isCoupon is "1" or empty, and no price range is sent. A non-200
     * code shows the server message and leaves the list unchanged.
     */
    private void loadJdList(final int action) {
        Map<String, String> params = new TreeMap<>();
        if (action == 2) {
            pageNo = 0;
        }
        params.put("q", keyword);
        params.put("page", String.valueOf(++pageNo));
        params.put("pagesize", String.valueOf(10));
        params.put("sortName", jdSortName(sortIndex));
        params.put("isCoupon", couponFlag(couponOnly));
        params.put("sort", sortDirection(sortIndex));

        ApiFacade.getInstance().searchJd(params, new ResponseCallback<SeekJDListInfo>() {
            @Override
            public void onSuccess(SeekJDListInfo listInfo) {
                loadingDialog.dismiss();
                mRefreshLayout.finishRefresh(0);
                mRefreshLayout.finishLoadMore(0);
                if (listInfo.code == 200) {
                    if (action == 2) {
                        scrollToTop();
                        items.clear();
                        adapter.notifyDataSetChanged();
                    }
                    items.addAll(listInfo.data);
                    adapter.notifyItemRangeInserted((pageNo - 1) * 10, listInfo.data.size());
                    updateNoMoreData(listInfo.data.size());
                    updateEmptyState();
                } else {
                    ToastUtil.showToast(listInfo.msg);
                }
            }

            @Override
            public void onFailure(retrofit2.Call call, final Throwable e) {
                loadingDialog.dismiss();
                mRefreshLayout.finishRefresh(0);
                mRefreshLayout.finishLoadMore(0);
                MainApplication.instance.setRebateVisible(false);
                ToastUtil.showToast(MainApplication.instance.getString(R.string.connected_error));
            }
        });
    }

    /**
     * with_coupon is sent as "true"/"false", the price bounds as given and sort_type from
     * pddSortType. A non-200 code shows the server message and leaves the list unchanged.
     */
    private void loadPddList(final int action) {
        Map<String, String> params = new TreeMap<>();
        if (action == 2) {
            pageNo = 0;
        }
        params.put("page_no", String.valueOf(++pageNo));
        params.put("page_size", String.valueOf(10));
        params.put("q", keyword);
        params.put("sort_type", pddSortType(sortIndex));
        params.put("with_coupon", String.valueOf(couponOnly));
        params.put("start_price", startPrice);
        params.put("end_price", endPrice);
        ApiFacade.getInstance().searchPdd(params, new ResponseCallback<SeekPDDListInfo>() {
            @Override
            public void onSuccess(SeekPDDListInfo listInfo) {
                loadingDialog.dismiss();
                mRefreshLayout.finishRefresh(0);
                mRefreshLayout.finishLoadMore(0);
                if (listInfo.code == 200) {
                    if (action == 2) {
                        scrollToTop();
                        items.clear();
                        adapter.notifyDataSetChanged();
                    }
                    items.addAll(listInfo.data.items);
                    adapter.notifyItemRangeInserted((pageNo - 1) * 10, listInfo.data.items.size());
                    updateNoMoreData(listInfo.data.items.size());
                    updateEmptyState();
                } else {
                    ToastUtil.showToast(listInfo.msg);
                }
            }

            @Override
            public void onFailure(retrofit2.Call call, final Throwable e){
                loadingDialog.dismiss();
                mRefreshLayout.finishRefresh(0);
                mRefreshLayout.finishLoadMore(0);
                ToastUtil.showToast(MainApplication.instance.getString(R.string.connected_error));
            }
        });
    }
    /**
     * Fetches goods info with type "3" for the tapped item, then opens its detail screen with the
     * item id, image and fetched info; a non-200 code shows the server message.
     */
    public void loadPtDetail(final CommodityInfo2.Result.Item data) {
        loadingDialog.show();
        Map<String, String> params = new TreeMap<>();
        params.put("type", String.valueOf(3));
        params.put("item_id", data.commodityID);
        ApiFacade.getInstance().fetchPtGoodsInfo(params, new ResponseCallback<PtGoodsInfo>() {
            @Override
            public void onSuccess(PtGoodsInfo ptGoodsInfo) {
                loadingDialog.dismiss();
                if (ptGoodsInfo.meta.code == 200) {
                    PTCommodityDetail.launch(SeekCommodityResultActivity.this, data.commodityID, data.commodityImg, ptGoodsInfo,false);
                } else {
                    ToastUtil.showToast(ptGoodsInfo.meta.msg);
                }
            }

            @Override
            public void onFailure(retrofit2.Call call, final Throwable e) {
                loadingDialog.dismiss();
                ToastUtil.showToast(MainApplication.instance.getString(R.string.connected_error));
            }
        });
    }

    /**
     * Form 100 stops paging only on an empty page, while other forms (200 included) stop on a
     * short page. For example, 7 rows on form 400 ends paging, but 7 rows on form 100 allows
     * another request, and that request must come back empty to end paging.
     */
    private void updateNoMoreData(int pageSize) {
        if (form == 100) {
            if (pageSize <= 0) {
                mRefreshLayout.setNoMoreData(true);
            } else {
                mRefreshLayout.setNoMoreData(false);
            }
        } else {
            if (pageSize < 10) {
                mRefreshLayout.setNoMoreData(true);
            } else {
                mRefreshLayout.setNoMoreData(false);
            }
        }
    }

    /**
     * When the list is empty the whole refresh layout is hidden and the placeholder shown, so
     * pull-to-refresh is not reachable until a reload from elsewhere adds rows.
     */
    private void updateEmptyState() {
        if (items.isEmpty()) {
            mRefreshLayout.setVisibility(View.GONE);
            mNoData.setVisibility(View.VISIBLE);
        } else {
            mRefreshLayout.setVisibility(View.VISIBLE);
            mNoData.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on the main thread. A true value reloads from page 1; a false value only redraws the
     * rows already loaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStateChange(BoolHolder holder) {
        if (holder.value) {
            loadData(2);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Used for the dpyhq parameter: "1" or "0".
     */
    private String toFlagString(boolean flag) {
        return flag ? "1" : "0";
    }

    /**
     * Used for shopTag: the literal "dpyhq" when filtering by coupon, otherwise empty.
     */
    private String shopTagValue(boolean couponOnly) {
        return couponOnly ? "dpyhq" : "";
    }

    /**
     * Category plate: "pdd" for 500, "jd" for 400 and "quan" for everything else, 100, 200 and 0
     * included.
     */
    private String plateValue(int form) {
        switch (form) {
            default:
                return "quan";
            case 500:
                return "pdd";
            case 400:
                return "jd";
        }
    }

    /**
     * Unlike toFlagString, "off" is sent as an empty string rather than "0".
     */
    private String couponFlag(boolean couponOnly) {
        return couponOnly ? "1" : "";
    }

    /**
     * Indices come in pairs sharing a field: 1/2 sell, 3/4 quan_price, 5/6 price; 0 and any other
     * value give "sort".
     */
    private String orderByField(int sortIndex) {
        switch (sortIndex) {
            default:
                return "sort";
            case 1:
            case 2:
                return "sell";
            case 3:
            case 4:
                return "quan_price";
            case 5:
            case 6:
                return "price";
        }
    }

    /**
     * Odd indices give ascending and even indices 0..6 give descending, so together with
     * orderByField 1 means sell asc and 2 means sell desc. Values outside 0..7 fall to the default
     * and give "asc".
     */
    private String sortDirection(int sortIndex) {
        switch (sortIndex) {
            default:
            case 1:
            case 3:
            case 5:
            case 7:
                return "asc";
            case 0:
            case 2:
            case 4:
            case 6:
                return "desc";
        }
    }

    /**
     * Only 1, 2, 5 and 6 have a named sort; 3 and 4 (coupon price) send an empty sort, the same as
     * 0.
     */
    private String sortParam(int sortIndex) {
        switch (sortIndex) {
            default:
            case 0:
                return "";
            case 5:
                return "price_asc";
            case 6:
                return "price_des";
            case 2:
                return "total_sales_des";
            case 1:
                return "total_sales_asc";
        }
    }

    /**
     * Codes for the token search. Indices 1, 2, 5 and 6 each get a distinct code; 0, 3, 4 and any
     * other value send an empty sortType.
     */
    private String taobaoSortCode(int sortIndex) {
        switch (sortIndex) {
            default:
            case 0:
                return "";
            case 5:
                return "4";
            case 6:
                return "3";
            case 2:
                return "9";
            case 1:
                return "10";
        }
    }

    /**
     * Index 0 sends an empty name, while 7 and any other unlisted value send "sort"; pairs 1/2,
     * 3/4 and 5/6 share a field as in orderByField.
     */
    private String jdSortName(int sortIndex) {
        switch (sortIndex) {
            default:
                return "sort";
            case 1:
            case 2:
                return "inOrderCount30Days";
            case 0:
                return "";
            case 3:
            case 4:
                return "quan_price";
            case 5:
            case 6:
                return "price";
        }
    }

    /**
     * Indices 1, 2, 5 and 6 map to distinct codes; 0, 3, 4 and any other value send "0".
     */
    private String pddSortType(int sortIndex) {
        switch (sortIndex) {
            default:
            case 0:
                return "0";
            case 5:
                return "3";
            case 6:
                return "4";
            case 2:
                return "6";
            case 1:
                return "5";
        }
    }

    /**
     * The lifecycle overrides from here on report each event to the NBS instrumentation and then
     * call super; onRestart brackets super with begin and end calls.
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
}
