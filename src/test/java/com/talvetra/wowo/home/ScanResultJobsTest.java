package com.talvetra.wowo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.hardware.Camera;
import android.view.View;

import com.dorviria.scan.FaceFrames;
import com.example.wowoprofilelib.StubAccounts;
import com.talvetra.framework.base.BaseAbsLifecycle;
import com.talvetra.framework.base.IActivityLifecycle;
import com.talvetra.framework.bean.UserTagBean;
import com.talvetra.stubserver.ApiStubServer;
import com.talvetra.wowo.Launcher;
import com.talvetra.wowo.R;
import com.talvetra.wowo.StandIns;
import com.talvetra.wowo.event.ScanStateEvent;
import com.talvetra.wowo.home.bridge.IUserMessageView;
import com.talvetra.wowo.home.presenter.ScanResultPresenter;
import com.talvetra.wowo.home.view.WowoHomeActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import unnamed.ActionDialog;
import unnamed.AppUtils;

/**
 * The scan result's actions against the API stand-in: add the scanned person as a friend,
 * report a wrong recognition with the last scanned frame.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanResultJobsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    @Rule
    public StandIns standIns = new StandIns();

    private ApiStubServer server;
    private StubAccounts accounts;

    @Before
    public void setUp() throws Exception {
        server = standIns.server;
        accounts = new StubAccounts(server);
    }

    @After
    public void tearDown() {
        AppUtils.debugMode = false;
        AppUtils.internalBuild = false;
        ShadowCamera.clearCameraInfo();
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

    /** A user of the debug range scans Bob; 反馈 on the card, 扫描识别错误 uploads the scanned frame. */
    @Test
    public void reportingAWrongRecognitionUploadsTheLastFrame() throws Exception {
        FaceFrames.setUp(RuntimeEnvironment.getApplication(), folder.newFolder());
        accounts.signUpUser("13800000034", "Bob", FaceFrames.bitmap(240, 240, 40, 40, 160, 7));
        String ann = accounts.signUpUser("16020000033", "Ann", 0);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        standIns.keep(ann);
        WowoHomeActivity home = (WowoHomeActivity) Launcher.launch();
        View feedback = home.findViewById(R.id.send_bug_message);

        // 反馈 shows on the card in debug mode only
        HomeLiveScanTest.showFace(home, 7, feedback::isShown);
        assertTrue(feedback.isShown());
        feedback.performClick();
        ((ActionDialog) ShadowDialog.getLatestDialog()).onItemClick(null, null, 0, 0);

        String report = new JSONObject(ann).getJSONObject("user").getJSONObject("base").getString("wowoId") + ":1:";
        StubAccounts.waitFor(() -> reported(report));
        assertTrue(reported(report));
    }

    /** Whether the API stand-in has recorded a debug report (user:type:frame) starting so. */
    private boolean reported(String prefix) throws Exception {
        java.lang.reflect.Field field = ApiStubServer.class.getDeclaredField("debugReports");
        field.setAccessible(true);
        for (Object report : ((List<?>) field.get(server)).toArray()) {
            if (String.valueOf(report).startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }
}
