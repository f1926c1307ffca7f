package com.talvetra.wowo.home;

import static com.example.wowoprofilelib.StubAccounts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.widget.TextView;

import com.example.wowoprofilelib.StubAccounts;
import com.example.wowoprofilelib.activity.MineProfileActivity;
import com.example.wowoprofilelib.activity.TagControllerActivity;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.talvetra.framework.WowoKit;
import com.talvetra.framework.WowoUtils;
import com.talvetra.stubserver.ApiStubServer;
import com.talvetra.wowo.Launcher;
import com.talvetra.wowo.R;
import com.talvetra.wowo.home.view.WowoHomeActivity;
import com.talvetra.wowo.setting.SettingActivity;
import com.talvetra.wowo.setting.SettingActivityTest;
import com.talvetra.wwutil.task.ThreadUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import unnamed.ApiClient;
import unnamed.CommonDialog;
import unnamed.RequestParams;
import unnamed.ScanPresenter;
import unnamed.SessionScanPagerAdapter;
import unnamed.SettingPresenterImpl;

/**
 * The home from the program's start with a signed-in user: its profile entrance (and the
 * settings behind the profile), pinch zoom, the update prompt at a cold start.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeStartJobsTest {

    private ApiStubServer server;
    private StubAccounts accounts;

    @Before
    public void setUp() throws Exception {
        server = ApiStubServer.start(0);
        System.setProperty("wowo.api.baseUrl", server.getBaseUrl());
        accounts = new StubAccounts(server);
        // a kept user's IM service is bound as soon as the user is restored
        Launcher.createBoundServices();
    }

    @After
    public void tearDown() throws Exception {
        Launcher.close();
        // the store is closed only after the message thread has written what it got
        CountDownLatch written = new CountDownLatch(1);
        ThreadUtils.execute(ThreadUtils.TYPE_MESSAGE, written::countDown);
        written.await(5, TimeUnit.SECONDS);
        ObjectBoxUtils.close();
        System.clearProperty("wowo.api.baseUrl");
        server.stop();
    }

    /** Signs a user up on the API stand-in and keeps it as the signed-in user, as a sign-in leaves it. */
    private JSONObject keepUser(String mobile, String name) throws Exception {
        return keep(accounts.signUpUser(mobile, name, 0));
    }

    private static JSONObject keep(String user) throws Exception {
        ObjectBoxUtils.setUserLogin(true);
        ObjectBoxUtils.setUserBeanJson(user);
        WowoKit.getApp().restoreUserFromCache();
        return new JSONObject(user);
    }

    private static Intent next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent != null ? intent : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The profile hub (with the likes count, the notes entry and the settings behind it): Bob likes Ann; Ann opens her profile hub from the home. */
    @Test
    public void profileEntranceOpensMyProfileAndItsSettings() throws Exception {
        String annUser = accounts.signUpUser("13800000221", "Ann", 0);
        String ann = new JSONObject(annUser).getJSONObject("user").getJSONObject("base").getString("wowoId");
        accounts.signUp("13800000226", "Bob", 1);
        StubAccounts.call(ApiClient.request("v1/account/profile/like").params(RequestParams.create())
                .param("targetWowoId", ann));
        accounts.signIn("13800000221");
        keep(annUser);
        Activity home = Launcher.launch();
        assertEquals(WowoHomeActivity.class, home.getClass());

        home.findViewById(R.id.user_message_entrance).performClick();
        Intent open = next(home);
        assertEquals(ann, open.getStringExtra("user.info.wowo.id"));
        MineProfileActivity profile = (MineProfileActivity) Launcher.start(open);
        final TextView nickname = profile.findViewById(com.example.wowoprofilelib.R.id.nickname);
        waitFor(() -> "Ann".contentEquals(nickname.getText()));
        assertEquals("Ann", nickname.getText().toString());
        assertEquals("1", ((TextView) profile.findViewById(com.example.wowoprofilelib.R.id.like_me)).getText().toString());
        profile.findViewById(com.example.wowoprofilelib.R.id.album_layout).performClick();
        assertEquals(TagControllerActivity.class.getName(), next(profile).getComponent().getClassName());

        profile.findViewById(com.example.wowoprofilelib.R.id.setting).performClick();
        SettingActivity settings = (SettingActivity) Launcher.start(next(profile));
        final RecyclerView rows = settings.findViewById(R.id.recyclerview);
        waitFor(() -> SettingActivityTest.row(rows, SettingPresenterImpl.TITLE_BLACKLIST) != null);
        assertEquals("0人", SettingActivityTest.row(rows, SettingPresenterImpl.TITLE_BLACKLIST).content);
    }

    /** A touch with one pointer per x, all at y 500. */
    private static MotionEvent touch(int action, float... xs) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 500;
        }
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, xs.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    @Test
    public void pinchOnTheHomeZoomsTheCamera() throws Exception {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
        try {
            keepUser("13800000224", "Ann");
            WowoHomeActivity home = (WowoHomeActivity) Launcher.launch();
            ViewPager pager = home.findViewById(R.id.home_view_pager);
            ScanFragment scan = (ScanFragment) ((SessionScanPagerAdapter) pager.getAdapter()).getCachedFragment(1);
            ScanPresenter presenter = (ScanPresenter) field(scan, "cameraController");
            // the host creates the preview surface
            SurfaceView surface = scan.getView().findViewById(R.id.surface);
            presenter.surfaceCreated(surface.getHolder());
            presenter.surfaceChanged(surface.getHolder(), 0, 720, 1280);
            Camera back = (Camera) field(field(presenter, "camera"), "camera");
            Camera.Parameters params = back.getParameters();
            params.set("zoom-supported", "true");
            params.set("max-zoom", "40");
            back.setParameters(params);

            // two fingers spreading apart on the home zoom in one step
            home.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 300));
            home.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 300, 400));
            home.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 300, 400));
            home.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 200, 500));
            assertEquals(1, back.getParameters().getZoom());
        } finally {
            Launcher.close();
            ShadowCamera.clearCameraInfo();
        }
    }

    @Test
    public void aNewerReleaseShowsTheUpdatePromptAtColdStart() throws Exception {
        String link = "https://downloads.example/android/app_8.6_all_c1.apk";
        server.publishAndroidRelease(String.valueOf(WowoUtils.getVersionCode() + 1), "8.6", link);
        keepUser("13800000225", "Ann");
        Activity home = Launcher.launch();

        Dialog shown = null;
        for (int i = 0; i < 250 && !((shown = ShadowDialog.getLatestDialog()) instanceof CommonDialog); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue("no update prompt", shown instanceof CommonDialog && shown.isShowing());
        assertEquals("发现新版本，是否下载更新？", ((TextView) shown.findViewById(android.R.id.message)).getText().toString());
        shadowOf(home).clearNextStartedActivities();
        ((CommonDialog) shown).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(link, shadowOf(home).getNextStartedActivity().getDataString());
    }
}
