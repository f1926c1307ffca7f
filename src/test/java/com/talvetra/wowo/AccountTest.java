package com.talvetra.wowo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.dorviria.scan.FaceFrames;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.talvetra.framework.event.SignOutEvent;
import com.talvetra.framework.event.dispatcher.NotifyDispatcher;
import com.talvetra.stubserver.ApiStubServer;
import com.talvetra.wowo.home.view.WowoHomeActivity;
import com.talvetra.wowo.imagecrop.ImageDecorateActivity;
import com.talvetra.wowo.login.activity.WowoSignInUpActivity;
import com.talvetra.wowo.login.view.LayoutInputUserAvatar;
import com.talvetra.wowo.scansignup.WowoScanSignInUpActivity;
import com.talvetra.wowo.setting.SettingActivity;
import com.talvetra.wowo.setting.SettingActivityTest;
import com.talvetra.wowo.webview.WebviewActivity;
import com.talvetra.wwutil.task.ThreadUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import unnamed.ApiClient;
import unnamed.RequestParams;
import unnamed.SettingPresenterImpl;

/**
 * The account jobs from the launcher: J2 (注册 scans a face and its turns), J3 with J7 (phone,
 * code, nickname and an avatar of the same face taken with the camera and cropped, while those
 * screens cover the sign-up screen), J4 (登录 by face, an unknown face falling back to phone
 * login), for two faces.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ApiStubServer server;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // An IM keep-alive thread left by an earlier test resends drafts once after its sleep, on
        // the user store: let it end before this test signs users in and out (closing stores).
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : thread.getValue()) {
                if (frame.getClassName().endsWith("PacketWriter$KeepAliveTask")) {
                    thread.getKey().join(35000);
                    break;
                }
            }
        }
        CountDownLatch resent = new CountDownLatch(1);
        ThreadUtils.execute(1, resent::countDown);
        resent.await(5, TimeUnit.SECONDS);
        Application app = RuntimeEnvironment.getApplication();
        server = ApiStubServer.start(0);
        System.setProperty("wowo.api.baseUrl", server.getBaseUrl());
        FaceFrames.setUp(app, folder.newFolder());
        // the phone's two cameras and its mounted storage
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(1, front);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        closeOpened();
        Launcher.close();
        ObjectBoxUtils.close();
        System.clearProperty("wowo.api.baseUrl");
        server.stop();
        // ShadowCamera keeps its cameras and their parameters in static maps
        ShadowCamera.clearCameraInfo();
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out; last toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), done.call());
    }

    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** The host ends the screens it started (a finished one too: BaseActivity counts it as destroyed). */
    private void closeOpened() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
        opened.clear();
    }

    /** The host starts the screen an intent names. */
    private <T extends Activity> ActivityController<T> open(Intent intent) throws Exception {
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        opened.add(controller);
        return controller;
    }

    /** The launcher's sign-in/up screen. */
    private WowoScanSignInUpActivity start() throws Exception {
        Activity shown = Launcher.launch();
        assertEquals(WowoScanSignInUpActivity.class, shown.getClass());
        return (WowoScanSignInUpActivity) shown;
    }

    /** The system makes the screen's camera surface. */
    private static void surface(Activity shown) {
        SurfaceView surface = shown.findViewById(R.id.surface);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, 0, 720, 1280);
        }
    }

    /** The front camera sees face seed (turned as FaceFrames says) until the screen starts another. */
    private static Intent frames(Activity activity, long seed, int turn, int count) throws Exception {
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

    private static void visible(Activity activity, int id) throws Exception {
        waitFor(() -> activity.findViewById(id).getVisibility() == View.VISIBLE);
    }

    /** J2 then J3 with J7: 注册 from the launcher, ending signed in as nick. */
    private void signUp(long seed, String mobile, String nick) throws Exception {
        WowoScanSignInUpActivity scan = start();
        scan.findViewById(R.id.sign_up).performClick();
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

        ActivityController<WowoSignInUpActivity> signUp = open(next);
        WowoSignInUpActivity activity = signUp.get();
        View phoneStep = activity.findViewById(R.id.sign_in_up_input_phonenum);
        ((EditText) phoneStep.findViewById(R.id.input_phonenum)).setText(mobile);
        phoneStep.findViewById(R.id.btn_next).performClick();
        visible(activity, R.id.sign_in_up_input_code);
        View codeStep = activity.findViewById(R.id.sign_in_up_input_code);
        ((EditText) codeStep.findViewById(R.id.input)).setText(server.lastPhoneCode("86", mobile));
        codeStep.findViewById(R.id.btn_next).performClick();
        visible(activity, R.id.sign_up_input_user_message);
        View messageStep = activity.findViewById(R.id.sign_up_input_user_message);
        ((EditText) messageStep.findViewById(R.id.input_user_name)).setText(nick);
        messageStep.findViewById(R.id.btn_next).performClick();
        visible(activity, R.id.sign_up_input_user_avator);

        // J7: the avatar, taken with the camera app, which covers the sign-up screen
        LayoutInputUserAvatar avatarStep = activity.findViewById(R.id.sign_up_input_user_avator);
        avatarStep.findViewById(R.id.input_user_header).performClick();
        ((View) field(field(avatarStep, "photoSelectPopup"), "openCameraView")).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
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
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        signUp.pause().stop();
        ActivityController<ImageDecorateActivity> cropping = open(crop);
        cropping.get().findViewById(R.id.imagefactory_btn2).performClick();
        waitFor(cropping.get()::isFinishing);
        Intent cropped = shadowOf(cropping.get()).getResultIntent();
        cropping.pause().stop().destroy();
        opened.remove(cropping);
        signUp.restart();
        shadowOf(activity).receiveResult(crop, shadowOf(cropping.get()).getResultCode(), cropped);
        signUp.resume();

        View done = avatarStep.findViewById(R.id.btn_next);
        waitFor(done::isEnabled);
        done.performClick();
        waitFor(activity::isFinishing);
        assertTrue(ObjectBoxUtils.isUserLogin());
        assertTrue(ObjectBoxUtils.getUserBeanJson().contains(nick));
        assertEquals(WowoHomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** J4: 登录 from the launcher with the device's last wowo id; gives the screen it starts. */
    private Intent faceLogin(long seed) throws Exception {
        WowoScanSignInUpActivity scan = start();
        surface(scan);
        scan.findViewById(R.id.sign_in).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent next = frames(scan, seed, 0, 150);
        for (int i = 0; i < 100 && next == null; i++) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return next;
    }

    /** Signed out (as an expired session does), the screens closed. */
    private void signOut() {
        NotifyDispatcher.dispatch(new SignOutEvent());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ObjectBoxUtils.isUserLogin());
        Launcher.close();
        closeOpened();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    @Test
    public void twoFacesSignUpAndEachLogsInByFaceAnUnknownFaceGoesToPhoneLogin() throws Exception {
        signUp(7, "13900000021", "小王");
        signOut();
        signUp(9, "13900000022", "小李");
        signOut();

        assertEquals(WowoHomeActivity.class.getName(), faceLogin(7).getComponent().getClassName());
        assertTrue(ObjectBoxUtils.getUserBeanJson().contains("小王"));
        signOut();
        assertEquals(WowoHomeActivity.class.getName(), faceLogin(9).getComponent().getClassName());
        assertTrue(ObjectBoxUtils.getUserBeanJson().contains("小李"));
        signOut();

        Intent phone = faceLogin(11);
        assertEquals(WowoSignInUpActivity.class.getName(), phone.getComponent().getClassName());
        assertTrue(phone.getBooleanExtra("fromType", false));
        assertFalse(ObjectBoxUtils.isUserLogin());
    }

    /** An account on the API stand-in (phone 86-mobile), as a face sign-up leaves it. */
    private void account(String mobile, String nick) throws Exception {
        SettingActivityTest.call(ApiClient.post("/v1/common/verify/getPhoneCode").params(RequestParams.create())
                .param("mobile", mobile).param("countryCode", "86").param("type", "1"));
        SettingActivityTest.call(ApiClient.post("/v1/common/verify/checkPhoneCode").params(RequestParams.create())
                .param("mobile", mobile).param("countryCode", "86").param("type", "1")
                .param("verifyCode", server.lastPhoneCode("86", mobile)));
        String person = SettingActivityTest.call(ApiClient.post("/v1/upload/pic/registerUpload").params(RequestParams.create())
                .param("imgInfo", "{\"imgs\":[{\"imgId\":\"i1\",\"faces\":[{\"feature\":\"AAAAAAAAgD8=\"}]}]}"));
        SettingActivityTest.call(ApiClient.post("/v1/account/reg/reg").params(RequestParams.create())
                .param("mobile", mobile).param("countryCode", "86").param("nickName", nick).param("gender", "1")
                .param("personId", new org.json.JSONObject(person).getString("personId")));
    }

    /** The code step: the SMS code the stand-in sent for mobile, then 下一步. */
    private void code(WowoSignInUpActivity activity, String mobile) throws Exception {
        visible(activity, R.id.sign_in_up_input_code);
        View codeStep = activity.findViewById(R.id.sign_in_up_input_code);
        waitFor(() -> server.lastPhoneCode("86", mobile) != null);
        ((EditText) codeStep.findViewById(R.id.input)).setText(server.lastPhoneCode("86", mobile));
        codeStep.findViewById(R.id.btn_next).performClick();
        waitFor(activity::isFinishing);
    }

    @Test
    public void phoneLoginAfterThePrivacyPageThenLogOutFromSettingsAndLogInWithAnotherNumber() throws Exception {
        account("13900000031", "老张");
        account("13900000032", "老赵");

        // J6 then J5: 手机号登录, the privacy page covers the phone step, back, 下一步
        WowoScanSignInUpActivity scan = start();
        scan.findViewById(R.id.sign_in_phone).performClick();
        ActivityController<WowoSignInUpActivity> login = open(shadowOf(scan).getNextStartedActivity());
        View phoneStep = login.get().findViewById(R.id.sign_in_up_input_phonenum);
        ((EditText) phoneStep.findViewById(R.id.input_phonenum)).setText("13900000031");
        phoneStep.findViewById(R.id.user_agreement).performClick();
        Intent privacy = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), privacy.getComponent().getClassName());
        login.pause().stop();
        ActivityController<?> page = open(privacy);
        page.pause().stop().destroy();
        opened.remove(page);
        login.restart().resume();
        phoneStep.findViewById(R.id.btn_next).performClick();
        code(login.get(), "13900000031");
        assertTrue(ObjectBoxUtils.getUserBeanJson().contains("老张"));
        Intent main = shadowOf(login.get()).getNextStartedActivity();
        Launcher.close();
        closeOpened();

        // J9: settings covers the home; 退出登录, 确认: the home hands over to sign-in/up
        ActivityController<WowoHomeActivity> home = open(main);
        home.pause().stop();
        ActivityController<SettingActivity> settings = open(new Intent(home.get(), SettingActivity.class));
        RecyclerView list = settings.get().findViewById(R.id.recyclerview);
        waitFor(() -> SettingActivityTest.row(list, SettingPresenterImpl.TITLE_LOGOUT) != null);
        SettingActivityTest.rowView(list, SettingPresenterImpl.TITLE_LOGOUT).performClick();
        ((unnamed.CommonDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ObjectBoxUtils.isUserLogin());
        Intent signInUp = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(WowoScanSignInUpActivity.class.getName(), signInUp.getComponent().getClassName());

        // another number: the code step offers the last user; 切换账号, the phone step, its code
        closeOpened();
        scan = (WowoScanSignInUpActivity) open(signInUp).get();
        scan.findViewById(R.id.sign_in_phone).performClick();
        login = open(shadowOf(scan).getNextStartedActivity());
        visible(login.get(), R.id.sign_in_up_input_code);
        login.get().findViewById(R.id.change_user_account).performClick();
        phoneStep = login.get().findViewById(R.id.sign_in_up_input_phonenum);
        ((EditText) phoneStep.findViewById(R.id.input_phonenum)).setText("13900000032");
        phoneStep.findViewById(R.id.btn_next).performClick();
        code(login.get(), "13900000032");
        assertTrue(ObjectBoxUtils.isUserLogin());
        assertTrue(ObjectBoxUtils.getUserBeanJson().contains("老赵"));
    }
}
