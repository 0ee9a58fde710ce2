/*
 * Connects the activity's layout views to its fields and sends clicks on the title, the back
 * button and the date row to its onClick. The constructor looks up every required view, and unbind
 * undoes all of it once.
 */
package com.app.bfb.activity.fragmentActivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class StoreIndentFragmentActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; the null check in unbind relies on it.
   */
  private StoreIndentFragmentActivity target;

  /**
   * View references kept only so that unbind can detach their listeners.
   */
  private View viewTitleText;

  private View viewBackBtn;

  private View viewDate;

  @UiThread
  public StoreIndentFragmentActivity_ViewBinding(final StoreIndentFragmentActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException naming the field and method when the layout
    // lacks this id; the title view gets both a field and a click handler.
    view = Utils.findRequiredView(source, R.id.title_text, "field 'title' and method 'onClick'");
    target.title = Utils.castView(view, R.id.title_text, "field 'title'", CheckBox.class);
    viewTitleText = view;
    // The debouncing listener drops a click that arrives while another debounced click is still
    // pending, so rapid double taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
    target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.magicIndicator, "field 'mMagicIndicator'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.page_vp, "field 'mViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onClick'");
    viewBackBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.date, "method 'onClick'");
    viewDate = view;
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
    StoreIndentFragmentActivity target = this.target;
    // A second unbind throws, because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.mTvDate = null;
    target.mMagicIndicator = null;
    target.mViewPager = null;

    // Removing the listeners stops the views from keeping the activity reachable after unbind.
    viewTitleText.setOnClickListener(null);
    viewTitleText = null;
    viewBackBtn.setOnClickListener(null);
    viewBackBtn = null;
    viewDate.setOnClickListener(null);
    viewDate = null;
  }
}
