/*
 * Copies views from the password detail layout into LockPwdDetailActivity's fields and sends
 * clicks on the share button to the activity's onClick. reset then nulls the ten fields that
 * inject set.
 */
package com.obnotro.lock.manage.ui.function.lock;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obnotro.lock.manage.R;

public class LockPwdDetailActivity$$ViewInjector
{
	public static void inject(ButterKnife.Finder finder, final LockPwdDetailActivity target, Object source)
	{
		target.view_bar = finder.findRequiredView(source, R.id.view_bar, "field 'view_bar'");
		target.tv_title = ((TextView)finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'"));
		target.tv_device_name = ((TextView)finder.findRequiredView(source, R.id.tv_device_name, "field 'tv_device_name'"));
		target.tv_device_pwd = ((TextView)finder.findRequiredView(source, R.id.tv_device_pwd, "field 'tv_device_pwd'"));
		target.tv_count = ((TextView)finder.findRequiredView(source, R.id.tv_count, "field 'tv_count'"));
		target.tv_time = ((TextView)finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'"));
		target.ll_time_count = ((LinearLayout)finder.findRequiredView(source, R.id.ll_time_count, "field 'll_time_count'"));
		target.ll_time = ((LinearLayout)finder.findRequiredView(source, R.id.ll_time, "field 'll_time'"));
		target.ll_count = ((LinearLayout)finder.findRequiredView(source, R.id.ll_count, "field 'll_count'"));
		target.ll_share_view = ((LinearLayout)finder.findRequiredView(source, R.id.ll_share_view, "field 'll_share_view'"));
		// The share button is looked up only to attach its listener and gets no field, so reset
		// has no line for it. A missing id here fails inject with the quoted label.
		View shareView = finder.findRequiredView(source, R.id.btn_share, "method 'onClick'");
		shareView.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				target.onClick(view);
			}
		});
	}
	
	public static void reset(LockPwdDetailActivity activity)
	{
		activity.view_bar = null;
		activity.tv_title = null;
		activity.tv_device_name = null;
		activity.tv_device_pwd = null;
		activity.tv_count = null;
		activity.tv_time = null;
		activity.ll_time_count = null;
		activity.ll_time = null;
		activity.ll_count = null;
		activity.ll_share_view = null;
	}
}
