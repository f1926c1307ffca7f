package com.lanrerix.wowochat.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.wowoprofilelib.StubAccounts;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.lanrerix.basedataobjectbox.friend.FriendBean;
import com.lanrerix.wowochat.R;
import com.talvetra.framework.base.WowoBaseApplication;
import com.talvetra.stubserver.ApiStubServer;

import org.json.JSONArray;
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

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import unnamed.ApiClient;
import unnamed.RequestParams;

/**
 * The friend list (/chat/friendlist) loads the signed-in user's friends from the server,
 * shows them and keeps them in the user's store; a friend can be deleted from it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WowoBaseApplication.class)
public class FriendListActivityTest {

    private ApiStubServer server;
    private StubAccounts accounts;

    @Before
    public void setUp() throws Exception {
        server = ApiStubServer.start(0);
        accounts = new StubAccounts(server);
        System.setProperty("wowo.api.baseUrl", server.getBaseUrl());
        ObjectBoxUtils.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        System.clearProperty("wowo.api.baseUrl");
        server.stop();
        ObjectBoxUtils.close();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 250 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private String ann;
    private String bob;
    private ActivityController<FriendListActivity> controller;
    private RecyclerView list;

    /** Ann and Bob sign up, Bob asks Ann, Ann agrees, and Bob opens his friend list. */
    private void openBobsListWithAnn() throws Exception {
        ann = accounts.signUp("13800000001", "Ann", 0);
        bob = accounts.signUp("13800000002", "Bob", 1);
        accounts.befriend("13800000002", bob, "13800000001", ann);
        ObjectBoxUtils.initUserBoxStore(RuntimeEnvironment.getApplication(), bob);

        controller = Robolectric.buildActivity(FriendListActivity.class).setup();
        list = controller.get().findViewById(R.id.friend_list);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        layOut();
    }

    private void layOut() {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    private static List<FriendBean> storedFriends() {
        return ObjectBoxUtils.getUserBoxStore().boxFor(FriendBean.class).getAll();
    }

    @Test
    public void friendsFromTheServerAreShownAndStored() throws Exception {
        openBobsListWithAnn();

        TextView name = list.getChildAt(2).findViewById(R.id.item_user_name_text);
        assertEquals("Ann", name.getText().toString());
        assertEquals(1, storedFriends().size());
        assertEquals(ann, storedFriends().get(0).wowoId);
        controller.pause().stop().destroy();
    }

    /** A long press offers "删除好友"; picking it removes the friend on the server and from the store. */
    @Test
    public void deletingAFriendRemovesItEverywhere() throws Exception {
        openBobsListWithAnn();

        list.getChildAt(2).performLongClick();
        ListView actions = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        actions.performItemClick(actions.getChildAt(0), 0, 0);
        waitFor(() -> storedFriends().isEmpty() && list.getAdapter().getItemCount() == 2);

        assertTrue(storedFriends().isEmpty());
        assertEquals(2, list.getAdapter().getItemCount());
        JSONArray friends = new JSONObject(StubAccounts.call(ApiClient.request("/v1/contacts/friend/followList")
                .params(RequestParams.common()).param("start", "0"))).optJSONArray("list");
        assertTrue(friends == null || friends.length() == 0);
        controller.pause().stop().destroy();
    }

    /** Ann unfriends Bob on her phone; Bob's list, opened again, shows no friend and keeps none. */
    @Test
    public void aFriendWhoLeftIsGoneWhenTheListOpensAgain() throws Exception {
        openBobsListWithAnn();
        controller.pause().stop().destroy();
        accounts.signIn("13800000001");
        StubAccounts.call(ApiClient.request("/v1/contacts/friend/remFriend").params(RequestParams.common())
                .param("targetWowoId", bob));
        accounts.signIn("13800000002");

        controller = Robolectric.buildActivity(FriendListActivity.class).setup();
        list = controller.get().findViewById(R.id.friend_list);
        waitFor(() -> storedFriends().isEmpty() && list.getAdapter().getItemCount() == 2);

        assertTrue(storedFriends().isEmpty());
        assertEquals(2, list.getAdapter().getItemCount());
        controller.pause().stop().destroy();
    }
}
