/*
 * Connects the filter popup's fields and clicks to its inflated layout. Each required id is looked
 * up in the source view, cast to the field's type and stored on the popup. Each clickable view
 * gets a debouncing listener that forwards to the popup's single onClick, where the view id
 * chooses the action. Click-only views are also kept in private fields so that unbind can detach
 * their listeners. unbind clears the popup's view fields and those listeners, and it can be called
 * only once.
 */
package com.app.bfb.popup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.GridLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class TeamManagerFilterPopupWindow_ViewBinding implements Unbinder {
  /**
   * Becomes null on unbind, which is how a repeated unbind is detected.
   */
  private TeamManagerFilterPopupWindow target;

  /**
   * Each of these holds a view that has a click listener, kept only so that unbind can remove that
   * listener.
   */
  private View contentView;

  private View sumShopIncomeView;

  private View validMemberView;

  private View sumShopNumberView;

  private View tbShopNumberView;

  private View jdShopNumberView;

  private View ptShopNumberView;

  private View highToLowView;

  private View lowToHighView;

  private View rootView;

  private View resetView;

  private View confirmView;

  /**
   * The popup binds itself with its content view as the source, so every id here must exist in
   * that layout or the lookup fails.
   */
  @UiThread
  public TeamManagerFilterPopupWindow_ViewBinding(TeamManagerFilterPopupWindow target,
      View source) {
    this.target = target;

    // One local is reused for each lookup that needs both a field cast and a listener.
    View view;
    target.glType = Utils.findRequiredViewAsType(source, R.id.gl_type, "field 'glType'", GridLayout.class);
    // A required lookup fails with a message naming the field and method when the id is missing.
    // castView likewise fails when the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.tv_sum_shop_income, "field 'tvSumShopIncome' and method 'onClick'");
    target.tvSumShopIncome = Utils.castView(view, R.id.tv_sum_shop_income, "field 'tvSumShopIncome'", TextView.class);
    sumShopIncomeView = view;
    // The debouncing listener drops clicks on any debounced view that arrive before the previous
    // click's posted re-enable has run, so a fast double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_valid_member, "field 'tvValidMember' and method 'onClick'");
    target.tvValidMember = Utils.castView(view, R.id.tv_valid_member, "field 'tvValidMember'", TextView.class);
    validMemberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sum_shop_number, "field 'tvSumShopNumber' and method 'onClick'");
    target.tvSumShopNumber = Utils.castView(view, R.id.tv_sum_shop_number, "field 'tvSumShopNumber'", TextView.class);
    sumShopNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tb_shop_number, "field 'tvTbShopNumber' and method 'onClick'");
    target.tvTbShopNumber = Utils.castView(view, R.id.tv_tb_shop_number, "field 'tvTbShopNumber'", TextView.class);
    tbShopNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_jd_shop_number, "field 'tvJdShopNumber' and method 'onClick'");
    target.tvJdShopNumber = Utils.castView(view, R.id.tv_jd_shop_number, "field 'tvJdShopNumber'", TextView.class);
    jdShopNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pt_shop_number, "field 'tvPtShopNumber' and method 'onClick'");
    target.tvPtShopNumber = Utils.castView(view, R.id.tv_pt_shop_number, "field 'tvPtShopNumber'", TextView.class);
    ptShopNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The order container and the grid get no listener; the popup only walks their children to
    // manage selection.
    target.flOrder = Utils.findRequiredViewAsType(source, R.id.fl_order, "field 'flOrder'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_high_to_low, "field 'tvHighToLow' and method 'onClick'");
    target.tvHighToLow = Utils.castView(view, R.id.tv_high_to_low, "field 'tvHighToLow'", TextView.class);
    highToLowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_low_to_high, "field 'tvLowToHigh' and method 'onClick'");
    target.tvLowToHigh = Utils.castView(view, R.id.tv_low_to_high, "field 'tvLowToHigh'", TextView.class);
    lowToHighView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The range fields are bound without listeners here; the popup adds its own text and key
    // listeners after binding.
    target.etLow = Utils.findRequiredViewAsType(source, R.id.et_low, "field 'etLow'", EditText.class);
    target.etHigh = Utils.findRequiredViewAsType(source, R.id.et_high, "field 'etHigh'", EditText.class);
    // fl_root, ll_content, reset and confirm have no field on the popup, only click wiring routed
    // through onClick.
    view = Utils.findRequiredView(source, R.id.fl_root, "method 'onClick'");
    rootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // ll_content is wired too, so taps on the content land on it rather than on fl_root.
    view = Utils.findRequiredView(source, R.id.ll_content, "method 'onClick'");
    contentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_reset, "method 'onClick'");
    resetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onClick'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TeamManagerFilterPopupWindow target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The view fields are nulled so the popup no longer holds the inflated views.
    target.glType = null;
    target.tvSumShopIncome = null;
    target.tvValidMember = null;
    target.tvSumShopNumber = null;
    target.tvTbShopNumber = null;
    target.tvJdShopNumber = null;
    target.tvPtShopNumber = null;
    target.flOrder = null;
    target.tvHighToLow = null;
    target.tvLowToHigh = null;
    target.etLow = null;
    target.etHigh = null;

    // Each listener is removed before its reference is dropped, so the views stop calling into the
    // popup.
    sumShopIncomeView.setOnClickListener(null);
    sumShopIncomeView = null;
    validMemberView.setOnClickListener(null);
    validMemberView = null;
    sumShopNumberView.setOnClickListener(null);
    sumShopNumberView = null;
    tbShopNumberView.setOnClickListener(null);
    tbShopNumberView = null;
    jdShopNumberView.setOnClickListener(null);
    jdShopNumberView = null;
    ptShopNumberView.setOnClickListener(null);
    ptShopNumberView = null;
    highToLowView.setOnClickListener(null);
    highToLowView = null;
    lowToHighView.setOnClickListener(null);
    lowToHighView = null;
    rootView.setOnClickListener(null);
    rootView = null;
    contentView.setOnClickListener(null);
    contentView = null;
    resetView.setOnClickListener(null);
    resetView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
