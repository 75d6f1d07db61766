/*
 * Wires WifiSettingActivity's layout views into its fields. inject looks up five views by id
 * through the Finder from the given source and casts each to its field type. It also gives both
 * the submit button and the change-network text a listener that calls target.onClick. reset undoes
 * the field part.
 */
package com.obnotro.lock.manage.ui.function.lock;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obnotro.lock.manage.R;

public class WifiSettingActivity$$ViewInjector
{

  public static void inject(ButterKnife.Finder finder, final WifiSettingActivity target, Object source)
  {
    target.view_bar = finder.findRequiredView(source, R.id.view_bar, "field 'view_bar'");
    target.ed_wifi_ssid = ((EditText)finder.findRequiredView(source, R.id.ed_wifi_ssid, "field 'ed_wifi_ssid'"));
    target.et_password = ((EditText)finder.findRequiredView(source, R.id.et_password, "field 'et_password'"));
    // One lookup serves both the field and the listener, so the field and the click target are the
    // same widget.
    View view = finder.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'onClick'");
    target.btn_submit = ((Button)view);
    view.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        target.onClick(v);
      }

    });
    view = finder.findRequiredView(source, R.id.tv_change_net, "field 'tv_change_net' and method 'onClick'");
    target.tv_change_net = ((TextView)view);
    view.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        target.onClick(v);
      }

    });
  }

  /**
   * Clears the same five fields inject fills; the click listeners set on the views are not removed
   * here.
   */
  public static void reset(WifiSettingActivity target)
  {
    target.view_bar = null;
    target.ed_wifi_ssid = null;
    target.et_password = null;
    target.btn_submit = null;
    target.tv_change_net = null;
  }
}
