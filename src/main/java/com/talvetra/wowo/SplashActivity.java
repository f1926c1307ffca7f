/*
 * Shows the launch screen full screen with a transparent status bar. Once the base class reports
 * that permissions were granted, it starts the dynamic resource download. It then opens either the
 * home screen or the scan sign-in screen, depending on the stored login state, and finishes
 * itself.
 */
package com.talvetra.wowo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;

import com.growingio.android.sdk.agent.VdsAgent;
import com.talvetra.framework.utils.permission.BasicPermissionActivity;
import com.talvetra.wowo.home.view.WowoHomeActivity;
import com.talvetra.wowo.scansignup.WowoScanSignInUpActivity;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;

import dynamicresource.DynamicResourceManager;

/**
 * 启动页面
 */
public class SplashActivity extends BasicPermissionActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /**
         * 设置全屏，用于展示启动背景
         */
        Window window = getWindow();
        window.setStatusBarColor(Color.TRANSPARENT);
        // 布局内容全屏显示,充满整个屏幕
        int systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        // These layout flags let content draw behind the status bar while keeping insets stable.
        getWindow().getDecorView().setSystemUiVisibility(systemUiVisibility);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onPermissionsGranted() {
        /**
         * 动态资源下载
         */
        DynamicResourceManager.getInstance().onWifiConnected();

        //判断登录与否，直接跳转对应页面
        Intent intent = ObjectBoxUtils.isUserLogin() ? new Intent(this, WowoHomeActivity.class) : new Intent(this, WowoScanSignInUpActivity.class);
        // An Activity is always a Context, so the VdsAgent.startActivity branch is the one that
        // runs.
        if (!(this instanceof Context)) {
            startActivity(intent);
        } else {
            VdsAgent.startActivity(this, intent);
        }
        // Finishing after the start means pressing back on the next screen does not return here.
        finish();
    }
}
