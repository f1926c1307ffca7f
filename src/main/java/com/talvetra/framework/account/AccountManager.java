/*
 * Keeps the logged-in user id and session as a lazily created singleton backed by system
 * preferences. The first getInstance call loads both values, online replaces them in memory and on
 * disk, and offline blanks them. The session is written through Codec.encode and read back through
 * Codec.decode, so the two must stay symmetric.
 */
package com.talvetra.framework.account;

import android.text.TextUtils;

import com.talvetra.framework.utils.Codec;
import com.talvetra.wwutil.preference.PreferenceUtil;

/**
 * 本地账户管理，保存当前账户的用户id与Session
 */
public class AccountManager {
    private static AccountManager manager;

    private AccountManager() {
        // With nothing stored, the user id reads as "". The session is stored encoded and is
        // decoded here.
        onlineUserId = PreferenceUtil.getSystemPreference("key_userid", "");
        session = PreferenceUtil.getSystemPreference("key_session", "");
        session = Codec.decode(session);
    }

    /**
     * Synchronized so that concurrent first calls cannot build two instances that each read the
     * preferences.
     */
    public static synchronized AccountManager getInstance() {
        if (manager == null) {
            manager = new AccountManager();
        }
        return manager;
    }

    private String onlineUserId;
    private String session;

    public String getLoginUserId() {
        return onlineUserId;
    }

    public void online(String userId, String session) {
        // If either value is empty, nothing changes, neither in memory nor in preferences, so the
        // previous login stays in place.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(session)) {
            return;
        }
        onlineUserId = userId;
        this.session = session;
        PreferenceUtil.saveSystemPreference("key_userid", userId);
        PreferenceUtil.saveSystemPreference("key_session", Codec.encode(session));
    }

    public void offline() {
        onlineUserId = "";
        session = "";
        // Both values are stored as "" rather than removed, so a later load reads an empty user
        // id.
        PreferenceUtil.saveSystemPreference("key_userid", "");
        PreferenceUtil.saveSystemPreference("key_session", "");
    }
}
