/*
 * Stand-in for the Umeng share SDK (not served): a WeChat mini-program card to share (shared here as its
 * text: title, web URL and the page path with its parameters).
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

    @Override
    public String toText() {
        String text = super.toText();
        return path == null || path.isEmpty() ? text : text + (text.isEmpty() ? "" : "\n") + path;
    }
}
