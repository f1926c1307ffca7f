/*
 * Base screen that puts its window into full-screen mode before the parent's onCreate runs, and
 * reports a status bar that is not light.
 */
package com.talvetra.framework.base;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

public class BaseFullScreenActivity extends BaseActivity {
    public void setFullScreen() {
        // On KitKat and later, sticky immersive mode is used; older versions get low-profile full
        // screen instead.
        int visibility = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                ? View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN
                : View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LOW_PROFILE;
        this.getWindow().getDecorView().setSystemUiVisibility(visibility);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the flags are in place before the base class and any
        // subclass set content.
        this.setFullScreen();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean isLightStatusBar() {
        return false;
    }
}
