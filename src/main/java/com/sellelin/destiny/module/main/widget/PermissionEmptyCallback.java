/*
 * No-op permission callback. Both onGranted and onDenied have empty bodies, and the constructor is
 * package-private, so only classes in this package, such as IpLocationPermissionDialog, can create
 * it.
 */
package com.sellelin.destiny.module.main.widget;

import com.blankj.utilcode.util.PermissionUtils;

// The permission result needs no handling.
public final class PermissionEmptyCallback implements PermissionUtils.SimpleCallback {
    PermissionEmptyCallback() {
    }

    @Override
    public void onGranted() {
    }

    @Override
    public void onDenied() {
    }
}
