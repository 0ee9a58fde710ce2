/*
 * Shows flash-sale time slots as a tab strip above a pager, with one fragment per slot. onCreate
 * builds the indicator, and loadTimeLines then requests the slots for the current hour. On success
 * it refills timeLines, redraws the tabs, sets a fresh pager adapter and opens the first slot
 * whose status is 1. The tab adapter, the pager adapter and getTimeLine all read the shared
 * timeLines field. updateTimeLines later either rebuilds every page under new ids when the slots
 * differ, or only rewrites the tab labels. Login changes arrive over EventBus, which is registered
 * in onCreate and unregistered in onDestroy, and refresh only the visible fragment.
 */
package com.app.bfb.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.entites.FlashSaleInfo;
import com.app.bfb.fragment.FlashSaleFragment;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

import unnamed.ApiFacade;
import unnamed.BoolHolder;
import unnamed.DensityUtil;
import unnamed.ResponseCallback;
import unnamed.StatusBarUtil;
import unnamed.ToastUtil;

@NBSInstrumented
public class FlashSaleActivity extends BaseActivity {

    @BindView(R.id.magicIndicator)
    MagicIndicator mMagicIndicator;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    private CommonNavigator navigator;
    private FlashSalePagerAdapter pagerAdapter;
    /**
     * Index of the page last selected in the pager. updateTimeLines uses it to find the slot the
     * user was viewing.
     */
    private int currentPage;
    /**
     * Sent as the page parameter; nothing here changes it, so every request asks for page 1.
     */
    private int pageNumber = 1;
    private List<FlashSaleInfo.DataBean.TimeLineBean> timeLines = new ArrayList<>();
    /**
     * Maps a position to the last fragment getItem created there; a recreated page overwrites its
     * entry.
     */
    private SparseArray<FlashSaleFragment> fragments = new SparseArray<>();

    private CountDownTimer countDownTimer;
    private Disposable disposable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        StatusBarUtil.setTranslucent(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flash_sale);
        ButterKnife.bind(this);

        StatusBarUtil.setDarkMode(this, true);
        View statusBarView = StatusBarUtil.getFakeStatusBar(getWindow().getDecorView());
        if (statusBarView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                statusBarView.setBackgroundColor(getResources().getColor(R.color.white, null));
            } else {
                statusBarView.setBackgroundColor(getResources().getColor(R.color.black));
            }
        }

        initTitleBar(true, "淘抢购", false, false);

        setupIndicator();

        // The dialog is dismissed in either loadTimeLines callback, unless the activity has
        // already been destroyed.
        loadingDialog.show();
        loadTimeLines();

        // Registration enables onLoginStateChange and must be matched by the unregister call in
        // onDestroy.
        EventBus.getDefault().register(this);
        NBSTraceEngine.exitMethod();
    }

    @Override
    public void onDestroy() {
        // Any running timer is cancelled so it cannot fire after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        if (disposable != null) {
            disposable.dispose();
        }

        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @OnClick(R.id.back_btn)
    public void onViewClicked() {
        onBackPressed();
    }

    private void setupIndicator() {
        navigator = new CommonNavigator(this);
        navigator.setSkimOver(true);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count follows timeLines, so navigator.notifyDataSetChanged must follow
                // any change to that list.
                return timeLines.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int i) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                final View itemView = LayoutInflater.from(context).inflate(R.layout.tab_flash_sale, null);
                final TextView tvTime = itemView.findViewById(R.id.tv_time);
                final TextView tvStatus = itemView.findViewById(R.id.tv_status);
                // Each tab is a fixed 75 by 50 dp view. Selected tabs turn red with white text,
                // and deselected ones turn dark grey with text in the white_60 colour.
                commonPagerTitleView.setContentView(itemView, new FrameLayout.LayoutParams(DensityUtil.dpToPx(75.0F), DensityUtil.dpToPx(50.0F)));
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {

                    @Override
                    public void onSelected(int index, int totalCount) {
                        itemView.setBackgroundColor(getResources().getColor(R.color.mSignificant_red));
                        tvTime.setTextColor(getResources().getColor(R.color.white));
                        tvStatus.setTextColor(getResources().getColor(R.color.white));
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        itemView.setBackgroundColor(Color.parseColor("#2F2F2F"));
                        tvTime.setTextColor(getResources().getColor(R.color.white_60));
                        tvStatus.setTextColor(getResources().getColor(R.color.white_60));
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                    }
                });
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // A tab tap moves the pager, and the ViewPagerHelper binding below keeps
                        // the indicator in step.
                        mViewPager.setCurrentItem(i);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                // Labels are read once, when the tab is built; updateTimeLines rewrites them
                // directly when only their content changes.
                tvTime.setText(timeLines.get(i).time);
                tvStatus.setText(statusText(timeLines.get(i).status));
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No indicator is returned, so selection is shown only through the tab colours.
                return null;
            }
        });
        mMagicIndicator.setNavigator(navigator);
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                NBSActionInstrumentation.onPageSelectedEnter(i, this);
                // Records the selected page for updateTimeLines.
                currentPage = i;
                NBSActionInstrumentation.onPageSelectedExit();
            }
        });
    }

    private void loadTimeLines() {
        Map<String, String> params = new TreeMap<>();
        // The hour is not zero-padded: at 14:35 this sends "14:00", and at 9:05 it sends "9:00".
        params.put("time", Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + ":00");
        params.put("today", "1");
        params.put("page", String.valueOf(pageNumber));
        params.put("limit", String.valueOf(10));

        ApiFacade.getInstance().fetchFlashSale(params, new ResponseCallback<FlashSaleInfo>() {
            @Override
            public void onSuccess(FlashSaleInfo data) {
                // A response can arrive after the activity is destroyed, so both callbacks return
                // early rather than touch its views.
                if (isDestroyed()) {
                    return;
                }
                loadingDialog.dismiss();
                if (data.code == 200) {
                    timeLines.clear();
                    timeLines.addAll(data.data.timeLine);
                    navigator.notifyDataSetChanged();

                    // A new adapter starts with an id offset of 0; setting it drops the pages of
                    // any previous adapter.
                    pagerAdapter = new FlashSalePagerAdapter(getSupportFragmentManager());
                    mViewPager.setAdapter(pagerAdapter);
                    // Opens the ongoing slot, or the first slot if none is ongoing.
                    mViewPager.setCurrentItem(findOngoingIndex());
                } else {
                    ToastUtil.showToast(data.msg);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (isDestroyed()) {
                    return;
                }
                FlashSaleActivity.this.loadingDialog.dismiss();
                ToastUtil.showToast(MainApplication.instance.getString(R.string.connected_error));
            }
        });
    }

    /**
     * Serves one FlashSaleFragment per slot. The pager finds an existing fragment by its item id,
     * so changing the ids forces new fragments to be created.
     */
    class FlashSalePagerAdapter extends FragmentPagerAdapter {
        /**
         * Added to every position to form the item id; only shiftItemIds changes it.
         */
        private long idOffset;

        public FlashSalePagerAdapter(FragmentManager fm) {
            super(fm);
            idOffset = 0L;
        }

        @Override
        public Fragment getItem(int position) {
            FlashSaleFragment flashSaleFragment = FlashSaleFragment.newInstance(position);
            // Records the fragment so the activity can reach it later for reload or login refresh.
            fragments.put(position, flashSaleFragment);
            return flashSaleFragment;
        }

        @Override
        public long getItemId(int position) {
            // For example, with an offset of 6, position 2 gets id 8.
            return idOffset + (long) position;
        }

        // Moves all item ids past the current ones so the pager creates new fragments
        public void shiftItemIds(int itemCount) {
            // For example, with 5 current pages and an offset of 0, shiftItemIds(1) sets the
            // offset to 6. New ids then start at 6 and cannot match the old ids 0 to 4.
            idOffset += (long) (getCount() + itemCount);
        }

        @Override
        public int getCount() {
            return timeLines.size();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Returning POSITION_NONE removes every page on notifyDataSetChanged, so all pages are
            // requested again under the current ids.
            return POSITION_NONE;
        }
    }

    /**
     * Returns the first index with status 1; if no slot has that status, including for an empty
     * list, it returns 0.
     */
    private int findOngoingIndex() {
        for (int i = 0; i < timeLines.size(); i++) {
            if (timeLines.get(i).status == 1) {
                return i;
            }
        }

        return 0;
    }

    /**
     * Requires a pager adapter from a successful load, and currentPage must be a valid index in
     * the old list; otherwise the calls below throw. The caller's list is stored without being
     * copied.
     */
    public void updateTimeLines(List<FlashSaleInfo.DataBean.TimeLineBean> timeLines) {
        if (hasTimeLinesChanged(this.timeLines, timeLines)) {
            // The current slot is captured before the list is replaced, so the user's position can
            // be found again by value.
            FlashSaleInfo.DataBean.TimeLineBean oldTimeLine = this.timeLines.get(currentPage);
            // Shift the ids before notifying, while getCount still reports the old size, so the
            // pages re-requested are created fresh.
            pagerAdapter.shiftItemIds(1);
            this.timeLines = timeLines;
            navigator.notifyDataSetChanged();

            pagerAdapter.notifyDataSetChanged();

            // indexOf compares slots with TimeLineBean.equals. A result of -1 means the slot is
            // gone, so the pager falls back to the ongoing slot.
            int newIndex = this.timeLines.indexOf(oldTimeLine);
            if (newIndex == -1) {
                mViewPager.setCurrentItem(findOngoingIndex());
            } else {
                // When the slot keeps its index the pager sees no page change, so the fragment
                // there is reloaded directly; this needs a fragment already recorded at that
                // position.
                if (newIndex == currentPage) {
                    fragments.get(newIndex).reload();
                } else {
                    mViewPager.setCurrentItem(newIndex);
                }
            }
        } else {
            // The lists compare equal, so no page is rebuilt and only the tab labels are refreshed
            // in place.
            this.timeLines = timeLines;

            for (int i = 0; i < timeLines.size(); i++) {
                // The cast matches the CommonPagerTitleView that getTitleView creates for every
                // tab.
                CommonPagerTitleView commonPagerTitleView = (CommonPagerTitleView) navigator.getPagerTitleView(i);
                TextView tvTime = (TextView) commonPagerTitleView.findViewById(R.id.tv_time);
                TextView tvStatus = (TextView) commonPagerTitleView.findViewById(R.id.tv_status);
                tvTime.setText(this.timeLines.get(i).time);
                tvStatus.setText(statusText(this.timeLines.get(i).status));
            }
        }
    }

    public FlashSaleInfo.DataBean.TimeLineBean getTimeLine(int position) {
        // The position must lie within the current timeLines.
        return timeLines.get(position);
    }

    /**
     * Returns true on a size difference or at the first pair of elements that are not equal. Order
     * counts, so the same slots in a different order also count as changed.
     */
    private boolean hasTimeLinesChanged(List<FlashSaleInfo.DataBean.TimeLineBean> current, List<FlashSaleInfo.DataBean.TimeLineBean> updated) {
        if (current.size() != updated.size()) {
            return true;
        }

        for (int i = 0; i < current.size(); i++) {
            if (!current.get(i).equals(updated.get(i))) {
                return true;
            }
        }

        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStateChange(BoolHolder loginState) {
        // Only the fragment whose key matches the pager's current item is touched. A login reloads
        // its data, and a logout only redraws its list.
        for (int i = 0; i < fragments.size(); i++) {
            int key = fragments.keyAt(i);
            FlashSaleFragment fragment = fragments.get(key);
            int currentItem = mViewPager.getCurrentItem();
            if (key == currentItem) {
                if (loginState.value) {
                    fragment.lazyLoad();
                } else {
                    fragment.adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Maps status -1, 1 and 2 to fixed labels; any other status gives an empty string.
     */
    private String statusText(int status) {
        String text = "";
        switch (status) {
            case -1:
                text = "已开抢";
                break;
            case 1:
                text = "进行中";
                break;
            case 2:
                text = "即将开抢";
                break;
        }
        return text;
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // This override and the lifecycle overrides below only report the event to the tracing
        // agent, then run the superclass step.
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
