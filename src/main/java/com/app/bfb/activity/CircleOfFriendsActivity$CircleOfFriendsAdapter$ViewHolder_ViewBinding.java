/*
 * Connects a list row's ViewHolder to its row layout. The constructor looks up each view by id in
 * the row's root view, stores it in the holder's field, and routes clicks on the show-area and
 * look-user views to the holder's onViewClicked. A lookup throws when a required id is missing
 * from the layout. unbind undoes this by nulling the holder's view fields and detaching both click
 * listeners, and it may run only once per binding.
 */
package com.app.bfb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class CircleOfFriendsActivity$CircleOfFriendsAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder that receives the views. It is set to null by unbind, which is how a second unbind is
     * detected.
     */
    private CircleOfFriendsActivity.CircleOfFriendsAdapter.ViewHolder target;

    /**
     * Kept so unbind can remove the listener installed here; the holder's own layoutShowArea field
     * is cleared separately.
     */
    private View viewLayoutShowArea;
    /**
     * The look-user view has no holder field, so this reference is the only way unbind can reach
     * it to remove its listener.
     */
    private View viewLookUser;

    @UiThread
    public CircleOfFriendsActivity$CircleOfFriendsAdapter$ViewHolder_ViewBinding(final CircleOfFriendsActivity.CircleOfFriendsAdapter.ViewHolder target, View source) {
        this.target = target;

        target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", TextView.class);
        target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
        target.titleShoppingNumber = Utils.findRequiredViewAsType(source, R.id.title_shopping_number, "field 'titleShoppingNumber'", TextView.class);
        target.recommendTitle = Utils.findRequiredViewAsType(source, R.id.recommend_title, "field 'recommendTitle'", TextView.class);
        View view;
        // Found as a plain View first, so the same instance can be cast into the holder field and
        // also receive the click listener.
        view = Utils.findRequiredView(source, R.id.layout_showArea, "field 'layoutShowArea' and method 'onViewClicked'");
        target.layoutShowArea = Utils.castView(view, R.id.layout_showArea, "field 'layoutShowArea'", RelativeLayout.class);
        viewLayoutShowArea = view;
        // The debouncing listener ignores a second click that arrives before the first one has
        // been handled, so a quick double tap does not expand and then collapse the row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.recommend = Utils.findRequiredViewAsType(source, R.id.recommend, "field 'recommend'", TextView.class);
        target.mailbox = Utils.findRequiredViewAsType(source, R.id.mailbox, "field 'mailbox'", TextView.class);
        target.QQ = Utils.findRequiredViewAsType(source, R.id.QQ, "field 'QQ'", TextView.class);
        target.invitationCode = Utils.findRequiredViewAsType(source, R.id.invitation_code, "field 'invitationCode'", TextView.class);
        target.registerNumber = Utils.findRequiredViewAsType(source, R.id.register_number, "field 'registerNumber'", TextView.class);
        target.shoppingNumber = Utils.findRequiredViewAsType(source, R.id.shopping_number, "field 'shoppingNumber'", TextView.class);
        target.joinTime = Utils.findRequiredViewAsType(source, R.id.join_time, "field 'joinTime'", TextView.class);
        target.companyCircle = Utils.findRequiredViewAsType(source, R.id.company_circle, "field 'companyCircle'", TextView.class);
        target.validMember = Utils.findRequiredViewAsType(source, R.id.valid_member, "field 'validMember'", TextView.class);
        target.layoutHideArea = Utils.findRequiredViewAsType(source, R.id.layout_hideArea, "field 'layoutHideArea'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.lookUser, "method 'onViewClicked'");
        viewLookUser = view;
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
        CircleOfFriendsActivity.CircleOfFriendsAdapter.ViewHolder target = this.target;
        // Stops a second unbind from dereferencing the view references that the first call already
        // nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.userName = null;
        target.time = null;
        target.titleShoppingNumber = null;
        target.recommendTitle = null;
        target.layoutShowArea = null;
        target.recommend = null;
        target.mailbox = null;
        target.QQ = null;
        target.invitationCode = null;
        target.registerNumber = null;
        target.shoppingNumber = null;
        target.joinTime = null;
        target.companyCircle = null;
        target.validMember = null;
        target.layoutHideArea = null;

        // Removing the listeners drops the anonymous objects that reference the holder, so these
        // views no longer keep it reachable.
        viewLayoutShowArea.setOnClickListener(null);
        viewLayoutShowArea = null;
        viewLookUser.setOnClickListener(null);
        viewLookUser = null;
    }
}
