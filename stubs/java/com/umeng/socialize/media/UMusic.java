/*
 * Stand-in for the Umeng share SDK's music media: not the vendor's code. Only the type is used.
 */
package com.umeng.socialize.media;

public class UMusic {
    private final String url;

    public UMusic(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
