package com.obnotro.lock.manage.ui.function.lock;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.common.util.ScreenUtil;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.netstatus.NetUtils;
import com.obnotro.lock.manage.R;
import com.obnotro.lock.manage.util.KeyboardUtil;
import com.obnotro.lock.manage.util.ShareBoardHelper;
import com.obnotro.lock.manage.ui.base.BaseActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class LockPwdDetailActivity extends BaseActivity {
    @InjectView(R.id.view_bar)
    View           view_bar;
    @InjectView(R.id.tv_title)
    TextView       tv_title;
    @InjectView(R.id.tv_device_name)
    TextView       tv_device_name;
    @InjectView(R.id.tv_device_pwd)
    TextView       tv_device_pwd;
    @InjectView(R.id.tv_count)
    TextView       tv_count;
    @InjectView(R.id.tv_time)
    TextView       tv_time;
    @InjectView(R.id.ll_time_count)
    LinearLayout   ll_time_count;
    @InjectView(R.id.ll_time)
    LinearLayout   ll_time;
    @InjectView(R.id.ll_count)
    LinearLayout   ll_count;
    @InjectView(R.id.ll_share_view)
    LinearLayout   ll_share_view;

    private String deviceName;
    private String devicePwd;
    private String startTime;
    private String endTime;
    private String count;
    private int    type;

    @Override
    protected void readExtras(Bundle intentExtras) {
        this.deviceName = intentExtras.getString("deviceName");
        this.devicePwd = intentExtras.getString("pwd");
        this.startTime = intentExtras.getString("startTime");
        this.endTime = intentExtras.getString("endTime");
        this.count = intentExtras.getString("count");
        this.type = intentExtras.getInt("type");
    }

    @Override
    protected void initView() {
        //设置设备名字
        tv_device_name.setText(deviceName);
        //设置密码
        tv_device_pwd.setText(devicePwd);
        switch (type) {
            case 0://永久密码
                tv_title.setText("永久用户");
                //无时间  无次数
                ll_time_count.setVisibility(View.GONE);
                ll_count.setVisibility(View.GONE);
                ll_time.setVisibility(View.GONE);
                break;
            case 1://时效密码

                tv_title.setText("时效用户");
                //显示时间
                ll_time.setVisibility(View.VISIBLE);
                //隐藏次数
                ll_count.setVisibility(View.GONE);
                tv_time.setText(startTime + "至" + endTime);
                break;
            default:
                break;
        }
    }

    @OnClick({ R.id.btn_share })
    public void onClick(View v) {
        if (v.getId() == R.id.btn_share) {//分享按钮
            ShareBoardHelper.showShareBoard(context, ShareBoardHelper.PLATFORMS, shareBoardListener);
        }
    }

    private ShareBoardlistener shareBoardListener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA media) {
            if (media != null) {
                //将view转bitmap
                Bitmap shotBitmap = null;
                try {
                    shotBitmap = KeyboardUtil.viewToBitmap(ll_share_view);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                //设置分享图片，传入bitmap对象
                UMImage imagelocal = new UMImage(LockPwdDetailActivity.this, shotBitmap);

                if (media == SHARE_MEDIA.WEIXIN) {//微信
                    new ShareAction(LockPwdDetailActivity.this)
                            .setPlatform(media)
                            .withMedia(imagelocal)
                            .setCallback(shareCallback)
                            .share();
                } else if(media == SHARE_MEDIA.QQ){//qq
                    new ShareAction(LockPwdDetailActivity.this)
                            .setPlatform(media)
                            .withMedia(imagelocal)
                            .setCallback(shareCallback)
                            .share();
                }else if(media == SHARE_MEDIA.SMS){//短信
                    new ShareAction(LockPwdDetailActivity.this)
                            .setPlatform(media)
                            .withText("")
                            .setCallback(shareCallback)
                            .share();
                }
            }
        }
    };

    private static UMShareListener shareCallback = new UMShareListener() {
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
    protected void onEvent(com.github.obsessive.library.event.Event event) {

    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType netType) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lock_pwd_detail;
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
    protected void onNetworkDisconnected() {

    }

    @Override
    protected boolean isTransitionEnabled() {
        return false;
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        int statusBarHeight = ScreenUtil.getStatusBarHeight(this);

        //状态栏占位控件高度设为状态栏高度
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        view_bar.setLayoutParams(params);

        statusBar.a(toolbar, R.color.white, R.color.white).k(R.color.white).h(true).c();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
    }
}
