/*
 * Connects LockTimeUserActivity to its layout. inject looks up each view by id in source and
 * stores nine of them in the activity's fields. It also routes taps on six views to the activity's
 * single onClick, which tells them apart by view id. reset later clears the stored fields. inject
 * needs a source that already holds these ids.
 */
package com.obnotro.lock.manage.ui.function.lock;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obnotro.lock.manage.R;

public class LockTimeUserActivity$$ViewInjector
{
    /**
     * findRequiredView throws when an id is missing from source, and the quoted description goes
     * into the exception message. A layout that lacks any of these views therefore stops injection
     * at that lookup instead of leaving a null field. target is final because every anonymous
     * listener below captures it.
     */
    public static void inject(ButterKnife.Finder finder, final LockTimeUserActivity target, Object source)
    {
        target.view_bar = finder.findRequiredView(source, R.id.view_bar, "field 'view_bar'");
        target.tv_end_time = ((TextView)finder.findRequiredView(source, R.id.tv_end_time, "field 'tv_end_time'"));
        target.tv_start_time = ((TextView)finder.findRequiredView(source, R.id.tv_start_time, "field 'tv_start_time'"));
        target.tv_start_week = ((TextView)finder.findRequiredView(source, R.id.tv_start_week, "field 'tv_start_week'"));
        target.tv_start_day_time = ((TextView)finder.findRequiredView(source, R.id.tv_start_day_time, "field 'tv_start_day_time'"));
        target.tv_end_day_time = ((TextView)finder.findRequiredView(source, R.id.tv_end_day_time, "field 'tv_end_day_time'"));
        // Each clickable row follows the same pattern: the found view is cast into its field, then
        // gets a listener that forwards the tap and the clicked view to target.onClick.
        View view = finder.findRequiredView(source, R.id.ll_start_time, "field 'll_start_time' and method 'onClick'");
        target.ll_start_time = ((LinearLayout)view);
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View clicked)
            {
                target.onClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_end_time, "field 'll_end_time' and method 'onClick'");
        target.ll_end_time = ((LinearLayout)view);
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View clicked)
            {
                target.onClick(clicked);
            }
        });
        // btn_submit is the last view kept in a field. The three lookups after it (ll_start_week,
        // ll_end_day_time and ll_start_day_time) have no matching field and are fetched only to
        // attach the forwarding listener.
        view = finder.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'onClick'");
        target.btn_submit = ((Button)view);
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View clicked)
            {
                target.onClick(clicked);
            }
        });
        ((View) finder.findRequiredView(source, R.id.ll_start_week, "method 'onClick'")).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View clicked)
            {
                target.onClick(clicked);
            }
        });
        ((View) finder.findRequiredView(source, R.id.ll_end_day_time, "method 'onClick'")).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View clicked)
            {
                target.onClick(clicked);
            }
        });
        ((View) finder.findRequiredView(source, R.id.ll_start_day_time, "method 'onClick'")).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View clicked)
            {
                target.onClick(clicked);
            }
        });
    }

    /**
     * Nulls only the nine stored fields; the click listeners set in inject stay attached to their
     * views.
     */
    public static void reset(LockTimeUserActivity target)
    {
        target.view_bar = null;
        target.tv_end_time = null;
        target.tv_start_time = null;
        target.tv_start_week = null;
        target.tv_start_day_time = null;
        target.tv_end_day_time = null;
        target.ll_start_time = null;
        target.ll_end_time = null;
        target.btn_submit = null;
    }
}
