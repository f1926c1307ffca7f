package com.talvetra.wowo.wowosetting;

import static com.talvetra.wowo.setting.SettingActivityTest.call;
import static com.talvetra.wowo.setting.SettingActivityTest.signUp;
import static com.talvetra.wowo.setting.SettingActivityTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.talvetra.framework.base.WowoBaseApplication;
import com.talvetra.stubserver.ApiStubServer;
import com.talvetra.wowo.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.ApiClient;
import unnamed.RequestParams;

/**
 * The black list screen (/setting/blackList) shows the users the signed-in user blocked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WowoBaseApplication.class)
public class BlackListActivityTest {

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
    public void theBlockedUserIsListed() throws Exception {
        String bob = signUp(server, "13900000031", "Bob", 0);
        signUp(server, "13900000032", "Ann", 1);
        call(ApiClient.post("/v1/contacts/black/addBlack").params(RequestParams.create()).param("blackWowoId", bob));

        BlackListActivity activity = Robolectric.buildActivity(BlackListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.black_list);
        final RecyclerView.Adapter adapter = list.getAdapter();
        waitFor(() -> adapter.getItemCount() == 1);
        assertEquals(1, adapter.getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        TextView name = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.name_text);
        assertEquals("Bob", name.getText().toString());
    }
}
