/*
 * Stand-in for the Umeng share SDK (not served): a WeChat mini-program card to share (its web URL is
 * the fallback that gets shared here).
 */
package com.umeng.socialize.media;

public class UMMin extends BaseMediaObject {
    String path;
    String userName;

    public UMMin(String url) {
        super(url);
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
