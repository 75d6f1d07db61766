/*
 * Drives the lock screens under Robolectric. Each test logs an account in through LoginSteps, puts
 * a lock on that account by posting an add path to the server, refreshes the home list and opens
 * the lock's row. It then clicks through the function screens. Outcomes are checked in three
 * places: screen texts, toasts and dialogs; the LockDevices lock object (open count, records,
 * users); and fresh server replies read with the account's token. Waits on Bluetooth replies and
 * timers advance the main looper's clock, so delayed callbacks run without real time passing.
 */
package com.obnotro.lock.manage.ui.function.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import antistatic.spinnerwheel.AbstractWheel;
import com.blankj.utilcode.util.EncryptUtils;
import com.common.dialog.CommonDialog;
import com.common.util.SpUtils;
import com.obnotro.lock.manage.R;
import com.obnotro.lock.manage.bean.device.LockInfo;
import com.obnotro.lock.manage.bluetooth.LockOpener;
import com.obnotro.lock.manage.config.Config;
import com.obnotro.lock.manage.ui.activity.LoginSteps;
import com.obnotro.lock.manage.ui.activity.MainActivity;
import com.obnotro.lock.manage.ui.fragment.HomeFragment;
import com.obnotro.lock.manage.ui.function.lock.note.NoteTabActivity;
import com.obnotro.lock.manage.ui.function.lock.setting.PwdManageTabActivity;
import com.obnotro.lock.manage.ui.function.lock.share.ShareLockKeyActivity;
import com.obnotro.lock.manage.ui.function.lock.temp.TempLockActivity;
import com.obnotro.lock.manage.ui.function.lock.temp.TempLockDetailActivity;
import com.obnotro.lock.manage.ui.function.lock.setting.fragment.PwdTypeFragment;
import com.obnotro.lock.manage.util.TotpUtils;
import com.obnotro.lock.manage.widget.LoadMoreListView;
import com.obnotro.lock.manage.widget.OpenLockView;

import app.security.token.PacketCodec;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.lock.LockDevice;
import standin.lock.LockDevices;

/** C1-C6: the lock's functions from its page as home opens it, against the lock and server stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class LockFunctionsTest extends LoginSteps {
    /**
     * BLE is added through the Bluetooth add path and also keys the cached signature; NET is added
     * through the manager-password path and opens the no-Bluetooth detail screen.
     */
    private static final String BLE = "NZ20240000000001", NET = "NZ20240000000003";
    /**
     * The device at the fixed MAC, looked up again after each reset; the open-count, record and
     * user assertions read it.
     */
    private LockDevice lock;

    @Before
    public void resetLocks() {
        // Reset runs before the lookup, so the field holds the device as it is after the reset
        // rather than one left over from an earlier test.
        LockDevices.reset();
        lock = LockDevices.byMac("C8:47:8C:10:00:01");
    }

    /** Sends a path the app's screens use with the logged-in account's token; returns the reply. */
    private String call(String path) throws Exception {
        // The request has no body; the server sees the path's query and the token header.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        // The token is the one saved under "accessToken" by the login steps, so the call acts for
        // whichever account logged in last.
        c.setRequestProperty("accessToken", SpUtils.getInstance().getString("accessToken"));
        // The "\\A" delimiter makes Scanner return the whole reply as one token. An empty reply
        // makes next() throw, and an HTTP error status makes getInputStream throw.
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A")) {
            return s.next();
        }
    }

    /** Logs in, adds the lock as the add screens do, pulls home to refresh and opens the lock's row. */
    private <T extends Activity> T lockPage(String mobile, String addPath, Class<T> screen) throws Exception {
        MainActivity main = openMain(mobile);
        // A reply without a "0" code fails the test here, before any screen depends on the lock.
        assertTrue(call(addPath).contains("\"code\":\"0\""));
        // The home list only loads the new lock on a refresh, so each HomeFragment is refreshed
        // directly, as a pull would do.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) ((HomeFragment) f).onRefresh();
        }
        ListView list = main.findViewById(R.id.pla_listView);
        // Waits until the adapter exists and holds a LockInfo, because the refresh reply arrives
        // asynchronously.
        waitFor("the lock's row", () -> list.getAdapter() != null && row(list) >= 0);
        list.performItemClick(null, row(list), 0);
        return next(screen);
    }

    private static int row(ListView list) {
        // On a list with headers or footers, getAdapter returns the wrapping adapter, so this
        // index is the position performItemClick expects. If no item is a LockInfo, the result is
        // -1.
        for (int i = 0; i < list.getAdapter().getCount(); i++) if (list.getAdapter().getItem(i) instanceof LockInfo) return i;
        return -1;
    }

    private static int rows(ListView list) {
        // Counts only data rows. For example, a count of 4 with one header and one footer gives 2.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private Activity blePage(String mobile) throws Exception {
        return lockPage(mobile, "/device/addBluetoothDevice?deviceSn=" + BLE + "&deviceName=Door", LockDetailActivity.class);
    }

    private Activity netPage(String mobile) throws Exception {
        return lockPage(mobile, "/device/checkManagerPwd?deviceSn=" + NET + "&managerPwd=112233&deviceName=Gate", LockNoBleDetailActivity.class);
    }

    private static <T extends Activity> T click(Activity from, int id, Class<T> screen) throws Exception {
        from.findViewById(id).performClick();
        return next(screen);
    }

    /** Runs the main looper with its clock (Bluetooth replies, timers) until the condition holds. */
    private static void run(String what, BooleanSupplier condition) throws InterruptedException {
        // Runs at most 300 rounds of 100 ms looper time, about 30 s of simulated clock. The 10 ms
        // real sleep gives background network threads time to deliver.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        // Checks the condition once more after the loop, so a timeout fails with the named step.
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    private static Dialog dialog() {
        // Latest dialog shown anywhere in the app; after ShadowDialog.reset it is null until a new
        // dialog appears.
        return ShadowDialog.getLatestDialog();
    }

    /** Types the admin password into LockOpener's dialog and confirms it. */
    private static void adminPassword(String pin) throws InterruptedException {
        // The password field distinguishes LockOpener's dialog from any other dialog that is
        // showing.
        run("admin password dialog", () -> dialog() != null && dialog().isShowing() && dialog().findViewById(R.id.et_admin_pwd) != null);
        ((EditText) dialog().findViewById(R.id.et_admin_pwd)).setText(pin);
        dialog().findViewById(CommonDialog.MIDDLE_BUTTON_ID).performClick();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String cachedKey() {
        // The cached signature is stored under the MD5 hex of the serial; the tests compare it
        // with computeSignature of the typed password.
        return SpUtils.getInstance().getString(EncryptUtils.encryptMD5ToString(BLE));
    }

    @Test
    public void c1OpensByBluetoothWithATypedThenTheCachedKey() throws Exception {
        Activity page = blePage("13801300001");
        // First open: no signature is cached yet, so the admin password dialog appears.
        Activity open = click(page, R.id.btn_open_lock, OpenLockActivity.class);
        adminPassword("123456");
        run("lock opened", () -> lock.getOpenCount() == 1);
        assertEquals(PacketCodec.computeSignature("123456"), cachedKey());
        run("page closes", open::isFinishing);

        // Clears the latest dialog so that the null check below proves the second open showed
        // none.
        ShadowDialog.reset();
        open = click(page, R.id.btn_open_lock, OpenLockActivity.class);
        run("lock opened again", () -> lock.getOpenCount() == 2);
        assertEquals("no password asked", null, dialog());
        // Records at index 0 are read only after the second open has been counted.
        assertEquals(3, lock.getRecords().get(0).mode); // a Bluetooth open
    }

    @Test
    public void c2ChecksTheAdminPasswordOnTheLockBeforeSharing() throws Exception {
        Activity share = click(blePage("13801300002"), R.id.btn_share_key, ShareLockKeyActivity.class);
        // Choosing a key type before the admin check shows the notice dialog instead of the key
        // screen.
        share.findViewById(R.id.rl_only_lock).performClick();
        assertEquals("为了分享钥匙的安全性,需验证管理员密码!", ((TextView) dialog().findViewById(R.id.common_txt_content)).getText().toString());
        dialog().findViewById(CommonDialog.MIDDLE_BUTTON_ID).performClick();
        Activity check = next(CheckBlePwdActivity.class);
        assertTrue(check instanceof CheckBlePwdActivity);
        adminPassword("123456");
        run("checked", () -> text(check, R.id.tv_msg).equals("设备已连接\n校验成功"));
        assertEquals(PacketCodec.computeSignature("123456"), cachedKey());
        // The check connects and verifies the password without opening the lock.
        assertEquals(0, lock.getOpenCount());
        OpenLockView built = new OpenLockView(check); // the same animation, built in code
        built.showLocked();
        assertTrue(built.getChildCount() > 0);
    }

    @Test
    public void c3AddsAnAdminAndAUserToTheLock() throws Exception {
        Activity addUser = click(blePage("13801300003"), R.id.btn_add_user, LockBleAddUserActivity.class);
        // The admin add asks for the password; the user add below types none and relies on what
        // the first add left.
        Activity admin = click(addUser, R.id.ll_device_admin, BleLockActivity.class);
        adminPassword("123456");
        run("admin added", () -> text(admin, R.id.tv_msg).equals("添加成功"));
        Activity user = click(addUser, R.id.ll_device_user, BleLockActivity.class);
        run("user added", () -> text(user, R.id.tv_msg).equals("添加成功"));
        // Order matters: the admin added first is at index 0, the user at index 1.
        assertEquals(2, lock.getUsers().size());
        assertEquals(0, lock.getUsers().get(0).type);
        assertEquals(1, lock.getUsers().get(1).type);
        assertEquals(null, lock.getUsers().get(1).end); // permanent
    }

    @Test
    public void c4SetsTheAdministratorThroughTheServerAndShowsItAgain() throws Exception {
        Activity types = click(netPage("13801300004"), R.id.ll_lock_code, LockChangeUserTypeActivity.class);
        types.findViewById(R.id.ll_device_time_pwd).performClick();
        // The started intent is captured so the same intent can build two separate instances of
        // the screen.
        Intent intent = started();
        Activity admin = Robolectric.buildActivity(LockAddAdminActivity.class, intent).setup().get();
        // The set-admin layout shows only after the server reply says no admin exists.
        waitFor("no admin yet", () -> admin.findViewById(R.id.ll_layout_set_admin).getVisibility() == View.VISIBLE);
        type(admin, R.id.et_password, "135790");
        type(admin, R.id.et_password_second, "135790");
        admin.findViewById(R.id.btn_get_pwd).performClick();
        waitFor("admin set", () -> "添加成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("135790", text(admin, R.id.tv_admin));

        // A fresh instance must load the admin from the server and switch to the get-admin layout,
        // which shows the value survived the first screen.
        Activity again = Robolectric.buildActivity(LockAddAdminActivity.class, intent).setup().get();
        waitFor("admin shown", () -> text(again, R.id.tv_admin).equals("135790"));
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_layout_get_admin).getVisibility());
    }

    @Test
    public void c5CreatesPasswordsListsThemAndClearsTenants() throws Exception {
        Activity page = netPage("13801300005");
        Activity types = click(page, R.id.ll_lock_code, LockChangeUserTypeActivity.class);
        Activity create = click(types, R.id.ll_device_count_pw, CreateLockPwdActivity.class);
        type(create, R.id.et_setting_pwd, "24681357");
        // A valid permanent password goes straight to its detail screen.
        create.findViewById(R.id.btn_setting).performClick();
        Activity detail = next(LockPwdDetailActivity.class);
        assertEquals("24681357", text(detail, R.id.tv_device_pwd));
        assertEquals("永久用户", text(detail, R.id.tv_title));
        detail.findViewById(R.id.btn_share).performClick(); // opens the share board, the page stays
        assertFalse(detail.isFinishing());
        assertTrue(dialog().isShowing());

        Activity code = click(types, R.id.ll_device_temp_pw, LockCodeActivity.class);
        code.findViewById(R.id.ll_user_type).performClick();
        ((AbstractWheel) dialog().findViewById(R.id.wv)).setCurrentItem(3); // one without times
        dialog().findViewById(R.id.wvtitlerighttv).performClick();
        code.findViewById(R.id.btn_submit).performClick();
        waitFor("activation code", () -> dialog() instanceof CommonDialog && dialog().isShowing());
        String message = ((TextView) dialog().findViewById(R.id.common_txt_content)).getText().toString();
        // The activation code is the second line of the dialog text; a message with one line would
        // throw here.
        String activation = message.split("\n")[1];

        Activity manage = click(page, R.id.ll_lock_manage, PwdManageTabActivity.class);
        ListView list = manage.findViewById(R.id.recyclerView);
        // Two rows: the permanent password and the activation code.
        waitFor("two passwords", () -> list.getAdapter() != null && rows(list) == 2);
        // A ListView creates child views only on layout, so it is measured and laid out before
        // getChildAt is used.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals("24681357", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals(activation, ((TextView) list.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());

        // The menu action asks for confirmation; the middle button confirms it.
        shadowOf(manage).clickMenuItem(R.id.title_menu3); // tenants
        dialog().findViewById(CommonDialog.MIDDLE_BUTTON_ID).performClick();
        waitFor("cleared", () -> "操作成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The fragments do not reload by themselves after the clear, so each PwdTypeFragment is
        // refreshed as a pull would do.
        for (Fragment f : ((PwdManageTabActivity) manage).getSupportFragmentManager().getFragments()) {
            if (f instanceof PwdTypeFragment) ((PwdTypeFragment) f).onRefresh(); // pull to refresh
        }
        waitFor("one left", () -> rows(list) == 1);
        // The server keeps the activation code but no longer lists the permanent password.
        assertTrue(call("/dm/devices/smart-lock/token?deviceId=3&type=").contains(activation));
        assertFalse(call("/dm/devices/smart-lock/token?deviceId=3&type=").contains("24681357"));
    }

    @Test
    public void c6TemporaryPasswordCountsDownAndCopies() throws Exception {
        Activity share = click(blePage("13801300006"), R.id.btn_share_key, ShareLockKeyActivity.class);
        Activity temp = click(share, R.id.rl_temp_lock, TempLockActivity.class);
        type(temp, R.id.et_password, "112358");
        Activity detail = click(temp, R.id.btn_get_pwd, TempLockDetailActivity.class);
        // The time is read right after the detail screen builds its password, so both use the same
        // TOTP period.
        long now = System.currentTimeMillis() / 1000;
        String pwd = text(detail, R.id.tv_temp_pwd);
        assertEquals(TotpUtils.generatePassword("112358", now, 8), pwd);
        assertEquals(8, pwd.length());
        // Built with only the seed extra, the screen must produce the same password, so the result
        // depends on the seed and the time alone.
        Activity bare = Robolectric.buildActivity(TempLockDetailActivity.class, new Intent().putExtra("pwd", "112358")).setup().get();
        assertEquals("without a lock", pwd, text(bare, R.id.tv_temp_pwd));
        detail.findViewById(R.id.btn_copy).performClick();
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(pwd, clip.getPrimaryClip().getItemAt(0).getText().toString());
        // One second of looper time lets the countdown tick and write its text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(text(detail, R.id.tv_temp_time).endsWith("秒"));
        // Advancing past the seconds left in the period plus one makes the expiry finish the page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(TotpUtils.getRemainingSeconds(now) + 1));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void openRecordsTakeAFailedPageAgain() throws Exception {
        Activity page = netPage("13801300009");
        // The upstream packet is the hex of NET's bytes, a zero field, then 21 fixed-format
        // records that differ only in the last two digits.
        StringBuilder data = new StringBuilder(PacketCodec.toHexUpper(NET.getBytes()) + "0000000000000000");
        for (int i = 0; i < 21; i++) data.append(String.format("010100202401011000%02d", i)); // 21 opens
        assertTrue(call("/dm/devices/smart-lock/cmd/upstream?data=" + data).contains("\"added\":21"));
        NoteTabActivity notes = click(page, R.id.ll_lock_record, NoteTabActivity.class);
        // Waits for the first fragment's list to hold 20 records plus one extra view.
        waitFor("first page", () -> !notes.getSupportFragmentManager().getFragments().isEmpty()
                && ((ListView) notes.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recyclerView)).getCount() == 20 + 1);
        LoadMoreListView list = notes.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recyclerView);
        // Port 1 on loopback has nothing listening, so the next page request fails.
        System.setProperty(Config.SERVER_PROPERTY, "http://127.0.0.1:1"); // nothing listens there
        // State 2 is SCROLL_STATE_FLING; the scroll call that follows reports the last item as
        // visible, which asks the list for more.
        list.onScrollStateChanged(list, 2);
        list.onScroll(list, list.getCount() - 1, 1, list.getCount());
        waitFor("failure shown", () -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
        // The server address is restored before the second scroll, so the same page is requested
        // again and succeeds.
        System.setProperty(Config.SERVER_PROPERTY, server.baseUrl());
        list.onScroll(list, list.getCount() - 1, 1, list.getCount());
        // 21 records plus the extra view means the page that failed was loaded on retry.
        waitFor("second page", () -> list.getCount() == 21 + 1);
    }

    @Test
    public void bluetoothChecksEmptyAdminPasswordAndBluetoothOff() throws Exception {
        Activity page = blePage("13801300007");
        click(page, R.id.btn_open_lock, OpenLockActivity.class);
        // An empty password is refused with the hint toast, and the dialog stays up.
        adminPassword("");
        assertEquals(page.getString(R.string.activity_temp_lock_pass_hint), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog().isShowing());
        // The left button cancels the dialog.
        dialog().findViewById(CommonDialog.LEFT_BUTTON_ID).performClick(); // cancel closes the page

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // With the adapter off, the open screen skips the password dialog and asks for Bluetooth
        // instead.
        shadowOf(adapter).setEnabled(false);
        ShadowDialog.reset();
        Activity open = click(page, R.id.btn_open_lock, OpenLockActivity.class);
        assertEquals("no password asked", null, dialog());
        // The shadow adapter turns on when the app requests it, so the request is seen as the
        // enabled state.
        assertTrue("asked to turn Bluetooth on", adapter.isEnabled());
        run("page closes", open::isFinishing);
        assertEquals(0, lock.getOpenCount());
    }

    @Test
    public void serverFormChecksMismatchNoStartTimeAndShortPassword() throws Exception {
        Activity types = click(netPage("13801300008"), R.id.ll_lock_code, LockChangeUserTypeActivity.class);
        Activity admin = click(types, R.id.ll_device_time_pwd, LockAddAdminActivity.class);
        // With five digits in both fields, the button stays disabled.
        type(admin, R.id.et_password, "12345");
        type(admin, R.id.et_password_second, "12345");
        assertFalse(admin.findViewById(R.id.btn_get_pwd).isEnabled());
        // Six digits enable the button; the mismatch is reported only when it is clicked.
        type(admin, R.id.et_password, "123456");
        type(admin, R.id.et_password_second, "123457");
        admin.findViewById(R.id.btn_get_pwd).performClick();
        assertEquals("密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());

        Activity create = click(types, R.id.ll_device_count_pw, CreateLockPwdActivity.class);
        type(create, R.id.et_setting_pwd, "12345");
        assertFalse(create.findViewById(R.id.btn_setting).isEnabled());
        android.support.design.widget.TabLayout tabs = create.findViewById(R.id.tab_pwd);
        // Tab 1 needs a start time, so submitting without one stops with a toast.
        tabs.getTabAt(1).select(); // time-limited
        type(create, R.id.et_setting_pwd, "123456");
        create.findViewById(R.id.btn_setting).performClick();
        assertEquals("请设置开始时间", ShadowToast.getTextOfLatestToast());
        // The pause gives any request time to reach the server; an empty list shows that nothing
        // was sent.
        Thread.sleep(300);
        assertEquals("{\"code\":\"0\",\"msg\":\"success\",\"data\":[]}", call("/dm/devices/smart-lock/token?deviceId=3&type="));
    }
}
