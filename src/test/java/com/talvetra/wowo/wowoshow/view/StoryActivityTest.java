package com.talvetra.wowo.wowoshow.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.example.wowoprofilelib.StubAccounts;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.lanrerix.basedataobjectbox.im.IMSession;
import com.lanrerix.basedataobjectbox.im.IMSession_;
import com.lanrerix.basedataobjectbox.story.StoryItem;
import com.talvetra.framework.base.WowoBaseApplication;
import com.talvetra.framework.bean.UserBean;
import com.google.gson.Gson;
import com.talvetra.framework.bean.story.StoryDetail;
import com.talvetra.framework.view.story.StoryDetailShareView;
import com.talvetra.stubserver.ApiStubServer;
import com.talvetra.stubserver.ImStubServer;
import com.lanrerix.wowochat.ChatListsTest;
import com.lanrerix.wowochat.sessionlist.SessionListActivity;
import android.support.v7.widget.RecyclerView;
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

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import unnamed.ApiClient;
import unnamed.ChatMessage3;
import unnamed.ShareMessage;
import unnamed.CommonDialog;
import unnamed.RequestParams;
import unnamed.Router;

/**
 * Watch stories: Ann shares a picture story with Bob; Bob opens it through /show/showDetail and
 * the page shows its author and time from feed/feed/queryStory. Share a story to friends; the
 * conversations' story strip opens each person's story.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WowoBaseApplication.class)
public class StoryActivityTest {

    private ApiStubServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiStubServer.start(0);
        System.setProperty("wowo.api.baseUrl", server.getBaseUrl());
    }

    @After
    public void tearDown() {
        ObjectBoxUtils.close();
        System.clearProperty("wowo.api.baseUrl");
        server.stop();
    }

    @Test
    public void opensSharedStoryAndShowsItsAuthor() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubAccounts accounts = new StubAccounts(server);
        String bob = accounts.signUp("13800000051", "Bob", 0);
        String ann = accounts.signUp("13800000052", "Ann", 1);
        String shared = StubAccounts.call(ApiClient.newRequest("/v1/upload/share/share").addParams(RequestParams.common())
                .addParam("oriUrl", server.getBaseUrl() + "/files/pic").addParam("type", "0")
                .addParam("shareWowoIds", bob));
        accounts.signIn("13800000051");
        ObjectBoxUtils.init(app);
        ObjectBoxUtils.setWowoId(bob);

        StoryItem item = new StoryItem();
        item.setvId(new JSONObject(shared).getString("vId"));
        item.setType(0);
        item.setAuthorWowoid(ann);
        ArrayList<StoryItem> list = new ArrayList<>();
        list.add(item);
        Router.getInstance().build("/show/showDetail").withParcelableArrayList("storyList", list).navigate(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        StoryActivity activity = Robolectric.buildActivity(StoryActivity.class, intent).setup().get();

        TextView nickName = activity.findViewById(R.id.nickname);
        StubAccounts.waitFor(() -> "Ann".contentEquals(nickName.getText()));
        assertEquals("Ann", nickName.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.edit_comment).getVisibility());

        // a later answer for an expired story (status 2) closes it behind the "expired" dialog
        StoryVideoFragment page = (StoryVideoFragment) activity.getSupportFragmentManager().getFragments().get(0);
        StoryDetail expired = new StoryDetail();
        expired.setStatus(StoryDetail.STORY_STATUS_EXPIRED);
        page.onDataLoaded(expired);
        shadowOf(Looper.getMainLooper()).idle();
        CommonDialog dialog = (CommonDialog) ShadowDialog.getLatestDialog();
        assertEquals("故事已过期", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    /**
     * Share a story to friends: Ann opens her picture story, "发送给朋友" in its more menu,
     * ticks her friend Bob and sends; Bob gets the shared story in the chat (IM stand-in).
     */
    @Test
    public void sharesOwnStoryWithATickedFriend() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ImStubServer im = new ImStubServer();
        server.useIm(im);
        StubAccounts accounts = new StubAccounts(server);
        String bob = accounts.signUp("13800000053", "Bob", 0);
        UserBean ann = new Gson().fromJson(accounts.signUpUser("13800000054", "Ann", 1), UserBean.class);
        accounts.befriend("13800000054", ann.user.base.wowoId, "13800000053", bob);
        String vId = new JSONObject(StubAccounts.call(ApiClient.newRequest("/v1/upload/share/share")
                .addParams(RequestParams.common()).addParam("oriUrl", server.getBaseUrl() + "/files/pic")
                .addParam("type", "0").addParam("pushMyStory", "1"))).getString("vId");
        ObjectBoxUtils.init(app);
        ((WowoBaseApplication) app).onUserLogin(ann);

        StoryItem item = new StoryItem();
        item.setvId(vId);
        item.setType(0);
        item.setAuthorWowoid(ann.user.base.wowoId);
        ArrayList<StoryItem> list = new ArrayList<>();
        list.add(item);
        Router.getInstance().build("/show/showDetail").withParcelableArrayList("storyList", list).navigate(app);
        StoryActivity activity = Robolectric.buildActivity(StoryActivity.class, shadowOf(app).getNextStartedActivity())
                .setup().get();
        TextView nickName = activity.findViewById(R.id.nickname);
        StubAccounts.waitFor(() -> "Ann".contentEquals(nickName.getText()));
        activity.findViewById(R.id.btn_more).performClick();
        android.widget.ListView actions = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        actions.performItemClick(actions.getChildAt(1), 1, 1);
        RecyclerView friends = activity.findViewById(R.id.recycler_view);
        StubAccounts.waitFor(() -> friends.getAdapter().getItemCount() == 1);
        ChatListsTest.layOut(friends);
        friends.getChildAt(0).findViewById(R.id.item_selected).performClick();
        activity.findViewById(R.id.tv_send_btn).performClick();

        // after the notice of Ann's friend request
        StubAccounts.waitFor(() -> im.stored(bob).size() > 1);
        ChatMessage3 shared = ChatMessage3.parseFrom(im.stored(bob).get(1).getMsgCommand().toByteString());
        assertEquals(ChatMessage3.MessageType.REF, shared.getType());
        assertEquals(ShareMessage.ShareType.S_SHARE, shared.getRefMsg().getType());
        assertEquals(vId, shared.getRefMsg().getContent().getStory().getImageId());
        assertEquals(ann.user.base.wowoId, shared.getRefMsg().getContent().getStory().getSenderId());
        im.close();
    }

    /** The detail share panel hands a ticked "my story" to its host, with no friend ticked. */
    @Test
    public void theDetailPanelSendsTheStoryChoiceToItsHost() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UserBean ann = new Gson().fromJson(new StubAccounts(server).signUpUser("13800000056", "Ann", 1), UserBean.class);
        ObjectBoxUtils.init(app);
        ((WowoBaseApplication) app).onUserLogin(ann);
        StoryDetailShareView panel = new StoryDetailShareView(app);
        final int[] choices = {-1, -1};
        panel.setStoryShareCallBack(new StoryDetailShareView.StoryShareCallBack() {
            @Override
            public void onShareToWowo(int myFriend, int hisFriend, String targetId, List<String> friendIds) {
                choices[0] = myFriend;
                choices[1] = hisFriend;
            }

            @Override
            public void onShareToWxFriend() {
            }

            @Override
            public void onShareToWxTimeLine() {
            }
        });
        panel.findViewById(R.id.my_story_selected).performClick();
        panel.findViewById(R.id.tv_send_btn).performClick();
        assertEquals(1, choices[0]);
        assertEquals(0, choices[1]);
    }

    private void postStory(StubAccounts accounts, String mobile) throws Exception {
        accounts.signIn(mobile);
        StubAccounts.call(ApiClient.newRequest("/v1/upload/share/share").addParams(RequestParams.common())
                .addParam("oriUrl", server.getBaseUrl() + "/files/pic").addParam("type", "0").addParam("pushMyStory", "1"));
    }

    private static RecyclerView strip(RecyclerView sessions) {
        ChatListsTest.layOut(sessions);
        RecyclerView strip = sessions.findViewById(com.lanrerix.wowochat.R.id.recycler_story);
        if (strip != null) {
            ChatListsTest.layOut(strip);
        }
        return strip;
    }

    private static void chatWith(String wowoId, String name, String text) {
        IMSession session = ObjectBoxUtils.getUserBoxStore().boxFor(IMSession.class).query()
                .equal(IMSession_.sessionId, wowoId).build().findFirst();
        session = session != null ? session : new IMSession();
        session.sessionId = wowoId;
        session.sessionTitle = name;
        session.latestMessage = text;
        session.timeStamp = System.currentTimeMillis();
        ObjectBoxUtils.getUserBoxStore().boxFor(IMSession.class).put(session);
    }

    /**
     * From the conversations: Ann's story is in the strip; her friend Bob posts one, and the
     * page reloads the list (back on it) while a conversation changes; each cell of the strip then
     * opens its own person's story.
     */
    @Test
    public void eachStripCellOpensItsOwnPersonsStoryAfterAReload() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubAccounts accounts = new StubAccounts(server);
        String ann = accounts.signUp("13800000055", "Ann", 0);
        String bob = accounts.signUp("13800000056", "Bob", 1);
        UserBean me = new Gson().fromJson(accounts.signUpUser("13800000057", "Me", 2), UserBean.class);
        accounts.befriend("13800000057", me.user.base.wowoId, "13800000055", ann);
        accounts.befriend("13800000057", me.user.base.wowoId, "13800000056", bob);
        postStory(accounts, "13800000055");
        accounts.signIn("13800000057");
        ObjectBoxUtils.init(app);
        ((WowoBaseApplication) app).onUserLogin(me);
        ActivityController<SessionListActivity> page = Robolectric.buildActivity(SessionListActivity.class).setup();
        RecyclerView sessions = page.get().findViewById(com.lanrerix.wowochat.R.id.session_list);
        ChatListsTest.waitFor(() -> strip(sessions) != null && strip(sessions).getChildCount() == 1);
        chatWith(ann, "Ann", "hi");
        ChatListsTest.waitFor(() -> ChatListsTest.row(sessions, com.lanrerix.wowochat.R.id.user_nickname, "Ann") != null);
        // (the strip settles: a bound row hands its cells on 200 ms later)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        postStory(accounts, "13800000056");
        accounts.signIn("13800000057");
        page.pause().resume();
        // (the reloaded list is in before the conversation's change reaches the page)
        Thread.sleep(1000);
        chatWith(ann, "Ann", "are you there");
        ChatListsTest.waitFor(() -> strip(sessions).getChildCount() == 2);
        RecyclerView strip = strip(sessions);
        for (int i = 0; i < strip.getChildCount(); i++) {
            View cell = strip.getChildAt(i);
            cell.performClick();
            Intent open = shadowOf(app).getNextStartedActivity();
            ArrayList<StoryItem> stories = open.getParcelableArrayListExtra("storyList");
            assertEquals(((TextView) cell.findViewById(com.lanrerix.wowochat.R.id.story_name)).getText().toString(),
                    stories.get(open.getIntExtra("position", -1)).getAuthorNickName());
        }
        assertEquals(2, strip.getChildCount());
        page.pause().stop().destroy();
    }
}
