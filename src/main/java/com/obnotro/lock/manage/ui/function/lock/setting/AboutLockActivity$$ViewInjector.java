/*
 * Binds the views of the AboutLockActivity layout to that activity's annotated fields, and clears
 * them again. inject looks up each of the twenty ids in source through the finder and stores the
 * result in the matching field, casting it to that field's declared type. reset sets the same
 * twenty fields back to null. The layout must already exist in source before inject runs. Each
 * field assigned in inject has a matching null in reset, so adding a view means editing both
 * methods.
 */
package com.obnotro.lock.manage.ui.function.lock.setting;

import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obnotro.lock.manage.R;

public class AboutLockActivity$$ViewInjector {
  /**
   * source is the object the finder searches, such as the activity or its root view.
   * findRequiredView reports a missing id using the quoted field description, so a layout that
   * lacks one of these ids fails here instead of leaving a null field.
   */
  public static void inject(ButterKnife.Finder finder, final com.obnotro.lock.manage.ui.function.lock.setting.AboutLockActivity target, Object source) {
    // view_bar is declared as a plain View, so it needs no cast. Every other lookup is cast, and a
    // view of a different class under that id would throw ClassCastException.
    target.view_bar = finder.findRequiredView(source, R.id.view_bar, "field 'view_bar'");
    target.tv_title = (TextView) finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_device_name = (TextView) finder.findRequiredView(source, R.id.tv_device_name, "field 'tv_device_name'");
    target.tv_device_user = (TextView) finder.findRequiredView(source, R.id.tv_device_user, "field 'tv_device_user'");
    target.tv_device_number = (TextView) finder.findRequiredView(source, R.id.tv_device_number, "field 'tv_device_number'");
    target.tv_device_model = (TextView) finder.findRequiredView(source, R.id.tv_device_model, "field 'tv_device_model'");
    target.tv_device_imei = (TextView) finder.findRequiredView(source, R.id.tv_device_imei, "field 'tv_device_imei'");
    target.tv_device_iccid = (TextView) finder.findRequiredView(source, R.id.tv_device_iccid, "field 'tv_device_iccid'");
    target.tv_device_sesn = (TextView) finder.findRequiredView(source, R.id.tv_device_sesn, "field 'tv_device_sesn'");
    target.tv_device_firmware = (TextView) finder.findRequiredView(source, R.id.tv_device_firmware, "field 'tv_device_firmware'");
    target.tv_device_hwVision = (TextView) finder.findRequiredView(source, R.id.tv_device_hwVision, "field 'tv_device_hwVision'");
    target.tv_device_earpcn = (TextView) finder.findRequiredView(source, R.id.tv_device_earpcn, "field 'tv_device_earpcn'");
    target.tv_device_pci = (TextView) finder.findRequiredView(source, R.id.tv_device_pci, "field 'tv_device_pci'");
    target.tv_device_net_type = (TextView) finder.findRequiredView(source, R.id.tv_device_net_type, "field 'tv_device_net_type'");
    target.tv_device_net_status = (TextView) finder.findRequiredView(source, R.id.tv_device_net_status, "field 'tv_device_net_status'");
    target.tv_device_electric = (TextView) finder.findRequiredView(source, R.id.tv_device_electric, "field 'tv_device_electric'");
    target.tv_device_dbm = (TextView) finder.findRequiredView(source, R.id.tv_device_dbm, "field 'tv_device_dbm'");
    target.tv_device_lastUpDate = (TextView) finder.findRequiredView(source, R.id.tv_device_lastUpDate, "field 'tv_device_lastUpDate'");
    target.tv_device_create = (TextView) finder.findRequiredView(source, R.id.tv_device_create, "field 'tv_device_create'");
    target.btn_upload = (Button) finder.findRequiredView(source, R.id.btn_upload, "field 'btn_upload'");
  }

  /**
   * Drops every view reference that target holds. After this, any code that reads these fields
   * through target sees null, so it must not run after reset.
   */
  public static void reset(com.obnotro.lock.manage.ui.function.lock.setting.AboutLockActivity target) {
    target.view_bar = null;
    target.tv_title = null;
    target.tv_device_name = null;
    target.tv_device_user = null;
    target.tv_device_number = null;
    target.tv_device_model = null;
    target.tv_device_imei = null;
    target.tv_device_iccid = null;
    target.tv_device_sesn = null;
    target.tv_device_firmware = null;
    target.tv_device_hwVision = null;
    target.tv_device_earpcn = null;
    target.tv_device_pci = null;
    target.tv_device_net_type = null;
    target.tv_device_net_status = null;
    target.tv_device_electric = null;
    target.tv_device_dbm = null;
    target.tv_device_lastUpDate = null;
    target.tv_device_create = null;
    target.btn_upload = null;
  }
}
