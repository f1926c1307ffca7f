package com.talvetra.wowo.wowosetting.debug;

import static com.talvetra.wowo.setting.SettingActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.example.wowoprofilelib.StubAccounts;
import com.google.gson.Gson;
import com.talvetra.framework.WowoKit;
import com.talvetra.framework.bean.UserBean;
import com.talvetra.framework.event.SignOutEvent;
import com.talvetra.framework.event.dispatcher.NotifyDispatcher;
import com.talvetra.momo.android.view.MomoSwitchButton;
import com.talvetra.wowo.R;
import com.talvetra.wowo.StandIns;
import com.talvetra.wowo.setting.SettingActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppUtils;
import unnamed.SettingAdapter;
import unnamed.SettingItem;

/**
 * A user with a number of the debug range gets debug mode when the app restores him, the
 * debug row of the settings (shown only to debug users) opens /setting/debug, and what its switches
 * save is what the next start has; a normal number gets none of it, also after a debug user's
 * saved "on" on the same phone.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugActivityTest {

    @Rule
    public StandIns standIns = new StandIns();

    @After
    public void tearDown() {
        AppUtils.debugMode = false;
        AppUtils.internalBuild = false;
    }

    /** A new start: the flags as a new process has them, then the kept user restored by the app. */
    private static void restart() {
        AppUtils.debugMode = false;
        AppUtils.internalBuild = false;
        WowoKit.getApp().restoreUserFromCache();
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
    public void debugUsersOpenTheDebugSwitchesKeptAcrossAStart() throws Exception {
        StubAccounts accounts = new StubAccounts(standIns.server);
        standIns.keep(accounts.signUpUser("13900000041", "Ann", 0));
        assertFalse(AppUtils.debugMode);
        assertNull(debugRow(openSettings(Robolectric.buildActivity(SettingActivity.class).setup().get())));

        standIns.keep(accounts.signUpUser("16020000123", "Bob", 1));
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        SettingAdapter adapter = openSettings(settings);
        assertNotNull(debugRow(adapter));
        RecyclerView list = settings.findViewById(R.id.recyclerview);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(adapter.getData().indexOf(debugRow(adapter))).itemView.performClick();
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(DebugActivity.class.getName(), started.getComponent().getClassName());

        // both switches on as the number gives them; switched off, they stay off after a new start
        DebugActivity debug = Robolectric.buildActivity(DebugActivity.class, started).setup().get();
        assertTrue(((MomoSwitchButton) debug.findViewById(R.id.debug_switch_btn)).isChecked());
        assertTrue(((MomoSwitchButton) debug.findViewById(R.id.debug_alpha_switch_btn)).isChecked());
        debug.findViewById(R.id.debug_switch_btn).performClick();
        debug.findViewById(R.id.debug_alpha_switch_btn).performClick();
        restart();
        assertFalse(AppUtils.debugMode || AppUtils.internalBuild);

        // shown off on the next start; switched on again, they stay on
        debug = Robolectric.buildActivity(DebugActivity.class, started).setup().get();
        assertFalse(((MomoSwitchButton) debug.findViewById(R.id.debug_switch_btn)).isChecked());
        debug.findViewById(R.id.debug_switch_btn).performClick();
        debug.findViewById(R.id.debug_alpha_switch_btn).performClick();
        restart();
        assertTrue(AppUtils.debugMode && AppUtils.internalBuild);

        // signed out, a normal number signs in on this phone: no debug mode from the saved "on"
        NotifyDispatcher.dispatch(new SignOutEvent());
        shadowOf(Looper.getMainLooper()).idle();
        WowoKit.getApp().onUserLogin(new Gson().fromJson(accounts.signUpUser("13911110001", "Cat", 2), UserBean.class));
        restart();
        assertFalse(AppUtils.debugMode || AppUtils.internalBuild);
        assertNull(debugRow(openSettings(Robolectric.buildActivity(SettingActivity.class).setup().get())));
    }
}
