package com.talvetra.wowo.recognition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorviria.scan.FaceFrames;
import com.dorviria.scan.bean.MNImage;
import com.dorviria.scan.config.MRegisterScanConfig;
import com.dorviria.scan.fun.MScanManager;
import com.dorviria.scan.listener.OnScanListener;
import com.example.wowoprofilelib.StubAccounts;
import com.example.wowoprofilelib.activity.UserProfileActivity;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.talvetra.framework.base.WowoBaseApplication;
import com.talvetra.framework.bean.UserBean;
import com.talvetra.stubserver.ApiStubServer;
import com.talvetra.wowo.R;
import com.talvetra.wowo.recommend.GalleryFaces;

import org.json.JSONObject;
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
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Base64;
import java.util.Collections;

import unnamed.ApiClient;
import unnamed.AppUtils;
import unnamed.ClusterDataManager;
import unnamed.FaceNode;
import unnamed.RequestParams;
import unnamed.Router;

/**
 * /app/recognition opens on a photo from a chat, finds the face in it, shows the user it belongs to, and a tap
 * on that user opens the profile; on a photo of two faces both are found and a tap on the unknown one picks it
 * and opens its page, not signed up, whose like and unlike reach the stand-in as a temporary account.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WowoBaseApplication.class)
public class ImageRecognitionActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ApiStubServer server;
    private ActivityController<ImageRecognitionActivity> controller;

    @Before
    public void setUp() throws Exception {
        WowoBaseApplication app = (WowoBaseApplication) RuntimeEnvironment.getApplication();
        AppUtils.setAppContext(app);
        server = ApiStubServer.start(0);
        System.setProperty("wowo.api.baseUrl", server.getBaseUrl());
        FaceFrames.setUp(app, folder.newFolder());
        ObjectBoxUtils.init(app);
        app.initSession();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        System.clearProperty("wowo.api.baseUrl");
        server.stop();
        ObjectBoxUtils.close();
    }

    @Test
    public void photoShowsTheUserOfItsFaceAndOpensTheProfile() throws Exception {
        // as wide as the screen, so the picture is shown (and scanned) at its own size
        int w = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
        Bitmap photo = FaceFrames.bitmap(w, w * 9 / 16, w * 3 / 8, w * 5 / 32, w / 4, 7);
        File file = folder.newFile("face.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Ann signed up with the face that is in the photo
        final MNImage[] scanned = new MNImage[1];
        MScanManager manager = new MScanManager();
        manager.bindScanListener(new OnScanListener() {
            public void onScanner(MNImage image) { }
            public void onScanBitmap(MNImage image) { scanned[0] = image; }
        });
        MRegisterScanConfig config = MRegisterScanConfig.obtain();
        config.width = photo.getWidth();
        config.height = photo.getHeight();
        manager.processScanBitmap(config, photo);
        String ann = new StubAccounts(server).signUp("13800000228", "Ann",
                Base64.getEncoder().encodeToString(scanned[0].faces.get(0).features));

        // the photo was sent in a chat: it is on the server
        String sent = StubAccounts.call(ApiClient.newRequest("/v1/upload/pic/multiImageUpload")
                .addParams(RequestParams.common()).addFiles("files[]", Collections.singletonList(file), null));
        String url = new JsonParser().parse(sent).getAsJsonObject().getAsJsonArray("allUrl").get(0).getAsString();

        Application app = RuntimeEnvironment.getApplication();
        Router.getInstance().build("/app/recognition")
                .withString("input.file.path", url)
                .withInt("data.from", 2)
                .navigate(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        controller = Robolectric.buildActivity(ImageRecognitionActivity.class, intent).setup();
        ImageRecognitionActivity activity = controller.get();

        final TextView nickname = activity.findViewById(R.id.nickname);
        StubAccounts.waitFor(() -> "Ann".contentEquals(nickname.getText()));
        View user = activity.findViewById(R.id.opreation_view);
        assertEquals(View.VISIBLE, user.getVisibility());

        // the user under the face opens the profile of Ann
        user.performClick();
        Intent profile = shadowOf(app).getNextStartedActivity();
        assertNotNull(profile);
        assertEquals(UserProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(ann, profile.getStringExtra("user.info.wowo.id"));
    }

    @Test
    public void bothFacesOfAPhotoAreFoundAndTheUnknownOneCanBePicked() throws Exception {
        int w = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
        int h = w * 9 / 16;
        int top = w * 5 / 32;
        int size = w / 4;
        // Ann's face on the left, a stranger's on the right
        Bitmap photo = FaceFrames.bitmap(w, h, w / 16, top, size, 7);
        Bitmap stranger = FaceFrames.bitmap(w, h, w * 9 / 16, top, size, 8);
        int[] px = new int[size * size];
        stranger.getPixels(px, 0, size, w * 9 / 16, top, size, size);
        photo.setPixels(px, 0, size, w * 9 / 16, top, size, size);
        File file = folder.newFile("two.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Ann signed up with her face alone and is the app's user
        String ann = new StubAccounts(server).signUpUser("13800000229", "Ann", FaceFrames.bitmap(w, h, w / 16, top, size, 7));
        ((WowoBaseApplication) RuntimeEnvironment.getApplication()).onUserLogin(new Gson().fromJson(ann, UserBean.class));
        String sent = StubAccounts.call(ApiClient.newRequest("/v1/upload/pic/multiImageUpload")
                .addParams(RequestParams.common()).addFiles("files[]", Collections.singletonList(file), null));
        String url = new JsonParser().parse(sent).getAsJsonObject().getAsJsonArray("allUrl").get(0).getAsString();

        Application app = RuntimeEnvironment.getApplication();
        Router.getInstance().build("/app/recognition").withString("input.file.path", url).withInt("data.from", 2).navigate(app);
        controller = Robolectric.buildActivity(ImageRecognitionActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        ImageRecognitionActivity activity = controller.get();
        final TextView nickname = activity.findViewById(R.id.nickname);
        StubAccounts.waitFor(() -> "Ann".contentEquals(nickname.getText()));
        assertEquals("Ann", nickname.getText().toString());
        ImageView faceMark = activity.findViewById(R.id.image_face_rect);
        RelativeLayout.LayoutParams mark = (RelativeLayout.LayoutParams) faceMark.getLayoutParams();
        assertEquals(w / 16, mark.leftMargin);

        // a tap on the stranger's face picks it
        int imageTop = mark.topMargin - top;
        tap(activity, w * 9 / 16 + size / 2, imageTop + top + size / 2);
        assertEquals(w * 9 / 16, ((RelativeLayout.LayoutParams) faceMark.getLayoutParams()).leftMargin);
        assertEquals("未注册", nickname.getText().toString());
        // and a second tap on it opens a profile to note the stranger by the face's feature
        tap(activity, w * 9 / 16 + size / 2, imageTop + top + size / 2);
        Intent profile = shadowOf(app).getNextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertTrue(android.text.TextUtils.isEmpty(profile.getStringExtra("user.info.wowo.id")));
        String feature = profile.getStringExtra("user.info.wowo.screen.feature");
        assertTrue(feature.length() > 0);

        // the stranger's page shows them not signed up; a like notes the face as a temporary account
        // liked by Ann, a second tap takes it back and a third likes again
        UserProfileActivity page = Robolectric.buildActivity(UserProfileActivity.class, profile).setup().get();
        View menu = page.findViewById(R.id.operation_menu);
        StubAccounts.waitFor(() -> menu.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.findViewById(R.id.show_more).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.layout_add_friend).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.gender).getVisibility());
        TextView likes = page.findViewById(R.id.like_size);
        for (int like : new int[]{1, 0, 1}) {
            page.findViewById(R.id.like).performClick();
            StubAccounts.waitFor(() -> String.valueOf(like).contentEquals(likes.getText()));
            JSONObject noted = new JSONObject(StubAccounts.call(ApiClient.post("/v1/account/feature/getTempWowoId")
                    .params(RequestParams.create()).param("feature", feature).param("nickName", ""))).getJSONObject("user");
            assertEquals(4, noted.getJSONObject("base").getInt("userType"));
            assertEquals(like, noted.getJSONObject("ext").getInt("haveLike"));
        }
    }

    @Test
    public void aPersonsPhotoNamesThePeopleOfItsCachedFaces() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis() / 1000L;
        GalleryFaces.cluster(app, folder.newFolder(), new long[]{21, 21}, new long[]{now, now});
        FaceNode face = ClusterDataManager.getInstance().getFaceDao().findByFaceId(1);
        String ann = new StubAccounts(server).signUp("13800000230", "Ann", face.getFeature3k());
        ObjectBoxUtils.initUserBoxStore(app, ann);

        // the recognise button of a person's photo (/recommend/person, then /album/browser)
        Router.getInstance().build("/app/recognition").withString("input.file.path", face.getPath())
                .withInt("face.id", face.getFaceId()).withString("session.id", ann)
                .withString("image_id", face.getImgId()).withInt("data.from", 3).navigate(app);
        controller = Robolectric.buildActivity(ImageRecognitionActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        final TextView nickname = controller.get().findViewById(R.id.nickname);
        StubAccounts.waitFor(() -> "Ann".contentEquals(nickname.getText()));
        assertEquals("Ann", nickname.getText().toString());
    }

    /** A finger's tap at (x, y) on the screen, told apart from a double tap. */
    private static void tap(Activity activity, float x, float y) {
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 50));
    }
}
