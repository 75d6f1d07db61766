/*
 * Stand-in for the search callback of the vendored mDNS SDK (not published): a class whose methods
 * do nothing until overridden. onFailure(int,String) failure, onSuccess(int,String) success,
 * onDevicesFind(int,JSONArray) the devices found so far.
 */
package io.synevia.fog_mdns.helper;

import org.json.JSONArray;

public class SearchDeviceCallBack {
    public void onFailure(int code, String message) {
    }

    public void onSuccess(int code, String message) {
    }

    public void onDevicesFind(int code, JSONArray devices) {
    }
}
