/*
 * Stand-in for BluetoothKit's BeaconParser: reads a byte array front to back, one unsigned byte at a time.
 */
package com.inuker.bluetooth.library.beacon;

public class BeaconParser {
    private final byte[] bytes;
    private int position;

    public BeaconParser(byte[] bytes) {
        this.bytes = bytes;
    }

    public int readByte() {
        return bytes[position++] & 0xff;
    }
}
