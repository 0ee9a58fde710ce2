/*
 * Connects FlashSaleActivity to its layout. It fills the indicator and pager fields from the view
 * tree and forwards clicks on the back button to onViewClicked through a debounced listener.
 * unbind clears those fields and the listener exactly once; a second call throws
 * IllegalStateException because target is nulled first.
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

public class FlashSaleActivity_ViewBinding implements Unbinder {
    private FlashSaleActivity target;

    private View backBtnView;

    @UiThread
    public FlashSaleActivity_ViewBinding(final FlashSaleActivity target, View source) {
        this.target = target;

        View view;
        // A lookup throws if the id is missing or the view is not of the requested type.
        target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.magicIndicator, "field 'mMagicIndicator'", MagicIndicator.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
        view = Utils.findRequiredView(source, R.id.back_btn, "method 'onViewClicked'");
        backBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FlashSaleActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Target is cleared before the fields so a repeat unbind fails fast instead of running
        // twice.
        this.target = null;

        target.mMagicIndicator = null;
        target.mViewPager = null;

        // Removing the listener stops the back view holding a reference to the activity.
        backBtnView.setOnClickListener(null);
        backBtnView = null;
    }
}
