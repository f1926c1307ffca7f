package com.example.wowoprofilelib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.wowoprofilelib.R;
import com.example.wowoprofilelib.StubAccounts;
import com.google.gson.Gson;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.talvetra.framework.base.WowoBaseApplication;
import com.talvetra.framework.bean.UserBean;
import com.talvetra.framework.share.ShareDialog;
import com.talvetra.stubserver.ApiStubServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import com.talvetra.wwutil.task.ThreadUtils;

import unnamed.ApiClient;
import unnamed.CommonDialog;
import unnamed.RequestParams;
import unnamed.Router;
import unnamed.StoryListViewHolder;

/**
 * Ann opens Bob's profile (/WowoProfileLib/profile): it shows him from the API stand-in as
 * someone not yet her friend, with the note she wrote him; she likes the note and him, takes her like
 * of him back, writes him another note and adds him as a friend. The ⋯ popup menu
 * reports him, blocks him and, on his reopened profile, unblocks him. Replies: Ann replies under
 * the notes Dan and Eve wrote her friend Bob, likes a reply and deletes one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WowoBaseApplication.class)
public class UserProfileActivityTest {

    private ApiStubServer server;

    @After
    public void tearDown() throws Exception {
        // the black list change is stored on queue 4: let it finish before the store closes
        CountDownLatch stored = new CountDownLatch(1);
        ThreadUtils.execute(ThreadUtils.TYPE_MESSAGE, stored::countDown);
        stored.await(5, TimeUnit.SECONDS);
        ObjectBoxUtils.close();
        System.clearProperty("wowo.api.baseUrl");
        server.stop();
    }

    /** The API stand-in, the app pointed at it, and its stores open. */
    private StubAccounts startServer(Application app) throws Exception {
        server = ApiStubServer.start(0);
        System.setProperty("wowo.api.baseUrl", server.getBaseUrl());
        ObjectBoxUtils.init(app);
        return new StubAccounts(server);
    }

    @Test
    public void profileShowsTheUserAndLikeAndFriendRequestReachTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubAccounts accounts = startServer(app);
        String bob = accounts.signUp("13800000032", "Bob", 1);
        StubAccounts.call(ApiClient.request("v1/feed/feed/sendFeed").params(RequestParams.create())
                .param("type", "0").param("oriUrl", server.getBaseUrl() + "/files/bob-story.jpg"));
        UserBean ann = new Gson().fromJson(accounts.signUpUser("13800000031", "Ann", 0), UserBean.class);
        ((WowoBaseApplication) app).onUserLogin(ann);
        StubAccounts.call(ApiClient.request("v1/tag/tag/sendTag").params(RequestParams.create())
                .param("targetWowoId", bob).param("contents", "kind and funny"));

        Router.getInstance().build("/WowoProfileLib/profile").withString("user.info.wowo.id", bob).navigate(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        UserProfileActivity activity = Robolectric.buildActivity(UserProfileActivity.class, intent).setup().get();
        TextView nickname = activity.findViewById(R.id.nickname);
        StubAccounts.waitFor(() -> "Bob".contentEquals(nickname.getText()));
        assertEquals("Bob", nickname.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_add_friend).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_chat).getVisibility());
        // Bob's story strip, then Ann's note on Bob, the one card of the list
        RecyclerView notes = activity.findViewById(R.id.user_tags);
        notes.measure(0, 0);
        notes.layout(0, 0, 1080, 1920);
        assertEquals(2, notes.getAdapter().getItemCount());
        assertTrue(notes.findViewHolderForAdapterPosition(0) instanceof StoryListViewHolder);
        String note = ((TextView) notes.getChildAt(1).findViewById(R.id.signature)).getText().toString();
        assertTrue(note, note.startsWith("Ann") && note.endsWith("kind and funny"));
        // a long press shares the note's link
        notes.getChildAt(1).findViewById(R.id.content).performLongClick();
        android.app.Dialog shared = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(shared instanceof ShareDialog && shared.isShowing());
        shared.dismiss();
        // liking the note
        TextView noteLikes = notes.getChildAt(1).findViewById(R.id.like);
        notes.getChildAt(1).findViewById(R.id.tag_like).performClick();
        StubAccounts.waitFor(() -> "1".contentEquals(noteLikes.getText()));
        assertEquals("1", noteLikes.getText().toString());
        // a second note, written here, shows as itself below the stories
        activity.findViewById(R.id.layout_add_tag).performClick();
        View adder = shadowOf(app).getLatestPopupWindow().getContentView();
        ((TextView) adder.findViewById(R.id.edittext_add_lable)).setText("brave");
        adder.findViewById(R.id.send).performClick();
        StubAccounts.waitFor(() -> notes.getAdapter().getItemCount() == 3);
        notes.measure(0, 0);
        notes.layout(0, 0, 1080, 1920);
        String written = ((TextView) notes.getChildAt(1).findViewById(R.id.signature)).getText().toString();
        assertTrue(written, written.endsWith("brave"));

        TextView likes = activity.findViewById(R.id.like_size);
        assertEquals("0", likes.getText().toString());
        activity.findViewById(R.id.like).performClick();
        StubAccounts.waitFor(() -> "1".contentEquals(likes.getText()));
        assertEquals(1, ext(bob).getInt("haveLike"));
        // a second tap takes the like back
        activity.findViewById(R.id.like).performClick();
        StubAccounts.waitFor(() -> "0".contentEquals(likes.getText()));
        assertEquals(0, ext(bob).getInt("haveLike"));

        // a friend request: Bob has not agreed yet (2)
        activity.findViewById(R.id.layout_add_friend).performClick();
        StubAccounts.waitFor(() -> ext(bob).getInt("isMyFriend") == 2);
        assertEquals(2, ext(bob).getInt("isMyFriend"));
    }

    /** Bob's profile as the server now gives it to Ann. */
    private static JSONObject ext(String wowoId) throws Exception {
        return profile(wowoId).getJSONObject("user").getJSONObject("ext");
    }

    private static JSONObject profile(String wowoId) throws Exception {
        return new JSONObject(StubAccounts.call(ApiClient.request("v1/account/profile/userTagProfile")
                .params(RequestParams.create()).param("targetWowoId", wowoId)));
    }

    @Test
    public void repliesUnderNotesShowAndAreLikedAndDeleted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubAccounts accounts = startServer(app);
        String bob = accounts.signUp("13800000036", "Bob", 1);
        String[] writers = {"Dan", "Eve"};
        for (int i = 0; i < writers.length; i++) { // each writes Bob a note, signed in as herself
            accounts.signUp("1380000003" + (7 + i), writers[i], 2 + i);
            StubAccounts.call(ApiClient.request("v1/tag/tag/sendTag").params(RequestParams.create())
                    .param("targetWowoId", bob).param("contents", "by " + writers[i]));
        }
        UserBean ann = new Gson().fromJson(accounts.signUpUser("13800000035", "Ann", 0), UserBean.class);
        accounts.befriend("13800000035", ann.user.base.wowoId, "13800000036", bob);
        ((WowoBaseApplication) app).onUserLogin(ann);
        Router.getInstance().build("/WowoProfileLib/profile").withString("user.info.wowo.id", bob).navigate(app);
        UserProfileActivity activity = Robolectric.buildActivity(UserProfileActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        TextView nickname = activity.findViewById(R.id.nickname);
        StubAccounts.waitFor(() -> "Bob".contentEquals(nickname.getText()));
        RecyclerView notes = activity.findViewById(R.id.user_tags);

        // an empty reply is refused and sends nothing; then one under Eve's note (the newer, first) and Dan's
        replies(notes, 1); // lays the cards out
        reply(menu(notes.getChildAt(1).findViewById(R.id.content)).get("回复"), "");
        assertEquals("//", stored(bob));
        assertEquals("回复内容不能为空", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tosat_msg)).getText().toString());
        reply(menu(notes.getChildAt(0).findViewById(R.id.content)).get("回复"), "hi Eve");
        StubAccounts.waitFor(() -> texts(replies(notes, 0)).equals("Ann@Eve  hi Eve|"));
        reply(menu(notes.getChildAt(1).findViewById(R.id.content)).get("回复"), "hi Dan");
        StubAccounts.waitFor(() -> texts(replies(notes, 1)).equals("Ann@Dan  hi Dan|"));
        assertEquals("Ann@Eve  hi Eve|", texts(replies(notes, 0)));
        assertEquals("Ann@Dan  hi Dan|", texts(replies(notes, 1)));
        assertEquals("Ann@Eve hi Eve 0|/Ann@Dan hi Dan 0|/", stored(bob));

        // Ann's reply offers 回复 and 删除; a reply to it shows below it
        Map<String, View> menu = menu(replies(notes, 0).getChildAt(0));
        assertEquals("[回复, 删除]", menu.keySet().toString());
        reply(menu.get("回复"), "me again");
        StubAccounts.waitFor(() -> replies(notes, 0).getChildCount() == 2);
        assertEquals("Ann@Eve  hi Eve|Ann@Ann  me again|", texts(replies(notes, 0)));
        // a like on the first shows its count; 删除 on the second takes it away
        TextView likes = replies(notes, 0).getChildAt(0).findViewById(R.id.reply_item_like);
        likes.performClick();
        StubAccounts.waitFor(() -> "1".contentEquals(likes.getText()));
        assertEquals("1", likes.getText().toString());
        menu(replies(notes, 0).getChildAt(1)).get("删除").performClick();
        StubAccounts.waitFor(() -> replies(notes, 0).getChildCount() == 1);
        assertEquals("Ann@Eve  hi Eve|", texts(replies(notes, 0)));
        assertEquals("Ann@Eve hi Eve 1|/Ann@Dan hi Dan 0|/", stored(bob));
    }

    /** The replies at the stand-in under the user's notes: "writer@answered content likes|", each note ending in "/". */
    private static String stored(String wowoId) throws Exception {
        StringBuilder s = new StringBuilder();
        JSONArray tags = profile(wowoId).getJSONArray("tags");
        for (int i = 0; i < tags.length(); i++) {
            JSONArray comments = tags.getJSONObject(i).getJSONArray("comments");
            for (int j = 0; j < comments.length(); j++) {
                JSONObject c = comments.getJSONObject(j);
                s.append(c.getJSONObject("writeUser").getJSONObject("base").getString("nickName")).append('@')
                        .append(c.getJSONObject("responseUser").getJSONObject("base").getString("nickName"))
                        .append(' ').append(c.getString("content")).append(' ').append(c.getInt("likeCount")).append('|');
            }
            s.append('/');
        }
        return s.toString();
    }

    /** The reply rows under the note card at row, the list laid out afresh. */
    private static ViewGroup replies(RecyclerView notes, int row) {
        notes.measure(0, 0);
        notes.layout(0, 0, 1080, 1920);
        return notes.getChildAt(row).findViewById(R.id.reply_container);
    }

    private static String texts(ViewGroup replies) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; replies != null && i < replies.getChildCount(); i++) {
            s.append(((TextView) replies.getChildAt(i).findViewById(R.id.reply_item_content)).getText()).append('|');
        }
        return s.toString();
    }

    /** Taps the view: the items of the popup menu it opens, by their text. */
    private static Map<String, View> menu(View tapped) {
        tapped.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ShadowLooper.idleMainLooper();
        ViewGroup items = popup.getContentView().findViewById(R.id.content);
        Map<String, View> byText = new LinkedHashMap<>();
        for (int i = 0; i < items.getChildCount(); i++) {
            byText.put(((TextView) items.getChildAt(i).findViewById(R.id.textview)).getText().toString(), items.getChildAt(i));
        }
        return byText;
    }

    /** Taps the menu's 回复, types the text and taps 发送. */
    private static void reply(View item, String text) {
        item.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) dialog.findViewById(R.id.custom)).getChildAt(0)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theMoreMenuReportsBlocksAndUnblocks() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubAccounts accounts = startServer(app);
        String bob = accounts.signUp("13800000034", "Bob", 1);
        UserBean ann = new Gson().fromJson(accounts.signUpUser("13800000033", "Ann", 0), UserBean.class);
        ((WowoBaseApplication) app).onUserLogin(ann);

        ActivityController<UserProfileActivity> reported = pickInMoreMenu(bob, "举报");
        List<String> reports = reports();
        StubAccounts.waitFor(() -> !reports.isEmpty());
        assertEquals(ann.user.base.wowoId + ":" + bob + ":4", reports.get(0));
        reported.pause().stop().destroy();
        closes(pickInMoreMenu(bob, "加入黑名单"));
        StubAccounts.waitFor(() -> ext(bob).getInt("isBlacked") == 1);
        assertEquals(1, ext(bob).getInt("isBlacked"));
        closes(pickInMoreMenu(bob, "解除拉黑"));
        StubAccounts.waitFor(() -> ext(bob).getInt("isBlacked") == 0);
        assertEquals(0, ext(bob).getInt("isBlacked"));
    }

    /** The reports the API stand-in got, as "reporter:target:type". */
    @SuppressWarnings("unchecked")
    private List<String> reports() throws Exception {
        java.lang.reflect.Field field = ApiStubServer.class.getDeclaredField("reports");
        field.setAccessible(true);
        return (List<String>) field.get(server);
    }

    /** The profile closes after the item. */
    private static void closes(ActivityController<UserProfileActivity> controller) throws Exception {
        StubAccounts.waitFor(controller.get()::isFinishing);
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
    }

    /** Opens the profile, taps ⋯, picks the item and confirms. */
    private static ActivityController<UserProfileActivity> pickInMoreMenu(String wowoId, String item) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserProfileActivity.class)
                .putExtra("user.info.wowo.id", wowoId);
        ActivityController<UserProfileActivity> controller =
                Robolectric.buildActivity(UserProfileActivity.class, intent).setup();
        UserProfileActivity activity = controller.get();
        TextView nickname = activity.findViewById(R.id.nickname);
        StubAccounts.waitFor(() -> "Bob".contentEquals(nickname.getText()));
        activity.findViewById(R.id.show_more).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ShadowLooper.idleMainLooper();
        ViewGroup items = popup.getContentView().findViewById(R.id.content);
        View picked = null;
        for (int i = 0; i < items.getChildCount(); i++) {
            if (item.contentEquals(((TextView) items.getChildAt(i).findViewById(R.id.textview)).getText())) {
                picked = items.getChildAt(i);
            }
        }
        assertNotNull(item, picked);
        picked.performClick();
        CommonDialog dialog = (CommonDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        return controller;
    }
}
