/*
 * Stand-in for BluetoothKit's SearchResult: one device seen by a scan, with its address (getAddress), the name it
 * advertises (getName), field rssi its RSSI and field device the system's BluetoothDevice. Two results of one address
 * are equal.
 */
package com.inuker.bluetooth.library.search;

import android.bluetooth.BluetoothDevice;

public class SearchResult {
    public BluetoothDevice device;
    public int rssi;
    public byte[] scanRecord;
    private final String address;

    public SearchResult(BluetoothDevice device, String address, int rssi, byte[] scanRecord) {
        this.device = device;
        this.address = address;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
    }

    public String getAddress() {
        return address;
    }

    /** The local name of the scan record (AD types 08/09), else the device's name. */
    public String getName() {
        for (int i = 0; scanRecord != null && i + 1 < scanRecord.length && scanRecord[i] > 0; i += scanRecord[i] + 1) {
            int type = scanRecord[i + 1];
            if ((type == 0x08 || type == 0x09) && i + 1 + scanRecord[i] <= scanRecord.length) {
                return new String(scanRecord, i + 2, scanRecord[i] - 1, java.nio.charset.StandardCharsets.UTF_8);
            }
        }
        return device != null && device.getName() != null ? device.getName() : "";
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SearchResult && address.equals(((SearchResult) o).address);
    }

    @Override
    public int hashCode() {
        return address.hashCode();
    }
}
