/*
 * CommonDialog that explains why a permission is needed, with a cancel button and a settings
 * button. The cancel button runs the caller's first listener. The settings button runs the second
 * listener, or, when that is null, opens this app's details page in system settings, falling back
 * to the all-apps list. Button text sizes and the cancel colour are applied each time the dialog
 * is shown.
 */
package com.talvetra.framework.utils.permission;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talvetra.framework.R;

import unnamed.AppUtils;
import unnamed.CommonDialog;

/**
 * 权限rationale弹窗
 */

public class PermissionRationaleDialog extends CommonDialog {

    public PermissionRationaleDialog(Context context, String rationale, OnClickListener buttonClickListener,
        OnClickListener dismissListener) {
        // The one-argument constructor runs first, so the default title and show listener are in
        // place before the message and buttons are set.
        this(context);
        setRationale(rationale);
        setButtons(buttonClickListener, dismissListener);
    }

    public PermissionRationaleDialog(Context context) {
        super(context);
        init();
    }

    private void init() {
        setTitle(R.string.dialog_permission_title);
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Runs on every show: the cancel text takes colour FC6, and all three buttons get
                // text size 16.
                getButton(DialogInterface.BUTTON_NEGATIVE)
                        .setTextColor(getContext().getResources().getColor(R.color.FC6));
                getButton(DialogInterface.BUTTON_POSITIVE)
                        .setTextSize(16);
                getButton(DialogInterface.BUTTON_NEGATIVE)
                        .setTextSize(16);
                getButton(DialogInterface.BUTTON_NEUTRAL)
                        .setTextSize(16);
            }
        });
    }

    public void setRationale(String rationale) {
        setMessage(rationale);
    }

    /**
     * The first listener goes to the cancel button and the second to the settings button.
     */
    public void setButtons(OnClickListener buttonClickListener, OnClickListener dismissListener) {
        // 取消
        setButtonWithRes(CommonDialog.BUTTON_NEGATIVE, R.string.dialog_btn_cancel, buttonClickListener);
        // A null listener is replaced by one that opens app settings, which is the path both
        // permission helpers rely on.
        if (dismissListener == null) {
            dismissListener = new OnClickListener() {
                @Override
                @Instrumented
                public void onClick(DialogInterface dialog, int which) {
                    VdsAgent.onClick(this, dialog, which);
                    openAppSettings();
                }
            };
        }
        // 去设置
        setButtonWithRes(CommonDialog.BUTTON_POSITIVE, R.string.dialog_permission_btn_setting, dismissListener);
    }

    private void openAppSettings() {
        try {
            // The package URI is built from AppUtils.getMainPackageName(), so the details page
            // opens for that package. Any exception falls back to openAppManagementSettings, and a
            // failure there is ignored.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", AppUtils.getMainPackageName(), null));
            Context context = getContext();
            if (!(context instanceof Context)) {
                context.startActivity(intent);
            } else {
                VdsAgent.startActivity(context, intent);
            }
        } catch (Exception e) {
            openAppManagementSettings();
        }
    }

    private void openAppManagementSettings() {
        try {
            Context context = getContext();
            Intent intent = new Intent(Settings.ACTION_MANAGE_ALL_APPLICATIONS_SETTINGS);
            if (!(context instanceof Context)) {
                context.startActivity(intent);
            } else {
                VdsAgent.startActivity(context, intent);
            }
        } catch (Exception e) {
        }
    }

}
