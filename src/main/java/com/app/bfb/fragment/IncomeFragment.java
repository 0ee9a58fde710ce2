/*
 * Shows an income summary for one tab. The tab index given to newInstance is stored in the
 * arguments and read back in onCreate. tabParam turns it into a request value, which loadIncome
 * sends as soon as the view is inflated and bound. On a reply with meta code 200, showIncome
 * copies the money and order-count strings of the tb, pdd, jd and other groups into the bound text
 * views, and shows or hides the bonus row based on SharedState.value. Bound views exist only
 * between onCreateView and onDestroyView, so the reply handler checks one of them before touching
 * the layout.
 */
package com.app.bfb.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.activity.fragmentActivity.PtIndentFragmentActivity;
import com.app.bfb.activity.fragmentActivity.StoreIndentFragmentActivity;
import com.app.bfb.activity.fragmentActivity.TbIndentFragmentActivity;
import com.app.bfb.base.BaseFragment;
import com.app.bfb.entites.IncomeInfoV2;

import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;

import unnamed.DensityUtil;
import unnamed.ToastUtil;
import unnamed.SharedState;
import unnamed.ApiFacade;
import unnamed.ResponseCallback;

public class IncomeFragment extends BaseFragment {

    @BindView(R.id.tb_myIncome)
    TextView mTbMyIncome;
    @BindView(R.id.tv_tbShareAndTrain_income)
    TextView mTvTbShareAndTrainIncome;
    @BindView(R.id.tv_tbShareAndTrain_orderCount)
    TextView mTvTbShareAndTrainOrderCount;
    @BindView(R.id.tv_tbMyIncome)
    TextView mTvTbMyIncome;
    @BindView(R.id.tv_tbMyIncome_orderCount)
    TextView mTvTbMyIncomeOrderCount;
    @BindView(R.id.tv_pddShareAndTrain_income)
    TextView mTvPddShareAndTrainIncome;
    @BindView(R.id.tv_pddShareAndTrain_orderCount)
    TextView mTvPddShareAndTrainOrderCount;
    @BindView(R.id.tv_pddMyIncome)
    TextView mTvPddMyIncome;
    @BindView(R.id.tv_pddMyIncome_orderCount)
    TextView mTvPddMyIncomeOrderCount;
    @BindView(R.id.tv_jdShareAndTrain_income)
    TextView mTvJdShareAndTrainIncome;
    @BindView(R.id.tv_jdShareAndTrain_orderCount)
    TextView mTvJdShareAndTrainOrderCount;
    @BindView(R.id.tv_jdMyIncome)
    TextView mTvJdMyIncome;
    @BindView(R.id.tv_jdMyIncome_orderCount)
    TextView mTvJdMyIncomeOrderCount;
    @BindView(R.id.tv_performance_bonus)
    TextView mTvPerformanceBonus;
    @BindView(R.id.tv_myIncome)
    TextView mTvMyIncome;
    @BindView(R.id.tv_passive_income)
    TextView mTvPassiveIncome;
    @BindView(R.id.base_share_out_bonus)
    TextView mTvBaseShareOutAbonus;
    @BindView(R.id.tv_bonus_RMB2)
    TextView mTvBonusRMB2;
    @BindView(R.id.tv_other_RMB2)
    TextView mTvOtherRMB2;
    @BindView(R.id.tv_other_RMB1)
    TextView mTvOtherRMB1;
    Unbinder unbinder;
    @BindView(R.id.myIncome)
    TextView myIncome;
    @BindView(R.id.passive_income)
    TextView passiveIncome;
    @BindView(R.id.rl_abouns)
    RelativeLayout rlAbouns;
    @BindView(R.id.rl_myincome)
    RelativeLayout rlMyIncome;
    @BindView(R.id.rl_passive_income)
    RelativeLayout rlPassiveIncome;
    /**
     * Raw tab index from the "position" argument; tabParam expects 0 to 3, while the order screens
     * opened in onViewClicked receive it unchanged.
     */
    private int tabPosition;

    /**
     * The index goes into the arguments bundle rather than a field because Android restores
     * arguments when it recreates a fragment through the no-argument constructor.
     */
    public static IncomeFragment newInstance(int position) {
        IncomeFragment fragment = new IncomeFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        assert getArguments() != null;
        // getInt returns 0 when the key is absent, which tabParam then maps to "1".
        tabPosition = getArguments().getInt("position");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.income_fragment, container, false);
        // Binding has to come before loadIncome, because the reply handler reads the bound views;
        // the request is sent on every view creation, so coming back from the back stack reloads
        // the data.
        unbinder = ButterKnife.bind(this, view);
        loadIncome();
        return view;
    }

    /**
     * Server strings are passed to setText unchanged, so any formatting comes from the reply.
     * Within each group, self_buy_* fills the "my income" views and promotion_* fills the
     * share-and-train views.
     */
    @SuppressLint("SetTextI18n")
    private void showIncome(IncomeInfoV2 body) {
        mTvTbMyIncome.setText(body.results.tb.self_buy_money);
        mTvTbMyIncomeOrderCount.setText(body.results.tb.self_buy_order);
        mTvTbShareAndTrainIncome.setText(body.results.tb.promotion_money);
        mTvTbShareAndTrainOrderCount.setText(body.results.tb.promotion_order);

        mTvPddMyIncome.setText(body.results.pdd.self_buy_money);
        mTvPddMyIncomeOrderCount.setText(body.results.pdd.self_buy_order);
        mTvPddShareAndTrainIncome.setText(body.results.pdd.promotion_money);
        mTvPddShareAndTrainOrderCount.setText(body.results.pdd.promotion_order);

        mTvJdMyIncome.setText(body.results.jd.self_buy_money);
        mTvJdMyIncomeOrderCount.setText(body.results.jd.self_buy_order);
        mTvJdShareAndTrainIncome.setText(body.results.jd.promotion_money);
        mTvJdShareAndTrainOrderCount.setText(body.results.jd.promotion_order);

        mTvMyIncome.setText(body.results.other.self_buy_money);
        mTvPassiveIncome.setText(body.results.other.promotion_money);

        // Only when SharedState.value is 3 is the bonus row shown and filled from
        // achievements_dividend. Otherwise the row is hidden and the passive-income row gets a
        // 30dp left padding, converted to pixels.
        if (SharedState.value == 3) {
            rlAbouns.setVisibility(View.VISIBLE);
            mTvPerformanceBonus.setText(body.results.other.achievements_dividend);
        } else {
            rlAbouns.setVisibility(View.GONE);
            rlPassiveIncome.setPadding(DensityUtil.dpToPx(30.0F), 0, 0, 0);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Shows the loading dialog, which both callbacks dismiss. The TreeMap keeps parameters sorted
     * by key; here there is only "tab". For example, tab index 1 sends tab=3.
     */
    public void loadIncome() {
        loadingDialog.show();
        Map<String, String> map = new TreeMap<>();
        map.put("tab", tabParam(tabPosition));
        ApiFacade.getInstance().fetchEarnings(map, new ResponseCallback<IncomeInfoV2>() {
            @Override
            public void onSuccess(IncomeInfoV2 body) {
                loadingDialog.dismiss();
                if (body.meta.code == 200) {
                    // mTvTbMyIncome is null once onDestroyView has unbound the views, so a reply
                    // that arrives after the view is gone is dropped instead of writing to cleared
                    // fields.
                    if (mTvTbMyIncome != null) {
                        showIncome(body);
                    }
                } else {
                    // Any code other than 200 shows the server's msg as a toast and leaves the
                    // views as they were.
                    ToastUtil.showToast(body.meta.msg);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                loadingDialog.dismiss();
                // The error text comes from the application context, which stays available even
                // when the fragment is no longer attached.
                ToastUtil.showToast(MainApplication.appContext.getString(R.string.connected_error));
            }
        });
    }

    /**
     * All three labels pass the raw tabPosition, not the tabParam value, to the activity starters.
     */
    @OnClick({R.id.tvPDD, R.id.tvTaobao, R.id.tvJD})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvPDD:
                PtIndentFragmentActivity.start(context, tabPosition);
                break;
            case R.id.tvTaobao:
                TbIndentFragmentActivity.start(context, tabPosition);
                break;
            case R.id.tvJD:
                StoreIndentFragmentActivity.start(context, tabPosition);
                break;
        }
    }

    /**
     * Maps the tab index to the request value: 0 gives "1", 1 gives "3", 2 gives "2", 3 gives "4".
     * Any other index, negative ones included, falls back to "1". The local variable shadows the
     * field, so the field is never changed here.
     */
    private String tabParam(int clickedPosition) {
        String tabPosition = "1";
        switch (clickedPosition) {
            case 0:
                tabPosition = "1";
                break;
            case 1:
                tabPosition = "3";
                break;
            case 2:
                tabPosition = "2";
                break;
            case 3:
                tabPosition = "4";
                break;
            default:
                break;
        }
        return tabPosition;
    }
}
