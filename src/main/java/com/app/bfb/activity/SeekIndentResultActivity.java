/*
 * Shows the orders found by a search and lets the user claim them. initViews reads the "type" and
 * "crux" extras and attaches an adapter that shares mIndents. loadIndents then posts tag =
 * reverseType(mType) and order_id = mCrux. On code 200 it appends the results to that shared list,
 * refreshes the adapter and reveals the claim button. claimOrder sends the same two parameters to
 * the claim endpoint and closes the screen when the claim succeeds. Both requests show the base
 * class's loading dialog and dismiss it in every callback.
 */
package com.app.bfb.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.entites.ClaimOrderInfo;
import com.app.bfb.entites.FindIndentInfo;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;

import unnamed.StatusTextMapper;
import unnamed.DensityUtil;
import unnamed.ToastUtil;
import unnamed.StatusBarUtil;
import unnamed.ApiFacade;
import unnamed.ResponseCallback;

@NBSInstrumented
public class SeekIndentResultActivity extends BaseActivity {
    /**
     * Read from the "type" extra with default 0; it is never sent or used raw, only through
     * reverseType.
     */
    private int mType;
    /**
     * Read from the "crux" extra and sent as "order_id"; it is null if the extra is absent.
     */
    private String mCrux;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.btn_claim)
    Button mBtnClaim;
    private SeekIndentResultAdapter mAdapter;
    /**
     * The adapter receives this same list instance, so anything added here is what the
     * RecyclerView shows; the list is only appended to, never cleared.
     */
    private List<FindIndentInfo.data> mIndents = new ArrayList<>();
    @BindView(R.id.no_indent_img)
    View mNoIndentImg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Paired with exitMethod at the end of onCreate, so the trace covers the whole screen
        // setup.
        NBSTraceEngine.startTracing(this.getClass().getName());
        StatusBarUtil.init(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seek_result_list);
        ButterKnife.bind(this);
        StatusBarUtil.setLightStatusBar(this, true);
        View statusBarView = StatusBarUtil.findStatusBarView(getWindow().getDecorView());
        if (statusBarView != null) {
            // The two-argument getColor with a theme exists only from API 23. The background is
            // white on those versions and black on older ones.
            if (Build.VERSION.SDK_INT >= 23) {
                statusBarView.setBackgroundColor(getResources().getColor(R.color.white, null));
            } else {
                statusBarView.setBackgroundColor(getResources().getColor(R.color.black));
            }
        }
        // initViews must run first: it reads mType and mCrux, which the request uses, and it
        // creates mAdapter, which the response callback notifies.
        initViews();
        loadIndents();
        NBSTraceEngine.exitMethod();
    }

    private void initViews() {
        initTitleBar(true, "搜索结果", false, false);

        Intent intent = getIntent();
        mType = intent.getIntExtra("type", 0);
        mCrux = intent.getStringExtra("crux");
        // The list is vertical, one order card per row.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Uses the layout position of the child being measured, which is compared against
                // the list size below.
                int position = parent.getChildLayoutPosition(view);
                // Every item gets a 10dp top gap, converted to pixels for the current screen
                // density.
                outRect.top = DensityUtil.dp2px(10.0F);
                // the last item also gets a bottom margin
                if (position == mIndents.size() - 1) {
                    outRect.bottom = DensityUtil.dp2px(10.0F);
                }
            }
        });
        // Sharing the list by reference is what lets loadIndents update the display with only
        // notifyDataSetChanged.
        mAdapter = new SeekIndentResultAdapter(mIndents);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * The click reaches this method through the view binding's debouncing listener.
     */
    @OnClick(R.id.btn_claim)
    protected void claimOrder() {
        // The dialog is dismissed in both callbacks, so it closes whether the request succeeds, is
        // rejected or fails.
        loadingDialog.show();
        // The TreeMap keeps the parameter keys in sorted order, so "order_id" comes before "tag".
        Map<String, String> params = new TreeMap<>();
        // The tag is the swapped type: type 1 sends "2", type 2 sends "1", and type 0 sends "0".
        params.put("tag", String.valueOf(reverseType(mType)));
        params.put("order_id", mCrux);
        ApiFacade.getInstance().claimOrder(params, new ResponseCallback<ClaimOrderInfo>() {
            @Override
            public void onSuccess(ClaimOrderInfo claimOrderInfo) {
                loadingDialog.dismiss();
                // The claim response carries its status under meta. On 200 the screen toasts the
                // results text and closes; on any other code it toasts meta.msg and stays open.
                if (claimOrderInfo.meta.code == 200) {
                    ToastUtil.showToast(claimOrderInfo.results);
                    finish();
                } else {
                    ToastUtil.showToast(claimOrderInfo.meta.msg);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                SeekIndentResultActivity.this.loadingDialog.dismiss();
                // Failures at the transport level show one generic connection-error message,
                // whatever the cause.
                ToastUtil.showToast(MainApplication.instance.getString(R.string.connected_error));
            }
        });
    }

    private void loadIndents() {
        loadingDialog.show();
        Map<String, String> params = new TreeMap<>();
        // These parameters are built the same way as in claimOrder, so the list shown and the
        // claim refer to the same tag and order id.
        params.put("tag", String.valueOf(reverseType(mType)));
        params.put("order_id", mCrux);
        ApiFacade.getInstance().fetchClaimList(params, new ResponseCallback<FindIndentInfo>() {
            @Override
            public void onSuccess(FindIndentInfo findIndentInfo) {
                loadingDialog.dismiss();
                // This response keeps code and msg at the top level, unlike the claim response,
                // which keeps them under meta.
                if (findIndentInfo.code == 200) {
                    // The results are appended rather than replacing the list; onCreate is the
                    // only caller, so the list starts empty.
                    mIndents.addAll(findIndentInfo.data);
                    mAdapter.notifyDataSetChanged();
                    // The claim button is made visible only here, after a successful load.
                    mBtnClaim.setVisibility(View.VISIBLE);
                } else {
                    // A non-200 answer hides the list and shows the empty-state image instead.
                    mRecyclerView.setVisibility(View.GONE);
                    mNoIndentImg.setVisibility(View.VISIBLE);
                    ToastUtil.showToast(findIndentInfo.msg);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // On failure the list and the button are left as they were; only the dialog closes
                // and a toast appears.
                SeekIndentResultActivity.this.loadingDialog.dismiss();
                ToastUtil.showToast(MainApplication.instance.getString(R.string.connected_error));
            }
        });
    }

    /**
     * A non-static inner class, so its rows can read the activity's mType and call reverseType.
     */
    class SeekIndentResultAdapter extends RecyclerView.Adapter<SeekIndentResultAdapter.ViewHolder> {
        private List<FindIndentInfo.data> mItems;

        public SeekIndentResultAdapter(List<FindIndentInfo.data> items) {
            mItems = items;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The row is inflated with attachToRoot false because the RecyclerView attaches it
            // itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.seek_result2, parent, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
            holder.bindData(position, mItems.get(position));
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows instead of throwing.
            return mItems == null ? 0 : mItems.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.tv_shop_title)
            TextView tvShopTitle;
            @BindView(R.id.tv_indent_state)
            TextView tvIndentState;
            @BindView(R.id.tv_commodity_name)
            TextView tvCommodityName;
            @BindView(R.id.tv_indent_number)
            TextView tvIndentNumber;
            @BindView(R.id.tv_purchase_time)
            TextView tvPurchaseTime;
            @BindView(R.id.tv_commodity_number)
            TextView tvCommodityNumber;
            @BindView(R.id.tv_deal_price)
            TextView tvDealPrice;

            public ViewHolder(View itemView) {
                super(itemView);
                // Binding in the constructor fills the seven TextViews once per holder; recycled
                // holders reuse them.
                ButterKnife.bind(this, itemView);
            }

            public void bindData(int position, FindIndentInfo.data item) {
                tvShopTitle.setText(item.shop_title);
                // The status text comes from StatusTextMapper, keyed by the same swapped type sent
                // as the request tag plus the item's own status.
                tvIndentState.setText(StatusTextMapper.getStatusText(String.valueOf(reverseType(mType)), item.status));
                tvCommodityName.setText(item.title);
                tvIndentNumber.setText(item.trade_id_former);
                tvPurchaseTime.setText(item.createTime);
                tvCommodityNumber.setText(item.item_num);
                tvDealPrice.setText(item.real_pay_fee);
            }
        }
    }

    // swaps type 1 and 2 for the request tag, other values pass through
    private int reverseType(int type) {
        // This swap feeds the claim tag, the list tag and the row status lookup alike. For
        // example, type 1 gives 2 in all three, and a missing extra (0) stays 0 in all three.
        if (type == 1) {
            return 2;
        } else if (type == 2) {
            return 1;
        } else {
            return type;
        }
    }

    /**
     * Each lifecycle override reports the event to the performance monitor, then calls super.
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
        // onRestart reports both the begin and the end, bracketing super.onRestart.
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
