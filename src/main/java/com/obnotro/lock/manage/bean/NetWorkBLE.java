/*
 * Decodes the lock's network status hex reply into six numeric fields at fixed character offsets,
 * with a readable name for the network type.
 */
package com.obnotro.lock.manage.bean;

/**
 * 门锁网络状态（蓝牙指令 0x15 的应答）：类型、结果码之后为网络类型(1)、信号强度(2, 有符号)、信噪比(2, 有符号)、
 * EARFCN(2)、PCI(2)、RSSI(1, 有符号)，大端；网络类型 0 NB-IoT，1 Wi-Fi，2 ZigBee，3 433MHz，4 LAN
 */
public class NetWorkBLE extends BaseBean {
    private static final String[] NET_TYPES = {"NB-IoT", "Wi-Fi", "ZigBee", "433MHz", "LAN"};

    private final String hex;
    private final int netType;
    private final int signalPower;
    private final int snr;
    private final int earfcn;
    private final int pci;
    private final int wifiRssi;

    public NetWorkBLE(String hexReply) {
        // A null reply is treated as empty, so every field reads 0 and the type shows as NB-IoT.
        hex = hexReply == null ? "" : hexReply;
        netType = field(4, 1);
        // The short cast makes the 16-bit value signed: hex FF9C parses to 65436 and becomes -100.
        signalPower = (short) field(6, 2);
        snr = (short) field(10, 2);
        earfcn = field(14, 2);
        pci = field(18, 2);
        // The byte cast does the same for one byte: C4 parses to 196 and becomes -60.
        wifiRssi = (byte) field(22, 1);
    }

    /**
     * Reads 2*bytes hex characters starting at character at; a reply too short for the field gives
     * 0, but non-hex text still throws NumberFormatException.
     */
    private int field(int at, int bytes) {
        return hex.length() >= at + 2 * bytes ? Integer.parseInt(hex.substring(at, at + 2 * bytes), 16) : 0;
    }

    public int getNetType() {
        return netType;
    }

    public String getStrNetType() {
        // A type outside 0 to 4 shows as its number, so 7 gives "7".
        return netType >= 0 && netType < NET_TYPES.length ? NET_TYPES[netType] : String.valueOf(netType);
    }

    public int getSignalPower() {
        return signalPower;
    }

    public int getSnr() {
        return snr;
    }

    public int getEarfcn() {
        return earfcn;
    }

    public int getPci() {
        return pci;
    }

    public int getWifiRssi() {
        return wifiRssi;
    }

    @Override
    public String toString() {
        return "NetWorkBLE{netType=" + netType + ", signalPower=" + signalPower + ", snr=" + snr + ", earfcn=" + earfcn
                + ", pci=" + pci + ", wifiRssi=" + wifiRssi + "}";
    }
}
