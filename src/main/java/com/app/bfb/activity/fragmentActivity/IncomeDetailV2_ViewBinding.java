/*
 * Assigns IncomeDetailV2's tab strip, pager and title fields from the given root view, failing if
 * any required view is missing or of the wrong type. unbind may be called once; it clears the
 * three fields, and a second call throws.
 */
package com.app.bfb.activity.fragmentActivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.bfb.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class IncomeDetailV2_ViewBinding implements Unbinder {
    
    private IncomeDetailV2 target;
    
    @UiThread
    public IncomeDetailV2_ViewBinding(IncomeDetailV2 target, View source) {
        this.target = target;
        target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magicIndicator, "field 'magicIndicator'",
                MagicIndicator.class);
        target.pageVp = Utils.findRequiredViewAsType(source, R.id.page_vp, "field 'pageVp'", ViewPager.class);
        target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    }
    
    @Override
    @CallSuper
    public void unbind() {
        final IncomeDetailV2 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first is what makes a repeated unbind fail the null check.
        this.target = null;
        target.magicIndicator = null;
        target.pageVp = null;
        target.titleText = null;
    }
}
