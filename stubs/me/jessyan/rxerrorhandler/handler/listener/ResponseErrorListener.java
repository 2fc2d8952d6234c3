/*
 * Stand-in for RxErrorHandler (me.jessyan:rxerrorhandler, not served by the registry):
 * the listener that is told about every error a subscription could not handle itself.
 */
package me.jessyan.rxerrorhandler.handler.listener;

import android.content.Context;

public interface ResponseErrorListener {
    void handleResponseError(Context context, Throwable t);
}
