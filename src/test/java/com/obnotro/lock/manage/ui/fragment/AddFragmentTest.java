/*
 * Tests adding locks from Main's add tab and the home scan icon, with LockDevices supplying the
 * locks the app finds by Bluetooth and by serial. Static helpers click a tab and return its
 * visible fragment, find a list row by its text, type into the latest dialog, run the manual add
 * screens, and feed the camera scanner one frame holding a QR code. The Bluetooth test binds a
 * scanned lock with its admin password and checks it on home. The serial tests cover a networked
 * and an offline lock and each local and server refusal; the QR test sends a serial to the add
 * screen, other text to ShareOpenLockActivity, and a scan started for a result back to its caller.
 */
package com.obnotro.lock.manage.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.hardware.Camera;
import android.support.v4.app.Fragment;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.common.dialog.CommonDialog;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.obnotro.lock.manage.R;
import com.obnotro.lock.manage.bean.device.LockInfo;
import com.obnotro.lock.manage.ui.activity.LoginSteps;
import com.obnotro.lock.manage.ui.activity.MainActivity;
import com.obnotro.lock.manage.ui.function.device.add.AddDeviceActivity;
import com.obnotro.lock.manage.ui.function.device.add.AddResultActivity;
import com.obnotro.lock.manage.ui.function.device.add.AddToNextActivity;
import com.obnotro.lock.manage.ui.function.lock.ShareOpenLockActivity;
import com.obnotro.lock.manage.ui.function.qrcode.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.lock.LockDevice;
import standin.lock.LockDevices;

/** B4 add by Bluetooth from the add tab's scan list, B5 add by serial number, B6 QR scan, and the checks of the add screens. */
@RunWith(RobolectricTestRunner.class)
public class AddFragmentTest extends LoginSteps {

    /**
     * Runs before each test, so the lock state starts from LockDevices.reset() whatever an earlier
     * test changed.
     */
    @Before
    public void resetLocks() {
        LockDevices.reset();
    }

    /**
     * Unlike MainActivityTest's tab, this one checks that the given class is shown and returns it,
     * failing if no visible fragment has that class.
     */
    static <T extends Fragment> T tab(MainActivity main, int id, Class<T> cls) {
        main.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f) && !f.isHidden()) return cls.cast(f);
        }
        throw new AssertionError(cls + " not shown");
    }

    /** The row of a list (its adapter's view, as the list shows it) whose text view holds the text. */
    static View row(ListView list, int textId, String text) {
        ListAdapter a = list.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            // Rows come from the adapter, not from the list's children, so rows off screen are
            // searched too; the first whose text contains the string is returned.
            View v = a.getView(i, null, list);
            TextView t = v.findViewById(textId);
            if (t != null && t.getText().toString().contains(text)) return v;
        }
        throw new AssertionError("no row with " + text);
    }

    static void enterInDialog(int editId, String text) {
        // The latest dialog must be a CommonDialog, or the cast throws.
        CommonDialog dialog = (CommonDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(editId)).setText(text);
        dialog.findViewById(CommonDialog.MIDDLE_BUTTON_ID).performClick();
    }

    @Test
    public void b4ScanListsTheLocksAndItsAddBindsOneToTheAccount() throws Exception {
        MainActivity main = openMain("13801200001");
        AddFragment add = tab(main, R.id.id2, AddFragment.class);
        ListView list = add.getView().findViewById(R.id.recyclerView);
        // The scan fills the list asynchronously, so the test waits for rows.
        waitFor("scan", () -> list.getAdapter().getCount() > 1);
        LockDevice lock = LockDevices.byMac("C8:47:8C:10:00:05");
        // Names the app's Bluetooth device for this MAC after the lock.
        shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(lock.getMac())).setName(lock.getName());
        // The row is picked by its serial text; its add button and signal value are checked next.
        View row = row(list, R.id.tv_lock_code, "序列号：NZ20240000000005");
        assertEquals("添加", ((TextView) row.findViewById(R.id.btn_add)).getText().toString());
        // Signal values are negative, so after the label the text starts with a minus.
        assertTrue(((TextView) row.findViewById(R.id.tv_rssi)).getText().toString().startsWith("信号值：-"));

        row.findViewById(R.id.btn_add).performClick();
        // The add click asks for the admin password in a CommonDialog; 246810 is typed into it and
        // confirmed.
        waitFor("admin password prompt", () -> ShadowDialog.getLatestDialog() instanceof CommonDialog);
        enterInDialog(R.id.et_admin_pwd, "246810");
        waitFor("bound", () -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        HomeFragment home = tab(main, R.id.id1, HomeFragment.class);
        ListView homeList = home.getView().findViewById(R.id.pla_listView);
        // Home loads its list after the tab opens; the wait ends when the list has more than one
        // row.
        waitFor("lock on home", () -> homeList.getAdapter().getCount() > 1);
        View lockRow = row(homeList, R.id.tv_device_name, lock.getName());
        assertEquals(lock.getBattery() + "%", ((TextView) lockRow.findViewById(R.id.tv_lock_power)).getText().toString());
        // The first item is taken as the bound lock, with hardware A01 and the lock's firmware
        // version.
        LockInfo info = (LockInfo) homeList.getAdapter().getItem(0);
        assertEquals("A01", info.getHwVersion());
        assertEquals(lock.getFirmwareVersion(), info.getFwVersion());
    }

    static void enter(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void toast(String text) throws InterruptedException {
        waitFor(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Step 1 of the manual add with the serial; the step-2 screen when the server knows the lock, else null. */
    static AddToNextActivity step1(Intent addDevice, String sn) throws InterruptedException {
        // Each call opens a new step-1 screen from the same intent, so the caller can retry with
        // another serial.
        AddDeviceActivity step1 = Robolectric.buildActivity(AddDeviceActivity.class, addDevice).setup().get();
        enter(step1, R.id.et_device_code, sn);
        // Clearing the toasts first keeps an earlier toast from ending the wait below.
        ShadowToast.reset();
        step1.findViewById(R.id.btn_next).performClick();
        // A serial under ten characters gets no wait and returns null at once, e.g. "" or "NZ2024"
        // (six characters), whose refusals are toasted on the click.
        if (sn.length() < 10) return null;
        // The screen finishes when the server knows the lock; otherwise a toast tells why not.
        waitFor("deviceType", () -> step1.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        return step1.isFinishing() ? next(AddToNextActivity.class) : null;
    }

    static Intent openAddDevice(MainActivity main) throws InterruptedException {
        tab(main, R.id.id2, AddFragment.class).btn_add.performClick(); // the manual add (list rows hold views of this id too)
        Intent addDevice = started();
        assertEquals(AddDeviceActivity.class.getName(), addDevice.getComponent().getClassName());
        return addDevice;
    }

    @Test
    public void b5AddBySerialNumberNetworkedAndOfflineThenHomeRefreshed() throws Exception {
        MainActivity main = openMain("13801200002");
        Intent addDevice = openAddDevice(main);
        // For NZ20240000000003, step 2 shows ll_nb_lock and asks for an admin password; for
        // NZ20240000000004 that section is gone and only a name is typed.
        AddToNextActivity step2 = step1(addDevice, "NZ20240000000003");
        assertEquals(View.VISIBLE, step2.findViewById(R.id.ll_nb_lock).getVisibility());
        enter(step2, R.id.et_device_name, "Front door");
        enter(step2, R.id.et_admin_pwd, "112233");
        step2.findViewById(R.id.btn_add).performClick();
        waitFor("result page", step2::isFinishing);
        // This path ends on AddResultActivity, whose button finishes it.
        AddResultActivity result = next(AddResultActivity.class);
        result.findViewById(R.id.btn_add).performClick();
        assertTrue(result.isFinishing());

        step2 = step1(addDevice, "NZ20240000000004");
        assertEquals(View.GONE, step2.findViewById(R.id.ll_nb_lock).getVisibility());
        enter(step2, R.id.et_device_name, "Back door");
        step2.findViewById(R.id.btn_add).performClick();
        // The offline path toasts success and closes step 2 without a result page.
        toast("添加成功");
        assertTrue(step2.isFinishing());
        // Main gets a cancelled result for the add intent; home is then checked to list both
        // locks.
        shadowOf(main).receiveResult(addDevice, Activity.RESULT_CANCELED, null);
        HomeFragment home = tab(main, R.id.id1, HomeFragment.class);
        // The device count text shows 2 once both added locks are listed.
        waitFor("home list", () -> ((TextView) home.getView().findViewById(R.id.tv_device_count)).getText().toString().equals("我的设备(2)"));
        ListView list = home.getView().findViewById(R.id.pla_listView);
        row(list, R.id.tv_device_name, "Front door");
        row(list, R.id.tv_device_name, "Back door");
    }

    @Test
    public void addBySerialChecksSerialAdminPasswordBluetoothAndAlreadyAdded() throws Exception {
        MainActivity main = openMain("13801200004");
        Intent addDevice = openAddDevice(main);
        // The empty and six-character serials are refused on the screen; the sixteen-character
        // unknown serial goes to the server, whose message is awaited.
        step1(addDevice, "");
        assertEquals("请输入或扫描序列号", ShadowToast.getTextOfLatestToast());
        step1(addDevice, "NZ2024");
        assertEquals("请正确输入序列号", ShadowToast.getTextOfLatestToast());
        step1(addDevice, "NZ20249999999999");
        toast("unknown device NZ20249999999999");

        // NZ20240000000001 reaches step 2, which toasts that manual add is refused and finishes.
        AddToNextActivity step2 = step1(addDevice, "NZ20240000000001");
        assertEquals("蓝牙锁不支持手动添加", ShadowToast.getTextOfLatestToast());
        assertTrue(step2.isFinishing());

        step2 = step1(addDevice, "NZ20240000000003");
        enter(step2, R.id.et_device_name, "Front door");
        // Five digits are refused locally, six wrong digits are refused by the server, and 112233
        // is accepted.
        enter(step2, R.id.et_admin_pwd, "12345");
        step2.findViewById(R.id.btn_add).performClick();
        assertEquals("请正确输入管理员密码", ShadowToast.getTextOfLatestToast());
        enter(step2, R.id.et_admin_pwd, "654321");
        step2.findViewById(R.id.btn_add).performClick();
        toast("wrong admin password");
        enter(step2, R.id.et_admin_pwd, "112233");
        step2.findViewById(R.id.btn_add).performClick();
        waitFor("added", step2::isFinishing);
        // A lock that was just added is refused when its serial is entered again.
        step1(addDevice, "NZ20240000000003");
        toast("device already added");
    }

    /** Opens the scanner with the intent a screen started and shows its camera one preview frame holding a QR code of the text. */
    static CaptureActivity scan(Intent scanner, String text) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scanner).setup().get();
        // surfaceCreated is called by hand with the preview surface's holder, and the camera field
        // read next is then used.
        capture.surfaceCreated(((SurfaceView) capture.findViewById(R.id.surface_view)).getHolder());
        Camera camera = ReflectionHelpers.getField(capture, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The code is drawn as a square as tall as the preview.
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.height, size.height);
        // For a 640x480 preview this is 460800 bytes, the first 307200 of them luminance; the
        // chroma bytes are left zero.
        byte[] frame = new byte[size.width * size.height * 3 / 2]; // NV21: the luminance plane first
        for (int y = 0; y < size.height; y++) {
            // A set module is black (0) and everything else white (255), including the columns
            // right of the square.
            for (int x = 0; x < size.width; x++) frame[y * size.width + x] = (byte) (x < qr.getWidth() && qr.get(x, y) ? 0 : 255);
        }
        shadowOf(camera).invokePreviewCallback(frame);
        // Decoding the frame finishes the scanner.
        assertTrue(capture.isFinishing());
        return capture;
    }

    @Test
    public void b6QrFromPreviewFrameGoesToAddDeviceOrKeyReceiver() throws Exception {
        MainActivity main = openMain("13801200003");
        tab(main, R.id.id1, HomeFragment.class).getView().findViewById(R.id.iv_home_scan).performClick();
        Intent scanner = started();
        scan(scanner, "NZ20240000000004");
        AddDeviceActivity add = next(AddDeviceActivity.class);
        assertEquals("NZ20240000000004", ((EditText) add.findViewById(R.id.et_device_code)).getText().toString());

        // The same scanner intent is reused; this second text leads to ShareOpenLockActivity
        // instead of the add screen.
        scan(scanner, "Nations_1234567890");
        Intent key = started();
        assertEquals(ShareOpenLockActivity.class.getName(), key.getComponent().getClassName());
        assertEquals("Nations_1234567890", key.getStringExtra(CaptureActivity.BUNDLE_KEY_SCAN_RESULT));
        // The default of -1 tells an absent isJump apart from the 0 the scanner puts.
        assertEquals(0, key.getIntExtra("isJump", -1));

        add = Robolectric.buildActivity(AddDeviceActivity.class, new Intent(main, AddDeviceActivity.class)).setup().get();
        add.findViewById(R.id.iv_scan).performClick();
        // From AddDeviceActivity the scanner is started for a result, so it returns the text
        // instead of starting a screen.
        Intent forResult = started();
        CaptureActivity capture = scan(forResult, "NZ20240000000003");
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        assertNull(shadowOf(capture).getNextStartedActivity());
        // The captured result is handed back by hand, which fills the serial field.
        shadowOf(add).receiveResult(forResult, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
        assertEquals("NZ20240000000003", ((EditText) add.findViewById(R.id.et_device_code)).getText().toString());
    }
}
