package com.obnotro.lock.manage.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import cn.jpush.android.api.JPushInterface;

import com.common.util.ScreenUtil;
import com.common.util.JsonUtils;
import com.common.util.SpUtils;
import com.common.widget.layout.CommonListRow;
import com.ixradex.auto.app.component.token.TextEncoder;
import com.github.obsessive.library.event.Event;
import com.github.obsessive.library.base.BaseApplication;
import com.github.obsessive.library.base.BaseLazyFragment;
import com.github.obsessive.library.image.ImageLoaderHelper;
import com.google.gson.Gson;
import com.obnotro.lock.manage.LockApplication;
import com.obnotro.lock.manage.R;
import com.obnotro.lock.manage.bean.UserInfo;
import com.obnotro.lock.manage.util.BatteryLevelTable;
import com.obnotro.lock.manage.util.ShareBoardHelper;
import com.obnotro.lock.manage.ui.activity.LoginActivity;
import com.obnotro.lock.manage.ui.base.BaseFragment;
import com.obnotro.lock.manage.ui.function.me.AllKeyActivity;
import com.obnotro.lock.manage.ui.function.me.MsgTypeActivity;
import com.obnotro.lock.manage.ui.function.me.PersonalInformationActivity;
import com.obnotro.lock.manage.ui.function.me.SettingActivity;
import com.obnotro.lock.manage.ui.function.me.custom.CustomTabActivity;
import com.obnotro.lock.manage.ui.function.qrcode.CaptureActivity;
import com.obnotro.lock.manage.volley.ApiRequest;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MeFragment extends BaseFragment implements View.OnClickListener {

    @InjectView(R.id.iv_pepole)
    ImageView iv_pepole;
    @InjectView(R.id.ll_user)
    LinearLayout ll_user;
    @InjectView(R.id.tv_user_name)
    TextView tv_user_name;
    @InjectView(R.id.tv_phone)
    TextView tv_phone;
    @InjectView(R.id.tv_online_lock)
    TextView tv_online_lock;
    @InjectView(R.id.tv_unline_lock)
    TextView tv_unline_lock;
    @InjectView(R.id.tv_no_net_lock)
    TextView tv_no_net_lock;
    @InjectView(R.id.me_service)
    CommonListRow me_service;
    @InjectView(R.id.me_key)
    CommonListRow me_key;
    @InjectView(R.id.me_get_key)
    CommonListRow me_get_key;
    @InjectView(R.id.me_msg)
    CommonListRow me_msg;
    @InjectView(R.id.me_share)
    CommonListRow me_share;
    @InjectView(R.id.me_setting)
    CommonListRow me_setting;
    @InjectView(R.id.view_bar)
    View view_bar;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me_default;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return false;
    }

    @Override
    protected void initView() {
        int statusBarHeight1 = ScreenUtil.getStatusBarHeight(context);
        LinearLayout.LayoutParams linearParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight1);
        view_bar.setLayoutParams(linearParams1);

        UserInfo userInfo = LockApplication.getInstance().getUserInfo();
        String userId = userInfo.getUserId();
        tv_phone.setText("ID:" + userId);
        String name = userInfo.getName();
        if (!TextUtils.isEmpty(name))
            tv_user_name.setText(name);
        else
            tv_user_name.setText("小智");
        String src = userInfo.getPhotoUrl();
        if (!TextUtils.isEmpty(src))
            com.github.obsessive.library.image.ImageLoaderHelper.getInstance().displayUrl(context, src, iv_pepole);
        else
            iv_pepole.setImageResource(R.drawable.image_avatar_male);
        int onLineQty = userInfo.getOnlineDev();
        tv_online_lock.setText(String.valueOf(onLineQty));
        int offlineQty = userInfo.getOfflineDev();
        tv_unline_lock.setText(String.valueOf(offlineQty));
        int noNetworkDev = userInfo.getNoNetworkDev();
        tv_no_net_lock.setText(String.valueOf(noNetworkDev));
        ll_user.setOnClickListener(this);
        me_service.setOnClickListener(this);
        me_share.setOnClickListener(this);
        me_setting.setOnClickListener(this);
        me_key.setOnClickListener(this);
        me_msg.setOnClickListener(this);
        me_get_key.setOnClickListener(this);
    }

    private static UMShareListener emptyShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);
        if (-1 == resultCode && 260 == requestCode) {
            LockApplication.getInstance().logout();
            JPushInterface.deleteAlias(BaseApplication.a, 0);
            navigateTo(LoginActivity.class);
            ((Activity) context).finish();
        }
        if (-1 == resultCode && 258 == requestCode) {
            fetchPersonalInfo(context);
        }
    }

    @Override
    protected void onFirstUserVisible() {
    }

    @Override
    protected void onUserVisible() {
    }

    @Override
    protected void onEvent(Event event) {
    }

    @Override
    protected void onUserInvisible() {
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //个人信息
            case R.id.ll_user: {
                navigateForResult(PersonalInformationActivity.class, 258);
                break;
            }
            //扫码获得钥匙
            case R.id.me_get_key: {
                navigateForResult(CaptureActivity.class, 256);
                break;
            }
            //我的钥匙
            case R.id.me_key: {
                navigateTo(AllKeyActivity.class);
                break;
            }

            case R.id.me_msg: {
                navigateTo(MsgTypeActivity.class);
                break;
            }

            //服务中心
            case R.id.me_service: {
                navigateTo(CustomTabActivity.class);
                break;
            }

            //分享
            case R.id.me_share: {
                ShareBoardHelper.showShareBoard(context, ShareBoardHelper.PLATFORMS, shareBoardListener);
                break;
            }

            //设置
            case R.id.me_setting: {
                navigateForResult(SettingActivity.class, 260);
                break;
            }
        }
    }

    /**
     * des: 分享面板的点击事件
     */
    private ShareBoardlistener shareBoardListener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA musicShareMedia) {
            if (musicShareMedia != null) {
                if (musicShareMedia == SHARE_MEDIA.WEIXIN) {
                    UMWeb web = new UMWeb(getString(R.string.company_web));
                    web.setTitle(getString(R.string.company_name));//标题
                    web.setThumb(new UMImage(context, R.mipmap.ic_launcher));  //缩略图
                    web.setDescription("分享" + getString(R.string.company_name) + "智能锁，进入网站了解一下吧！");//描述
                    new ShareAction(getActivity())
                            .setPlatform(musicShareMedia)
                            .withMedia(web)
                            .setCallback(emptyShareListener) //回调监听器
                            .share();
                } else if (musicShareMedia == SHARE_MEDIA.QQ) {
                    UMWeb web = new UMWeb(getString(R.string.company_web));
                    web.setTitle(getString(R.string.company_name));//标题
                    web.setThumb(new UMImage(context, R.mipmap.ic_launcher));  //缩略图
                    web.setDescription("分享" + getString(R.string.company_name) + "智能锁，进入网站了解一下吧！");//描述
                    new ShareAction(getActivity())
                            .setPlatform(musicShareMedia)
                            .withMedia(web)
                            .setCallback(emptyShareListener) //回调监听器
                            .share();
                } else if (musicShareMedia == SHARE_MEDIA.SMS) {
                    new ShareAction(getActivity())
                            .setPlatform(musicShareMedia)
                            .withText("【" + getString(R.string.company_name) + "】" + getString(R.string.company_web))
                            .setCallback(emptyShareListener) //回调监听器
                            .share();
                }
            }
        }
    };


    public void fetchPersonalInfo(Context context) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", LockApplication.getInstance().getUserInfo().getUserId());
        new ApiRequest(context, 1, "https://device.lock.example/queryPersonalInfo", params, BaseLazyFragment.TAG_LOG, null, new ApiRequest.ResultCallback() {
            @Override
            public void onSuccess(String url, String where, String result) {
                JSONObject jsonObject;
                String dataStr = "";
                try {
                    jsonObject = new JSONObject(result);
                    dataStr = jsonObject.getJSONObject("data").toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }

                UserInfo userInfo = JsonUtils.fromJson(dataStr, UserInfo.class);
                int onLineQty = userInfo.getOnlineDev();
                tv_online_lock.setText(String.valueOf(onLineQty));
                int offlineQty = userInfo.getOfflineDev();
                tv_unline_lock.setText(String.valueOf(offlineQty));
                int noNetworkDev = userInfo.getNoNetworkDev();
                tv_no_net_lock.setText(String.valueOf(noNetworkDev));
                String name = userInfo.getName();
                if (!TextUtils.isEmpty(name))
                    tv_user_name.setText(name);
                else
                    tv_user_name.setText("小智");
                String src = userInfo.getPhotoUrl();
                if (!TextUtils.isEmpty(src))
                    ImageLoaderHelper.getInstance().displayUrl(MeFragment.this.context, src, iv_pepole);

                // keep the current token, the response does not carry it
                userInfo.setToken(LockApplication.getInstance().getUserInfo().getToken());
                String s = new Gson().toJson(userInfo);
                SpUtils.getInstance().putString(BatteryLevelTable.USER_INFO_KEY, TextEncoder.encode(s));

            }

            @Override
            public void onFailure(String where, String reason) {

            }

            @Override
            public void onException(Exception err) {

            }
        }).send();
    }

}
