/*
 * Reads phone numbers and names from the Android contacts provider on an IO executor. Each number
 * is normalised to an 11-digit number starting with 1, other numbers are dropped, and duplicates
 * are merged. The list is delivered to a callback on the scheduler from SchedulerFactory. The
 * subscription is kept so dispose() can stop delivery. Static helpers reorder lists against local
 * friends, serialise contacts as a JSON object of phone to name, and encrypt that JSON with
 * AesCrypto under a key that Codec.getAESKey derives from the current user id.
 */
package com.talvetra.framework.utils;

import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;

import com.talvetra.framework.WowoUtils;
import com.talvetra.mdlog.MDLog;
import com.talvetra.wwutil.DigestUtils;
import com.talvetra.wwutil.StreamUtil;
import com.talvetra.wwutil.ValueUtils;
import com.lanrerix.basedataobjectbox.DBContact;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ErrorLoggingObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import unnamed.SchedulerFactory;

public class ContactsLoader {
    /**
     * One Matcher is reused through reset(), which is why normalizePhone is synchronized.
     */
    private Matcher phoneMatcher;
    private ErrorLoggingObserver subscription;

    public ContactsLoader() {
        // Matches exactly 11 digits, the first of which is 1.
        phoneMatcher = Pattern.compile("^1\\d{10}$").matcher("");
    }

    /**
     * Each call replaces subscription, so dispose() affects only the most recent load.
     */
    public void loadContacts(final ContactsCallback callback) {
        subscription = Observable.fromCallable(new Callable<List<DBContact>>() {
            @Override
            public List<DBContact> call() throws Exception {
                return queryContacts();
            }

            public List<DBContact> queryContacts() throws Exception {
                return queryPhoneContacts();
            }
        })
                .subscribeOn(Schedulers.from(SchedulerFactory.getInstance().createIoExecutor()))
                .observeOn(SchedulerFactory.getInstance().createScheduler().getScheduler(), true)
                .subscribeWith(new ErrorLoggingObserver<List<DBContact>>() {
                    @Override
                    public void onNext(List<DBContact> dbContacts) {
                        onContactsLoaded(dbContacts);
                    }

                    public void onContactsLoaded(List<DBContact> contacts) {
                        // The callback may be null, in which case the result is discarded.
                        if (callback != null) {
                            callback.onContactsLoaded(contacts);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Errors, including the RuntimeException from queryPhoneContacts, go to
                        // ErrorLoggingObserver's handling, and the callback is not called.
                        super.onError(throwable);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private List<DBContact> queryPhoneContacts() {
        List<DBContact> contacts = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The projection fixes the column order: index 0 is the number and index 1 is the
            // name.
            cursor = WowoUtils.getAppContext().getContentResolver().query(Phone.CONTENT_URI
                    , new String[]{Phone.NUMBER, Phone.DISPLAY_NAME}
                    , null
                    , null
                    , null);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String phone = cursor.getString(0);
                    String name = cursor.getString(1);
                    phone = normalizePhone(phone);
                    // Skips numbers that normalizePhone rejected.
                    if (DigestUtils.isEmpty(phone)) {
                        continue;
                    }

                    // A linear scan of the list so far. A repeated number keeps the first entry
                    // but takes the later row's name: rows "138 0013 8000"/A and "13800138000"/B
                    // give one contact named B.
                    boolean duplicate = false;
                    for (DBContact c : contacts) {
                        if (TextUtils.equals(phone, c.phoneNumber)) {
                            c.contactName = name;
                            duplicate = true;
                            break;
                        }
                    }

                    if (!duplicate) {
                        DBContact contact = new DBContact();
                        contact.phoneNumber = phone;
                        contact.contactName = name;
                        contacts.add(contact);
                    }
                }
                return contacts;
            }
            // A null cursor gives an empty list.
            return new ArrayList<>();
        } catch (Exception e) {
            MDLog.printErrStackTrace("", e);
            // Rethrown unchecked so fromCallable signals onError.
            throw new RuntimeException(e);
        } finally {
            // Runs on return and on throw, so the cursor is always closed.
            StreamUtil.closeQuietly(cursor);
        }
    }

    private synchronized String normalizePhone(String phone) {
        if (DigestUtils.isEmpty(phone)) {
            return "";
        }
        // Drops everything up to and including the first "+86". For "+86 138 0013 8000", trim
        // gives "138 0013 8000", which fails; removing spaces gives "13800138000", which matches.
        // Dashes are not removed, so "138-0013-8000" gives "".
        if (phone.contains("+86")) {
            phone = phone.substring(phone.indexOf("+86") + 3, phone.length());
        }
        if (DigestUtils.isEmpty(phone)) {
            return "";
        }
        phone = phone.trim();
        if (phoneMatcher.reset(phone).matches()) {
            return phone;
        } else {
            phone = phone.replace(" ", "");
            if (phoneMatcher.reset(phone).matches()) {
                return phone;
            }
        }
        return "";
    }

    public void dispose() {
        if (subscription != null) {
            subscription.dispose();
        }
    }


    /**
     * 先按 localFriendsDb 的顺序放入同时存在于 localFriendPhoneNumbers 中的项，再按顺序放入其余项
     *
     * @param localFriendsDb  本地的数据库好友
     * @param localFriendPhoneNumbers 通讯录中的手机号
     * @return
     */
    public static List<DBContact> mergeContacts(List<DBContact> localFriendsDb, List<DBContact> localFriendPhoneNumbers) {
        // Copies are made, so neither input list is changed.
        List<DBContact> contacts = new ArrayList<>(localFriendPhoneNumbers);
        if (ValueUtils.isEmpty(localFriendsDb)) {
            return contacts;
        }

        List<DBContact> itemDatas = new ArrayList<>(localFriendsDb);
        // Matching relies on DBContact.equals. Example: friends [A,B,C] and phones [C,D,A] give
        // [A,C,D], where A and C are the friend-list objects and B is dropped.
        itemDatas.retainAll(contacts);
        contacts.removeAll(itemDatas);
        itemDatas.addAll(contacts);
        return itemDatas;
    }

    public static String getEncryptedPhoneNumbers(List<DBContact> mSyncedList) {
        String PhoneNumber = buildPhoneJson(mSyncedList);
        // buildPhoneJson returns "" rather than null, so length() is always callable here.
        MDLog.i("forTest3", "getAllPhoneNumbers length:" + PhoneNumber.length());
        if (TextUtils.isEmpty(PhoneNumber)) {
            return "";
        } else {
            try {
                // An exception gives "", but encryptString returns null on its own failures, so
                // null can also be returned.
                return AesCrypto.getInstance().encryptString(PhoneNumber, Codec.getAESKey(WowoUtils.getWowoId()));
            } catch (Exception e) {
                return "";
            }
        }
    }

    public static String buildPhoneJson(List<DBContact> mSyncedList) {
        if (ValueUtils.isEmpty(mSyncedList)) {
            return "";
        }
        JSONObject JsContactList = new JSONObject();
        try {
            // A repeated phone number overwrites the earlier name in the JSON.
            for (int i = 0, len = mSyncedList.size(); i < len; i++) {
                DBContact DBContact = mSyncedList.get(i);
                JsContactList.put(DBContact.phoneNumber, DBContact.contactName);
            }
        } catch (JSONException e) {
            // A JSONException stops the loop, and only the entries added so far are returned.
            e.printStackTrace();
        }
        return JsContactList.toString();
    }

    public interface ContactsCallback {
        void onContactsLoaded(List<DBContact> contacts);
    }
}
