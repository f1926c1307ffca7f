package com.example.wowoprofilelib;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.dorviria.scan.bean.MNImage;
import com.dorviria.scan.config.MRegisterScanConfig;
import com.dorviria.scan.fun.MScanManager;
import com.dorviria.scan.listener.OnScanListener;
import com.lanrerix.wwhttp.exception.ApiException;
import com.talvetra.framework.utils.ImagePostJsonBuilder;
import com.talvetra.stubserver.ApiStubServer;

import org.json.JSONObject;

import java.util.concurrent.Callable;

import unnamed.ApiClient;
import unnamed.ApiRequest;
import unnamed.BaseApiRequest;
import unnamed.RequestParams;

/**
 * Accounts on the API stand-in, made and signed in through the program's HTTP client the way the
 * sign-up and login screens do it.
 */
public class StubAccounts {

    private final ApiStubServer server;

    public StubAccounts(ApiStubServer server) {
        this.server = server;
    }

    public static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1000 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs one request and returns its data as a string (null when the answer was an error). */
    public static String call(ApiRequest request) throws Exception {
        final String[] data = new String[1];
        final boolean[] done = new boolean[1];
        request.execute(new BaseApiRequest<String>() {
            @Override
            public void onSuccess(String s) {
                data[0] = s;
                done[0] = true;
            }

            @Override
            public void onError(ApiException e) {
                done[0] = true;
            }
        }.createRequest());
        waitFor(() -> done[0]);
        return data[0];
    }

    /** Registers a user with the given phone and name; the session is then this user's. */
    public String signUp(String mobile, String nickName, int faceSeed) throws Exception {
        return wowoId(signUpUser(mobile, nickName, faceSeed));
    }

    /** The same with a face feature of the caller's (base64 of little-endian floats). */
    public String signUp(String mobile, String nickName, String feature) throws Exception {
        return wowoId(signUpUser(mobile, nickName, feature));
    }

    /** Registers as signUp does and returns the whole answer (the user and the session). */
    public String signUpUser(String mobile, String nickName, int faceSeed) throws Exception {
        // a unit vector along axis faceSeed, so two accounts never share a face
        java.nio.ByteBuffer buf = java.nio.ByteBuffer.allocate(16).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < 4; i++) {
            buf.putFloat(i == faceSeed ? 1f : 0f);
        }
        return signUpUser(mobile, nickName, java.util.Base64.getEncoder().encodeToString(buf.array()));
    }

    private String signUpUser(String mobile, String nickName, String feature) throws Exception {
        return signUpWith(mobile, nickName, "{\"imgs\":[{\"imgId\":\"1\",\"faces\":[{\"feature\":\"" + feature + "\"}]}]}");
    }

    /**
     * Registers a user whose sign-up frame is this picture: its face as the scan library reads it,
     * sent as the sign-up page sends it (ImagePostJsonBuilder).
     */
    public String signUpUser(String mobile, String nickName, Bitmap face) throws Exception {
        return signUpWith(mobile, nickName, imgInfo(face));
    }

    /**
     * A face nobody has signed up with, met by the signed-in user (who scans it, as the home does):
     * its temporary account's wowo id.
     */
    public String tempAccount(Bitmap face) throws Exception {
        String feature = new JSONObject(imgInfo(face)).getJSONArray("imgs").getJSONObject(0)
                .getJSONArray("faces").getJSONObject(0).getString("feature");
        return wowoId(call(ApiClient.post("/v1/account/feature/getTempWowoId").params(RequestParams.create())
                .param("feature", feature).param("nickName", "")));
    }

    /** The picture's face as the scan library reads it, sent as the sign-up page sends it (ImagePostJsonBuilder). */
    private static String imgInfo(Bitmap face) {
        final MNImage[] scanned = new MNImage[1];
        MScanManager manager = new MScanManager();
        manager.bindScanListener(new OnScanListener() {
            public void onScanner(MNImage image) { }
            public void onScanBitmap(MNImage image) { scanned[0] = image; }
        });
        MRegisterScanConfig config = MRegisterScanConfig.obtain();
        config.width = face.getWidth();
        config.height = face.getHeight();
        config.maxFace = 1;
        manager.processScanBitmap(config, face);
        return ImagePostJsonBuilder.buildPostJson(
                java.util.Collections.singletonList("img1"), java.util.Collections.singletonList(scanned[0]));
    }

    private String signUpWith(String mobile, String nickName, String imgInfo) throws Exception {
        call(ApiClient.post("/v1/common/verify/getPhoneCode").params(RequestParams.create())
                .param("mobile", mobile).param("countryCode", "+86").param("type", "1"));
        call(ApiClient.post("/v1/common/verify/checkPhoneCode").params(RequestParams.create())
                .param("mobile", mobile).param("countryCode", "+86")
                .param("verifyCode", server.lastPhoneCode("+86", mobile)).param("type", "1"));
        String person = call(ApiClient.newRequest("/v1/upload/pic/registerUpload").addParams(RequestParams.common())
                .addParam("imgInfo", imgInfo));
        return call(ApiClient.post("/v1/account/reg/reg").params(RequestParams.create())
                .param("mobile", mobile).param("countryCode", "+86").param("nickName", nickName)
                .param("gender", "1").param("personId", new JSONObject(person).optString("personId")));
    }

    private static String wowoId(String user) throws Exception {
        return new JSONObject(user).getJSONObject("user").getJSONObject("base").getString("wowoId");
    }

    /** Signs an existing user in again by phone code. */
    public void signIn(String mobile) throws Exception {
        call(ApiClient.post("/v1/common/verify/getPhoneCode").params(RequestParams.create())
                .param("mobile", mobile).param("countryCode", "+86").param("type", "2"));
        call(ApiClient.post("/v1/account/login/login").params(RequestParams.create())
                .param("mobile", mobile).param("countryCode", "+86")
                .param("verifyCode", server.lastPhoneCode("+86", mobile)));
    }

    /** The asker asks the target for friendship and the target agrees; the asker is signed in after. */
    public void befriend(String askerMobile, String asker, String targetMobile, String target) throws Exception {
        signIn(askerMobile);
        call(ApiClient.newRequest("/v1/contacts/friend/addFriend").addParams(RequestParams.common())
                .addParam("targetWowoId", target));
        signIn(targetMobile);
        call(ApiClient.newRequest("/v1/contacts/friend/agreeFriendRequest").addParams(RequestParams.common())
                .addParam("targetWowoId", asker));
        signIn(askerMobile);
    }
}
