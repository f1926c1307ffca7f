package com.talvetra.framework.utils;

import static com.example.wowoprofilelib.StubAccounts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.lanrerix.wwhttp.exception.ApiException;
import com.talvetra.framework.R;
import com.talvetra.framework.bean.TagBean;
import com.talvetra.framework.bean.UserTagBean;
import com.talvetra.stubserver.ApiStubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Base64;
import java.util.List;

import unnamed.ApiClient;
import unnamed.ApiRequest;
import unnamed.AppUtils;
import unnamed.BaseApiRequest;
import unnamed.RequestParams;

/**
 * A note written in the tag popup goes to tag/tag/sendTag and the person's tags come back.
 */
@RunWith(RobolectricTestRunner.class)
public class PopAddTagsUtilsTest {

    private ApiStubServer server;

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

    @Before
    public void setUp() throws Exception {
        AppUtils.setAppContext(RuntimeEnvironment.getApplication());
        server = ApiStubServer.start(0);
        System.setProperty("wowo.api.baseUrl", server.getBaseUrl());
    }

    @After
    public void tearDown() {
        System.clearProperty("wowo.api.baseUrl");
        server.stop();
    }

    private static <T> T run(ApiRequest request, final Capture<T> capture) throws Exception {
        request.execute(capture.createRequest());
        waitFor(() -> capture.done);
        return capture.data;
    }

    private static String feature(float x) {
        ByteBuffer buf = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN);
        buf.putFloat(x).putFloat(1 - x).putFloat(0).putFloat(0);
        return Base64.getEncoder().encodeToString(buf.array());
    }

    /** Signs up through the app's sign-up requests; the new user's session becomes current. */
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
    public void noteTypedInThePopupIsSentAndThePersonsTagsComeBack() throws Exception {
        String ann = signUp("13800000101", "Ann", feature(1));
        signUp("13800000102", "Bob", feature(0));
        final Object[] sent = new Object[3];
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PopAddTagsUtils pop = new PopAddTagsUtils(activity);
        pop.setSendTagListener(new PopAddTagsUtils.OnPopListener() {
            @Override
            public void onSendTagListener(String trackId, String wowoId, List<TagBean> tags) {
                sent[0] = trackId;
                sent[1] = wowoId;
                sent[2] = tags;
            }

            @Override
            public void updateUserInfo(String trackId, UserTagBean userTag) {
            }

            @Override
            public void onShowOrHide(boolean show) {
            }
        });

        pop.showEditLayout("track-7", ann, "Ann");
        assertTrue(pop.isShowing());
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) content.findViewById(R.id.edittext_add_lable)).setText("kind and funny");
        content.findViewById(R.id.send).performClick();
        waitFor(() -> sent[2] != null);

        assertEquals("track-7", sent[0]);
        assertEquals(ann, sent[1]);
        @SuppressWarnings("unchecked") List<TagBean> tags = (List<TagBean>) sent[2];
        assertEquals(1, tags.size());
        assertEquals("kind and funny", tags.get(0).getContent());
        assertNotNull(tags.get(0).getTagId());
    }

    @Test
    public void unsignedPersonWithoutFaceGetsNoRequest() throws Exception {
        signUp("13800000103", "Bob", feature(0));
        final Object[] sent = new Object[1];
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PopAddTagsUtils pop = new PopAddTagsUtils(activity);
        pop.setSendTagListener(new PopAddTagsUtils.OnPopListener() {
            @Override
            public void onSendTagListener(String trackId, String wowoId, List<TagBean> tags) {
                sent[0] = tags;
            }

            @Override
            public void updateUserInfo(String trackId, UserTagBean userTag) {
                sent[0] = userTag;
            }

            @Override
            public void onShowOrHide(boolean show) {
            }
        });
        pop.showEditLayout("track-8", "", "Someone");
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) content.findViewById(R.id.edittext_add_lable)).setText("hello");
        content.findViewById(R.id.send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(sent[0]);
    }
}
