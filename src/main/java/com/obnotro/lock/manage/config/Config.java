/*
 * Rewrites request addresses to an optional override server and holds the firmware download and
 * unzip directories.
 */
package com.obnotro.lock.manage.config;

import android.os.Environment;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * 应用配置：服务器地址与本地目录
 */
public class Config {

    /** 系统属性 lock.server（如 http://127.0.0.1:8080）设置时，请求发往该地址 */
    public static final String SERVER_PROPERTY = "lock.server";

    /**
     * 请求地址：设置了 lock.server 时，以它替换地址中的协议和主机，并对非 ASCII 字符做百分号编码；未设置时原样返回
     */
    public static String url(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        // A null url also comes back unchanged.
        if (server == null || server.isEmpty() || url == null) return url;
        String target = server + url.replaceFirst("^[A-Za-z][A-Za-z0-9+.-]*://[^/?#]*", "");
        try {
            return new URI(target).toASCIIString();
        } catch (URISyntaxException e) {
            // A target that URI rejects is returned without any encoding.
            return target;
        }
    }

    /** 本地目录 */
    public static class Paths {
        /** 固件下载目录 */
        public static final String fileDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/lock/firmware/";
        /** 固件解压目录 */
        public static final String unzipDir = fileDir + "unzip/";
    }
}
