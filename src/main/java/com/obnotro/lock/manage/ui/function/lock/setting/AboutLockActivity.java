package com.obnotro.lock.manage.ui.function.lock.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.common.util.ScreenUtil;
import com.github.obsessive.library.event.Event;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.netstatus.NetUtils;
import com.obnotro.lock.manage.R;
import com.obnotro.lock.manage.bean.device.LockInfo;
import com.obnotro.lock.manage.ui.base.BaseActivity;

public class AboutLockActivity extends BaseActivity {
	@InjectView(R.id.view_bar) View view_bar;
	@InjectView(R.id.tv_title) TextView tv_title;
	@InjectView(R.id.tv_device_name) TextView tv_device_name;
	@InjectView(R.id.tv_device_user) TextView tv_device_user;
	@InjectView(R.id.tv_device_number) TextView tv_device_number;
	@InjectView(R.id.tv_device_model) TextView tv_device_model;
	@InjectView(R.id.tv_device_imei) TextView tv_device_imei;
	@InjectView(R.id.tv_device_iccid) TextView tv_device_iccid;
	@InjectView(R.id.tv_device_sesn) TextView tv_device_sesn;
	@InjectView(R.id.tv_device_firmware) TextView tv_device_firmware;
	@InjectView(R.id.tv_device_hwVision) TextView tv_device_hwVision;
	@InjectView(R.id.tv_device_earpcn) TextView tv_device_earpcn;
	@InjectView(R.id.tv_device_pci) TextView tv_device_pci;
	@InjectView(R.id.tv_device_net_type) TextView tv_device_net_type;
	@InjectView(R.id.tv_device_net_status) TextView tv_device_net_status;
	@InjectView(R.id.tv_device_electric) TextView tv_device_electric;
	@InjectView(R.id.tv_device_dbm) TextView tv_device_dbm;
	@InjectView(R.id.tv_device_lastUpDate) TextView tv_device_lastUpDate;
	@InjectView(R.id.tv_device_create) TextView tv_device_create;
	@InjectView(R.id.btn_upload) Button btn_upload;

	private LockInfo lockInfo;
	private Bundle extras ;

	//读取屏幕状态栏高度
	@Override
	protected void initStatusBar() {
		super.initStatusBar();

		int statusBarHeight = ScreenUtil.getStatusBarHeight(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				statusBarHeight);
		view_bar.setLayoutParams(params) ;

		statusBar.a(toolbar, R.color.white, R.color.white).k(R.color.white).h(true).c();

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
	}

	private void showDeviceInfo(){
		int netType = lockInfo.getNetType() ;

		switch (netType){
			case 0:
				tv_device_net_type.setText(getString(R.string.lock_type_wifi));
				tv_device_dbm.setText(lockInfo.getWifiRssi());
				break;
			case 1:
				tv_device_net_type.setText(getString(R.string.lock_type_nb_iot));
				tv_device_dbm.setText(lockInfo.getNbCsq());
				break;
			case 2:
				tv_device_net_type.setText(getString(R.string.lock_type_zigbee));
				break;
			case 3:
				tv_device_net_type.setText(getString(R.string.lock_type_433mhz));
				break;
			case 4:
				tv_device_net_type.setText(getString(R.string.lock_type_nonet));
				break;
			case 5:
				tv_device_net_type.setText(getString(R.string.lock_type_lan));
				break;
		}

		String model = lockInfo.getModel() ;
		if (!TextUtils.isEmpty(model)){
			tv_device_model.setText(model);
		}
		tv_device_name.setText(lockInfo.getName());
		tv_device_user.setText(lockInfo.getUserName());
		tv_device_number.setText(lockInfo.getSerialNumber());
		tv_device_imei.setText(lockInfo.getImei());
		tv_device_iccid.setText(lockInfo.getIccid());
		tv_device_sesn.setText(lockInfo.getSeSn());
		tv_device_firmware.setText(lockInfo.getFwVersion());
		tv_device_hwVision.setText(lockInfo.getHwVersion());
		tv_device_earpcn.setText(lockInfo.getEarfcn());
		tv_device_pci.setText(lockInfo.getPci());
		int status = lockInfo.getStatus();
		if (status == 0 ){
			tv_device_net_status.setText("联机");
		}else if (1 == status) {
			tv_device_net_status.setText("脱机");
		}else if ( 2 == status){
			tv_device_net_status.setText("异常");
		}

		tv_device_electric.setText(lockInfo.getBatteryLevel());
		tv_device_lastUpDate.setText(lockInfo.getHeartTime());
		tv_device_create.setText(lockInfo.getCreateTime());

	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_about_lock;
	}

	@Override
	protected void onNetworkDisconnected() {

	}

	@Override
	protected void onNetworkConnected(NetUtils.NetType type) {

	}

	@Override
	protected boolean isTranslucentStatusBar() {
		return false;
	}

	@Override
	protected void readExtras(Bundle extras) {
		this.extras = extras ;
		lockInfo = (LockInfo) extras.getSerializable("LockInfo") ;
	}

	@Override
	protected boolean isEventBusEnabled() {
		return false;
	}

	@Override
	protected BaseAppCompatActivity.TransitionMode getTransitionMode() {
		return null;
	}

	@Override
	protected boolean isTransitionEnabled() {
		return false;
	}

	@Override
	protected View getLoadingTargetView() {
		return null;
	}

	@Override
	protected void initView() {
		tv_title.setText("关于设备");
		showDeviceInfo();

		btn_upload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				navigateTo(UpgradeLockActivity.class,extras);
			}
		});
	}

	@Override
	protected void onEvent(Event event) {

	}

}
