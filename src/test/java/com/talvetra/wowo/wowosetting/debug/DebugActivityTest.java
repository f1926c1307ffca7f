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
import com.talvetra.wowo.setting.SettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.AppUtils;
import unnamed.SettingAdapter;
import unnamed.SettingItem;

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
        AppUtils.debugMode = false;
        ObjectBoxUtils.close();
        System.clearProperty("wowo.api.baseUrl");
        server.stop();
    }

    private static SettingItem debugRow(SettingAdapter adapter) {
        for (SettingItem item : adapter.getData()) {
            if (item.type == -1) {
                return item;
            }
        }
        return null;
    }

    private static SettingAdapter openSettings(SettingActivity activity) throws Exception {
        final SettingAdapter adapter = (SettingAdapter) ((RecyclerView) activity.findViewById(R.id.recyclerview)).getAdapter();
        // the server's rows (the album switch comes only with them)
        waitFor(() -> adapter.getItemCount() > 0 && adapter.getData().get(adapter.getItemCount() - 1).type == 5
                && hasType(adapter, 10));
        return adapter;
    }

    private static boolean hasType(SettingAdapter adapter, int type) {
        for (SettingItem item : adapter.getData()) {
            if (item.type == type) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void debugUsersOpenTheDebugSwitches() throws Exception {
        signUp(server, "13900000041", "Ann", 0);
        AppUtils.debugMode = false;
        assertNull(debugRow(openSettings(Robolectric.buildActivity(SettingActivity.class).setup().get())));

        AppUtils.debugMode = true;
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        SettingAdapter adapter = openSettings(settings);
        assertNotNull(debugRow(adapter));
        RecyclerView list = settings.findViewById(R.id.recyclerview);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(adapter.getData().indexOf(debugRow(adapter))).itemView.performClick();
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(DebugActivity.class.getName(), started.getComponent().getClassName());

        DebugActivity debug = Robolectric.buildActivity(DebugActivity.class, started).setup().get();
        MomoSwitchButton debugSwitch = debug.findViewById(R.id.debug_switch_btn);
        assertTrue(debugSwitch.isChecked());
        debugSwitch.performClick();
        assertFalse(AppUtils.debugMode);
        assertEquals(1, ObjectBoxUtils.getDebugSetting());
    }
}
