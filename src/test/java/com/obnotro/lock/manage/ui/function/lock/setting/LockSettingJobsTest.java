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

import com.common.dialog.CommonDialog;
import com.common.util.SpUtils;
import com.obnotro.lock.manage.R;
import com.obnotro.lock.manage.bean.device.LockInfo;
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
import org.robolectric.Robolectric;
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

    private static final String SN = "NZ20240000000005", MAC = "C8:47:8C:10:00:05", OTHER = "NZ20240000000001";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private LockDevice lock;
    private Intent last;

    @Before
    public void locks() {
        LockDevices.reset();
        lock = LockDevices.byMac(MAC);
    }

    @After
    public void allLocks() {
        System.clearProperty("lock.devices");
        LockDevices.reset();
    }

    /** POSTs a path with the logged-in account's token, as the app's requests carry it. */
    private String api(String pathWithQuery) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + pathWithQuery).openConnection();
            c.setRequestMethod("POST");
            c.setRequestProperty("accessToken", SpUtils.getInstance().getString("accessToken"));
            try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
                return s.hasNext() ? s.next() : "";
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The screen the last one started, opened with the intent it started. */
    private <T extends Activity> T next(Activity from, Class<T> screen) {
        last = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), last.getComponent().getClassName());
        return Robolectric.buildActivity(screen, last).setup().get();
    }

    /** Logs in, adds the lock by the server path the add screen calls, and opens its page from the home list. */
    private LockDetailActivity lockPage(String mobile) throws Exception {
        MainActivity main = openMain(mobile);
        api("/device/addBluetoothDevice?deviceSn=" + SN + "&deviceName=Door");
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) ((HomeFragment) f).onRefresh(); // the home list's swipe refresh
        }
        ListView list = (ListView) main.findViewById(R.id.pla_listView);
        waitFor("lock listed", () -> list.getAdapter().getCount() > 0 && find(list) >= 0);
        list.performItemClick(null, find(list), find(list));
        return next(main, LockDetailActivity.class);
    }

    private static int find(ListView list) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof LockInfo && SN.equals(((LockInfo) item).getSerialNumber())) return i;
        }
        return -1;
    }

    private LockSettingActivity settings(LockDetailActivity page) {
        shadowOf(page).clickMenuItem(R.id.lock_setting);
        return next(page, LockSettingActivity.class);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static void pick(int index) {
        ((AbstractWheel) dialog().findViewById(R.id.wv)).setCurrentItem(index);
        dialog().findViewById(R.id.wvtitlerighttv).performClick();
    }

    private static void scrollToEnd(LoadMoreListView list) {
        list.onScrollStateChanged(list, 2);
        list.onScroll(list, list.getCount() - 1, 1, list.getCount());
    }

    @Test
    public void e1TopRenameAboutUnbind() throws Exception {
        LockSettingActivity settings = settings(lockPage("13801500001"));
        api("/device/addBluetoothDevice?deviceSn=" + OTHER + "&deviceName=Back");
        settings.findViewById(R.id.tbSpock).performClick();
        waitFor("on top", () -> {
            String mine = api("/dm/devices/smart-lock");
            return mine.indexOf(SN) < mine.indexOf(OTHER);
        });

        settings.findViewById(R.id.ll_device_name).performClick();
        UpdateLockNameActivity rename = next(settings, UpdateLockNameActivity.class);
        ((EditText) rename.findViewById(R.id.et_device_name)).setText("Front");
        rename.findViewById(R.id.btn_update).performClick();
        waitFor("renamed", rename::isFinishing);
        shadowOf(settings).receiveResult(last, shadowOf(rename).getResultCode(), shadowOf(rename).getResultIntent());
        assertEquals("Front", text(settings, R.id.tv_device_name));
        assertTrue(api("/dm/devices/smart-lock").contains("\"name\":\"Front\""));

        settings.findViewById(R.id.ll_about_lock).performClick();
        AboutLockActivity about = next(settings, AboutLockActivity.class);
        assertEquals(SN, text(about, R.id.tv_device_number));
        assertEquals("V5", text(about, R.id.tv_device_model));

        settings.findViewById(R.id.btn_unbind).performClick();
        dialog().findViewById(CommonDialog.MIDDLE_BUTTON_ID).performClick();
        waitFor("unbound", settings::isFinishing);
        assertEquals(258, shadowOf(settings).getResultCode());
        assertFalse(api("/dm/devices/smart-lock").contains(SN));
    }

    @Test
    public void e3ReadChangeTwoWheelsAndWrite() throws Exception {
        LockSettingActivity settings = settings(lockPage("13801500003"));
        settings.findViewById(R.id.ll_device_setting).performClick();
        LockSettingParamActivity param = next(settings, LockSettingParamActivity.class);
        waitFor("settings read", () -> "5".equals(text(param, R.id.tv_open_time)));

        param.findViewById(R.id.ll_setting_voice).performClick();
        pick(3);
        param.findViewById(R.id.ll_open_time).performClick();
        pick(2);
        param.findViewById(R.id.btn_submit).performClick();
        waitFor("settings written", () -> lock.getSettings()[0] == 3);
        assertArrayEquals(new byte[]{3, 0, 0, 1, 0, 0, 1, 1, 2}, lock.getSettings());
    }
}
