package com.lanrerix.wowoalbum.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.lanrerix.wowoalbum.FakeMediaProvider;
import com.talvetra.framework.image.bean.PhotoGroup;
import com.talvetra.framework.image.bean.VideoInfoTransBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import unnamed.PhotoAlbumLoader;

/**
 * How the album (J29) is built from the media store: a quick "all photos" list first, then all
 * photos plus one album per folder, newest first, without files that are gone and without GIFs
 * unless they are allowed (transBean.autoSave).
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoAlbumLoaderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File image(String folder, String name) throws Exception {
        File dir = new File(tmp.getRoot(), folder);
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{1, 2, 3});
        }
        FakeMediaProvider.IMAGES.add(f);
        return f;
    }

    @Test
    public void albumsAreAllPhotosThenOnePerFolder() throws Exception {
        FakeMediaProvider.IMAGES.clear();
        image("Camera", "a.jpg");
        image("Camera", "b.jpg");
        image("Screens", "c.jpg");
        image("Camera", "d.gif");
        File gone = image("Camera", "gone.jpg");
        gone.delete();
        Robolectric.setupContentProvider(FakeMediaProvider.class, "media");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        final List<List<PhotoGroup>> deliveries = new ArrayList<>();
        final List<Boolean> flags = new ArrayList<>();
        PhotoAlbumLoader loader = new PhotoAlbumLoader(new VideoInfoTransBean(), activity,
                new PhotoAlbumLoader.AlbumCallback() {
                    @Override
                    public void onAlbumsLoaded(List<PhotoGroup> groups, boolean needScan) {
                        deliveries.add(groups);
                        flags.add(needScan);
                    }

                    @Override
                    public void onReset() {
                    }
                });
        loader.startLoading();
        for (int i = 0; i < 1500 && deliveries.size() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(2, deliveries.size());
        // the quick list checks no files yet; the GIF is left out already
        assertEquals(1, deliveries.get(0).size());
        assertEquals(4, deliveries.get(0).get(0).getPhotos().size());
        assertFalse(flags.get(0));

        List<PhotoGroup> albums = deliveries.get(1);
        assertTrue(flags.get(1));
        assertEquals(3, albums.size());
        assertEquals("所有照片", albums.get(0).getId());
        assertEquals(3, albums.get(0).getPhotos().size());
        // newest first: gone.jpg is dropped, so c.jpg's folder comes after Camera (b.jpg is newer)
        assertEquals("Screens", albums.get(1).getId());
        assertEquals("Camera", albums.get(2).getId());
        assertEquals(2, albums.get(2).getPhotos().size());
        assertEquals(1, albums.get(0).getPhotos().get(0).type);
    }
}
