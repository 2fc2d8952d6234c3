/*
 * Stand-in for the Sina Weibo SDK (not served by the registry): makes the entry object; registering the
 * app there always succeeds (there is no Weibo service to ask).
 */
package com.sina.weibo.sdk.openapi;

import android.content.Context;

public class WBAPIFactory {
    public static IWBAPI createWBAPI(Context context) {
        return (ctx, authInfo, listener) -> {
            if (listener != null) {
                listener.onInitSuccess();
            }
        };
    }
}
