package com.talvetra.wowo.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.airbnb.lottie.LottieAnimationView;

import com.dorviria.scan.FaceFrames;
import com.dorviria.scan.bean.MNImage;
import com.dorviria.scan.config.MRegisterScanConfig;
import com.dorviria.scan.fun.MScanManager;
import com.dorviria.scan.listener.OnScanListener;
import com.example.wowoprofilelib.StubAccounts;
import com.lanrerix.im.protos.CommandMessage;
import com.lanrerix.wowochat.ChatListsTest;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.talvetra.framework.WowoKit;
import com.talvetra.framework.bean.UserTagBean;
import com.talvetra.stubserver.ApiStubServer;
import com.talvetra.stubserver.ImStubServer;
import com.talvetra.wowo.Launcher;
import com.talvetra.wowo.R;
import com.talvetra.wowo.ar.RecordButton;
import com.talvetra.wowo.moment.MomentActivity;
import com.talvetra.wowo.playback.PlaybackActivity;
import com.talvetra.wowo.preview.PreviewActivity;
import com.talvetra.wowo.view.FaceRectView;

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
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import unnamed.ChatMessage3;
import unnamed.HistoryManager;
import unnamed.SessionScanPagerAdapter;

/**
 * From the start, a signed-in user's home, the scan page in photo/record mode: a tap on the record
 * button takes a photo that opens in the preview; a long press records the camera's
 * frames and letting go opens the clip in playback with the faces found; a like on the card
 * of a recognised person while recording plays the like animation and opens the moment
 * with its cover, which goes to a friend with the clip through the API and IM stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanRecordTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private ApiStubServer server;
    private String me;

    @Before
    public void setUp() throws Exception {
        server = ApiStubServer.start(0);
        System.setProperty("wowo.api.baseUrl", server.getBaseUrl());
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
        FaceFrames.setUp(RuntimeEnvironment.getApplication(), folder.newFolder());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        me = new StubAccounts(server).signUpUser("13800000031", "Bob", 1);
    }

    /** Bob, signed up on the API stand-in, is the app's kept user. */
    private void keepUser() {
        ObjectBoxUtils.setUserLogin(true);
        ObjectBoxUtils.setUserBeanJson(me);
        WowoKit.getApp().restoreUserFromCache();
    }

    @After
    public void tearDown() {
        Launcher.close();
        ObjectBoxUtils.close();
        ShadowCamera.clearCameraInfo();
        System.clearProperty("wowo.api.baseUrl");
        server.stop();
    }

    static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    static MotionEvent touch(int action) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, 32, 32, 0);
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The home's scan page after the start, its camera surface made; returns the scan page. */
    static ScanFragment scanPage(Activity home) throws Exception {
        ViewPager pager = home.findViewById(R.id.home_view_pager);
        ScanFragment scan = (ScanFragment) ((SessionScanPagerAdapter) pager.getAdapter()).getCachedFragment(1);
        SurfaceView surface = scan.getView().findViewById(R.id.surface);
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
            callback.surfaceChanged(surface.getHolder(), 0, 720, 1280);
        }
        return scan;
    }

    /** The record button the AR panel shows once the operation button is tapped. */
    static RecordButton recordButton(Activity home, ScanFragment scan) {
        scan.getView().findViewById(R.id.home_operation_view).performClick();
        idle(300);
        ViewGroup layout = scan.getView().findViewById(R.id.wowo_record_layout);
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof RecordButton) {
                assertEquals(View.VISIBLE, layout.getChildAt(i).getVisibility());
                return (RecordButton) layout.getChildAt(i);
            }
        }
        throw new AssertionError("no record button");
    }

    /** Presses the button for the given time while the camera delivers a frame every 100 ms. */
    static void press(RecordButton button, Camera device, byte[] frame, long ms) {
        button.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        for (long t = 0; t < ms; t += 100) {
            shadowOf(device).invokePreviewCallback(frame);
            idle(100);
        }
        button.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
        idle(100);
    }

    static Intent nextStarted(Activity from) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next != null ? next : shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void tapTakesAPhotoAndLongPressRecordsAClipForPlayback() throws Exception {
        keepUser();
        Activity home = Launcher.launch();
        ScanFragment scan = scanPage(home);
        RecordButton button = recordButton(home, scan);
        Camera device = (Camera) field(field(field(scan, "cameraController"), "camera"), "camera");
        byte[] frame = FaceFrames.nv21(1280, 720, 400, 200, 320, 7, 0);

        // A tap: the photo is written and opens in the preview (type 1).
        press(button, device, frame, 100);
        Intent preview = nextStarted(home);
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(1, preview.getIntExtra("preview_type", 0));
        assertTrue(new File(preview.getStringExtra("image_path")).exists());

        // A long press of 3.5 s: the frames go into the clip, which opens in playback.
        press(button, device, frame, 3500);
        Intent playback = nextStarted(home);
        assertEquals(PlaybackActivity.class.getName(), playback.getComponent().getClassName());
        File clip = new File(playback.getStringExtra("video_path"));
        assertEquals(0, clip.length() % frame.length);
        assertTrue(clip.length() >= 20L * frame.length);

        // The playback replays it (the host's decoder reads its length) with the face the scan
        // found while recording on the overlay.
        DataSource source = DataSource.toDataSource(clip.getPath());
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "3500");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
        ActivityController<PlaybackActivity> played = Robolectric.buildActivity(PlaybackActivity.class, playback).setup();
        PlaybackActivity player = played.get();
        SurfaceView surface = player.findViewById(R.id.video_surface);
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceChanged(surface.getHolder(), 0, 720, 1280);
        }
        FaceRectView overlay = player.findViewById(R.id.face_rect_layout);
        for (int i = 0; i < 300 && field(overlay, "mnImage") == null; i++) {
            Thread.sleep(10);
            idle(10);
        }
        assertFalse(((MNImage) field(overlay, "mnImage")).faces.isEmpty());
        played.pause().stop().destroy();
    }

    /** Ann's face as the face scan of her sign-up reads it from her picture. */
    static String faceFeature(Bitmap picture) {
        final MNImage[] out = new MNImage[1];
        MScanManager manager = new MScanManager();
        manager.bindScanListener(new OnScanListener() {
            public void onScanner(MNImage image) { }
            public void onScanBitmap(MNImage image) { out[0] = image; }
        });
        MRegisterScanConfig config = MRegisterScanConfig.obtain();
        config.width = picture.getWidth();
        config.height = picture.getHeight();
        config.maxFace = 1;
        manager.processScanBitmap(config, picture);
        return Base64.encodeToString(out[0].faces.get(0).features, Base64.NO_WRAP);
    }

    static byte[] download(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void aLikeOnTheCardDuringARecordingOpensItsMoment() throws Exception {
        // Ann signed up with her face; the camera then sees her.
        Application app = RuntimeEnvironment.getApplication();
        String ann = new StubAccounts(server).signUp("13800000032", "Ann", faceFeature(FaceFrames.bitmap(720, 720, 200, 200, 320, 7)));
        ImStubServer im = new ImStubServer();
        server.useIm(im);
        im.start(0);
        im.useForApp();
        new StubAccounts(server).befriend("13800000031", new JSONObject(me).getJSONObject("user")
                .getJSONObject("base").getString("wowoId"), "13800000032", ann);
        Launcher.createBoundServices();
        keepUser();
        try {
            Activity home = Launcher.launch();
            StubAccounts.waitFor(() -> im.isOnline(ObjectBoxUtils.getWowoId()));
            ScanFragment scan = scanPage(home);
            Camera device = (Camera) field(field(field(scan, "cameraController"), "camera"), "camera");
            byte[] frame = FaceFrames.nv21(1280, 720, 400, 200, 320, 7, 0);
            for (int i = 0; i < 150 && HistoryManager.getHistory().isEmpty(); i++) {
                shadowOf(device).invokePreviewCallback(frame);
                idle(50);
                Thread.sleep(20);
            }
            assertEquals(ann, HistoryManager.getHistory().get(0).wowoId);
            RecordButton button = recordButton(home, scan);

            // Recording, a like on Ann's card; letting go opens the moment with the frame after it.
            LottieAnimationView[] likeView = new LottieAnimationView[1];
            button.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
            for (int t = 0; t < 20; t++) {
                if (t == 10) {
                    scan.getView().findViewById(R.id.user_like).performClick();
                    // The card's like animation plays (like.json from the assets).
                    likeView[0] = (LottieAnimationView) ((ViewGroup) field(field(scan, "triggerController"), "likeLayer")).getChildAt(0);
                }
                shadowOf(device).invokePreviewCallback(frame);
                idle(100);
                Thread.sleep(20);
            }
            StubAccounts.waitFor(() -> likeView[0].getComposition() != null);
            assertNotNull(likeView[0].getComposition());
            // (the frame after the like is written as the cover in the background first)
            StubAccounts.waitFor(() -> field(field(scan, "cameraController"), "imagePath") != null);
            button.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
            idle(100);
            Intent moment = nextStarted(home);
            assertEquals(MomentActivity.class.getName(), moment.getComponent().getClassName());
            assertEquals(0, moment.getIntExtra("moment_type", -1));
            assertEquals(ann, ((UserTagBean) moment.getParcelableExtra("target_user_tag_bean")).getWowoId());
            assertTrue(new File(moment.getStringExtra("video_path")).length() >= 15L * frame.length);
            // Its cover is the frame after the like, turned upright as the camera's orientation says.
            Bitmap cover = BitmapFactory.decodeFile(moment.getStringExtra("image_path"));
            assertEquals(720, cover.getWidth());
            assertEquals(1280, cover.getHeight());

            // Sent to his friend Ann: the clip goes up in blocks, then the cover, and Ann gets the
            // moment in the chat as a video card (through the IM stand-in).
            ActivityController<MomentActivity> shown = Robolectric.buildActivity(MomentActivity.class, moment).setup();
            MomentActivity activity = shown.get();
            assertEquals(View.VISIBLE, activity.findViewById(R.id.target_user_name).getVisibility());
            activity.findViewById(R.id.btn_share).performClick();
            RecyclerView friends = activity.findViewById(R.id.recycler_view);
            StubAccounts.waitFor(() -> friends.getAdapter().getItemCount() == 1);
            ChatListsTest.layOut(friends);
            // 发送 is offered only once someone is ticked
            assertEquals(View.GONE, activity.findViewById(R.id.tv_send_btn).getVisibility());
            friends.getChildAt(0).findViewById(R.id.item_selected).performClick();
            assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_send_btn).getVisibility());
            activity.findViewById(R.id.tv_send_btn).performClick();
            ChatMessage3[] card = new ChatMessage3[1];
            // (in 30 KB blocks on the host's mobile network: up to two minutes)
            for (int i = 0; i < 24 && card[0] == null; i++) StubAccounts.waitFor(() -> {
                for (CommandMessage message : im.stored(ann)) {
                    ChatMessage3 chat = ChatMessage3.parseFrom(message.getMsgCommand().toByteString());
                    if (chat.getType() == ChatMessage3.MessageType.VIDEO) {
                        card[0] = chat;
                    }
                }
                return card[0] != null;
            });
            assertEquals(ObjectBoxUtils.getWowoId(), card[0].getText());
            assertArrayEquals(Files.readAllBytes(Paths.get(moment.getStringExtra("video_path"))),
                    download(card[0].getVideoMsg().getSubtitle()));
            byte[] poster = download(card[0].getVideoMsg().getUrl());
            assertEquals(1280, BitmapFactory.decodeByteArray(poster, 0, poster.length).getHeight());
            shown.pause().stop().destroy();
        } finally {
            Launcher.close();
            im.close();
        }
    }
}
