package com.talvetra.wowo.recommend.localMore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;

import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.talvetra.framework.base.WowoBaseApplication;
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

import java.io.File;
import java.time.Duration;

/**
 * /recommend/recent shows the gallery photos with faces taken in the last seven days, newest
 * first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WowoBaseApplication.class)
public class LocalRecentPersonActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void tearDown() {
        ObjectBoxUtils.close();
    }

    @Test
    public void onlyThisWeeksPhotosWithFacesAreShownNewestFirst() throws Exception {
        ObjectBoxUtils.init(RuntimeEnvironment.getApplication());
        // App classes may read Robolectric's clock (instrumented packages): it is set to real time.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        long now = System.currentTimeMillis() / 1000L;
        long day = 24 * 3600L;
        GalleryFaces.cluster(RuntimeEnvironment.getApplication(), folder.newFolder(),
                new long[]{21, 22, 21}, new long[]{now - 2 * day, now - 30 * day, now - day});

        ActivityController<LocalRecentPersonActivity> controller =
                Robolectric.buildActivity(LocalRecentPersonActivity.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.rlv_recycler);
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        RecentPhotoAdapter adapter = (RecentPhotoAdapter) list.getAdapter();
        assertEquals(2, adapter.getItemCount());
        assertEquals("3.jpg", new File(adapter.getItem(0).path).getName());
        assertEquals("1.jpg", new File(adapter.getItem(1).path).getName());
        controller.pause().stop().destroy();
    }
}
