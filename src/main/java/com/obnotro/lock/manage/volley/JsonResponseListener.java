/*
 * Turns a parsed JSON reply into a call on ApiRequest.ResultCallback, chosen by the request mode
 * and the reply's code field. External-request mode passes the raw reply on untouched; other modes
 * map it to ResponseResult first. Four session-related codes log the user out and show a modal
 * dialog without calling the callback at all; code "0" means success and any other code means
 * failure.
 */
package com.obnotro.lock.manage.volley;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.Response;
import com.common.dialog.CommonDialog;
import com.common.util.JsonUtils;
import com.common.util.SpUtils;
import com.github.obsessive.library.base.BaseApplication;
import com.obnotro.lock.manage.LockApplication;
import com.obnotro.lock.manage.ui.activity.LoginActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公共监听
 */
public class JsonResponseListener implements Response.Listener<JSONObject> {

    private static final String CODE_KEY = "code"; //返回值错误码key
    private static final String MSG_KEY = "msg"; //返回值描述信息key
    protected static final String VAR_KEY = "var"; //返回值数据主题key

    private JSONObject json;
    private static final String LISTENER_TAG = "CalListenerJson";
    private Dialog dialog;
    private String mode;//请求模式
    private ApiRequest.ResultCallback callback;
    private Context context;

    /**
     * Replies carrying any of these four codes are treated as a lost login in onResponse; only
     * 201003 gets the signed-in-elsewhere message, the rest share the expired one.
     */
    private final String codeOtherLogin = "201003";
    private final String codeSessionExpired = "201004";
    private final String codeForceLogout = "201005";
    private final String codeTokenInvalid = "100002";


    public JsonResponseListener() {

    }


    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * 请求返回默认处理函数
     *
     * @param response
     */
    @Override
    public void onResponse(JSONObject response) {
        // Closed first so the dialog goes away on every path, the logout path included.
        if (dialog != null)
            dialog.dismiss();
        try {
            if (mode.equals(ApiRequest.EXTERNAL_REQUEST_MODE)) {
                callback.onSuccess("", "", response.toString());
            } else {
                ResponseResult result = JsonUtils.fromJson(response.toString(), ResponseResult.class);
                // Logout and removal of the push alias happen at once, before the user answers;
                // the OK handler repeats both and also clears the saved sn-list entry.
                if (codeOtherLogin.equals(result.getCode())
                        || codeSessionExpired.equals(result.getCode())
                        || codeForceLogout.equals(result.getCode()) || codeTokenInvalid.equals(result.getCode())) {//登录过期
                    LockApplication.getInstance().logout();
                    JPushInterface.deleteAlias(BaseApplication.context, 0);
                    final CommonDialog commonDialog = new CommonDialog(context);
                    if(codeOtherLogin.equals(result.getCode())){
                        commonDialog.setMessage("该账号已在别处登录，是否重新登录？");
                    }else{
                        commonDialog.setMessage("该账号登录已失效，是否重新登录？");
                    }
                    // The dialog cannot be dismissed by back or an outside touch, so the user must
                    // choose between signing in again and leaving the app.
                    commonDialog.setCancelable(false);
                    commonDialog.setCanceledOnTouchOutside(false);
                    commonDialog.adjustTitleBarHeight();
                    commonDialog.setOKListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SpUtils.getInstance().putString("sn-list", "");//清除保存的设备列表
                            LockApplication.getInstance().logout();
                            JPushInterface.deleteAlias(BaseApplication.context, 0);
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                        }
                    });
                    commonDialog.setCancelListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            LockApplication.getInstance().exitApp();
                        }
                    });
                    commonDialog.show();
                    return;
                }
                // On success the mode decides what the callback gets: JSON_MODE the whole reply
                // with an empty count, RECODE_MODE the code only, any other mode the code, the
                // count field and the whole reply.
                if (result.getCode().equals(String.valueOf(0))) {
                    if (mode.equals(ApiRequest.JSON_MODE)) {
                        callback.onSuccess(result.getCode(), "", response.toString());
                    } else if (mode.equals(ApiRequest.RECODE_MODE)) {
                        callback.onSuccess(result.getCode(), "", "");
                    } else {
                        callback.onSuccess(result.getCode(), result.getCount(), response.toString());
                    }
                } else {
                    // Any code other than "0" and the four session codes arrives here with the
                    // reply's code and message.
                    callback.onFailure(result.getCode(), result.getMessage());
                }
            }
        } catch (JSONException e) {
            // onSuccess is declared to throw JSONException, so an error raised inside a caller's
            // success handler ends up in that same caller's onException.
            callback.onException(e);
            e.printStackTrace();
        }
    }

    public JsonResponseListener(Dialog dialog, String mode, ApiRequest.ResultCallback callback) {
        this.mode = mode;
        this.callback = callback;
        this.dialog = dialog;
    }
}
