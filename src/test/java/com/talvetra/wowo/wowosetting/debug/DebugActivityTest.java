package com.talvetra.wowo.wowosetting.debug;

import static com.talvetra.wowo.setting.SettingActivityTest.signUp;
import static com.talvetra.wowo.setting.SettingActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.talvetra.framework.base.WowoBaseApplication;
import com.talvetra.momo.android.view.MomoSwitchButton;
import com.talvetra.stubserver.ApiStubServer;
import com.talvetra.wowo.R;
import com.talvetra.wowo.setting.NewSettingAdapter;
import com.talvetra.wowo.setting.SettingActivity;
import com.talvetra.wowo.setting.SettingItem;
import com.talvetra.wwutil.app.AppContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.AppUtils;

/**
 * J58: the debug row of the settings shows only to debug users and opens /setting/debug, whose
 * switches change the in-memory flag and the stored setting.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WowoBaseApplication.class)
public class DebugActivityTest {

    private ApiStubServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiStubServer.start(0);
        System.setProperty("wowo.api.baseUrl", server.getBaseUrl());
        ObjectBoxUtils.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        AppContext.debugMode = false;
        ObjectBoxUtils.close();
        System.clearProperty("wowo.api.baseUrl");
        server.stop();
    }

    private static SettingItem debugRow(NewSettingAdapter adapter) {
        for (SettingItem item : adapter.getItems()) {
            if (item.type == SettingItem.DEBUG_ENTRANCE) {
                return item;
            }
        }
        return null;
    }

    private static NewSettingAdapter openSettings(SettingActivity activity) throws Exception {
        final NewSettingAdapter adapter = (NewSettingAdapter) ((RecyclerView) activity.findViewById(R.id.recyclerview)).getAdapter();
        waitFor(() -> adapter.getItemCount() > 0 && adapter.getItems().get(adapter.getItemCount() - 1).type == SettingItem.LOGOUT
                && adapter.getItems().get(1).content.endsWith("人"));
        return adapter;
    }

    @Test
    public void debugUsersOpenTheDebugSwitches() throws Exception {
        signUp(server, "13900000041", "Ann", 0);
        AppContext.debugMode = false;
        assertNull(debugRow(openSettings(Robolectric.buildActivity(SettingActivity.class).setup().get())));

        AppContext.debugMode = true;
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        NewSettingAdapter adapter = openSettings(settings);
        assertNotNull(debugRow(adapter));
        RecyclerView list = settings.findViewById(R.id.recyclerview);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(adapter.getItems().indexOf(debugRow(adapter))).itemView.performClick();
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(DebugActivity.class.getName(), started.getComponent().getClassName());

        AppUtils.debugMode = true;
        DebugActivity debug = Robolectric.buildActivity(DebugActivity.class, started).setup().get();
        MomoSwitchButton debugSwitch = debug.findViewById(R.id.debug_switch_btn);
        assertTrue(debugSwitch.isChecked());
        debugSwitch.performClick();
        assertFalse(AppUtils.debugMode);
        assertEquals(1, ObjectBoxUtils.getDebugSetting());
    }
}
