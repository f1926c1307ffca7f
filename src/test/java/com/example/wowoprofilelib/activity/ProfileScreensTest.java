package com.example.wowoprofilelib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MenuItem;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.example.wowoprofilelib.R;
import com.example.wowoprofilelib.StubAccounts;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.talvetra.framework.base.WowoBaseApplication;
import com.talvetra.stubserver.ApiStubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import unnamed.ApiClient;
import unnamed.CommonDialog;
import unnamed.RequestParams;
import unnamed.Router;

/**
 * Who liked me and my notes: Bob likes Ann and writes her a note; Ann then opens her screens,
 * which load from the API stand-in (the profile hub: HomeStartJobsTest, from the start).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WowoBaseApplication.class)
public class ProfileScreensTest {

    private ApiStubServer server;
    private Application app;
    private String ann;
    private String bob;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = ApiStubServer.start(0);
        System.setProperty("wowo.api.baseUrl", server.getBaseUrl());
        ObjectBoxUtils.init(app);
        StubAccounts accounts = new StubAccounts(server);
        ann = accounts.signUp("13800000011", "Ann", 0);
        bob = accounts.signUp("13800000012", "Bob", 1);
        StubAccounts.call(ApiClient.request("v1/account/profile/like").params(RequestParams.create())
                .param("targetWowoId", ann));
        StubAccounts.call(ApiClient.request("v1/tag/tag/sendTag").params(RequestParams.create())
                .param("targetWowoId", ann).param("contents", "kind and funny"));
        accounts.signIn("13800000011");
        ObjectBoxUtils.setWowoId(ann);
        ObjectBoxUtils.initUserBoxStore(app, ann);
    }

    @After
    public void tearDown() {
        ObjectBoxUtils.close();
        System.clearProperty("wowo.api.baseUrl");
        server.stop();
    }

    private <T extends android.app.Activity> T open(String path, Class<T> cls) {
        Router.getInstance().build(path).navigate(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    @Test
    public void likeListShowsWhoLikedMeAndSendsFriendRequest() throws Exception {
        MyLikeListActivity activity = open("/WowoProfileLib/MyLikeList", MyLikeListActivity.class);
        final RecyclerView list = activity.findViewById(R.id.my_like_list);
        StubAccounts.waitFor(() -> list.getChildCount() == 1);
        assertEquals("Bob", ((TextView) list.getChildAt(0).findViewById(R.id.my_like_list_title)).getText().toString());

        list.getChildAt(0).findViewById(R.id.my_like_list_item_state).performClick();
        StubAccounts.waitFor(() -> "已申请".contentEquals(
                ((TextView) list.getChildAt(0).findViewById(R.id.my_like_list_item_state)).getText()));
        assertEquals("已申请",
                ((TextView) list.getChildAt(0).findViewById(R.id.my_like_list_item_state)).getText().toString());
        // the server keeps it a request until Bob agrees: the list loaded again says the same
        final RecyclerView again = open("/WowoProfileLib/MyLikeList", MyLikeListActivity.class).findViewById(R.id.my_like_list);
        StubAccounts.waitFor(() -> again.getChildCount() == 1);
        assertEquals("已申请",
                ((TextView) again.getChildAt(0).findViewById(R.id.my_like_list_item_state)).getText().toString());
    }

    @Test
    public void notesScreenListsNotesAboutMe() throws Exception {
        TagControllerActivity activity = Robolectric.buildActivity(TagControllerActivity.class).setup().get();
        final RecyclerView list = activity.findViewById(R.id.recycler_view);
        // the tips row comes first, then one row per note
        StubAccounts.waitFor(() -> list.getChildCount() == 2);
        assertEquals("kind and funny",
                ((TextView) list.getChildAt(1).findViewById(R.id.title)).getText().toString());
    }

    /** In edit mode a note is removed only after the confirm button, and only once the server removed it. */
    @Test
    public void noteIsRemovedAfterConfirming() throws Exception {
        TagControllerActivity activity = Robolectric.buildActivity(TagControllerActivity.class).setup().get();
        final RecyclerView list = activity.findViewById(R.id.recycler_view);
        StubAccounts.waitFor(() -> list.getChildCount() == 2);

        MenuItem edit = new RoboMenuItem(R.id.tag_menu_edit);
        edit.setTitle("编辑");
        activity.onMenuItemClick(edit);
        assertEquals("完成", edit.getTitle().toString());
        StubAccounts.waitFor(() -> list.getChildAt(1).findViewById(R.id.remove).getVisibility() == android.view.View.VISIBLE);
        list.getChildAt(1).findViewById(R.id.remove).performClick();

        CommonDialog dialog = (CommonDialog) ShadowDialog.getLatestDialog();
        assertEquals("确认", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // with no note left the tips row goes too
        StubAccounts.waitFor(() -> list.getChildCount() == 0);
        assertEquals(0, list.getChildCount());
        assertEquals("[]", StubAccounts.call(ApiClient.request("/v1/tag/operate/myTag").params(RequestParams.create())));
    }
}
