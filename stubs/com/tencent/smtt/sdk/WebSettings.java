/*
 * Stand-in for the Tencent X5 browser engine SDK (TBS, not served by the registry): a web view's settings,
 * handed on to the system WebView's. The system WebView has no application cache any more (gone in API 33),
 * so switching it on has nothing to act on.
 */
package com.tencent.smtt.sdk;

public class WebSettings {
    private final android.webkit.WebSettings settings;

    WebSettings(android.webkit.WebSettings settings) {
        this.settings = settings;
    }

    public boolean getJavaScriptEnabled() {
        return settings.getJavaScriptEnabled();
    }

    public void setJavaScriptEnabled(boolean flag) {
        settings.setJavaScriptEnabled(flag);
    }

    public void setAppCacheEnabled(boolean flag) {
    }
}
