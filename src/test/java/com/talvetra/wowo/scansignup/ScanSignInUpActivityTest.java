package com.talvetra.wowo.scansignup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.talvetra.framework.base.WowoBaseApplication;
import com.talvetra.wowo.R;
import com.talvetra.wowo.login.activity.WowoSignInUpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The signed-out start screen: 注册 opens the face frame of the sign-up scan; 登录 with no face
 * cached on the device goes to the phone sign-in (the face sign-in's fallback).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WowoBaseApplication.class)
public class ScanSignInUpActivityTest {

    private WowoScanSignInUpActivity open() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<WowoScanSignInUpActivity> controller =
                Robolectric.buildActivity(WowoScanSignInUpActivity.class).setup();
        return controller.get();
    }

    @Test
    public void signUpShowsTheFaceFrameAndTips() {
        WowoScanSignInUpActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.login_splash).getVisibility());

        activity.findViewById(R.id.sign_up).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        assertEquals(View.GONE, activity.findViewById(R.id.login_splash).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sign_up_tips).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sign_up_face_frame_view).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.back).getVisibility());
    }

    @Test
    public void signInWithoutAStoredFaceGoesToPhoneSignIn() {
        WowoScanSignInUpActivity activity = open();
        activity.findViewById(R.id.sign_in).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WowoSignInUpActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("fromType", false));
    }
}
