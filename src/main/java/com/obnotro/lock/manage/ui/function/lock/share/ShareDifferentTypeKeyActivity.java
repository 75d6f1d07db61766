/*
 * Shows one shared key as a QR code and lets the user pass it on through a share board. readExtras
 * fills the fields from the launching bundle, and initView relies on them to write the device
 * name, the key type and its count or validity period. initView then starts a worker thread that
 * renders qrCodeSn into qrBitmap and posts message 1; messageHandler hides the progress bar and
 * shows the image on the main thread. The share button opens the board, whose listener builds a
 * share item from qrBitmap or from a screen capture. onActivityResult passes results on to
 * UMShareAPI.
 */
package com.obnotro.lock.manage.ui.function.lock.share;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.common.util.ImageUtils;
import com.common.util.ScreenUtil;
import com.github.obsessive.library.event.Event;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.netstatus.NetUtils;
import com.github.obsessive.library.qrcode.zxing.QRCodeEncoder;
import com.obnotro.lock.manage.LockApplication;
import com.obnotro.lock.manage.R;
import com.obnotro.lock.manage.bean.UserInfo;
import com.obnotro.lock.manage.util.KeyboardUtil;
import com.obnotro.lock.manage.util.ShareBoardHelper;
import com.obnotro.lock.manage.ui.base.BaseActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

/**
 * 不同的类型的钥匙,显示不同的界面
 */
public class ShareDifferentTypeKeyActivity extends BaseActivity {


    @InjectView(R.id.view_bar)
    View view_bar;
    @InjectView(R.id.tv_device_name)
    TextView tv_device_name;
    @InjectView(R.id.tv_title_type)
    TextView tv_title_type;
    @InjectView(R.id.tv_status)
    TextView tv_status;
    @InjectView(R.id.tv_count)
    TextView tv_count;
    @InjectView(R.id.tv_time)
    TextView tv_time;
    @InjectView(R.id.iv_qr)
    ImageView iv_qr;
    @InjectView(R.id.ll_time_count)
    LinearLayout ll_time_count;
    @InjectView(R.id.ll_time)
    LinearLayout ll_time;
    @InjectView(R.id.ll_count)
    LinearLayout ll_count;
    @InjectView(R.id.btn_share)
    Button btn_share;
    @InjectView(R.id.pb_loading)
    ProgressBar pb_loading;

    private String deviceName;
    private String pwd;
    private String startTime;
    private String endTime;
    private String count;
    //1:一次性钥匙    2：时效钥匙
    private int type;
    /**
     * Serial returned by the share-key request; it goes into the QR content and into the shareKey
     * value of the mini-program path.
     */
    private String qrCodeSn;
    /**
     * Starts as the logo decoded in initView, which createQRCode takes as its last argument, and
     * is replaced on the worker thread by the finished code; both the handler and the share
     * listener read it.
     */
    private Bitmap qrBitmap;

    /**
     * A Handler built with no Looper uses the looper of the creating thread, which is the main
     * thread for an activity field, so the worker thread can hand the image over for display; only
     * message 1 is handled.
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    // The progress bar is hidden in the same step that sets the image, so the
                    // spinner covers exactly the time the code is being drawn.
                    pb_loading.setVisibility(View.GONE);
                    iv_qr.setImageBitmap(qrBitmap);
                    break;

            }
        }
    };

    /**
     * Receives the platform picked on the share board; a null media or any platform other than
     * WEIXIN and QQ does nothing.
     */
    private ShareBoardlistener shareBoardListener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA shareMedia) {
            if (null != shareMedia) {
                if (shareMedia == SHARE_MEDIA.WEIXIN) {
                    // userInfo supplies the sender's name used in the card title.
                    UserInfo userInfo = LockApplication.getInstance().getUserInfo();

                    // Widens the canvas to five quarters of the code's width at the same height,
                    // with the code centred; a code drawn 1080 pixels wide becomes a 1350 by 1080
                    // thumbnail.
                    Bitmap bitmap = ImageUtils.centerOnCanvas(qrBitmap, qrBitmap.getWidth() * 5 / 4, qrBitmap.getHeight());
                    UMMin umMin = new UMMin(getString(R.string.company_web));
                    // 小程序消息封面图片
                    umMin.setThumb(new UMImage(ShareDifferentTypeKeyActivity.this, bitmap));
                    // 小程序消息title
                    umMin.setTitle(userInfo.getName() + "分享给你的钥匙,点击领取或者使用app扫描二维码");
                    // 小程序页面路径
                    umMin.setPath("pages/login/login_register/login_register?shareKey=" + qrCodeSn);
                    // 小程序原始id
                    umMin.setUserName("gh_000000000000");

                    // The outcome goes to the static shareListener, whose callbacks are all empty.
                    new ShareAction(ShareDifferentTypeKeyActivity.this)
                            .withMedia(umMin)
                            .setPlatform(shareMedia)
                            .setCallback(shareListener)
                            .share();
                } else if (shareMedia == SHARE_MEDIA.QQ) {
                    // QQ receives a capture of the whole screen as shown, with the device name,
                    // key details and QR code, instead of the mini-program card.
                    Bitmap bitmap = KeyboardUtil.captureScreen(ShareDifferentTypeKeyActivity.this);
                    UMImage image = new UMImage(ShareDifferentTypeKeyActivity.this, bitmap);

                    new ShareAction(ShareDifferentTypeKeyActivity.this)
                            .withMedia(image)
                            .setPlatform(shareMedia)
                            .setCallback(shareListener)
                            .share();
                }
            }
        }
    };

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        int statusBarHeight = ScreenUtil.getStatusBarHeight(this);
        // LinearLayout params fit only while view_bar's parent is a LinearLayout; the height makes
        // the content start below the status bar.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        view_bar.setLayoutParams(layoutParams);

        // White status bar and toolbar with dark status bar icons, so the black title stays
        // readable.
        statusBar.addViewSupportTransformColor(toolbar, R.color.white, R.color.white)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);

        toolbar.setTitleTextColor(ContextCompat.getColor(context, R.color.black));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share_different_type_key;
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
    protected boolean isTransitionEnabled() {
        return false;
    }

    /**
     * Type 1 shows a count fixed at 1 and hides the time row; type 2 shows startTime 至 endTime and
     * hides the count row; any other type leaves both rows and the type title as the layout
     * defines them.
     */
    @Override
    protected void initView() {
        titleView.setText(getString(R.string.fragment_first_share_key));
        tv_device_name.setText(deviceName);
        // The status always starts at 未领取, and nothing in this class changes it afterward.
        tv_status.setText("未领取");

        switch (type) {
            case 1:
                tv_title_type.setText("一次性钥匙");
                ll_count.setVisibility(View.VISIBLE);
                ll_time.setVisibility(View.GONE);
                tv_count.setText("1");
                break;

            case 2:
                tv_title_type.setText("时效钥匙");
                ll_time.setVisibility(View.VISIBLE);
                ll_count.setVisibility(View.GONE);
                tv_time.setText(startTime + "至" + endTime);
                break;
        }

        // 二维码中间的logo
        qrBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_qr_logo, null);
        // Encoding runs off the main thread, so the screen stays responsive; the result reaches
        // the views only through qrBitmap and message 1.
        final Thread qrThread = new Thread() {
            @Override
            public void run() {
                // The scanned content puts a fixed prefix before qrCodeSn, while the mini-program
                // path carries qrCodeSn alone.
                String qrContent = "Nations_" + qrCodeSn;

                // The size is the screen width and the colour is black, and the logo bitmap is
                // passed in before qrBitmap is overwritten with the result.
                qrBitmap = QRCodeEncoder.createQRCode(qrContent, ScreenUtil.getScreenWidth(context), Color.BLACK, qrBitmap);

                // The image is not set here because views may only be touched on the main thread.
                messageHandler.sendEmptyMessage(1);
            }
        };
        qrThread.start();
    }

    /**
     * Every extra is read by key; a missing string stays null and a missing type becomes 0, which
     * the switch in initView does not match. ShareLockKeyActivity supplies only type, deviceName
     * and qrCodeSn.
     */
    @Override
    protected void readExtras(Bundle bundle) {
        deviceName = bundle.getString("deviceName");
        pwd = bundle.getString("pwd");
        startTime = bundle.getString("startTime");
        endTime = bundle.getString("endTime");
        count = bundle.getString("count");
        type = bundle.getInt("type");
        qrCodeSn = bundle.getString("qrCodeSn");
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisconnected() {

    }

    @Override
    protected void onEvent(Event event) {

    }

    /**
     * Being static, this listener holds no reference to the activity; its empty callbacks leave
     * the screen unchanged on success, failure or cancel.
     */
    private static UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {}

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    /**
     * Results that the share platforms deliver to this activity are also handed to UMShareAPI so
     * the share SDK receives them.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reached through the injector's listener; the id check keeps any other view from opening the
     * share board.
     */
    @OnClick({R.id.btn_share})
    public void onClick(View view) {

        if (view.getId() == R.id.btn_share) {
            //分享
            ShareBoardHelper.showShareBoard(context, ShareBoardHelper.PLATFORMS, shareBoardListener);
        }
    }

}
