/*
 * Wires ExtractHint to its layout. The constructor looks up the four display views by id and
 * stores them in the activity's fields, then attaches one click listener each to back_btn,
 * extractRecord and confirm, all forwarding the clicked view to onViewClicked. unbind undoes both
 * halves and can run only once per instance.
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

public class ExtractHint_ViewBinding implements Unbinder {
  private ExtractHint target;

  /**
   * The button views are held here because the activity has no fields for them, and unbind needs
   * them to remove the listeners.
   */
  private View viewBackBtn;

  private View viewExtractRecord;

  private View viewConfirm;

  @UiThread
  public ExtractHint_ViewBinding(final ExtractHint target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, naming the field in the
    // message.
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.stateTv = Utils.findRequiredViewAsType(source, R.id.stateTv, "field 'stateTv'", TextView.class);
    target.hint = Utils.findRequiredViewAsType(source, R.id.hint, "field 'hint'", TextView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onViewClicked'");
    viewBackBtn = view;
    // The debouncing listener drops clicks that arrive before the main thread has handled the
    // previous one, so a double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.extractRecord, "method 'onViewClicked'");
    viewExtractRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm, "method 'onViewClicked'");
    viewConfirm = view;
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
    ExtractHint target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img = null;
    target.stateTv = null;
    target.hint = null;
    target.titleText = null;

    // Removing the listeners matters because each one holds the activity as its target.
    viewBackBtn.setOnClickListener(null);
    viewBackBtn = null;
    viewExtractRecord.setOnClickListener(null);
    viewExtractRecord = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}
