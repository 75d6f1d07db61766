/*
 * Stand-in for a lock's Bluetooth side (the hardware below the radio boundary): one simulated lock of
 * stubs/locks.txt. It advertises its serial number, takes the app's writes on FEE7/FEC1, answers on FEE7/FEC2 and
 * serves its firmware revision on 180A/2A26. The protocol is the app's own (app.security.token.PacketCodec framing,
 * SM4 via Sm4Cipher); every answer is computed from the command and the lock's state.
 *
 * Frames: FF mode | L | ~L | body | CRC-16 (over L, ~L, body), cut into <= 20-byte pieces whose byte 0 has bit 7 set
 * while more follow. Mode 02 carries op 0 (00 00, SHA1(K||R), R); the lock accepts K = SHA1 of the admin PIN's digits
 * (PacketCodec.computeSignature, also the shared keys) or K = SHA1 of the activeKey bytes, answers 80 00 + its
 * random S in plain, and derives the session key as the app does; any other K gets 80 01 + 8 zero bytes, which the
 * app reports as 1004. Every other frame is SM4-encrypted with the session key, replies are [type][code][data]:
 *   01 TT start7 end7 week  -> 81 00, then the push 40 00 NN 00 (user number NN enrolled; enrolment needs no finger
 *                             here); 81 02 when MAX_USERS are enrolled. Times are BCD yyyyMMddHHmmss or FF x7.
 *   02                      -> 82 02 (unlocked), 82 00 (locked again); an open record is stored.
 *   03                      -> 83 00 II PP: II = index 0..10 into BatteryLevelTable.LEVELS, PP = percent.
 *   04                      -> 84 00 + the 127 bytes lock.DeviceInfo reads (model, versions, serial, ...).
 *   05 data                 -> 85 00 data (loop-back).
 *   08 settings             -> 88 00 / 88 01; one hex digit per setting in the order of op 09 (the app's form).
 *                             The nine digits come padded with a 0 to whole bytes; the ninth is the open time.
 *   09                      -> 89 00 00 00 + voice language openType antiPrying dynamicPwd direction ble net openTime.
 *   0B time7 weekday        -> 8b 00 (clock set) / 8b 01 (not a valid BCD time).
 *   0E page                 -> 8e 00 + up to 8 open records of 16 bytes, newest first: mode (0 fingerprint,
 *                             1 password, 2 card, 3 Bluetooth, F2 dynamic password), user number, time BCD7, 7 x 00.
 *   0F                      -> 8f 00, the lock goes to DFU mode until the next connection (no Nordic DFU here).
 *   10 UpgradeRequest       -> 90 00 then the push 41 (ImageResponse: first block); 90 02 bad field, 90 04 other
 *                             model, 90 05 other hardware, 90 08 that version is already installed.
 *   C1 ImageRequest         -> push 41 (next block) or 42 (PacketAck: 0 image complete and its CRC matches,
 *                             2 wrong offset/length, 3 block or image CRC wrong); C1 01 when no transfer runs.
 *   C2                      -> C2 00 (image installed, firmware version changed) / C2 01 (no complete image).
 *   15                      -> 95 01 when not networked, else 95 00 type signalPower(s16) snr(s16) earfcn(u16)
 *                             pci(u16) rssi(s8), big-endian; type 0 NB-IoT, 1 Wi-Fi, 2 ZigBee, 3 433 MHz, 4 LAN;
 *                             the cellular figures are 0 for the others, rssi is 0 for NB-IoT.
 *   17                      -> 97 00 + HUB TOUCH_IC NFC FINGERPRINT NET BLE RCC SPI (00 normal, 02 not fitted).
 *   18 scene                -> 98 00 / 98 01 (no scene given).
 *   1A                      -> 9a 00 count(u16) 0A + serial (24 ASCII, 00-padded) + records of 10 bytes: kind 01
 *                             (open), mode, user, time BCD7 (the cmd/upstream format of the server stand-in).
 *   other ops               -> [op|80] 01. A frame failing its ~L or length check -> 00 00, its CRC -> 01 00,
 *                             one that does not decrypt or has bad parameters -> 00 00 (the app's check codes).
 * Upgrade layouts are those of com.obnotro.lock.manage.command (little-endian, see protocol.codec.struct.Packet).
 */
package standin.lock;

import app.security.token.PacketCodec;
import app.security.token.Sm4Cipher;
import com.obnotro.lock.manage.codec.ByteCodec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class LockDevice {
    public interface Listener {
        void onNotify(UUID service, UUID character, byte[] value);
    }

    /** A user enrolled on the lock: type 0 admin, 1 user, 3 shared timed key, 5 timed user; times null = permanent. */
    public static final class User {
        public final int number, type, week;
        public final String start, end;

        User(int number, int type, String start, String end, int week) {
            this.number = number;
            this.type = type;
            this.start = start;
            this.end = end;
            this.week = week;
        }
    }

    /** An open record: mode (0 fingerprint, 1 password, 2 card, 3 Bluetooth, 0xF2 dynamic password), user, time. */
    public static final class Record {
        public final int mode, user;
        public final String time;

        Record(int mode, int user, String time) {
            this.mode = mode;
            this.user = user;
            this.time = time;
        }
    }

    public static final UUID SERVICE = uuid("fee7"), WRITE = uuid("fec1"), NOTIFY = uuid("fec2"),
            INFO_SERVICE = uuid("180a"), FIRMWARE_REVISION = uuid("2a26");
    public static final int MAX_USERS = 100, MAX_RECORDS = 256, BLOCK = 128;
    private static final String NO_SESSION_KEY = "00000000000000000000000000000000";
    private static final int[] SETTING_LIMITS = {4, 2, 2, 2, 2, 2, 2, 2, 16};

    private final String name, mac, model, hw;
    private final int net;
    private final byte[][] keys;
    private String firmware;
    private final byte[] settings;
    private int scene, openCount, batteryPermille;
    private long clockOffset;
    private boolean dfuMode;
    private final List<User> users = new ArrayList<>();
    private final List<Record> records = new ArrayList<>();
    private byte[] image, receivedImage;
    private int imageCrc, imageReceived, blocks;
    private String imageVersion;
    private boolean imageComplete;

    private volatile Listener listener;
    private final ByteArrayOutputStream frame = new ByteArrayOutputStream();
    private String sessionKey;
    private List<byte[]> out;

    LockDevice(String name, String mac, String pin, String activeKey, String model, int net, String hw, String fw) {
        this.name = name;
        this.mac = mac;
        this.model = model;
        this.net = net;
        this.hw = hw;
        this.firmware = fw;
        this.keys = new byte[][]{PacketCodec.hexToBytes(PacketCodec.computeSignature(pin)),
                sha1(PacketCodec.hexToBytes(activeKey))};
        this.settings = new byte[]{1, 0, 0, 1, 0, 0, 1, (byte) (net == 4 ? 0 : 1), 5};
        this.batteryPermille = 1000 - 100 * (1 + (macByte(5) & 3));
    }

    public String getName() {
        return name;
    }

    public String getMac() {
        return mac;
    }

    public int getRssi() {
        return -50 - (macByte(5) & 15);
    }

    public byte[] getScanRecord() {
        byte[] n = name.getBytes(StandardCharsets.US_ASCII);
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        os.write(new byte[]{2, 0x01, 0x06, (byte) (n.length + 1), 0x09}, 0, 5);
        os.write(n, 0, n.length);
        os.write(new byte[]{3, 0x03, (byte) 0xE7, (byte) 0xFE}, 0, 4);
        return os.toByteArray();
    }

    public Map<UUID, List<UUID>> getProfile() {
        Map<UUID, List<UUID>> profile = new LinkedHashMap<>();
        profile.put(SERVICE, Arrays.asList(WRITE, NOTIFY));
        profile.put(INFO_SERVICE, Collections.singletonList(FIRMWARE_REVISION));
        return profile;
    }

    public synchronized void connect(Listener listener) {
        disconnect();
        this.listener = listener;
        dfuMode = false;
    }

    public synchronized void disconnect() {
        listener = null;
        sessionKey = null;
        frame.reset();
    }

    public void write(UUID service, UUID character, byte[] value) {
        List<byte[]> replies;
        synchronized (this) {
            if (listener == null || !SERVICE.equals(service) || !WRITE.equals(character) || value == null
                    || value.length < 2) {
                return;
            }
            frame.write(value, 2, value.length - 2);
            if ((value[0] & 0x80) != 0) {
                return;
            }
            byte[] f = frame.toByteArray();
            frame.reset();
            out = replies = new ArrayList<>();
            handleFrame(f);
            out = null;
        }
        for (byte[] piece : replies) {
            Listener l = listener;
            if (l != null) {
                l.onNotify(SERVICE, NOTIFY, piece);
            }
        }
    }

    public synchronized byte[] read(UUID service, UUID character) {
        return INFO_SERVICE.equals(service) && FIRMWARE_REVISION.equals(character)
                ? firmware.getBytes(StandardCharsets.US_ASCII) : null;
    }

    public synchronized int getOpenCount() {
        return openCount;
    }

    /** Battery in percent. */
    public synchronized int getBattery() {
        return batteryPermille / 10;
    }

    public synchronized List<User> getUsers() {
        return new ArrayList<>(users);
    }

    /** Open records, oldest first. */
    public synchronized List<Record> getRecords() {
        return new ArrayList<>(records);
    }

    /** The lock's clock, in milliseconds since the epoch. */
    public synchronized long getClock() {
        return System.currentTimeMillis() + clockOffset;
    }

    /** voice, language, openType, antiPrying, dynamicPwd, openDirection, ble, net, openTime. */
    public synchronized byte[] getSettings() {
        return settings.clone();
    }

    public synchronized int getScene() {
        return scene;
    }

    public synchronized boolean isDfuMode() {
        return dfuMode;
    }

    public synchronized String getFirmwareVersion() {
        return firmware;
    }

    /** The last firmware image installed through ops 10/C1/C2, null when none. */
    public synchronized byte[] getReceivedImage() {
        return receivedImage;
    }

    private void handleFrame(byte[] f) {
        int n = f.length - 8;
        int len = f.length >= 8 ? (f[2] & 0xff) << 8 | (f[3] & 0xff) : -1;
        int inv = f.length >= 8 ? (f[4] & 0xff) << 8 | (f[5] & 0xff) : -1;
        boolean signed = f.length > 1 && f[1] == 2;
        boolean lengthOk = len == n + 2 && (len ^ inv) == 0xffff;
        boolean crcOk = lengthOk && (PacketCodec.crc16(Arrays.copyOfRange(f, 2, 6 + n)) & 0xffff)
                == ((f[6 + n] & 0xff) << 8 | (f[7 + n] & 0xff));
        if (signed) {
            authorize(crcOk ? Arrays.copyOfRange(f, 6, 6 + n) : new byte[0]);
            return;
        }
        if (!crcOk) {
            reply(lengthOk ? 1 : 0, 0);
            return;
        }
        byte[] body = Arrays.copyOfRange(f, 6, 6 + n);
        String plain = sessionKey == null ? null : Sm4Cipher.decrypt(sessionKey, PacketCodec.toHexUpper(body));
        if (plain == null || plain.isEmpty()) {
            reply(0, 0);
            return;
        }
        byte[] p = PacketCodec.hexToBytes(plain);
        command(p[0] & 0xff, Arrays.copyOfRange(p, 1, p.length));
    }

    /** Op 0: body = 00 00, SHA1(K || R), R. */
    private void authorize(byte[] body) {
        sessionKey = null;
        if (body.length == 30 && body[0] == 0 && body[1] == 0) {
            byte[] r = Arrays.copyOfRange(body, 22, 30);
            for (byte[] k : keys) {
                byte[] kr = Arrays.copyOf(k, k.length + 8);
                System.arraycopy(r, 0, kr, k.length, 8);
                if (Arrays.equals(sha1(kr), Arrays.copyOfRange(body, 2, 22))) {
                    byte[] s = new byte[8];
                    new SecureRandom().nextBytes(s);
                    send(PacketCodec.buildPacket(PacketCodec.MODE_PLAIN, new byte[]{(byte) 0x80, 0},
                            PacketCodec.toHexUpper(s), null));
                    sessionKey = PacketCodec.deriveSessionKey(PacketCodec.toHexLower(k), PacketCodec.toHexLower(r),
                            PacketCodec.toHexLower(s));
                    return;
                }
            }
        }
        send(PacketCodec.buildPacket(PacketCodec.MODE_PLAIN, new byte[]{(byte) 0x80, 1}, "0000000000000000", null));
    }

    private void command(int op, byte[] a) {
        switch (op) {
            case 0x01:
                addUser(a);
                break;
            case 0x02:
                openCount++;
                batteryPermille = Math.max(0, batteryPermille - 1);
                records.add(new Record(3, 0, format(getClock())));
                if (records.size() > MAX_RECORDS) {
                    records.remove(0);
                }
                reply(0x82, 2);
                reply(0x82, 0);
                break;
            case 0x03:
                reply(0x83, 0, (byte) (getBattery() / 10), (byte) getBattery());
                break;
            case 0x04:
                reply(0x84, 0, concat(ascii(model, 8), ascii(hw, 3), ascii(firmware, 3), ascii(firmware, 3),
                        ascii(firmware, 3), ascii(name, 24), ascii(name, 16), new byte[]{1}, new byte[8 + 4 + 15 + 15],
                        ascii(model + "-" + hw, 24)));
                break;
            case 0x05:
                reply(0x85, 0, a);
                break;
            case 0x08:
                writeSettings(a);
                break;
            case 0x09:
                reply(0x89, 0, concat(new byte[2], settings));
                break;
            case 0x0B: {
                String time = a.length >= 7 ? bcd(a, 0) : null;
                Date date = time != null ? parse(time) : null;
                if (date != null) {
                    clockOffset = date.getTime() - System.currentTimeMillis();
                }
                reply(0x8b, date != null ? 0 : 1);
                break;
            }
            case 0x0E:
                recordsPage(a);
                break;
            case 0x0F:
                dfuMode = true;
                reply(0x8f, 0);
                break;
            case 0x10:
                upgradeRequest(a);
                break;
            case 0xC1:
                imageBlock(a);
                break;
            case 0xC2:
                reply(0xC2, imageComplete ? 0 : 1);
                if (imageComplete) {
                    firmware = imageVersion;
                    receivedImage = image;
                    image = null;
                    imageComplete = false;
                }
                break;
            case 0x15:
                networkStatus();
                break;
            case 0x17:
                reply(0x97, 0, new byte[]{0, 0, 0, 0, (byte) (net == 4 ? 2 : 0), 0, 0, 0});
                break;
            case 0x18:
                if (a.length > 0) {
                    scene = a[0] & 0xff;
                }
                reply(0x98, a.length > 0 ? 0 : 1);
                break;
            case 0x1A:
                storedData();
                break;
            default:
                reply(op | 0x80, 1);
        }
    }

    private void addUser(byte[] a) {
        String start = a.length == 16 ? bcd(a, 1) : null, end = a.length == 16 ? bcd(a, 8) : null;
        if (a.length != 16 || (start != null && parse(start) == null) || (end != null && parse(end) == null)
                || (start == null) != isFF(a, 1, 7) || (end == null) != isFF(a, 8, 7)) {
            reply(0, 0);
            return;
        }
        if (users.size() >= MAX_USERS) {
            reply(0x81, 2);
            return;
        }
        int number = users.size() + 1;
        users.add(new User(number, a[0] & 0xff, start, end, a[15] & 0xff));
        reply(0x81, 0);
        reply(0x40, 0, (byte) number, (byte) 0);
    }

    private void writeSettings(byte[] a) {
        byte[] next = settings.clone();
        boolean ok = a.length > 0;
        for (int i = 0; i < Math.min(2 * a.length, settings.length); i++) {
            next[i] = (byte) ((a[i / 2] >> (i % 2 == 0 ? 4 : 0)) & 0x0f);
            ok &= next[i] < SETTING_LIMITS[i];
        }
        if (ok) {
            System.arraycopy(next, 0, settings, 0, settings.length);
        }
        reply(0x88, ok ? 0 : 1);
    }

    private void recordsPage(byte[] a) {
        if (a.length < 1) {
            reply(0, 0);
            return;
        }
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        for (int i = records.size() - 1 - 8 * (a[0] & 0xff), k = 0; i >= 0 && k < 8; i--, k++) {
            Record r = records.get(i);
            os.write(r.mode);
            os.write(r.user);
            os.write(PacketCodec.hexToBytes(r.time), 0, 7);
            os.write(new byte[7], 0, 7);
        }
        reply(0x8e, 0, os.toByteArray());
    }

    /** UpgradeRequest: status, lockModel[8], hwVersion[4], fwVersion[4], int imageSize, short customer, short crc. */
    private void upgradeRequest(byte[] a) {
        ByteArrayInputStream is = new ByteArrayInputStream(a);
        ByteCodec.readByte(is);
        String m = text(ByteCodec.readBytes(is, 8)), h = text(ByteCodec.readBytes(is, 4));
        String fw = text(ByteCodec.readBytes(is, 4));
        int size = ByteCodec.readInt(is);
        ByteCodec.readShort(is);
        int crc = ByteCodec.readShort(is) & 0xffff;
        int code = a.length != 25 || size <= 0 || size > (1 << 20) || fw.isEmpty() ? 2
                : !m.equals(model) ? 4 : !h.equals(hw) ? 5 : fw.equals(firmware) ? 8 : 0;
        reply(0x90, code);
        if (code == 0) {
            image = new byte[size];
            imageCrc = crc;
            imageVersion = fw;
            imageReceived = 0;
            blocks = 0;
            imageComplete = false;
            requestBlock();
        }
    }

    /** ImageRequest: status, int offset, Frame (short length, payload, short crc), short crc of the payload. */
    private void imageBlock(byte[] a) {
        if (image == null || imageComplete) {
            reply(0xC1, 1);
            return;
        }
        ByteArrayInputStream is = new ByteArrayInputStream(a);
        ByteCodec.readByte(is);
        int offset = ByteCodec.readInt(is);
        int length = a.length >= 7 ? ByteCodec.readShort(is) & 0xffff : -1;
        int expected = Math.min(BLOCK, image.length - imageReceived);
        if (a.length != 11 + length || offset != imageReceived || length != expected) {
            ack(2);
            return;
        }
        byte[] payload = ByteCodec.readBytes(is, length);
        short crc = ByteCodec.crc16(payload);
        if (ByteCodec.readShort(is) != crc || ByteCodec.readShort(is) != crc) {
            ack(3);
            return;
        }
        System.arraycopy(payload, 0, image, offset, length);
        imageReceived += length;
        blocks++;
        if (imageReceived < image.length) {
            requestBlock();
        } else if ((ByteCodec.crc16(image) & 0xffff) == imageCrc) {
            imageComplete = true;
            ack(0);
        } else {
            ack(3);
        }
    }

    /** Push 41, ImageResponse: type, status, int offset, int length, int total, mac[8], ip[4], gateway[4],
     *  int count (blocks received), short length, short checksum, int time, short port. */
    private void requestBlock() {
        int length = Math.min(BLOCK, image.length - imageReceived);
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        os.write(0x41);
        os.write(0);
        ByteCodec.writeInt(os, imageReceived);
        ByteCodec.writeInt(os, length);
        ByteCodec.writeInt(os, image.length);
        ByteCodec.writeBytes(os, concat(macBytes(), new byte[2 + 4 + 4]));
        ByteCodec.writeInt(os, blocks);
        ByteCodec.writeShort(os, (short) length);
        ByteCodec.writeBytes(os, new byte[2 + 4 + 2]);
        send(os.toByteArray());
    }

    /** Push 42, PacketAck: type, resultCode, mac[8], ip[4], gateway[4], int count (bytes received), short length,
     *  short checksum (CRC of the bytes received), status. A failed transfer is dropped. */
    private void ack(int result) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        os.write(0x42);
        os.write(result);
        ByteCodec.writeBytes(os, concat(macBytes(), new byte[2 + 4 + 4]));
        ByteCodec.writeInt(os, imageReceived);
        ByteCodec.writeShort(os, (short) 0);
        ByteCodec.writeShort(os, ByteCodec.crc16(Arrays.copyOf(image, imageReceived)));
        os.write(0);
        if (result != 0) {
            image = null;
        }
        send(os.toByteArray());
    }

    private void networkStatus() {
        int type = net == 1 ? 0 : net == 0 ? 1 : net == 5 ? 4 : net;
        if (net == 4) {
            reply(0x95, 1);
            return;
        }
        int rssi = getRssi(), signal = type == 0 ? rssi - 30 : 0, snr = type == 0 ? rssi + 75 : 0;
        int earfcn = type == 0 ? 2500 + (macByte(5) & 0xff) : 0, pci = type == 0 ? (macByte(4) & 0xff) : 0;
        reply(0x95, 0, (byte) type, (byte) (signal >> 8), (byte) signal, (byte) (snr >> 8), (byte) snr,
                (byte) (earfcn >> 8), (byte) earfcn, (byte) (pci >> 8), (byte) pci, (byte) (type == 0 ? 0 : rssi - 5));
    }

    private void storedData() {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        os.write(records.size() >> 8);
        os.write(records.size());
        os.write(10);
        os.write(ascii(name, 24), 0, 24);
        for (Record r : records) {
            os.write(new byte[]{1, (byte) r.mode, (byte) r.user}, 0, 3);
            os.write(PacketCodec.hexToBytes(r.time), 0, 7);
        }
        reply(0x9a, 0, os.toByteArray());
    }

    private void reply(int type, int code, byte... data) {
        send(concat(new byte[]{(byte) type, (byte) code}, data));
    }

    /** An encrypted frame with this plaintext, under the session key (a fixed key while there is none). */
    private void send(byte[] plain) {
        send(PacketCodec.buildPacket(PacketCodec.MODE_ENCRYPTED, plain, "",
                sessionKey != null ? sessionKey : NO_SESSION_KEY));
    }

    private void send(List<?> pieces) {
        for (Object piece : pieces) {
            out.add(PacketCodec.hexToBytes((String) piece));
        }
    }

    private byte macByte(int i) {
        return macBytes()[i];
    }

    private byte[] macBytes() {
        return PacketCodec.hexToBytes(mac.replace(":", ""));
    }

    /** Seven BCD bytes as yyyyMMddHHmmss, null when all FF (no limit). */
    private static String bcd(byte[] b, int off) {
        return isFF(b, off, 7) ? null : PacketCodec.toHexUpper(Arrays.copyOfRange(b, off, off + 7));
    }

    private static boolean isFF(byte[] b, int off, int n) {
        for (int i = off; i < off + n && i < b.length; i++) {
            if (b[i] != (byte) 0xFF) {
                return false;
            }
        }
        return true;
    }

    private static Date parse(String time) {
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        f.setLenient(false);
        try {
            return time.matches("\\d{14}") ? f.parse(time) : null;
        } catch (ParseException e) {
            return null;
        }
    }

    private static String format(long millis) {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date(millis));
    }

    private static byte[] ascii(String s, int n) {
        return Arrays.copyOf(s.getBytes(StandardCharsets.US_ASCII), n);
    }

    private static String text(byte[] b) {
        return new String(b, StandardCharsets.ISO_8859_1).replaceAll("[\\x00\\xff]+$", "");
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            os.write(p, 0, p.length);
        }
        return os.toByteArray();
    }

    private static byte[] sha1(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-1").digest(data);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static UUID uuid(String short16) {
        return UUID.fromString("0000" + short16 + "-0000-1000-8000-00805f9b34fb");
    }
}
