/*
 * Wires each view field of the income-detail row holder to its view in the inflated row, and later
 * releases them. The constructor looks up every view by resource ID and attaches a click handler
 * to the copy view that calls the holder's onViewClicked. unbind clears the holder's fields and
 * that handler, and may run only once: a second call throws.
 */
package com.app.bfb.fragment.newFragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;
import com.gcssloop.widget.RCRelativeLayout;

public class NewIncomeDetailV2$NewIncomeDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
    private NewIncomeDetailV2.NewIncomeDetailAdapter.ViewHolder target;

    /**
     * Kept only so unbind can detach the click listener that the constructor registered.
     */
    private View copyIndentView;

    /**
     * Every lookup is required, so a row layout missing any of these IDs fails here with an
     * exception naming the field, rather than leaving a null field that breaks later in bindItem.
     */
    @UiThread
    public NewIncomeDetailV2$NewIncomeDetailAdapter$ViewHolder_ViewBinding(final NewIncomeDetailV2.NewIncomeDetailAdapter.ViewHolder target, View source) {
        this.target = target;

        View view;
        target.headImg = Utils.findRequiredViewAsType(source, R.id.headImg, "field 'headImg'", RCRelativeLayout.class);
        target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
        target.division = Utils.findRequiredView(source, R.id.division, "field 'division'");
        target.contentOneText = Utils.findRequiredViewAsType(source, R.id.contentOneText, "field 'contentOneText'", TextView.class);
        target.symbol = Utils.findRequiredViewAsType(source, R.id.symbol, "field 'symbol'", TextView.class);
        target.contentOne = Utils.findRequiredViewAsType(source, R.id.contentOne, "field 'contentOne'", TextView.class);
        target.contentTwoText = Utils.findRequiredViewAsType(source, R.id.contentTwoText, "field 'contentTwoText'", TextView.class);
        target.contentTwo = Utils.findRequiredViewAsType(source, R.id.contentTwo, "field 'contentTwo'", TextView.class);
        // The copy view is fetched untyped first so one reference serves the typed field, the
        // click listener and the saved copyIndentView.
        view = Utils.findRequiredView(source, R.id.copyIndent, "field 'copyIndent' and method 'onViewClicked'");
        target.copyIndent = Utils.castView(view, R.id.copyIndent, "field 'copyIndent'", TextView.class);
        copyIndentView = view;
        // The debouncing listener stops rapid repeat taps from each running onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.threeText = Utils.findRequiredViewAsType(source, R.id.threeText, "field 'threeText'", TextView.class);
        target.three = Utils.findRequiredViewAsType(source, R.id.three, "field 'three'", TextView.class);
        target.fourText = Utils.findRequiredViewAsType(source, R.id.fourText, "field 'fourText'", TextView.class);
        target.four = Utils.findRequiredViewAsType(source, R.id.four, "field 'four'", TextView.class);
        target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
        target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.linear, "field 'mLinearLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewIncomeDetailV2.NewIncomeDetailAdapter.ViewHolder target = this.target;
        // Clearing target right after this check makes it a guard against a second unbind, which
        // would otherwise reach a null copyIndentView.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.headImg = null;
        target.img = null;
        target.titleTv = null;
        target.division = null;
        target.contentOneText = null;
        target.symbol = null;
        target.contentOne = null;
        target.contentTwoText = null;
        target.contentTwo = null;
        target.copyIndent = null;
        target.threeText = null;
        target.three = null;
        target.fourText = null;
        target.four = null;
        target.tv_date = null;
        target.mLinearLayout = null;

        // Removing the listener drops the anonymous class's reference to the holder, so the row
        // view no longer keeps it reachable.
        copyIndentView.setOnClickListener(null);
        copyIndentView = null;
    }
}
