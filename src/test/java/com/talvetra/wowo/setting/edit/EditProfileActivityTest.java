package com.talvetra.wowo.setting.edit;

import static com.talvetra.wowo.setting.SettingActivityTest.call;
import static com.talvetra.wowo.setting.SettingActivityTest.signUp;
import static com.talvetra.wowo.setting.SettingActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.EditText;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowLooper;

import unnamed.ApiClient;
import unnamed.RequestParams;

/**
 * The edit-profile screen (/app/edit) shows the signed-in user's profile, and its nickname
 * editor saves a new nickname on the server and hands the stored value back; the gender row's
 * popup list saves the gender picked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WowoBaseApplication.class)
public class EditProfileActivityTest {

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
    public void profileShowsAndTheNicknameEditorSavesOnTheServer() throws Exception {
        signUp(server, "13900000011", "Ann", 0);
        EditProfileActivity profile = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        final TextView nickname = profile.findViewById(R.id.nickname);
        waitFor(() -> "Ann".equals(nickname.getText().toString()));
        assertEquals("Ann", nickname.getText().toString());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditUserMessageActivity.class)
                .putExtra(EditProfilePresenter.EXTRA_REQUEST_KEY, true)
                .putExtra(EditProfilePresenter.EXTRA_CHANGE_VALUE, "Ann");
        final EditUserMessageActivity editor = Robolectric.buildActivity(EditUserMessageActivity.class, intent).setup().get();
        ((EditText) editor.findViewById(R.id.edit_text)).setText("Annie");
        Toolbar toolbar = editor.findViewById(R.id.toolbar_id);
        assertTrue(editor.onMenuItemClick(toolbar.getMenu().findItem(R.id.edit_profile)));
        waitFor(editor::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals("Annie", shadowOf(editor).getResultIntent().getStringExtra(EditProfilePresenter.EXTRA_CHANGE_VALUE));
        String me = call(ApiClient.request("/v1/account/profile/myProfile").withParams(RequestParams.create()));
        assertEquals("Annie", new JSONObject(me).getJSONObject("user").getJSONObject("base").getString("nickName"));
    }

    @Test
    public void genderPickedInThePopupListIsSavedOnTheServer() throws Exception {
        signUp(server, "13900000012", "Bea", 0);
        EditProfileActivity profile = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        // as the user, pick once the profile has come (its answer shows the gender it has)
        final TextView nickname = profile.findViewById(R.id.nickname);
        waitFor(() -> "Bea".equals(nickname.getText().toString()));
        profile.findViewById(R.id.select_gender).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ShadowLooper.idleMainLooper();
        // 男生, 女生, 取消
        ViewGroup items = popup.getContentView().findViewById(R.id.content);
        assertEquals(3, items.getChildCount());
        items.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("女", ((TextView) profile.findViewById(R.id.gender)).getText().toString());
        waitFor(() -> !popup.isShowing());
        assertTrue(!popup.isShowing());
        waitFor(() -> "2".equals(gender()));
        assertEquals("2", gender());
    }

    @Test
    public void aGenderChangeTellsTheCallerToRefresh() throws Exception {
        signUp(server, "13900000013", "Cat", 0);
        EditProfileActivity profile = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        final TextView nickname = profile.findViewById(R.id.nickname);
        waitFor(() -> "Cat".equals(nickname.getText().toString()));
        profile.findViewById(R.id.select_gender).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ShadowLooper.idleMainLooper();
        ((ViewGroup) popup.getContentView().findViewById(R.id.content)).getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        waitFor(() -> "2".equals(gender()));
        profile.finish();
        assertEquals(10001, shadowOf(profile).getResultCode());
    }

    private static String gender() throws Exception {
        String me = call(ApiClient.request("/v1/account/profile/myProfile").withParams(RequestParams.create()));
        return new JSONObject(me).getJSONObject("user").getJSONObject("base").optString("gender");
    }
}
