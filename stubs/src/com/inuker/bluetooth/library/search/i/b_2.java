/*
 * Stand-in for BluetoothKit's SearchResponse under the name part of the app calls it: c() started, a(result) device
 * found, b() scan ended, a() scan cancelled.
 */
package com.inuker.bluetooth.library.search.i;

import com.inuker.bluetooth.library.search.SearchResult;

public interface b_2 {
    void c();

    void a(SearchResult device);

    void b();

    void a();
}
