package com.talvetra.wowo.home;

import static com.lanrerix.wowochat.ChatListsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.hardware.Camera;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.dorviria.scan.FaceFrames;
import com.dorviria.scan.bean.MNFace;
import com.example.wowoprofilelib.StubAccounts;
import com.google.gson.Gson;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.lanrerix.wowochat.ChatListsTest;
import com.talvetra.framework.base.WowoBaseApplication;
import com.talvetra.framework.bean.UserBean;
import com.talvetra.stubserver.ApiStubServer;
import com.talvetra.stubserver.ImStubServer;
import com.talvetra.wowo.R;
import com.talvetra.wowo.home.view.WowoHomeActivity;
import com.talvetra.wowo.im.face.ScanFaceManager;
import com.talvetra.wowo.Launcher;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;

import unnamed.ApiClient;
import unnamed.HistoryManager;
import unnamed.RequestParams;
import unnamed.ScanPresenter;
import unnamed.SessionScanPagerAdapter;

/**
 * Live scan from home, like of an unregistered face, confirming the right person: a
 * face in the camera's frames on the scan page goes to the IM stand-in as a FACE request, which
 * matches it against the faces users signed up with on the API stand-in; its answer becomes the
 * scan result (and the newest entry of the scan history).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WowoBaseApplication.class)
public class HomeLiveScanTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private WowoBaseApplication app;
    private ApiStubServer api;
    private ImStubServer im;
    private StubAccounts accounts;
    private ActivityController<WowoHomeActivity> homeController;
    private WowoHomeActivity home;

    @Before
    public void setUp() throws Exception {
        app = (WowoBaseApplication) RuntimeEnvironment.getApplication();
        api = ApiStubServer.start(0);
        System.setProperty("wowo.api.baseUrl", api.getBaseUrl());
        im = new ImStubServer();
        im.start(0);
        im.useForApp();
        api.useIm(im);
        FaceFrames.setUp(app, folder.newFolder());
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
        ObjectBoxUtils.init(app);
        app.initSession();
        accounts = new StubAccounts(api);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Launcher.createBoundServices();
    }

    @After
    public void tearDown() throws Exception {
        if (homeController != null) {
            homeController.pause().stop().destroy();
        }
        Launcher.close();
        im.close();
        System.clearProperty("wowo.api.baseUrl");
        api.stop();
        ObjectBoxUtils.close();
    }

    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** I sign up and in (the IM stand-in sees me online) and open the home on its scan page. */
    private void signInAndOpenHome() throws Exception {
        UserBean me = new Gson().fromJson(accounts.signUpUser("13800000050", "Me", 3), UserBean.class);
        app.onUserLogin(me);
        waitFor(() -> im.isOnline(me.user.base.wowoId));
        homeController = Robolectric.buildActivity(WowoHomeActivity.class).setup();
        home = homeController.get();
    }

    /** Preview frames showing the face of this seed come in on the home's scan page until done. */
    static void showFace(WowoHomeActivity home, long seed, java.util.concurrent.Callable<Boolean> done) throws Exception {
        ViewPager pager = home.findViewById(R.id.home_view_pager);
        ScanFragment scan = (ScanFragment) ((SessionScanPagerAdapter) pager.getAdapter()).getCachedFragment(1);
        // The system creates the camera surface; then preview frames with a face come in.
        ScanPresenter camera = (ScanPresenter) field(scan, "cameraController");
        SurfaceView surface = scan.getView().findViewById(R.id.surface);
        camera.surfaceCreated(surface.getHolder());
        camera.surfaceChanged(surface.getHolder(), 0, 720, 1280);
        Camera device = (Camera) field(field(camera, "camera"), "camera");
        byte[] frame = FaceFrames.nv21(1280, 720, 400, 200, 320, seed, 0);
        for (int i = 0; i < 150 && !done.call(); i++) {
            shadowOf(device).invokePreviewCallback(frame);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        waitFor(done);
    }

    private String newestScanned() {
        return HistoryManager.getHistory().isEmpty() ? null : HistoryManager.getHistory().get(0).wowoId;
    }

    @Test
    public void aFaceOnTheScanPageIsRecognisedThroughTheImServer() throws Exception {
        String ann = new JSONObject(accounts.signUpUser("13800000051", "Ann",
                FaceFrames.bitmap(240, 240, 40, 40, 160, 7))).getJSONObject("user").getJSONObject("base").getString("wowoId");
        signInAndOpenHome();

        showFace(home, 7, () -> newestScanned() != null);

        assertEquals(ann, newestScanned());
        assertEquals("Ann", HistoryManager.getHistory().get(0).nickName);
    }

    /** A face handed to ScanFaceManager goes to the IM stand-in with its features, which name its owner. */
    @Test
    public void aFaceSentByScanFaceManagerIsMatchedByItsFeatures() throws Exception {
        String ann = accounts.signUp("13800000051", "Ann", 1);
        signInAndOpenHome();
        String[] answer = new String[1];
        im.setFaceMatcher((wowoId, faceReq) -> answer[0] = api.faceRes(wowoId, faceReq));
        MNFace face = new MNFace();
        face.features = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN)
                .putFloat(0).putFloat(1).putFloat(0).putFloat(0).array();

        ScanFaceManager.scanFace(face);
        waitFor(() -> answer[0] != null);

        assertTrue(answer[0], answer[0].contains(ann));
    }

    /** Nobody has this face; liking it makes a temporary account that gets the like. */
    @Test
    public void likingAnUnregisteredFaceLikesItsTemporaryAccount() throws Exception {
        signInAndOpenHome();
        View like = home.findViewById(R.id.scan_operating).findViewById(R.id.user_like);

        showFace(home, 9, () -> like.isShown());
        like.performClick();
        waitFor(() -> newestScanned() != null && !newestScanned().isEmpty());

        // the like goes up once the temporary id has come
        JSONObject[] temp = new JSONObject[1];
        waitFor(() -> (temp[0] = new JSONObject(StubAccounts.call(ApiClient.request("/v1/account/profile/userTagProfile")
                .params(RequestParams.common()).param("targetWowoId", newestScanned()))).getJSONObject("user")
                .getJSONObject("ext")).getInt("likeCount") == 1);
        assertEquals(0, temp[0].getInt("isReg"));
        assertEquals(1, temp[0].getInt("likeCount"));
    }

    /**
     * The card of a face nobody has opens the stranger's page by the face's feature (未注册);
     * its like goes to a temporary account with that face, liked by the user.
     */
    @Test
    public void aStrangersCardOpensTheirPageWhoseLikeGoesToATemporaryAccount() throws Exception {
        signInAndOpenHome();
        View avatar = home.findViewById(R.id.scan_operating).findViewById(R.id.user_avator);
        showFace(home, 9, () -> avatar.isShown());

        avatar.performClick();
        Activity page = Launcher.follow(home);
        assertNull(page.getIntent().getStringExtra("user.info.wowo.id"));
        // shown as 未注册: no gender, no friend request
        waitFor(() -> page.findViewById(R.id.operation_menu).isShown());
        assertEquals(View.GONE, page.findViewById(R.id.layout_add_friend).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.gender).getVisibility());
        // who the API stand-in has with the card's face (as in a photo's recognition)
        String face = "{\"imgs\":[{\"faces\":[{\"feature\":\""
                + page.getIntent().getStringExtra("user.info.wowo.screen.feature") + "\"}]}]}";
        TextView likes = page.findViewById(R.id.like_size);
        page.findViewById(R.id.like).performClick();
        JSONObject[] user = new JSONObject[1];
        waitFor(() -> "1".contentEquals(likes.getText())
                && (user[0] = new JSONArray(StubAccounts.call(ApiClient.request("/v1/scan/picture/distinguish")
                .params(RequestParams.common()).param("imgInfo", face))).getJSONObject(0).getJSONArray("people")
                .getJSONObject(0).getJSONObject("user")).getJSONObject("ext").optInt("haveLike") == 1);
        assertEquals(0, user[0].getJSONObject("ext").getInt("isReg"));
        assertFalse(user[0].getJSONObject("base").getString("wowoId").isEmpty());
    }

    /** Two people share the face; the "more" list offers the other, who is then confirmed. */
    @Test
    public void theMoreListConfirmsTheOtherPersonWithTheFace() throws Exception {
        accounts.signUpUser("13800000051", "Ann", FaceFrames.bitmap(240, 240, 40, 40, 160, 7));
        String amy = new JSONObject(accounts.signUpUser("13800000052", "Amy",
                FaceFrames.bitmap(240, 240, 40, 40, 160, 7))).getJSONObject("user").getJSONObject("base").getString("wowoId");
        signInAndOpenHome();
        View more = home.findViewById(R.id.scan_operating).findViewById(R.id.show_more);

        showFace(home, 7, () -> more.isShown());
        // answers to requests still on their way (one a track every 3 s until the first comes) land first
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        more.performClick();
        RecyclerView list = home.findViewById(R.id.more_user_list).findViewById(R.id.recycler_view);
        waitFor(() -> ChatListsTest.row(list, R.id.nickname, "Amy") != null);
        ChatListsTest.row(list, R.id.nickname, "Amy").findViewById(R.id.avatar).performClick();
        waitFor(() -> amy.equals(newestScanned()));

        assertEquals(amy, newestScanned());
        accounts.signIn("13800000052");
        String scannedAmy = StubAccounts.call(ApiClient.request("/v1/scan/history/whoScanMe")
                .params(RequestParams.common()));
        assertTrue(scannedAmy, scannedAmy.contains("\"Me\""));
    }
}
