package com.talvetra.wowo.setting.views;

import static com.talvetra.wowo.setting.SettingActivityTest.call;
import static com.talvetra.wowo.setting.SettingActivityTest.openStep;
import static com.talvetra.wowo.setting.SettingActivityTest.row;
import static com.talvetra.wowo.setting.SettingActivityTest.rowView;
import static com.talvetra.wowo.setting.SettingActivityTest.signUp;
import static com.talvetra.wowo.setting.SettingActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.talvetra.framework.base.BaseStepFragment;
import com.talvetra.framework.base.WowoBaseApplication;
import com.talvetra.stubserver.ApiStubServer;
import com.talvetra.wowo.R;
import com.talvetra.wowo.setting.SettingActivity;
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

import unnamed.ApiClient;
import unnamed.RequestParams;
import unnamed.SettingAboutPresenter;
import unnamed.SettingPresenterImpl;

/**
 * The settings root's step screens: who scanned me, the contact-match switch,
 * about (the server's pages and help group, copy the group number, open the user contract)
 * and the black list as the root opens it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WowoBaseApplication.class)
public class SettingStepsTest {

    private ApiStubServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiStubServer.start(0);
        System.setProperty("wowo.api.baseUrl", server.getBaseUrl());
    }

    @After
    public void tearDown() {
        System.clearProperty("wowo.api.baseUrl");
        server.stop();
    }

    @Test
    public void whoScannedMeListsThePeopleWhoScannedMe() throws Exception {
        String bob = signUp(server, "13900000011", "Bob", 0);
        signUp(server, "13900000012", "Ann", 1);
        call(ApiClient.post("/v1/scan/history/update").params(RequestParams.create()).param("selectWowoId", bob));
        // back to Bob, by phone code
        call(ApiClient.post("/v1/common/verify/getPhoneCode").params(RequestParams.create())
                .param("mobile", "13900000011").param("countryCode", "+86").param("type", "2"));
        call(ApiClient.post("/v1/account/login/login").params(RequestParams.create())
                .param("mobile", "13900000011").param("countryCode", "+86")
                .param("verifyCode", server.lastPhoneCode("+86", "13900000011")));

        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        RecyclerView root = activity.findViewById(R.id.recyclerview);
        waitFor(() -> row(root, SettingPresenterImpl.TITLE_WHO_SCANNED_ME) != null
                && "1人".equals(row(root, SettingPresenterImpl.TITLE_WHO_SCANNED_ME).content));
        BaseStepFragment step = openStep(activity, SettingPresenterImpl.TITLE_WHO_SCANNED_ME);
        assertTrue(step instanceof VisitorFragment);

        final RecyclerView list = step.getContentView().findViewById(R.id.setting_list);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        TextView name = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.name_text);
        assertEquals("Ann", name.getText().toString());
        assertEquals(View.GONE, step.getContentView().findViewById(R.id.loading_view).getVisibility());
    }

    @Test
    public void theBlackListRowListsTheBlockedUser() throws Exception {
        String bob = signUp(server, "13900000015", "Bob", 0);
        signUp(server, "13900000016", "Ann", 1);
        call(ApiClient.post("/v1/contacts/black/addBlack").params(RequestParams.create()).param("blackWowoId", bob));
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        BaseStepFragment step = openStep(activity, SettingPresenterImpl.TITLE_BLACKLIST);
        assertTrue(step instanceof SettingBlackListFragment);

        final RecyclerView list = step.getContentView().findViewById(R.id.black_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        TextView name = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.name_text);
        assertEquals("Bob", name.getText().toString());
    }

    @Test
    public void theContactMatchSwitchTurnsOnAtTheServer() throws Exception {
        signUp(server, "13900000013", "Eve", 2);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        BaseStepFragment step = openStep(activity, SettingPresenterImpl.TITLE_CONTACT_MATCH);
        assertTrue(step instanceof SettingContactFragment);

        final TextView button = step.getContentView().findViewById(R.id.permission_btn);
        waitFor(() -> "开启通讯录".equals(button.getText().toString()));
        button.performClick();
        waitFor(() -> "关闭通讯录".equals(button.getText().toString()));

        TextView desc = step.getContentView().findViewById(R.id.permission_desc2);
        assertEquals("已开启手机通讯录匹配", desc.getText().toString());
        String status = call(ApiClient.post("/v1/setting/account/getContactMatchStatus").params(RequestParams.create()));
        assertEquals(1, new JSONObject(status).getInt("contactMatch"));
    }

    @Test
    public void aboutShowsTheServerPagesCopiesTheGroupAndOpensTheContract() throws Exception {
        signUp(server, "13900000014", "Fay", 3);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        BaseStepFragment step = openStep(activity, SettingPresenterImpl.TITLE_ABOUT);
        assertTrue(step instanceof SettingAboutFragment);

        final RecyclerView list = step.getContentView().findViewById(R.id.setting_list);
        final String help = SettingAboutPresenter.Companion.getHELP_FEEDBACK();
        waitFor(() -> row(list, help) != null && "QQ群 20180425".equals(row(list, help).content));
        // the version of the manifest, as versionName=versionCode
        assertEquals("1.2=326", row(list, SettingAboutPresenter.Companion.getWOWO_VERSION()).content);
        assertTrue(rowView(list, help).performLongClick());
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("20180425", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        rowView(list, SettingAboutPresenter.Companion.getUSER_CONTRACT()).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://h5.app.example/privacyPolicy.html", started.getStringExtra("webview.url"));
        WebviewActivity web = Robolectric.buildActivity(WebviewActivity.class, started).setup().get();
        WebView webView = web.findViewById(R.id.web_view);
        assertEquals("https://h5.app.example/privacyPolicy.html", shadowOf(webView).getLastLoadedUrl());
    }
}
