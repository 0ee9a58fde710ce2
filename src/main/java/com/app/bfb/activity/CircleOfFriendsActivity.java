/*
 * Shows a paged list of friend entries fetched from the server, filtered by one of the three
 * labels in filterNames. onCreate builds the views and requests the first page. Pull-to-refresh,
 * load-more and a change of filter call loadData again with a load type, and the callback either
 * creates, replaces or extends the list held in info, which the adapter displays directly. The
 * adapter lets one row at a time expand its hidden detail area, and its look-user action fetches a
 * member's details before opening UserInfoV2. pageNumber and filterIndex are shared by every
 * request, so each load reads their current values.
 */
package com.app.bfb.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.entites.CircleOfFriendsInfoV2;
import com.app.bfb.entites.MemberUserInfo;
import com.app.bfb.view.DividerItem;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;

import unnamed.ApiFacade;
import unnamed.ClipboardHelper;
import unnamed.DensityUtil;
import unnamed.FriendListPopup;
import unnamed.ResponseCallback;
import unnamed.ToastUtil;

@NBSInstrumented
public class CircleOfFriendsActivity extends BaseActivity implements View.OnClickListener {

    private SmartRefreshLayout refreshLayout;
    /**
     * Last page requested. loadData increments it before sending, so starting at 0 makes the first
     * request ask for page 1.
     */
    private int pageNumber = 0;
    /**
     * Response whose inner list backs the adapter. Later pages are added to that same list or
     * cleared from it, so the list object must stay the one the adapter was built with.
     */
    private CircleOfFriendsInfoV2 info;
    private RecyclerView recyclerView;
    private CircleOfFriendsAdapter adapter;
    private TextView titleText;
    private View noDataView;
    private TextView filterLabel;
    private CoordinatorLayout coordinatorLayout;
    private FriendListPopup filterPopup;
    /**
     * Popup labels. The index of the chosen label becomes filterIndex and is sent unchanged as the
     * daishu request parameter.
     */
    private String[] filterNames = new String[]{"全部", "超级好友", "好友"};
    /**
     * Current filter index, 0 for the first label. Only filterItemListener changes it.
     */
    private int filterIndex = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The trace spans view setup and the start of the first request; the response arrives
        // later, outside it.
        NBSTraceEngine.startTracing(getClass().getName());

        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_of_friends);
        initViews();
        // Load type 0 shows the blocking loading dialog and builds the adapter when the first page
        // arrives.
        loadData(0);
        NBSTraceEngine.exitMethod();
    }

    private void initViews() {
        findViewById(R.id.back_btn).setOnClickListener(this);
        titleText = findViewById(R.id.title_text);
        titleText.setText(getString(R.string.company_circle));
        noDataView = findViewById(R.id.no_data);
        filterLabel = findViewById(R.id.showTv);
        coordinatorLayout = findViewById(R.id.coordinator);

        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        DividerItem divider = new DividerItem(recyclerView.getContext(), 1, DensityUtil.dpToPx(5.0f), R.color.main_back);
        recyclerView.addItemDecoration(divider);

        filterLabel.setOnClickListener(this);
        findViewById(R.id.seekTv).setOnClickListener(this);


        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Only the first row gets an 8 dp top offset; every other row keeps zero offsets.
                if (parent.getChildLayoutPosition(view) == 0) {
                    outRect.set(0, DensityUtil.dpToPx(8.0f), 0, 0);
                }
            }
        });


        refreshLayout = findViewById(R.id.refresh);
        // Pulling down reloads from page 1 (type 2); pulling up at the end of the list fetches the
        // next page (type 1).
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                loadData(2);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                loadData(1);
            }
        });
    }

    // loadType: 0 = first load, 1 = load more, 2 = refresh
    private void loadData(int loadType) {
        if (loadType == 0) {
            loadingDialog.show();
        }

        Map<String, String> params = new TreeMap<>();

        // Refresh resets the counter, so the increment below requests page 1 again.
        if (loadType == 2) {
            pageNumber = 0;
        }
        // Pre-increment: on the first load 0 becomes 1, and after three pages a load-more asks for
        // page 4. The value stays advanced when the request fails, so the failure paths roll it
        // back for load-more.
        params.put("page", String.valueOf(++pageNumber));
        // This page size is also the 10 used in the has-more check in the callback, so the two
        // must change together.
        params.put("limit", "10");
        params.put("daishu", String.valueOf(filterIndex));


        ApiFacade.getInstance().fetchFriendsCircle(params, new ResponseCallback<CircleOfFriendsInfoV2>() {
            @Override
            public void onSuccess(CircleOfFriendsInfoV2 response) {
                // Both finish calls run on every response, so the refresh and load-more indicators
                // stop even when the code below returns early.
                CircleOfFriendsActivity.this.loadingDialog.dismiss();
                refreshLayout.finishRefresh(0);
                refreshLayout.finishLoadMore(0);
                if (response.code == 200) {
                    // A total of zero hides the list, shows the no-data view and switches to pure
                    // scroll mode. That mode leaves only bounce scrolling, so neither refresh nor
                    // load-more can fire afterwards.
                    if (response.data.haoyou.total == 0) {
                        coordinatorLayout.setVisibility(View.GONE);
                        noDataView.setVisibility(View.VISIBLE);
                        refreshLayout.setEnablePureScrollMode(true);
                        return;
                    }
                    refreshLayout.setEnablePureScrollMode(false);
                    // More pages exist while the total exceeds the pages fetched times 10. With a
                    // total of 25, after page 2 the result is 25 - 20 = 5 and load-more stays on;
                    // after page 3 it is 25 - 30 = -5 and load-more turns off.
                    if (response.data.haoyou.total - pageNumber * 10 <= 0) {
                        refreshLayout.setEnableLoadMore(false);
                    } else {
                        refreshLayout.setEnableLoadMore(true);
                    }

                    // Load-more appends to the list the adapter already holds. If there is no
                    // adapter yet, the page is discarded.
                    if (loadType == 1) {
                        if (adapter != null) {
                            info.data.haoyou.data.addAll(response.data.haoyou.data);
                            adapter.notifyDataSetChanged();
                            refreshLayout.finishLoadmore();
                        }
                    } else if (loadType == 2) {
                        coordinatorLayout.setVisibility(View.VISIBLE);
                        noDataView.setVisibility(View.GONE);
                        if (adapter == null) {
                            // the list was never set up, e.g. the first load failed
                            info = response;
                            adapter = new CircleOfFriendsAdapter(CircleOfFriendsActivity.this, info.data.haoyou.data);
                            recyclerView.setAdapter(adapter);
                        } else {
                            // The backing list is cleared and refilled in place, so the adapter
                            // keeps the same list object and does not need replacing on refresh.
                            info.data.haoyou.data.clear();
                            adapter.notifyDataSetChanged();
                            info.data.haoyou.data.addAll(response.data.haoyou.data);
                            adapter.notifyDataSetChanged();
                        }
                        refreshLayout.finishRefresh(0);
                    } else if (loadType == 0) {
                        // On the first load the response becomes the backing data, and the adapter
                        // reads info.data.haoyou.data by reference.
                        info = response;
                        adapter = new CircleOfFriendsAdapter(CircleOfFriendsActivity.this, info.data.haoyou.data);
                        recyclerView.setAdapter(adapter);
                    }
                } else {
                    ToastUtil.showToast(response.msg);
                    // A rejected load-more rolls pageNumber back, so the next pull asks for the
                    // same page. A rejected refresh leaves pageNumber at 1 and disables load-more.
                    if (loadType == 1) {
                        pageNumber--;
                    } else if (loadType == 2) {
                        refreshLayout.setEnableLoadMore(false);
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                CircleOfFriendsActivity.this.loadingDialog.dismiss();
                refreshLayout.finishRefresh(0);
                refreshLayout.finishLoadMore(0);
                ToastUtil.showToast(MainApplication.instance.getString(R.string.connected_error));
                // Same rollback as for a rejected response: a load-more from page 2 raised the
                // counter to 3, and the failure returns it to 2.
                if (loadType == 1) {
                    pageNumber--;
                } else if (loadType == 2) {
                    refreshLayout.setEnableLoadMore(false);
                }
            }
        });

    }


    /**
     * Shows the friend rows from a reference to the activity's list rather than a copy, so changes
     * made in loadData appear after notifyDataSetChanged.
     */
    public class CircleOfFriendsAdapter extends RecyclerView.Adapter<CircleOfFriendsAdapter.ViewHolder> {
        private List<CircleOfFriendsInfoV2.DataBeanX.HaoyouBean.DataBean> items;
        private Context context;
        private OnItemOperateListener operateListener;
        // position whose detail area is expanded, -1 for none
        private int selectedPosition = -1;

        CircleOfFriendsAdapter(Context context, List<CircleOfFriendsInfoV2.DataBeanX.HaoyouBean.DataBean> items) {
            this.context = context;
            this.items = items;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.circle_of_friends_style, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.bind(position, items.get(position));
        }

        @Override
        public int getItemCount() {
            // Reports no rows until info is set, even though items is supplied at construction.
            return info == null ? 0 : items.size();
        }


        public void setOnOperateListener(OnItemOperateListener listener) {
            this.operateListener = listener;
        }

        /**
         * Fetches one member's details by uid. On code 200 it opens UserInfoV2 with the row's
         * daishu and the returned data; other codes and network failures only show a toast. The
         * loading dialog stays up for the whole request and is dismissed on both paths.
         */
        private void loadUserInfo(String uid, String daishu) {
            CircleOfFriendsActivity.this.loadingDialog.show();
            Map<String, String> params = new TreeMap<>();
            params.put("uid", uid);
            ApiFacade.getInstance().fetchTeamMember(params, new ResponseCallback<MemberUserInfo>() {
                @Override
                public void onSuccess(MemberUserInfo info) {
                    CircleOfFriendsActivity.this.loadingDialog.dismiss();
                    if (info.code == 200) {
                        UserInfoV2.start(context, daishu, info.data);
                    } else {
                        ToastUtil.showToast(info.msg);
                    }
                }

                @Override
                public void onFailure(Call call, Throwable t) {
                    CircleOfFriendsActivity.this.loadingDialog.dismiss();
                    ToastUtil.showToast(MainApplication.instance.getString(R.string.connected_error));
                }
            });
        }

        /**
         * ButterKnife.bind fills the annotated fields in the constructor. position is refreshed on
         * every bind because holders are reused for different rows.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.userName)
            TextView userName;
            @BindView(R.id.time)
            TextView time;
            @BindView(R.id.title_shopping_number)
            TextView titleShoppingNumber;
            @BindView(R.id.recommend_title)
            TextView recommendTitle;
            @BindView(R.id.layout_showArea)
            RelativeLayout layoutShowArea;
            @BindView(R.id.recommend)
            TextView recommend;
            @BindView(R.id.mailbox)
            TextView mailbox;
            @BindView(R.id.QQ)
            TextView QQ;
            @BindView(R.id.invitation_code)
            TextView invitationCode;
            @BindView(R.id.register_number)
            TextView registerNumber;
            @BindView(R.id.shopping_number)
            TextView shoppingNumber;
            @BindView(R.id.join_time)
            TextView joinTime;
            @BindView(R.id.company_circle)
            TextView companyCircle;
            @BindView(R.id.valid_member)
            TextView validMember;
            @BindView(R.id.layout_hideArea)
            LinearLayout layoutHideArea;

            /**
             * Row index from the most recent bind. The look-user and rootLayout click cases use it
             * to pick the item.
             */
            private int position;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            @SuppressLint("SetTextI18n")
            public void bind(int position, CircleOfFriendsInfoV2.DataBeanX.HaoyouBean.DataBean item) {
                this.position = position;
                // The tag stores the row index on the show-area view, and onViewClicked reads it
                // back to tell which row was tapped.
                layoutShowArea.setTag(position);
                Drawable drawable;
                // A daishu of "1" selects the super-friend icon, and any other value gets the
                // plain friend icon. daishu must not be null here.
                if (item.daishu.equals("1")) {
                    drawable = ContextCompat.getDrawable(context, R.mipmap.ic_bfb_super_friend);
                } else {
                    drawable = ContextCompat.getDrawable(context, R.mipmap.ic_bfb_friend);
                }
                // Bounds must be set before setCompoundDrawablesRelative, which draws the drawable
                // at its bounds; using the minimum size keeps its natural size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                userName.setCompoundDrawablesRelative(drawable, null, null, null);
                userName.setText(item.ddusername);
                time.setText(item.regtime);
                titleShoppingNumber.setText(item.times);
                recommendTitle.setText(String.format(getString(R.string.fill_in_referrer_symbol), item.tuijianren));
                recommend.setText(item.tuijianren);
                mailbox.setText(item.email);
                QQ.setText(item.qq);
                invitationCode.setText(item.uidcode);
                registerNumber.setText(item.loginnum);
                shoppingNumber.setText(item.totaltimes);
                joinTime.setText(item.regtime);
                companyCircle.setText(item.friends_total);
                validMember.setText(item.members);

                // Only the row matching selectedPosition shows its detail area. Every other holder
                // hides it explicitly, so a recycled view never stays expanded.
                if (selectedPosition == position) {
                    layoutHideArea.setVisibility(View.VISIBLE);
                } else {
                    layoutHideArea.setVisibility(View.GONE);
                }

                // long press on the referrer copies it
                recommend.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
                    @Override
                    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                        // The listener is replaced on each bind, so the copied text is the current
                        // row's referrer. An empty or null referrer copies nothing and shows no
                        // toast.
                        if (!TextUtils.isEmpty(item.tuijianren)) {
                            ClipboardHelper.copyToClipboard(CircleOfFriendsActivity.this, item.tuijianren);
                            ToastUtil.showToast("分享人已复制");
                        }
                    }
                });
            }


            @OnClick({R.id.layout_showArea, R.id.lookUser})
            public void onViewClicked(View view) {
                switch (view.getId()) {
                    case R.id.layout_showArea:
                        // Tapping the expanded row sets -1 and collapses it; tapping another row
                        // moves the expansion there. notifyDataSetChanged rebinds every row, so
                        // the previously expanded one collapses.
                        final int pos = (int) view.getTag();
                        if (pos == selectedPosition) {
                            selectedPosition = -1;
                        } else {
                            selectedPosition = pos;
                        }
                        notifyDataSetChanged();
                        break;
                    case R.id.lookUser:
                        // Uses the position from the last bind to look up the member's uid and
                        // daishu.
                        loadUserInfo(items.get(position).uid, items.get(position).daishu);
                        break;

                    case R.id.rootLayout:
                        if (operateListener != null) {
                            operateListener.onItemOperate(position, items.get(position));
                        }
                        break;
                }
            }
        }
    }


    /**
     * Handles a pick in the filter popup by closing it and updating the label. Only when the index
     * changes does it highlight the choice and reload from page 1 with the new daishu value, so
     * picking the current filter again only closes the popup.
     */
    private AdapterView.OnItemClickListener filterItemListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            NBSActionInstrumentation.onItemClickEnter(view, position, this);
            filterPopup.dismiss();
            filterLabel.setText(filterNames[position]);
            if (position == 1) {
                titleText.setPadding(DensityUtil.dpToPx(10.0f), 0, 0, 0);
            }
            if (filterIndex != position) {
                filterIndex = position;
                filterPopup.highlightSelected(parent, position);
                loadData(2);
            }
            NBSActionInstrumentation.onItemClickExit();
        }
    };


    /**
     * Callback a caller can register through setOnOperateListener to receive a row's position and
     * its item.
     */
    public interface OnItemOperateListener {
        void onItemOperate(int position, CircleOfFriendsInfoV2.DataBeanX.HaoyouBean.DataBean item);
    }


    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;

            case R.id.seekTv:
                startActivity(new Intent(this, SeekXiaJiUser.class));
                break;

            case R.id.showTv:
                // The popup opens only while the label has a right-side compound drawable. It is
                // created on first use and reused after that.
                if (filterLabel.getCompoundDrawables()[2] != null) {
                    if (filterPopup == null) {
                        filterPopup = new FriendListPopup(this, filterItemListener, filterNames);
                    }
                    filterPopup.showAt(filterLabel, filterLabel.getWidth());
                }
                break;

        }

        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * This and the lifecycle overrides below only report events to the NBS monitoring library
     * around the superclass call; they change no screen state.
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
