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
import com.lanrerix.basedataobjectbox.assist.DBLocalAlbum;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.talvetra.framework.base.WowoBaseApplication;
import com.talvetra.stubserver.ApiStubServer;
import com.talvetra.wowo.recommend.GalleryFaces;
import com.talvetra.wowo.recommend.R;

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

import java.util.List;

import unnamed.ClusterDataManager;
import unnamed.ClusterNode;
import unnamed.FaceNode;

/**
 * J33: /recommend/person shows every photo of one person found in the gallery, asks the server who
 * it is (upload/album/index) and keeps the answer; a stranger shows as not registered.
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

    @Test
    public void thePhotosOfAPersonAreShownWithWhoItIs() throws Exception {
        server = ApiStubServer.start(0);
        System.setProperty("wowo.api.baseUrl", server.getBaseUrl());
        ObjectBoxUtils.init(RuntimeEnvironment.getApplication());
        long now = System.currentTimeMillis() / 1000L;
        GalleryFaces.cluster(RuntimeEnvironment.getApplication(), folder.newFolder(),
                new long[]{21, 22, 21, 21}, new long[]{now, now, now, now});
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

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MatchPersonActivity.class);
        intent.putExtra("clusterId", person.getClusterId());
        ActivityController<MatchPersonActivity> controller = Robolectric.buildActivity(MatchPersonActivity.class, intent).setup();
        final RecyclerView grid = controller.get().findViewById(R.id.recycler);
        waitFor(() -> !ObjectBoxUtils.getUserBoxStore().boxFor(DBLocalAlbum.class).getAll().isEmpty());
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);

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
        server = ApiStubServer.start(0);
        System.setProperty("wowo.api.baseUrl", server.getBaseUrl());
        ObjectBoxUtils.init(RuntimeEnvironment.getApplication());
        long now = System.currentTimeMillis() / 1000L;
        GalleryFaces.cluster(RuntimeEnvironment.getApplication(), folder.newFolder(),
                new long[]{23, 23}, new long[]{now, now});
        int clusterId = ClusterDataManager.getInstance().getClusterDao().getAllClusters().get(0).getClusterId();
        String bob = new StubAccounts(server).signUp("13800000003", "Bob", "AAAAAAAAgD8=");
        ObjectBoxUtils.initUserBoxStore(RuntimeEnvironment.getApplication(), bob);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MatchPersonActivity.class);
        intent.putExtra("clusterId", clusterId);
        ActivityController<MatchPersonActivity> controller = Robolectric.buildActivity(MatchPersonActivity.class, intent).setup();
        final RecyclerView grid = controller.get().findViewById(R.id.recycler);
        waitFor(() -> !ObjectBoxUtils.getUserBoxStore().boxFor(DBLocalAlbum.class).getAll().isEmpty());
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);

        assertEquals("未注册", ((TextView) grid.getChildAt(0).findViewById(R.id.nickname)).getText().toString());
        assertEquals("未注册", ObjectBoxUtils.getUserBoxStore().boxFor(DBLocalAlbum.class).getAll().get(0).nickname);
        grid.getChildAt(0).findViewById(R.id.avatar).performClick();
        Intent profile = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(clusterId, profile.getIntExtra("user.profile.album.clusterId", -1));
        assertTrue(profile.getStringExtra("user.info.wowo.screen.feature").length() > 0);
        controller.pause().stop().destroy();
    }

    @Test
    public void withoutTheServerThePhotosStillShowAndNothingIsStored() throws Exception {
        server = ApiStubServer.start(0);
        System.setProperty("wowo.api.baseUrl", server.getBaseUrl());
        ObjectBoxUtils.init(RuntimeEnvironment.getApplication());
        ObjectBoxUtils.initUserBoxStore(RuntimeEnvironment.getApplication(), "1001");
        long now = System.currentTimeMillis() / 1000L;
        GalleryFaces.cluster(RuntimeEnvironment.getApplication(), folder.newFolder(),
                new long[]{21, 21}, new long[]{now, now});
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
