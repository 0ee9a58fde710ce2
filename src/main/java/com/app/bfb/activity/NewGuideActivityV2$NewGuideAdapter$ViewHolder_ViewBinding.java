/*
 * Looks up the image, title and share views inside one guide list row and stores them in the
 * holder's fields. Clicks on the image and the share text go through debounced listeners to the
 * holder's onClick. unbind undoes this once, nulling the fields and detaching both listeners;
 * calling it a second time throws.
 */
package com.app.bfb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class NewGuideActivityV2$NewGuideAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * The holder being bound; unbind sets it to null, which is how a repeated unbind is detected.
     */
    private NewGuideActivityV2.NewGuideAdapter.ViewHolder target;

    /**
     * Kept so that unbind can remove the click listener from the same view it was set on.
     */
    private View ivImgView;
    private View tvShareView;

    @UiThread
    public NewGuideActivityV2$NewGuideAdapter$ViewHolder_ViewBinding(final NewGuideActivityV2.NewGuideAdapter.ViewHolder target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_img, "field 'ivImg' and method 'onClick'");
        target.ivImg = Utils.castView(view, R.id.iv_img, "field 'ivImg'", ImageView.class);
        ivImgView = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession before forwarding
        // them, so a fast double tap does not reach onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_share, "field 'tvShare' and method 'onClick'");
        target.tvShare = Utils.castView(view, R.id.tv_share, "field 'tvShare'", TextView.class);
        tvShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NewGuideActivityV2.NewGuideAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivImg = null;
        target.tvTitle = null;
        target.tvShare = null;

        ivImgView.setOnClickListener(null);
        ivImgView = null;
        tvShareView.setOnClickListener(null);
        tvShareView = null;
    }
}
