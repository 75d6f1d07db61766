/*
 * Copies views from the lock detail layout into LockNoBleDetailActivity's fields and routes clicks
 * on its four action buttons to the activity's single onClick, which tells them apart by view id.
 * inject must run against a source that already holds the inflated layout. reset then nulls every
 * field it set, so the activity no longer holds the views.
 */
package com.obnotro.lock.manage.ui.function.lock;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obnotro.lock.manage.R;

public class LockNoBleDetailActivity$$ViewInjector
{
	/**
	 * Each findRequiredView call takes the id and a label naming the field or method, and that
	 * label appears in the error raised when the id is absent. Each cast fails if the layout uses
	 * a different widget type for that id.
	 */
	public static void inject(ButterKnife.Finder finder, final LockNoBleDetailActivity target, Object source)
	{
		target.view_bar = finder.findRequiredView(source, R.id.view_bar, "field 'view_bar'");
		View lockCodeView = finder.findRequiredView(source, R.id.ll_lock_code, "field 'll_lock_code' and method 'onClick'");
		target.ll_lock_code = ((Button)lockCodeView);
		// All four listeners forward to the same target.onClick, so a button added here also needs
		// a matching id branch there.
		lockCodeView.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				target.onClick(view);
			}
		});
		View lockManageView = finder.findRequiredView(source, R.id.ll_lock_manage, "field 'll_lock_manage' and method 'onClick'");
		target.ll_lock_manage = ((Button)lockManageView);
		lockManageView.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				target.onClick(view);
			}
		});
		View tempCodeView = finder.findRequiredView(source, R.id.ll_temp_code, "field 'll_temp_code' and method 'onClick'");
		target.ll_temp_code = ((Button)tempCodeView);
		tempCodeView.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				target.onClick(view);
			}
		});
		View lockRecordView = finder.findRequiredView(source, R.id.ll_lock_record, "field 'll_lock_record' and method 'onClick'");
		target.ll_lock_record = ((Button)lockRecordView);
		lockRecordView.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				target.onClick(view);
			}
		});
		target.ll_lock_type = ((LinearLayout)finder.findRequiredView(source, R.id.ll_lock_type, "field 'll_lock_type'"));
		target.iv_lock_type = ((ImageView)finder.findRequiredView(source, R.id.iv_lock_type, "field 'iv_lock_type'"));
		target.tv_lock_type = ((TextView)finder.findRequiredView(source, R.id.tv_lock_type, "field 'tv_lock_type'"));
		target.ll_lock_power = ((LinearLayout)finder.findRequiredView(source, R.id.ll_lock_power, "field 'll_lock_power'"));
		target.iv_lock_power = ((ImageView)finder.findRequiredView(source, R.id.iv_lock_power, "field 'iv_lock_power'"));
		target.tv_lock_power = ((TextView)finder.findRequiredView(source, R.id.tv_lock_power, "field 'tv_lock_power'"));
	}
	
	/**
	 * Clears the same eleven fields that inject assigned. The click listeners stay attached to the
	 * views themselves.
	 */
	public static void reset(LockNoBleDetailActivity activity)
	{
		activity.view_bar = null;
		activity.ll_lock_code = null;
		activity.ll_lock_manage = null;
		activity.ll_temp_code = null;
		activity.ll_lock_record = null;
		activity.ll_lock_type = null;
		activity.iv_lock_type = null;
		activity.tv_lock_type = null;
		activity.ll_lock_power = null;
		activity.iv_lock_power = null;
		activity.tv_lock_power = null;
	}
}
