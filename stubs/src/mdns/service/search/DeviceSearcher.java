/*
 * Stand-in for the mDNS device search of the vendored Wi-Fi set-up SDK (not published): asks for
 * the given service (a DNS PTR question) on the mDNS group 224.0.0.251:5353 and on 127.0.0.1:5353
 * every 3 s, reads the answers (PTR, SRV, A records) and reports the devices found as a JSONArray
 * of {"Name", "IP", "Port"} through SearchDeviceCallBack.onDevicesFind(int, JSONArray), until stopSearchDevices.
 */
package mdns.service.search;

import android.content.Context;

import io.synevia.fog_mdns.helper.SearchDeviceCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.util.LinkedHashMap;
import java.util.Map;

public class DeviceSearcher {
    private static final int MDNS_PORT = 5353;
    private volatile Thread searcher;

    public DeviceSearcher(Context context) {
    }

    public synchronized void startSearchDevices(final String serviceName, final SearchDeviceCallBack callback) {
        stop();
        searcher = new Thread(new Runnable() {
            @Override
            public void run() {
                search(serviceName, callback);
            }
        }, "mdns-search");
        searcher.setDaemon(true);
        searcher.start();
        callback.onSuccess(0, "search started");
    }

    public synchronized void stopSearchDevices(SearchDeviceCallBack callback) {
        if (stop()) {
            callback.onSuccess(0, "search stopped");
        } else {
            callback.onFailure(-1, "no search running");
        }
    }

    private boolean stop() {
        Thread running = searcher;
        searcher = null;
        if (running != null) {
            running.interrupt();
        }
        return running != null;
    }

    private void search(String serviceName, SearchDeviceCallBack callback) {
        Map<String, String[]> devices = new LinkedHashMap<>(); // instance -> {host, port}
        Map<String, String> hosts = new LinkedHashMap<>();     // host -> IP
        byte[] query = query(serviceName);
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(500);
            long nextQuery = 0;
            int reported = 0;
            byte[] buffer = new byte[9000];
            while (searcher == Thread.currentThread()) {
                if (System.currentTimeMillis() >= nextQuery) {
                    send(socket, query, "224.0.0.251");
                    send(socket, query, "127.0.0.1");
                    nextQuery = System.currentTimeMillis() + 3000;
                }
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                try {
                    socket.receive(packet);
                } catch (SocketTimeoutException e) {
                    continue;
                }
                read(buffer, packet.getLength(), serviceName, devices, hosts);
                JSONArray found = found(devices, hosts);
                if (found.length() > reported) {
                    reported = found.length();
                    callback.onDevicesFind(0, found);
                }
            }
        } catch (Exception e) {
            if (searcher == Thread.currentThread()) {
                callback.onFailure(-1, String.valueOf(e.getMessage()));
            }
        }
    }

    private static void send(DatagramSocket socket, byte[] query, String address) {
        try {
            socket.send(new DatagramPacket(query, query.length, InetAddress.getByName(address), MDNS_PORT));
        } catch (Exception ignored) {
            // no route to this address: the other one may still answer
        }
    }

    private static JSONArray found(Map<String, String[]> devices, Map<String, String> hosts) {
        JSONArray array = new JSONArray();
        for (Map.Entry<String, String[]> e : devices.entrySet()) {
            String ip = hosts.get(e.getValue()[0]);
            if (ip == null || e.getValue()[1] == null) {
                continue;
            }
            try {
                array.put(new JSONObject().put("Name", e.getKey()).put("IP", ip)
                        .put("Port", Integer.parseInt(e.getValue()[1])));
            } catch (JSONException ignored) {
                // keys and values are plain
            }
        }
        return array;
    }

    /** A DNS query with one PTR question for the service name. */
    private static byte[] query(String name) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] header = {0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0};
        out.write(header, 0, header.length);
        for (String label : name.split("\\.")) {
            if (label.isEmpty()) {
                continue;
            }
            byte[] bytes = label.getBytes();
            out.write(bytes.length);
            out.write(bytes, 0, bytes.length);
        }
        out.write(0);
        out.write(0);
        out.write(12); // PTR
        out.write(0);
        out.write(1);  // IN
        return out.toByteArray();
    }

    /** Reads the records of one reply into the instance and host tables. */
    private static void read(byte[] m, int length, String service, Map<String, String[]> devices,
                             Map<String, String> hosts) {
        if (length < 12 || (m[2] & 0x80) == 0) {
            return; // not a response
        }
        int questions = u16(m, 4);
        int records = u16(m, 6) + u16(m, 8) + u16(m, 10);
        int[] pos = {12};
        for (int i = 0; i < questions; i++) {
            name(m, pos);
            pos[0] += 4;
        }
        String wanted = service.endsWith(".") ? service : service + ".";
        for (int i = 0; i < records && pos[0] < length; i++) {
            String owner = name(m, pos);
            int type = u16(m, pos[0]);
            int dataLength = u16(m, pos[0] + 8);
            int data = pos[0] + 10;
            if (type == 12 && owner.equalsIgnoreCase(wanted)) {
                int[] p = {data};
                String instance = name(m, p);
                if (!devices.containsKey(instance)) {
                    devices.put(instance, new String[2]);
                }
            } else if (type == 33) {
                int[] p = {data + 6};
                String[] device = devices.get(owner);
                if (device == null) {
                    device = new String[2];
                    devices.put(owner, device);
                }
                device[0] = name(m, p);
                device[1] = String.valueOf(u16(m, data + 4));
            } else if (type == 1 && dataLength == 4) {
                hosts.put(owner, (m[data] & 0xff) + "." + (m[data + 1] & 0xff) + "."
                        + (m[data + 2] & 0xff) + "." + (m[data + 3] & 0xff));
            }
            pos[0] = data + dataLength;
        }
        devices.keySet().retainAll(instancesOf(devices, wanted));
    }

    private static java.util.Set<String> instancesOf(Map<String, String[]> devices, String service) {
        java.util.Set<String> keep = new java.util.HashSet<>();
        for (String instance : devices.keySet()) {
            if (instance.toLowerCase().endsWith(service.toLowerCase())) {
                keep.add(instance);
            }
        }
        return keep;
    }

    /** A possibly compressed domain name at pos; pos moves past it. */
    private static String name(byte[] m, int[] pos) {
        StringBuilder name = new StringBuilder();
        int p = pos[0];
        boolean jumped = false;
        for (int hops = 0; hops < 64 && p < m.length; hops++) {
            int len = m[p] & 0xff;
            if (len == 0) {
                p++;
                break;
            }
            if ((len & 0xc0) == 0xc0) {
                if (!jumped) {
                    pos[0] = p + 2;
                }
                jumped = true;
                p = ((len & 0x3f) << 8) | (m[p + 1] & 0xff);
                continue;
            }
            name.append(new String(m, p + 1, len)).append('.');
            p += len + 1;
        }
        if (!jumped) {
            pos[0] = p;
        }
        return name.toString();
    }

    private static int u16(byte[] m, int i) {
        return ((m[i] & 0xff) << 8) | (m[i + 1] & 0xff);
    }
}
