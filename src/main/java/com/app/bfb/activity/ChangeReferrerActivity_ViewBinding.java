/*
 * Binds the referrer field and the submit button into ChangeReferrerActivity and forwards
 * debounced submit clicks to onViewClicked(). unbind clears those fields and the listener and may
 * be called only once.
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

public class ChangeReferrerActivity_ViewBinding implements Unbinder
{
	private ChangeReferrerActivity target;
	
	private View viewSubmit;
	
	@UiThread
	public ChangeReferrerActivity_ViewBinding(final ChangeReferrerActivity target,
			View source)
	{
		super();
		
		this.target = target;
		target.tjrEdit = Utils.findRequiredViewAsType(source,
				R.id.tjrEdit, "field 'tjrEdit'", EditText.class);
		// submit is fetched as a plain view, then cast for the activity field and also kept here
		// so unbind can detach its listener.
		View view = Utils.findRequiredView(source, R.id.submit,
				"field 'submit' and method 'onViewClicked'");
		
		target.submit = Utils.castView(view, R.id.submit, "field 'submit'",
				Button.class);
		this.viewSubmit = view;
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
		ChangeReferrerActivity target = this.target;
		// A second call to unbind throws, since the first call sets target to null.
		if(target == null)
		{
			throw new IllegalStateException("Bindings already cleared.");
		}
		else
		{
			this.target = null;
			target.tjrEdit = null;
			target.submit = null;
			// Detaching the listener drops its reference to the activity.
			this.viewSubmit.setOnClickListener(null);
			this.viewSubmit = null;
			return;
		}
	}
}
