/*
 * Stand-in for the EasyLink entry of the vendored Wi-Fi set-up SDK (not published): it encodes the
 * network name and key with the project's own codec (FrameEncoder) and sends the frame over UDP
 * to this machine (127.0.0.1, port easylink.port, default 10000) every retryCount ms until
 * timeoutMillis has passed or stopEasyLink stops it. Members: getSSID() the SSID of the joined network,
 * startEasyLink(EasyLinkConfig, ResultListener) start, stopEasyLink(ResultListener) stop.
 */
package io.synevia.sdk.easylink.api;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import io.synevia.sdk.easylink.codec.EasyLinkConfig;
import io.synevia.sdk.easylink.codec.ErrorCodes;
import io.synevia.sdk.easylink.codec.FrameEncoder;
import io.synevia.sdk.easylink.codec.FrameWriter;
import io.synevia.sdk.easylink.codec.ResultListener;
import io.synevia.sdk.easylink.codec.Validator;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.Charset;

public class EasyLink implements FrameWriter {
    private final Context context;
    private volatile Thread sender;

    public EasyLink(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The SSID of the Wi-Fi network the device is joined to, without quotes ("" when none). */
    public String getSSID() {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        if (ssid == null || "<unknown ssid>".equals(ssid)) {
            return "";
        }
        return ssid.replace("\"", "");
    }

    @Override
    public void setCredentials(String ssid, String key) {
    }

    /** Starts sending the frame of config.ssid and config.password; answers once sending has begun. */
    public synchronized void startEasyLink(final EasyLinkConfig config, ResultListener listener) {
        if (config == null || !Validator.allNotEmpty(config.ssid)) {
            listener.onFailure(ErrorCodes.CODE_INVALID_PARAM, ErrorCodes.MSG_INVALID_PARAM);
            return;
        }
        if (sender != null) {
            listener.onFailure(ErrorCodes.CODE_BUSY, ErrorCodes.MSG_BUSY);
            return;
        }
        final byte[] frame;
        try {
            frame = new FrameEncoder().encodeFrame(this, config.ssid, config.password)
                    .getBytes(Charset.forName("ISO-8859-1"));
        } catch (Exception e) {
            listener.onFailure(ErrorCodes.CODE_INVALID_PARAM, ErrorCodes.MSG_INVALID_PARAM);
            return;
        }
        final int port = Integer.getInteger("easylink.port", 10000);
        sender = new Thread(new Runnable() {
            @Override
            public void run() {
                long end = System.currentTimeMillis() + config.timeoutMillis;
                try (DatagramSocket socket = new DatagramSocket()) {
                    InetAddress loopback = InetAddress.getLoopbackAddress();
                    while (sender == Thread.currentThread() && System.currentTimeMillis() < end) {
                        socket.send(new DatagramPacket(frame, frame.length, loopback, port));
                        Thread.sleep(Math.max(1, config.retryCount));
                    }
                } catch (Exception ignored) {
                    // stopped or no socket: sending ends
                }
            }
        }, "easylink");
        sender.setDaemon(true);
        sender.start();
        listener.onSuccess(0, ErrorCodes.MSG_SUCCESS);
    }

    /** Stops sending. */
    public synchronized void stopEasyLink(ResultListener listener) {
        Thread running = sender;
        sender = null;
        if (running == null) {
            listener.onFailure(ErrorCodes.CODE_CLOSED, ErrorCodes.MSG_CLOSED);
            return;
        }
        running.interrupt();
        listener.onSuccess(0, ErrorCodes.MSG_SUCCESS);
    }
}
