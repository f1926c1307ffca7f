package com.talvetra.wowo.recommend;

import static com.lanrerix.wowochat.ChatListsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.wowoprofilelib.StubAccounts;
import com.google.gson.Gson;
import com.lanrerix.basedataobjectbox.DBContact;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.lanrerix.wowochat.ChatListsTest;
import com.lanrerix.wowochat.sessionlist.SessionListActivity;
import com.talvetra.framework.base.WowoBaseApplication;
import com.talvetra.framework.bean.UserBean;
import com.talvetra.stubserver.ApiStubServer;
import com.talvetra.stubserver.ImStubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import unnamed.ApiClient;
import unnamed.RequestParams;


/**
 * /recommend/contacts reads the phone book, turns contact matching on, uploads the numbers
 * encrypted and lists the contacts the server matched to users, with their actions; in
 * /recommend/recommend's 通讯录 tab the permission asked there comes back to the tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WowoBaseApplication.class)
public class ContactsActivityTest {

    private ApiStubServer server;
    private ImStubServer im;

    /** The phone book: Ann is a user, Carl is not, and one number is no mobile number. */
    public static class PhoneBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"+86 13800000001", "Ann Home"});
            cursor.addRow(new Object[]{"13900000003", "Carl"});
            cursor.addRow(new Object[]{"010-5555", "Office"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = ApiStubServer.start(0);
        System.setProperty("wowo.api.baseUrl", server.getBaseUrl());
        im = new ImStubServer();
        im.start(0);
        im.useForApp();
        ObjectBoxUtils.init(RuntimeEnvironment.getApplication());
        Robolectric.setupContentProvider(PhoneBook.class, Phone.CONTENT_URI.getAuthority());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("wowo.api.baseUrl");
        im.close();
        server.stop();
        ChatListsTest.awaitProfileQueues();
        ObjectBoxUtils.close();
    }

    @Test
    public void matchedContactsAreListed() throws Exception {
        StubAccounts accounts = new StubAccounts(server);
        String ann = accounts.signUp("13800000001", "Ann", 0);
        String bob = accounts.signUpUser("13800000002", "Bob", 1);
        ((WowoBaseApplication) RuntimeEnvironment.getApplication()).onUserLogin(new Gson().fromJson(bob, UserBean.class));

        ActivityController<ContactsActivity> controller = Robolectric.buildActivity(ContactsActivity.class).setup();
        // Matching is off at the server: the permission panel asks to turn it on.
        waitFor(() -> controller.get().findViewById(R.id.btn_permission) != null);
        controller.get().findViewById(R.id.btn_permission).performClick();

        final RecyclerView list = controller.get().findViewById(R.id.rlv_recycler);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Ann Home", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Ann", ((TextView) list.getChildAt(0).findViewById(R.id.tv_desc)).getText().toString());
        assertEquals("Carl", ((TextView) list.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());
        List<DBContact> stored = ObjectBoxUtils.getUserBoxStore().boxFor(DBContact.class).getAll();
        assertEquals(2, stored.size());
        assertEquals(ann, stored.get(0).wowoId);
        assertEquals(1, stored.get(0).status);
        assertEquals(4, stored.get(1).status);
        controller.pause().stop().destroy();
    }

    @Test
    public void recommendContactsTabGetsThePermissionThenAddsAndInvites() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_CONTACTS);
        StubAccounts accounts = new StubAccounts(server);
        String ann = accounts.signUp("13800000001", "Ann", 0);
        String bob = accounts.signUpUser("13800000002", "Bob", 1);
        ((WowoBaseApplication) RuntimeEnvironment.getApplication()).onUserLogin(new Gson().fromJson(bob, UserBean.class));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecommendActivity.class)
                .putExtra("recommend.to.album", false);
        ActivityController<RecommendActivity> controller = Robolectric.buildActivity(RecommendActivity.class, intent).setup();
        RecommendActivity activity = controller.get();
        waitFor(() -> activity.findViewById(R.id.btn_permission) != null);
        activity.findViewById(R.id.btn_permission).performClick();
        // the system asks and the user allows
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_CONTACTS, asked.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});

        final RecyclerView list = activity.findViewById(R.id.rlv_recycler);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount());
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Carl is no user: his action invites him by SMS
        list.getChildAt(1).findViewById(R.id.tv_btn_operation).performClick();
        Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13900000003", sms.getDataString());
        // Ann is: her action sends the friend request
        list.getChildAt(0).findViewById(R.id.tv_btn_operation).performClick();
        final TextView annAction = list.getChildAt(0).findViewById(R.id.tv_btn_operation);
        waitFor(() -> "已申请".contentEquals(annAction.getText()));
        assertEquals("已申请", annAction.getText().toString());
        assertEquals(ann, ObjectBoxUtils.getUserBoxStore().boxFor(DBContact.class).getAll().get(0).wowoId);
        controller.pause().stop().destroy();
    }

    /** From the conversation list: prompt 7 asks for the permission; granted, it turns matching on (prompt 9). */
    @Test
    public void sessionListPromptAsksThePermissionAndTurnsMatchingOn() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_CONTACTS);
        StubAccounts accounts = new StubAccounts(server);
        accounts.signUp("13800000001", "Ann", 0);
        String bob = accounts.signUpUser("13800000002", "Bob", 1);
        ((WowoBaseApplication) RuntimeEnvironment.getApplication()).onUserLogin(new Gson().fromJson(bob, UserBean.class));

        ActivityController<SessionListActivity> controller = Robolectric.buildActivity(SessionListActivity.class).setup();
        RecyclerView list = controller.get().findViewById(com.lanrerix.wowochat.R.id.session_list);
        int prompt = com.lanrerix.wowochat.R.id.contacts_prompt_title;
        // tap once the list has settled: a stories answer or store update after the grant rebuilds the list, and one without the show session drops the prompt
        waitFor(() -> ContactsFromStartTest.settled() && ChatListsTest.row(list, prompt, "允许读取通讯录，发现通讯录好友") != null);
        ChatListsTest.row(list, prompt, "允许读取通讯录，发现通讯录好友").performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(controller.get()).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        controller.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});

        waitFor(() -> ChatListsTest.row(list, prompt, "查看通讯录好友") != null);
        assertEquals(null, ChatListsTest.row(list, prompt, "允许读取通讯录，发现通讯录好友"));
        String status = StubAccounts.call(ApiClient.request("v1/setting/account/getContactMatchStatus").params(RequestParams.create()));
        assertEquals(1, new org.json.JSONObject(status).getInt("contactMatch"));
        assertTrue(ChatListsTest.row(list, prompt, "查看通讯录好友") != null);
        controller.pause().stop().destroy();
    }
}
