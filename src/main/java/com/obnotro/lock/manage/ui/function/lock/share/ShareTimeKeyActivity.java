/*
 * Screen for sharing a time-limited key for one lock. The user picks a start and an end time, each
 * kept only as text in a TextView, and submitting posts them with the lock's serial number and an
 * admin password to the share-key endpoint. The password comes from SpUtils when one is stored for
 * this lock, and otherwise from a dialog that asks for it. On success, the returned qrCodeSn and
 * the chosen times go to ShareDifferentTypeKeyActivity. readExtras must supply the LockInfo before
 * any submit, since both password paths read it.
 */
package com.obnotro.lock.manage.ui.function.lock.share;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.security.token.PacketCodec;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.blankj.utilcode.util.EncryptUtils;
import com.common.dialog.CommonDialog;
import com.common.ui.helper.date.DateHelper;
import com.common.util.DateFormats;
import com.common.util.ScreenUtil;
import com.common.util.SpUtils;
import com.common.util.ToastUtils;
import com.common.widget.dialog.datePicker.DatePickerUtils;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.netstatus.NetUtils;
import com.obnotro.lock.manage.LockApplication;
import com.obnotro.lock.manage.R;
import com.obnotro.lock.manage.bean.device.LockInfo;
import com.obnotro.lock.manage.ui.base.BaseActivity;
import com.obnotro.lock.manage.volley.ApiRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareTimeKeyActivity extends BaseActivity {

    @InjectView(R.id.view_bar)
    View view_bar;

    @InjectView(R.id.tv_start_time)
    TextView tv_start_time;
    @InjectView(R.id.tv_end_time)
    TextView tv_end_time;
    @InjectView(R.id.ll_start_time)
    LinearLayout ll_start_time;
    @InjectView(R.id.ll_end_time)
    LinearLayout ll_end_time;
    @InjectView(R.id.btn_submit)
    Button btn_submit;

    /**
     * Lock being shared, read from the "LockInfo" extra; its serial number identifies the device
     * in the request and is the key for the stored password.
     */
    private LockInfo lockInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share_time_key;
    }

    @Override
    protected void readExtras(Bundle args) {
        lockInfo = (LockInfo) args.getSerializable("LockInfo");
    }

    @Override
    protected void onNetworkDisconnected() {

    }

    @Override
    protected void initView() {
        titleView.setText(getString(R.string.activity_open_lock_time_key));
    }

    /**
     * Sends the caller's user id and name, the given password as authInfo, and both times
     * converted to epoch milliseconds. startTime and endTime must be in
     * DateFormats.dateMinuteFormat, the same text the pickers write into the TextViews.
     */
    public void submitShareKey(final String startTime, final String endTime, String pwd) {
        String lockNumber = lockInfo.getSerialNumber();

        String url = "https://device.lock.example/saveShareKey";
        Map<String, Object> params = new HashMap<>();

        params.put("fromUserId", LockApplication.getInstance().getUserInfo().getUserId());
        params.put("fromUserName", LockApplication.getInstance().getUserInfo().getUserName());
        params.put("authInfo", pwd);
        params.put("deviceSn", lockNumber);
        params.put("validityPeriodType", 2);

        params.put("effectiveStartDate", DateFormats.parseToMillis(startTime, DateFormats.dateMinuteFormat));
        params.put("effectiveEndDate", DateFormats.parseToMillis(endTime, DateFormats.dateMinuteFormat));

        // On success the callback navigates on. On failure or exception it only shows a toast,
        // which leaves the user on this screen to retry.
        new ApiRequest(context, 1, url, params, "json", null, new ApiRequest.ResultCallback() {
            @Override
            public void onSuccess(String code, String count, String result) {
                String qrCodeSn = "";
                // If result is not JSON or lacks qrCodeSn, the exception is only logged and
                // qrCodeSn keeps its initial value, so navigation still happens.
                try {
                    JSONObject object = new JSONObject(result);
                    qrCodeSn = object.getString("qrCodeSn");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The original text of the times, not their millisecond values, is passed to the
                // next screen.
                Bundle args = new Bundle();
                args.putInt("type", 2);
                args.putString("deviceName", lockInfo.getName());
                args.putString("qrCodeSn", qrCodeSn);
                args.putString("startTime", startTime);
                args.putString("endTime", endTime);

                navigateTo(ShareDifferentTypeKeyActivity.class, args);
            }

            @Override
            public void onFailure(String code, String message) {
                ToastUtils.showShortToast(message);
            }

            @Override
            public void onException(Exception e) {
                ToastUtils.showShortToast("网络异常");
            }
        }).send();
    }

    /**
     * A single handler serves all three clickable views and dispatches on view id.
     */
    @OnClick({R.id.btn_submit, R.id.ll_start_time, R.id.ll_end_time})
    public void onClick(View view) {
        if (view.getId() == R.id.btn_submit) {
            // Both times must be non-empty. Their order is not rechecked here; it is enforced when
            // each time is picked.
            final String startTime = tv_start_time.getText().toString();
            if (TextUtils.isEmpty(startTime)) {
                ToastUtils.showShortToast("请设置开始时间");
                return;
            }
            final String endTime = tv_end_time.getText().toString();
            if (TextUtils.isEmpty(endTime)) {
                ToastUtils.showShortToast("请设置结束时间");
                return;
            }

            String serialNumber = lockInfo.getSerialNumber();
            // A saved password is looked up under the MD5 hex string of the serial number. When
            // found, it is sent as stored, without the signature step that the dialog path
            // applies.
            String password = SpUtils.getInstance().getString(EncryptUtils.encryptMD5ToString(serialNumber));
            if (TextUtils.isEmpty(password)) {
                LayoutInflater inflater = LayoutInflater.from(this);
                View rootView = inflater.inflate(R.layout.view_dialog_edit, null);
                final EditText pwdEdit = ButterKnife.findById(rootView, R.id.et_admin_pwd);

                final CommonDialog dialog = new CommonDialog(this);
                // Outside touches and the back key do not close the dialog, so it ends only
                // through its own buttons.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.addContentView(rootView);
                dialog.hideMessage();
                dialog.adjustTitleBarHeight();
                dialog.setOKListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String newPwd = pwdEdit.getText().toString();
                        if (TextUtils.isEmpty(newPwd)) {
                            ToastUtils.showToast(R.string.activity_temp_lock_pass_hint);
                            return;
                        }
                        // Typed text passes through PacketCodec.computeSignature before sending,
                        // and the dialog closes only after the request has been started. An empty
                        // entry keeps the dialog open and shows a hint toast.
                        newPwd = PacketCodec.computeSignature(newPwd);
                        submitShareKey(startTime, endTime, newPwd);
                        dialog.dismiss();
                    }
                });
                dialog.show();
            } else {
                submitShareKey(startTime, endTime, password);
            }


        } else if (view.getId() == R.id.ll_start_time) {
            String maxDate = DateHelper.getMaxDate();
            // The picker opens at the current start text and is bounded by DateHelper.getMaxDate.
            DatePickerUtils.showDateRangePickerWithType(this, tv_start_time.getText().toString(), maxDate, 0, false, new DatePickerUtils.OnDateSelectListener() {
                @Override
                public void onDateSelected(String date) {
                    String endDateStr = tv_end_time.getText().toString();
                    if (!TextUtils.isEmpty(endDateStr)) {
                        long endTime = DateFormats.parseToMillis(endDateStr, DateFormats.dateMinuteFormat);
                        long startTime = DateFormats.parseToMillis(date, DateFormats.dateMinuteFormat);
                        // A start is accepted only if it is strictly before an existing end. With
                        // the end at 5000 ms, a pick of 5000 or later is rejected and the old
                        // start stays; with no end set, any pick is accepted.
                        if (endTime <= startTime) {
                            ToastUtils.showShortToast("请选择小于结束的时间！");
                        } else {
                            tv_start_time.setText(date);
                        }
                    } else {
                        tv_start_time.setText(date);
                    }

                }
            });
        } else if (view.getId() == R.id.ll_end_time) {
            String startDateStr = tv_start_time.getText().toString();
            // The end picker needs a start to compare against, so it refuses to open until one is
            // set.
            if (TextUtils.isEmpty(startDateStr)) {
                ToastUtils.showShortToast("请先选择开始时间！");
                return;
            }

            String endDateStr = tv_end_time.getText().toString();
            // The picker reopens at the current end if there is one, and otherwise at the start.
            String initialDate = startDateStr;
            if (!TextUtils.isEmpty(endDateStr)) {
                initialDate = endDateStr;
            }
            String maxDate = DateHelper.getMaxDate();
            DatePickerUtils.showDateRangePickerWithType(this, initialDate, maxDate, 0, false, new DatePickerUtils.OnDateSelectListener() {
                @Override
                public void onDateSelected(String endDate) {
                    long startTime = DateFormats.parseToMillis(tv_start_time.getText().toString(), DateFormats.dateMinuteFormat);
                    long endTime = DateFormats.parseToMillis(endDate, DateFormats.dateMinuteFormat);
                    // The end must be strictly after the start, and earlier and equal picks get
                    // separate toasts. With the start at 1000 ms, picks of 999 and 1000 are both
                    // rejected, and only 1001 or later is written.
                    if (endTime < startTime) {
                        ToastUtils.showShortToast("请选择大于开始的时间！");
                        return;
                    }

                    if (endTime == startTime) {
                        ToastUtils.showShortToast("请勿选择与开始相同的时间！");
                        return;
                    }
                    tv_end_time.setText(endDate);
                }
            });
        }
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        // The view_bar placeholder is sized to the status bar height so the content below it
        // clears the transparent status bar.
        int statusHeight = ScreenUtil.getStatusBarHeight(this);
        LinearLayout.LayoutParams statusBarParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusHeight);
        view_bar.setLayoutParams(statusBarParams);

        statusBar.addViewSupportTransformColor(toolbar, R.color.transparent, R.color.transparent)
                .statusBarColor(R.color.transparent)
                .statusBarDarkFont(true)
                .init();
        // Makes the toolbar the action bar, so the getSupportActionBar calls that follow configure
        // it.
        setSupportActionBar(toolbar);
        //显示返回
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //显示标题
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        //标题
        toolbar.setTitleTextColor(ContextCompat.getColor(context, R.color.black));
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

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
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected boolean isTransitionEnabled() {
        return false;
    }

    @Override
    protected void onEvent(com.github.obsessive.library.event.Event event) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in initStatusBar arrives as android.R.id.home and goes back; the
        // item is still passed to super afterwards.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
