/*
 * Stand-in for BluetoothKit's BluetoothClient (com.inuker.bluetooth:library): the app's boundary to the radio. Scans,
 * connects, notifications, writes and reads go to the simulated locks of standin.lock.LockDevices; the system
 * BluetoothAdapter says whether Bluetooth is on. Every callback arrives on the main looper, as with the library.
 * getRetryCount(mac) is the app's addition: failed attempts of the latest connect.
 */
package com.inuker.bluetooth.library;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.model.BleGattCharacter;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.model.BleGattService;
import com.inuker.bluetooth.library.connect.listener.BluetoothStateListener;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleReadResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import standin.lock.LockDevice;
import standin.lock.LockDevices;

/**
 * Keeps the simulated connection state in memory: links maps each connected MAC to a Link, and
 * getConnectStatus, write, read and notify answer from it, failing with -1 where no link exists.
 * Each search and each connect gets a fresh token object, and the posted runnables check it, so a
 * newer search or stopSearch silences an older search, and a newer connect or disconnect silences
 * the older connect's callbacks. A connect that finds no lock posts a retry after the connect
 * timeout. Each failure is counted in retries and reported as STATUS_DISCONNECTED until the retry
 * budget is spent, and then onResult(-1, null) is posted. Per-MAC status listeners and Bluetooth
 * state listeners are copied before each broadcast.
 */
public class BluetoothClient {
    /** getConnectStatus: no link, link up. */
    public static final int STATE_DISCONNECTED = 0, STATE_CONNECTED = 2;
    /** onConnectStatusChanged: link up, link down. */
    public static final int STATUS_CONNECTED = 16, STATUS_DISCONNECTED = 32;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, List<BleConnectStatusListener>> statusListeners = new HashMap<>();
    private final List<BluetoothStateListener> stateListeners = new ArrayList<>();
    private final Map<String, Link> links = new HashMap<>();
    private final Map<String, Object> connecting = new HashMap<>();
    private final Map<String, Integer> retries = new HashMap<>();
    private Object search;
    private SearchResponse searchResponse;

    /**
     * The Context is ignored in this stub, whereas the library's client builds its implementation
     * from it.
     */
    public BluetoothClient(Context context) {
    }

    /** A connection to one simulated lock; it hands the lock's notifications to the subscribed listeners. */
    private final class Link implements LockDevice.Listener {
        final String mac;
        final LockDevice device;
        final Map<String, BleNotifyResponse> notify = new HashMap<>();

        Link(String mac, LockDevice device) {
            this.mac = mac;
            this.device = device;
        }

        @Override
        public void onNotify(final UUID service, final UUID character, byte[] value) {
            final byte[] copy = value.clone();
            main.post(new Runnable() {
                @Override
                public void run() {
                    BleNotifyResponse response = notify.get(service + "/" + character);
                    if (links.get(mac) == Link.this && response != null) {
                        response.onNotify(service, character, copy);
                    }
                }
            });
        }
    }

    private static BluetoothAdapter adapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    public boolean isBluetoothOpened() {
        return adapter() != null && adapter().isEnabled();
    }

    public void openBluetooth() {
        if (adapter() != null && !adapter().isEnabled() && adapter().enable()) {
            for (final BluetoothStateListener listener : new ArrayList<>(stateListeners)) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onBluetoothStateChanged(true);
                    }
                });
            }
        }
    }

    public void registerBluetoothStateListener(BluetoothStateListener listener) {
        if (!stateListeners.contains(listener)) {
            stateListeners.add(listener);
        }
    }

    public void unregisterBluetoothStateListener(BluetoothStateListener listener) {
        stateListeners.remove(listener);
    }

    public void search(SearchRequest request, final SearchResponse response) {
        stopSearch();
        final Object token = new Object();
        search = token;
        searchResponse = response;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (search == token) {
                    response.onSearchStarted();
                }
                for (LockDevice device : isBluetoothOpened() ? LockDevices.all() : Collections.<LockDevice>emptyList()) {
                    if (search != token) {
                        return;
                    }
                    response.onDeviceFounded(new SearchResult(adapter().getRemoteDevice(device.getMac()),
                            device.getMac(), device.getRssi(), device.getScanRecord()));
                }
            }
        });
        main.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (search == token) {
                    search = null;
                    response.onSearchStopped();
                }
            }
        }, request.getDuration());
    }

    public void stopSearch() {
        if (search != null) {
            search = null;
            final SearchResponse response = searchResponse;
            main.post(new Runnable() {
                @Override
                public void run() {
                    response.onSearchCanceled();
                }
            });
        }
    }

    public int getConnectStatus(String mac) {
        return links.containsKey(mac) ? STATE_CONNECTED : STATE_DISCONNECTED;
    }

    public void registerConnectStatusListener(String mac, BleConnectStatusListener listener) {
        List<BleConnectStatusListener> list = statusListeners.get(mac);
        if (list == null) {
            statusListeners.put(mac, list = new ArrayList<>());
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public void unregisterConnectStatusListener(String mac, BleConnectStatusListener listener) {
        List<BleConnectStatusListener> list = statusListeners.get(mac);
        if (list != null) {
            list.remove(listener);
        }
    }

    private void status(String mac, int status) {
        List<BleConnectStatusListener> list = statusListeners.get(mac);
        for (BleConnectStatusListener listener : list != null ? new ArrayList<>(list)
                : Collections.<BleConnectStatusListener>emptyList()) {
            listener.onConnectStatusChanged(mac, status);
        }
    }

    /** Connects, trying 1 + options.getConnectRetry() times; an attempt fails after the connect timeout when no lock answers. */
    public void connect(final String mac, final BleConnectOptions options,
                        final BleConnectResponse response) {
        final Object token = new Object();
        connecting.put(mac, token);
        retries.put(mac, 0);
        attempt(mac, options, response, token);
    }

    private void attempt(final String mac, final BleConnectOptions options,
                         final BleConnectResponse response, final Object token) {
        final LockDevice device = isBluetoothOpened() ? LockDevices.byMac(mac) : null;
        if (device != null) {
            connecting.remove(mac);
            if (!links.containsKey(mac)) {
                Link link = new Link(mac, device);
                links.put(mac, link);
                device.connect(link);
            }
            main.post(new Runnable() {
                @Override
                public void run() {
                    status(mac, STATUS_CONNECTED);
                    response.onResult(0, profile(device));
                }
            });
            return;
        }
        main.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (connecting.get(mac) != token) {
                    return;
                }
                int failed = retries.get(mac) + 1;
                retries.put(mac, failed);
                status(mac, STATUS_DISCONNECTED);
                if (failed <= options.getConnectRetry()) {
                    attempt(mac, options, response, token);
                } else {
                    connecting.remove(mac);
                    response.onResult(-1, null);
                }
            }
        }, options.getConnectTimeout());
    }

    /** Failed attempts of the latest connect to mac. */
    public int getRetryCount(String mac) {
        Integer n = retries.get(mac);
        return n != null ? n : 0;
    }

    private static BleGattProfile profile(LockDevice device) {
        List<BleGattService> services = new ArrayList<>();
        for (Map.Entry<UUID, List<UUID>> e : device.getProfile().entrySet()) {
            List<BleGattCharacter> characters = new ArrayList<>();
            for (UUID c : e.getValue()) {
                characters.add(new BleGattCharacter(c));
            }
            services.add(new BleGattService(e.getKey(), characters));
        }
        return new BleGattProfile(services);
    }

    public void disconnect(final String mac) {
        connecting.remove(mac);
        Link link = links.remove(mac);
        if (link != null) {
            link.device.disconnect();
            main.post(new Runnable() {
                @Override
                public void run() {
                    status(mac, STATUS_DISCONNECTED);
                }
            });
        }
    }

    public void notify(String mac, final UUID service, final UUID character, final BleNotifyResponse response) {
        Link link = links.get(mac);
        List<UUID> characters = link != null ? link.device.getProfile().get(service) : null;
        final boolean ok = characters != null && characters.contains(character);
        if (ok) {
            link.notify.put(service + "/" + character, response);
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                response.onStatus(ok ? 0 : -1);
            }
        });
    }

    public void write(String mac, UUID service, UUID character, byte[] value, final BleWriteResponse response) {
        final Link link = links.get(mac);
        main.post(new Runnable() {
            @Override
            public void run() {
                response.onStatus(link != null ? 0 : -1);
            }
        });
        if (link != null) {
            link.device.write(service, character, value);
        }
    }

    public void read(String mac, UUID service, UUID character, final BleReadResponse response) {
        Link link = links.get(mac);
        final byte[] value = link != null ? link.device.read(service, character) : null;
        main.post(new Runnable() {
            @Override
            public void run() {
                response.onResult(value != null ? 0 : -1, value);
            }
        });
    }
}
