/*
 * Stand-in for the Umeng share SDK's video media: not the vendor's code. Only the type is used.
 */
package com.umeng.socialize.media;

public class UMVideo {
    private final String url;

    public UMVideo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
