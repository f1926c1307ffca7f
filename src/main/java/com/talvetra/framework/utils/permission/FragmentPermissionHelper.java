/*
 * Fragment counterpart of the activity helper: checks read permission state from the given
 * Context, while system requests go through the BaseFragment. Results therefore come back through
 * the fragment and should be forwarded to onResult, which reports to the PermissionCallback when
 * one is set. showDialog builds one reusable PermissionRationaleDialog. It can explain a denial,
 * link to settings and, when asked, finish the host activity on dismiss.
 */
package com.talvetra.framework.utils.permission;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talvetra.framework.base.BaseFragment;
import com.talvetra.wwutil.DigestUtils;
import com.talvetra.wwutil.ValueUtils;

import java.util.List;

import unnamed.CommonDialog;

/**
 * fragment动态权限申请
 */

public class FragmentPermissionHelper {

    public static final int REQUEST_CODE = 10001;
    private Context context;
    private BaseFragment fragment;
    private PermissionCallback callback;
    private CommonDialog dialog;

    public FragmentPermissionHelper(Context context, BaseFragment fragment, PermissionCallback callback) {
        this.context = context;
        this.fragment = fragment;
        this.callback = callback;
    }

    /**
     * 检查并请求权限
     * @param permissions
     * @param requestCode
     * @return true 已有所有权限，可以继续执行后面操作 false 有权限未被授权，会唤起系统权限弹窗
     */
    public boolean requestPermissions(String[] permissions, int requestCode) {
        // State is read from context, but the request is issued through the fragment, so the
        // result goes to the fragment's result callback.
        List<String> denied = PermissionUtils.getInstance().getDeniedPermissions(context, permissions);
        if (!ValueUtils.isEmpty(denied)) {
            PermissionUtils.getInstance().requestPermissions(fragment, denied.toArray(new String[0]), requestCode);
            return false;
        }
        return true;
    }

    /**
     * 检测详情权限
     * @param permissions
     * @return true 所有权限已被授予
     */
    public boolean hasPermissions(String[] permissions) {
        // Runs the same check as requestPermissions but issues no request; an empty denied list
        // means every permission is granted.
        List<String> denied = PermissionUtils.getInstance().getDeniedPermissions(context, permissions);
        if (!ValueUtils.isEmpty(denied)) {
            return false;
        }
        return true;
    }

    /**
     * 检查单个权限并尝试申请，无rationale
     * @param permission
     * @param requestCode
     * @return true 已授权 false 未授权
     */
    public boolean checkAndRequest(String permission, int requestCode) {
        boolean granted = PermissionUtils.getInstance().hasPermission(context, permission);
        if (!granted) {
            PermissionUtils.getInstance().requestPermission(fragment, permission, requestCode);
        }
        return granted;
    }

    /**
     * 权限申请结果回调检查
     * @param requestCode
     * @param grantResults
     */
    public void onResult(int requestCode, int[] grantResults) {
        // This method does not check for an empty or null result; for such arrays the outcome
        // depends on PermissionUtils.isGranted.
        boolean granted = PermissionUtils.getInstance().isGranted(grantResults);
        // With no callback, the result is dropped without notice.
        if (callback == null) {
            return;
        }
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
        // Always keeps the host activity open on dismiss; to finish it instead, call showDialog
        // with finishOnDismiss true.
        showDialog(PermissionUtils.getInstance().getRationaleTitle(permission),
                PermissionUtils.getInstance().getRationaleMessage(permission), false);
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

    /**
     * 显示rationale dialog，finishOnDismiss = true 时弹窗消失后销毁activity
     * @param title
     * @param rationale
     * @param finishOnDismiss
     */
    public void showDialog(String title, String rationale, boolean finishOnDismiss) {
        // The dialog is created once. Its cancel listener dismisses through the fragment only
        // while the fragment is attached. The null second listener gives the settings button its
        // default action of opening app settings.
        if (dialog == null) {
            dialog = new PermissionRationaleDialog(context, rationale, new DialogInterface.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(DialogInterface dialog, int which) {
                    VdsAgent.onClick(this, dialog, which);
                    if (isAttached()) {
                    	fragment.dismissDialog();
                    }
                }
            }, null);
        } else {
            dialog.setMessage(rationale);
        }
        // An empty title keeps whatever title the dialog already shows.
        if (!DigestUtils.isEmpty(title)) {
            dialog.setTitle(title);
        }

        // The dismiss listener is replaced or cleared on every call, so an earlier
        // finish-on-dismiss does not linger.
        if (finishOnDismiss) {
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // The host is finished only when context is an Activity; for any other
                    // context, dismissal just closes the dialog.
                    if (isAttached() && context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                }
            });
        } else {
            dialog.setOnDismissListener(null);
        }
        if (!dialog.isShowing()) {
            fragment.showDialog(dialog);
        }
    }

    private boolean isAttached() {
        // True only while both references are set and the fragment is not detached. The dialog
        // callbacks use it because they can run after the fragment has left.
        return context != null && fragment != null && !fragment.isDetached();
    }

}
