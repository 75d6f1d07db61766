/*
 * Binds the views of BleLockActivity's layout into its fields and wires clicks on the lock
 * animation to the activity's onClick, while reset clears those fields again. Every lookup is
 * required, so inject needs the layout to exist in source, and ButterKnife throws if any id is
 * missing.
 */
package com.obnotro.lock.manage.ui.function.lock;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obnotro.lock.manage.R;
import com.obnotro.lock.manage.widget.OpenLockView;

public class BleLockActivity$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final BleLockActivity target, Object source)
    {
        target.view_bar = finder.findRequiredView(source, R.id.view_bar, "field 'view_bar'");
        View view;
        view = finder.findRequiredView(source, R.id.olv_anim, "field 'olv_anim' and method 'onClick'");
        target.olv_anim = (OpenLockView) view;
        // Clicks are forwarded to target.onClick, which decides from busyState whether a new
        // attempt may start.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        target.tv_msg = (TextView) finder.findRequiredView(source, R.id.tv_msg, "field 'tv_msg'");
        target.tv_title = (TextView) finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
        target.tv_room_name = (TextView) finder.findRequiredView(source, R.id.tv_room_name, "field 'tv_room_name'");
        target.tv_lock_time = (TextView) finder.findRequiredView(source, R.id.tv_lock_time, "field 'tv_lock_time'");
    }

    public static void reset(BleLockActivity target)
    {
        // Nulling the fields drops the references to the views of a layout that is no longer used.
        target.view_bar = null;
        target.olv_anim = null;
        target.tv_msg = null;
        target.tv_title = null;
        target.tv_room_name = null;
        target.tv_lock_time = null;
    }
}
