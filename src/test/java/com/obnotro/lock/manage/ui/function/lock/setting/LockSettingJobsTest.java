package com.obnotro.lock.manage.ui.function.lock.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import antistatic.spinnerwheel.AbstractWheel;
import app.security.token.PacketCodec;

import com.common.dialog.CommonDialog;
import com.blankj.utilcode.util.EncryptUtils;
import com.common.util.SpUtils;
import com.obnotro.lock.manage.R;
import com.obnotro.lock.manage.bean.device.LockInfo;
import com.obnotro.lock.manage.bluetooth.LockOpener;
import com.obnotro.lock.manage.ble.dfu.DfuService;
import com.obnotro.lock.manage.config.Config;
import com.obnotro.lock.manage.core.util.ByteUtils;
import com.obnotro.lock.manage.ui.activity.LoginSteps;
import com.obnotro.lock.manage.ui.activity.MainActivity;
import com.obnotro.lock.manage.ui.fragment.HomeFragment;
import com.obnotro.lock.manage.ui.function.lock.LockDetailActivity;
import com.obnotro.lock.manage.ui.function.lock.note.BleNoteTabActivity;
import com.obnotro.lock.manage.ui.function.lock.note.WarnRecordActivity;
import com.obnotro.lock.manage.widget.LoadMoreListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Scanner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import no.nordicsemi.android.dfu.DfuBaseService;
import standin.lock.LockDevice;
import standin.lock.LockDevices;
import standin.server.LockServer;

/** E1-E5 from the networked Bluetooth lock's page (home list, lock page, settings / records), logged in on Login. */
@RunWith(RobolectricTestRunner.class)
public class LockSettingJobsTest extends LoginSteps {

    /**
     * SN and MAC name the lock under test, and `lock` is looked up by MAC. OTHER is a second
     * serial that e1 binds only to check the ordering after pinning.
     */
    private static final String SN = "NZ20240000000005", MAC = "C8:47:8C:10:00:05", OTHER = "NZ20240000000001";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private LockDevice lock;

    @Before
    public void locks() {
        LockDevices.reset();
        lock = LockDevices.byMac(MAC);
    }

    /**
     * Undoes otaServer's redirection of the device list, so that later tests read the default
     * locks file again.
     */
    @After
    public void allLocks() {
        System.clearProperty("lock.devices");
        LockDevices.reset();
    }

    /** POSTs a path with the logged-in account's token, as the app's requests carry it. */
    private String api(String pathWithQuery) {
        // Any IOException, including an HTTP error status surfacing from getInputStream, is
        // rethrown unchecked so that it fails the test.
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + pathWithQuery).openConnection();
            c.setRequestMethod("POST");
            c.setRequestProperty("accessToken", SpUtils.getInstance().getString("accessToken"));
            // The "\A" delimiter makes the whole body one token. An empty body has no token, so
            // the method returns "".
            try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
                return s.hasNext() ? s.next() : "";
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Logs in, adds the lock by the server path the add screen calls, and opens its page from the home list. */
    private LockDetailActivity lockPage(String mobile) throws Exception {
        MainActivity main = openMain(mobile);
        // The lock is bound through the API before the list is refreshed, so the refresh is what
        // brings it onto the home list.
        api("/device/addBluetoothDevice?deviceSn=" + SN + "&deviceName=Door");
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) ((HomeFragment) f).onRefresh(); // the home list's swipe refresh
        }
        ListView list = (ListView) main.findViewById(R.id.pla_listView);
        // Polls until the adapter holds this lock's row, since the refresh loads asynchronously.
        waitFor("lock listed", () -> list.getAdapter().getCount() > 0 && find(list) >= 0);
        // Clicks the row found by serial number with a null view, as a tap on that position would.
        list.performItemClick(null, find(list), find(list));
        return next(LockDetailActivity.class);
    }

    /**
     * Returns the adapter position of the LockInfo whose serial is SN, or -1 if no row matches.
     * Rows that are not LockInfo are skipped.
     */
    private static int find(ListView list) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof LockInfo && SN.equals(((LockInfo) item).getSerialNumber())) return i;
        }
        return -1;
    }

    /**
     * Opens settings through the lock page's options menu item, not a button.
     */
    private LockSettingActivity settings(LockDetailActivity page) throws InterruptedException {
        shadowOf(page).clickMenuItem(R.id.lock_setting);
        return next(LockSettingActivity.class);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Sets the wheel in the latest dialog to the given index, then clicks the dialog's right title
     * button to confirm the choice.
     */
    private static void pick(int index) {
        ((AbstractWheel) dialog().findViewById(R.id.wv)).setCurrentItem(index);
        dialog().findViewById(R.id.wvtitlerighttv).performClick();
    }

    /**
     * Reports a fling (scroll state 2) followed by a scroll that leaves only the last row visible.
     * This is what a list sees on reaching its bottom, and it is how the next page gets requested.
     */
    private static void scrollToEnd(LoadMoreListView list) {
        list.onScrollStateChanged(list, 2);
        list.onScroll(list, list.getCount() - 1, 1, list.getCount());
    }

    /** Opens the lock over Bluetooth as its open button does (step 1, op 2), so that it holds open records. */
    private void openLock(Activity screen, LockInfo info, int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            int before = lock.getOpenCount();
            LockOpener.openLockWithHashedKey(screen, info.getDeviceId(), SN, info.getActiveKey(), 1, false, null, null, NONE);
            waitFor("opened", () -> lock.getOpenCount() > before);
        }
    }

    private static final LockOpener.LockCallback NONE = new LockOpener.LockCallback() {
        @Override
        public void onResult(int code, String extra) {
        }

        @Override
        public void onError(int code, String message) {
        }
    };

    /**
     * Both the lock page and the settings screen carry the lock's LockInfo under the "LockInfo"
     * extra, so either screen can be passed here.
     */
    private static LockInfo info(Activity screen) {
        return (LockInfo) screen.getIntent().getSerializableExtra("LockInfo");
    }

    /** A fresh server stand-in on a copy of the locks file (only this lock, also the one lock in radio range) whose
     *  folder holds the firmware offered: server/ota/1/102.zip (Bluetooth module), server/ota/0/103.zip (lock). */
    private void otaServer(String model) throws Exception {
        // Files.write overwrites the file on each match, so only a line starting with SN survives
        // (the last one if several match), written without a line ending.
        File locks = tmp.newFile("locks.txt");
        for (String line : Files.readAllLines(new File("stubs/locks.txt").toPath())) {
            if (line.startsWith(SN)) Files.write(locks.toPath(), line.getBytes());
        }
        // The new server's folder gets copies of the two data files from the stub server next to
        // the firmware zips.
        new File(tmp.getRoot(), "server").mkdir();
        for (String data : new String[]{"weather.json", "cookbooks.txt"}) {
            Files.copy(new File("stubs/server", data).toPath(), new File(tmp.getRoot(), "server/" + data).toPath());
        }
        // The property is set before the reset so that LockDevices reloads from the one-lock file;
        // the lock handle is then taken again from the new set.
        System.setProperty("lock.devices", locks.getPath());
        LockDevices.reset();
        lock = LockDevices.byMac(MAC);
        // The old server is stopped and a new one started on the copied locks file. The app is
        // then pointed at the new URL through Config.SERVER_PROPERTY.
        server.stop();
        server = LockServer.start(0, locks.getPath());
        System.setProperty(Config.SERVER_PROPERTY, server.baseUrl());
        // The 300 bytes follow i*7 truncated to a byte, e.g. index 40 gives 280, stored as 24.
        // This makes the image and its CRC the same on every run.
        byte[] image = new byte[300];
        for (int i = 0; i < image.length; i++) image[i] = (byte) (i * 7);
        zip(new File(tmp.getRoot(), "server/ota/1/102.zip"), "app.bin", new byte[]{1, 2, 3}, null);
        // The lock zip's version info declares imageSize 300, matching the array, and imageCrc as
        // the CRC masked to its low 16 bits. The module zip has no version info at all.
        zip(new File(tmp.getRoot(), "server/ota/0/103.zip"), "fw.bin", image, "{\"binFile\":\"fw.bin\",\"lockModel\":\"" + model
                + "\",\"hwVersion\":\"A01\",\"fwVersion\":\"103\",\"imageSize\":300,\"imageName\":\"fw\",\"imageCrc\":"
                + (ByteUtils.calcCrc(image) & 0xFFFF) + ",\"customerCode\":0}");
    }

    /**
     * Writes ver_info.json first when info is non-null, then the binary under the given entry
     * name. Parent folders are created so that ota/0 and ota/1 need not exist beforehand.
     */
    private static void zip(File zip, String bin, byte[] image, String info) throws IOException {
        zip.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            if (info != null) {
                out.putNextEntry(new ZipEntry("ver_info.json"));
                out.write(info.getBytes());
            }
            out.putNextEntry(new ZipEntry(bin));
            out.write(image);
        }
    }

    /** Lock page, settings, about, upgrade. */
    private UpgradeLockActivity upgrade(String mobile) throws Exception {
        LockSettingActivity settings = settings(lockPage(mobile));
        settings.findViewById(R.id.ll_about_lock).performClick();
        AboutLockActivity about = next(AboutLockActivity.class);
        about.findViewById(R.id.btn_upload).performClick();
        return next(UpgradeLockActivity.class);
    }

    /**
     * Sends the local broadcast the DFU library uses to report progress for this lock's MAC. The
     * test stands in for DfuService, which it never runs.
     */
    private static void dfu(int progress) {
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(
                new Intent(DfuBaseService.BROADCAST_PROGRESS).putExtra(DfuBaseService.EXTRA_DATA, progress)
                        .putExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS, MAC));
    }

    @Test
    public void e1TopRenameAboutUnbind() throws Exception {
        LockSettingActivity settings = settings(lockPage("13801500001"));
        // OTHER is bound after this lock, so the check below only passes once pinning puts SN
        // ahead of it in the server's device list.
        api("/device/addBluetoothDevice?deviceSn=" + OTHER + "&deviceName=Back");
        settings.findViewById(R.id.tbSpock).performClick();
        waitFor("on top", () -> {
            String mine = api("/dm/devices/smart-lock");
            return mine.indexOf(SN) < mine.indexOf(OTHER);
        });

        settings.findViewById(R.id.ll_device_name).performClick();
        UpdateLockNameActivity rename = next(UpdateLockNameActivity.class);
        ((EditText) rename.findViewById(R.id.et_device_name)).setText("Front");
        rename.findViewById(R.id.btn_update).performClick();
        waitFor("renamed", rename::isFinishing);
        // Hands the rename screen's result back to settings by hand, since Robolectric does not
        // deliver activity results on its own. The name label then updates from that result.
        shadowOf(settings).receiveResult(rename.getIntent(), shadowOf(rename).getResultCode(), shadowOf(rename).getResultIntent());
        assertEquals("Front", text(settings, R.id.tv_device_name));
        assertTrue(api("/dm/devices/smart-lock").contains("\"name\":\"Front\""));

        settings.findViewById(R.id.ll_about_lock).performClick();
        AboutLockActivity about = next(AboutLockActivity.class);
        assertEquals(SN, text(about, R.id.tv_device_number));
        assertEquals("V5", text(about, R.id.tv_device_model));

        settings.findViewById(R.id.btn_unbind).performClick();
        // Confirms the unbind dialog; settings then finishes with the result code asserted below,
        // and the server no longer lists the lock.
        dialog().findViewById(CommonDialog.MIDDLE_BUTTON_ID).performClick();
        waitFor("unbound", settings::isFinishing);
        assertEquals(258, shadowOf(settings).getResultCode());
        assertFalse(api("/dm/devices/smart-lock").contains(SN));
    }

    @Test
    public void e3ReadChangeTwoWheelsAndWrite() throws Exception {
        LockSettingActivity settings = settings(lockPage("13801500003"));
        settings.findViewById(R.id.ll_device_setting).performClick();
        LockSettingParamActivity param = next(LockSettingParamActivity.class);
        // An open time of "5" on screen is taken as the sign that the settings were read from the
        // lock.
        waitFor("settings read", () -> "5".equals(text(param, R.id.tv_open_time)));

        param.findViewById(R.id.ll_setting_voice).performClick();
        // Voice gets wheel index 3 and open time gets index 2. After submit, the lock's settings
        // start with 3 and end with 2, and the whole array must match.
        pick(3);
        param.findViewById(R.id.ll_open_time).performClick();
        pick(2);
        param.findViewById(R.id.btn_submit).performClick();
        // Waits only on the first byte, then compares all nine bytes to check that nothing else
        // changed.
        waitFor("settings written", () -> lock.getSettings()[0] == 3);
        assertArrayEquals(new byte[]{3, 0, 0, 1, 0, 0, 1, 1, 2}, lock.getSettings());
    }

    @Test
    public void e2BatteryTimeDiagnosisNetworkSceneUpload() throws Exception {
        LockSettingActivity settings = settings(lockPage("13801500002"));
        settings.findViewById(R.id.ll_device_electric).performClick();
        waitFor("battery saved", () -> "电量同步完成".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("80%", text(settings, R.id.tv_device_electric));
        assertTrue(api("/dm/devices/smart-lock").contains("\"batteryLevel\":\"80\""));
        // The battery level is also put in the result intent under "electric", so the screen that
        // opened settings can show it.
        assertEquals("80", shadowOf(settings).getResultIntent().getStringExtra("electric"));

        settings.findViewById(R.id.ll_device_time).performClick();
        waitFor("time set", () -> "时间同步完成".equals(ShadowToast.getTextOfLatestToast()));

        settings.findViewById(R.id.ll_device_check).performClick();
        waitFor("diagnosis", () -> dialog() instanceof CommonDialog);
        assertTrue(((TextView) dialog().findViewById(R.id.common_txt_content)).getText().toString().contains("NFC : "));
        // Each dialog is dismissed so that the next wait, which checks isShowing on the latest
        // dialog, cannot pass on an old one.
        dialog().dismiss();

        settings.findViewById(R.id.ll_device_net_status).performClick();
        waitFor("network status", () -> dialog() instanceof CommonDialog && dialog().isShowing());
        assertTrue(((TextView) dialog().findViewById(R.id.common_txt_content)).getText().toString().endsWith("RSSI : -60"));
        dialog().dismiss();

        settings.findViewById(R.id.ll_device_set_scene).performClick();
        pick(0);
        waitFor("scene set", () -> !dialog().isShowing());
        // One Bluetooth opening gives the lock a record, so the upload has something that shows up
        // in the server log with the Bluetooth open type.
        openLock(settings, info(settings), 1);
        settings.findViewById(R.id.ll_upload_data).performClick();
        waitFor("records uploaded", () -> api("/dm/devices/smart-lock/log?type=1&deviceId=" + info(settings).getDeviceId())
                .contains("\"openTypeDesc\":\"蓝牙\""));
    }

    @Test
    public void e4SecondPageOfServerAndBluetoothRecords() throws Exception {
        LockDetailActivity page = lockPage("13801500004");
        // Builds an upstream packet from the serial's upper-case hex, 16 zero digits, then 21
        // records that differ only in their last two digits (00 to 20).
        StringBuilder data = new StringBuilder(PacketCodec.toHexUpper(SN.getBytes()) + "0000000000000000");
        for (int i = 0; i < 21; i++) data.append(String.format("020100202401011000%02d", i)); // 21 alarms
        api("/dm/devices/smart-lock/cmd/upstream?data=" + data);
        // Nine openings give nine Bluetooth records, against 21 alarms on the server.
        openLock(page, info(page), 9);
        SpUtils.getInstance().putString(EncryptUtils.encryptMD5ToString(SN), ""); // no key kept: the admin password is asked

        page.findViewById(R.id.btn_lock_record).performClick();
        BleNoteTabActivity records = next(BleNoteTabActivity.class);
        waitFor("admin password asked", () -> dialog() instanceof CommonDialog && dialog().isShowing());
        ((EditText) dialog().findViewById(R.id.et_admin_pwd)).setText("246810");
        dialog().findViewById(CommonDialog.MIDDLE_BUTTON_ID).performClick();
        LoadMoreListView ble = list(records, 0), server = list(records, 1);
        // Each count is one above the records expected on screen. The first pages thus hold 8 of
        // the 9 Bluetooth records and 20 of the 21 alarms, and each second page adds the remaining
        // one.
        waitFor("first pages", () -> ble.getAdapter().getCount() == 8 + 1 && server.getAdapter().getCount() == 20 + 1);
        scrollToEnd(ble);
        waitFor("second Bluetooth page", () -> ble.getAdapter().getCount() == 9 + 1);
        System.setProperty(Config.SERVER_PROPERTY, "http://127.0.0.1:1"); // the next page fails: nothing listens there
        scrollToEnd(server);
        waitFor("failure shown", () -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
        // The real URL is restored, so the retried scroll loads the server's second page after the
        // failed one.
        System.setProperty(Config.SERVER_PROPERTY, this.server.baseUrl());
        scrollToEnd(server);
        waitFor("second server page", () -> server.getAdapter().getCount() == 21 + 1);
    }

    /**
     * The tab index selects the fragment: tab 0 is the Bluetooth record list and tab 1 the server
     * list. Each fragment's list uses the recyclerView id.
     */
    private static LoadMoreListView list(BleNoteTabActivity records, int tab) {
        return (LoadMoreListView) records.getSupportFragmentManager().getFragments().get(tab).getView().findViewById(R.id.recyclerView);
    }

    @Test
    public void e5BluetoothModuleToDfuServiceThenLockFirmwareByBlocks() throws Exception {
        // The model given to otaServer matches the lock's model V5, so the firmware is accepted
        // here.
        otaServer("V5");
        UpgradeLockActivity upgrade = upgrade("13801500005");
        waitFor("DFU service started", () -> shadowOf(upgrade).peekNextStartedService() != null);
        Intent dfu = shadowOf(upgrade).getNextStartedService();
        assertEquals(DfuService.class.getName(), dfu.getComponent().getClassName());
        assertEquals(MAC, dfu.getStringExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS));
        assertEquals("102.zip", new File(dfu.getStringExtra(DfuBaseService.EXTRA_FILE_PATH)).getName());
        assertTrue(lock.isDfuMode());

        dfu(40); // what DfuService reports while the module takes the zip
        waitFor("DFU progress", () -> "40%".equals(text(upgrade, R.id.tv_progress)));
        // Reporting completion of the module update is what moves the screen on to installing the
        // lock firmware, which reaches the lock as 103.
        dfu(DfuBaseService.PROGRESS_COMPLETED);
        waitFor("lock firmware installed", () -> "103".equals(lock.getFirmwareVersion()));
        waitFor("versions shown", () -> text(upgrade, R.id.tv_upgrade_text).equals("当前系统版本：\n103\n\n当前蓝牙版本：\n102"));
    }

    @Test
    public void errorsEmptyNameBluetoothOffWrongAdminPassword() throws Exception {
        LockDetailActivity page = lockPage("13801500006");
        LockSettingActivity settings = settings(page);
        settings.findViewById(R.id.ll_device_name).performClick();
        UpdateLockNameActivity rename = next(UpdateLockNameActivity.class);
        ((EditText) rename.findViewById(R.id.et_device_name)).setText("  ");
        rename.findViewById(R.id.btn_update).performClick();
        assertEquals("请输入设备名称", ShadowToast.getTextOfLatestToast());
        assertFalse(rename.isFinishing());
        ((EditText) rename.findViewById(R.id.et_device_name)).setText("");
        assertFalse(rename.findViewById(R.id.btn_update).isEnabled());

        page.findViewById(R.id.btn_lock_record).performClick();
        BleNoteTabActivity records = next(BleNoteTabActivity.class);
        waitFor("admin password asked", () -> dialog() instanceof CommonDialog && dialog().isShowing());
        ((EditText) dialog().findViewById(R.id.et_admin_pwd)).setText("000000");
        dialog().findViewById(CommonDialog.MIDDLE_BUTTON_ID).performClick();
        // the lock refuses that key (1004): the app drops it, fetches the lock's key from the server and reads with that
        waitFor("records read with the server's key", () -> !dialog().isShowing());
        // After the refusal, the key kept for this lock is the hash of the server's active key,
        // not the typed password.
        assertEquals(LockOpener.hashKey(info(page).getActiveKey()), SpUtils.getInstance().getString(EncryptUtils.encryptMD5ToString(SN)));
        assertFalse(records.isFinishing());

        // With the adapter off, the battery action shows a toast instead of reading, and the
        // adapter ends up enabled again after the request to turn it on.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        settings.findViewById(R.id.ll_device_electric).performClick();
        assertEquals("蓝牙未开启", ShadowToast.getTextOfLatestToast());
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled()); // and asks to turn it on
    }

    @Test
    public void corruptLockFirmwareIsReported() throws Exception {
        otaServer("V5");
        // The lock zip is overwritten with three bytes that are not a zip. The module update still
        // runs, and the failure appears once its completion is reported.
        Files.write(new File(tmp.getRoot(), "server/ota/0/103.zip").toPath(), new byte[]{1, 2, 3});
        UpgradeLockActivity upgrade = upgrade("13801500008");
        waitFor("DFU service started", () -> shadowOf(upgrade).peekNextStartedService() != null);
        dfu(DfuBaseService.PROGRESS_COMPLETED);
        waitFor("failure shown", () -> text(upgrade, R.id.tv_upgrade_text).equals("升级文件下载失败！\n\n当前蓝牙版本：\n102"));
    }

    @Test
    public void firmwareForAnotherModelIsRefused() throws Exception {
        // The firmware declares model V7 while the lock is V5. The screen gets as far as fetching
        // and downloading, then stops, and the lock keeps firmware 101.
        otaServer("V7");
        UpgradeLockActivity upgrade = upgrade("13801500007");
        waitFor("DFU service started", () -> shadowOf(upgrade).peekNextStartedService() != null);
        dfu(DfuBaseService.PROGRESS_COMPLETED);
        waitFor("refused", () -> text(upgrade, R.id.tv_upgrade_text).startsWith("已获取固件版本-->103\n已下载升级文件\n"));
        assertEquals("101", lock.getFirmwareVersion());
    }
}
