package com.lanrerix.wowoalbum.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;

import com.lanrerix.wowoalbum.R;
import com.lanrerix.wowoalbum.preview.ImagePreviewActivity;
import com.talvetra.framework.base.WowoBaseApplication;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import unnamed.Router;
import unnamed.SchedulerFactory;
import unnamed.SelectedPhotos;
import unnamed.TaskExecutor;

/**
 * /album/album lists the phone's photos (the media store rows point at real files) and a tap
 * on one opens the preview (/album/preview) with the gallery's images, for the same chat.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WowoBaseApplication.class)
public class AlbumPickTest {

    /** The media store: one row per file in FILES, newest last; thumbnail tables are empty. */
    public static class Media extends ContentProvider {
        static final List<File> FILES = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = FILES.size() - 1; uri.getPath().endsWith("/file") && i >= 0; i--) {
                File f = FILES.get(i);
                Object[] row = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    String col = projection[c];
                    row[c] = col.equals(MediaStore.MediaColumns._ID) ? (Object) (i + 1)
                            : col.equals(MediaStore.MediaColumns.SIZE) ? (Object) f.length()
                            : col.equals(MediaStore.MediaColumns.DATE_ADDED) ? (Object) (1000 + i)
                            : col.equals(MediaStore.MediaColumns.DATA) ? f.getAbsolutePath()
                            : col.equals(MediaStore.MediaColumns.MIME_TYPE) ? "image/jpeg"
                            : col.equals(MediaStore.Images.Media.BUCKET_ID) ? String.valueOf(f.getParentFile().getName().hashCode())
                            : col.equals(MediaStore.Images.Media.BUCKET_DISPLAY_NAME) ? f.getParentFile().getName()
                            : col.equals(MediaStore.Images.Media.WIDTH) || col.equals(MediaStore.Images.Media.HEIGHT) ? (Object) 40
                            : null;
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Object savedFactory;

    /** The album is parsed on the IO queue; here it runs on the calling thread instead. */
    private void useOwnIoQueue() throws Exception {
        Field f = SchedulerFactory.class.getDeclaredField("instance");
        f.setAccessible(true);
        savedFactory = f.get(null);
        f.set(null, new SchedulerFactory() {
            @Override
            public TaskExecutor createIoExecutor() {
                return Runnable::run;
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        Field f = SchedulerFactory.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, savedFactory);
        Media.FILES.clear();
        SelectedPhotos.clearSelected();
    }

    private void image(String folder, String name) throws Exception {
        File dir = new File(tmp.getRoot(), folder);
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{1, 2, 3});
        }
        Media.FILES.add(f);
    }

    @Test
    public void albumListsGalleryAndTapOpensPreview() throws Exception {
        useOwnIoQueue();
        image("Camera", "a.jpg");
        image("Screens", "b.jpg");
        image("Camera", "c.jpg");
        Robolectric.setupContentProvider(Media.class, "media");
        Application app = RuntimeEnvironment.getApplication();
        Router.getInstance().build("/album/album").withString("session.id", "peer1").navigate(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        AlbumActivity activity = Robolectric.buildActivity(AlbumActivity.class, intent).setup().get();

        RecyclerView grid = activity.findViewById(R.id.rl_recycler);
        for (int i = 0; i < 250 && (grid.getAdapter().getItemCount() < 3 || grid.getChildCount() == 0); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            grid.measure(0, 0);
            grid.layout(0, 0, 1080, 1920);
        }
        assertEquals(3, grid.getAdapter().getItemCount());

        // the newest photo comes first; tapping it opens the preview on it
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_item_image).performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("peer1", preview.getStringExtra("session.id"));
        assertEquals(0, preview.getIntExtra("key_view_index", -1));
        assertEquals(3, SelectedPhotos.selectedPhotos.size());
        assertEquals("c.jpg", new File(SelectedPhotos.selectedPhotos.get(0).path).getName());
    }
}
