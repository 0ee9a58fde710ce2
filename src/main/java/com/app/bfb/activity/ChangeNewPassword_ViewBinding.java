/*
 * Binds the two password fields and the commit button into ChangeNewPassword and forwards
 * debounced commit clicks to onViewClicked(). unbind reverses this and may be called only once.
 */
package com.app.bfb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class ChangeNewPassword_ViewBinding implements Unbinder
{
	private ChangeNewPassword target;
	
	private View viewCommitBtn;
	
	@UiThread
	public ChangeNewPassword_ViewBinding(final ChangeNewPassword target, View source)
	{
		super();
		
		this.target = target;
		target.pwd1 = Utils.findRequiredViewAsType(source, R.id.pwd1,
				"field 'pwd1'", EditText.class);
		
		target.pwd2 = Utils.findRequiredViewAsType(source, R.id.pwd2,
				"field 'pwd2'", EditText.class);
		// commitBtn is fetched as a plain view first because it serves both as an activity field
		// and as the click source kept for unbind.
		View view = Utils.findRequiredView(source, R.id.commitBtn,
				"field 'commitBtn' and method 'onViewClicked'");
		
		target.commitBtn = Utils.castView(view, R.id.commitBtn,
				"field 'commitBtn'", Button.class);
		this.viewCommitBtn = view;
		// The debouncing listener drops repeat clicks that come before the previous one has been
		// handled.
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View clicked)
			{
				target.onViewClicked();
			}
		});
	}
	
	@CallSuper
	@Override
	public void unbind()
	{
		ChangeNewPassword target = this.target;
		// A second call to unbind throws, since the first call sets target to null.
		if(target == null)
		{
			throw new IllegalStateException("Bindings already cleared.");
		}
		else
		{
			this.target = null;
			target.pwd1 = null;
			target.pwd2 = null;
			target.commitBtn = null;
			// Detaching the listener drops its reference to the activity.
			this.viewCommitBtn.setOnClickListener(null);
			this.viewCommitBtn = null;
			return;
		}
	}
}
