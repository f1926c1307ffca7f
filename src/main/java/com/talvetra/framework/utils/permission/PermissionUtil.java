package com.talvetra.framework.utils.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission checks and requests, and the words the guide dialog shows for a permission
 * the user denied for good.
 */
public class PermissionUtil {

    private static volatile PermissionUtil instance;

    public static PermissionUtil getInstance() {
        if (instance == null) {
            synchronized (PermissionUtil.class) {
                if (instance == null) {
                    instance = new PermissionUtil();
                }
            }
        }
        return instance;
    }

    public boolean checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * @return the permissions not granted yet, in order
     */
    public List<String> checkSelfPermission(Context context, String[] permissions) {
        List<String> notGranted = new ArrayList<>();
        if (permissions != null) {
            for (String permission : permissions) {
                if (!checkSelfPermission(context, permission)) {
                    notGranted.add(permission);
                }
            }
        }
        return notGranted;
    }

    public void requestPermission(Activity activity, String permission, int requestCode) {
        requestPermission(activity, new String[]{permission}, requestCode);
    }

    public void requestPermission(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public void requestPermission(Fragment fragment, String permission, int requestCode) {
        requestPermission(fragment, new String[]{permission}, requestCode);
    }

    public void requestPermission(Fragment fragment, String[] permissions, int requestCode) {
        fragment.requestPermissions(permissions, requestCode);
    }

    /**
     * @return true when there are results and every one is granted
     */
    public boolean verifyPermissions(int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * @return the permissions whose result is not granted
     */
    public List<String> verifyPermissions(String[] permissions, int[] grantResults) {
        List<String> denied = new ArrayList<>();
        if (permissions == null || grantResults == null) {
            return denied;
        }
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        return denied;
    }

    public String getPermissionGuideTitle(String permission) {
        return "需要" + getPermissionName(permission);
    }

    public String getPermissionGuideText(String permission) {
        return "请在系统设置中为本应用开启" + getPermissionName(permission) + "，否则无法使用此功能";
    }

    static String getPermissionName(String permission) {
        if (Manifest.permission.CAMERA.equals(permission)) {
            return "相机权限";
        } else if (Manifest.permission.READ_CONTACTS.equals(permission) || Manifest.permission.WRITE_CONTACTS.equals(permission)) {
            return "通讯录权限";
        } else if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission) || Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)
                || Manifest.permission.LOCATION_HARDWARE.equals(permission)) {
            return "位置权限";
        } else if (Manifest.permission.RECORD_AUDIO.equals(permission)) {
            return "麦克风权限";
        } else if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission) || Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
            return "存储权限";
        } else if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
            return "电话权限";
        }
        return "相关权限";
    }
}
