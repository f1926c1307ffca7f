package com.talvetra.wowo.playback;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.util.LruCache;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ProgressBar;

import com.dorviria.scan.bean.MNFace;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.dorviria.scan.bean.MNImage;
import com.talvetra.framework.base.WowoBaseApplication;
import com.talvetra.wowo.R;
import com.talvetra.wowo.view.FaceRectView;
import com.talvetra.wowo.view.scan.FeatureManager;
import com.talvetra.wowo.view.scan.FeatureWrapper;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;

import unnamed.Router;

/**
 * J20: the clip just recorded of a person is replayed on /playback/playback, and the face result
 * the scan cached for its frame comes back onto the overlay while the progress counts down.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WowoBaseApplication.class)
public class PlaybackActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void tearDown() {
        FeatureManager.Companion.setCache(null);
        ObjectBoxUtils.close();
    }

    @Test
    public void replaysTheClipWithTheCachedFaceOnTheOverlay() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ObjectBoxUtils.init(app);
        // As the application's start does: the IM action registry the scan overlay registers with.
        ((WowoBaseApplication) app).initSession();
        File clip = tmp.newFile("record.mp4");
        Files.write(clip.toPath(), new byte[4096]);
        DataSource source = DataSource.toDataSource(clip.getPath());
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");

        // What the scan cached while recording: the face seen at 4 s, frame 300 of the camera.
        MNFace face = new MNFace();
        face.uniqueTrackId = "track-1";
        face.faceRect = new RectF(100, 200, 300, 400);
        face.rect = face.faceRect;
        MNImage image = new MNImage();
        image.faces = new ArrayList<>();
        image.faces.add(face);
        new FeatureManager(FeatureManager.Companion.getTYPE_CACHE()).open("");
        LruCache<Long, FeatureWrapper> cache = FeatureManager.Companion.getCache();
        cache.put(4000L, new FeatureWrapper(300, 4000, image));

        Router.getInstance().build("/playback/playback").withString("video_path", clip.getPath())
                .withLong("video_last_frame_timestamp", 5000).navigation(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        ActivityController<PlaybackActivity> controller = Robolectric.buildActivity(PlaybackActivity.class, intent).setup();
        PlaybackActivity activity = controller.get();
        // The surface reports its size, as the window does on a device; playback starts.
        SurfaceView surface = activity.findViewById(R.id.video_surface);
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceChanged(surface.getHolder(), 0, 720, 1280);
        }

        FaceRectView overlay = activity.findViewById(R.id.face_rect_layout);
        ProgressBar progress = activity.findViewById(R.id.progress_bar);
        Field shown = FaceRectView.class.getDeclaredField("mnImage");
        shown.setAccessible(true);
        for (int i = 0; i < 200 && (shown.get(overlay) == null || progress.getProgress() >= 100); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertSame(image, shown.get(overlay));
        assertTrue(progress.getProgress() < 100);
        controller.pause().destroy();
    }
}
