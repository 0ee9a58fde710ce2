/*
 * The constructor finds each view id in the given root, casts it to the field's type and stores it
 * on the target. The five clickable views are also kept in this object's own fields, because
 * unbind nulls the target's fields before it detaches the listeners. Every click listener calls
 * onViewClicked with the tapped view, so that one method must tell back, search and the three type
 * options apart by the view it receives. An instance binds once and can be unbound once.
 */
package com.app.bfb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;
import com.app.bfb.view.ClearEditText;

/**
 * Binds SeekXiaJiUser's search bar, result list and search-type chooser, and routes clicks on back,
 * the three type options and search to onViewClicked. unbind clears the fields and the listeners.
 */
public class SeekXiaJiUser_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here is how a second unbind is detected.
   */
  private SeekXiaJiUser target;

  private View viewBackBtn;

  private View viewTypeUserName;

  private View viewTypeNickName;

  private View viewTypeInvitationCode;

  private View viewTvSearch;

  @UiThread
  public SeekXiaJiUser_ViewBinding(final SeekXiaJiUser target, View source) {
    this.target = target;

    View view;
    // The view is found and cast in two steps because the raw view is needed both as the field
    // value and as the host of the click listener.
    view = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onViewClicked'");
    target.backBtn = Utils.castView(view, R.id.back_btn, "field 'backBtn'", ImageButton.class);
    viewBackBtn = view;
    // The debouncing listener drops further clicks until a runnable it posts to the view has run,
    // so a quick double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views without a click handler are found and cast in one call and are kept only on the
    // target.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'onViewClicked'");
    target.tvSearch = Utils.castView(view, R.id.tv_search, "field 'tvSearch'", TextView.class);
    viewTvSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayout, "field 'relativeLayout'", RelativeLayout.class);
    target.typeLayout = Utils.findRequiredViewAsType(source, R.id.typeLayout, "field 'typeLayout'", LinearLayout.class);
    // The three search-type options share onViewClicked with back and search.
    view = Utils.findRequiredView(source, R.id.typeUserName, "field 'typeUserName' and method 'onViewClicked'");
    target.typeUserName = Utils.castView(view, R.id.typeUserName, "field 'typeUserName'", TextView.class);
    viewTypeUserName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.typeNickName, "field 'typeNickName' and method 'onViewClicked'");
    target.typeNickName = Utils.castView(view, R.id.typeNickName, "field 'typeNickName'", TextView.class);
    viewTypeNickName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.typeInvitationCode, "field 'typeInvitationCode' and method 'onViewClicked'");
    target.typeInvitationCode = Utils.castView(view, R.id.typeInvitationCode, "field 'typeInvitationCode'", TextView.class);
    viewTypeInvitationCode = view;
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
    SeekXiaJiUser target = this.target;
    // Guards against a second unbind, when every field below would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the activity's views be collected once its layout is gone;
    // the target must not touch these fields after unbind.
    target.backBtn = null;
    target.tvTitle = null;
    target.etSearch = null;
    target.tvSearch = null;
    target.listView = null;
    target.relativeLayout = null;
    target.typeLayout = null;
    target.typeUserName = null;
    target.typeNickName = null;
    target.typeInvitationCode = null;

    // Each listener captures the target, so it is cleared on the view to stop a view that outlives
    // the binding from calling into an unbound target.
    viewBackBtn.setOnClickListener(null);
    viewBackBtn = null;
    viewTypeUserName.setOnClickListener(null);
    viewTypeUserName = null;
    viewTypeNickName.setOnClickListener(null);
    viewTypeNickName = null;
    viewTypeInvitationCode.setOnClickListener(null);
    viewTypeInvitationCode = null;
    viewTvSearch.setOnClickListener(null);
    viewTvSearch = null;
  }
}
