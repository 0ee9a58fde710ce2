/*
 * Shows one top-level community tab. The tab index and the shared response come in through the
 * arguments, and the tab's nav entries become a second title strip over a ViewPager with one
 * CommunityItemFragment per entry. The strip is hidden when there is one entry or none. Item pages
 * built by the pager adapter are kept in fragments by nav index, and refreshCurrent and
 * refreshFirst use that map to reload the visible page or the first page when CommunityFragment
 * asks.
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
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.app.bfb.R;
import com.app.bfb.base.BaseFragment;
import com.app.bfb.entites.CommunityTabDataInfo;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import unnamed.AnalyticsTracker;

public class CommunityTabFragment extends BaseFragment {
    Unbinder unbinder;
    @BindView(R.id.magicIndicator)
    MagicIndicator mMagicIndicator;
    @BindView(R.id.viewPage)
    ViewPager viewPage;
    /**
     * Index of this tab in tabData.data; every nav lookup below goes through it.
     */
    private int position = 0;
    private int offset = 0;
    private CommunityTabDataInfo tabData;
    /**
     * Keyed by nav index and filled only by NavPagerAdapter.getItem, so lookups can return null.
     */
    public SparseArray<CommunityItemFragment> fragments = new SparseArray<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // The assert runs only when assertions are enabled, so the creator must supply arguments.
        assert args != null;
        position = args.getInt("position", 0);
        tabData = (CommunityTabDataInfo) args.getSerializable("tabInfo");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.community_tab, container, false);

        unbinder = ButterKnife.bind(this, view);

        setupPager();

        return view;
    }

    private void setupPager() {
        NavPagerAdapter pagerAdapter = new NavPagerAdapter(getChildFragmentManager());
        CommonNavigator navigator = new CommonNavigator(mActivity);
        // The adapter reads counts and titles from tabData on demand, so tabData must be set by
        // onCreate.
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // At least 1 when the data came through CommunityFragment, which pads empty nav
                // lists.
                return tabData.data.get(position).nav.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(tabData.data.get(position).nav.get(index).typename);
                //默认文案颜色
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(mContext, R.color.color_grey_999999));
                //选中文案颜色
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(mContext, R.color.verification_clickable));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        viewPage.setCurrentItem(index);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // The underline spans the title text rather than the whole title cell.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(Color.parseColor("#FF4D4F"));
                return indicator;
            }
        });
        navigator.setSkimOver(true);
        mMagicIndicator.setNavigator(navigator);
        // Set before the adapter so all nav pages are kept once built.
        viewPage.setOffscreenPageLimit(tabData.data.get(position).nav.size());
        viewPage.setAdapter(pagerAdapter);
        // Keeps the strip's selection and scroll in step with the pager.
        ViewPagerHelper.bind(mMagicIndicator, viewPage);
        // A single page needs no strip, so the strip is removed from the layout.
        if(tabData.data.get(position).nav.size() <= 1){
            mMagicIndicator.setVisibility(View.GONE);
        }else {
            mMagicIndicator.setVisibility(View.VISIBLE);
        }
        viewPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                // The listener's position parameter is the nav index; the outer tab comes from
                // CommunityTabFragment.this.position. Events are sent only when the strip is
                // shown.
                if(!tabData.data.get(CommunityTabFragment.this.position).nav.isEmpty()
                        && tabData.data.get(CommunityTabFragment.this.position).nav.size() > 1)
                    AnalyticsTracker.trackEvent("Community-Tab", "SecondTab", CommunityTabFragment.this.position + 1 + "-" + position);
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    class NavPagerAdapter extends FragmentPagerAdapter {

        private NavPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Here position is the nav index, and the tab index is read from the fragment field.
            return tabData.data.get(CommunityTabFragment.this.position).nav.get(position).typename;
        }

        @Override
        public int getCount() {
            return tabData.data.get(CommunityTabFragment.this.position).nav.size();
        }

        @Override
        public Fragment getItem(int position) {
            CommunityItemFragment fragment = new CommunityItemFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("index", position);
            // Each item page gets both indices and the whole response so it can find its own nav
            // entry.
            bundle.putInt("position", CommunityTabFragment.this.position);
            bundle.putSerializable("tabInfo", tabData);
            fragment.setArguments(bundle);
            fragments.put(position, fragment);
            return fragment;
        }
    }

    public void refreshCurrent() {
        if (tabData != null && tabData.code == 200) {
            CommunityItemFragment tabFragment = fragments.get(viewPage.getCurrentItem());
            if (tabFragment != null) {
                // Reloads the visible nav page with the same arguments refreshFirst uses after a
                // login.
                tabFragment.loadItems(2, null);
            }
        }
    }

    public void refreshFirst(boolean login) {
        if (tabData != null && tabData.code == 200) {
            CommunityItemFragment tabFragment = fragments.get(0);
            if (tabFragment != null) {
                // Data is reloaded only on login; the adapter of the first nav page is notified in
                // either case, so the list rebinds what it already holds.
                if (login) {
                    tabFragment.loadItems(2, null);
                }
                tabFragment.adapter.notifyDataSetChanged();
            }
        }
    }
}
