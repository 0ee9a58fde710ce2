/*
 * Shows the community section: a title strip over a RollViewPager with one CommunityTabFragment
 * page per tab returned by the server. Both adapters report zero items until loadTabData succeeds;
 * then they are notified, and every page receives its index plus the whole response as arguments.
 * Pages built by the pager adapter are kept in fragments by position, so refreshCurrentPage can
 * reload the visible page and login-state events from EventBus can be passed to the first page.
 * EventBus registration happens in onCreateView and lasts until onDestroy, across any view
 * recreations.
 */
package com.app.bfb.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.base.BaseFragment;
import com.app.bfb.entites.CommunityTabDataInfo;
import com.app.bfb.view.RollViewPager;
import com.app.bfb.view.ScaleTransitionPagerTitleView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.Map;
import java.util.TreeMap;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

import unnamed.ApiFacade;
import unnamed.AnalyticsTracker;
import unnamed.BoolHolder;
import unnamed.DensityUtil;
import unnamed.ResponseCallback;
import unnamed.ToastUtil;

public class CommunityFragment extends BaseFragment {
    //默认是10
    public static String pageSize = "10";
    Unbinder unbinder;
    @BindView(R.id.magicIndicator)
    MagicIndicator mMagicIndicator;
    @BindView(R.id.rollViewPage)
    RollViewPager rollViewPage;
    private int currentPage = 0;
    private CommonNavigator navigator;
    private CommunityTabDataInfo tabData;
    /**
     * Filled by TabPagerAdapter.getItem; holds only pages created through this instance, so a
     * lookup can return null.
     */
    private SparseArray<CommunityTabFragment> fragments = new SparseArray<>();
    private TabPagerAdapter pagerAdapter;

    private CommonNavigatorAdapter navigatorAdapter = new CommonNavigatorAdapter() {
        @Override
        public int getCount() {
            // Zero until a successful response with data arrives, so the strip shows no titles
            // before loadTabData completes.
            return tabData != null && tabData.data != null ? tabData.data.size() : 0;
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int position) {
            ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
            titleView.setText(tabData.data.get(position).tabname);
            titleView.setTextSize(DensityUtil.dpToPx(18.0F));
            titleView.setNormalColor(Color.parseColor("#fcd5d1"));
            titleView.setSelectedColor(Color.WHITE);
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    // position is captured per title, so a click selects the matching pager page,
                    // and the ViewPagerHelper binding then moves the strip.
                    rollViewPage.setCurrentItem(position);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            return titleView;
        }


        @Override
        public IPagerIndicator getIndicator(Context context) {
            // No indicator is drawn under the titles; the selected title is marked by the selected
            // colour set above.
            return null;
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.community, container, false);

        // Binding must come first: setupPager and the response callback both use the bound views.
        unbinder = ButterKnife.bind(this, view);

        setupPager();

        // Runs after setupPager because the callback notifies navigator and pagerAdapter, which
        // setupPager creates.
        loadTabData();

        // onCreateView can run again for the same instance while onDestroy unregisters only once,
        // and EventBus throws if an already registered subscriber registers again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        return view;
    }

    private void setupPager() {
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        navigator = new CommonNavigator(mActivity);
        navigator.setSkimOver(true);
        mMagicIndicator.setNavigator(navigator);
        int padding11Top = DensityUtil.dpToPx(65.0F);
        int padding11Bottom = DensityUtil.dpToPx(22.0F);
        int margin11Top = DensityUtil.dpToPx(15.0F);
        // Top padding is 65dp minus (22dp + 15dp), about 28dp, with each term converted to pixels
        // separately before subtracting.
        mMagicIndicator.setPaddingRelative(0, padding11Top - (padding11Bottom + margin11Top), 0, 0);
        navigator.setAdapter(navigatorAdapter);
        rollViewPage.setAdapter(pagerAdapter);
        ViewPagerHelper.bind(mMagicIndicator, rollViewPage);

        rollViewPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                // Only the first three positions report an analytics event; any later tab reports
                // none.
                switch (position) {
                    case 0:
                        AnalyticsTracker.trackEvent("Community-Tab", "FirstTab", "Baokuan-Everyday");
                        break;
                    case 1:
                        AnalyticsTracker.trackEvent("Community-Tab", "FirstTab", "Marketing-Material");
                        break;
                    case 2:
                        AnalyticsTracker.trackEvent("Community-Tab", "FirstTab", "Business-School");
                        break;
                }
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void loadTabData() {
        Map<String, String> params = new TreeMap<>();
        params.put("type", "0");
        // TreeMap keeps the parameter keys sorted; the request asks for tabs of type 0.
        ApiFacade.getInstance().fetchCommunityTabs(params, new ResponseCallback<CommunityTabDataInfo>() {
            @Override
            public void onSuccess(CommunityTabDataInfo response) {
                // Responses with any other code are ignored: no toast is shown and tabData keeps
                // its previous value.
                if (response.code == 200) {
                    // Runs before storing so each tab's nav list has at least one entry;
                    // CommunityTabFragment sizes its inner pager from that list.
                    fillEmptyNav(response);

                    // Stored before the view check so a view created later still builds its pages
                    // from this data.
                    tabData = response;

                    // The views are null after onDestroyView unbinds them, so a response that
                    // arrives late updates no UI.
                    if (mMagicIndicator == null) {
                        return;
                    }

                    mMagicIndicator.setVisibility(View.VISIBLE);

                    navigator.notifyDataSetChanged();
                    pagerAdapter.notifyDataSetChanged();
                    // An offscreen limit equal to the tab count keeps every tab page alive once
                    // built, so the entries in fragments stay attached.
                    rollViewPage.setOffscreenPageLimit(response.data.size());
                }
            }

            private void fillEmptyNav(CommunityTabDataInfo response) {
                for (int i = 0; i < response.data.size(); i++) {
                    // Assumes data and every nav list are non-null; an empty list gets one
                    // placeholder entry with typeid -1.
                    if (response.data.get(i).nav.isEmpty()) {
                        CommunityTabDataInfo.DataBean.nav nav = new CommunityTabDataInfo.DataBean.nav();
                        nav.typename = "爆款";
                        nav.typeid = -1;
                        response.data.get(i).nav.add(nav);
                    }

                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // On failure only a toast is shown; no retry is made.
                ToastUtil.showToast(MainApplication.instance.getString(R.string.connected_error));

            }
        });
    }

    public void refreshCurrentPage() {
        // Does nothing until a load has succeeded; a page fragment that was never built is
        // skipped.
        if (tabData != null && tabData.code == 200) {
            CommunityTabFragment tabFragment = fragments.get(rollViewPage.getCurrentItem());
            if (tabFragment != null) {
                tabFragment.refreshCurrent();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStateChange(BoolHolder refresh) {
        // Only the first tab receives login-state changes, and only if its fragment has been
        // built.
        CommunityTabFragment firstTab = fragments.get(0);
        if (firstTab != null) {
            firstTab.refreshFirst(refresh.value);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    class TabPagerAdapter extends FragmentPagerAdapter {
        private TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Called only when getCount is above zero, so tabData is loaded by then.
            return tabData.data.get(position).tabname;
        }

        @Override
        public int getCount() {
            return tabData != null && tabData.data != null ? tabData.data.size() : 0;
        }

        @Override
        public Fragment getItem(int position) {
            CommunityTabFragment fragment = new CommunityTabFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("position", position);
            // Each page gets the entire response and picks its own entry by position.
            bundle.putSerializable("tabInfo", tabData);
            fragment.setArguments(bundle);
            fragments.put(position, fragment);
            return fragment;
        }
    }
}
