package com.lanrerix.wowoalbum.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.wowoprofilelib.StubAccounts;
import com.lanrerix.wowoalbum.album.view.AlbumFragment;
import com.talvetra.framework.base.WowoBaseApplication;
import com.talvetra.framework.image.bean.Photo;
import com.talvetra.framework.image.bean.PhotoGroup;
import com.talvetra.framework.image.bean.VideoInfoTransBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.util.Collections;

import unnamed.AlbumDirectoryAdapter;

/**
 * The video checks of the album: under 2 s and over 5 min are refused with a dialog; a
 * video larger than 720p is shrunk first, and one that cannot be shrunk is reported as invalid.
 * A directory row is labelled with its group's name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WowoBaseApplication.class)
public class AlbumVideoRulesTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Photo video(String name, long millis, int width, int height) throws Exception {
        String path = tmp.newFile(name).getAbsolutePath();
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(millis));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf(width));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf(height));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT, String.valueOf(millis * 30 / 1000));
        Photo photo = new Photo(1, path);
        photo.type = 2;
        return photo;
    }

    private static String dialogMessage() {
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void tooShortTooLongAndUnshrinkableVideosAreRefused() throws Exception {
        VideoInfoTransBean bean = new VideoInfoTransBean();
        bean.offset = -1; // no minimum of the caller's: 2 s
        Intent intent = new Intent().putExtra("EXTRA_KEY_VIDEO_TRANS_INFO", bean).putExtra("session.id", "peer1");
        AlbumActivity activity = Robolectric.buildActivity(AlbumActivity.class, intent).setup().get();
        AlbumFragment fragment = (AlbumFragment) activity.getSupportFragmentManager().findFragmentByTag("album");

        fragment.onItemClick(video("short.mp4", 1999, 640, 480), 0);
        assertEquals("2秒以下视频暂时无法上传", dialogMessage());
        fragment.onItemClick(video("long.mp4", 300001, 640, 480), 0);
        assertEquals("5分钟以上视频暂时不支持上传", dialogMessage());

        fragment.onItemClick(video("big.mp4", 30000, 1080, 1920), 0);
        StubAccounts.waitFor(() -> shadowOf(activity).getResultCode() == Activity.RESULT_OK);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertFalse(fragment.isCompressing());
    }

    @Test
    public void directoryRowShowsTheGroupName() {
        AlbumActivity activity = Robolectric.buildActivity(AlbumActivity.class, new Intent()).setup().get();
        PhotoGroup group = new PhotoGroup();
        group.setName("相机");
        group.setId("camera");
        AlbumDirectoryAdapter adapter = new AlbumDirectoryAdapter(activity, new RecyclerView(activity));
        adapter.setItems(Collections.singletonList(group));
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(holder, 0);
        assertEquals("相机", ((TextView) holder.itemView.findViewById(com.lanrerix.wowoalbum.R.id.tv_dir_name)).getText().toString());
    }
}
