package com.talvetra.wowo.setting.simple;

import static com.talvetra.wowo.setting.SettingActivityTest.call;
import static com.talvetra.wowo.setting.SettingActivityTest.signUp;
import static com.talvetra.wowo.setting.SettingActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.talvetra.framework.base.WowoBaseApplication;
import com.talvetra.framework.bean.MergeAccountBean;
import com.talvetra.stubserver.ApiStubServer;
import com.talvetra.wowo.R;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Base64;

import unnamed.ApiClient;
import unnamed.RequestParams;

/**
 * The similar-account screen (/app/SimpleAccount) lists the temporary accounts made from the
 * signed-in user's face, and merging the selected ones removes them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WowoBaseApplication.class)
public class SimpleAccountActivityTest {

    private ApiStubServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiStubServer.start(0);
        System.setProperty("wowo.api.baseUrl", server.getBaseUrl());
    }

    @After
    public void tearDown() {
        System.clearProperty("wowo.api.baseUrl");
        server.stop();
    }

    @Test
    public void theSimilarAccountIsListedAndMerged() throws Exception {
        signUp(server, "13900000021", "Bob", 0);
        // Bob scans two faces nobody has yet, both like Ann's: the server keeps them as temporary accounts
        for (int other = 0; other <= 2; other += 2) {
            ByteBuffer face = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN);
            face.putFloat(4, 0.866f);
            face.putFloat(other * 4, 0.5f);
            call(ApiClient.post("/v1/account/feature/getTempWowoId").params(RequestParams.create())
                    .param("feature", Base64.getEncoder().encodeToString(face.array())).param("nickName", "someone"));
        }
        signUp(server, "13900000022", "Ann", 1);

        final SimpleAccountActivity activity = Robolectric.buildActivity(SimpleAccountActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        final RecyclerView.Adapter adapter = list.getAdapter();
        waitFor(() -> adapter.getItemCount() == 2);
        assertEquals(2, adapter.getItemCount());

        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_select).performClick();
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_select).performClick();
        Toolbar toolbar = activity.findViewById(R.id.toolbar_id);
        toolbar.getMenu().performIdentifierAction(0, 0);
        waitFor(activity::isFinishing);

        assertTrue(activity.isFinishing());
        assertEquals(0, new JSONArray(call(ApiClient.request("/v1/account/merge/getMergeAccount")
                .params(RequestParams.create()))).length());
    }

    @Test
    public void aReusedRowShowsItsOwnAccountsSelection() {
        MergeAccountBean picked = new MergeAccountBean();
        picked.mIsSelected = true;
        SimpleAccountAdapter adapter = new SimpleAccountAdapter();
        adapter.setData(Arrays.asList(picked, new MergeAccountBean()));
        assertOneRowFollowsBothAccounts(adapter);
        // The screen's own adapter binds the same way.
        AccountAdapter screenAdapter = new AccountAdapter();
        screenAdapter.setItems(Arrays.asList(picked, new MergeAccountBean()));
        assertOneRowFollowsBothAccounts(screenAdapter);
    }

    /** One holder bound to the selected first account, then reused for the unselected second. */
    private static void assertOneRowFollowsBothAccounts(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(row, 0);
        assertTrue(row.itemView.findViewById(R.id.item_select).isSelected());
        adapter.onBindViewHolder(row, 1);
        assertFalse(row.itemView.findViewById(R.id.item_select).isSelected());
    }
}
