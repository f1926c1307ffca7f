package com.talvetra.framework.utils.permission;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import java.util.List;

/**
 * Permission checks and requests in the form the permission helpers call them, and the words of
 * the rationale dialog.
 */
public class PermissionUtils {

    private static volatile PermissionUtils instance;

    public static PermissionUtils getInstance() {
        if (instance == null) {
            synchronized (PermissionUtils.class) {
                if (instance == null) {
                    instance = new PermissionUtils();
                }
            }
        }
        return instance;
    }

    public boolean hasPermission(Context context, String permission) {
        return PermissionUtil.getInstance().checkSelfPermission(context, permission);
    }

    public List<String> getDeniedPermissions(Context context, String[] permissions) {
        return PermissionUtil.getInstance().checkSelfPermission(context, permissions);
    }

    public List<String> getDeniedResults(String[] permissions, int[] grantResults) {
        return PermissionUtil.getInstance().verifyPermissions(permissions, grantResults);
    }

    public boolean isGranted(int[] grantResults) {
        return PermissionUtil.getInstance().verifyPermissions(grantResults);
    }

    public void requestPermission(Activity activity, String permission, int requestCode) {
        PermissionUtil.getInstance().requestPermission(activity, permission, requestCode);
    }

    public void requestPermission(Fragment fragment, String permission, int requestCode) {
        PermissionUtil.getInstance().requestPermission(fragment, permission, requestCode);
    }

    public void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        PermissionUtil.getInstance().requestPermission(activity, permissions, requestCode);
    }

    public void requestPermissions(Fragment fragment, String[] permissions, int requestCode) {
        PermissionUtil.getInstance().requestPermission(fragment, permissions, requestCode);
    }

    public String getRationaleTitle(String permission) {
        return "申请" + PermissionUtil.getPermissionName(permission);
    }

    public String getRationaleMessage(String permission) {
        return "使用此功能需要" + PermissionUtil.getPermissionName(permission) + "，请允许";
    }
}
