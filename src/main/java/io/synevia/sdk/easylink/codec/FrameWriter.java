package io.synevia.sdk.easylink.codec;

/**
 * What sends the EasyLink frames: FrameEncoder hands it the network name and key it encodes.
 */
public interface FrameWriter {
    void setCredentials(String ssid, String key);
}
