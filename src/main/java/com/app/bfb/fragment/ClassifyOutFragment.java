/*
 * Hosts a tab title bar over one ClassifyInnerFragment child and sets the status bar to a light
 * style. Picking a tab stores its position in selectedTab, which getSelectedTab exposes, and asks
 * the inner fragment to reload all of its tabs; refreshInnerFragment reloads only the inner
 * fragment's current tab. The child lives in the R.id.fl container and is created only when the
 * child fragment manager holds none there.
 */
package com.app.bfb.fragment;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.base.BaseFragment;
import com.app.bfb.view.TabTitle;

import java.util.Arrays;
import java.util.List;

import unnamed.StatusBarUtil;

public class ClassifyOutFragment extends BaseFragment {
    /**
     * Resolved once when the class is initialised, so MainApplication.instance must already be set
     * by then.
     */
    private static final String[] tabNames = {MainApplication.instance.getString(R.string.tb), MainApplication.instance.getString(R.string.pdd), MainApplication.instance.getString(R.string.JD)};
    @BindView(R.id.tab_title)
    TabTitle mTabTitle;
    Unbinder unbinder;
    private List<String> tabList = Arrays.asList(tabNames);
    /**
     * Stays 100 until the first tab selection replaces it with the listener's position.
     */
    private int selectedTab = 100;
    private ClassifyInnerFragment innerFragment;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_classify_out, container, false);
        unbinder = ButterKnife.bind(this, view);
        setupViews(view);

        // The inner fragment is added once, into the R.id.fl container of this layout, and reused
        // when the view is created again.
        if (getChildFragmentManager().findFragmentById(R.id.fl) instanceof ClassifyInnerFragment) {
            innerFragment = (ClassifyInnerFragment) getChildFragmentManager().findFragmentById(R.id.fl);
        } else {
            innerFragment = new ClassifyInnerFragment();
            getChildFragmentManager().beginTransaction().add(R.id.fl, innerFragment).commit();
        }

        return view;
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void setupViews(View view) {
        View statusBar = StatusBarUtil.getStatusBarView(view);
        if (statusBar != null) {
            // The two-argument getColor exists from API 23; older levels use the one-argument form
            // and get a black bar instead of white.
            if (Build.VERSION.SDK_INT >= 23) {
                statusBar.setBackgroundColor(getResources().getColor(R.color.white, null));
            } else {
                statusBar.setBackgroundColor(getResources().getColor(R.color.black));
            }
        }

        StatusBarUtil.setStatusBarLightMode(getActivity(), true);

        mTabTitle.setOnTabSelectListener(new TabTitle.OnTabSelectListener() {
            @Override
            public void onTabSelect(int oldPosition, int position) {
                selectedTab = position;
                // innerFragment is set by the time a tab can be selected, because onCreateView
                // assigns it right after setupViews returns and before the view is shown.
                innerFragment.reloadAllTabs();
            }
        });
    }

    public void refreshInnerFragment() {
        innerFragment.reloadCurrentTab();
    }

    public int getSelectedTab() {
        return selectedTab;
    }
}
