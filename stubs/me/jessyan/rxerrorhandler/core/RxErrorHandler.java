/*
 * Stand-in for RxErrorHandler (me.jessyan:rxerrorhandler, not served by the registry):
 * holds the factory that routes unhandled Rx errors to one listener. MVPArms' AppComponent
 * builds the single instance; the app only passes it on (to PermissionUtil).
 */
package me.jessyan.rxerrorhandler.core;

import android.content.Context;

import me.jessyan.rxerrorhandler.handler.ErrorHandlerFactory;
import me.jessyan.rxerrorhandler.handler.listener.ResponseErrorListener;

public final class RxErrorHandler {
    private final ErrorHandlerFactory handlerFactory;

    public RxErrorHandler(Context context, ResponseErrorListener listener) {
        if (context == null || listener == null) {
            throw new NullPointerException("context and listener are required");
        }
        this.handlerFactory = new ErrorHandlerFactory(context, listener);
    }

    public ErrorHandlerFactory getHandlerFactory() {
        return handlerFactory;
    }
}
