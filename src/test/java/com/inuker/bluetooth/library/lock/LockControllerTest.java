/*
 * Robolectric tests that run each lock step through LockController.start over the shadow Bluetooth
 * adapter, against a LockDevice that records opens, users, settings and firmware. Each start
 * clears events, runs one numbered step with a serial, address, key and params, and idles the main
 * looper for 30 s of virtual time. Successes are recorded as "code message" and failures as "fail
 * code message". Most tests then strip the two-character code prefix from the last reply to get
 * its hex payload and check it against the device's state. Passing true for keepConnected leaves
 * the link open for the next start.
 */
package com.inuker.bluetooth.library.lock;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import app.security.token.PacketCodec;
import com.obnotro.lock.manage.codec.ByteCodec;
import com.obnotro.lock.manage.command.ImageRequest;
import com.obnotro.lock.manage.command.ImageResponse;
import com.obnotro.lock.manage.command.PacketAck;
import com.obnotro.lock.manage.command.ProtocolCodec;
import com.obnotro.lock.manage.command.UpgradeRequest;
import com.obnotro.lock.manage.util.BatteryLevelTable;

import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.lock.LockDevice;
import standin.lock.LockDevices;

/** The lock steps as LockOpener starts them, over the Bluetooth kit, against the lock stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LockControllerTest {
    /**
     * With an empty address, start looks the lock up by SN and reports the address it found under
     * code 1100.
     */
    private static final String SN = "NZ20240000000001", MAC = "C8:47:8C:10:00:01";
    private final List<String> events = new ArrayList<>();
    private LockDevice lock;
    private String pinKey;

    @Before
    public void setUp() {
        // Resetting the registry gives every test a lock with zero opens and no users.
        LockDevices.reset();
        lock = LockDevices.byMac(MAC);
        // The shadow adapter starts enabled; the last test turns it off.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The signature of "123456" is the key most steps use.
        pinKey = PacketCodec.computeSignature("123456");
    }

    /**
     * params is a raw Map, as start takes it, and null when the step needs none.
     */
    private void start(String sn, String mac, String key, int step, boolean keepConnected, Map params) {
        // Cleared on every call, so the assertions see only this run's events.
        events.clear();
        LockController.getInstance().start(RuntimeEnvironment.getApplication(), sn, mac, key, step, keepConnected,
                params, new LockController.ResultCallback() {
                    @Override
                    public void onFailure(int code, String message, String mac) {
                        events.add("fail " + code + " " + message);
                    }

                    @Override
                    public void onSuccess(int code, String message, String mac) {
                        // 1100 hands LockOpener the found address to cache
                        events.add(code + " " + (code == 1100 ? mac : message));
                    }
                });
        // 30 s of looper time lets the scans, retries and timeouts posted to the main thread run
        // out before the assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
    }

    private String last() {
        return events.get(events.size() - 1);
    }

    @Test
    public void authorizeFindsTheLockByNameAndChecksTheKey() throws Exception {
        // Step 0 with keepConnected only authorizes: 1100 with the found address, then 1101, then
        // the final 0.
        start(SN, "", pinKey, 0, true, null);
        assertEquals(Arrays.asList("1100 " + MAC, "1101 鉴权成功", "0 鉴权成功"), events);
        // the link is kept: a second check runs on it
        start(SN, MAC, pinKey, 0, true, null);
        // With the address given and the link kept, no 1100 scan result appears.
        assertEquals(Arrays.asList("1101 鉴权成功", "0 鉴权成功"), events);
        // Drops the kept link so that the next start connects afresh.
        LockController.getInstance().disconnect();

        // the server's activeKey, hashed as LockOpener.hashKey does, opens too
        String activeKey = PacketCodec.toHexLower(MessageDigest.getInstance("SHA-1")
                .digest(PacketCodec.hexToBytes("3f1a9c2e7b4d6051a8e2c9f07d3b5e14")));
        start(SN, MAC, activeKey, 1, false, null);
        // Step 1 ends with code 0 once the lock reports it has closed again.
        assertEquals("0 已关锁", last());

        // a wrong key is refused with 1004 (LockOpener then fetches a new key) and opens nothing
        start(SN, MAC, PacketCodec.computeSignature("000000"), 1, false, null);
        assertEquals("fail 1004 私钥已过期", last());
        // The one open is the active-key run; the refused key added none.
        assertEquals(1, lock.getOpenCount());
    }

    @Test
    public void openUnlocksRecordsAndDisconnects() {
        start(SN, MAC, pinKey, 1, false, null);
        // Step 1 authorizes, opens, and reports closing last.
        assertEquals(Arrays.asList("1101 鉴权成功", "2 开锁成功", "0 已关锁"), events);
        assertEquals(1, lock.getOpenCount());
        // Without keepConnected the manager's status for the address is back to 0 after the step.
        assertEquals(0, LockController.getBleManager().getConnectStatus(MAC));

        // records page 0: the Bluetooth open (mode 03) as the first 16-byte record
        Map<String, Object> params = new HashMap<>();
        // The page number is passed as a byte, not an int.
        params.put("currentPage", (byte) 0);
        start(SN, MAC, pinKey, 8, false, params);
        // substring(2) drops the one-digit code and the space, leaving the hex payload.
        String page = last().substring(2);
        // "8e00" followed by 32 hex characters is one 16-byte record; on failure the message is
        // printed.
        assertTrue(page, page.startsWith("8e00") && page.length() == 4 + 32);
        // Characters 4 to 6 are the first byte of the record.
        assertEquals("03", page.substring(4, 6));
    }

    @Test
    public void addUserStoresTheScheduleOnTheLock() {
        Map<String, Object> params = new HashMap<>();
        params.put("type", 5);
        params.put("starTime", "20250101080000");
        params.put("endTime", "20251231200000");
        // The two-character hex string "03" comes back from the lock as the number 3.
        params.put("week", "03");
        start(SN, MAC, pinKey, 2, false, params);
        // Step 2 authorizes, then sends a code-1 prompt, then finishes with 0.
        assertEquals(Arrays.asList("1101 鉴权成功", "1 请按照门锁提示操作", "0 添加成功"), events);
        LockDevice.User user = lock.getUsers().get(0);
        assertEquals(5, user.type);
        assertEquals("20250101080000", user.start);
        assertEquals("20251231200000", user.end);
        assertEquals(3, user.week);
    }

    @Test
    public void batteryAndSettingsAreReadAndWritten() {
        start(SN, MAC, pinKey, 4, false, null);
        String battery = last().substring(2);
        // The byte at characters 4 to 6 indexes LEVELS. For example, a lock battery of 87 gives 87
        // / 10 * 10 = 80, so that entry must be 80.
        assertEquals(lock.getBattery() / 10 * 10,
                BatteryLevelTable.LEVELS[Integer.parseInt(battery.substring(4, 6), 16)]);

        // as LockSettingParamActivity sends them: one digit a setting, under "param"
        Map<String, Object> params = new HashMap<>();
        // Eight digits for eight settings.
        params.put("param", "21010110");
        start(SN, MAC, pinKey, 7, false, params);
        assertEquals("0 参数设置成功", last());
        // The eight digits become the first eight bytes; the ninth byte, 5, is not among them and
        // reads back below as the open time.
        assertArrayEquals(new byte[] {2, 1, 0, 1, 0, 1, 1, 0, 5}, lock.getSettings());

        start(SN, MAC, pinKey, 6, false, null);
        // LockSettings parses step 6's hex payload.
        LockSettings settings = new LockSettings(last().substring(2));
        assertEquals(2, settings.getVoice());
        assertEquals(1, settings.getLanguage());
        assertEquals(1, settings.getAntiPryingWarm());
        assertEquals(1, settings.getBle());
        assertEquals(5, settings.getOpenTime());
    }

    @Test
    public void upgradeSendsTheImageBlockByBlock() {
        // the firmware revision (Device Information 2A26), as hex of its text
        start(SN, MAC, pinKey, 10, false, null);
        // Step 10 reads revision characteristic 2A26 and reports it as hex of its characters.
        assertEquals("0 313031", last());
        // a read the lock cannot answer (a characteristic it lacks) fails, with no empty revision
        start(SN, MAC, pinKey, 0, true, null);
        // Runs on the link kept by the step-0 start; the lock has no 2A27, so onError is called
        // with -1.
        LockController.getSessionManager().readInfo("0000180A", "00002A27", new LockSession.CommandCallback() {
            @Override
            public void onSuccess(int code, String data) {
                events.add(code + " " + data);
            }

            @Override
            public void onError(int code, String data) {
                events.add("fail " + code);
            }
        });
        // The readInfo callback arrives through the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("fail -1", last());
        LockController.getInstance().disconnect();

        // i*7 cut to a byte gives varied content, so a block written at the wrong offset would
        // change the received image.
        byte[] image = new byte[300];
        for (int i = 0; i < image.length; i++) {
            image[i] = (byte) (i * 7);
        }
        UpgradeRequest request = new UpgradeRequest();
        request.setLockModel("V5");
        request.setHwVersion("A01");
        request.setFwVersion("102");
        request.setImageSize(image.length);
        // The request carries the CRC-16 of the whole image.
        request.setImageCrc(ByteCodec.crc16(image));
        request.setCustomerCode((short) 0);
        request.setStatus(0);
        Map<String, Object> params = new HashMap<>();
        params.put("param", ProtocolCodec.encode(request));
        // Step 16 sends the upgrade request; each reply of the form "41 <hex>" is an image
        // response asking for an offset and a length.
        start(SN, MAC, pinKey, 16, true, params);
        int blocks = 0;
        // Each "41 " reply is answered through step 17 with exactly the slice it asks for, until a
        // different reply arrives.
        while (last().startsWith("41 ")) {
            ImageResponse next = (ImageResponse) ProtocolCodec.decode(last().substring(3));
            ImageRequest block = new ImageRequest();
            block.setImageOffset(next.getImageOffset());
            block.setImageData(Arrays.copyOfRange(image, next.getImageOffset(),
                    next.getImageOffset() + next.getImageLength()));
            block.setStatus(0);
            params.put("param", ProtocolCodec.encode(block));
            start(SN, MAC, pinKey, 17, true, params);
            blocks++;
        }
        // Three block requests covered all 300 bytes.
        assertEquals(3, blocks);
        // The closing reply decodes to a PacketAck with result 0.
        assertEquals(0, ((PacketAck) ProtocolCodec.decode(last().substring(3))).getResultCode());
        // Step 18 finishes the upgrade; the lock then holds fwVersion "102" and the image byte for
        // byte.
        start(SN, MAC, pinKey, 18, false, null);
        assertEquals("0 c200", last());
        assertEquals("102", lock.getFirmwareVersion());
        assertArrayEquals(image, lock.getReceivedImage());
    }

    @Test
    public void unknownLockAndBluetoothOffFail() {
        // An unknown serial is never found, so 1005 is the only event.
        start("NZ20249999999999", "", pinKey, 1, false, null);
        assertEquals(Arrays.asList("fail 1005 未搜索到设备"), events);

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        // The manager sees the shadow adapter as disabled.
        assertFalse(LockController.getBleManager().isBluetoothOpened());
        start(SN, MAC, pinKey, 1, false, null);
        assertEquals("fail 1001 蓝牙连接失败", last());
        // The session manager has counted 4 connection retries before giving up with 1001.
        assertEquals(4, LockController.getSessionManager().getRetryCount());
        // The failed connection opened nothing.
        assertEquals(0, lock.getOpenCount());

        // openBluetooth enables the adapter again.
        LockController.getBleManager().openBluetooth();
        assertTrue(LockController.getBleManager().isBluetoothOpened());
    }
}
