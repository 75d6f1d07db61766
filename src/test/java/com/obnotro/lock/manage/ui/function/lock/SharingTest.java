/*
 * Covers sharing between accounts. An owner account adds the Bluetooth lock, opens it from home
 * and passes the on-lock admin check before choosing a key type. A second account logs in and
 * receives the key by feeding the QR bitmap into the capture screen's camera preview callback.
 * Checks read the LockDevices lock (users written, open count), the server's lists of received
 * keys and share users, and screen texts and toasts. dialog() waits until a dialog is showing, so
 * a step that opens a dialog asynchronously can be followed at once by a click inside it.
 */
package com.obnotro.lock.manage.ui.function.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.dialog.CommonDialog;
import com.obnotro.lock.manage.LockApplication;
import com.obnotro.lock.manage.R;
import com.obnotro.lock.manage.bean.device.LockInfo;
import com.obnotro.lock.manage.ui.activity.LoginSteps;
import com.obnotro.lock.manage.ui.activity.MainActivity;
import com.obnotro.lock.manage.ui.fragment.HomeFragment;
import com.obnotro.lock.manage.ui.function.lock.bean.ShareUserInfo;
import com.obnotro.lock.manage.ui.function.lock.setting.LockSettingActivity;
import com.obnotro.lock.manage.ui.function.lock.setting.ShareLockAddPersonalActivity;
import com.obnotro.lock.manage.ui.function.lock.setting.ShareLockPersonalActivity;
import com.obnotro.lock.manage.ui.function.lock.share.ShareDifferentTypeKeyActivity;
import com.obnotro.lock.manage.ui.function.lock.share.ShareLockKeyActivity;
import com.obnotro.lock.manage.ui.function.lock.share.ShareTimeKeyActivity;
import com.obnotro.lock.manage.ui.function.me.AllKeyActivity;
import com.obnotro.lock.manage.ui.function.qrcode.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;

import standin.lock.LockDevice;
import standin.lock.LockDevices;

/** D1-D4: an owner shares keys and the lock; other accounts scan the QR, use the key from My keys, see the lock. */
@RunWith(RobolectricTestRunner.class)
public class SharingTest extends LoginSteps {

    /**
     * This serial is both posted to the add path and matched when the home row is searched.
     */
    private static final String SN = "NZ20240000000001";

    @Before
    public void resetLocks() {
        // The tests look the lock up by MAC afterwards, so they see the device as it is after the
        // reset.
        LockDevices.reset();
    }

    // ---- steps ----

    private static Dialog dialog() throws InterruptedException {
        // Returns the latest showing dialog, which may be an earlier one still open if no new
        // dialog has appeared yet.
        waitFor("dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static void ok(Dialog dialog) {
        dialog.findViewById(CommonDialog.MIDDLE_BUTTON_ID).performClick();
    }

    private static String msg(Activity a) {
        return ((TextView) a.findViewById(R.id.tv_msg)).getText().toString();
    }

    private static void toast(String text) throws InterruptedException {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The current account's call to the server stand-in. */
    private String call(String pathWithQuery) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + pathWithQuery).openConnection();
        c.setRequestMethod("POST");
        // The token comes from the application's current user, so after openMain with another
        // account the call acts for that account.
        c.setRequestProperty("accessToken", LockApplication.getInstance().getUserInfo().getAccessToken());
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A")) {
            // An empty reply returns "" instead of making next() throw.
            return s.hasNext() ? s.next() : "";
        }
    }

    /** The owner's Main with the Bluetooth lock on the account (the server path the add screen ends in), opened from home. */
    private LockDetailActivity ownerOpensLock(String mobile) throws Exception {
        MainActivity main = openMain(mobile);
        assertTrue(call("/device/addBluetoothDevice?deviceSn=" + SN + "&deviceName=Front").contains("\"code\":\"0\""));
        // The home fragment is taken to be the first fragment in the manager.
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().getFragments().get(0);
        // Refreshing loads the lock the call above added.
        home.onRefresh(); // pull to refresh
        ListView list = main.findViewById(R.id.pla_listView);
        waitFor("lock row", () -> row(list) >= 0);
        list.performItemClick(null, row(list), list.getItemIdAtPosition(row(list)));
        return next(LockDetailActivity.class);
    }

    private static int row(ListView list) {
        // getItemAtPosition counts header positions too, so the index can be passed straight to
        // performItemClick.
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof LockInfo && SN.equals(((LockInfo) item).getSerialNumber())) return i;
        }
        return -1;
    }

    private ShareLockKeyActivity shareScreenWithCheckedAdmin(LockDetailActivity detail) throws Exception {
        return shareScreenWithCheckedAdmin(detail, false);
    }

    /** Share key screen; the admin password checked on the lock first (CheckBlePwdActivity), optionally tried empty first. */
    private ShareLockKeyActivity shareScreenWithCheckedAdmin(LockDetailActivity detail, boolean emptyFirst) throws Exception {
        detail.findViewById(R.id.btn_share_key).performClick();
        ShareLockKeyActivity share = next(ShareLockKeyActivity.class);
        // Before the admin is checked, a key type opens the verification notice rather than the
        // key screen.
        share.findViewById(R.id.rl_only_lock).performClick();
        ok(dialog()); // "为了分享钥匙的安全性,需验证管理员密码!"
        CheckBlePwdActivity check = next(CheckBlePwdActivity.class);
        Dialog pwd = dialog();
        // The empty confirm must be refused with a toast while the password dialog stays up for
        // the real attempt.
        if (emptyFirst) {
            ok(pwd);
            toast("请输入管理员密码");
            assertTrue(pwd.isShowing());
        }
        ((EditText) pwd.findViewById(R.id.et_admin_pwd)).setText("123456");
        ok(pwd);
        // The share screen is returned once the check screen reports success; the screen on top is
        // the check screen.
        waitFor("admin checked", () -> msg(check).equals("设备已连接\n校验成功"));
        return share;
    }

    private ShareDifferentTypeKeyActivity shareOneTimeKey(String owner) throws Exception {
        ShareLockKeyActivity share = shareScreenWithCheckedAdmin(ownerOpensLock(owner));
        // After the check, the same item leads straight to the one-time key screen.
        share.findViewById(R.id.rl_only_lock).performClick();
        return next(ShareDifferentTypeKeyActivity.class);
    }

    private static Bitmap qr(ShareDifferentTypeKeyActivity key) throws InterruptedException {
        ImageView iv = key.findViewById(R.id.iv_qr);
        // The QR is drawn asynchronously, so this waits until the image holds a bitmap.
        waitFor("QR", () -> iv.getDrawable() instanceof BitmapDrawable);
        return ((BitmapDrawable) iv.getDrawable()).getBitmap();
    }

    /**
     * Scans the (square) QR with the camera from the given scan entry: its luminance as a preview frame, and
     * while the screen still scans (a few codes defeat the reader's finder-pattern search head on), the next frame with
     * the phone turned a quarter.
     */
    private static ShareOpenLockActivity scan(View scanEntry, Bitmap qr) throws Exception {
        scanEntry.performClick();
        CaptureActivity capture = next(CaptureActivity.class);
        // Camera permission is granted before surfaceCreated, the point where the screen opens its
        // camera field.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        capture.surfaceCreated(((SurfaceView) capture.findViewById(R.id.surface_view)).getHolder());
        Camera camera = ReflectionHelpers.getField(capture, "camera");
        Camera.Parameters p = camera.getParameters();
        int side = qr.getWidth();
        // The preview is made square to the QR's side, so each bitmap pixel maps to one luminance
        // byte.
        p.setPreviewSize(side, side);
        camera.setParameters(p);
        // An NV21 frame is side*side luminance bytes followed by side*side/2 chroma bytes. Only
        // the luminance plane is filled; for example, side 200 gives 60000 bytes, of which the
        // first 40000 are set.
        byte[] frame = new byte[side * side * 3 / 2];
        // The second frame is sent only if the first scan did not finish the capture screen.
        for (int turn = 0; turn < 2 && !capture.isFinishing(); turn++) {
            for (int y = 0; y < side; y++) {
                for (int x = 0; x < side; x++) {
                    // The low byte of each pixel is thresholded at 128 to black or white. On the
                    // second pass, pixel (x, y) goes to row x, column side-1-y, a quarter turn
                    // clockwise.
                    frame[turn == 0 ? y * side + x : x * side + side - 1 - y] = (byte) ((qr.getPixel(x, y) & 0xff) < 128 ? 0 : 255);
                }
            }
            shadowOf(camera).invokePreviewCallback(frame);
        }
        return next(ShareOpenLockActivity.class);
    }

    /** The keys the current account received, as the server keeps them. */
    private String myKeys() throws Exception {
        return call("/queryMyKeys");
    }

    interface Fetch {
        String get() throws Exception;
    }

    /**
     * BooleanSupplier conditions cannot throw checked exceptions, so call() is wrapped here and a
     * failure becomes an AssertionError.
     */
    private static String fetch(Fetch f) {
        try {
            return f.get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static LockDevice.User last(LockDevice lock) {
        // The last user in the list is the most recently added one; an empty list throws.
        return lock.getUsers().get(lock.getUsers().size() - 1);
    }

    private static int countShown(ListView list) {
        // Only ShareUserInfo items are counted, so headers and footers do not change the total.
        int n = 0;
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) instanceof ShareUserInfo) n++;
        }
        return n;
    }

    /** Drags a picker wheel up by one item and waits for it to settle. */
    private static void swipeUp(View wheel) throws InterruptedException {
        long t = SystemClock.uptimeMillis();
        // Down at y 400 and up at y 300 drags the wheel 100 pixels upward, with all events sharing
        // one timestamp.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 400, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 300, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 300, 0));
        // The real sleep lets the wheel's scroll finish before the looper idles and delivers the
        // result.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ---- jobs ----

    @Test
    public void d1OwnerSharesAOneTimeKeyAsQrAndThroughTheShareBoard() throws Exception {
        ShareDifferentTypeKeyActivity key = shareOneTimeKey("13801400001");
        // The key serial passed to this screen must be ten digits.
        String sn = key.getIntent().getStringExtra("qrCodeSn");
        assertTrue(sn, sn.matches("\\d{10}"));
        assertEquals("一次性钥匙", ((TextView) key.findViewById(R.id.tv_title_type)).getText().toString());
        qr(key);
        key.findViewById(R.id.btn_share).performClick();
        ((AlertDialog) dialog()).getListView().performItemClick(null, 0, 0); // WEIXIN: the mini-program card
        // The share picks the first board item and starts a chooser whose wrapped intent carries
        // the share text.
        Intent chooser = shadowOf(key).getNextStartedActivity();
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.endsWith("pages/login/login_register/login_register?shareKey=" + sn));
    }

    @Test
    public void d2AnotherAccountScansATimedKeyAndWritesItIntoTheLock() throws Exception {
        ShareLockKeyActivity share = shareScreenWithCheckedAdmin(ownerOpensLock("13801400011"));
        share.findViewById(R.id.rl_time_lock).performClick();
        ShareTimeKeyActivity time = next(ShareTimeKeyActivity.class);
        time.findViewById(R.id.ll_start_time).performClick();
        // Confirming without moving the wheels keeps the picker's initial time.
        dialog().findViewById(R.id.date_picker_confirm).performClick(); // now
        time.findViewById(R.id.ll_end_time).performClick();
        Dialog end = dialog();
        swipeUp(end.findViewById(R.id.date_picker_year)); // a year later
        end.findViewById(R.id.date_picker_confirm).performClick();
        String from = ((TextView) time.findViewById(R.id.tv_start_time)).getText().toString();
        String to = ((TextView) time.findViewById(R.id.tv_end_time)).getText().toString();
        // Both times use the same display format, so string order matches time order.
        assertTrue(from + " " + to, to.compareTo(from) > 0);
        time.findViewById(R.id.btn_submit).performClick();
        Bitmap qr = qr(next(ShareDifferentTypeKeyActivity.class));

        MainActivity other = openMain("13801400012");
        ShareOpenLockActivity use = scan(other.findViewById(R.id.iv_home_scan), qr);
        waitFor("written", () -> msg(use).equals("添加成功"));
        LockDevice.User user = last(LockDevices.byMac("C8:47:8C:10:00:01"));
        assertEquals(3, user.type);
        // Stripping non-digits from the shown start time must give the first 12 characters of the
        // start the lock stored.
        assertEquals(from.replaceAll("\\D", ""), user.start.substring(0, 12));
        assertEquals(to.replaceAll("\\D", ""), user.end.substring(0, 12));
        // Writing the key to the lock leads on to the key-setting screen.
        next(ShareSettingKeyActivity.class);
        // The server marks the key only after the write, so this is polled until the status
        // appears.
        waitFor("key written on the server", () -> fetch(this::myKeys).contains("\"validStatus\":2"));
    }

    @Test
    public void d3MyKeysDoesNotUseAKeyAgain() throws Exception {
        Bitmap qr = qr(shareOneTimeKey("13801400021"));
        MainActivity other = openMain("13801400022");
        LockDevice lock = LockDevices.byMac("C8:47:8C:10:00:01");
        // The starting open count is the baseline: the scan must add exactly one open, and reusing
        // the key must add none.
        int opened = lock.getOpenCount();
        ShareOpenLockActivity use = scan(other.findViewById(R.id.iv_home_scan), qr);
        waitFor("opened", () -> msg(use).equals("设备已断开\n已关锁"));
        assertEquals(opened + 1, lock.getOpenCount());
        waitFor("key used on the server", () -> fetch(this::myKeys).contains("\"validStatus\":1"));

        // Switches to the tab that holds the My keys entry and idles so its views are attached.
        other.findViewById(R.id.id3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        other.findViewById(R.id.me_key).performClick();
        AllKeyActivity keys = next(AllKeyActivity.class);
        ListView list = keys.findViewById(R.id.lv_keys);
        waitFor("my keys", () -> list.getCount() == 1);
        list.performItemClick(null, 0, 0);
        ShareOpenLockActivity again = next(ShareOpenLockActivity.class);
        // Opening the used key from My keys shows the toast and does not open the lock again.
        toast("此次分享已失效");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(opened + 1, lock.getOpenCount());
        // The screen stays open after the refusal, unlike the scan path, which finishes.
        assertFalse(again.isFinishing());
    }

    @Test
    public void d4OwnerSharesTheLockWithAnotherAccountAndRelievesIt() throws Exception {
        // The second account is registered first so that the mobile lookup below can find it.
        register("13801400032", "secret32");
        LockDetailActivity detail = ownerOpensLock("13801400031");
        shadowOf(detail).clickMenuItem(R.id.lock_setting);
        LockSettingActivity settings = next(LockSettingActivity.class);
        settings.findViewById(R.id.ll_device_share).performClick();
        ShareLockPersonalActivity people = next(ShareLockPersonalActivity.class);
        ListView list = people.findViewById(R.id.recyclerView);
        waitFor("owner listed", () -> list.getCount() >= 1);

        shadowOf(people).clickMenuItem(R.id.add);
        // The add screen is built from the captured intent, so its result is handed back to the
        // list screen by hand below.
        Intent addIntent = shadowOf(people).getNextStartedActivityForResult().intent;
        ShareLockAddPersonalActivity add = Robolectric.buildActivity(ShareLockAddPersonalActivity.class, addIntent).setup().get();
        ((EditText) add.findViewById(R.id.et_device_mobile)).setText("13801400039");
        // An unregistered number is refused with the server's message.
        add.findViewById(R.id.btn_update).performClick();
        toast("mobile not registered");
        ((EditText) add.findViewById(R.id.et_device_mobile)).setText("13801400032");
        add.findViewById(R.id.btn_update).performClick();
        Dialog found = dialog();
        assertEquals("电话：13801400032", ((TextView) found.findViewById(R.id.tv_user_phone)).getText().toString());
        ok(found);
        waitFor("shared", add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // Delivering the result makes the list screen reload its share users.
        shadowOf(people).receiveResult(addIntent, Activity.RESULT_OK, null);
        waitFor("two listed", () -> countShown(list) == 2);
        assertTrue(fetch(() -> call("/device/queryDeviceShareUser?deviceSn=" + SN)).contains("13801400032"));

        // The row at index 1 is built straight from the adapter, and its delete button is clicked
        // without a layout pass.
        View delete = list.getAdapter().getView(1, null, list).findViewById(R.id.btn_delete);
        delete.performClick();
        ok(dialog()); // "是否删除授权用户"
        waitFor("relieved", () -> countShown(list) == 1);
        assertFalse(fetch(() -> call("/device/queryDeviceShareUser?deviceSn=" + SN)).contains("13801400032"));
    }

    @Test
    public void keyErrorPaths() throws Exception {
        // admin password left empty on the lock check; no times on a timed key
        ShareLockKeyActivity share = shareScreenWithCheckedAdmin(ownerOpensLock("13801400041"), true);
        share.findViewById(R.id.rl_time_lock).performClick();
        ShareTimeKeyActivity time = next(ShareTimeKeyActivity.class);
        time.findViewById(R.id.btn_submit).performClick();
        toast("请设置开始时间");
        // Opening the end-time picker before a start time is set is refused with a toast.
        time.findViewById(R.id.ll_end_time).performClick();
        toast("请先选择开始时间！");
        share.findViewById(R.id.rl_only_lock).performClick();
        Bitmap qr = qr(next(ShareDifferentTypeKeyActivity.class));

        // Bluetooth off on open: nothing opened, the key stays unused
        MainActivity other = openMain("13801400042");
        LockDevice lock = LockDevices.byMac("C8:47:8C:10:00:01");
        int opened = lock.getOpenCount();
        // With the adapter off, the scanned key cannot reach the lock, so the screen shows its
        // failed state.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        ShareOpenLockActivity off = scan(other.findViewById(R.id.iv_home_scan), qr);
        waitFor("failed", () -> msg(off).equals("点击连接设备\n开锁失败"));
        // The failed open leaves the key unused on the server.
        assertTrue(fetch(this::myKeys).contains("\"validStatus\":0"));

        // Bluetooth on, a tap opens; the used key scanned again is refused by the server
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The animation view retries the connection once Bluetooth is back on.
        off.findViewById(R.id.olv_anim).performClick();
        waitFor("opened", () -> msg(off).equals("设备已断开\n已关锁"));
        assertEquals(opened + 1, lock.getOpenCount());
        // The toast history is cleared so that the wait below matches only the refusal from the
        // second scan.
        ShadowToast.reset();
        ShareOpenLockActivity used = scan(other.findViewById(R.id.iv_home_scan), qr);
        toast("key no longer valid");
        // A refused key finishes the scan screen without opening the lock.
        assertTrue(used.isFinishing());
        assertEquals(opened + 1, lock.getOpenCount());
    }

    @Test
    public void c7WifiSetUpWantsAPassword() throws Exception {
        MainActivity main = openMain("13801400051");
        // The Wi-Fi entry is on the second tab; idling attaches its views before the click.
        main.findViewById(R.id.id2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.tv_wifi).performClick();
        WifiSettingActivity wifi = next(WifiSettingActivity.class);
        // Submitting with an empty password field stops with the toast.
        wifi.findViewById(R.id.btn_submit).performClick();
        toast("请正确输入wifi密码！");
    }
}
