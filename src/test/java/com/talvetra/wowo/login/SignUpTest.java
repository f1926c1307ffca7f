package com.talvetra.wowo.login;

import static com.talvetra.wowo.login.PhoneLoginTest.open;
import static com.talvetra.wowo.login.PhoneLoginTest.submitPhone;
import static com.talvetra.wowo.login.PhoneLoginTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;

import com.dorviria.scan.FaceFrames;
import com.dorviria.scan.bean.MNImage;
import com.dorviria.scan.config.MRegisterScanConfig;
import com.dorviria.scan.fun.MScanManager;
import com.dorviria.scan.listener.OnScanListener;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.lanrerix.wwhttp.exception.ApiException;
import com.talvetra.framework.base.WowoBaseApplication;
import com.talvetra.framework.utils.ImagePostJsonBuilder;
import com.talvetra.stubserver.ApiStubServer;
import com.talvetra.wowo.login.activity.WowoSignInUpActivity;
import com.talvetra.wowo.login.view.LayoutInputUserAvatar;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import unnamed.ApiClient;
import unnamed.BaseApiRequest;
import unnamed.RequestParams;

/**
 * J3: finishing a sign-up on WowoSignInUpActivity (fromType=false) after the face scan gave a
 * personId: phone, SMS code from the API stand-in, nickname and gender, an avatar of the same
 * face, then account/reg/reg.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WowoBaseApplication.class, instrumentedPackages = {"unnamed"})
public class SignUpTest {

    private static final int W = 160;
    private static final int H = 160;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ApiStubServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiStubServer.start(0);
        System.setProperty("wowo.api.baseUrl", server.getBaseUrl());
        FaceFrames.setUp(RuntimeEnvironment.getApplication(), folder.newFolder());
    }

    @After
    public void tearDown() {
        PhoneLoginTest.closeAll();
        System.clearProperty("wowo.api.baseUrl");
        server.stop();
    }

    private static MNImage scan(Bitmap bitmap) {
        final MNImage[] out = new MNImage[1];
        MScanManager manager = new MScanManager();
        manager.bindScanListener(new OnScanListener() {
            public void onScanner(MNImage image) { }
            public void onScanBitmap(MNImage image) { out[0] = image; }
        });
        MRegisterScanConfig config = MRegisterScanConfig.obtain();
        config.width = bitmap.getWidth();
        config.height = bitmap.getHeight();
        config.maxFace = 1;
        manager.processScanBitmap(config, bitmap);
        return out[0];
    }

    /** What the face scan of J2 leaves behind: the face registered under a personId. */
    private String registerFace(Bitmap face) throws Exception {
        String json = ImagePostJsonBuilder.buildPostJson(Collections.singletonList("img1"), Collections.singletonList(scan(face)));
        final String[] personId = new String[1];
        ApiClient.post("/v1/upload/pic/registerUpload").params(RequestParams.create()).param("imgInfo", json)
                .execute(new BaseApiRequest<String>() {
                    public void onSuccess(String s) {
                        try {
                            personId[0] = new JSONObject(s).optString("personId");
                        } catch (Exception e) {
                            personId[0] = "";
                        }
                    }

                    public void onError(ApiException e) {
                        personId[0] = "";
                    }
                }.createRequest());
        waitFor(() -> personId[0] != null);
        return personId[0];
    }

    private static void visible(final Activity activity, final int id) throws Exception {
        waitFor(() -> activity.findViewById(id).getVisibility() == View.VISIBLE);
    }

    @Test
    public void phoneCodeNameAndOwnAvatarRegisterTheUser() throws Exception {
        Bitmap face = FaceFrames.bitmap(W, H, 40, 40, 80, 7);
        String personId = registerFace(face);
        assertTrue(personId.startsWith("p"));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WowoSignInUpActivity.class)
                .putExtra(WowoSignInUpActivity.EXTRA_FROM_TYPE, false)
                .putExtra(WowoSignInUpActivity.EXTRA_PEOPLE_ID, personId)
                .putExtra(WowoSignInUpActivity.EXTRA_IMG_IDS, "[\"img1\"]");
        WowoSignInUpActivity activity = PhoneLoginTest.start(WowoSignInUpActivity.class, intent);

        // phone, then the SMS code the stand-in sent
        submitPhone(activity, "13900000002");
        visible(activity, R.id.sign_in_up_input_code);
        View codeStep = activity.findViewById(R.id.sign_in_up_input_code);
        ((EditText) codeStep.findViewById(R.id.input)).setText(server.lastPhoneCode("86", "13900000002"));
        codeStep.findViewById(R.id.btn_next).performClick();

        // nickname (man is preselected)
        visible(activity, R.id.sign_up_input_user_message);
        View messageStep = activity.findViewById(R.id.sign_up_input_user_message);
        ((EditText) messageStep.findViewById(R.id.input_user_name)).setText("小王");
        messageStep.findViewById(R.id.btn_next).performClick();

        // avatar: the camera returns a photo, the crop screen writes the crop of the same face
        visible(activity, R.id.sign_up_input_user_avator);
        LayoutInputUserAvatar avatarStep = (LayoutInputUserAvatar) activity.findViewById(R.id.sign_up_input_user_avator);
        File photo = folder.newFile("photo.png");
        avatarStep.cropImage(photo.getAbsolutePath());
        ShadowActivity shadow = shadowOf(activity);
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals(photo.getAbsolutePath(), crop.getStringExtra("inputFilePath"));
        FileOutputStream out = new FileOutputStream(crop.getStringExtra("outputFilePath"));
        face.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent());

        final View next = avatarStep.findViewById(R.id.btn_next);
        waitFor(next::isEnabled);
        next.performClick();

        waitFor(activity::isFinishing);
        assertTrue(ObjectBoxUtils.getUserBeanJson().contains("小王"));
        assertTrue(ObjectBoxUtils.isUserLogin());
    }
}
