/*
 * Reads the device's phone contacts off the main thread, keeps only numbers that reduce to 1
 * followed by ten digits, and hands the de-duplicated list to a listener on the UI thread.
 * queryPhoneContacts runs queryPhoneContactInternal, which passes each row through filterNumber.
 * hybridizeContacts merges a stored list with a fresh one, and close disposes a pending query so
 * the listener is not called afterwards.
 */
package com.talvetra.wowo.recommend;

import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.talvetra.framework.WowoKit;
import com.talvetra.framework.rxjava.executor.impl.ExecutorFactory;
import com.talvetra.framework.rxjava.interactor.CommonSubscriber;
import com.talvetra.mdlog.MDLog;
import com.talvetra.wwutil.BaseTypeUtils;
import com.talvetra.wwutil.IOUtils;
import com.talvetra.wwutil.StringUtils;
import com.lanrerix.basedataobjectbox.DBContact;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContactsManager {

    /**
     * Compiled once for ^1\d{10}$ and re-pointed at each candidate with reset, so filterNumber
     * builds no new Matcher per row; all calls on this instance share it.
     */
    private Matcher mMatcher;

    /**
     * Holds only the latest query's subscriber, because each queryPhoneContacts call replaces it,
     * so close disposes only that one.
     */
    private CommonSubscriber mQueryDisposable;


    public ContactsManager() {
        Pattern pattern = Pattern.compile("^1\\d{10}$");
        mMatcher = pattern.matcher("");
    }

    public void queryPhoneContacts(final QueryContactsListener listener) {
        // The cursor work runs on the user executor, and the results are observed on the UI thread
        // with delayError set.
        mQueryDisposable = Flowable.fromCallable(new Callable<List<DBContact>>() {
            @Override
            public List<DBContact> call() throws Exception {
                return queryPhoneContactInternal();
            }
        }).subscribeOn(Schedulers.from(ExecutorFactory.f().getUserExecutor()))
                .observeOn(ExecutorFactory.f().getUIThread().getScheduler(), true)
                .subscribeWith(new CommonSubscriber<List<DBContact>>() {
                    @Override
                    public void onNext(List<DBContact> dbContacts) {
                        if (listener != null) {
                            listener.onQueryFinish(dbContacts);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private List<DBContact> queryPhoneContactInternal() {
        Cursor phones = null;
        List<DBContact> contacts = new ArrayList<>();
        try {
            phones = WowoKit.getContext().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME}, null, null, null);
            if (phones == null) return new ArrayList<>();
            while (phones.moveToNext()) {
                String phoneNumber = phones.getString(0);
                phoneNumber = filterNumber(phoneNumber);
                String contactName = phones.getString(1);
                // 过滤掉无效号码以及重复的号码
                if (!StringUtils.isEmpty(phoneNumber)) {
                    // A row counts as a duplicate only when an earlier entry with the same number
                    // has a non-empty name; that entry's name is then replaced by this row's name
                    // and nothing is added.
                    boolean isExist = false;
                    for (DBContact con : contacts) {
                        if (TextUtils.equals(phoneNumber, con.phoneNumber)) {
                            // 重复号码的不同通讯录备注，直接覆盖
                            if (!TextUtils.isEmpty(con.contactName)) {
                                con.contactName = contactName;
                                isExist = true;
                                break;
                            }
                        }
                    }
                    if (!isExist) {
                        DBContact contact = new DBContact();
                        contact.phoneNumber = phoneNumber;
                        contact.contactName = contactName;
                        contacts.add(contact);
                    }
                }
            }
        } catch (Exception e) {
            // A read failure is logged and the contacts collected so far are still returned, so
            // such errors never reach onError.
            MDLog.printErrStackTrace("", e);
        } finally {
            IOUtils.closeQuietly(phones);
        }
        return contacts;
    }


    /**
     * 取并集
     *
     * @param dbContacts    数据库里已经存储过的电话联系人
     * @param phoneContacts 从手机通讯录拿到的电话联系人
     * @return 并集
     */
    public List<DBContact> hybridizeContacts(List<DBContact> dbContacts, List<DBContact> phoneContacts) {
        // With db [A, B] and phone [B, C], tem1 keeps [B], the copy drops B to leave [C], and the
        // result is [B, C]. Stored entries absent from the phone list are dropped, and matches
        // keep the stored object, as DBContact.equals decides.
        ArrayList<DBContact> temContacts = new ArrayList<>(phoneContacts);
        if (!BaseTypeUtils.isListEmpty(dbContacts)) {
            List<DBContact> tem1 = new ArrayList<>(dbContacts);
            tem1.retainAll(temContacts);
            temContacts.removeAll(tem1);
            tem1.addAll(temContacts);
            temContacts = (ArrayList<DBContact>) tem1;
        }
        return temContacts;
    }

    private String filterNumber(String oldNumber) {
        if (StringUtils.isEmpty(oldNumber)) return "";
        String newNumber = oldNumber;
        if (oldNumber.contains("+86")) {
            // Everything up to and including the first +86 is cut, so "+86 100 0000 0000" becomes
            // " 100 0000 0000".
            newNumber = oldNumber.substring(oldNumber.indexOf("+86") + 3, oldNumber.length());
        }
        if (StringUtils.isEmpty(newNumber)) return "";
        newNumber = newNumber.trim();
        if (mMatcher.reset(newNumber).matches()) {
            return newNumber;
        }
        // The trimmed form fails the pattern, so a second try removes all spaces: the example
        // becomes "10000000000" and matches. Anything else returns the empty string, which the
        // caller skips.
        newNumber = newNumber.replace(" ", "");
        if (mMatcher.reset(newNumber).matches()) {
            return newNumber;
        }
        return "";
    }


    public void close() {
        if (mQueryDisposable != null) {
            mQueryDisposable.dispose();
        }
    }

    public interface QueryContactsListener {
        void onQueryFinish(List<DBContact> mContacts);
    }
}
