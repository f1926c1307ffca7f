package com.talvetra.wowo.recommend;

import static com.lanrerix.wowochat.ChatListsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.example.wowoprofilelib.StubAccounts;
import com.lanrerix.wowochat.ChatListsTest;
import com.talvetra.stubserver.ApiStubServer;
import com.talvetra.stubserver.ImStubServer;
import com.talvetra.wowo.Launcher;
import com.talvetra.wowo.StandIns;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.lanrerix.wwhttp.BaseRetrofitHttp;

import java.util.concurrent.ThreadPoolExecutor;
import okhttp3.Dispatcher;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Bob, kept signed in, starts the app (READ_CONTACTS granted as the manifest
 * asks); the conversation list's contacts prompt turns matching on and opens his matched
 * contacts: Ann, a user, is asked to be friends, Carl, no user, is invited by SMS.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsFromStartTest {

    @Rule
    public final StandIns standIns = new StandIns();

    @Test
    public void thePromptTurnsMatchingOnAndTheMatchedContactsAreAddedOrInvited() throws Exception {
        ApiStubServer server = standIns.server;
        ImStubServer im = standIns.im;
        Robolectric.setupContentProvider(ContactsActivityTest.PhoneBook.class, Phone.CONTENT_URI.getAuthority());
        StubAccounts accounts = new StubAccounts(server);
        accounts.signUp("13800000001", "Ann", 0);
        String bob = accounts.signUpUser("13800000002", "Bob", 1);
        standIns.keep(bob);
        Activity home = Launcher.launch();

        RecyclerView sessions = home.findViewById(com.lanrerix.wowochat.R.id.session_list);
        int prompt = com.lanrerix.wowochat.R.id.contacts_prompt_title;
        // as the user, tap once the list has settled (IM signed in, stories and match status answered):
        // an answer still on its way would put this prompt back over the next
        String bobId = new JSONObject(bob).getJSONObject("user").getJSONObject("base").getString("wowoId");
        waitFor(() -> im.isOnline(bobId) && settled() && ChatListsTest.row(sessions, prompt, "开启通讯录匹配，发现通讯录好友") != null);
        ChatListsTest.row(sessions, prompt, "开启通讯录匹配，发现通讯录好友").performClick();
        waitFor(() -> ChatListsTest.row(sessions, prompt, "查看通讯录好友") != null);
        ChatListsTest.row(sessions, prompt, "查看通讯录好友").performClick();
        Activity contacts = Launcher.follow(home);
        assertEquals(ContactsActivity.class, contacts.getClass());

        RecyclerView list = contacts.findViewById(R.id.rlv_recycler);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        ChatListsTest.layOut(list);
        assertEquals("Ann Home", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        list.getChildAt(1).findViewById(R.id.tv_btn_operation).performClick();
        Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("smsto:13900000003", sms.getDataString());
        list.getChildAt(0).findViewById(R.id.tv_btn_operation).performClick();
        TextView annAction = list.getChildAt(0).findViewById(R.id.tv_btn_operation);
        waitFor(() -> "已申请".contentEquals(annAction.getText()));
        assertEquals("已申请", annAction.getText().toString());
    }

    /** No request of the app's client running, no query result of the user's store on its way, nor one of them waiting on the main looper. */
    static boolean settled() {
        if (busy()) {
            return false;
        }
        shadowOf(Looper.getMainLooper()).idle();
        return !busy();
    }

    private static boolean busy() {
        Dispatcher calls = BaseRetrofitHttp.getOkHttpClient().dispatcher();
        ThreadPoolExecutor store = (ThreadPoolExecutor) ObjectBoxUtils.getUserBoxStore().internalThreadPool();
        return calls.runningCallsCount() > 0 || store.getActiveCount() > 0 || !store.getQueue().isEmpty();
    }
}
