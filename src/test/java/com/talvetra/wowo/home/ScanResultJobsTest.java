package com.talvetra.wowo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.example.wowoprofilelib.StubAccounts;
import com.dorviria.scan.bean.MNFace;
import com.dorviria.scan.bean.MNImage;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.talvetra.framework.base.BaseAbsLifecycle;
import com.talvetra.framework.base.BasePresenter;
import com.talvetra.framework.base.IActivityLifecycle;
import com.talvetra.framework.base.PresenterHost;
import com.talvetra.framework.base.WowoBaseApplication;
import com.talvetra.framework.bean.UserTagBean;
import com.talvetra.stubserver.ApiStubServer;
import com.talvetra.wowo.event.ScanStateEvent;
import com.talvetra.wowo.home.bridge.IUserMessageView;
import com.talvetra.wowo.home.presenter.ScanResultPresenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.ActionDialog;
import unnamed.AppUtils;
import unnamed.EventPublisher;
import unnamed.ImageEvent;
import unnamed.ScanFacePresenter;

/**
 * The scan result's actions against the API stand-in: J15 add the scanned person as a friend, J16
 * report a wrong recognition with the last scanned frame.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WowoBaseApplication.class)
public class ScanResultJobsTest {

    private ApiStubServer server;
    private StubAccounts accounts;

    @Before
    public void setUp() throws Exception {
        AppUtils.setAppContext(RuntimeEnvironment.getApplication());
        server = ApiStubServer.start(0);
        System.setProperty("wowo.api.baseUrl", server.getBaseUrl());
        ObjectBoxUtils.init(RuntimeEnvironment.getApplication());
        accounts = new StubAccounts(server);
        // As the application's start does (WowoApplication.onCreate): the IM action registry.
        ((WowoBaseApplication) RuntimeEnvironment.getApplication()).initSession();
    }

    @After
    public void tearDown() {
        System.clearProperty("wowo.api.baseUrl");
        server.stop();
        ObjectBoxUtils.close();
    }

    /** The card of the result: it only records what the presenter tells it. */
    static class Card implements IUserMessageView {
        String friendAdded;
        @Override public void updateUserInfo(Map<String, List<UserTagBean>> userTagList) { }
        @Override public void updateUserInfo(UserTagBean userTagBean) { }
        @Override public String getUserName() { return null; }
        @Override public String getUserFeature() { return null; }
        @Override public void snapPicture(String picPath) { }
        @Override public void addFriendSuccess(String wowoId) { friendAdded = wowoId; }
        @Override public void scanEventCallback(ScanStateEvent scanStateEvent) { }
        @Override public void updateLikeInfo(long momoId, int resultCode) { }
    }

    @Test
    public void addingTheScannedPersonSendsAFriendRequest() throws Exception {
        String bob = accounts.signUp("13800000031", "Bob", 1);
        accounts.signUp("13800000032", "Ann", 2);
        ScanResultPresenter presenter = new ScanResultPresenter(new IActivityLifecycle() {
            @Override
            public void attachListenerLifecycle(BaseAbsLifecycle mAbsLifecycle) {
            }
        });
        final Card card = new Card();
        presenter.attachView(card);

        presenter.addFriend(bob, "扫到你了");
        StubAccounts.waitFor(() -> card.friendAdded != null);

        assertEquals(bob, card.friendAdded);
    }

    @Test
    public void reportingAWrongRecognitionUploadsTheLastFrame() throws Exception {
        String ann = accounts.signUp("13800000033", "Ann", 0);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ScanFacePresenter presenter = new ScanFacePresenter(new PresenterHost() {
            @Override
            public void registerPresenter(BasePresenter presenter) {
            }
        }, true);
        MNFace face = new MNFace();
        face.features = new byte[]{1, 2, 3, 4};
        face.uniqueTrackId = "track-7";
        MNImage image = new MNImage();
        image.faces = new ArrayList<>();
        image.faces.add(face);
        EventPublisher.post(new ImageEvent(image));
        shadowOf(Looper.getMainLooper()).idle();

        presenter.showFeedbackDialog(activity);
        ActionDialog dialog = (ActionDialog) ShadowDialog.getLatestDialog();
        dialog.onItemClick(null, null, 0, 0);

        List<String> reports = debugReports();
        StubAccounts.waitFor(() -> !reports.isEmpty());
        assertTrue(reports.get(0), reports.get(0).startsWith(ann + ":1:"));
    }

    @SuppressWarnings("unchecked")
    private List<String> debugReports() throws Exception {
        java.lang.reflect.Field field = ApiStubServer.class.getDeclaredField("debugReports");
        field.setAccessible(true);
        return (List<String>) field.get(server);
    }
}
