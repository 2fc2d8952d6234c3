/*
 * Stand-in for the QQ open SDK (com.tencent.connect, not served by the registry): the session of one QQ app id.
 */
package com.tencent.connect.auth;

public class QQToken {
    public final String appId;
    public String accessToken;
    public String expiresIn;
    public String openId;

    public QQToken(String appId) {
        this.appId = appId;
    }
}
