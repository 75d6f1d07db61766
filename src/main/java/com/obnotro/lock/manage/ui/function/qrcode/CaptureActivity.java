package com.obnotro.lock.manage.ui.function.qrcode;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.netstatus.NetUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.obnotro.lock.manage.R;
import com.obnotro.lock.manage.ui.base.BaseActivity;
import com.obnotro.lock.manage.ui.function.device.add.AddDeviceActivity;
import com.obnotro.lock.manage.ui.function.lock.ShareOpenLockActivity;

import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

/**
 * 扫码：从相机预览帧中识别二维码（zxing），把文本交出去。
 * 以 "scan_sn" 启动（添加设备页）时以 RESULT_OK 和 "BUNDLE_KEY_SCAN_RESULT" 返回；
 * 否则（首页、我的）自行转交：以 "Nations_" 开头的钥匙码 → ShareOpenLockActivity，
 * 其他文本当作设备序列号 → AddDeviceActivity（"scan_result"）。
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    public static final String BUNDLE_KEY_SCAN_RESULT = "BUNDLE_KEY_SCAN_RESULT";
    private static final String KEY_PREFIX = "Nations_";
    private static final int REQUEST_CAMERA = 1;

    private SurfaceView surfaceView;
    private Camera camera;
    private boolean scanForResult;
    private final QRCodeReader reader = new QRCodeReader();
    private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);

    @Override
    protected void readExtras(Bundle extras) {
        scanForResult = extras.containsKey("scan_sn");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_capture;
    }

    @Override
    protected void initView() {
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        surfaceView = (SurfaceView) findViewById(R.id.surface_view);
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera(holder);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera(surfaceView.getHolder());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        releaseCamera();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (camera == null && surfaceView != null && surfaceView.getHolder().getSurface() != null
                && surfaceView.getHolder().getSurface().isValid()) {
            surfaceCreated(surfaceView.getHolder());
        }
    }

    private void openCamera(SurfaceHolder holder) {
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
            if (camera == null) {
                return;
            }
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            camera.setOneShotPreviewCallback(this);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            releaseCamera();
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /** 一帧 NV21 预览图：取亮度平面识别，识别不出就等下一帧 */
    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        if (camera == null || data == null) {
            return;
        }
        Camera.Size size = cam.getParameters().getPreviewSize();
        String text = decode(data, size.width, size.height);
        if (text != null) {
            onScanned(text);
        } else {
            cam.setOneShotPreviewCallback(this);
        }
    }

    private String decode(byte[] data, int width, int height) {
        if (data.length < width * height) {
            return null;
        }
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        try {
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
            return result.getText();
        } catch (ReaderException e) {
            return null;
        } finally {
            reader.reset();
        }
    }

    private void onScanned(String text) {
        releaseCamera();
        Intent data = new Intent();
        data.putExtra(BUNDLE_KEY_SCAN_RESULT, text);
        setResult(RESULT_OK, data);
        if (!scanForResult) {
            Bundle bundle = new Bundle();
            if (text.startsWith(KEY_PREFIX)) {
                bundle.putString(BUNDLE_KEY_SCAN_RESULT, text);
                bundle.putInt("isJump", 0);
                navigateTo(ShareOpenLockActivity.class, bundle);
            } else {
                bundle.putString("scan_result", text);
                navigateTo(AddDeviceActivity.class, bundle);
            }
        }
        finish();
    }

    @Override
    protected void onEvent(com.github.obsessive.library.event.Event event) {
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType netType) {
    }

    @Override
    protected void onNetworkDisconnected() {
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

    @Override
    protected BaseAppCompatActivity.TransitionMode getTransitionMode() {
        return null;
    }
}
