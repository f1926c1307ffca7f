package com.talvetra.wowo.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.wowoprofilelib.StubAccounts;
import com.google.gson.Gson;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.lanrerix.basedataobjectbox.history.History;
import com.talvetra.framework.base.WowoBaseApplication;
import com.talvetra.framework.bean.UserTagBean;
import com.talvetra.stubserver.ApiStubServer;
import com.talvetra.wowo.R;
import com.talvetra.wowo.home.view.WowoHomeActivity;
import com.talvetra.wowo.view.ScanHistroyView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

import unnamed.AppUtils;
import unnamed.HistoryManager;

/**
 * The scan history lists the person each scan settled on; a scan that matched two people
 * can be corrected to the other one, locally and on the server; on the home, back closes the open
 * history panel first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WowoBaseApplication.class)
public class ScanHistoryActivityTest {

    private ApiStubServer server;

    @Before
    public void setUp() throws Exception {
        AppUtils.setAppContext(RuntimeEnvironment.getApplication());
        server = ApiStubServer.start(0);
        System.setProperty("wowo.api.baseUrl", server.getBaseUrl());
        ObjectBoxUtils.init(RuntimeEnvironment.getApplication());
        ObjectBoxUtils.initUserBoxStore(RuntimeEnvironment.getApplication(), "scan-history-test");
        ObjectBoxUtils.getUserBoxStore().boxFor(History.class).removeAll();
        HistoryHandler.clear();
    }

    @After
    public void tearDown() {
        System.clearProperty("wowo.api.baseUrl");
        server.stop();
        // the home's history panel opened the history on this store
        HistoryManager.reset();
        ObjectBoxUtils.close();
    }

    /** Waits with the main looper's clock running, so layout passes and posted work happen. */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 250 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static UserTagBean person(String wowoId, String nickName) {
        return new Gson().fromJson("{\"user\":{\"base\":{\"wowoId\":\"" + wowoId + "\",\"nickName\":\""
                + nickName + "\"}}}", UserTagBean.class);
    }

    @Test
    public void aScanCanBeCorrectedToTheOtherPersonItMatched() throws Exception {
        StubAccounts accounts = new StubAccounts(server);
        String ann = accounts.signUp("13800000041", "Ann", 0);
        String bob = accounts.signUp("13800000042", "Bob", 1);
        accounts.signUp("13800000043", "Me", 2);
        HistoryHandler.addHistory("track-1", Arrays.asList(person(ann, "Ann"), person(bob, "Bob")), 0);
        StubAccounts.waitFor(() -> HistoryHandler.getAll().size() == 1);

        ScanHistoryActivity activity = Robolectric.buildActivity(ScanHistoryActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.history_list);
        waitFor(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        View row = list.getChildAt(0);
        assertEquals("Ann", ((TextView) row.findViewById(R.id.nickname)).getText().toString());

        row.findViewById(R.id.show_more).performClick();
        RecyclerView people = activity.findViewById(R.id.more).findViewById(R.id.recycler_view);
        // The second person of the scan, bound as the list binds it, is picked.
        RecyclerView.Adapter adapter = people.getAdapter();
        assertEquals(2, adapter.getItemCount());
        RecyclerView.ViewHolder holder = adapter.createViewHolder(people, adapter.getItemViewType(1));
        adapter.bindViewHolder(holder, 1);
        holder.itemView.findViewById(R.id.avatar).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals(bob, HistoryHandler.getAll().get(0).wowoId);
        assertEquals(View.GONE, activity.findViewById(R.id.more).getVisibility());
    }

    /** The history panel's first person shows the count of their notes. */
    @Test
    public void theHistoryPanelCountsTheNotesOfAPersonNobodyLiked() throws Exception {
        new StubAccounts(server).signUp("13800000045", "Me", 0);
        ((WowoBaseApplication) RuntimeEnvironment.getApplication()).initSession();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<WowoHomeActivity> controller = Robolectric.buildActivity(WowoHomeActivity.class).setup();
        WowoHomeActivity home = controller.get();
        HistoryManager.saveHistory(new Gson().fromJson("{\"user\":{\"base\":{\"wowoId\":\"w-ann\",\"nickName\":"
                + "\"Ann\"},\"ext\":{\"likeCount\":0,\"tagCount\":2}}}", UserTagBean.class));
        waitFor(() -> HistoryManager.getHistory().size() == 1);
        ScanHistroyView panel = home.findViewById(R.id.scan_histroy);
        home.findViewById(R.id.home_histroy_entrance).performClick();
        RecyclerView list = panel.findViewById(R.id.history_list);
        waitFor(() -> list.getChildCount() > 0);

        View row = list.getChildAt(0);
        assertEquals("Ann", ((TextView) row.findViewById(R.id.nickname)).getText().toString());
        assertEquals("纸条 2", ((TextView) row.findViewById(R.id.like_size)).getText().toString());
        controller.pause().stop().destroy();
    }

    /** Back with the scan page's history panel open closes the panel, not the home. */
    @Test
    public void backOnTheHomeClosesTheOpenHistoryPanelFirst() throws Exception {
        new StubAccounts(server).signUp("13800000044", "Me", 0);
        ((WowoBaseApplication) RuntimeEnvironment.getApplication()).initSession();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<WowoHomeActivity> controller = Robolectric.buildActivity(WowoHomeActivity.class).setup();
        WowoHomeActivity home = controller.get();
        ScanHistroyView panel = home.findViewById(R.id.scan_histroy);
        home.findViewById(R.id.home_histroy_entrance).performClick();
        waitFor(panel::isSliding);
        assertTrue(panel.isSliding());

        home.onBackPressed();
        waitFor(() -> !panel.isSliding());
        assertFalse(panel.isSliding());
        assertFalse(home.isFinishing());
        // with nothing left open, back leaves the home
        home.onBackPressed();
        assertTrue(home.isFinishing());
        controller.pause().stop().destroy();
    }
}
