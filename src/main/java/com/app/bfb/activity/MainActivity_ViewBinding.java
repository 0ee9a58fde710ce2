/*
 * Connects MainActivity to its layout. The constructor looks up each required view by id, writes
 * it into the activity's package-visible fields, and wires the four tab views to onViewClicked
 * through debouncing click listeners. unbind reverses this by clearing the activity fields and
 * removing the listeners. It works only once: target becomes null, so a second call throws.
 */
package com.app.bfb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Kept so that unbind can remove the click listeners set on these views.
   */
  private View homeTextView;
  private View classifyTextView;
  private View burstLayoutView;
  private View memberTextView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // findRequiredView fails with the quoted description if the id is not in the layout; castView
    // then checks the view's type.
    homeTextView = Utils.findRequiredView(source, R.id.home_text, "field 'homeText' and method 'onViewClicked'");
    target.homeText = Utils.castView(homeTextView, R.id.home_text, "field 'homeText'", TextView.class);
    // The debouncing listener suppresses further clicks until it re-enables itself, so a quick
    // double tap calls onViewClicked once.
    homeTextView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    classifyTextView = Utils.findRequiredView(source, R.id.classify_text, "field 'classifyText' and method 'onViewClicked'");
    target.classifyText = Utils.castView(classifyTextView, R.id.classify_text, "field 'classifyText'", TextView.class);
    classifyTextView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // burstText and mainView are bound as fields only, with no click handling.
    target.burstText = Utils.findRequiredViewAsType(source, R.id.burst_text, "field 'burstText'", TextView.class);
    burstLayoutView = Utils.findRequiredView(source, R.id.burst_layout, "field 'burstLayout' and method 'onViewClicked'");
    target.burstLayout = Utils.castView(burstLayoutView, R.id.burst_layout, "field 'burstLayout'", LinearLayout.class);
    burstLayoutView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    memberTextView = Utils.findRequiredView(source, R.id.member_text, "field 'memberText' and method 'onViewClicked'");
    target.memberText = Utils.castView(memberTextView, R.id.member_text, "field 'memberText'", TextView.class);
    memberTextView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mainView = Utils.findRequiredViewAsType(source, R.id.main_view, "field 'mainView'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // target is cleared right after this check, so a repeated unbind fails here instead of
    // touching the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.homeText = null;
    target.classifyText = null;
    target.burstText = null;
    target.burstLayout = null;
    target.memberText = null;
    target.mainView = null;

    // Listeners are removed so the views no longer hold callbacks into the activity.
    homeTextView.setOnClickListener(null);
    homeTextView = null;
    classifyTextView.setOnClickListener(null);
    classifyTextView = null;
    burstLayoutView.setOnClickListener(null);
    burstLayoutView = null;
    memberTextView.setOnClickListener(null);
    memberTextView = null;
  }
}
