/*
 * Adds a member to a shared lock by phone number. The device serial comes from extras, and a text
 * watcher keeps the search button disabled while the field is empty. searchUser looks up the user
 * by that number and shows their account, name and phone in a dialog. Confirming calls
 * addSharedUser, which shares the device with that user id and, on success, ends the screen with
 * RESULT_OK.
 */
package com.obnotro.lock.manage.ui.function.lock.setting;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.blankj.utilcode.util.LogUtils;
import com.common.dialog.CommonDialog;
import com.common.dialog.LoadingCircleDialog;
import com.common.util.JsonUtils;
import com.common.util.ScreenUtil;
import com.common.util.ToastUtils;
import com.github.obsessive.library.event.Event;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.netstatus.NetUtils;
import com.obnotro.lock.manage.R;
import com.obnotro.lock.manage.bean.UserInfo;
import com.obnotro.lock.manage.ui.base.BaseActivity;
import com.obnotro.lock.manage.ui.function.device.add.AddToNextActivity;
import com.obnotro.lock.manage.volley.ApiRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 成员添加，手机唯一寻找用户信息
 */
public class ShareLockAddPersonalActivity extends BaseActivity {
  //常量
  private static final String TAG = AddToNextActivity.class.getSimpleName();
  public static final String LOCK_JSON = "lock_json";

  //上层activity
  private String deviceName;
  /**
   * Read from the "deviceSn" extra and sent as the device key in the share request.
   */
  private String deviceSn;

  @InjectView(R.id.et_device_mobile)
  EditText et_device_mobile;

  @InjectView(R.id.btn_update)
  Button btn_update;
  @InjectView(R.id.view_bar)
  View view_bar;
  /**
   * Posts deviceSn and shareUserId to the share endpoint, with a loading dialog that touching
   * outside cannot close. Only success closes the screen; a failure or exception leaves it open so
   * the user can try again.
   */
  public void addSharedUser(String userId)
  {
    LoadingCircleDialog loadingDialog=new LoadingCircleDialog(this);
    loadingDialog.setLoadingMessage("正在添加...");
    loadingDialog.setCanceledOnTouchOutside(false);


    Map<String, Object> params=new HashMap<>();
    params.put("deviceSn",deviceSn);
    params.put("shareUserId",userId);
    new ApiRequest(this, 1, "https://device.lockvendor.example/device/shareDevice", params,
            "json", loadingDialog, new ApiRequest.ResultCallback() {
      @Override
      public void onSuccess(String code, String count, String result) {
        ToastUtils.showShortToast("添加成功");
        // The result is set before finish so the caller receives RESULT_OK when this screen
        // closes.
        setResult(RESULT_OK);
        finish();
      }

      @Override
      public void onFailure(String returnCode, String desc) {
        ToastUtils.showShortToast(desc);

      }

      @Override
      public void onException(Exception exception) {
        LogUtils.d("erre", exception.toString());
        ToastUtils.showShortToast("网络异常");
      }
    }).send();
  }
  @Override
  protected int getLayoutId() {
    return R.layout.activity_share_lock_add_personal;
  }

  @Override
  protected View getLoadingTargetView() {
    return null;
  }

  @Override
  protected BaseAppCompatActivity.TransitionMode getTransitionMode() {
    return null;
  }

  @Override
  protected boolean isTranslucentStatusBar() {
    return false;
  }

  @Override
  protected boolean isEventBusEnabled() {
    return false;
  }

  @Override
  protected void initView() {
    // The watcher is bound before the click listener, so the button's enabled state matches the
    // field from the start.
    bindInputWatcher();
    btn_update.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        searchUser();
      }
    });
  }

  @Override
  protected void initStatusBar() {
    super.initStatusBar();
    //设置状态栏高度
    int statusBarHeight = ScreenUtil.getStatusBarHeight(this);
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
    view_bar.setLayoutParams(layoutParams);
    // Unlike the password screen, the bar and toolbar are transparent here, still with dark status
    // bar text.
    statusBar.addViewSupportTransformColor(toolbar, R.color.transparent, R.color.transparent).statusBarColor(R.color.transparent).statusBarDarkFont(true).init();
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowTitleEnabled(true);
    getSupportActionBar().setDisplayShowHomeEnabled(false);
  }

  /**
   * Sends the typed text as "userName". Empty input only shows a toast and sends no request, which
   * covers a click made before the watcher disables the button.
   */
  public void searchUser()
  {
    String mobile=et_device_mobile.getText().toString();
    if(TextUtils.isEmpty(mobile))
    {
      ToastUtils.showShortToast("请输入成员手机号码");
      return;
    }
    Map<String, Object> params=new HashMap<>();

    params.put("userName",mobile);
    new ApiRequest(this, 1, "https://device.lockvendor.example/user/queryUser", params,
            "json", null, new ApiRequest.ResultCallback() {
      @Override
      public void onSuccess(String code, String count, String result) {


        UserInfo data = null;
        try {
           // Parses results.data into UserInfo. If the JSON does not match, it logs and returns,
           // so no dialog appears and the user gets no feedback.
           data = JsonUtils.fromJson(new JSONObject(result).getJSONObject("results").getJSONObject("data").toString(), UserInfo.class);
        } catch (JSONException e) {
          e.printStackTrace();
          return;
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent because the view is handed to the dialog through addContentView.
        View contentView = inflater.inflate(R.layout.view_dialog_msg, null);

        TextView tv_dialog_title = ButterKnife.findById(contentView, R.id.tv_dialog_title);
        TextView tv_user_id = ButterKnife.findById(contentView, R.id.tv_user_id);
        TextView tv_user_name = ButterKnife.findById(contentView, R.id.tv_user_name);
        TextView tv_user_phone = ButterKnife.findById(contentView, R.id.tv_user_phone);


        final CommonDialog dialog=new CommonDialog(context);
        // userId is captured as final so the OK handler can pass it to addSharedUser after this
        // callback returns.
        final String userId=data.getUserId();
        tv_user_id.setText("账号："+data.getUserName());
        tv_user_name.setText("名称："+data.getName());
        tv_user_phone.setText("电话："+data.getMobile());
        // Back and outside touches cannot close the dialog, so only its buttons can.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.addContentView(contentView);
        dialog.adjustTitleBarHeight();
        dialog.hideMessage();

        dialog.setOKListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // The share request is started before the dismiss; its own loading dialog then covers
            // the screen.
            addSharedUser(userId);
            dialog.dismiss();
          }
        });
        dialog.show();
      }

      @Override
      public void onFailure(String returnCode, String desc) {
        ToastUtils.showShortToast(desc);
      }

      @Override
      public void onException(Exception exception) {
        LogUtils.d("erre", exception.toString());
        ToastUtils.showShortToast("网络异常");
      }
    }).send();
  }
  /**
   * Sets the button's state once from the current text, then again after every edit. For example,
   * typing one digit enables the button, and deleting it disables it again.
   */
  public void bindInputWatcher() {
    if (TextUtils.isEmpty(et_device_mobile.getText())) {
      btn_update.setEnabled(false);
    } else {
      btn_update.setEnabled(true);
    }
    et_device_mobile.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        if (TextUtils.isEmpty(et_device_mobile.getText())) {
          btn_update.setEnabled(false);
        } else {
          btn_update.setEnabled(true);
        }
      }
    });
  }
  @Override
  protected void onNetworkDisconnected() {

  }

  @Override
  protected void readExtras(Bundle extras) {
    deviceName = extras.getString("deviceName");
    // The serial is required for the share request. If the extra is missing, getString returns
    // null and that null is what gets sent.
    deviceSn = extras.getString("deviceSn");//设备SN
  }


  @Override
  protected boolean isTransitionEnabled() {
    return false;
  }

  @Override
  protected void onEvent(Event event) {

  }

  @Override
  protected void onNetworkConnected(NetUtils.NetType type) {

  }

}
