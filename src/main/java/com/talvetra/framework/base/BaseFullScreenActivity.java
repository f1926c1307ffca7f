package com.talvetra.framework.base;

import android.os.Build;
import android.os.Bundle;

/**
 * Screen drawn full screen, with its system UI flags applied from onCreate.
 */
public class BaseFullScreenActivity extends BaseActivity {
    public void setFullScreen() {
        // API 19 and above get a different visibility flag set from older releases.
        int visibility = Build.VERSION.SDK_INT >= 19?5380:1285;
        this.getWindow().getDecorView().setSystemUiVisibility(visibility);
        this.getWindow().setFlags(1024, 1024);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Applied before super.onCreate, so the window is configured before any content is set.
        this.setFullScreen();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean isLightStatusBar() {
        return false;
    }
}
