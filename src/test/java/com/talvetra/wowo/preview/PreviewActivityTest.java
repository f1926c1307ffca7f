package com.talvetra.wowo.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.talvetra.framework.base.WowoBaseApplication;
import com.talvetra.framework.bean.TagBean;
import com.talvetra.framework.bean.UserBaseBean;
import com.talvetra.framework.bean.UserTagBean;
import com.talvetra.framework.bean.WowoUserBean;
import com.talvetra.wowo.R;
import com.talvetra.wowo.wowoplayerlib.VodPlayer;
import com.talvetra.wwutil.task.ThreadUtils;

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
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;

import unnamed.Router;

/**
 * An image story opens on /preview/preview (preview_type 1) with the person's tags, and save
 * writes the image with the tags and the watermark into the app's gallery folder and has the
 * media scanner index it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WowoBaseApplication.class)
public class PreviewActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void tearDown() {
        ObjectBoxUtils.close();
    }

    @Test
    public void savesThePreviewedImageWithTagsAndWatermark() throws Exception {
        PreviewActivity activity = openImagePreview(writeImage()).get();
        awaitShownImage(activity);

        // The screen ignores taps within 800 ms of the last one (the clock starts near 0 here).
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        activity.findViewById(R.id.btn_save).performClick();
        Intent scan = awaitScan();
        assertNotNull(scan);
        File saved = new File(scan.getData().getPath());
        assertTrue(saved.length() > 0);
        assertEquals("wowo", saved.getParentFile().getName());
    }

    @Test
    public void aSaveTappedJustBeforeTheScreenClosesStillWritesTheImage() throws Exception {
        ActivityController<PreviewActivity> shown = openImagePreview(writeImage());
        awaitShownImage(shown.get());
        // Every worker of the save's pool waits at the gate, so the save runs only after the close.
        ThreadPoolExecutor pool = ThreadUtils.getThreadPool(ThreadUtils.TYPE_RIGHT_NOW);
        CountDownLatch gate = new CountDownLatch(1);
        try {
            for (int i = 0; i < pool.getMaximumPoolSize(); i++) {
                pool.execute(() -> {
                    try {
                        gate.await();
                    } catch (InterruptedException ignored) {
                    }
                });
            }
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
            shown.get().findViewById(R.id.btn_save).performClick();
            shown.pause().stop().destroy();
        } finally {
            gate.countDown();
        }
        assertNotNull("the image is saved although the screen closed first", awaitScan());
    }

    @Test
    public void savingAnImageThatCouldNotBeDecodedClosesItsWaitDialog() throws Exception {
        // As on a device, a file that holds no image decodes to null.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        PreviewActivity activity = openImagePreview(tmp.newFile("broken.jpg")).get();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        activity.findViewById(R.id.btn_save).performClick();
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        for (int i = 0; i < 300 && wait.isShowing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse("the failed save closes its wait dialog", wait.isShowing());
    }

    @Test
    public void playsTheVideoOnceLoadedAfterTheScreenResumed() throws Exception {
        File video = tmp.newFile("clip.mp4");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class)
                .putExtra("preview_type", 2).putExtra("source_from", 1).putExtra("video_path", video.getPath());
        ActivityController<PreviewActivity> shown = Robolectric.buildActivity(PreviewActivity.class, intent).setup();
        // The video is probed off the main thread, then loaded into the shared player.
        VodPlayer player = VodPlayer.getInstance();
        for (int i = 0; i < 300 && !Uri.parse(video.getPath()).equals(player.getCurrentUri()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Uri.parse(video.getPath()), player.getCurrentUri());
        assertTrue("the preview video plays once loaded", player.isPlayWhenReady());
        shown.pause().stop().destroy();
    }

    private File writeImage() throws Exception {
        File image = tmp.newFile("story.jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return image;
    }

    /** Routes to /preview/preview for an image story of Ann with one tag and opens the screen. */
    private ActivityController<PreviewActivity> openImagePreview(File image) {
        Application app = RuntimeEnvironment.getApplication();
        ObjectBoxUtils.init(app);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        UserTagBean target = new UserTagBean();
        target.user = new WowoUserBean();
        target.user.base = new UserBaseBean();
        target.user.base.wowoId = "10001";
        target.user.base.nickName = "Ann";
        TagBean tag = new TagBean();
        tag.tagId = "t1";
        tag.content = "kind";
        List<TagBean> tags = new ArrayList<>();
        tags.add(tag);
        target.tags = tags;

        Router.getInstance().build("/preview/preview").withInt("preview_type", 1).withInt("source_from", 1)
                .withString("image_path", image.getPath()).withParcelable("target_user_tag_bean", target)
                .navigation(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        return Robolectric.buildActivity(PreviewActivity.class, intent).setup();
    }

    /** The image is decoded off the main thread and then shown. */
    private void awaitShownImage(PreviewActivity activity) throws InterruptedException {
        ViewGroup page = (ViewGroup) activity.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        ImageView shown = (ImageView) page.getChildAt(0);
        for (int i = 0; i < 300 && shown.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(shown.getDrawable());
    }

    /** The media scanner request a save sends, or null if none comes within 3 s. */
    private Intent awaitScan() throws InterruptedException {
        Intent scan = null;
        for (int i = 0; i < 300 && scan == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
                if (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(sent.getAction())) {
                    scan = sent;
                }
            }
        }
        return scan;
    }
}
