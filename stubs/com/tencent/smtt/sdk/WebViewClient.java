/*
 * Stand-in for the Tencent X5 browser engine SDK (TBS, not served by the registry): a web view's client,
 * told by the stand-in WebView when the system WebView under it has finished a page or failed to load one.
 */
package com.tencent.smtt.sdk;

public class WebViewClient {
    public void onPageFinished(WebView view, String url) {
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }
}
