/*
 * Stand-in for the Umeng share SDK (not served): what a web link and a mini-program card share: a
 * URL, a title, a thumbnail and a description.
 */
package com.umeng.socialize.media;

public abstract class BaseMediaObject {
    final String url;
    String title;
    String description;
    UMImage thumb;

    BaseMediaObject(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    /** Title, description and URL as one text, the empty parts left out. */
    public String toText() {
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{title, description, url}) {
            if (part != null && part.length() > 0) {
                text.append(text.length() == 0 ? "" : "\n").append(part);
            }
        }
        return text.toString();
    }
}
