package com.lanrerix.wowoalbum.recognition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorviria.scan.FaceFrames;
import com.dorviria.scan.bean.MNImage;
import com.dorviria.scan.config.MRegisterScanConfig;
import com.dorviria.scan.fun.MScanManager;
import com.dorviria.scan.listener.OnScanListener;
import com.example.wowoprofilelib.StubAccounts;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.lanrerix.wowoalbum.R;
import com.talvetra.framework.base.WowoBaseApplication;
import com.talvetra.stubserver.ApiStubServer;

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
import java.util.Base64;

import unnamed.AppUtils;
import unnamed.Router;

/**
 * The album's copy of the recognition: /album/recognition opens on a photo from the album, finds the face in it and
 * shows the user it belongs to, with the tags around the face.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WowoBaseApplication.class)
public class AlbumRecognitionTest {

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
    public void photoFromTheAlbumShowsTheUserOfItsFace() throws Exception {
        Bitmap photo = FaceFrames.bitmap(640, 360, 200, 100, 160, 7);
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
        config.width = 640;
        config.height = 360;
        manager.processScanBitmap(config, photo);
        new StubAccounts(server).signUp("13800000128", "Ann",
                Base64.getEncoder().encodeToString(scanned[0].faces.get(0).features));

        Application app = RuntimeEnvironment.getApplication();
        Router.getInstance().build("/album/recognition")
                .withString("input.file.path", file.getAbsolutePath())
                .withInt("data.from", 0)
                .navigate(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        controller = Robolectric.buildActivity(ImageRecognitionActivity.class, intent).setup();
        ImageRecognitionActivity activity = controller.get();

        final TextView nickname = activity.findViewById(R.id.nickname);
        StubAccounts.waitFor(() -> "Ann".contentEquals(nickname.getText()));
        assertEquals("Ann", nickname.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.opreation_view).getVisibility());
        // the user's main tag and tag slots are placed around the face
        assertTrue(((ViewGroup) activity.findViewById(R.id.tag_content)).getChildCount() > 0);
    }
}
