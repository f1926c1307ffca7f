package com.talvetra.wowo.home;

import static com.example.wowoprofilelib.StubAccounts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.talvetra.wowo.R;

import com.talvetra.framework.base.BasePresenter;
import com.talvetra.framework.base.PresenterHost;
import com.talvetra.framework.base.WowoBaseApplication;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.talvetra.framework.bean.UserTagBean;
import com.talvetra.stubserver.ApiStubServer;

import com.google.gson.Gson;
import com.lanrerix.basedataobjectbox.history.HistoryItemBean;

import io.objectbox.Box;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import unnamed.ApiClient;
import unnamed.AppUtils;
import unnamed.BaseApiRequest;
import unnamed.FaceTagView;
import unnamed.HistoryManager;
import unnamed.RequestParams;
import unnamed.ScanFacePresenter;
import unnamed.ScanItem;

import com.lanrerix.wwhttp.exception.ApiException;

/**
 * The scan result's actions through ScanFacePresenter against the API stand-in: like a scanned
 * person (an unregistered face gets a temporary id first), confirm the right person of a
 * scan, the scan history of the last 24 hours.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WowoBaseApplication.class)
public class ScanFaceJobsTest {

    private ApiStubServer server;

    /** The result card as the presenter sees it (ScanResultController's side of FaceTagView). */
    static class Card implements FaceTagView {
        String feature;
        String nickName;
        UserTagBean temp;
        long likeCount = -1;
        int haveLike = -1;

        @Override public void showFaceTags(Map<String, List<UserTagBean>> userTags) { }
        @Override public void onFaceDataReceived(ScanItem scanItem) { }
        @Override public void setLoading(boolean isLoading) { }
        @Override public void showUserTag(UserTagBean userTagBean) { }
        @Override public void showLikeCount(long count, int have, boolean like) { likeCount = count; haveLike = have; }
        @Override public void showTempWowoId(UserTagBean bean) { temp = bean; }
        @Override public String getFeature() { return feature; }
        @Override public String getNickName() { return nickName; }
    }

    abstract static class Capture<T> extends BaseApiRequest<T> {
        T data;
        boolean done;

        @Override
        public void onSuccess(T data) {
            this.data = data;
            done = true;
        }

        @Override
        public void onError(ApiException error) {
            done = true;
        }
    }

    private final PresenterHost host = new PresenterHost() {
        @Override
        public void registerPresenter(BasePresenter presenter) {
        }
    };

    @Before
    public void setUp() throws Exception {
        AppUtils.setAppContext(RuntimeEnvironment.getApplication());
        server = ApiStubServer.start(0);
        System.setProperty("wowo.api.baseUrl", server.getBaseUrl());
        ObjectBoxUtils.init(RuntimeEnvironment.getApplication());
        // As the application's start does (WowoApplication.onCreate): the IM action registry.
        ((WowoBaseApplication) RuntimeEnvironment.getApplication()).initSession();
    }

    @After
    public void tearDown() {
        System.clearProperty("wowo.api.baseUrl");
        server.stop();
        ObjectBoxUtils.close();
    }

    private static <T> T run(unnamed.ApiRequest request, final Capture<T> capture) throws Exception {
        request.execute(capture.createRequest());
        waitFor(() -> capture.done);
        return capture.data;
    }

    /** The app's toasts carry their text in their own view (Toaster). */
    private static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tosat_msg)).getText().toString();
    }

    private static String feature(float... values) {
        ByteBuffer buf = ByteBuffer.allocate(values.length * 4).order(ByteOrder.LITTLE_ENDIAN);
        for (float v : values) {
            buf.putFloat(v);
        }
        return Base64.getEncoder().encodeToString(buf.array());
    }

    /** Signs a user up the way the sign-up screens do; the client keeps that user's session. */
    private String signUp(String mobile, String nickName, String feature) throws Exception {
        run(ApiClient.post("/v1/common/verify/getPhoneCode").params(RequestParams.create())
                .param("mobile", mobile).param("countryCode", "+86").param("type", "1"), new Capture<String>() {});
        run(ApiClient.post("/v1/common/verify/checkPhoneCode").params(RequestParams.create())
                .param("mobile", mobile).param("countryCode", "+86")
                .param("verifyCode", server.lastPhoneCode("+86", mobile)).param("type", "1"), new Capture<String>() {});
        String imgInfo = "{\"imgs\":[{\"imgId\":\"1\",\"faces\":[{\"feature\":\"" + feature + "\"}]}]}";
        String person = run(ApiClient.newRequest("/v1/upload/pic/registerUpload").addParams(RequestParams.common())
                .addParam("imgInfo", imgInfo), new Capture<String>() {});
        String user = run(ApiClient.post("/v1/account/reg/reg").params(RequestParams.create())
                .param("mobile", mobile).param("countryCode", "+86").param("nickName", nickName)
                .param("gender", "1").param("personId", new JSONObject(person).optString("personId")),
                new Capture<String>() {});
        return new JSONObject(user).getJSONObject("user").getJSONObject("base").getString("wowoId");
    }

    @Test
    public void likingAnUnregisteredFaceFetchesATemporaryIdFirst() throws Exception {
        signUp("13800000011", "Ann", feature(1, 0, 0, 0));
        ScanFacePresenter presenter = new ScanFacePresenter(host, true);
        final Card card = new Card();
        card.feature = feature(0, 0, 1, 0);
        card.nickName = "路人";
        presenter.attachView(card);

        presenter.onLikeResult("", true);
        waitFor(() -> card.likeCount >= 0);

        assertNotNull("no temporary id", card.temp);
        assertEquals("路人", card.temp.user.base.nickName);
        assertEquals(1, card.likeCount);
        assertEquals(1, card.haveLike);
    }

    @Test
    public void likingWithoutAFaceFeatureSendsNothing() throws Exception {
        ScanFacePresenter presenter = new ScanFacePresenter(host, true);
        Card card = new Card();
        presenter.attachView(card);

        presenter.onLikeResult(null, true);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("未注册用户未获取到正脸信息", toastText());
        assertEquals(-1, card.likeCount);
    }

    @Test
    public void confirmingTheRightPersonUpdatesTheScanHistory() throws Exception {
        String bob = signUp("13800000012", "Bob", feature(0, 1, 0, 0));
        signUp("13800000013", "Ann", feature(1, 0, 0, 0));
        ScanFacePresenter presenter = new ScanFacePresenter(host, true);

        presenter.updateScanHistory(bob, "track-1");
        waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals("更新扫描结果成功", toastText());
    }


    private static UserTagBean scanned(String wowoId, String nickName) {
        return new Gson().fromJson("{\"user\":{\"base\":{\"wowoId\":\"" + wowoId + "\",\"nickName\":\""
                + nickName + "\",\"gender\":1}}}", UserTagBean.class);
    }

    @Test
    public void scanHistoryKeepsOnePersonOnceNewestFirstForADay() throws Exception {
        ObjectBoxUtils.initUserBoxStore(RuntimeEnvironment.getApplication(), "history-test");
        final Box<HistoryItemBean> box = ObjectBoxUtils.getUserBoxStore().boxFor(HistoryItemBean.class);
        box.removeAll();
        HistoryManager.reset();

        // Someone scanned yesterday: gone once the history is opened again a day later.
        HistoryManager.saveHistory(scanned("w-old", "Old"));
        waitFor(() -> box.count() == 1);
        ShadowSystemClock.advanceBy(Duration.ofHours(25));
        HistoryManager.reset();

        HistoryManager.saveHistory(scanned("w-ann", "Ann"));
        waitFor(() -> box.count() == 1 && box.getAll().get(0).wowoId.equals("w-ann"));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        HistoryManager.saveHistory(scanned("w-bob", "Bob"));
        waitFor(() -> box.count() == 2);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        HistoryManager.saveHistory(scanned("w-ann", "Ann"));
        waitFor(() -> HistoryManager.getHistory().get(0).wowoId.equals("w-ann"));

        List<HistoryItemBean> history = HistoryManager.getHistory();
        assertEquals(2, history.size());
        assertEquals("w-ann", history.get(0).wowoId);
        assertEquals("w-bob", history.get(1).wowoId);
        assertTrue(history.get(1).man);
        HistoryManager.reset();
    }
}
