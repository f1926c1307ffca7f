package com.talvetra.wowo.recommend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.lanrerix.basedataobjectbox.DBContact;
import com.talvetra.framework.base.WowoBaseApplication;
import com.talvetra.framework.utils.AesCrypto;
import com.talvetra.framework.utils.Codec;
import com.talvetra.framework.utils.ContactsLoader;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The phone-book rules contact matching rests on: which numbers are read from the contacts provider, how the
 * stored and the read contacts are merged, and the encrypted upload.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WowoBaseApplication.class)
public class ContactsLoaderRulesTest {

    public static class PhoneBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"+8613800000001", "Ann"});
            cursor.addRow(new Object[]{"138 0000 0002", "Bob"});
            cursor.addRow(new Object[]{"13800000001", "Ann Work"});
            cursor.addRow(new Object[]{"010-62345678", "Office"});
            cursor.addRow(new Object[]{"23800000003", "Not a mobile"});
            cursor.addRow(new Object[]{null, "No number"});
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

    public static class PhoneBookWithoutFirstName extends PhoneBook {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"13800000001", ""});
            cursor.addRow(new Object[]{"13800000001", "Ann"});
            return cursor;
        }
    }

    private static DBContact contact(String phone, String name) {
        DBContact contact = new DBContact();
        contact.phoneNumber = phone;
        contact.contactName = name;
        return contact;
    }

    private static List<DBContact> loadContacts() throws InterruptedException {
        final List<DBContact> loaded = new ArrayList<>();
        new ContactsLoader().loadContacts(new ContactsLoader.ContactsCallback() {
            @Override
            public void onContactsLoaded(List<DBContact> contacts) {
                loaded.addAll(contacts);
            }
        });
        for (int i = 0; i < 100 && loaded.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return loaded;
    }

    @Test
    public void onlyChineseMobileNumbersAreReadAndARepeatedNumberKeepsTheLastName() throws Exception {
        Robolectric.setupContentProvider(PhoneBook.class, Phone.CONTENT_URI.getAuthority());
        List<DBContact> loaded = loadContacts();
        assertEquals(2, loaded.size());
        assertEquals("13800000001", loaded.get(0).phoneNumber);
        assertEquals("Ann Work", loaded.get(0).contactName);
        assertEquals("13800000002", loaded.get(1).phoneNumber);
        assertEquals("Bob", loaded.get(1).contactName);
    }

    @Test
    public void aRepeatedNumberWhoseFirstEntryHasNoNameIsReadOnce() throws Exception {
        Robolectric.setupContentProvider(PhoneBookWithoutFirstName.class, Phone.CONTENT_URI.getAuthority());
        List<DBContact> loaded = loadContacts();
        assertEquals(1, loaded.size());
        assertEquals("Ann", loaded.get(0).contactName);
    }

    @Test
    public void storedContactsStayFirstInTheirOrderAndNewOnesFollow() {
        List<DBContact> stored = Arrays.asList(contact("13800000003", "C"), contact("13800000001", "A"),
                contact("13800000009", "gone"));
        List<DBContact> read = Arrays.asList(contact("13800000001", "A"), contact("13800000002", "B"),
                contact("13800000003", "C"));
        List<DBContact> merged = ContactsLoader.mergeContacts(stored, read);
        assertEquals(3, merged.size());
        assertEquals("13800000003", merged.get(0).phoneNumber);
        assertEquals("13800000001", merged.get(1).phoneNumber);
        assertEquals("13800000002", merged.get(2).phoneNumber);
        assertEquals(read, ContactsLoader.mergeContacts(null, read));
    }

    @Test
    public void theUploadIsThePhoneBookEncryptedWithTheUsersKey() throws Exception {
        assertEquals("", ContactsLoader.getEncryptedPhoneNumbers(new ArrayList<DBContact>()));
        String encrypted = ContactsLoader.getEncryptedPhoneNumbers(
                Arrays.asList(contact("13800000001", "Ann"), contact("13800000002", "Bob")));
        JSONObject book = new JSONObject(AesCrypto.getInstance().decryptString(encrypted, Codec.getAESKey("")));
        assertEquals(2, book.length());
        assertEquals("Ann", book.getString("13800000001"));
        assertEquals("Bob", book.getString("13800000002"));
    }
}
