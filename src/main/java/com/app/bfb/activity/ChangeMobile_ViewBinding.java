/*
 * Wires the views of a ChangeMobile screen into the activity's fields and sends clicks on four
 * views to its onViewClicked(View) handler, then undoes all of it in unbind. The constructor runs
 * on the UI thread after the layout is inflated. Every lookup is required, so ButterKnife throws
 * if a view id is missing or has the wrong type. The four clickable views are kept in this
 * object's own fields because unbind needs them to detach their listeners. Two of them, the back
 * button and the service text, get no field on the activity at all.
 */
package com.app.bfb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;
import com.app.bfb.view.CountDownTextView;

public class ChangeMobile_ViewBinding implements Unbinder
{
	/**
	 * Set to null by unbind; a null value marks the binding as already released.
	 */
	private ChangeMobile target;
	
	private View viewGetCode;
	
	private View viewCommitBtn;
	
	private View viewBackBtn;
	
	private View viewServiceTv;
	
	@UiThread
	public ChangeMobile_ViewBinding(final ChangeMobile target, View source)
	{
		super();
		
		this.target = target;
		target.titleText = Utils.findRequiredViewAsType(source,
				R.id.title_text, "field 'titleText'", TextView.class);
		
		target.numberEdit = Utils.findRequiredViewAsType(source,
				R.id.numberEdit, "field 'numberEdit'", EditText.class);
		
		target.numberLayout = Utils.findRequiredViewAsType(source,
				R.id.numberLayout, "field 'numberLayout'",
				RelativeLayout.class);
		target.verificationEdit = Utils.findRequiredViewAsType(source,
				R.id.verificationEdit, "field 'verificationEdit'",
				EditText.class);
		// getCode is both an activity field and a click source, so the raw view is fetched first,
		// then cast to CountDownTextView, then kept for unbind.
		View viewGet = Utils.findRequiredView(source, R.id.getCode,
				"field 'getCode' and method 'onViewClicked'");
		
		target.getCode = Utils.castView(viewGet,
				R.id.getCode, "field 'getCode'", CountDownTextView.class);
		this.viewGetCode = viewGet;
		// The debouncing listener drops repeat clicks that come before the previous one has been
		// handled. It passes on the clicked view, so the single handler can tell the four sources
		// apart by id.
		viewGet.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View clicked)
			{
				target.onViewClicked(clicked);
			}
		});
		// viewGet is reused for each clickable view in turn, and each one is stored in its own
		// field before it is overwritten.
		viewGet = Utils.findRequiredView(source, R.id.commitBtn,
				"field 'commitBtn' and method 'onViewClicked'");
		
		target.commitBtn = Utils.castView(viewGet, R.id.commitBtn,
				"field 'commitBtn'", Button.class);
		this.viewCommitBtn = viewGet;
		viewGet.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View clicked)
			{
				target.onViewClicked(clicked);
			}
		});
		target.hintLayout = Utils.findRequiredViewAsType(
				source, R.id.hintLayout, "field 'hintLayout'",
				ConstraintLayout.class);
		
		target.hint = Utils.findRequiredViewAsType(source, R.id.hint,
				"field 'hint'", TextView.class);
		
		target.relativeLayout = Utils.findRequiredViewAsType(
				source, R.id.relativeLayout, "field 'relativeLayout'",
				RelativeLayout.class);
		// The back button and the service text only get a listener; no activity field is assigned
		// for them.
		viewGet = Utils.findRequiredView(source, R.id.back_btn,
				"method 'onViewClicked'");
		
		this.viewBackBtn = viewGet;
		viewGet.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View clicked)
			{
				target.onViewClicked(clicked);
			}
		});
		viewGet = Utils.findRequiredView(source, R.id.serviceTv,
				"method 'onViewClicked'");
		
		this.viewServiceTv = viewGet;
		viewGet.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View clicked)
			{
				target.onViewClicked(clicked);
			}
		});
	}
	
	@CallSuper
	@Override
	public void unbind()
	{
		ChangeMobile target = this.target;
		// A second call to unbind lands here and throws instead of silently doing nothing.
		if(target == null)
		{
			throw new IllegalStateException("Bindings already cleared.");
		}
		else
		{
			this.target = null;
			target.titleText = null;
			target.numberEdit = null;
			target.numberLayout = null;
			target.verificationEdit = null;
			target.getCode = null;
			target.commitBtn = null;
			target.hintLayout = null;
			target.hint = null;
			target.relativeLayout = null;
			// Removing the listeners drops the anonymous classes that capture the activity, so the
			// views no longer reference it.
			this.viewGetCode.setOnClickListener(null);
			this.viewGetCode = null;
			this.viewCommitBtn.setOnClickListener(null);
			this.viewCommitBtn = null;
			this.viewBackBtn.setOnClickListener(null);
			this.viewBackBtn = null;
			this.viewServiceTv.setOnClickListener(null);
			this.viewServiceTv = null;
			return;
		}
	}
}
