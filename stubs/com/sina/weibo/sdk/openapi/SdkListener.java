/*
 * Stand-in for the Sina Weibo SDK (not served by the registry): hears how registering the app went.
 */
package com.sina.weibo.sdk.openapi;

public interface SdkListener {
    void onInitSuccess();

    void onInitFailure(Exception e);
}
