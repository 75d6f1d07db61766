/*
 * Stand-in for the Umeng share SDK (not served): a web link to share.
 */
package com.umeng.socialize.media;

public class UMWeb extends BaseMediaObject {
    public UMWeb(String url) {
        super(url);
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
