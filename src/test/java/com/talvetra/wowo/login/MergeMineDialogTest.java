package com.talvetra.wowo.login;

import static com.talvetra.wowo.setting.SettingActivityTest.call;
import static com.talvetra.wowo.setting.SettingActivityTest.signUp;
import static com.talvetra.wowo.setting.SettingActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.talvetra.framework.base.WowoBaseApplication;
import com.talvetra.stubserver.ApiStubServer;
import com.talvetra.wowo.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Base64;

import unnamed.ApiClient;
import unnamed.MergeMineDialog;
import unnamed.RequestParams;

/**
 * J11: the "is this you?" quiz shows the photos of temporary accounts with a face like mine;
 * picking mine claims that account (its likes become mine) and the quiz ends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WowoBaseApplication.class)
public class MergeMineDialogTest {

    private ApiStubServer server;

    @Before
    public void setUp() throws Exception {
        ObjectBoxUtils.init(RuntimeEnvironment.getApplication());
        server = ApiStubServer.start(0);
        System.setProperty("wowo.api.baseUrl", server.getBaseUrl());
    }

    @After
    public void tearDown() {
        System.clearProperty("wowo.api.baseUrl");
        server.stop();
        ObjectBoxUtils.close();
    }

    @Test
    public void pickingMyPhotoClaimsTheAccount() throws Exception {
        String ann = signUp(server, "13900000051", "Ann", 1);
        // Ann meets Bob before he signs up: his face gets a temporary account, which she likes
        ByteBuffer face = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN).putFloat(0, 1f);
        String temp = new JSONObject(call(ApiClient.post("/v1/account/feature/getTempWowoId").params(RequestParams.create())
                .param("feature", Base64.getEncoder().encodeToString(face.array())).param("nickName", "路人")))
                .getJSONObject("user").getJSONObject("base").getString("wowoId");
        call(ApiClient.post("/v1/account/profile/like").params(RequestParams.create()).param("targetWowoId", temp));
        signUp(server, "13900000052", "Bob", 0);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final MergeMineDialog dialog = new MergeMineDialog(activity);
        dialog.refresh();
        waitFor(dialog::isShowing);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.frame_image).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.frame_image1).getVisibility());

        dialog.findViewById(R.id.frame_image).performClick();
        dialog.findViewById(R.id.sure).performClick();
        waitFor(() -> !dialog.isShowing());

        String likes = call(ApiClient.post("/v1/account/profile/likeList").params(RequestParams.create()));
        assertTrue(likes, likes.contains(ann));
        String questions = call(ApiClient.post("/v1/account/merge/getQuestion").params(RequestParams.create()));
        assertEquals(0, new JSONObject(questions).getJSONArray("questions").length());
    }
}
