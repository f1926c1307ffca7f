package com.talvetra.wowo.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.talvetra.framework.base.WowoBaseApplication;
import com.talvetra.framework.bean.ClusterBean;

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

import java.io.File;
import java.time.Duration;
import java.util.List;

import unnamed.ClusterAdapter;

/**
 * J32: /recommend/localAlbum shows the people found in the gallery, the one in most photos first;
 * a face seen in one photo only is no person yet.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WowoBaseApplication.class)
public class LocalAlbumActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void tearDown() {
        ObjectBoxUtils.close();
    }

    @Test
    public void peopleInTheGalleryAreShownMostPhotosFirst() throws Exception {
        ObjectBoxUtils.init(RuntimeEnvironment.getApplication());
        ObjectBoxUtils.initUserBoxStore(RuntimeEnvironment.getApplication(), "1001");
        ObjectBoxUtils.setAlbumPermission(true);
        long now = System.currentTimeMillis() / 1000L;
        File gallery = folder.newFolder();
        GalleryFaces.cluster(RuntimeEnvironment.getApplication(), gallery,
                new long[]{21, 22, 23, 21, 22, 21}, new long[]{now, now, now, now, now, now});

        ActivityController<LocalAlbumActivity> controller = Robolectric.buildActivity(LocalAlbumActivity.class).setup();
        RecyclerView grid = controller.get().findViewById(R.id.rl_recycler);
        for (int i = 0; i < 100 && (grid.getAdapter() == null || ((ClusterAdapter) grid.getAdapter()).getItems().isEmpty()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        List<ClusterBean> people = ((ClusterAdapter) grid.getAdapter()).getItems();
        assertEquals(2, people.size());
        assertEquals(3, people.get(0).size);
        assertEquals(2, people.get(1).size);
        assertTrue(people.get(0).faceNode.getPath().startsWith(gallery.getPath()));
        controller.pause().stop().destroy();
    }
}
