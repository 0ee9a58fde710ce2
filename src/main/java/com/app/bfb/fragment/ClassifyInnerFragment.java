/*
 * Shows one page per category of the currently selected mall: it fetches the category list, feeds
 * it to a tab strip and a ViewPager of CouponFragment pages, and switches between that content and
 * a no-data view. onCreateView binds the views, configures the strip and pager, starts the first
 * load and registers for EventBus events. onDestroyView undoes the registration and binding, after
 * which async callbacks see a null pageVp and stop. The pager adapter records each page it
 * instantiates in couponFragments, keyed by position as a string; tab clicks, the category popup,
 * reloads and login events all reach pages through that map, so pages not yet instantiated are
 * skipped.
 */
package com.app.bfb.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.activity.CouponActivity;
import com.app.bfb.base.BaseFragment;
import com.app.bfb.entites.MallClassifyInfo;
import com.app.bfb.fragment.newFragment.CouponFragment;
import com.app.bfb.view.newFragment.CategoryTabStrip;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

import unnamed.AppUtils;
import unnamed.BoolHolder;
import unnamed.ClassifyPopup;
import unnamed.ApiFacade;
import unnamed.DensityUtil;
import unnamed.ToastUtil;
import unnamed.ResponseCallback;

public class ClassifyInnerFragment extends BaseFragment {
    private boolean isLoggedIn;
    private View noDataView; // 无数据页面
    /**
     * Null until the first successful load; while it is null the adapter reports no pages and
     * blank titles.
     */
    private MallClassifyInfo classifyInfo; // 分类信息
    private ClassifyPagerAdapter pagerAdapter;
    private View titleView;
    @BindView(R.id.category_strip)
    CategoryTabStrip categoryStrip;
    @BindView(R.id.page_vp)
    ViewPager pageVp;
    @BindView(R.id.category_layout)
    RelativeLayout categoryLayout;
    @BindView(R.id.switch_img)
    ImageView switchImg;
    Unbinder unbinder;
    @BindView(R.id.transparent_img)
    ImageView transparent_img;

    /**
     * Filled only by instantiateItem and never cleared here, so after a reload it can still hold
     * pages from the previous category list.
     */
    private Map<String, CouponFragment> couponFragments = new HashMap<>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_classify_inner, container, false);
        // Binding comes first because initViews and the click handler use the bound fields.
        unbinder = ButterKnife.bind(this, rootView);

        initViews(rootView);
        // Started after initViews, since its success callback relies on pagerAdapter and
        // categoryStrip being set up.
        loadClassify();
        EventBus.getDefault().register(this);
        return rootView;
    }

    private void initViews(View view) {
        titleView = view.findViewById(R.id.title);
        titleView.setVisibility(View.GONE);
        categoryLayout.setBackgroundColor(ContextCompat.getColor(MainApplication.appContext, R.color.white));
        noDataView = view.findViewById(R.id.no_data);
        transparent_img.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_category_right_edge_1_1));
        switchImg.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_category_right_edge_1_2));
        boolean isLogin = AppUtils.getLoginState(context) == 1;
        if (isLogin) {
            isLoggedIn = true;
        }

        categoryStrip.setSelectTextColour(ContextCompat.getColor(context, R.color.mSignificant_red));
        categoryStrip.setNormalTextColour(ContextCompat.getColor(context, R.color.mSignificant_text));
        categoryStrip.setShowIndicator(true);
        categoryStrip.setSmoothScrollWhenClickTab(false);
        categoryStrip.setSelectBold(true);
        categoryStrip.setIndicator(R.drawable.tab_indicator_red);
        categoryStrip.setIndicatorSize(2);
        categoryStrip.setTextSize(DensityUtil.sp2px(context, 14F));
        categoryStrip.setTabClickListener(new CategoryTabStrip.TabClickListener() {
            // Smooth scrolling is off, and each click also asks the tapped page to lazy-load if
            // the adapter has already created it.
            @Override
            public void onTabClick(int position) {
                if (couponFragments.get(String.valueOf(position)) != null) {
                    couponFragments.get(String.valueOf(position)).lazyLoad();
                }
            }
        });
        pagerAdapter = new ClassifyPagerAdapter();
        pageVp.setAdapter(pagerAdapter);
        categoryStrip.setViewPager(pageVp);
    }

    @OnClick({R.id.transparent_img, R.id.switch_img})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.transparent_img:
            case R.id.switch_img:
                // Popup titles are taken in results order, so a selected index is also the pager
                // position.
                String[] categories = new String[classifyInfo.results.size()];
                for (int i = 0; i < classifyInfo.results.size(); i++) {
                    categories[i] = classifyInfo.results.get(i).title;
                }
                // Space below the category bar is the screen height minus the bar's top y on
                // screen, e.g. 1920 - 300 = 1620 px for a bar at y 300.
                int[] location = new int[2];
                categoryLayout.getLocationOnScreen(location);
                int space = DensityUtil.getScreenHeight(MainApplication.appContext) - location[1];
                ClassifyPopup popup = new ClassifyPopup(context, categories, space, new ClassifyPopup.OnItemSelectedListener() {
                    // Moves to the chosen page, then lazy-loads it if it already exists.
                    @Override
                    public void onSelected(int position) {
                        pageVp.setCurrentItem(position);
                        if (couponFragments.get(String.valueOf(position)) != null) {
                            couponFragments.get(String.valueOf(position)).lazyLoad();
                        }
                    }
                });
                popup.showAsDropDown(pageVp.getCurrentItem(), titleView, 0, 0);
                break;
            default:
                break;
        }
    }

    /**
     * Clears and redraws every known page, then refetches the categories; a successful fetch
     * returns to page 0 and lazy-loads it.
     */
    public void reloadAllTabs() {
        for (String index : couponFragments.keySet()) {
            couponFragments.get(index).resetList();
            couponFragments.get(index).couponAdapter.notifyDataSetChanged();
        }
        loadClassify();
    }

    /**
     * The pager is visible only after a successful load, so this does nothing while the no-data
     * view shows or while the current page is not yet created.
     */
    public void reloadCurrentTab() {
        if (pageVp.getVisibility() == View.VISIBLE && couponFragments.get(String.valueOf(pageVp.getCurrentItem())) != null) {
            couponFragments.get(String.valueOf(pageVp.getCurrentItem())).scrollToTop(true);
        }
    }

    /**
     * When nested inside ClassifyOutFragment it uses that parent's selected tab; otherwise the
     * host activity must be a CouponActivity, or the cast throws ClassCastException.
     */
    public int getMallId() {
        ClassifyOutFragment outFragment = (ClassifyOutFragment) getParentFragment();
        if (outFragment != null) {
            return outFragment.getSelectedTab();
        } else {
            return ((CouponActivity) getActivity()).getForm();
        }
    }

    public String getCatId(int position) {
        return classifyInfo.results.get(position).catid;
    }

    private void loadClassify() {
        // Both callbacks dismiss the dialog first, so it closes on any response, even when the
        // view is already gone.
        loadingDialog.show();
        Map<String, String> params = new TreeMap<>();
        params.put("mall", getPlatformName(getMallId()));

        ApiFacade.getInstance().fetchMallClassify(params, new ResponseCallback<MallClassifyInfo>() {
            @Override
            public void onSuccess(MallClassifyInfo result) {
                loadingDialog.dismiss();
                // pageVp is nulled by unbind in onDestroyView, so a response that arrives after
                // the view is destroyed stops here.
                if (pageVp == null) {
                    return;
                }
                // Only meta code 200 counts as success; any other code shows the no-data view and
                // the server message.
                if (result.meta.code == 200) {
                    showContent(true);
                    // Stored before the strip and adapter refresh, because both read their titles
                    // and page count from it.
                    classifyInfo = result;
                    categoryStrip.populateTabs();
                    pagerAdapter.notifyDataSetChanged();
                    pageVp.setCurrentItem(0, false);
                    // Page 0 is loaded directly after the reset once the pager has instantiated it.
                    if (couponFragments.get("0") != null) {
                        couponFragments.get("0").lazyLoad();
                    }
                } else {
                    showContent(false);
                    ToastUtil.showToast(result.meta.msg);
                }
            }

            @Override
            public void onFailure(Call call, Throwable e) {
                loadingDialog.dismiss();
                if (pageVp == null) {
                    return;
                }
                ToastUtil.showToast(MainApplication.appContext.getString(R.string.connected_error));
                showContent(false);
            }
        });
    }

    /**
     * All three views switch together: content shows the pager and category bar, and no content
     * shows only the no-data view.
     */
    private void showContent(Boolean isShow) {
        noDataView.setVisibility(isShow ? View.GONE : View.VISIBLE);
        pageVp.setVisibility(isShow ? View.VISIBLE : View.GONE);
        categoryLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }

    /**
     * When logged in (true), every known page is reset and only the current page reloads
     * immediately; when logged out, pages just redraw their existing items.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStateChange(BoolHolder event) {
        for (String index : couponFragments.keySet()) {
            if (event.value) {
                couponFragments.get(index).resetList();
                if (Integer.parseInt(index) == pageVp.getCurrentItem()) {
                    couponFragments.get(index).lazyLoad();
                }
            } else {
                couponFragments.get(index).couponAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Maps the mall id to a platform name: 400 gives jd, 500 gives pdd, and any other value, e.g.
     * 100, falls back to taobao.
     */
    private String getPlatformName(int form) {
        switch (form) {
            case 400:
                return "jd";
            case 500:
                return "pdd";
            default:
                return "taobao";
        }
    }

    /**
     * Uses the child fragment manager, so the pages belong to this fragment rather than to the
     * activity.
     */
    class ClassifyPagerAdapter extends FragmentPagerAdapter {

        private ClassifyPagerAdapter() {
            super(ClassifyInnerFragment.this.getChildFragmentManager());
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (classifyInfo == null) {
                return "";
            }
            return classifyInfo.results.get(position).title;
        }

        @Override
        public int getCount() {
            if (classifyInfo == null) {
                return 0;
            }
            return classifyInfo.results.size();
        }

        /**
         * FragmentPagerAdapter calls this only when no fragment exists yet for the position, so a
         * page created earlier is reused after a reload rather than rebuilt with the new
         * classifyInfo.
         */
        @Override
        public Fragment getItem(int position) {
            return CouponFragment.newInstance(position, classifyInfo);
        }

        /**
         * Records both newly created and reused pages, replacing any earlier entry for the same
         * position.
         */
        @NonNull
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            CouponFragment fragment = (CouponFragment) super.instantiateItem(container, position);
            couponFragments.put(String.valueOf(position), fragment);
            return fragment;
        }
    }
}
