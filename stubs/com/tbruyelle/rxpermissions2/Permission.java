/*
 * Stand-in for RxPermissions (com.github.tbruyelle:rxpermissions, not served by the registry):
 * the answer for one permission: granted, or refused (with Android's verdict on whether a
 * rationale should be shown, i.e. whether the user did NOT tick "never ask again").
 */
package com.tbruyelle.rxpermissions2;

public class Permission {
    public final String name;
    public final boolean granted;
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }
}
