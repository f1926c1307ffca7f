/*
 * Hosts an ImageRecognitionFragment and forwards the intent extras, touches and back presses to
 * it. The window may extend past the screen edges and keeps the screen on, and finish removes the
 * fragment before the activity closes.
 */
package com.talvetra.wowo.recognition;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.talvetra.framework.base.BaseActivity;
import com.talvetra.wowo.R;

import unnamed.Route;

@Route(path = "/app/recognition")
public class ImageRecognitionActivity extends BaseActivity {

    private ImageRecognitionFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Window window = this.getWindow();
        // The window flags are set before super.onCreate and before any content view is attached.
        window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recognition_layout);
        initFragment();
    }

    private void initFragment() {
        fragment = new ImageRecognitionFragment();
        // All intent extras become the fragment's arguments, and these are null when the intent
        // carries no extras.
        Bundle args = getIntent().getExtras();
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, "recognition").commit();
    }

    @Override
    protected boolean isSupportSwipeBack() {
        // Taps on the faces reach onTouchEvent only when no swipe-back layout takes them first.
        return false;
    }

    @Override
    protected boolean isStatusBarTintEnabled() {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (fragment != null) {
            fragment.handleTouch(event);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        // When the fragment's onBackPressed returns false, the back press is swallowed here; only
        // a true result lets the activity go back.
        if (fragment != null && !fragment.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void finish() {
        if (fragment != null) {
            // commitAllowingStateLoss lets the removal go through even when finish runs after
            // state has been saved, where a plain commit would throw.
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
        super.finish();
    }
}
