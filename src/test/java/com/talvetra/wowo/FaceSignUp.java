package com.talvetra.wowo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;

import com.dorviria.scan.FaceFrames;
import com.talvetra.stubserver.ApiStubServer;
import com.talvetra.wowo.imagecrop.ImageDecorateActivity;
import com.talvetra.wowo.login.activity.WowoSignInUpActivity;
import com.talvetra.wowo.login.view.LayoutInputUserAvatar;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

/**
 * Test helper: the phone's cameras, a synthetic face (FaceFrames) before them on the scan screen,
 * and the steps a new user takes on the sign-up screen that the face scan starts.
 */
final class FaceSignUp {

    private FaceSignUp() {
    }

    /** The phone's two cameras. */
    static void cameras() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(1, front);
    }

    static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** The system makes the screen's camera surface. */
    static void surface(Activity shown) {
        SurfaceView surface = shown.findViewById(R.id.surface);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, 0, 720, 1280);
        }
    }

    /** The front camera sees face seed (turned as FaceFrames says) until the screen starts another. */
    static Intent frames(Activity activity, long seed, int turn, int count) throws Exception {
        byte[] frame = FaceFrames.nv21(1280, 720, 400, 200, 320, seed, turn);
        Object presenter = field(activity, "scanSignupPresenter");
        Intent next = null;
        for (int i = 0; i < count && next == null; i++) {
            Object renderer = field(presenter, "cameraManager");
            if (renderer != null && field(renderer, "camera") != null) {
                shadowOf((Camera) field(renderer, "camera")).invokePreviewCallback(frame);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    /**
     * On a scan screen in sign-up mode (its 注册 tapped): the face and its turns,
     * then on the sign-up screen that starts the phone, its SMS code, the nickname and an avatar of
     * the same face taken with the camera app and cropped, while those cover the sign-up screen.
     * Returns the finished sign-up screen.
     */
    static WowoSignInUpActivity signUp(Activity scan, ApiStubServer api, long seed, String mobile, String nick) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // the surface comes late: the camera starts after the sign-up scan has begun
        surface(scan);
        Intent next = frames(scan, seed, 0, 20);
        for (int turn = 1; turn <= 4 && next == null; turn++) {
            next = frames(scan, seed, turn, 20);
        }
        if (next == null) {
            next = frames(scan, seed, 0, 100);
        }
        assertEquals(WowoSignInUpActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("peopleId").startsWith("p"));

        WowoSignInUpActivity activity = (WowoSignInUpActivity) Launcher.start(next);
        ActivityController<?> signUp = Launcher.controller(activity);
        View phoneStep = activity.findViewById(R.id.sign_in_up_input_phonenum);
        ((EditText) phoneStep.findViewById(R.id.input_phonenum)).setText(mobile);
        phoneStep.findViewById(R.id.btn_next).performClick();
        AccountTest.visible(activity, R.id.sign_in_up_input_code);
        View codeStep = activity.findViewById(R.id.sign_in_up_input_code);
        ((EditText) codeStep.findViewById(R.id.input)).setText(api.lastPhoneCode("86", mobile));
        codeStep.findViewById(R.id.btn_next).performClick();
        AccountTest.visible(activity, R.id.sign_up_input_user_message);
        View messageStep = activity.findViewById(R.id.sign_up_input_user_message);
        ((EditText) messageStep.findViewById(R.id.input_user_name)).setText(nick);
        messageStep.findViewById(R.id.btn_next).performClick();
        AccountTest.visible(activity, R.id.sign_up_input_user_avator);

        // The avatar, taken with the camera app, which covers the sign-up screen
        LayoutInputUserAvatar avatarStep = activity.findViewById(R.id.sign_up_input_user_avator);
        avatarStep.findViewById(R.id.input_user_header).performClick();
        ((View) field(field(avatarStep, "photoSelectPopup"), "openCameraView")).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        signUp.pause().stop();
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = activity.getContentResolver().openOutputStream(photo)) {
            FaceFrames.bitmap(480, 480, 120, 120, 240, seed).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        signUp.restart();
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        signUp.resume();

        // the crop screen covers it in turn; 确定 keeps the square crop
        Intent crop = shadowOf(activity).getNextStartedActivity();
        signUp.pause().stop();
        ActivityController<ImageDecorateActivity> cropping = Robolectric.buildActivity(ImageDecorateActivity.class, crop).setup();
        cropping.get().findViewById(R.id.imagefactory_btn2).performClick();
        AccountTest.waitFor(cropping.get()::isFinishing);
        Intent cropped = shadowOf(cropping.get()).getResultIntent();
        cropping.pause().stop().destroy();
        signUp.restart();
        shadowOf(activity).receiveResult(crop, shadowOf(cropping.get()).getResultCode(), cropped);
        signUp.resume();

        View done = avatarStep.findViewById(R.id.btn_next);
        AccountTest.waitFor(done::isEnabled);
        done.performClick();
        AccountTest.waitFor(activity::isFinishing);
        return activity;
    }
}
