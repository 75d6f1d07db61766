/*
 * Stand-in for the search callback of the vendored mDNS SDK (not published): a class whose methods
 * do nothing until overridden. a(int,String) failure, b(int,String) success, a(int,JSONArray) the
 * devices found so far.
 */
package io.synevia.fog_mdns.c;

import org.json.JSONArray;

public class c_2 {
    public void a(int code, String message) {
    }

    public void b(int code, String message) {
    }

    public void a(int code, JSONArray devices) {
    }
}
