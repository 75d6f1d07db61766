/*
 * Requests pages of the user's smart-lock devices and weather data over HTTP, and hands each
 * outcome to the one ResultCallback passed in at construction. Device pages arrive through
 * loadPage or fetchDeviceList and succeed with the raw response text tagged by the caller's
 * request ID; parseTotalSize and parseLockList then pull the total count and the LockInfo list out
 * of that text. Weather is fetched by city name, found from the most accurate last known device
 * location through Geocoder, with a fixed fallback city when no location is available.
 */
package com.obnotro.lock.manage.device;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.support.v4.content.ContextCompat;

import com.android.volley.Request;
import com.blankj.utilcode.util.LogUtils;
import com.common.util.JsonUtils;
import com.google.gson.reflect.TypeToken;
import com.obnotro.lock.manage.LockApplication;
import com.obnotro.lock.manage.bean.device.LockInfo;
import com.obnotro.lock.manage.callback.ResultCallback;
import com.obnotro.lock.manage.volley.ApiRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceDataSource implements DevicePageLoader {

    private ResultCallback<String> listener = null;

    public DeviceDataSource(ResultCallback<String> listener) {
        this.listener = listener;
    }

    /**
     * Expects {"data": {"totalSize": n}}; on malformed JSON or a missing key the exception is
     * printed and 0 is returned.
     */
    public int parseTotalSize(String data) {
        int totalSize = 0;
        try {
            JSONObject jsonRoot = new JSONObject(data);
            JSONObject jsonData = jsonRoot.getJSONObject("data");
            totalSize = jsonData.getInt("totalSize");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return totalSize;
    }

    /**
     * Reads the array at data.list and converts it into LockInfo objects through JsonUtils and a
     * Gson TypeToken; returns null when the JSON is malformed or either key is missing.
     */
    public List<LockInfo> parseLockList(String data) {
        List<LockInfo> list = null;
        try {
            JSONObject jsonRoot = new JSONObject(data);
            JSONObject jsonData = jsonRoot.getJSONObject("data");
            JSONArray jsonList = jsonData.getJSONArray("list");
            Type listtype = new TypeToken<ArrayList<LockInfo>>(){}.getType();
            list = JsonUtils.fromJson(jsonList.toString(), listtype);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return list;
    }

    @Override
    public void loadPage(Context context, String tag, int id, int current) {
        // The loader's id becomes the request ID echoed back in onResult, and current becomes the
        // page number.
        fetchDeviceList(context, tag, id, current);
    }

    public void fetchDeviceList(Context context, String tag, final int requestID, final int pageIndex) {
        // The page size is fixed at 20, and the user and role IDs come from the application's user
        // info at call time.
        String url = "https://device.vendor.example/dm/devices/smart-lock?userId=" + LockApplication.getInstance().getUserInfo().getUserId()
                + "&pageNo=" + pageIndex + "&pageSize=20&roleId=" + LockApplication.getInstance().getUserInfo().getRoleId();
        ApiRequest request = new ApiRequest(context, Request.Method.GET, url, null,
                tag, null, new ApiRequest.ResultCallback() {
            @Override
            public void onSuccess(String responseCode, String message, String data) {
                // requestID is echoed back so the listener can tell which request this raw
                // response belongs to.
                listener.onResult(requestID, data);
            }

            @Override
            public void onFailure(String errorCode, String message) {
                listener.onError(message);
            }

            @Override
            public void onException(Exception e) {
                listener.onException(e.toString());
            }
        });
        request.cancel(url);
        request.send();
    }

    private void fetchWeather(Context context, String tag, final int type, String location) {
        String url = "https://www.tianqiapi.com/api/?version=v6&appid=YOUR_APP_ID&appsecret=YOUR_APP_SECRET&city=" + Uri.encode(location);
        ApiRequest request = new ApiRequest(context, Request.Method.GET, url, null,
                "external-request", null, new ApiRequest.ResultCallback() {
            @Override
            public void onSuccess(String responseCode, String message, String data) {
                listener.onResult(type, data);
            }

            @Override
            public void onFailure(String errorCode, String message) {
                listener.onError(message);
            }

            @Override
            public void onException(Exception e) {
                listener.onException(e.toString());
            }
        });
        request.cancel(url);
        request.send();
    }

    public void fetchWeatherByLocation(Context context, String tag, final int type) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = locationManager.getProviders(true);
        Location location = null;
        // Without either fine or coarse location permission the method returns with no callback at
        // all, so the listener hears nothing.
        if(ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat
                .checkSelfPermission(context,
                        Manifest.permission.ACCESS_COARSE_LOCATION) !=  PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Keeps the last known fix with the smallest accuracy radius across enabled providers; for
        // example a 20 m fix replaces a 100 m one, and providers with no fix are skipped.
        for (String provider : providers) {
            Location lastLoc = locationManager.getLastKnownLocation(provider);
            if (lastLoc == null)
                continue;
            if (location == null) {
                location = lastLoc;
            } else {
                if (lastLoc.getAccuracy() < location.getAccuracy())
                    location = lastLoc;
            }
        }
        List<Address> list = null;
        String city = "";
        if(location!=null){
            Geocoder gc = new Geocoder(context, Locale.getDefault());
            try {
                // Asks for up to five addresses but uses only the first; a geocoder exception
                // leaves list null and the city empty.
                list = gc.getFromLocation(location.getLatitude(), location.getLongitude(), 5);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(list!=null){
                if (list.size() > 0) {
                    city = list.get(0).getLocality();//获取城市
                    // Removes every occurrence of that character from the locality; a null
                    // locality becomes an empty string, which is still sent as the city.
                    city = city == null ? "" : city.replace("市", "");
                }
            }
            fetchWeather(context, tag, type, city);
            LogUtils.e("location = " + city);
        }else {
            // Only when type is 5 does the listener also receive an error before the fallback city
            // request goes out.
            if(type == 5) listener.onError("无法获取位置信息");
            fetchWeather(context, tag, type, "深圳");
        }
    }

}
