package com.talvetra.wowo.recommend.match;

import static com.lanrerix.wowochat.ChatListsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.wowoprofilelib.StubAccounts;
import com.example.wowoprofilelib.activity.UserProfileActivity;
import com.lanrerix.basedataobjectbox.assist.DBLocalAlbum;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.lanrerix.wowochat.ChatListsTest;
import com.talvetra.framework.base.WowoBaseApplication;
import com.talvetra.stubserver.ApiStubServer;
import com.talvetra.wowo.recommend.GalleryFaces;
import com.talvetra.wowo.recommend.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import unnamed.ApiClient;
import unnamed.ClusterDataManager;
import unnamed.ClusterNode;
import unnamed.FaceNode;
import unnamed.RequestParams;

/**
 * /recommend/person shows every photo of one person found in the gallery, asks the server who
 * it is (upload/album/index) and keeps the answer; a stranger shows as not registered, and
 * their page likes them through a temporary account of their face, which the cluster then names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WowoBaseApplication.class)
public class MatchPersonActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ApiStubServer server;

    @After
    public void tearDown() {
        System.clearProperty("wowo.api.baseUrl");
        server.stop();
        ObjectBoxUtils.close();
    }

    /** The stand-in up and this phone's gallery clustered: a photo of each person's face, taken now. */
    private void gallery(long... persons) throws Exception {
        server = ApiStubServer.start(0);
        System.setProperty("wowo.api.baseUrl", server.getBaseUrl());
        ObjectBoxUtils.init(RuntimeEnvironment.getApplication());
        long[] times = new long[persons.length];
        Arrays.fill(times, System.currentTimeMillis() / 1000L);
        GalleryFaces.cluster(RuntimeEnvironment.getApplication(), folder.newFolder(), persons, times);
    }

    /** The person's screen for that cluster, laid out once the server's answer is stored. */
    private static ActivityController<MatchPersonActivity> open(int clusterId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MatchPersonActivity.class);
        intent.putExtra("clusterId", clusterId);
        ActivityController<MatchPersonActivity> controller = Robolectric.buildActivity(MatchPersonActivity.class, intent).setup();
        waitFor(() -> !ObjectBoxUtils.getUserBoxStore().boxFor(DBLocalAlbum.class).getAll().isEmpty());
        ChatListsTest.layOut(controller.get().findViewById(R.id.recycler));
        return controller;
    }

    @Test
    public void thePhotosOfAPersonAreShownWithWhoItIs() throws Exception {
        gallery(21, 22, 21, 21);
        ClusterNode person = null;
        for (ClusterNode node : ClusterDataManager.getInstance().getClusterDao().getAllClusters()) {
            if (node.getIncludeFaceId().length == 3) {
                person = node;
            }
        }
        FaceNode face = ClusterDataManager.getInstance().getFaceDao().findByFaceId(person.getIncludeFaceId()[0]);
        FaceNode other = ClusterDataManager.getInstance().getFaceDao().findByFaceId(1);
        StubAccounts accounts = new StubAccounts(server);
        String ann = accounts.signUp("13800000001", "Ann", face.getFeature3k());
        String bob = accounts.signUp("13800000002", "Bob", other.getFeature3k().equals(face.getFeature3k()) ? "AAAAAAAAgD8=" : other.getFeature3k());
        ObjectBoxUtils.initUserBoxStore(RuntimeEnvironment.getApplication(), bob);

        ActivityController<MatchPersonActivity> controller = open(person.getClusterId());
        RecyclerView grid = controller.get().findViewById(R.id.recycler);

        assertEquals(3, ((MatchAdapter) grid.getAdapter()).getItems().size());
        assertEquals("Ann", ((TextView) grid.getChildAt(0).findViewById(R.id.nickname)).getText().toString());
        List<DBLocalAlbum> stored = ObjectBoxUtils.getUserBoxStore().boxFor(DBLocalAlbum.class).getAll();
        assertEquals(1, stored.size());
        assertEquals(ann, stored.get(0).wowoId);
        assertEquals(person.getClusterId(), stored.get(0).clusterId);
        controller.pause().stop().destroy();
    }

    @Test
    public void aStrangerShowsAsNotRegisteredAndTheirPictureOpensAProfileToNoteThem() throws Exception {
        gallery(23, 23);
        int clusterId = ClusterDataManager.getInstance().getClusterDao().getAllClusters().get(0).getClusterId();
        String bob = new StubAccounts(server).signUp("13800000003", "Bob", "AAAAAAAAgD8=");
        ObjectBoxUtils.initUserBoxStore(RuntimeEnvironment.getApplication(), bob);

        ActivityController<MatchPersonActivity> controller = open(clusterId);
        RecyclerView grid = controller.get().findViewById(R.id.recycler);

        assertEquals("未注册", ((TextView) grid.getChildAt(0).findViewById(R.id.nickname)).getText().toString());
        assertEquals("未注册", ObjectBoxUtils.getUserBoxStore().boxFor(DBLocalAlbum.class).getAll().get(0).nickname);
        grid.getChildAt(0).findViewById(R.id.avatar).performClick();
        Intent profile = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(clusterId, profile.getIntExtra("user.profile.album.clusterId", -1));
        assertTrue(profile.getStringExtra("user.info.wowo.screen.feature").length() > 0);
        // the stranger's page shows them as not registered; a like goes to a temporary account of their face
        UserProfileActivity page = Robolectric.buildActivity(UserProfileActivity.class, profile).setup().get();
        waitFor(() -> page.findViewById(com.example.wowoprofilelib.R.id.line2).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.findViewById(com.example.wowoprofilelib.R.id.show_more).getVisibility());
        TextView likes = page.findViewById(com.example.wowoprofilelib.R.id.like_size);
        page.findViewById(com.example.wowoprofilelib.R.id.like).performClick();
        waitFor(() -> "1".contentEquals(likes.getText()));
        JSONObject temp = new JSONObject(StubAccounts.call(ApiClient.request("v1/account/feature/getTempWowoId")
                .params(RequestParams.create()).param("feature", profile.getStringExtra("user.info.wowo.screen.feature")))).getJSONObject("user");
        assertEquals(4, temp.getJSONObject("base").getInt("userType"));
        assertEquals(1, temp.getJSONObject("ext").getInt("haveLike"));
        // the gallery's cluster now names that account: its picture opens the account's page
        ChatListsTest.layOut(grid);
        grid.getChildAt(0).findViewById(R.id.avatar).performClick();
        assertEquals(temp.getJSONObject("base").getString("wowoId"),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("user.info.wowo.id"));
        controller.pause().stop().destroy();
    }

    @Test
    public void withoutTheServerThePhotosStillShowAndNothingIsStored() throws Exception {
        gallery(21, 21);
        ObjectBoxUtils.initUserBoxStore(RuntimeEnvironment.getApplication(), "1001");
        int clusterId = ClusterDataManager.getInstance().getClusterDao().getAllClusters().get(0).getClusterId();
        server.stop();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MatchPersonActivity.class);
        intent.putExtra("clusterId", clusterId);
        ActivityController<MatchPersonActivity> controller = Robolectric.buildActivity(MatchPersonActivity.class, intent).setup();
        waitFor(() -> ShadowToast.getLatestToast() != null);

        RecyclerView grid = controller.get().findViewById(R.id.recycler);
        assertEquals(2, ((MatchAdapter) grid.getAdapter()).getItems().size());
        assertTrue(ObjectBoxUtils.getUserBoxStore().boxFor(DBLocalAlbum.class).getAll().isEmpty());
        controller.pause().stop().destroy();
    }
}
