/*
 * Parses a hex-encoded lock settings reply into nine integer fields and holds them for the
 * getters, setters and toString. The constructor calls parse once, which turns the hex into bytes
 * and reads them in a fixed order with BeaconParser.
 */
package com.inuker.bluetooth.library.lock;

import app.security.token.PacketCodec;
import com.inuker.bluetooth.library.beacon.BeaconParser;

public class LockSettings {
    private int voice;
    private int ble;
    private int dynamicPwd;
    private int language;
    private int net;
    private int openDirection;
    private int openTime;
    private int openType;
    private int antiPryingWarm;

    public int getBle() {
        return this.ble;
    }

    public int getDynamicPwd() {
        return this.dynamicPwd;
    }

    public int getLanguage() {
        return this.language;
    }

    public int getNet() {
        return this.net;
    }

    public int getOpenDirection() {
        return this.openDirection;
    }

    public int getOpenTime() {
        return this.openTime;
    }

    public int getOpenType() {
        return this.openType;
    }

    public int getVoice() {
        return this.voice;
    }

    /**
     * The payload must be hex text covering at least thirteen bytes (26 characters): four header
     * bytes and nine setting bytes.
     */
    public LockSettings(String payload) {
        parse(payload);
    }

    /**
     * The order of the readByte calls defines the byte layout, so reordering them shifts every
     * field.
     */
    private void parse(String payload) {
        byte[] bytes = PacketCodec.hexToBytes(payload);
        BeaconParser reader = new BeaconParser(bytes);
        // skip the four header bytes
        reader.readByte();
        reader.readByte();
        reader.readByte();
        reader.readByte();
        // Byte index 4 goes to voice and the following bytes go to the next fields in turn, ending
        // with index 12 for openTime. For example, bytes 00 00 00 00 01 02 ... give voice 1 and
        // language 2.
        this.voice = reader.readByte();
        this.language = reader.readByte();
        this.openType = reader.readByte();
        this.antiPryingWarm = reader.readByte();
        this.dynamicPwd = reader.readByte();
        this.openDirection = reader.readByte();
        this.ble = reader.readByte();
        this.net = reader.readByte();
        this.openTime = reader.readByte();
    }

    /**
     * Lists all nine settings in the same order as parse reads them.
     */
    @Override
    public String toString() {
        return String.format(
                "voice=%s ~ language=%s ~ open_type=%s ~ anti_prying_warm=%s ~ dynamic_pwd=%s ~ open_direction=%s ~ ble=%s ~ net=%s ~ open_time=%s",
                this.voice, this.language,
                        this.openType, this.antiPryingWarm,
                        this.dynamicPwd, this.openDirection,
                        this.ble, this.net, this.openTime);
    }

    public void setBle(int ble) {
        this.ble = ble;
    }

    public void setDynamicPwd(int dynamicPwd) {
        this.dynamicPwd = dynamicPwd;
    }

    public void setLanguage(int language) {
        this.language = language;
    }

    public void setNet(int net) {
        this.net = net;
    }

    public void setOpenDirection(int openDirection) {
        this.openDirection = openDirection;
    }

    public void setOpenTime(int openTime) {
        this.openTime = openTime;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }

    public void setVoice(int voice) {
        this.voice = voice;
    }

    public int getAntiPryingWarm() {
        return this.antiPryingWarm;
    }

    public void setAntiPryingWarm(int antiPryingWarm) {
        this.antiPryingWarm = antiPryingWarm;
    }
}
