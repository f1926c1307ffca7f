package com.talvetra.wowo.recognition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.view.ViewStub;

import com.dorviria.scan.FaceFrames;
import com.dorviria.scan.bean.MNFace;
import com.dorviria.scan.bean.MNImage;
import com.dorviria.scan.config.MRegisterScanConfig;
import com.dorviria.scan.fun.MScanManager;
import com.dorviria.scan.listener.OnScanListener;
import com.example.wowoprofilelib.StubAccounts;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.talvetra.framework.base.WowoBaseApplication;
import com.talvetra.framework.bean.UserTagBean;
import com.talvetra.stubserver.ApiStubServer;
import com.talvetra.wowo.R;
import com.talvetra.wowo.view.FaceRectView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Base64;
import java.util.List;

import unnamed.AppUtils;
import unnamed.FaceScanView;

/**
 * J28: the faces of a photo are found, matched by scan/picture/distinguish and shown with their users.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WowoBaseApplication.class)
public class RecognitionPresenterTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ApiStubServer server;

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
        System.clearProperty("wowo.api.baseUrl");
        server.stop();
        ObjectBoxUtils.close();
    }

    @Test
    public void recognisesTheFaceInAPhotoAsItsUser() throws Exception {
        Bitmap photo = FaceFrames.bitmap(640, 360, 200, 100, 160, 7);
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
        String ann = new StubAccounts(server).signUp("13800000028", "Ann",
                Base64.getEncoder().encodeToString(scanned[0].faces.get(0).features));

        final FaceRectView rects = new FaceRectView(RuntimeEnvironment.getApplication());
        final Object[] shown = new Object[2];
        RecognitionPresenter presenter = new RecognitionPresenter(null, RuntimeEnvironment.getApplication(),
                new ViewStub(RuntimeEnvironment.getApplication(), R.layout.layout_tag_list));
        presenter.attachView(new FaceScanView() {
            public void showEmpty() { }
            public void showFaceResult(int index, String trackId, List<UserTagBean> users, MNFace face) {
                shown[0] = users;
                shown[1] = face;
            }
            public void showLoading() { }
            public void hideLoading() { }
            public FaceRectView getFaceRectView() { return rects; }
        });
        presenter.recognize(false, null, 0, null, null, photo);
        StubAccounts.waitFor(() -> shown[0] != null);

        List<UserTagBean> users = (List<UserTagBean>) shown[0];
        assertEquals(ann, users.get(0).getWowoId());
        assertEquals("Ann", users.get(0).user.base.nickName);
        assertNotNull(((MNFace) shown[1]).faceRect);
        presenter.onDestroy();
    }
}
