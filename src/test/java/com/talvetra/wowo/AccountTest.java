package com.talvetra.wowo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.dorviria.scan.FaceFrames;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.talvetra.framework.event.SignOutEvent;
import com.talvetra.framework.event.dispatcher.NotifyDispatcher;
import com.talvetra.framework.im.main.XService;
import com.talvetra.stubserver.ApiStubServer;
import com.talvetra.wowo.home.view.WowoHomeActivity;
import com.talvetra.wowo.login.activity.WowoSignInUpActivity;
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
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import unnamed.ApiClient;
import unnamed.RequestParams;
import unnamed.SettingPresenterImpl;

/**
 * The account jobs from the launcher: sign-up (注册 scans a face and its turns, then phone,
 * code, nickname and an avatar of the same face taken with the camera and cropped, while those
 * screens cover the sign-up screen), sign-in (登录 by face, an unknown face falling back to phone
 * login), for two faces.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    @Rule
    public StandIns standIns = new StandIns();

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
        Launcher.ran(ThreadUtils.TYPE_INNER, 2);
        Application app = RuntimeEnvironment.getApplication();
        server = standIns.server;
        FaceFrames.setUp(app, folder.newFolder());
        // the phone's two cameras and its mounted storage
        FaceSignUp.cameras();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        closeOpened();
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

    static void visible(Activity activity, int id) throws Exception {
        waitFor(() -> activity.findViewById(id).getVisibility() == View.VISIBLE);
    }

    /** 注册 from the launcher, ending signed in as nick. */
    private void signUp(long seed, String mobile, String nick) throws Exception {
        WowoScanSignInUpActivity scan = start();
        scan.findViewById(R.id.sign_up).performClick();
        WowoSignInUpActivity activity = FaceSignUp.signUp(scan, server, seed, mobile, nick);
        assertTrue(ObjectBoxUtils.isUserLogin());
        assertTrue(ObjectBoxUtils.getUserBeanJson().contains(nick));
        assertEquals(WowoHomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** 登录 from the launcher with the device's last wowo id; gives the screen it starts. */
    private Intent faceLogin(long seed) throws Exception {
        WowoScanSignInUpActivity scan = start();
        FaceSignUp.surface(scan);
        scan.findViewById(R.id.sign_in).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent next = FaceSignUp.frames(scan, seed, 0, 150);
        for (int i = 0; i < 100 && next == null; i++) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return next;
    }

    /** Signed out (as an expired session does, once the IM's sign-in has been handled), the screens closed. */
    private void signOut() throws Exception {
        // the sign-in's answer is saved (message pool) and starts a draft check (inner pool), each
        // on the user store that the sign-out closes
        waitFor(() -> ReflectionHelpers.<Boolean>getStaticField(XService.class, "online"));
        Launcher.ran(ThreadUtils.TYPE_MESSAGE, 1);
        Launcher.ran(ThreadUtils.TYPE_INNER, 2);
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

        // 手机号登录, the privacy page covers the phone step, back, 下一步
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
        String zhang = ObjectBoxUtils.getWowoId();
        assertTrue(Launcher.run(() -> standIns.im.isOnline(zhang), 10000));
        Intent main = shadowOf(login.get()).getNextStartedActivity();
        closeOpened();

        // Settings covers the home; 退出登录, 确认: the home hands over to sign-in/up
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
        // The IM session ended with it, and stays ended
        assertTrue(Launcher.run(() -> !standIns.im.isOnline(zhang), 10000));
        assertFalse(Launcher.run(() -> standIns.im.isOnline(zhang), 3000));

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
        // the next user's sign-in starts the IM again
        assertTrue(Launcher.run(() -> standIns.im.isOnline(ObjectBoxUtils.getWowoId()), 10000));
    }

    @Test
    public void aNumberTypedWithATrailingSpaceLogsInByPhone() throws Exception {
        account("13900000033", "老李");

        // The Next button takes the number trimmed, and so does its submission
        WowoScanSignInUpActivity scan = start();
        scan.findViewById(R.id.sign_in_phone).performClick();
        ActivityController<WowoSignInUpActivity> login = open(shadowOf(scan).getNextStartedActivity());
        View phoneStep = login.get().findViewById(R.id.sign_in_up_input_phonenum);
        ((EditText) phoneStep.findViewById(R.id.input_phonenum)).setText("13900000033 ");
        phoneStep.findViewById(R.id.btn_next).performClick();
        code(login.get(), "13900000033");
        assertTrue(ObjectBoxUtils.getUserBeanJson().contains("老李"));
    }
}
