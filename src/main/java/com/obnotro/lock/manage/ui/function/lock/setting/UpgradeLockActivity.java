/*
 * Drives a two-phase lock upgrade screen: first the lock's Bluetooth module, then its main
 * firmware. The BLE phase reads the lock's BLE version, asks the server for a matching package,
 * downloads it, switches the lock into DFU mode, scans for it and runs a Nordic DFU transfer; its
 * completion and failure callbacks then start the firmware phase. The firmware phase fetches and
 * downloads a zip, unzips and loads it, sends an upgrade request, streams image chunks at the
 * offsets the lock asks for and sends an end packet. Outcomes land in firmwareState and bleState,
 * which refreshView turns into one status text, and background threads report back through the
 * handler.
 */
package com.obnotro.lock.manage.ui.function.lock.setting;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ZipUtils;
import com.common.util.HexUtil;
import com.common.util.ScreenUtil;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.netstatus.NetUtils;
import com.inuker.bluetooth.library.lock.LockController;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.obnotro.lock.manage.R;
import com.obnotro.lock.manage.bean.device.LockInfo;
import com.obnotro.lock.manage.ble.dfu.DfuService;
import com.obnotro.lock.manage.bluetooth.LockOpener;
import com.obnotro.lock.manage.firmware.PackageCache;
import com.obnotro.lock.manage.firmware.PackageData;
import com.obnotro.lock.manage.firmware.PackageLoader;
import com.obnotro.lock.manage.command.ImageRequest;
import com.obnotro.lock.manage.command.ImageResponse;
import com.obnotro.lock.manage.command.PacketAck;
import com.obnotro.lock.manage.command.ProtocolCodec;
import com.obnotro.lock.manage.command.UpgradeRequest;
import com.obnotro.lock.manage.config.Config;
import com.obnotro.lock.manage.ui.base.BaseActivity;
import com.obnotro.lock.manage.volley.ApiRequest;
import com.obnotro.lock.manage.widget.OpenLockView;

import app.security.token.PacketCodec;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuProgressListenerAdapter;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 锁固件升级
 */
public class UpgradeLockActivity extends BaseActivity {

    /**
     * Views injected from the layout returned by getLayoutId; the handler, the DFU listener and
     * the command callbacks all write to them.
     */
    @InjectView(R.id.tv_title)
    TextView tv_title;
    @InjectView(R.id.tv_progress)
    TextView tv_progress;
    @InjectView(R.id.view_bar)
    View view_bar;
    @InjectView(R.id.rl_anim)
    RelativeLayout rl_anim;
    @InjectView(R.id.olv_anim)
    OpenLockView olv_anim;
    @InjectView(R.id.tv_upgrade_text)
    TextView tv_upgrade_text;
    @InjectView(R.id.rl_empty)
    RelativeLayout rl_empty;

    /**
     * Lock identity read in readExtras; its device id, serial number and active key go into every
     * LockOpener command here, and the device id into both server queries.
     */
    private LockInfo lockInfo;

    /**
     * Outcome codes shared by firmwareState and bleState. Because an int field starts at 0, a
     * phase that never records a result reads as STATE_LATEST.
     */
    private static final int STATE_LATEST = 0;     // 当前版本为最新版
    private static final int STATE_UPDATE_FOUND = 1; // 发现更新，开始下载

    /**
     * Handler message codes. A failed download (non-200 reply) and a download error (exception)
     * are told apart only by the sender; the handler treats each pair the same way.
     */
    private static final int MSG_DOWNLOAD_FAILED = 2;          // 请求下载文件失败
    private static final int MSG_BLE_DOWNLOAD_FAILED = 3;      // 请求下载文件失败
    private static final int MSG_DOWNLOAD_ERROR = 4;           // 请求下载文件错误
    private static final int MSG_BLE_DOWNLOAD_ERROR = 5;       // 请求下载文件错误
    private static final int MSG_SHOW_PROGRESS = 6;            // 进度条
    private static final int MSG_STOP_ANIM = 7;                // 停止动画
    private static final int MSG_NO_PACKAGE = 8;            // 未获取到升级包数据

    /**
     * Success codes posted by downloadFile for type 0 (firmware zip) and type 1 (BLE package).
     */
    private static final int MSG_FIRMWARE_DOWNLOADED = 0;
    private static final int MSG_BLE_FILE_DOWNLOADED = 1;

    // 系统状态从1000 开始
    private static final int STATE_CURRENT_VERSION = 1000;     // 当前版本
    /**
     * Failure outcomes start at 1100, above STATE_CURRENT_VERSION's 1000, so they never collide
     * with STATE_LATEST or STATE_UPDATE_FOUND; firmware outcomes use 1100 to 1102 and BLE or DFU
     * outcomes 1103 to 1108.
     */
    private static final int STATE_CHECK_FAILED = 1100;        // 请求升级失败
    private static final int STATE_DOWNLOAD_FAILED = 1101;     // 下载失败或下载文件错误
    private static final int STATE_UPGRADE_FAILED = 1102;    // 已下载升级文件，升级过程出错
    private static final int STATE_BLE_CHECK_FAILED = 1103;    // 请求升级失败
    private static final int STATE_BLE_VERSION_FAILED = 1104;   // 获取蓝牙版本失败
    private static final int STATE_BLE_FILE_FAILED = 1105;     // 下载失败或下载文件错误
    private static final int DFU_START_FAILED = 1106;       // 启动DFU升级失败
    private static final int DFU_SERVICE_NOT_FOUND = 1107;       // 无法搜索到升级服务
    private static final int DFU_TRANSFER_FAILED = 1108;       // DFU文件传输失败

    /**
     * Per-phase outcomes read by refreshView; firmwareState is written by the firmware steps and
     * bleState by the BLE and DFU steps.
     */
    private int firmwareState;
    private int bleState;

    /**
     * Download directory for both packages; verifyFirmware and the scan callback rebuild file
     * paths by appending a file name to this string.
     */
    private static final String firmwareDirPath = Config.Paths.fileDir;
    private static final String unzipDirPath = Config.Paths.unzipDir;

    /**
     * Created in initView, which makes sure the download directory exists before any download
     * writes into it.
     */
    private WorkDir workDir;
    /**
     * Last path segment of each download URL; refreshView also shows it as a version, cut at the
     * first dot.
     */
    private String firmwareFileName;
    private String bleFileName;

    /**
     * Text decoded from the lock's reply in requestBleVersion; sent to the server and shown after
     * a DFU transfer failure.
     */
    String bleVersion;

    /**
     * Detail text appended to the firmware status when firmwareState is STATE_UPGRADE_FAILED.
     */
    private String errorMessage;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any code outside the cases below throws IllegalStateException, so every new message
            // code needs a case.
            switch (msg.what) {
                // A finished firmware download moves on to unzip and verify; a finished BLE
                // download moves on to switching the lock into DFU mode.
                case MSG_FIRMWARE_DOWNLOADED:
                    verifyFirmware();
                    break;
                case MSG_BLE_FILE_DOWNLOADED:
                    requestDfuMode();
                    break;
                case MSG_DOWNLOAD_FAILED:
                case MSG_DOWNLOAD_ERROR:
                    firmwareState = STATE_DOWNLOAD_FAILED;
                    refreshView();
                    break;
                // A failed BLE download does not stop the screen: the BLE outcome is recorded and
                // the firmware phase starts anyway.
                case MSG_BLE_DOWNLOAD_FAILED:
                case MSG_BLE_DOWNLOAD_ERROR:
                    bleState = STATE_BLE_FILE_FAILED;
                    fetchFirmwareUrl();
                    break;
                case MSG_STOP_ANIM:
                    olv_anim.resetAnims();
                    break;
                // Progress text built by formatProgress arrives as msg.obj, e.g. "25%"; the status
                // line is blanked so the percentage stands alone.
                case MSG_SHOW_PROGRESS:
                    tv_upgrade_text.setText("");
                    tv_progress.setVisibility(View.VISIBLE);
                    String progress = (String) msg.obj;
                    tv_progress.setText(progress);
                    break;
                // Posted by sendUpgradeInfo when PackageCache has no loaded package.
                case MSG_NO_PACKAGE:
                    firmwareState = STATE_UPGRADE_FAILED;
                    errorMessage = "" ;
                    refreshView();
                    break;
                default:
                    throw new IllegalStateException("Unexpected value: " + msg.what);
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Owns the download directory: the constructor creates it, with parents, when absent, and
     * getFile resolves names inside it.
     */
    public class WorkDir {
        private String dirPath;

        public WorkDir(String dirPath) {
            this.dirPath = dirPath;
            File file = new File(dirPath);
            if (!file.exists()) {
                file.mkdirs();
            }
        }

        public File getFile(String filename) {
            return new File(dirPath, filename);
        }

        /**
         * Depth-first delete: children go first because File.delete fails on a non-empty
         * directory; a path that does not exist returns at once.
         */
        public void deleteRecursively(File file) {
            if (!file.exists()) {
                return;
            }
            if (file.isDirectory()) {
                for (File f : file.listFiles()) {
                    deleteRecursively(f);
                }
            }
            file.delete();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_upgrade_lock;
    }

    @Override
    protected void onEvent(com.github.obsessive.library.event.Event event) {

    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        // Sizes the spacer view_bar to the status bar's height, then paints the status bar and
        // toolbar white with dark status icons.
        int statusBarHeight = ScreenUtil.getStatusBarHeight(this);//获取状态栏高度
        LinearLayout.LayoutParams linearParams = new
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
        view_bar.setLayoutParams(linearParams);

        statusBar.addViewSupportTransformColor(toolbar, R.color.white, R.color.white)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true).init();
        // Shows the up arrow and the title but not the home icon.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);

    }

    /**
     * 获取最新固件版本号
     */
    public void fetchFirmwareUrl() {
        // Entry to the firmware phase; the BLE callbacks call it once they have recorded bleState,
        // so it can run after a BLE success or a BLE failure.
        olv_anim.showLocked();
        tv_upgrade_text.setText("检测系统版本");
        // This query sends fileType 0; fetchBleFirmwareUrl uses the same endpoint with fileType 1
        // plus bleVersion.
        Map<String, Object> params = new HashMap<>();
        params.put("deviceId", lockInfo.getDeviceId());
        params.put("fileType", 0);
        ApiRequest request = new ApiRequest(
                context,
                1,
                "https://device.vendor.example/dm/devices/smart-lock/otafile",
                params,
                "json",
                null,
                new ApiRequest.ResultCallback() {
                    @Override
                    public void onSuccess(String code, String count, String result) {
                        // A JSON parse error leaves firmwareUrl empty, so a malformed reply
                        // follows the no-update branch and ends as STATE_LATEST.
                        String firmwareUrl = "";
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            JSONObject jsonData = jsonObject.getJSONObject("data");
                            firmwareUrl = jsonData.getString("fileUrl");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // An empty string and the literal text "null" both count as no package.
                        if (TextUtils.isEmpty(firmwareUrl) || "null".equals(firmwareUrl)) {
                            firmwareState = STATE_LATEST;
                            refreshView();
                        } else {
                            firmwareState = STATE_UPDATE_FOUND;
                            // Keeps the text after the last slash, e.g. ".../ota/lock_v3.zip"
                            // gives "lock_v3.zip"; a URL with no slash is kept whole because
                            // lastIndexOf returns -1 and -1 + 1 is 0.
                            firmwareFileName = firmwareUrl.substring(firmwareUrl.lastIndexOf("/") + 1);
                            downloadFile(firmwareUrl, firmwareFileName, 0);
                        }
                    }

                    @Override
                    public void onFailure(String status, String message) {
                        // A server failure and a thrown exception both end as STATE_CHECK_FAILED
                        // and are shown at once.
                        firmwareState = STATE_CHECK_FAILED;
                        refreshView();
                    }

                    @Override
                    public void onException(Exception e) {
                        firmwareState = STATE_CHECK_FAILED;
                        refreshView();
                    }
                }
        );
        request.send();
    }

    /**
     * 获取蓝牙最新版本固件版本号
     */
    public void fetchBleFirmwareUrl(String bleVersion) {
        // Same endpoint as fetchFirmwareUrl, with fileType 1 and the version read from the lock.
        Map<String, Object> params = new HashMap<>();
        params.put("deviceId", lockInfo.getDeviceId());
        params.put("fileType", 1);
        params.put("bleVersion", bleVersion);
        ApiRequest request = new ApiRequest(
                context,
                1,
                "https://device.vendor.example/dm/devices/smart-lock/otafile",
                params,
                "json",
                null,
                new ApiRequest.ResultCallback() {
                    @Override
                    public void onSuccess(String code, String count, String result) {
                        // Set before parsing, so the text appears even when the reply has no file;
                        // the next step overwrites it.
                        tv_upgrade_text.setText("下载升级文件...");
                        String firmwareUrl = "";

                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            JSONObject jsonData = jsonObject.getJSONObject("data");
                            firmwareUrl = jsonData.getString("fileUrl");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // No BLE package: the BLE phase ends as STATE_LATEST and the firmware
                        // phase starts.
                        if (TextUtils.isEmpty(firmwareUrl) || "null".equals(firmwareUrl)) {
                            bleState = STATE_LATEST;
                            fetchFirmwareUrl();
                        } else {
                            bleState = STATE_UPDATE_FOUND;
                            bleFileName = firmwareUrl.substring(firmwareUrl.lastIndexOf("/") + 1);
                            // Type 1 makes downloadFile post MSG_BLE_FILE_DOWNLOADED, which leads
                            // to requestDfuMode.
                            downloadFile(firmwareUrl, bleFileName, 1);
                        }
                    }

                    // Check failures are recorded for display but do not block the firmware phase.
                    @Override
                    public void onFailure(String status, String message) {
                        bleState = STATE_BLE_CHECK_FAILED;
                        fetchFirmwareUrl();
                    }

                    @Override
                    public void onException(Exception e) {
                        bleState = STATE_BLE_CHECK_FAILED;
                        fetchFirmwareUrl();
                    }
                }
        );
        request.send();
    }

    @Override
    protected void readExtras(Bundle arguments) {
        // The caller must put a LockInfo under the key "LockInfo"; later steps dereference
        // lockInfo without a null check.
        lockInfo = (LockInfo) arguments.getSerializable("LockInfo");
    }

    @Override
    protected boolean isEventBusEnabled() {
        return false;
    }

    @Override
    protected boolean isTranslucentStatusBar() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getTransitionMode() {
        return null;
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
    protected void onNetworkConnected(NetUtils.NetType netType) {

    }

    @Override
    protected void onNetworkDisconnected() {

    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    protected void initView() {
        // WorkDir is created before the first command so the download directory exists; the
        // sequence then starts with the BLE version query, and the firmware check follows once the
        // BLE phase ends.
        tv_title.setText("");

        olv_anim.setLockAnim(false);
        olv_anim.showLocked();

        workDir = new WorkDir(firmwareDirPath);

        requestBleVersion();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks LockOpener to disconnect from the lock when the screen is destroyed.
        LockOpener.disconnectDevice();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The DFU listener is attached only while the activity is resumed, so DFU events sent
        // while paused are not delivered to it.
        DfuServiceListenerHelper.unregisterProgressListener(this, dfuListener);
    }


    @Override
    protected void onResume() {
        super.onResume();

        DfuServiceListenerHelper.registerProgressListener(this, dfuListener);
    }


    /**
     * Sends one image chunk per call and calls itself again on each reply, so the lock drives the
     * transfer. The offset and length come from the lock's previous ImageResponse; the bytes are
     * read from the loaded package's "imageData" at that range, and the offset is sent back with
     * them.
     */
    private void uploadFirmwareImage(final ImageResponse imageResponse) {
        byte[] bytes = PackageCache.getInstance().readImageBytes("imageData", imageResponse.getImageOffset(), imageResponse.getImageLength());
        ImageRequest request = new ImageRequest();
        request.setImageOffset(imageResponse.getImageOffset());// 目标固件的偏移地址
        request.setImageData(bytes);  // 固件分包数据
        request.setStatus(0);

        String param = ProtocolCodec.encode(request);
        LogUtils.d(param);
        // Step 17 carries image chunks; sendUpgradeInfo uses 16 and uploadImageEnd 18.
        byte step = 17;
        Map<String, Object> params = new HashMap<>();
        params.put("param", param);
        LockOpener.openLockWithHashedKey(context, lockInfo.getDeviceId(), lockInfo.getSerialNumber(), lockInfo.getActiveKey(), step, true, params, null, new LockOpener.LockCallback() {
            @Override
            public void onResult(int code, String json) {
                LogUtils.d(json + "");
                // Reply code 0x29 carries the next ImageResponse and continues the loop; 0x2A
                // carries a PacketAck and ends it. Other codes are ignored.
                if (0x29 == code) {

                    ImageResponse nextResponse = (ImageResponse) ProtocolCodec.decode(json);
                    // Progress counts the chunk just sent (this call's imageResponse), not the
                    // next one. With fractionDigits 0 the percentage is whole, e.g. 512 of 2048
                    // bytes gives "25%".
                    String progress = formatProgress(imageResponse.getImageLength(), imageResponse.getTotalSize(), 0);//四舍五入
                    Message msg = new Message();
                    msg.what = MSG_SHOW_PROGRESS;
                    msg.obj = progress;
                    handler.sendMessage(msg);

                    nextResponse.setStatus(0);
                    uploadFirmwareImage(nextResponse);
                } else if (0x2A == code) {
                    PacketAck packetAck = (PacketAck) ProtocolCodec.decode(json);
                    packetAck.setStatus(0);
                    uploadImageEnd(packetAck);
                }
            }

            @Override
            public void onError(int code, String json) {
                // Any command error ends the upload and shows the firmware upgrade as failed.
                LogUtils.e("上传中断，错误码：" + code + "" + json);
                firmwareState = STATE_UPGRADE_FAILED;
                refreshView();
            }
        });
    }

    /**
     * Running total of image bytes passed through formatProgress by this activity instance.
     */
    int progressCount = 0;

    /**
     * Adds length to progressCount and formats progressCount / totalSize * 100 with HALF_UP
     * rounding in the default locale's number format; e.g. after chunks totalling 1536 of 4096
     * bytes, 37.5 becomes "38%" with fractionDigits 0.
     */
    public String formatProgress(int length, double totalSize, int fractionDigits) {
        progressCount += length;

        DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();

        df.setMaximumFractionDigits(fractionDigits);
        df.setRoundingMode(RoundingMode.HALF_UP);

        String format = df.format((progressCount / totalSize) * 100);

        return format + "%";
    }

    /**
     * 发送结束包
     */
    private void uploadImageEnd(final PacketAck ack) {
        // Step 18 sends the ack's result code back to the lock as the end packet.
        byte step = 18;
        Map<String, Object> params = new HashMap<>();
        params.put("param", ack.getResultCode());
        LockOpener.openLockWithHashedKey(context, lockInfo.getDeviceId(), lockInfo.getSerialNumber(), lockInfo.getActiveKey(), step, false, params, null, new LockOpener.LockCallback() {
            @Override
            public void onResult(int code, String json) {
                LogUtils.d("onSuccess成功");
                // Success and error both apply the ack code received earlier, so the shown outcome
                // does not depend on whether this end packet was delivered.
                applyResultCode(ack.getResultCode());
                refreshView();
            }

            @Override
            public void onError(int code, String json) {
                LogUtils.d("");
                applyResultCode(ack.getResultCode());
                refreshView();
            }
        });
    }

    /**
     * Starts from STATE_UPGRADE_FAILED and changes it only for code 0, which becomes
     * STATE_CURRENT_VERSION. Codes 1 to 9 set errorMessage; any other code keeps the failed state
     * and whatever errorMessage was set before.
     */
    private void applyResultCode(byte resultCode) {
        firmwareState = STATE_UPGRADE_FAILED;
        switch (resultCode) {
            case 0:
                firmwareState = STATE_CURRENT_VERSION;
                break;
            case 1:
                errorMessage = "";
                break;
            case 2:
                errorMessage = "";
                break;
            case 3:
                errorMessage = "";
                break;
            case 4:
                errorMessage = "";
                break;
            case 5:
                errorMessage = "";
                break;
            case 6:
                errorMessage = "";
                break;
            case 7:
                errorMessage = "";
                break;
            case 8:
                errorMessage = "";
                break;
            case 9:
                errorMessage = "";
                break;
        }
    }

    /**
     * 解压并加载固件升级包
     */
    private void verifyFirmware() {
        tv_upgrade_text.setText("");
        try {
            // Built by plain string concatenation, unlike WorkDir.getFile, so it names the
            // downloaded file only when the configured directory path ends with a separator.
            File file = new File(firmwareDirPath + firmwareFileName);   //zip文件的路径
            File zipFileDir = new File(unzipDirPath);
            // Extracts the zip into the unzip directory; a null or empty result is reported like a
            // broken download.
            List<File> files = ZipUtils.unzipFile(file, zipFileDir);  //解压到zipFileDir目录下，返回解压出的文件
            if (files != null && files.size() > 0) {
                //解析升级包
                PackageLoader.loadPackage(files.get(0).getParent());
                tv_upgrade_text.setText("校验升级文件");
                // sendUpgradeInfo runs on its own thread; its no-package result comes back through
                // the handler.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        sendUpgradeInfo();
                    }
                }).start();
            } else {
                handler.sendEmptyMessage(MSG_DOWNLOAD_ERROR);
            }
        } catch (IOException e) {
            e.printStackTrace();
            handler.sendEmptyMessage(MSG_DOWNLOAD_ERROR);
        }

    }

    @SuppressLint("")
    private void refreshView() {
        if (firmwareState == STATE_LATEST && bleState == STATE_LATEST) {
            rl_empty.setVisibility(View.VISIBLE);
            rl_anim.setVisibility(View.GONE);
            return;
        }

        olv_anim.setVisibility(View.GONE);
        tv_progress.setVisibility(View.GONE);
        File file = new File(firmwareDirPath);
        workDir.deleteRecursively(file);

        String newFirmwareVersion = "";

        // The shown version is the file name up to its first dot, e.g. "lock_v3.zip" gives
        // "lock_v3"; an empty name shows nothing.
        if (!TextUtils.isEmpty(firmwareFileName)) {
            newFirmwareVersion = firmwareFileName.substring(0, firmwareFileName.indexOf("."));
        }
        StringBuffer sbFirmware = new StringBuffer();
        // Only the states listed here add text; any other firmwareState, such as
        // STATE_UPDATE_FOUND, leaves this part empty.
        if (firmwareState == STATE_CURRENT_VERSION) {
            sbFirmware.append("当前系统版本：\n");
            sbFirmware.append(newFirmwareVersion);
            sbFirmware.append("\n");
        } else if (firmwareState == STATE_CHECK_FAILED) {
            sbFirmware.append("");
            sbFirmware.append("");
        } else if (firmwareState == STATE_DOWNLOAD_FAILED) {
            sbFirmware.append("");
            sbFirmware.append("升级文件下载失败！\n");
        } else if (firmwareState == STATE_UPGRADE_FAILED) {
            sbFirmware.append("");
            sbFirmware.append("已获取固件版本-->" + newFirmwareVersion + "\n");
            sbFirmware.append("已下载升级文件\n");
            sbFirmware.append("" + errorMessage + "");
        } else if (firmwareState == STATE_LATEST) {
            sbFirmware.append("当前系统固件已为最新版本！");
        }

        String newBleVersion = "";
        if (!TextUtils.isEmpty(bleFileName)) {
            newBleVersion = bleFileName.substring(0, bleFileName.indexOf("."));
        }
        // Same pattern for the BLE part; states not listed, such as STATE_UPDATE_FOUND, add
        // nothing.
        StringBuffer sbBle = new StringBuffer();
        if (bleState == STATE_CURRENT_VERSION) {
            sbBle.append("当前蓝牙版本：\n");
            sbBle.append(newBleVersion);
        } else if (bleState == STATE_BLE_CHECK_FAILED) {
            sbBle.append("");
            sbBle.append("");
        } else if (bleState == STATE_BLE_VERSION_FAILED) {
            sbBle.append("");
            sbBle.append("");
        } else if (bleState == STATE_BLE_FILE_FAILED) {
            sbBle.append("");
            sbBle.append("升级文件下载失败！");
        } else if (bleState == DFU_START_FAILED) {
            sbBle.append("");
            sbBle.append("启动DFU升级失败！");
        } else if (bleState == DFU_SERVICE_NOT_FOUND) {
            sbBle.append("");
            sbBle.append("无法搜索到DFU服务！");
        } else if (bleState == DFU_TRANSFER_FAILED) {
            sbBle.append("");
            sbBle.append("" + bleVersion + "\n");
            sbBle.append("已获取服务器版本-->" + newBleVersion + "\n");
            sbBle.append("已下载升级文件\n");
            sbBle.append("");
            sbBle.append("文件传输过程出错，升级失败！\n");
        } else if (bleState == STATE_LATEST) {
            sbBle.append("当前蓝牙已为最新版本！");
        }
        // Firmware text comes first, then a newline and the BLE text.
        tv_upgrade_text.setText(sbFirmware.toString() + "\n" +
                 sbBle.toString());

    }

    /**
     * 进入DFU升级
     */
    private void requestDfuMode() {
        // Step 11 asks the lock to enter DFU mode; any result, whatever its code, moves on to
        // scanning, while an error records DFU_START_FAILED and starts the firmware phase.
        tv_upgrade_text.setText("启动DFU升级模式");
        byte step = 11;
        LockOpener.openLockWithHashedKey(context, lockInfo.getDeviceId(), lockInfo.getSerialNumber(), lockInfo.getActiveKey(), step, false, null, null, new LockOpener.LockCallback() {

            @Override
            public void onResult(int code, String json) {
                startBleSearch();
                LogUtils.e("" + json + "");
            }

            @Override
            public void onError(int code, String json) {
                //启动DFU升级失败
                bleState = DFU_START_FAILED;
                fetchFirmwareUrl();
                LogUtils.e("" + code + "" + json);

            }
        });
    }


    /**
     * 查询蓝牙固件版本
     */
    private void requestBleVersion() {
        // Step 10 queries the BLE version. The reply is a hex string, turned into bytes and then
        // into text by HexUtil, and that text is sent to the server.
        tv_upgrade_text.setText("检查蓝牙版本...");
        byte step = 10;
        LockOpener.openLockWithHashedKey(context, lockInfo.getDeviceId(), lockInfo.getSerialNumber(), lockInfo.getActiveKey(), step, false, null, null, new LockOpener.LockCallback() {
            @Override
            public void onResult(int code, String json) {
                byte[] bytes = PacketCodec.hexToBytes(json);
                bleVersion = HexUtil.bytesToString(bytes);
                LogUtils.d(bleVersion);
                fetchBleFirmwareUrl(bleVersion);
            }

            @Override
            public void onError(int code, String json) {
                // Without a version the BLE phase cannot go on, so it is marked failed and the
                // firmware phase starts.
                bleState = STATE_BLE_VERSION_FAILED;
                fetchFirmwareUrl();
                LogUtils.e("" + code + "" + json);
            }
        });
    }

    /**
     * Runs on the worker thread started by verifyFirmware. Builds the upgrade request from the
     * first loaded package; CRC and customer code are cast to short, which keeps only their low 16
     * bits.
     */
    private void sendUpgradeInfo() {
        PackageData packageData = PackageCache.getInstance().firstPackage();    // 解压后加载的升级包数据
        if (packageData == null) {
            handler.sendEmptyMessage(MSG_NO_PACKAGE);
            return;
        }
        //封装
        UpgradeRequest request = new UpgradeRequest();
        request.setLockModel(packageData.getLockModel());
        request.setHwVersion(packageData.getHwVersion());
        request.setFwVersion(packageData.getFwVersion());
        request.setImageSize(packageData.getImageSize());
        request.setImageCrc((short) packageData.getImageCrc());
        request.setCustomerCode((short) packageData.getCustomerCode());
        request.setStatus(0);
        //编码
        String param = ProtocolCodec.encode(request);

        // A result with code 0x29 is decoded as the first ImageResponse and starts the chunk loop;
        // other result codes are ignored.
        byte step = 16;//请求升级锁
        Map<String, Object> params = new HashMap<>();
        params.put("param", param);
        LockOpener.openLockWithHashedKey(context, lockInfo.getDeviceId(), lockInfo.getSerialNumber(), lockInfo.getActiveKey(), step, true, params, null, new LockOpener.LockCallback() {
            @Override
            public void onResult(int code, String json) {
                if (0x29 == code) {
                    ImageResponse imageResponse = (ImageResponse) ProtocolCodec.decode(json);
                    uploadFirmwareImage(imageResponse);
                }
            }

            @Override
            public void onError(int code, String json) {
                // Every error marks the upgrade failed except code 8, which is shown as already up
                // to date.
                firmwareState = STATE_UPGRADE_FAILED;
                switch (code) {
                    case 1:
                        errorMessage = "";
                        break;
                    case 2:
                        errorMessage = "";
                        break;
                    case 3:
                        errorMessage = "";
                        break;
                    case 4:
                        errorMessage = "";
                        break;
                    case 5:
                        errorMessage = "";
                        break;
                    case 6:
                        errorMessage = "";
                        break;
                    case 7:
                        errorMessage = "";
                        break;
                    case 8:
                        firmwareState = STATE_LATEST;
                        break;
                    default:
                        errorMessage = "";
                        break;
                }
                refreshView();

                LogUtils.e("" + code + "" + json + "");
            }
        });
    }


    /**
     * ota尝试启动广播搜索
     */
    private void startBleSearch() {

        // Clears the library's static found flag before each scan, because onDeviceFounded sets it
        // on a match.
        com.inuker.bluetooth.library.search.le.BluetoothLESearcher.deviceFound = false;

        // BluetoothKit LE search of 2 rounds, 10000 ms each.
        SearchRequest request = new SearchRequest.Builder()
                .searchBluetoothLeDevice(10000, 2)
                .build();
        LockController.getBleManager().search(request, searchCallback);
    }


    /**
     * A matching device stops the scan and hands its address and name to the DFU service; if the
     * scan ends through onSearchStopped, the BLE phase is marked DFU_SERVICE_NOT_FOUND and the
     * firmware phase starts.
     */
    private final SearchResponse searchCallback = new SearchResponse() {
        @Override
        public void onDeviceFounded(SearchResult searchResult) {
            com.inuker.bluetooth.library.utils.BluetoothLog.i("mac: " + searchResult.getAddress()
                    + "----deviceName: " + searchResult.device.getName());
            // On a match the found flag is set and the scan stopped before DFU starts, using the
            // downloaded BLE package's path.
            if (searchResult.getName().toUpperCase().contains("")) {

                com.inuker.bluetooth.library.search.le.BluetoothLESearcher.deviceFound = true;
                LockController.getBleManager().stopSearch();
                //升级
                startDfuService(searchResult, firmwareDirPath + bleFileName);
            }
        }

        @Override
        public void onSearchStopped() {
            bleState = DFU_SERVICE_NOT_FOUND;
            fetchFirmwareUrl();
            com.inuker.bluetooth.library.utils.BluetoothLog.i("MainActivity.onSearchStopped");
        }

        @Override
        public void onSearchStarted() {
            com.inuker.bluetooth.library.utils.BluetoothLog.i("MainActivity.onSearchStarted");
        }

        @Override
        public void onSearchCanceled() {
            // A cancelled scan only logs; it records no state and starts nothing.
            com.inuker.bluetooth.library.utils.BluetoothLog.e("MainActivity.onSearchCanceled");
        }

    };


    /**
     * Configures a Nordic DFU run for the found device without keeping its bond, points it at the
     * downloaded zip by file path rather than a Uri and starts DfuService. On Android O and later
     * the DFU notification channel is created first.
     */
    public void startDfuService(SearchResult device, String dfuPath) {
        tv_upgrade_text.setText("");
        final DfuServiceInitiator starter = new DfuServiceInitiator(device.getAddress())
                .setKeepBond(false)
                .setDeviceName(device.getName());

        starter.setZip(null, dfuPath);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            DfuServiceInitiator.createDfuNotificationChannel(this);
        }
        starter.start(this, DfuService.class);
    }

    /**
     * DFU监听
     */
    private final DfuProgressListener dfuListener = new DfuProgressListenerAdapter() {      //监听dfu进度
        // Attached in onResume, removed in onPause and again on completion. The connecting,
        // starting, mode-switch, validating and disconnecting stages only log.
        @Override
        public void onDeviceConnecting(final String deviceAddress) {         //设备正在连接
            LogUtils.d(getString(R.string.dfu_status_connecting));
        }

        @Override
        public void onDfuProcessStarting(final String deviceAddress) {
            LogUtils.d(getString(R.string.dfu_status_starting));
        }

        @Override
        public void onEnablingDfuMode(final String deviceAddress) {
            LogUtils.d(getString(R.string.dfu_status_switching_to_dfu));
        }

        @SuppressLint("")
        @Override
        public void onProgressChanged(
                final String deviceAddress,
                final int percent,
                final float speed,
                final float avgSpeed,
                final int currentPart,
                final int partsTotal
        ) {
            // At 0% the lock animation is reset through the handler; each update then shows the
            // percentage and clears the status line.
            if (0 == percent) {
                handler.sendEmptyMessage(MSG_STOP_ANIM);
            }
            LogUtils.d("" + percent);


            tv_progress.setVisibility(View.VISIBLE);
            tv_progress.setText(percent + "%");
            tv_upgrade_text.setText("");
        }

        @Override
        public void onFirmwareValidating(final String deviceAddress) {
            LogUtils.d(getString(R.string.dfu_status_validating));
        }

        @Override
        public void onDeviceDisconnecting(final String deviceAddress) {
            LogUtils.d(getString(R.string.dfu_status_disconnecting));
        }

        @Override
        public void onDfuCompleted(final String deviceAddress) {
            // On success the BLE phase becomes STATE_CURRENT_VERSION and the firmware phase
            // starts.
            tv_progress.setVisibility(View.GONE);

            DfuServiceListenerHelper.unregisterProgressListener(UpgradeLockActivity.this, dfuListener);
            LogUtils.d("");
            bleState = STATE_CURRENT_VERSION;
            olv_anim.showLocked();

            fetchFirmwareUrl();
        }

        @Override
        public void onDfuAborted(final String deviceAddress) {
            // An aborted transfer and a DFU error both end as DFU_TRANSFER_FAILED, whose text also
            // shows the lock's old version and the server file's version.
            bleState = DFU_TRANSFER_FAILED;
            fetchFirmwareUrl();
            LogUtils.d("");
        }

        @Override
        public void onError(final String deviceAddress, final int error, final int errorType, final String message) {
            tv_progress.setVisibility(View.GONE);
            bleState = DFU_TRANSFER_FAILED;
            fetchFirmwareUrl();
            LogUtils.e("error:" + message);
        }
    };

    /**
     * Downloads on a new thread into the WorkDir. Type 0 is the firmware zip and type 1 the BLE
     * package; the outcome is posted to the handler as the matching downloaded, failed (non-200)
     * or error (exception) message. Other type values post nothing.
     */
    public void downloadFile(String url, String filename, int type) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL httpUrl = new URL(url);
                    HttpURLConnection conn = (HttpURLConnection) httpUrl.openConnection();
                    // Five-second connect and read timeouts; a timeout throws and is reported as a
                    // download error.
                    conn.setReadTimeout(5000);
                    conn.setConnectTimeout(5000);
                    conn.setRequestProperty("Charset", "UTF-8");
                    conn.setRequestMethod("GET");

                    if (conn.getResponseCode() == 200) {
                        InputStream inputStream = conn.getInputStream();
                        FileOutputStream fileOutputStream = null;
                        if (inputStream != null) {
                            fileOutputStream = new FileOutputStream(workDir.getFile(filename));
                            byte[] buffer = new byte[1024];
                            int len;
                            // Copies in 1024-byte chunks until read returns -1 at end of stream.
                            while ((len = inputStream.read(buffer)) != -1) {
                                fileOutputStream.write(buffer, 0, len);
                            }
                        }
                        // The stream is flushed and closed before the success message, so the next
                        // step opens the complete file.
                        if (fileOutputStream != null) {
                            fileOutputStream.flush();
                            fileOutputStream.close();
                        }
                        if (0 == type) {
                            handler.sendEmptyMessage(MSG_FIRMWARE_DOWNLOADED);
                        } else if (1 == type) {
                            handler.sendEmptyMessage(MSG_BLE_FILE_DOWNLOADED);
                        }
                    } else {
                        if (0 == type) {
                            handler.sendEmptyMessage(MSG_DOWNLOAD_FAILED);
                        } else if (1 == type) {
                            handler.sendEmptyMessage(MSG_BLE_DOWNLOAD_FAILED);

                        }
                    }
                } catch (Exception e) {
                    if (0 == type) {
                        handler.sendEmptyMessage(MSG_DOWNLOAD_ERROR);
                    } else if (1 == type) {
                        handler.sendEmptyMessage(MSG_BLE_DOWNLOAD_ERROR);
                    }

                    e.printStackTrace();
                }
            }
        }).start();
    }
}
