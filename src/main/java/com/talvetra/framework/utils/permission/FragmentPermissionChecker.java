/*
 * Permission helper for a BaseFragment: it finds which permissions are missing, asks the fragment
 * to request only those, and turns the later grant results into PermissionListener callbacks. The
 * request methods return true when nothing needs requesting; otherwise the answer arrives
 * asynchronously and the fragment must pass it to checkPermissionResult. A single guide dialog is
 * built lazily and reused to send the user to system settings, and its callbacks first check that
 * the fragment is still attached.
 */
package com.talvetra.framework.utils.permission;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talvetra.framework.base.BaseFragment;
import com.talvetra.momo.android.view.dialog.MAlertDialog;
import com.talvetra.wwutil.BaseTypeUtils;
import com.talvetra.wwutil.StringUtils;

import java.util.List;

/**
 * Title: FragmentPermissionChecker
 * Description:
 * Fragment中使用的权限申请辅助类
 * <p>
 * 权限申请结果返回后，请调用checkPermissionResult()方法
 */
public class FragmentPermissionChecker {

    /**
     * Request code with a matching text in getPermissionGuideText; other codes give an empty
     * string.
     */
    public static final int PERMISSION_REQ_AUDIO_AND_VIDEO = 10001;
    private Context context;
    private BaseFragment fragment;
    private PermissionListener listener;
    /**
     * Created on the first guide request and reused afterwards, so later calls only replace its
     * message and title.
     */
    private MAlertDialog guideDialog;

    public FragmentPermissionChecker(Context context, BaseFragment fragment, PermissionListener listener) {
        this.context = context;
        this.fragment = fragment;
        this.listener = listener;
    }

    /**
     * Example: asking for camera and microphone with camera already granted requests only the
     * microphone and returns false; with both granted nothing is requested and it returns true.
     */
    public boolean requestPermission(String[] permissions, int requestCode) {
        List<String> noGrantedPermissions = PermissionUtil.getInstance().checkSelfPermission(context, permissions);
        if (!BaseTypeUtils.isListEmpty(noGrantedPermissions)) {
            PermissionUtil.getInstance().requestPermission(fragment, noGrantedPermissions.toArray(new String[]{}), requestCode);
            return false;
        } else {
            return true;
        }
    }

    public boolean checkPermission(String[] permissions) {
        List<String> noGrantedPermissions = PermissionUtil.getInstance().checkSelfPermission(context, permissions);
        // Only checks; unlike requestPermission it never starts a system request.
        return BaseTypeUtils.isListEmpty(noGrantedPermissions);
    }

    public boolean requestPermission(String permission, int requestCode) {
        boolean hasPermission = PermissionUtil.getInstance().checkSelfPermission(context, permission);
        if (!hasPermission) {
            PermissionUtil.getInstance().requestPermission(fragment, permission, requestCode);
        }
        // Returns the state before the request, so false means a request was started, not that it
        // was refused.
        return hasPermission;
    }

    /**
     * Grant and deny both receive the request code passed in, so callers tell several requests
     * apart by code; onPermissionCanceled is never called here.
     */
    public void checkPermissionResult(int requestCode, int[] grantResults) {
        boolean result = PermissionUtil.getInstance().verifyPermissions(grantResults);
        if (listener != null) {
            if (result) {
                listener.onPermissionGranted(requestCode);
            } else {
                listener.onPermissionDenied(requestCode);
            }
        }
    }

    /**
     * 根据权限名数据展示权限指引对话框
     *
     * @param permission 权限名
     */
    public void showPermissionSettingGuideDialog(String permission) {
        String title = PermissionUtil.getInstance().getPermissionGuideTitle(permission);
        String content = PermissionUtil.getInstance().getPermissionGuideText(permission);
        showPermissionSettingGuideDialog(title, content, false);
    }

    /**
     * @param title      指引标题
     * @param content    描述权限用途的文案
     * @param needFinish 当 需要权限的效果未达到 时，是否需要退出页面
     */
    public void showPermissionSettingGuideDialog(String title, String content, boolean needFinish) {
        // The cancel action closes through the fragment; passing null as the confirm listener
        // keeps the dialog's default jump to app settings.
        if (guideDialog == null) {
            guideDialog = new PermissionGuideDialog(context, content, new DialogInterface.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(DialogInterface dialog, int which) {
                    VdsAgent.onClick(this, dialog, which);
                    if (checkActivityValid()) {
                        fragment.closeDialog();
                    }
                }
            }, null);
        } else {
            guideDialog.setMessage(content);
        }

        // An empty title keeps whatever title the dialog already has.
        if (!StringUtils.isEmpty(title)) {
            guideDialog.setTitle(title);
        }
        // Finishing happens on any dismissal, whichever button was pressed, and only when the
        // context is an Activity.
        if (needFinish) {
            guideDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (checkActivityValid() && context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                }
            });
        }
        // Avoids showing the reused dialog twice when called again while it is visible.
        if (!guideDialog.isShowing()) {
            fragment.showDialog(guideDialog);
        }
    }


    /**
     * @param requestCode 需要权限请求码
     * @return 需要权限描述
     */
    public String getPermissionGuideText(int requestCode) {
        String content;
        switch (requestCode) {
            case PERMISSION_REQ_AUDIO_AND_VIDEO:
                content = "陌陌需使用相机和麦克风权限，以正常使用拍照、视频、直播等功能。\n\n请在设置-应用-陌陌-权限中开启相应权限。";
                break;
            default:
                content = "";
                break;
        }
        return content;
    }

    private boolean checkActivityValid() {
        // A detached fragment must not close dialogs or finish its host.
        return context != null && fragment != null && !fragment.isDetached();
    }

}
