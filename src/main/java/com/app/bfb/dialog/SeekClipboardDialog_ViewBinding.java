/*
 * Wires SeekClipboardDialog to its layout. It fills the keyword text field and the three
 * choice-image fields, and it sends clicks from those three images, the panel, cancel and search
 * to onViewClicked through debounced listeners. Each clickable view is kept in its own field so
 * unbind can detach its listener. unbind also clears the four dialog fields and may run only once.
 */
package com.app.bfb.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class SeekClipboardDialog_ViewBinding implements Unbinder {
    private SeekClipboardDialog target;

    private View dialogView;
    private View seekTbView;
    private View seekPddView;
    private View seekJdView;
    private View cancelView;
    private View searchView;

    @UiThread
    public SeekClipboardDialog_ViewBinding(final SeekClipboardDialog target, View source) {
        this.target = target;

        View view;
        // Only a field with no click handler, so the keyword text ignores taps.
        target.mTvSeekContent = Utils.findRequiredViewAsType(source, R.id.tv_seek_content, "field 'mTvSeekContent'", TextView.class);
        // These three views are both fields and click sources, so one lookup serves both.
        // findRequiredView fetches the view, castView checks that it is an ImageView, and the
        // description names both uses for the error message.
        view = Utils.findRequiredView(source, R.id.iv_seek_tb, "field 'mIvSeekTb' and method 'onViewClicked'");
        target.mIvSeekTb = Utils.castView(view, R.id.iv_seek_tb, "field 'mIvSeekTb'", ImageView.class);
        seekTbView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_seek_pdd, "field 'mIvSeekPdd' and method 'onViewClicked'");
        target.mIvSeekPdd = Utils.castView(view, R.id.iv_seek_pdd, "field 'mIvSeekPdd'", ImageView.class);
        seekPddView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_seek_jd, "field 'mIvSeekJd' and method 'onViewClicked'");
        target.mIvSeekJd = Utils.castView(view, R.id.iv_seek_jd, "field 'mIvSeekJd'", ImageView.class);
        seekJdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Registered only so the panel consumes its own taps; onViewClicked does nothing for this
        // id.
        view = Utils.findRequiredView(source, R.id.ll_dialog, "method 'onViewClicked'");
        dialogView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Cancel and search are not fields, just click sources.
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_search, "method 'onViewClicked'");
        searchView = view;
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
        // Read into a local so the dialog's fields can be cleared after this.target is nulled for
        // the repeat check.
        SeekClipboardDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // After this, setContent and the dialog's click handling would hit null views.
        target.mTvSeekContent = null;
        target.mIvSeekTb = null;
        target.mIvSeekPdd = null;
        target.mIvSeekJd = null;

        // Each of the six listeners is detached so the views no longer reference the dialog.
        seekTbView.setOnClickListener(null);
        seekTbView = null;
        seekPddView.setOnClickListener(null);
        seekPddView = null;
        seekJdView.setOnClickListener(null);
        seekJdView = null;
        dialogView.setOnClickListener(null);
        dialogView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
        searchView.setOnClickListener(null);
        searchView = null;
    }
}
