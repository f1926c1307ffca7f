/*
 * Wraps permission checks, requests and rationale dialogs for a BaseActivity, with the work done
 * through PermissionUtils. Callers start with requestPermissions or checkAndRequest and forward
 * the system result to onResult, which reports to the PermissionCallback. After a denial they may
 * call showRationale to explain it and offer the settings screen. One rationale dialog is created
 * lazily and reused; each showDialog call replaces its message, title and dismiss behaviour.
 */
package com.talvetra.framework.utils.permission;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talvetra.framework.base.BaseActivity;
import com.talvetra.wwutil.DigestUtils;
import com.talvetra.wwutil.ValueUtils;

import java.util.List;

import unnamed.CommonDialog;

/**
 * activity手动权限申请
 */

public class ActivityPermissionHelper{

    public static final int REQUEST_CODE = 10001;

    private BaseActivity activity;
    private PermissionCallback callback;
    private CommonDialog dialog;

    public ActivityPermissionHelper(BaseActivity activity, PermissionCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * 检查并请求权限
     * @param permissions 需要请求的权限
     * @param requestCode 请求码
     * @return true 已有所有权限，可以继续执行后面操作 false 有权限未被授权，会唤起系统权限弹窗
     */
    public boolean requestPermissions(String[] permissions, int requestCode) {
        // Only the permissions still denied are requested, so the system prompt lists just those.
        // The grant result reaches the activity later, not this method's return value.
        List<String> denied = PermissionUtils.getInstance().getDeniedPermissions(activity, permissions);
        if (!ValueUtils.isEmpty(denied)) {
            PermissionUtils.getInstance().requestPermissions(activity, denied.toArray(new String[0]), requestCode);
            return false;
        }
        return true;
    }

    /**
     * 检测权限
     * @param permissions
     * @return true 所有权限已被授予
     */
    public boolean hasPermissions(String[] permissions) {
        return ValueUtils.isEmpty(PermissionUtils.getInstance().getDeniedPermissions(activity, permissions));
    }

    /**
     * 检查单个权限并尝试申请，无rationale
     * @param permission
     * @param requestCode
     * @return true 已授权 false 未授权
     */
    public boolean checkAndRequest(String permission, int requestCode) {
        boolean granted = PermissionUtils.getInstance().hasPermission(activity, permission);
        if (!granted) {
            PermissionUtils.getInstance().requestPermission(activity, permission, requestCode);
        }
        return granted;
    }

    /**
     * 权限申请结果回调检查
     * @param requestCode
     * @param grantResults
     */
    public void onResult(int requestCode, int[] grantResults) {
        // Neither callback runs here, so a cancelled request gets no granted or denied answer.
        if (grantResults == null || grantResults.length == 0) {
            //权限被取消
            return;
        }
        // One verdict covers the whole array through PermissionUtils.isGranted. The request code
        // is passed through unchanged so the callback can tell requests apart.
        boolean granted = PermissionUtils.getInstance().isGranted(grantResults);
        if (granted) {
            callback.onPermissionGranted(requestCode);
        } else {
            callback.onPermissionDenied(requestCode);
        }
    }

    /**
     * 显示rationale dialog，但不销毁activity
     * @param permission
     */
    public void showRationale(String permission) {
        showRationaleWithFinish(permission, false);
    }

    /**
     * 显示rationale dialog（dialog点击动作：finishOnDismiss = false dismiss dialog， finishOnDismiss = true finish activity）
     * @param permission
     * @param finishOnDismiss
     */
    public void showRationaleWithFinish(String permission, boolean finishOnDismiss) {
        showDialog(PermissionUtils.getInstance().getRationaleTitle(permission),
                PermissionUtils.getInstance().getRationaleMessage(permission), finishOnDismiss);
    }

    /**
     * 获取rationale dialog message
     * @param requestCode
     * @return
     */
    public String getRationaleMessage(int requestCode) {
        // Only REQUEST_CODE has a message; any other code yields an empty string.
        switch (requestCode) {
        case REQUEST_CODE:
            return "星语需使用相机和麦克风权限，以正常使用拍照、视频、直播等功能。\n\n请在设置-应用-星语-权限中开启相应权限。";
        default:
            break;
        }
        return "";
    }

    public void showDialog(String title, String message, boolean finishOnDismiss) {
        // The dialog is built on first use. Its cancel listener dismisses the activity's dialog
        // only while the activity is not finishing. The null second listener makes the settings
        // button open the app's system settings.
        if (dialog == null) {
            dialog = new PermissionRationaleDialog(activity, message, new DialogInterface.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(DialogInterface dialog, int which) {
                    VdsAgent.onClick(this, dialog, which);
                    if (isActivityAlive()) {
                        activity.dismissDialog();
                    }
                }
            }, null);
        } else {
            dialog.setMessage(message);
        }
        // An empty title leaves the current one in place, either the default resource title or one
        // from an earlier call.
        if (!DigestUtils.isEmpty(title)) {
            dialog.setTitle(title);
        }
        // The dismiss listener is set on every call, so a finish-on-dismiss from an earlier call
        // does not carry over to a later call with finishOnDismiss false.
        if (finishOnDismiss) {
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (isActivityAlive()) {
                        activity.finish();
                    }
                }
            });
        } else {
            dialog.setOnDismissListener(null);
        }
        // While the dialog is already visible it is not shown again, but the new message, title
        // and dismiss listener still apply to it.
        if (!dialog.isShowing()) {
            activity.showDialog(dialog);
        }
    }

    /**
     * Checked by the dialog callbacks, which can run after the activity has begun finishing.
     */
    private boolean isActivityAlive() {
        return this.activity != null && !this.activity.isFinishing();
    }

}
