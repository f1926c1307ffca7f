package com.talvetra.wowo.bgm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.example.wowoprofilelib.StubAccounts;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.talvetra.framework.WowoUtils;
import com.talvetra.framework.bean.MusicContent;
import com.talvetra.framework.base.WowoBaseApplication;
import com.talvetra.stubserver.ApiStubServer;
import com.talvetra.wowo.R;
import com.talvetra.wowo.bgm.music.MusicPlayer;
import com.talvetra.wowo.home.ScanFragment;
import com.talvetra.wowo.home.view.WowoHomeActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

import unnamed.ApiClient;
import unnamed.AppUtils;
import unnamed.RequestParams;
import unnamed.SessionScanPagerAdapter;

import static org.robolectric.Shadows.shadowOf;

/**
 * From the scan page's mood button: a picked mood is saved on the user's profile; reopened, the
 * panel lists the server's music, a picked track is downloaded, and saving puts it on the profile
 * beside the mood kept.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WowoBaseApplication.class)
public class PersonalizationPanelTest {

    private ApiStubServer server;

    @Before
    public void setUp() throws Exception {
        WowoBaseApplication app = (WowoBaseApplication) RuntimeEnvironment.getApplication();
        AppUtils.setAppContext(app);
        server = ApiStubServer.start(0);
        System.setProperty("wowo.api.baseUrl", server.getBaseUrl());
        ObjectBoxUtils.init(app);
        // As the application's start does (WowoApplication.onCreate): the IM action registry.
        app.initSession();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private ActivityController<WowoHomeActivity> homeController;

    @After
    public void tearDown() {
        if (homeController != null) {
            homeController.pause().stop().destroy();
        }
        System.clearProperty("wowo.api.baseUrl");
        server.stop();
        ObjectBoxUtils.close();
    }

    @Test
    public void aPickedTrackIsDownloadedAndSavedOnTheProfile() throws Exception {
        String song = server.addMusic("Song", new byte[]{'I', 'D', '3', 4, 0, 0, 0, 0}, 30000);
        PersonalizationFragment panel = openPanel("13800000051");
        ScanFragment scan = (ScanFragment) panel.getParentFragment();
        // A mood (the config's first after the empty face) is picked and saved.
        RecyclerView list = panel.getView().findViewById(R.id.recycler_view);
        RecyclerView.ViewHolder moodHolder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(moodHolder, 1);
        moodHolder.itemView.performClick();
        panel.getView().findViewById(R.id.sure_btn).performClick();
        StubAccounts.waitFor(() -> !profile("moodId").isEmpty());
        String mood = profile("moodId");
        // (the panel slides away; 确定 takes one tap a second, by the wall clock)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(1000);

        // Reopened with the user's mood, as her scan result's card opens it; only the music changes.
        scan.onScanResult(mood, profile("musicUrl"));
        panel.getView().findViewById(R.id.music_btn).performClick();
        assertEquals("添加音乐", ((TextView) panel.getView().findViewById(R.id.title)).getText().toString());

        StubAccounts.waitFor(() -> list.getAdapter().getItemCount() == 3);
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, 2);
        assertEquals("Song", ((TextView) holder.itemView.findViewById(R.id.title)).getText().toString());
        holder.itemView.performClick();
        // (downloaded, it plays: the pick is then the panel's)
        StubAccounts.waitFor(() -> MusicPlayer.currentMusic() != null && "Song".equals(MusicPlayer.currentMusic().title)
                && MusicPlayer.currentMusic().downloadStatu == 2);
        assertEquals(1, new File(RuntimeEnvironment.getApplication().getFilesDir(), "music").list().length);

        panel.getView().findViewById(R.id.sure_btn).performClick();
        StubAccounts.waitFor(() -> song.equals(profile("musicUrl")));
        assertEquals(song, profile("musicUrl"));
        assertEquals(mood, profile("moodId"));
    }

    @Test
    public void aMoodPickedBeforeItsResourcesAreDownloadedKeepsTheMoodList() throws Exception {
        PersonalizationFragment panel = openPanel("13800000052");
        RecyclerView list = panel.getView().findViewById(R.id.recycler_view);
        // (a fresh install: the mood's resources are still to be downloaded when it is picked)
        RecyclerView.ViewHolder moodHolder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(moodHolder, 1);
        moodHolder.itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, list.getAdapter().getItemCount());
    }

    @Test
    public void aTrackPlayedOverARangeThenWholeLoopsTheWholeFile() throws Exception {
        MusicContent.MusicBean music = new MusicContent.MusicBean();
        music.path = new File(RuntimeEnvironment.getApplication().getFilesDir(), "loop.mp3").getPath();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(music.path), new ShadowMediaPlayer.MediaInfo(2000, 0));
        MusicPlayer.playRange(music, 500, 1500);
        // (the trim is cleared: the same file plays whole, over and over)
        MusicPlayer.playRange(music, 0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertTrue(MusicPlayer.isPlaying());
        MusicPlayer.release();
    }

    /** Signs the user up and opens the home; the mood button of her own scan result opens the panel, listing the moods. */
    private PersonalizationFragment openPanel(String mobile) throws Exception {
        String me = new StubAccounts(server).signUp(mobile, "Me", 0);
        ObjectBoxUtils.initUserBoxStore(RuntimeEnvironment.getApplication(), me);
        homeController = Robolectric.buildActivity(WowoHomeActivity.class).setup();
        ViewPager pager = homeController.get().findViewById(R.id.home_view_pager);
        ScanFragment scan = (ScanFragment) ((SessionScanPagerAdapter) pager.getAdapter()).getCachedFragment(1);
        // (the home's start-up tasks have put the app config's moods in place)
        StubAccounts.waitFor(() -> WowoUtils.getWowoApplication().getAppStore().getInt("curr_filters_version", 0) != 0);
        scan.onScanResult(null, null);
        StubAccounts.waitFor(() -> scan.getChildFragmentManager().findFragmentById(R.id.mood_fragment) != null);
        PersonalizationFragment panel = (PersonalizationFragment) scan.getChildFragmentManager().findFragmentById(R.id.mood_fragment);
        RecyclerView list = panel.getView().findViewById(R.id.recycler_view);
        StubAccounts.waitFor(() -> list.getAdapter().getItemCount() == 4);
        return panel;
    }

    private static String profile(String field) throws Exception {
        String profile = StubAccounts.call(ApiClient.post("/v1/account/profile/myProfile").params(RequestParams.create()));
        return new JSONObject(profile).getJSONObject("user").getJSONObject("base").optString(field);
    }
}
