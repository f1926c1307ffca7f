/*
 * Hosts the image recognition screen as a single ImageRecognitionFragment, which receives the
 * launching intent's extras as its arguments. The window draws without layout limits and keeps the
 * screen on, and swipe-back is turned off. Touch events that reach the activity are passed on to
 * the fragment, and the fragment is removed when the activity finishes.
 */
package com.lanrerix.wowoalbum.recognition;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import unnamed.Route;
import com.talvetra.framework.base.BaseActivity;
import com.lanrerix.wowoalbum.R;

@Route(path = "/album/recognition")
public class ImageRecognitionActivity extends BaseActivity {
    private ImageRecognitionFragment fragment;

    @Override
    protected boolean isSupportSwipeBack() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        final Window window = getWindow();
        // Both flags are set before super.onCreate and setContentView, so they are in place before
        // any content is attached.
        window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recognition_layout);
        initView();
    }

    private void initView() {
        fragment = new ImageRecognitionFragment();
        fragment.setArguments(getIntent().getExtras());
        // Each onCreate builds a new fragment and replaces whatever is in the container under the
        // tag "recognition".
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, fragment, "recognition")
                .commit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The fragment is null until initView runs; the fragment's handling does not change the
        // returned result, which comes from the base class.
        if (fragment != null) {
            fragment.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void finish() {
        if (fragment != null) {
            // commitAllowingStateLoss is used because finish can run after the state has been
            // saved, when a plain commit would throw IllegalStateException.
            getSupportFragmentManager()
                    .beginTransaction()
                    .remove(fragment)
                    .commitAllowingStateLoss();
        }
        super.finish();
    }
}
