package com.talvetra.wowo.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorviria.scan.FaceFrames;
import com.dorviria.scan.bean.MNImage;
import com.dorviria.scan.config.MRegisterScanConfig;
import com.dorviria.scan.fun.MScanManager;
import com.dorviria.scan.listener.OnScanListener;
import com.example.wowoprofilelib.StubAccounts;
import com.google.gson.Gson;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.lanrerix.basedataobjectbox.filter.DBFaceImage;
import com.talvetra.framework.base.BasePresenter;
import com.talvetra.framework.base.WowoBaseApplication;
import com.talvetra.framework.bean.ClusterBean;
import com.talvetra.framework.bean.UserBean;
import com.talvetra.framework.utils.DeviceUtils;
import com.talvetra.stubserver.ApiStubServer;
import com.talvetra.wowo.Launcher;

import org.json.JSONArray;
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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import unnamed.ApiClient;
import unnamed.ClusterAdapter;
import unnamed.ClusterDao;
import unnamed.ClusterDataManager;
import unnamed.ContactFriendPresenter;
import unnamed.FaceDao;
import unnamed.ImageTabDao;
import unnamed.LocalImageScanTask;
import unnamed.RequestParams;

/**
 * /recommend/localAlbum starts the gallery clustering and, while it is open, shows the people
 * found in the phone's photos once it ends, the one in most photos first (a face seen once is no
 * person yet); the clusters reach the server, which matches the registered face to its user. Until the user allows
 * the album, its prompt stays.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WowoBaseApplication.class)
public class LocalAlbumActivityTest {

    /** The media store: one row per photo file; it answers once the screen is open. */
    public static class Gallery extends ContentProvider {
        static final List<File> PHOTOS = new ArrayList<>();
        static CountDownLatch open = new CountDownLatch(1);

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            try {
                open.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            MatrixCursor cursor = new MatrixCursor(projection);
            long now = System.currentTimeMillis() / 1000L;
            for (int i = 0; i < PHOTOS.size(); i++) {
                Object[] row = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    String col = projection[c];
                    row[c] = col.equals(MediaStore.Images.Media._ID) ? (Object) (i + 1)
                            : col.equals(MediaStore.Images.Media.DATA) ? PHOTOS.get(i).getPath()
                            : col.equals(MediaStore.Images.Media.DATE_ADDED) || col.equals(MediaStore.Images.Media.DATE_MODIFIED) ? (Object) now
                            : col.equals(MediaStore.Images.Media.MIME_TYPE) ? "image/png"
                            : col.equals(MediaStore.Images.Media.ORIENTATION) ? "0"
                            : PHOTOS.get(i).getName();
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
    public TemporaryFolder folder = new TemporaryFolder();

    private ApiStubServer server;

    @After
    public void tearDown() {
        Gallery.PHOTOS.clear();
        Launcher.close();
        System.clearProperty("wowo.api.baseUrl");
        if (server != null) {
            server.stop();
        }
        ObjectBoxUtils.close();
    }

    static Bitmap face(long person) {
        return FaceFrames.bitmap(640, 640, 200, 160, 256, person);
    }

    /** The face library set up, with an empty face database. */
    static void noFacesYet(Application app, TemporaryFolder folder) throws Exception {
        FaceFrames.setUp(app, folder.newFolder());
        ClusterDataManager data = ClusterDataManager.getInstance();
        data.getFaceDao().clearTable(FaceDao.TABLE_NAME);
        data.getClusterDao().clearTable(ClusterDao.TABLE_NAME);
        data.getImageDao().clearTable(ImageTabDao.TABLE_NAME);
    }

    /** The phone's gallery: a photo of each person's face, in order (answered once Gallery.open is counted down). */
    static void gallery(TemporaryFolder folder, long... persons) throws Exception {
        for (long person : persons) {
            File photo = folder.newFile("p" + Gallery.PHOTOS.size() + ".png");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                face(person).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Gallery.PHOTOS.add(photo);
        }
        Gallery.open = new CountDownLatch(1);
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
    }

    /** Bob's screen opened on his gallery (person 21, Ann's face, in three photos, 22 in two, 23 in one). */
    private ActivityController<LocalAlbumActivity> openGallery(boolean albumAllowed) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = ApiStubServer.start(0);
        System.setProperty("wowo.api.baseUrl", server.getBaseUrl());
        noFacesYet(app, folder);
        // Ann signed up with the face of person 21
        final MNImage[] scanned = new MNImage[1];
        MScanManager manager = new MScanManager();
        manager.bindScanListener(new OnScanListener() {
            public void onScanner(MNImage image) { }
            public void onScanBitmap(MNImage image) { scanned[0] = image; }
        });
        MRegisterScanConfig config = MRegisterScanConfig.obtain();
        config.width = 640;
        config.height = 640;
        manager.processScanBitmap(config, face(21));
        StubAccounts accounts = new StubAccounts(server);
        accounts.signUp("13800000321", "Ann", Base64.getEncoder().encodeToString(scanned[0].faces.get(0).features));
        ObjectBoxUtils.init(app);
        ((WowoBaseApplication) app).onUserLogin(new Gson().fromJson(accounts.signUpUser("13800000322", "Bob", 1), UserBean.class));
        ObjectBoxUtils.setAlbumPermission(albumAllowed);

        gallery(folder, 21, 22, 23, 21, 22, 21);
        // the host creates the clustering service when the screen binds it
        Launcher.createBoundServices();

        ActivityController<LocalAlbumActivity> controller = Robolectric.buildActivity(LocalAlbumActivity.class).setup();
        Gallery.open.countDown();
        return controller;
    }

    @Test
    public void theOpenScreenShowsThePeopleOnceClusteringEnds() throws Exception {
        ActivityController<LocalAlbumActivity> controller = openGallery(true);
        RecyclerView grid = controller.get().findViewById(R.id.rl_recycler);
        for (int i = 0; i < 300 && ((ClusterAdapter) grid.getAdapter()).getItems().isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        List<ClusterBean> people = ((ClusterAdapter) grid.getAdapter()).getItems();
        assertEquals(2, people.size());
        assertEquals(3, people.get(0).size);
        assertEquals(2, people.get(1).size);

        // the clusters reached the server, which found Ann's face in the biggest
        StubAccounts.waitFor(() -> !"".equals(matchedIn(3)));
        assertEquals("Ann", matchedIn(3));
        controller.pause().stop().destroy();
    }

    @Test
    public void theAlbumPromptStaysWhenItIsCancelled() throws Exception {
        ActivityController<LocalAlbumActivity> controller = openGallery(false);
        TextView prompt = controller.get().findViewById(R.id.load_layout).findViewById(R.id.error_text2);
        assertEquals("开启相册", prompt.getText().toString());
        prompt.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        Button cancel = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("取消", cancel.getText().toString());
        cancel.performClick();

        // the clustering ends (its clusters reach the server) and the prompt is still there
        StubAccounts.waitFor(() -> !"".equals(matchedIn(3)));
        assertEquals("Ann", matchedIn(3));
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        RecyclerView grid = controller.get().findViewById(R.id.rl_recycler);
        assertTrue(((ClusterAdapter) grid.getAdapter()).getItems().isEmpty());
        assertEquals(View.GONE, grid.getVisibility());
        assertTrue(prompt.isShown());
        assertFalse(ObjectBoxUtils.getAlbumPermission());
        controller.pause().stop().destroy();
    }

    @Test
    public void theRecommendStripRegistersItsPresenterWithItsScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = ApiStubServer.start(0);
        System.setProperty("wowo.api.baseUrl", server.getBaseUrl());
        ObjectBoxUtils.init(app);
        ((WowoBaseApplication) app).onUserLogin(new Gson().fromJson(
                new StubAccounts(server).signUpUser("13800000323", "Cid", 1), UserBean.class));
        List<BasePresenter> registered = new ArrayList<>();
        new LocalRecommendView(app, registered::add);
        assertEquals(1, registered.size());
        assertTrue(registered.get(0) instanceof ContactFriendPresenter);
    }

    @Test
    public void theLocalImageScanKeepsEveryFaceOfAPhoto() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FaceFrames.setUp(app, folder.newFolder());
        // one photo with two faces side by side
        Bitmap photo = FaceFrames.bitmap(1200, 640, 40, 64, 512, 31);
        int[] px = new int[512 * 512];
        FaceFrames.bitmap(1200, 640, 640, 64, 512, 32).getPixels(px, 0, 512, 640, 64, 512, 512);
        photo.setPixels(px, 0, 512, 640, 64, 512, 512);
        File file = folder.newFile("two.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Gallery.PHOTOS.add(file);
        gallery(folder);
        Gallery.open.countDown();

        LocalImageScanTask.setScanRunning(true);
        new LocalImageScanTask(10).run();
        LocalImageScanTask.setScanRunning(false);

        int faces = 0;
        for (DBFaceImage face : ObjectBoxUtils.getSystemBoxStore().boxFor(DBFaceImage.class).getAll()) {
            faces += file.getPath().equals(face.getPath()) ? 1 : 0;
        }
        assertEquals(2, faces);
    }

    /** The user the server matched to this device's uploaded cluster of that many faces. */
    private static String matchedIn(int size) throws Exception {
        String album = StubAccounts.call(ApiClient.request("v1/upload/album/query")
                .params(RequestParams.create()).param("deviceId", DeviceUtils.getImei()));
        JSONArray clusters = new JSONArray(album == null ? "[]" : album);
        for (int i = 0; i < clusters.length(); i++) {
            if (clusters.getJSONObject(i).getInt("size") == size) {
                return clusters.getJSONObject(i).optString("nickname");
            }
        }
        return "";
    }
}
