/*
 * Receives the outcome of a helper's permission request, keyed by the caller's request code.
 */
package com.talvetra.framework.utils.permission;

/**
 * 请求权限结果回调
 */

public interface PermissionCallback {

    void onPermissionGranted(int requestCode);

    void onPermissionDenied(int requestCode);

    void onRationaleRequired(int requestCode);
}
