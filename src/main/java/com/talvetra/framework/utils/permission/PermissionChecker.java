/*
 * Activity counterpart of the fragment permission helper: it requests only the permissions a
 * BaseActivity lacks, reports the outcome through PermissionListener, and shows a reusable guide
 * dialog pointing to app settings. A request returns true when everything is already granted;
 * otherwise the activity must forward its permission result to checkPermissionResult, which maps
 * it to granted or denied. Guide dialogs get title and text from a permission name through
 * PermissionUtil or take them directly, and can finish the activity when dismissed.
 */
package com.talvetra.framework.utils.permission;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talvetra.framework.base.BaseActivity;
import com.talvetra.momo.android.view.dialog.MAlertDialog;
import com.talvetra.wwutil.BaseTypeUtils;
import com.talvetra.wwutil.StringUtils;

import java.util.List;

/**
 * Title: PermissionChecker
 * Description:
 * Activity中使用的权限申请辅助类
 */

public class PermissionChecker {

    /**
     * Only request code with built-in guide text in getPermissionGuideText.
     */
    public static final int PERMISSION_REQ_AUDIO_AND_VIDEO = 10001;
    private BaseActivity context;
    private PermissionListener listener;
    /**
     * Built once on the first guide request; later calls change message and title on the same
     * instance.
     */
    private MAlertDialog guideDialog;

    public PermissionChecker(BaseActivity context, PermissionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * 如果没有获取到指定权限，则进行申请
     *
     * @param permission 需要的权限
     * @return true表示已经获得指定权限
     */
    public boolean requestPermission(String[] permission, int requestCode) {
        // Example: with RECORD_AUDIO granted and CAMERA missing, only CAMERA is requested under
        // requestCode and the method returns false.
        List<String> noGrantedPermissions = PermissionUtil.getInstance().checkSelfPermission(context, permission);
        if (!BaseTypeUtils.isListEmpty(noGrantedPermissions)) {
            PermissionUtil.getInstance().requestPermission(context, noGrantedPermissions.toArray(new String[]{}), requestCode);
            return false;
        } else {
            return true;
        }
    }

    public boolean checkPermission(String[] permission) {
        List<String> noGrantedPermissions = PermissionUtil.getInstance().checkSelfPermission(context, permission);
        return BaseTypeUtils.isListEmpty(noGrantedPermissions);
    }

    /**
     * 如果没有获取到指定权限，则进行申请
     *
     * @param permission 需要的权限
     * @return true表示已经获得指定权限
     */
    public boolean requestPermission(String permission, int requestCode) {
        boolean hasPermission = PermissionUtil.getInstance().checkSelfPermission(context, permission);
        if (!hasPermission) {
            PermissionUtil.getInstance().requestPermission(context, permission, requestCode);
        }
        // False means a request is now pending; its outcome comes through checkPermissionResult.
        return hasPermission;
    }


    /**
     * 校验权限申请结果，结果为空时不回调
     */
    public void checkPermissionResult(int requestCode, int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return;
        }
        boolean result = PermissionUtil.getInstance().verifyPermissions(grantResults);
        // The listener is called without a null check, so this class needs a non-null listener;
        // onPermissionCanceled is never raised here.
        if(result){
            listener.onPermissionGranted(requestCode);
        }else {
            listener.onPermissionDenied(requestCode);
        }
    }

    /**
     * 根据权限名数据展示权限指引对话框
     *
     * @param permission 权限名
     */
    public void showPermissionGuideDialog(String permission) {
        // The default keeps the activity open after the dialog closes.
        showPermissionGuideDialog(permission, false);
    }

    /**
     * 根据权限名数据展示权限指引对话框
     *
     * @param permission 权限名
     * @param needFinish 当 需要权限的效果未达到 时，是否需要退出页面
     */
    public void showPermissionGuideDialog(String permission, boolean needFinish) {
        String title = PermissionUtil.getInstance().getPermissionGuideTitle(permission);
        String content = PermissionUtil.getInstance().getPermissionGuideText(permission);
        showPermissionGuideDialog(title, content, needFinish);
    }

    /**
     * @param title      指引标题
     * @param content    描述权限用途的文案
     * @param needFinish 当 需要权限的效果未达到 时，是否需要退出页面
     */
    public void showPermissionGuideDialog(String title, String content, boolean needFinish) {
        if (guideDialog == null) {
            // Cancel dismisses through the activity only while it is not finishing; the null
            // confirm listener leaves the dialog's default settings jump in place.
            guideDialog = new PermissionGuideDialog(context, content, new DialogInterface.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(DialogInterface dialog, int which) {
                    VdsAgent.onClick(this, dialog, which);
                    if (checkActivityValid()) {
                        context.dismissDialog();
                    }
                }
            }, null);
        } else {
            guideDialog.setMessage(content);
        }

        // Empty titles keep the previous or default title.
        if (!StringUtils.isEmpty(title)) {
            guideDialog.setTitle(title);
        }
        // The activity finishes on any dismissal of the dialog, not just after cancel.
        if (needFinish){
            guideDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (checkActivityValid()){
                        context.finish();
                    }
                }
            });
        }
        // A dialog already on screen is only updated, not shown again.
        if (!guideDialog.isShowing()){
            context.showDialog(guideDialog);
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
                // Unknown codes yield an empty string rather than null.
                content = "";
                break;
        }
        return content;
    }

    private boolean checkActivityValid(){
        // Guards dialog and finish calls against an activity that is already closing.
        return context != null && !context.isFinishing();
    }



}
