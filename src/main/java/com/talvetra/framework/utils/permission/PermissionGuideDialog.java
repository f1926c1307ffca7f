/*
 * Alert dialog that tells the user a permission is missing and offers to open the system settings
 * page for this app. Construction sets a default title and a show-time button style, then the
 * message and two buttons: a left cancel button with the caller's listener and a right settings
 * button. Without a confirm listener the settings button opens the app's details page, falling
 * back to the list of installed apps when that launch throws.
 */
package com.talvetra.framework.utils.permission;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talvetra.framework.R;
import com.talvetra.momo.android.view.dialog.MAlertDialog;
import com.talvetra.wwutil.app.AppContext;

/**
 * Title: PermissionGuideDialog
 * Description:
 * 针对权限被拒绝之后的引导用户跳转到设置页面授权的对话框
 */

public class PermissionGuideDialog extends MAlertDialog {
    /**
     * 建议这样使用
     *
     * @param context        context
     * @param message        需要告知用户的文案信息
     * @param cancelListener 取消的回调
     * @param confirmListener 确定的回调
     */
    public PermissionGuideDialog(Context context, String message, DialogInterface.OnClickListener cancelListener, DialogInterface.OnClickListener confirmListener){
        // Delegating first to the one-argument constructor sets the default title before message
        // and buttons, so callers can still override it afterwards.
        this(context);
        setPermissionMessage(message);
        setButtonListener(cancelListener, confirmListener);
    }

    public PermissionGuideDialog(Context context) {
        super(context);
        init();
    }

    private void init() {
        setTitle(R.string.dialog_permission_title);

        // Button styling runs each time the dialog is shown, when the buttons can be looked up:
        // the negative button gets the FC6 color and all three buttons use text size 16.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                int c =getContext().getResources().getColor(R.color.FC6);
                getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(c);
                getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(16);
                getButton(DialogInterface.BUTTON_NEGATIVE).setTextSize(16);
                getButton(DialogInterface.BUTTON_NEUTRAL).setTextSize(16);
            }
        });
    }

    /**
     * 设置告知用户的权限信息，建议将说明的文案以{@link  com.talvetra.framework.utils.permission.PermissionUtil#getPermissionGuideText(String)}的形式给出
     *
     * @param message 需要说明的权限问题文案说明
     */
    public void setPermissionMessage(String message) {
        setMessage(message);
    }

    /**
     * 设置底部的按钮动作
     *
     * @param cancelListener 取消按钮的回调
     * @param confirmListener 确定按钮的回调，默认为跳转至权限设置页的动作
     */
    public void setButtonListener(DialogInterface.OnClickListener cancelListener, DialogInterface.OnClickListener confirmListener) {
        // A null cancel listener is passed on unchanged, leaving the left button's behaviour to
        // MAlertDialog.
        setButton(MAlertDialog.INDEX_LEFT, R.string.dialog_btn_cancel, cancelListener);
        // Both checkers pass null here, so their settings button takes this default jump.
        if (confirmListener == null){
            confirmListener = new DialogInterface.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(DialogInterface dialog, int which) {
                    VdsAgent.onClick(this, dialog, which);
                    gotoAppDetailSetting();
                }
            };
        }
        setButton(MAlertDialog.INDEX_RIGHT, R.string.dialog_permission_btn_setting, confirmListener);
    }

    /**
     * 跳转到设置页面，授予权限
     */
    private void gotoAppDetailSetting() {
        try {
            // Opens the system details page for this package, identified by a package URI built
            // from the app's package name.
            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            Uri uri = Uri.fromParts("package", AppContext.getPackageName(),
                    null);
            intent.setData(uri);
            Context activity = getContext();
            if(!(activity instanceof Context)){
                activity.startActivity(intent);
            }else{
                VdsAgent.startActivity(activity, intent);
            }

        } catch (Exception e) {
            // Any failure to launch, such as no activity handling the intent, falls back to the
            // general application list.
            gotoInstalledAppList();
        }
    }

    /**
     * 如果不能直接访问对应的App详情页面，打开手机已安装应用列表
     */
    private void gotoInstalledAppList() {
        try {
            Context activity = getContext();
            // Shows all installed applications so the user can find this app manually.
            Intent intent = new Intent("android.settings.MANAGE_ALL_APPLICATIONS_SETTINGS");
            if(!(activity instanceof Context)){
                activity.startActivity(intent);
            }else{
                VdsAgent.startActivity(activity, intent);
            }
        } catch (Exception e) {
        }

    }

}
