package com.talvetra.wowo.moment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.example.wowoprofilelib.StubAccounts;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.talvetra.framework.base.WowoBaseApplication;
import com.talvetra.framework.bean.UserBaseBean;
import com.talvetra.framework.bean.UserTagBean;
import com.talvetra.framework.bean.WowoUserBean;
import com.talvetra.stubserver.ApiStubServer;
import com.talvetra.stubserver.ImStubServer;
import com.lanrerix.wowochat.ChatListsTest;
import android.support.v7.widget.RecyclerView;
import com.talvetra.wowo.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Random;

import unnamed.ApiClient;
import unnamed.ChatMessage3;
import unnamed.RequestParams;
import unnamed.Router;

/**
 * J21 send a video moment: Bob opens the moment of the clip he recorded of Ann (/playback/moment),
 * ticks his friend Ann in the share view and sends it; the clip goes up in blocks, then the cover,
 * then the story: Bob's story list holds the whole clip, and Ann gets it in the chat as a video
 * card (through the IM stand-in).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WowoBaseApplication.class)
public class MomentActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private ApiStubServer server;
    private ImStubServer im;

    @Before
    public void setUp() throws Exception {
        server = ApiStubServer.start(0);
        System.setProperty("wowo.api.baseUrl", server.getBaseUrl());
        im = new ImStubServer();
        server.useIm(im);
    }

    @After
    public void tearDown() {
        ObjectBoxUtils.close();
        im.close();
        System.clearProperty("wowo.api.baseUrl");
        server.stop();
    }

    @Test
    public void sendsTheClipAsAStoryInBlocks() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubAccounts accounts = new StubAccounts(server);
        String ann = accounts.signUp("13800000021", "Ann", 0);
        String bob = accounts.signUp("13800000022", "Bob", 1);
        accounts.befriend("13800000022", bob, "13800000021", ann);
        ObjectBoxUtils.init(app);
        ObjectBoxUtils.setWowoId(bob);
        ObjectBoxUtils.initUserBoxStore(app, bob);
        byte[] clip = new byte[600_000];
        new Random(21).nextBytes(clip);
        File video = tmp.newFile("clip.mp4");
        Files.write(video.toPath(), clip);
        File cover = tmp.newFile("cover.jpg");
        Files.write(cover.toPath(), new byte[]{1, 2, 3});
        UserTagBean target = new UserTagBean();
        target.user = new WowoUserBean();
        target.user.base = new UserBaseBean();
        target.user.base.wowoId = ann;
        target.user.base.nickName = "Ann";

        Router.getInstance().build("/playback/moment").withInt("moment_type", 0)
                .withLong("video_like_timestamp", 3000).withString("video_path", video.getPath())
                .withString("image_path", cover.getPath()).withParcelable("target_user_tag_bean", target)
                .navigate(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        MomentActivity activity = Robolectric.buildActivity(MomentActivity.class, intent).setup().get();
        assertEquals("Ann", ((TextView) activity.findViewById(R.id.target_user_name)).getText().toString());

        activity.findViewById(R.id.btn_share).performClick();
        RecyclerView friends = activity.findViewById(R.id.recycler_view);
        StubAccounts.waitFor(() -> friends.getAdapter().getItemCount() == 1);
        ChatListsTest.layOut(friends);
        friends.getChildAt(0).findViewById(R.id.item_selected).performClick();
        activity.findViewById(R.id.tv_send_btn).performClick();
        JSONArray[] stories = new JSONArray[1];
        StubAccounts.waitFor(() -> {
            String list = StubAccounts.call(ApiClient.newRequest("/v1/feed/feed/queryStoryList")
                    .addParams(RequestParams.common()));
            stories[0] = list == null ? null : new JSONArray(list);
            return stories[0] != null && stories[0].length() > 0;
        });
        assertEquals(1, stories[0].length());
        JSONObject story = stories[0].getJSONObject(0);
        assertEquals(1, story.getInt("type"));
        try (InputStream in = new URL(story.getJSONObject("video").getString("vUrl")).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            assertArrayEquals(clip, out.toByteArray());
        }
        // after the notice of Bob's friend request
        ChatMessage3 card = ChatMessage3.parseFrom(im.stored(ann).get(1).getMsgCommand().toByteString());
        assertEquals(ChatMessage3.MessageType.VIDEO, card.getType());
        assertEquals(bob, card.getText());
        assertEquals(story.getString("vId"), card.getVideoMsg().getTitle());
        assertEquals(story.getJSONObject("video").getString("vUrl"), card.getVideoMsg().getSubtitle());
    }
}
