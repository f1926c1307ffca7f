package com.talvetra.wowo.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.lanrerix.wwhttp.exception.ApiException;
import com.talvetra.framework.base.WowoBaseApplication;
import com.talvetra.stubserver.ApiStubServer;
import com.talvetra.wowo.login.activity.WowoSignInUpActivity;
import com.talvetra.wowo.webview.WebviewActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import unnamed.ApiClient;
import unnamed.ApiRequest;
import unnamed.BaseApiRequest;
import unnamed.CommonDialog;
import unnamed.RequestParams;

/**
 * Log in by phone code (its error paths), the country code and the privacy page on the phone step of
 * WowoSignInUpActivity, against the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WowoBaseApplication.class)
public class PhoneLoginTest {

    private ApiStubServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiStubServer.start(0);
        System.setProperty("wowo.api.baseUrl", server.getBaseUrl());
    }

    @After
    public void tearDown() {
        closeAll();
        System.clearProperty("wowo.api.baseUrl");
        server.stop();
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 250 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.call());
    }

    /** Screens opened by a test; closed after it so their presenters leave the event bus. */
    static final List<ActivityController<?>> opened = new ArrayList<>();

    static <T extends android.app.Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    static void closeAll() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        opened.clear();
    }

    static WowoSignInUpActivity open(boolean login) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WowoSignInUpActivity.class)
                .putExtra(WowoSignInUpActivity.EXTRA_FROM_TYPE, login);
        return start(WowoSignInUpActivity.class, intent);
    }

    static void submitPhone(WowoSignInUpActivity activity, String phone) {
        View step = activity.findViewById(R.id.sign_in_up_input_phonenum);
        ((EditText) step.findViewById(R.id.input_phonenum)).setText(phone);
        View next = step.findViewById(R.id.btn_next);
        assertTrue(next.isEnabled());
        next.performClick();
    }

    /** Calls the API the way the presenters do and waits for the answer. */
    static String call(ApiRequest request) throws Exception {
        final String[] out = new String[1];
        request.execute(new BaseApiRequest<String>() {
            @Override
            public void onSuccess(String data) {
                out[0] = data == null ? "" : data;
            }

            @Override
            public void onError(ApiException error) {
                out[0] = "error " + error.getMessage();
            }
        }.createRequest());
        waitFor(() -> out[0] != null);
        return out[0];
    }

    /** A user who signed up with this number and a face (the sign-up done beforehand). */
    private void registered(String mobile) throws Exception {
        call(ApiClient.post("/v1/common/verify/getPhoneCode").params(RequestParams.create())
                .param("mobile", mobile).param("countryCode", "86").param("type", "1"));
        call(ApiClient.post("/v1/common/verify/checkPhoneCode").params(RequestParams.create())
                .param("mobile", mobile).param("countryCode", "86").param("type", "1")
                .param("verifyCode", server.lastPhoneCode("86", mobile)));
        String face = android.util.Base64.encodeToString(new byte[]{1, 2, 3, 4, 5, 6, 7, 8}, android.util.Base64.NO_WRAP);
        String person = call(ApiClient.post("/v1/upload/pic/registerUpload").params(RequestParams.create())
                .param("imgInfo", "{\"imgs\":[{\"imgId\":\"i1\",\"faces\":[{\"feature\":\"" + face + "\"}]}]}"));
        String reg = call(ApiClient.post("/v1/account/reg/reg").params(RequestParams.create())
                .param("mobile", mobile).param("countryCode", "86").param("nickName", "老李").param("gender", "1")
                .param("personId", new JSONObject(person).getString("personId")));
        assertTrue(reg, !reg.startsWith("error"));
    }

    @Test
    public void aWrongCodeKeepsTheCodeStep() throws Exception {
        registered("13900000004");
        WowoSignInUpActivity activity = open(true);
        submitPhone(activity, "13900000004");
        final View codeStep = activity.findViewById(R.id.sign_in_up_input_code);
        waitFor(() -> codeStep.getVisibility() == View.VISIBLE);
        String code = server.lastPhoneCode("86", "13900000004");
        ((EditText) codeStep.findViewById(R.id.input)).setText(code.equals("000000") ? "111111" : "000000");
        codeStep.findViewById(R.id.btn_next).performClick();

        for (int i = 0; i < 75; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(!activity.isFinishing());
        assertEquals(View.VISIBLE, codeStep.getVisibility());
        assertTrue(!String.valueOf(ObjectBoxUtils.getUserBeanJson()).contains("13900000004"));
    }

    @Test
    public void anUnregisteredNumberIsOfferedSignUp() throws Exception {
        WowoSignInUpActivity activity = open(true);
        submitPhone(activity, "13900000001");

        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        CommonDialog dialog = (CommonDialog) ShadowDialog.getLatestDialog();
        assertEquals("号码还未注册", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("去注册", dialog.getButton(CommonDialog.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void aSecondTapOnNextWhileTheCodeIsAskedForAsksOnce() throws Exception {
        WowoSignInUpActivity activity = open(true);
        submitPhone(activity, "13900000002");
        activity.findViewById(R.id.sign_in_up_input_phonenum).findViewById(R.id.btn_next).performClick();

        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        int offers = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof CommonDialog && dialog.isShowing()) {
                offers++;
            }
        }
        assertEquals(1, offers);
    }

    @Test
    public void aWrongLengthNumberKeepsNextDisabled() {
        WowoSignInUpActivity activity = open(true);
        View step = activity.findViewById(R.id.sign_in_up_input_phonenum);
        ((EditText) step.findViewById(R.id.input_phonenum)).setText("1390000000");
        assertTrue(!step.findViewById(R.id.btn_next).isEnabled());
    }

    @Test
    public void aPickedCountryCodeIsShownWithPlusAndThePrivacyLinkOpensTheWebPage() {
        WowoSignInUpActivity activity = open(true);
        View step = activity.findViewById(R.id.sign_in_up_input_phonenum);
        TextView code = (TextView) step.findViewById(R.id.input_country_code);
        code.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView list = (ListView) picker.findViewById(R.id.listview);
        // the second entry of country_codes is "中国香港 (852)"
        list.performItemClick(null, 1, 1);
        assertEquals("+852", code.getText().toString());

        step.findViewById(R.id.user_agreement).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(WebviewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://h5.app.example/privacyPolicy.html", started.getStringExtra("webview.url"));
    }
}
