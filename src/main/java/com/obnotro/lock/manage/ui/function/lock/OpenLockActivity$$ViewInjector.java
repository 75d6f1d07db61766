/*
 * Binds OpenLockActivity's ten view fields by id from source and sends taps on btn_open to the
 * activity's onClick. reset clears those same ten fields.
 */
package com.obnotro.lock.manage.ui.function.lock;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obnotro.lock.manage.R;
import com.obnotro.lock.manage.widget.WaveView;

public class OpenLockActivity$$ViewInjector
{
    /**
     * A missing id makes findRequiredView throw at that lookup, so every field is set once inject
     * returns. btn_open is the only view given a listener, and target is final because that
     * listener captures it.
     */
    public static void inject(ButterKnife.Finder finder, final OpenLockActivity target, Object source)
    {
        target.view_bar = finder.findRequiredView(source, R.id.view_bar, "field 'view_bar'");
        target.wave_view = ((WaveView)finder.findRequiredView(source, R.id.wave_view, "field 'wave_view'"));
        target.tv_msg = ((TextView)finder.findRequiredView(source, R.id.tv_msg, "field 'tv_msg'"));
        target.tv_look_state = ((TextView)finder.findRequiredView(source, R.id.tv_look_state, "field 'tv_look_state'"));
        target.tv_lock_power = ((TextView)finder.findRequiredView(source, R.id.tv_lock_power, "field 'tv_lock_power'"));
        target.tv_lock_type = ((TextView)finder.findRequiredView(source, R.id.tv_lock_type, "field 'tv_lock_type'"));
        target.tv_open = ((TextView)finder.findRequiredView(source, R.id.tv_open, "field 'tv_open'"));
        target.tv_lock_open = ((TextView)finder.findRequiredView(source, R.id.tv_lock_open, "field 'tv_lock_open'"));
        View view = finder.findRequiredView(source, R.id.btn_open, "field 'btn_open' and method 'onClick'");
        target.btn_open = ((Button)view);
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View clicked)
            {
                target.onClick(clicked);
            }
        });
        target.tv_room_name = ((TextView)finder.findRequiredView(source, R.id.tv_room_name, "field 'tv_room_name'"));
    }

    /**
     * Only the fields are cleared; the listener set on btn_open stays attached to the view.
     */
    public static void reset(OpenLockActivity target)
    {
        target.view_bar = null;
        target.wave_view = null;
        target.tv_msg = null;
        target.tv_look_state = null;
        target.tv_lock_power = null;
        target.tv_lock_type = null;
        target.tv_open = null;
        target.tv_lock_open = null;
        target.btn_open = null;
        target.tv_room_name = null;
    }
}
