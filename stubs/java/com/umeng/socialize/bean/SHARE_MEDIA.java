/*
 * Stand-in for the Umeng share SDK's platform enum: not the vendor's code. Each platform names the
 * Android package of the client app that receives the share.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ("com.tencent.mobileqq"),
    QZONE("com.qzone"),
    WEIXIN("com.tencent.mm"),
    WEIXIN_CIRCLE("com.tencent.mm");

    private final String pkg;

    SHARE_MEDIA(String pkg) {
        this.pkg = pkg;
    }

    public String getPackageName() {
        return pkg;
    }
}
