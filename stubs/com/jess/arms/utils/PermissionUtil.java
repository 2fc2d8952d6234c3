/*
 * Stand-in for MVPArms (me.jessyan:arms 2.5.x, com.jess.arms, not served by the registry):
 * asks for the permissions not yet granted and reports once: success, or the refused ones
 * (split into "refused" and "refused, never ask again").
 */
package com.jess.arms.utils;

import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import timber.log.Timber;

public final class PermissionUtil {
    private PermissionUtil() {
    }

    public interface RequestPermission {
        void onRequestPermissionSuccess();

        void onRequestPermissionFailure(List<String> permissions);

        void onRequestPermissionFailureWithAskNeverAgain(List<String> permissions);
    }

    public static void requestPermission(final RequestPermission callback, RxPermissions rxPermissions,
                                         final RxErrorHandler errorHandler, String... permissions) {
        if (permissions == null || permissions.length == 0) {
            return;
        }
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!rxPermissions.isGranted(permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onRequestPermissionSuccess();
            return;
        }
        rxPermissions.requestEach(missing.toArray(new String[0]))
                .toList()
                .subscribe(answers -> {
                    List<String> refused = new ArrayList<>();
                    List<String> neverAgain = new ArrayList<>();
                    for (Permission answer : answers) {
                        if (!answer.granted) {
                            (answer.shouldShowRequestPermissionRationale ? refused : neverAgain).add(answer.name);
                        }
                    }
                    if (!refused.isEmpty()) {
                        callback.onRequestPermissionFailure(refused);
                    }
                    if (!neverAgain.isEmpty()) {
                        callback.onRequestPermissionFailureWithAskNeverAgain(neverAgain);
                    }
                    if (refused.isEmpty() && neverAgain.isEmpty()) {
                        callback.onRequestPermissionSuccess();
                    }
                }, error -> {
                    if (errorHandler != null) {
                        errorHandler.getHandlerFactory().handleError(error);
                    } else {
                        Timber.e(error, "permission request failed");
                    }
                });
    }
}
