/*
 * Base activity that gates its content on five fixed runtime permissions: camera, audio recording,
 * phone state, and external storage read and write. It checks them on create and on each restart
 * until they are granted. When all are granted it calls onPermissionsGranted; otherwise it shows a
 * full-screen PermissionDialog. That dialog's button triggers a system request, or, after a denial
 * has been reported, opens the app's settings page. The permissionsGranted flag also blocks back
 * presses until the gate is passed.
 */
package com.talvetra.framework.utils.permission;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;

import com.growingio.android.sdk.agent.VdsAgent;
import com.talvetra.framework.base.BaseActivity;
import com.talvetra.wwutil.ValueUtils;

import java.util.List;

import unnamed.AppUtils;

/**
 * 基础权限申请dialog
 */
public abstract class BasicPermissionActivity extends BaseActivity {

    public static final int REQUEST_CODE_PERMISSIONS = 210;
    /**
     * Set once all five permissions are granted, and read by onRestart, handleAllGranted and
     * onBackPressed. Because every granted path sets it or checks it first, onPermissionsGranted
     * runs at most once per instance.
     */
    private boolean permissionsGranted = false;

    private PermissionDialog permissionDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkPermissions();
    }

    private void checkPermissions() {
        final List<String> permissions = PermissionUtils.getInstance().getDeniedPermissions(getThisActivity(),
                new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO",
                        "android.permission.READ_PHONE_STATE", "android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE"});
        // This branch is also taken when the user comes back from settings with everything
        // granted, through onRestart.
        if (ValueUtils.isEmpty(permissions)) {
            permissionsGranted = true;
            dismissDialog();
            BasicPermissionActivity.this.onPermissionsGranted();
            return;
        }

        if (permissionDialog == null) {
            permissionDialog = new PermissionDialog(getThisActivity());
        }
        // Reset on every check, so after a restart the button asks the system again.
        // onPermissionsDenied sets it to true after a denial, so the next tap goes to settings
        // instead.
        permissionDialog.setChecked(false);
        // If the dialog is already visible, its existing listener stays, along with the permission
        // list captured when it was first bound.
        if (permissionDialog.isShowing()) {
            return;
        }

        permissionDialog.setListener(new PermissionDialog.PermissionDialogListener() {
            @Override
            public void onResult(boolean hasChecked) {
                //第二次undo，并且点击后都要被引导到settings
                if (hasChecked) {
                    gotoAppDetailSetting();
                    return;
                }

                // Requests only the permissions that were denied at check time. The outcome
                // arrives in onRequestPermissionsResult with REQUEST_CODE_PERMISSIONS.
                PermissionUtils.getInstance().requestPermissions(getThisActivity(),
                        permissions.toArray(new String[permissions.size()]), REQUEST_CODE_PERMISSIONS);
            }
        });

        showDialog(permissionDialog);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (!permissionsGranted) {
            checkPermissions();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result means the request was cancelled; the state and the dialog stay as they
        // are.
        if (grantResults.length == 0) {
            return;
        }

        final List<String> deniedList = PermissionUtils.getInstance().getDeniedResults(permissions, grantResults);
        if (!ValueUtils.isEmpty(deniedList)) {
            onPermissionsDenied(requestCode, deniedList);
        } else {
            handleAllGranted(requestCode);
        }
    }

    private void handleAllGranted(final int code) {
        if (code == REQUEST_CODE_PERMISSIONS) {
            if (!BasicPermissionActivity.this.permissionsGranted) {
                this.permissionsGranted = true;
                dismissDialog();
                BasicPermissionActivity.this.onPermissionsGranted();
            }

        }
    }

    /**
     * Only REQUEST_CODE_PERMISSIONS with a non-empty denied list changes state. Marking the dialog
     * checked makes its next tap open app settings instead of prompting again.
     */
    public void onPermissionsDenied(final int code, List<String> denied) {
        if (code == REQUEST_CODE_PERMISSIONS) {
            if (!ValueUtils.isEmpty(denied)) {
                this.permissionsGranted = false;
                if (permissionDialog != null) {
                    permissionDialog.setChecked(true);
                }
            }
        }
    }

    /**
     * 授权成功的回调
     */
    public abstract void onPermissionsGranted();

    private void gotoAppDetailSetting() {
        try {
            // Opens this app's system details page, identified by AppUtils.getMainPackageName().
            // If starting it throws, the activity falls back to the list of all apps, and a
            // failure there is ignored.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", AppUtils.getMainPackageName(), null));
            if (!(this instanceof Context)) {
                startActivity(intent);
            } else {
                VdsAgent.startActivity(this, intent);
            }
        } catch (Exception e) {
            gotoInstalledAppList(); // show setting home
        }
    }

    private void gotoInstalledAppList() {
        try {
            Intent intent = new Intent(Settings.ACTION_MANAGE_ALL_APPLICATIONS_SETTINGS);
            if (!(this instanceof Context)) {
                startActivity(intent);
            } else {
                VdsAgent.startActivity(this, intent);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        // Back presses are ignored until permissions are granted. The permission dialog is not
        // cancelable either, so the gate cannot be left this way.
        if (permissionsGranted) {
            super.onBackPressed();
        }
    }
}
