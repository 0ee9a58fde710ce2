/*
 * Connects a UserInfoV2 instance to its inflated layout: the constructor finds each required
 * TextView by id and writes it into the activity's fields, and unbind later clears those fields.
 * The three tab views also get click listeners that forward to onViewClicked, and their references
 * are kept here so unbind can detach them. unbind may run only once; a second call throws because
 * target is already null.
 */
package com.app.bfb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class UserInfoV2_ViewBinding implements Unbinder {
    private UserInfoV2 target;

    /**
     * Kept only so unbind can remove the click listeners installed here; the activity's own tab
     * fields are cleared separately.
     */
    private View tab1View;
    private View tab2View;
    private View tab3View;

    @UiThread
    public UserInfoV2_ViewBinding(final UserInfoV2 target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws an exception naming the quoted field when the id is
        // missing from the layout or is not a TextView, so the layout and the activity must stay
        // in step.
        target.ds = Utils.findRequiredViewAsType(source, R.id.ds, "field 'ds'", TextView.class);
        target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
        target.tjr = Utils.findRequiredViewAsType(source, R.id.tjr, "field 'tjr'", TextView.class);
        target.join = Utils.findRequiredViewAsType(source, R.id.join, "field 'join'", TextView.class);
        target.qq = Utils.findRequiredViewAsType(source, R.id.qq, "field 'qq'", TextView.class);
        target.finallyRegister = Utils.findRequiredViewAsType(source, R.id.finally_register, "field 'finallyRegister'", TextView.class);
        // Tabs are first found as plain views so the same view can be cast into the field and also
        // receive the listener; the quoted text names the field and the method for the error
        // message.
        view = Utils.findRequiredView(source, R.id.tab1, "field 'tab1' and method 'onViewClicked'");
        target.tab1 = Utils.castView(view, R.id.tab1, "field 'tab1'", TextView.class);
        tab1View = view;
        // Debouncing ignores a click that arrives right after the previous one, so a quick double
        // tap rebinds the data only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tab2, "field 'tab2' and method 'onViewClicked'");
        target.tab2 = Utils.castView(view, R.id.tab2, "field 'tab2'", TextView.class);
        tab2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tab3, "field 'tab3' and method 'onViewClicked'");
        target.tab3 = Utils.castView(view, R.id.tab3, "field 'tab3'", TextView.class);
        tab3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.shoppingNumber = Utils.findRequiredViewAsType(source, R.id.shopping_number, "field 'shoppingNumber'", TextView.class);
        target.shareAward = Utils.findRequiredViewAsType(source, R.id.share_award, "field 'shareAward'", TextView.class);
        target.share_award_tb = Utils.findRequiredViewAsType(source, R.id.share_award_tb, "field 'share_award_tb'", TextView.class);
        target.shopping_number_tb = Utils.findRequiredViewAsType(source, R.id.shopping_number_tb, "field 'shopping_number_tb'", TextView.class);
        target.share_award_jd = Utils.findRequiredViewAsType(source, R.id.share_award_jd, "field 'share_award_jd'", TextView.class);
        target.shopping_number_jd = Utils.findRequiredViewAsType(source, R.id.shopping_number_jd, "field 'shopping_number_jd'", TextView.class);
        target.share_award_pdd = Utils.findRequiredViewAsType(source, R.id.share_award_pdd, "field 'share_award_pdd'", TextView.class);
        target.shopping_number_pdd = Utils.findRequiredViewAsType(source, R.id.shopping_number_pdd, "field 'shopping_number_pdd'", TextView.class);
        target.companyCircle = Utils.findRequiredViewAsType(source, R.id.company_circle, "field 'companyCircle'", TextView.class);
        target.validMember = Utils.findRequiredViewAsType(source, R.id.valid_member, "field 'validMember'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserInfoV2 target = this.target;
        // Guards against a second unbind; clearing target first makes any later call fail here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to the view tree after teardown, so
        // the activity must not use them afterwards.
        target.ds = null;
        target.userName = null;
        target.tjr = null;
        target.join = null;
        target.qq = null;
        target.finallyRegister = null;
        target.tab1 = null;
        target.tab2 = null;
        target.tab3 = null;
        target.shoppingNumber = null;
        target.shareAward = null;
        target.share_award_tb = null;
        target.shopping_number_tb = null;
        target.share_award_jd = null;
        target.shopping_number_jd = null;
        target.share_award_pdd = null;
        target.shopping_number_pdd = null;
        target.companyCircle = null;
        target.validMember = null;

        // Listener removal uses the saved views, not target.tab1, because those fields were just
        // nulled above.
        tab1View.setOnClickListener(null);
        tab1View = null;
        tab2View.setOnClickListener(null);
        tab2View = null;
        tab3View.setOnClickListener(null);
        tab3View = null;
    }
}
