package com.lanrerix.wwhttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanrerix.wwhttp.exception.ApiException;
import com.lanrerix.basedataobjectbox.story.StoryItem;
import com.talvetra.framework.bean.LikeBean;
import com.talvetra.framework.bean.UploadResult;
import com.talvetra.framework.bean.SettingBean;
import com.talvetra.framework.bean.UploadImageBean;
import com.talvetra.framework.event.SignOutEvent;
import com.talvetra.framework.http.HttpConstant;
import com.talvetra.framework.http.SimpleApiResult;
import com.talvetra.stubserver.ApiStubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import de.greenrobot.event.EventBus;
import unnamed.ApiClient;
import unnamed.BaseApiRequest;
import unnamed.RequestParams;
import unnamed.UploadProgressCallback;

import okhttp3.Request;

/**
 * The program's HTTP client (ApiClient/ApiRequest with BaseApiRequest, BaseRetrofitHttp/PostRequest
 * with SimpleApiResult) against the API stand-in started on a free port.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiClientStubServerTest {

    private ApiStubServer server;
    private final List<Object> events = new ArrayList<>();

    /** Collects what a BaseApiRequest hands back. */
    abstract static class Capture<T> extends BaseApiRequest<T> {
        T data;
        ApiException error;
        boolean done;

        @Override
        public void onSuccess(T data) {
            this.data = data;
            done = true;
        }

        @Override
        public void onError(ApiException error) {
            this.error = error;
            done = true;
        }
    }

    /** Collects what a SimpleApiResult hands back. */
    abstract static class OldCapture<T> extends SimpleApiResult<T> {
        T data;
        ApiException error;
        boolean done;

        @Override
        public void onSuccess(T resp) {
            data = resp;
            done = true;
        }

        @Override
        public void onError(ApiException exception) {
            error = exception;
            done = true;
        }
    }

    public void onEvent(SignOutEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() throws Exception {
        server = ApiStubServer.start(0);
        System.setProperty("wowo.api.baseUrl", server.getBaseUrl());
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        System.clearProperty("wowo.api.baseUrl");
        server.stop();
    }

    /** Lets the request run and delivers its callbacks on the main looper. */
    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 250 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static <T> Capture<T> run(unnamed.ApiRequest request, final Capture<T> capture) throws Exception {
        request.execute(capture.createRequest());
        waitFor(() -> capture.done);
        assertTrue("no answer", capture.done);
        return capture;
    }

    private static String feature(float... values) {
        ByteBuffer buf = ByteBuffer.allocate(values.length * 4).order(ByteOrder.LITTLE_ENDIAN);
        for (float v : values) {
            buf.putFloat(v);
        }
        return Base64.getEncoder().encodeToString(buf.array());
    }

    /** The sign-up requests of PhoneLoginPresenter/ScanSignupPage, in their order; gives the wowoId. */
    private String signUp(String mobile, String nickName, String feature) throws Exception {
        run(ApiClient.post("/v1/common/verify/getPhoneCode").params(RequestParams.create())
                .param("mobile", mobile).param("countryCode", "+86").param("type", "1"), new Capture<String>() {});
        String code = server.lastPhoneCode("+86", mobile);
        assertNull(run(ApiClient.post("/v1/common/verify/checkPhoneCode").params(RequestParams.create())
                .param("mobile", mobile).param("countryCode", "+86").param("verifyCode", code).param("type", "1"),
                new Capture<String>() {}).error);
        String imgInfo = "{\"imgs\":[{\"imgId\":\"1\",\"faces\":[{\"feature\":\"" + feature + "\"}]}]}";
        String personJson = run(ApiClient.newRequest("/v1/upload/pic/registerUpload").addParams(RequestParams.common())
                .addParam("imgInfo", imgInfo), new Capture<String>() {}).data;
        String personId = new JSONObject(personJson).optString("personId");
        String user = run(ApiClient.post("/v1/account/reg/reg").params(RequestParams.create())
                .param("mobile", mobile).param("countryCode", "+86").param("nickName", nickName)
                .param("gender", "1").param("personId", personId), new Capture<String>() {}).data;
        return wowoId(user);
    }

    private static String wowoId(String userBeanJson) throws Exception {
        return new JSONObject(userBeanJson).getJSONObject("user").getJSONObject("base").getString("wowoId");
    }

    @Test
    public void signedInSettingsAreParsedIntoSettingBean() throws Exception {
        signUp("13800000001", "Ann", feature(1, 0, 0, 0));

        Capture<SettingBean> set = run(ApiClient.post("/v1/setting/account/setSetting").setParams(RequestParams.create())
                .addParam("ifContactMatch", "1"), new Capture<SettingBean>() {});
        Capture<SettingBean> get = run(ApiClient.request("/v1/setting/account/getSetting")
                .withParams(RequestParams.create()), new Capture<SettingBean>() {});

        assertNull(set.error);
        assertEquals(1, set.data.contactMatch);
        assertEquals(1, get.data.contactMatch);
        assertEquals(0, get.data.blackUserNum);
    }

    @Test
    public void uploadIsParsedIntoUploadImageBeanAndServedBack() throws Exception {
        File file = File.createTempFile("face", ".jpg");
        byte[] bytes = "jpeg bytes".getBytes("UTF-8");
        java.nio.file.Files.write(file.toPath(), bytes);
        final boolean[] finished = new boolean[1];

        Capture<UploadImageBean> upload = run(ApiClient.newRequest("/v1/upload/pic/multiImageUpload")
                .addParams(RequestParams.common()).addParam("type", "1")
                .addFiles("files[]", Collections.singletonList(file), new UploadProgressCallback() {
                    @Override
                    public void onProgress(long written, long total, boolean done) {
                        finished[0] |= done && written == total;
                    }
                }), new Capture<UploadImageBean>() {});

        assertEquals(1, upload.data.imgIds.size());
        assertTrue(finished[0]);
        byte[] served = BaseRetrofitHttp.getOkHttpClient().newCall(new Request.Builder()
                .url(upload.data.allUrl.get(0)).build()).execute().body().bytes();
        assertTrue(Arrays.equals(bytes, served));
    }

    @Test
    public void faceLoginMatchesTheRegisteredFaceOnly() throws Exception {
        String ann = signUp("13800000002", "Ann", feature(1, 2, 3, 4));

        Capture<String> same = run(ApiClient.newRequest("/v1/account/login/fastLogin").addParams(RequestParams.common())
                .addParam("feature", feature(1.1f, 2, 3, 4)), new Capture<String>() {});
        Capture<String> other = run(ApiClient.newRequest("/v1/account/login/fastLogin").addParams(RequestParams.common())
                .addParam("feature", feature(-4, 0, 1, -2)), new Capture<String>() {});

        assertEquals(ann, wowoId(same.data));
        assertNull(other.data);
        assertNotNull(other.error.getMessage());
    }

    @Test
    public void oldStackLikeIsParsedIntoLikeBean() throws Exception {
        String ann = signUp("13800000003", "Ann", feature(1, 0, 0, 0));
        signUp("13800000004", "Bob", feature(0, 1, 0, 0));

        final OldCapture<LikeBean> like = new OldCapture<LikeBean>() {};
        BaseRetrofitHttp.post("/v1/account/profile/like").baseUrl(HttpConstant.getBaseUrl())
                .params("targetWowoId", ann).execute(like);
        waitFor(() -> like.done);

        assertNull(like.error);
        assertEquals(1, like.data.likeCount);
        assertEquals(1, like.data.haveLike);
    }

    @Test
    public void chunkedVideoSharedAsHerStoryIsListedForHer() throws Exception {
        String annFace = feature(1, 0, 0, 0);
        String ann = signUp("13800000005", "Ann", annFace);
        signUp("13800000006", "Bob", feature(0, 1, 0, 0));
        byte[] video = "0123456789".getBytes("UTF-8");
        String url = null;
        for (int index = 0; index < 2; index++) {
            url = run(ApiClient.post("v1/upload/file/uploadForFeed").addParams(RequestParams.getCommonParams())
                    .addParam("index", "" + index).addParam("total", "2").addParam("guid", "g1")
                    .addFile("files", Arrays.copyOfRange(video, index * 5, index * 5 + 5), "clip.mp4", null),
                    new Capture<UploadResult>() {}).data.allUrl;
        }
        run(ApiClient.post("/v1/upload/share/share").addParams(RequestParams.getCommonParams())
                .addParam("oriUrl", url).addParam("type", "1").addParam("pushHerStory", "1")
                .addParam("pushMyStory", "0").addParam("targetWowoId", ann), new Capture<String>() {});
        run(ApiClient.newRequest("/v1/account/login/fastLogin").addParams(RequestParams.common())
                .addParam("feature", annFace), new Capture<String>() {});

        Capture<List<StoryItem>> stories = run(ApiClient.post("/v1/feed/feed/queryStoryList").setParams(RequestParams.create())
                .addParam("start", "0").addParam("limit", "10"), new Capture<List<StoryItem>>() {});

        assertEquals(1, stories.data.size());
        assertEquals(url, stories.data.get(0).getVideo().getvUrl());
        byte[] served = BaseRetrofitHttp.getOkHttpClient().newCall(new Request.Builder().url(url).build())
                .execute().body().bytes();
        assertTrue(Arrays.equals(video, served));
    }

    @Test
    public void expiredSessionPostsEventsInsteadOfCallbacks() throws Exception {
        Capture<SettingBean> newStack = new Capture<SettingBean>() {};
        ApiClient.request("/v1/setting/account/getSetting").params(RequestParams.create()).execute(newStack);
        OldCapture<SettingBean> oldStack = new OldCapture<SettingBean>() {};
        BaseRetrofitHttp.post("v1/setting/account/getSetting").baseUrl(HttpConstant.getBaseUrl()).execute(oldStack);
        final boolean[] typed = new boolean[1];
        ApiClient.request("/v1/setting/account/getSetting").params(RequestParams.create()).execute(new unnamed.ApiCallback<SettingBean>() {
            public void onSuccess(SettingBean data) { typed[0] = true; }
            public void onError(ApiException e) { typed[0] = true; }
        });
        waitFor(() -> events.size() == 3);

        assertFalse(newStack.done);
        assertFalse(oldStack.done);
        assertFalse(typed[0]);
        assertEquals(3, events.stream().filter(e -> e instanceof SignOutEvent).count());
    }

    @Test
    public void serverRefusalsReachOnErrorWithCodeAndMessage() throws Exception {
        Capture<String> unregistered = run(ApiClient.post("/v1/common/verify/getPhoneCode").params(RequestParams.create())
                .param("mobile", "13900000009").param("countryCode", "+86").param("type", "2"), new Capture<String>() {});
        Capture<String> wrongCode = run(ApiClient.post("/v1/common/verify/checkPhoneCode").params(RequestParams.create())
                .param("mobile", "13900000009").param("countryCode", "+86").param("verifyCode", "x").param("type", "1"),
                new Capture<String>() {});

        assertEquals(BaseApiRequest.CODE_RETRY, unregistered.error.getCode());
        assertEquals("验证码错误", wrongCode.error.getMessage());
    }

    @Test
    public void executeOffTheMainThreadHasAnsweredWhenItReturns() throws Exception {
        final Capture<String> chunk = new Capture<String>() {};
        final boolean[] doneOnReturn = new boolean[1];
        Thread uploader = new Thread(() -> {
            ApiClient.post("/v1/setting/config/getAppConfig").addParams(RequestParams.getCommonParams())
                    .execute(chunk.createRequest());
            doneOnReturn[0] = chunk.done;
        });
        uploader.start();
        uploader.join(10000);

        assertTrue(doneOnReturn[0]);
        assertNull(chunk.error);
    }

    @Test
    public void cancelledTagDropsTheReplyAndNetworkFailureReachesOnError() throws Exception {
        Capture<String> cancelled = new Capture<String>() {};
        ApiClient.newRequest("/v1/setting/config/getAppConfig").addParams(RequestParams.common())
                .enqueue(cancelled.createTaggedRequest("tag-under-test"));
        BaseApiRequest.cancelTag("tag-under-test");
        Capture<String> answered = run(ApiClient.post("/v1/setting/config/getAppConfig"), new Capture<String>() {});
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(cancelled.done);
        assertNull(answered.error);

        server.stop();
        Capture<String> offline = run(ApiClient.post("/v1/setting/config/getAppConfig"), new Capture<String>() {});
        assertNotNull(offline.error);
        server = ApiStubServer.start(0);
    }
}
