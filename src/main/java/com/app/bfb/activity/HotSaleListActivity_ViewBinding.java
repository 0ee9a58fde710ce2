/*
 * Binds the magic indicator and view pager fields of HotSaleListActivity. It sends taps on the
 * back button and the search image to onViewClicked, which tells them apart by view id. unbind
 * clears those fields and listeners and can run only once.
 */
package com.app.bfb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * 热卖榜
 */
public class HotSaleListActivity_ViewBinding implements Unbinder {
    private HotSaleListActivity target;

    private View viewBackBtn;
    private View viewSeekImg;

    @UiThread
    public HotSaleListActivity_ViewBinding(final HotSaleListActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is missing or the view is not of the requested
        // class.
        target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.magicIndicator, "field 'mMagicIndicator'", MagicIndicator.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
        view = Utils.findRequiredView(source, R.id.back_btn, "method 'onViewClicked'");
        viewBackBtn = view;
        // Both tap listeners debounce rapid repeat taps before calling onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.seek_img, "method 'onViewClicked'");
        viewSeekImg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        HotSaleListActivity target = this.target;
        // target is nulled on the first call, so a second unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMagicIndicator = null;
        target.mViewPager = null;

        // Removing the listeners stops the two views from reaching the activity through them.
        viewBackBtn.setOnClickListener(null);
        viewBackBtn = null;
        viewSeekImg.setOnClickListener(null);
        viewSeekImg = null;
    }
}
