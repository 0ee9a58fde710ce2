/*
 * Shows a paged team ranking list, ten rows per request, with sort, date and relation filters.
 * Each control that changes the query (filter popup, relation option list, previous/next buttons,
 * page box) updates the shared query fields and then calls loadTeamList, which sends them all as
 * request parameters. pageNumber is the page being asked for and confirmedPage the last one the
 * server returned; a rejected or failed request sets pageNumber back to confirmedPage. maxPage,
 * computed from each successful response's total, bounds the buttons and the page box. Tapping a
 * row fetches that member's details and opens UserInfoV2.
 */
package com.app.bfb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.entites.MemberUserInfo;
import com.app.bfb.entites.TeamInfo;
import com.app.bfb.popup.TeamManagerFilterPopupWindow;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;

import unnamed.ApiFacade;
import unnamed.DensityUtil;
import unnamed.FriendListPopup;
import unnamed.IndexedCallback;
import unnamed.PriceUtils;
import unnamed.ResponseCallback;
import unnamed.ToastUtil;

@NBSInstrumented
public class TeamActivity extends BaseActivity {

    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.no_data)
    TextView mNoData;
    @BindView(R.id.totalNumber)
    TextView totalNumber;
    @BindView(R.id.previous_page_btn)
    Button mBtnPrevious;
    @BindView(R.id.page_down_btn)
    Button mBtnNext;
    @BindView(R.id.bottomLayout)
    View bottomLayout;
    @BindView(R.id.unfold)
    ImageView mIvUnfold;
    @BindView(R.id.tv_category)
    TextView mTvCategory;
    @BindView(R.id.tv_sort)
    TextView mTvSort;
    @BindView(R.id.tv_start)
    TextView mTvStart;
    @BindView(R.id.tv_end)
    TextView mTvEnd;
    @BindView(R.id.view3)
    View mView;
    @BindView(R.id.toPage)
    EditText mEtPage;
    @BindView(R.id.ll_section)
    LinearLayout mLlSection;
    @BindView(R.id.showTv)
    TextView showTv;
    /**
     * Labels for the relation option popup; the chosen index is stored in daishuFilter and sent as
     * the daishu parameter, so the order here fixes the value sent.
     */
    private String[] relationOptions = {"全部", "超级好友", "好友"};
    /**
     * Last response with code 200; read by the page box's Enter handler and by row clicks.
     */
    private TeamInfo teamInfo;
    /**
     * Requested page; confirmedPage holds the last page the server answered for, so pageNumber can
     * be rolled back when a request fails.
     */
    private int pageNumber = 1;
    private int confirmedPage = pageNumber;
    /**
     * Highest page, derived from the last successful total; 1 until then, and also 1 when the
     * total is 0.
     */
    private int maxPage = 1;

    private TeamManagerFilterPopupWindow filterPopup;
    private Adapter adapter;
    private FriendListPopup optionPopup;
    /**
     * Query state sent by loadTeamList; empty dates send empty start and end values.
     */
    private String startDate = "";
    private String endDate = "";
    private String sortOrder = "desc";
    /**
     * Default sort key; it is one of the keys matched by getCategoryLabelRes and
     * highlightSortColumn.
     */
    private String sortField = "b.total_money";
    /**
     * Index into relationOptions; 0 is the first entry.
     */
    private int daishuFilter = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());

        super.onCreate(savedInstanceState);
        setContentView(R.layout.team);
        // Views must be bound before initViews touches them, and initViews must create the adapter
        // before loadTeamList's callback hands it items.
        ButterKnife.bind(this);
        initViews();
        loadTeamList();
        NBSTraceEngine.exitMethod();
    }

    private void initViews() {
        setupRecyclerView();
        titleText.setText(getString(R.string.team_management));
        // Shows 0 until the first response arrives.
        totalNumber.setText(String.format(getString(R.string.total_strip), "0"));
        mEtPage.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter in the page box jumps to the typed page; nothing happens until a response
                // with a non-zero total has arrived.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (teamInfo == null || teamInfo.data == null || teamInfo.data.haoyou.total == 0) {
                            return false;
                        }
                        //判断输入页码是否合规
                        if (isPageInRange()) {
                            hideKeyboard();
                            pageNumber = Integer.parseInt(mEtPage.getText().toString());
                            loadTeamList();
                        }
                    }
                }
                // Always returns false, so the key event is not consumed and keeps its default
                // handling.
                return false;
            }
        });
        mEtPage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each setText below fires this watcher again with the new text, so input is
                // reshaped in steps: "05" becomes "5", a lone "0" becomes "1", and with maxPage 3
                // typing "7" becomes "3".
                String string = s.toString().trim();
                if (!TextUtils.isEmpty(string)) {
                    if (string.startsWith("0")) {
                        if (string.length() == 1) {
                            //初始页码0，手动修改第一页
                            mEtPage.setText(1 + "");
                            mEtPage.setSelection(mEtPage.getText().length());
                            ToastUtil.showToast("当前最小页数1");
                        } else {
                            //  当第一个字符为0，且长度大于1，
                            mEtPage.setText(string.substring(1));
                        }
                    } else {
                        //判断输入的页码在范围内，
                        int i;
                        try {
                            i = Integer.parseInt(string);
                        } catch (NumberFormatException e) {
                            // Text too long for an int lands here and is then clamped to maxPage
                            // like any other too-large page.
                            i = Integer.MAX_VALUE;
                        }
                        if (i > maxPage) {
                            //大于则给定最大值
                            mEtPage.setText(maxPage + "");
                            mEtPage.setSelection(mEtPage.getText().length());
                            ToastUtil.showToast("当前最大页数" + maxPage);
                        } else if (i <= 0) {
                            ToastUtil.showToast("请输入正确数值");
                            mEtPage.setText("");
                            mEtPage.setSelection(mEtPage.getText().length());
                        }
                    }
                }

            }
        });
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The service lookup can yield null, so hiding is skipped in that case.
        if (imm != null) {
            imm.hideSoftInputFromWindow(mEtPage.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 当点击确认之后重置翻页控件参数
     */
    private void resetPaging() {
        // Called when a filter changes so the next request starts at page 1; the shown rows stay
        // until the new response replaces them.
        pageNumber = 1;
        confirmedPage = pageNumber;
        maxPage = 1;
        totalNumber.setText(String.format(getString(R.string.total_strip), "0"));

    }

    private void setupRecyclerView() {
        // Horizontal layout, so rows scroll sideways.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Starts with no items; getItemCount treats null as zero, so nothing is bound until
        // setItems.
        adapter = new Adapter(null);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new IndexedCallback() {
            @Override
            public void onResult(int position, Object extra) {
                // position indexes teamInfo's current list, the same list the adapter was last
                // given when it was non-empty; the row's daishu is passed on to the detail screen.
                showMemberDetail(teamInfo.data.haoyou.data.get(position).uid, teamInfo.data.haoyou.data.get(position).daishu);
            }
        });
    }

    /**
     * 输入位置在页码范围内
     */
    private boolean isPageInRange() {
        // Empty input and pages above maxPage show a toast and return false; the lower bound is
        // left to the text watcher, which does not leave 0 or a negative value in the box.
        if (TextUtils.isEmpty(mEtPage.getText().toString())) {
            ToastUtil.showToast("请输入页数");
        } else if (maxPage >= Integer.parseInt(mEtPage.getText().toString())) {
            return true;
        } else {
            ToastUtil.showToast("当前已是最大页数");
        }
        return false;
    }

    /**
     * 是否还有下一页
     */
    private boolean hasNextPage() {
        // With maxPage 3, next is allowed only from pages 1 and 2.
        if (maxPage > pageNumber) {
            return true;
        } else {
            ToastUtil.showToast("已经是最后一页");
        }
        return false;
    }

    /**
     * 是否还有上一页
     */
    private boolean hasPreviousPage() {
        // Previous is allowed from page 2 upward; page 1 only shows a toast.
        if (pageNumber > 1) {
            return true;
        } else {
            ToastUtil.showToast("已经是首页");
        }
        return false;
    }

    @OnClick({R.id.showTv, R.id.seekTv, R.id.previous_page_btn, R.id.page_down_btn, R.id.back_btn, R.id.ll_filter})
    public void onClick(View view) {
        // Instrumentation enter and exit calls bracket the whole click handling.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.ll_filter:
                //过滤器
                if (mIvUnfold.isSelected()) {
                    mIvUnfold.setSelected(false);
                    if (filterPopup != null) filterPopup.dismiss();
                } else {
                    mIvUnfold.setSelected(true);
                    if (filterPopup == null) {
                        // Built once on first open; its size argument is the vertical distance
                        // from mView's bottom edge to bottomLayout's bottom edge, and it is shown
                        // just below mView.
                        filterPopup = new TeamManagerFilterPopupWindow(this, bottomLayout.getHeight() + bottomLayout.getTop() - (mView.getTop() + mView.getHeight()));
                        filterPopup.setOnOperateListener(new TeamManagerFilterPopupWindow.OnOperateListener() {
                            @Override
                            public void onApply(String field, String order, String start, String end) {
                                // Stores the chosen sort and dates, shows them in the header, and
                                // reveals the date section only when at least one date is set.
                                sortField = field;
                                sortOrder = order;
                                startDate = start;
                                endDate = end;
                                mTvCategory.setText(getCategoryLabelRes(sortField));
                                mTvSort.setText(getSortLabelRes(sortOrder));
                                mTvStart.setText(startDate);
                                mTvEnd.setText(endDate);
                                if (!TextUtils.isEmpty(startDate) || !TextUtils.isEmpty(endDate)) {
                                    mLlSection.setVisibility(View.VISIBLE);
                                } else {
                                    mLlSection.setVisibility(View.INVISIBLE);
                                }
                                //  点确认清空当前分页
                                resetPaging();
                                loadTeamList();
                            }

                            @Override
                            public void onPreApply() {
                                // Runs before onApply and resets the arrow so it no longer shows
                                // the popup as open.
                                hideKeyboard();
                                mIvUnfold.setSelected(false);

                            }
                        });
                    }
                    filterPopup.showAsDropDown(mView);
                }
                break;
            case R.id.previous_page_btn:
                //点击上一页
                if (hasPreviousPage()) {
                    // pageNumber changes before the request; loadTeamList's callbacks restore it
                    // from confirmedPage if the request fails.
                    pageNumber--;
                    hideKeyboard();
                    loadTeamList();
                }
                break;
            case R.id.page_down_btn:
                //点击下一页
                if (hasNextPage()) {
                    pageNumber++;
                    hideKeyboard();
                    loadTeamList();
                }
                break;
            case R.id.showTv:
                // Index 2 of getCompoundDrawables is the right-side drawable; the relation popup
                // opens only while showTv has one.
                if (showTv.getCompoundDrawables()[2] != null) {
                    if (optionPopup == null) {
                        // Created once and reused on later taps.
                        optionPopup = new FriendListPopup(this, itemClickListener, relationOptions);
                    }
                    optionPopup.showAt(showTv, showTv.getWidth());
                }
                break;
            case R.id.seekTv:
                startActivity(new Intent(this, SeekXiaJiUser.class));
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            NBSActionInstrumentation.onItemClickEnter(view, position, this);
            // Re-picking the active option only updates the label; a different option becomes
            // daishuFilter, is highlighted and reloads from page 1.
            optionPopup.dismiss();
            showTv.setText(relationOptions[position]);
            if (position == 1) {
                // Choosing the second option also adds 10 dp of left padding to the title.
                titleText.setPadding(DensityUtil.dp2px(10.0F), 0, 0, 0);
            }
            if (daishuFilter != position) {
                daishuFilter = position;
                optionPopup.highlightSelected(parent, position);
                resetPaging();
                loadTeamList();
            }
            NBSActionInstrumentation.onItemClickExit();
        }
    };

    /**
     * Maps a sort field key to its column label resource; unknown keys fall back to the total
     * income label, which is also the default field.
     */
    private int getCategoryLabelRes(String field) {
        switch (field) {
            case "b.total_money":
                return R.string.sum_shop_income;
            case "b.members":
                return R.string.valid_member;
            case "b.times":
                return R.string.sum_shop_number;
            case "b.totalshoptimes":
                return R.string.tb_shop_number;
            case "b.jd_totaltimes":
                return R.string.jd_shop_number;
            case "b.pdd_totaltimes":
                return R.string.pt_shop_number;
        }
        return R.string.sum_shop_income;
    }

    /**
     * Only "asc" maps to the low-to-high label; any other value shows high-to-low.
     */
    private int getSortLabelRes(String order) {
        switch (order) {
            case "desc":
                return R.string.high_to_low;
            case "asc":
                return R.string.low_to_high;
        }
        return R.string.high_to_low;
    }

    /**
     * desc：分页请求团队数据
     */

    private void loadTeamList() {
        // Sends the whole query state on each call, ten rows per page; the loading dialog is
        // dismissed in both callbacks.
        loadingDialog.show();
        // TreeMap keeps the request parameters in key order.
        Map<String, String> param = new TreeMap<>();
        param.put("page", String.valueOf(pageNumber));
        param.put("limit", "10");
        param.put("sortby", sortOrder);
        param.put("orderby", sortField);
        param.put("start", startDate);
        param.put("end", endDate);
        param.put("daishu", String.valueOf(daishuFilter));
        ApiFacade.getInstance().fetchTeamManage(param, new ResponseCallback<TeamInfo>() {
            @Override
            public void onSuccess(TeamInfo data) {
                loadingDialog.dismiss();
                // Only code 200 updates the list and paging; other codes roll pageNumber back and
                // show the server message.
                if (data.code == 200) {
                    scrollListToTop();
                    TeamActivity.this.teamInfo = data;
                    totalNumber.setText(String.format(getString(R.string.total_strip), String.valueOf(data.data.haoyou.total)));
                    int total = data.data.haoyou.total;
                    // Ceiling of total / 10, but never below 1: total 25 gives 3, total 20 gives
                    // 2, total 0 gives 1.
                    maxPage = total == 0 || total % 10 > 0 ? total / 10 + 1 : total / 10;
                    //  修改当前页码起始位置
                    confirmedPage = pageNumber;
                    // An empty page keeps the adapter's previous rows, but toggleEmptyView hides
                    // the list and shows the no-data text instead.
                    if (data.data.haoyou.data.size() != 0) {
                        adapter.setItems(data.data.haoyou.data);
                    }
                    toggleEmptyView(data.data.haoyou.data.isEmpty());
                } else {
                    //  回退到请求之前的起始位置
                    pageNumber = confirmedPage;
                    ToastUtil.showToast(data.msg);
                }
                // Runs for both outcomes so the page box and buttons show the confirmed page; this
                // setText also passes through the page box's text watcher.
                mEtPage.setText(String.valueOf(confirmedPage));
                mEtPage.setSelection(mEtPage.length());
                updatePageButtons(confirmedPage);
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                TeamActivity.this.loadingDialog.dismiss();
                ToastUtil.showToast(MainApplication.instance.getString(R.string.connected_error));
                //  回退到请求之前的起始位置
                pageNumber = confirmedPage;
                mEtPage.setText(String.valueOf(confirmedPage));
                mEtPage.setSelection(mEtPage.length());
                updatePageButtons(confirmedPage);
            }
        });
    }

    /**
     * 展示会员详情
     */
    private void showMemberDetail(String uid, String daishu) {
        // Fetches one member by uid and opens UserInfoV2 with the returned data and the row's
        // daishu value; errors only show a toast.
        loadingDialog.show();
        Map<String, String> param = new TreeMap<>();
        param.put("uid", uid);
        ApiFacade.getInstance().fetchTeamMember(param, new ResponseCallback<MemberUserInfo>() {
            @Override
            public void onSuccess(MemberUserInfo data) {
                loadingDialog.dismiss();
                if (data.code == 200) {
                    UserInfoV2.start(TeamActivity.this, daishu, data.data);
                } else {
                    ToastUtil.showToast(data.msg);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                TeamActivity.this.loadingDialog.dismiss();
                ToastUtil.showToast(MainApplication.instance.getString(R.string.connected_error));

            }
        });
    }

    /**
     * 点击上一页下一页之后更新上一页下一页变换状态
     *
     * @param currentPage 页码
     */
    private void updatePageButtons(int currentPage) {
        // Selected marks a button as usable: previous is unselected on page 1 and next on maxPage,
        // so with maxPage 1 both are unselected.
        if (currentPage == 1) {
            mBtnPrevious.setSelected(false);
        } else {
            mBtnPrevious.setSelected(true);
        }
        if (currentPage == maxPage) {
            mBtnNext.setSelected(false);
        } else {
            mBtnNext.setSelected(true);
        }
    }

    private void scrollListToTop() {
        // Stops any fling before jumping, so the new page is shown from its first row.
        recyclerView.stopScroll();
        ((LinearLayoutManager) (recyclerView.getLayoutManager())).scrollToPositionWithOffset(0, 0);
    }

    private void toggleEmptyView(boolean isEmpty) {
        // Swaps the list for the no-data text when a page has no rows.
        if (isEmpty) {
            mNoData.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            mNoData.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // Lifecycle overrides report to the instrumentation agent, then delegate to the base
        // class.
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

    class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {
        /**
         * Rows of the current page; null before the first setItems.
         */
        private List<TeamInfo.DataBeanX.HaoyouBean.DataBean> items;
        private IndexedCallback itemClickListener;

        public Adapter(List<TeamInfo.DataBeanX.HaoyouBean.DataBean> items) {
            this.items = items;
        }

        /**
         * Keeps the given list reference and redraws every row.
         */
        public void setItems(List<TeamInfo.DataBeanX.HaoyouBean.DataBean> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated against parent for layout params but not attached; RecyclerView attaches
            // it.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.horizonta_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.bindData(position, items.get(position));
        }

        @Override
        public int getItemCount() {
            // Null and empty lists both count as zero rows.
            return items == null || items.size() == 0 ? 0 : items.size();
        }

        public void setOnItemClickListener(IndexedCallback itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        @NBSInstrumented
        class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            @BindView(R.id.ranking)
            TextView ranking;
            @BindView(R.id.user_name)
            TextView userName;
            @BindView(R.id.valid_member)
            TextView validMember;
            @BindView(R.id.sum_shop_income)
            TextView sumShopIncome;
            @BindView(R.id.sum_shop_number)
            TextView sumShopNumber;
            @BindView(R.id.tb_shop_number)
            TextView tbShopNumber;
            @BindView(R.id.jd_shop_number)
            TextView jdShopNumber;
            @BindView(R.id.pt_shop_number)
            TextView ptShopNumber;
            /**
             * Position and item from the last bind, handed to the click callback.
             */
            private int position;
            private TeamInfo.DataBeanX.HaoyouBean.DataBean item;

            public ViewHolder(View itemView) {
                super(itemView);
                // Fills the @BindView fields through the generated binding class.
                ButterKnife.bind(this, itemView);
                itemView.setOnClickListener(this);
            }

            public void bindData(int position, TeamInfo.DataBeanX.HaoyouBean.DataBean item) {
                this.position = position;
                this.item = item;
                // Ranking continues across pages and reads pageNumber at bind time: page 3,
                // position 4 shows (3-1)*10+4+1 = 25.
                ranking.setText(String.valueOf((pageNumber - 1) * 10 + position + 1));
                userName.setText(item.ddusername);
                validMember.setText(String.valueOf(item.members));
                // total_money is divided by 100 before formatting, so 1234 is passed on as
                // "12.34".
                sumShopIncome.setText(PriceUtils.formatPrice(String.valueOf(item.total_money / 100.0)));
                sumShopNumber.setText(String.valueOf(item.times));
                tbShopNumber.setText(String.valueOf(item.totalshoptimes));
                jdShopNumber.setText(String.valueOf(item.jd_totaltimes));
                ptShopNumber.setText(String.valueOf(item.pdd_totaltimes));
                // Re-applied on every bind because holders are recycled and may carry the previous
                // row's highlight.
                highlightSortColumn(sortField);
            }

            private void highlightSortColumn(String field) {
                // Clears all six metric columns first, then selects the one matching the sort
                // field; an unmatched field leaves none selected.
                validMember.setSelected(false);
                sumShopIncome.setSelected(false);
                sumShopNumber.setSelected(false);
                tbShopNumber.setSelected(false);
                jdShopNumber.setSelected(false);
                ptShopNumber.setSelected(false);
                switch (field) {
                    case "b.total_money":
                        sumShopIncome.setSelected(true);
                        break;
                    case "b.members":
                        validMember.setSelected(true);
                        break;
                    case "b.times":
                        sumShopNumber.setSelected(true);
                        break;
                    case "b.totalshoptimes":
                        tbShopNumber.setSelected(true);
                        break;
                    case "b.jd_totaltimes":
                        jdShopNumber.setSelected(true);
                        break;
                    case "b.pdd_totaltimes":
                        ptShopNumber.setSelected(true);
                        break;
                }
            }

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Without a callback set, row taps are ignored.
                if (itemClickListener != null) {
                    itemClickListener.onResult(position, item);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        }
    }
}
