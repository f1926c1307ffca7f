package com.talvetra.wowo.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.lanrerix.wwhttp.exception.ApiException;
import com.talvetra.framework.base.WowoBaseApplication;
import com.talvetra.framework.event.SignOutEvent;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.talvetra.framework.base.BaseStepFragment;
import com.talvetra.momo.android.view.MomoSwitchButton;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;
import unnamed.ApiClient;
import unnamed.ApiRequest;
import unnamed.BaseApiRequest;
import unnamed.RequestParams;
import unnamed.SettingAdapter;
import unnamed.SettingItem;
import unnamed.SettingNotifyPresenter;
import unnamed.SettingPresenterImpl;

/**
 * The settings root shows the signed-in user's settings from the server, its log-out
 * row signs out and closes settings, and the notification screen's new-message switch works.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WowoBaseApplication.class)
public class SettingActivityTest {

    private ApiStubServer server;
    private final List<Object> events = new ArrayList<>();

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

    public static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 250 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static String call(ApiRequest request) throws Exception {
        final Capture<String> capture = new Capture<String>() {};
        request.execute(capture.createRequest());
        waitFor(() -> capture.done);
        return capture.data;
    }

    /** Signs a new user up through the API (phone code, face upload, reg); gives the wowoId. */
    public static String signUp(ApiStubServer server, String mobile, String nickName, int faceIndex) throws Exception {
        call(ApiClient.post("/v1/common/verify/getPhoneCode").params(RequestParams.create())
                .param("mobile", mobile).param("countryCode", "+86").param("type", "1"));
        call(ApiClient.post("/v1/common/verify/checkPhoneCode").params(RequestParams.create())
                .param("mobile", mobile).param("countryCode", "+86")
                .param("verifyCode", server.lastPhoneCode("+86", mobile)).param("type", "1"));
        java.nio.ByteBuffer face = java.nio.ByteBuffer.allocate(16).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        face.putFloat(faceIndex * 4, 1f);
        String feature = java.util.Base64.getEncoder().encodeToString(face.array());
        String person = call(ApiClient.newRequest("/v1/upload/pic/registerUpload").addParams(RequestParams.common())
                .addParam("imgInfo", "{\"imgs\":[{\"imgId\":\"1\",\"faces\":[{\"feature\":\"" + feature + "\"}]}]}"));
        String user = call(ApiClient.post("/v1/account/reg/reg").params(RequestParams.create())
                .param("mobile", mobile).param("countryCode", "+86").param("nickName", nickName)
                .param("gender", "1").param("personId", new JSONObject(person).optString("personId")));
        return new JSONObject(user).getJSONObject("user").getJSONObject("base").getString("wowoId");
    }

    public static SettingItem row(RecyclerView list, String title) {
        for (SettingItem item : ((SettingAdapter) list.getAdapter()).getData()) {
            if (title.equals(item.title)) {
                return item;
            }
        }
        return null;
    }

    /** The row's view in the list, laid out so that it can be tapped. */
    public static android.view.View rowView(RecyclerView list, String title) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        int index = ((SettingAdapter) list.getAdapter()).getData().indexOf(row(list, title));
        return list.findViewHolderForAdapterPosition(index).itemView;
    }

    /** Taps a row of the settings root and gives the step screen it opens. */
    public static BaseStepFragment openStep(SettingActivity activity, String title) throws Exception {
        final RecyclerView root = activity.findViewById(R.id.recyclerview);
        waitFor(() -> row(root, title) != null && row(root, SettingPresenterImpl.TITLE_CONTACT_MATCH) != null);
        rowView(root, title).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getCurrentFragment();
    }

    @Test
    public void settingsShowTheServerCountsAndLogOutSignsOut() throws Exception {
        String blocked = signUp(server, "13900000001", "Bob", 0);
        signUp(server, "13900000002", "Ann", 1);
        call(ApiClient.post("/v1/contacts/black/addBlack").params(RequestParams.create()).param("blackWowoId", blocked));

        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        final SettingActivity activity = controller.get();
        final RecyclerView list = activity.findViewById(R.id.recyclerview);
        waitFor(() -> row(list, SettingPresenterImpl.TITLE_BLACKLIST) != null
                && "1人".equals(row(list, SettingPresenterImpl.TITLE_BLACKLIST).content));
        assertEquals("1人", row(list, SettingPresenterImpl.TITLE_BLACKLIST).content);
        assertEquals("0人", row(list, SettingPresenterImpl.TITLE_WHO_SCANNED_ME).content);

        // Tap the log-out row and confirm
        rowView(list, SettingPresenterImpl.TITLE_LOGOUT).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("确认", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, events.size());
        assertTrue(activity.isFinishing());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theNewMessageSwitchIsSentToTheServerAndKeptLocally() throws Exception {
        ObjectBoxUtils.init(RuntimeEnvironment.getApplication());
        try {
            signUp(server, "13900000003", "Cat", 2);
            SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
            BaseStepFragment notify = openStep(activity, SettingPresenterImpl.TITLE_NOTIFY_SOUND);
            final RecyclerView list = notify.getContentView().findViewById(R.id.setting_list);
            waitFor(() -> row(list, SettingNotifyPresenter.Companion.getNOTIFY_NEW()) != null);
            assertTrue(row(list, SettingNotifyPresenter.Companion.getNOTIFY_NEW()).checked);

            MomoSwitchButton button = rowView(list, SettingNotifyPresenter.Companion.getNOTIFY_NEW()).findViewById(R.id.switch_btn);
            button.performClick();
            waitFor(() -> !ObjectBoxUtils.isAllowPush());

            assertFalse(ObjectBoxUtils.isAllowPush());
            String setting = call(ApiClient.post("/v1/setting/account/getSetting").params(RequestParams.create()));
            assertEquals(0, new JSONObject(setting).getInt("noticeStatus"));
        } finally {
            ObjectBoxUtils.close();
        }
    }
}
