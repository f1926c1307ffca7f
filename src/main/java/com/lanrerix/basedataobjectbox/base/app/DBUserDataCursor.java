package com.lanrerix.basedataobjectbox.base.app;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import io.objectbox.annotation.apihint.Internal;

/**
 * Writes DBUserData rows; property ids come from DBUserData_.
 */
public final class DBUserDataCursor extends Cursor<DBUserData> {
    @Internal
    static final class Factory implements CursorFactory<DBUserData> {
        @Override
        public Cursor<DBUserData> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new DBUserDataCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    private static final DBUserData_.DBUserDataIdGetter ID_GETTER = DBUserData_.__ID_GETTER;

    private static final int __ID_needShowSignInFinishGuide = DBUserData_.needShowSignInFinishGuide.id;
    private static final int __ID_userName = DBUserData_.userName.id;
    private static final int __ID_userAvatar = DBUserData_.userAvatar.id;
    private static final int __ID_userId = DBUserData_.userId.id;
    private static final int __ID_sessionId = DBUserData_.sessionId.id;
    private static final int __ID_isLogin = DBUserData_.isLogin.id;
    private static final int __ID_lastInputPhoneNum = DBUserData_.lastInputPhoneNum.id;
    private static final int __ID_userBeanJson = DBUserData_.userBeanJson.id;
    private static final int __ID_emojiMd5 = DBUserData_.emojiMd5.id;
    private static final int __ID_videoPath = DBUserData_.videoPath.id;
    private static final int __ID_hasInitAlbum = DBUserData_.hasInitAlbum.id;
    private static final int __ID_hasScreenFinish = DBUserData_.hasScreenFinish.id;
    private static final int __ID_uploadContactsTime = DBUserData_.uploadContactsTime.id;
    private static final int __ID_appSource = DBUserData_.appSource.id;
    private static final int __ID_scanImageFaceTime = DBUserData_.scanImageFaceTime.id;
    private static final int __ID_devicePerformanceScore = DBUserData_.devicePerformanceScore.id;

    public DBUserDataCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, DBUserData_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(DBUserData entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(DBUserData entity) {
        // A null string goes with property id 0, so its slot is skipped.
        String userName = entity.userName;
        int __id2 = userName != null ? __ID_userName : 0;
        String userAvatar = entity.userAvatar;
        int __id11 = userAvatar != null ? __ID_userAvatar : 0;
        String userId = entity.userId;
        int __id3 = userId != null ? __ID_userId : 0;
        String sessionId = entity.sessionId;
        int __id4 = sessionId != null ? __ID_sessionId : 0;
        String lastInputPhoneNum = entity.lastInputPhoneNum;
        int __id6 = lastInputPhoneNum != null ? __ID_lastInputPhoneNum : 0;
        String userBeanJson = entity.userBeanJson;
        int __id7 = userBeanJson != null ? __ID_userBeanJson : 0;
        String emojiMd5 = entity.emojiMd5;
        int __id9 = emojiMd5 != null ? __ID_emojiMd5 : 0;
        String videoPath = entity.videoPath;
        int __id10 = videoPath != null ? __ID_videoPath : 0;
        String appSource = entity.appSource;
        int __id15 = appSource != null ? __ID_appSource : 0;
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id2, userName,
                __id11, userAvatar,
                __id3, userId,
                __id4, sessionId);
        collect400000(cursor, 0, 0,
                __id6, lastInputPhoneNum,
                __id7, userBeanJson,
                __id9, emojiMd5,
                __id10, videoPath);
        collect400000(cursor, 0, 0,
                __id15, appSource,
                0, null,
                0, null,
                0, null);
        collect002033(cursor, 0, 0,
                0, 0,
                0, 0,
                __ID_devicePerformanceScore, entity.devicePerformanceScore,
                0, 0,
                0, 0,
                0, 0,
                0, 0,
                0, 0);
        collect004000(cursor, 0, 0,
                __ID_needShowSignInFinishGuide, entity.needShowSignInFinishGuide,
                __ID_isLogin, entity.isLogin ? 1 : 0,
                __ID_hasInitAlbum, entity.hasInitAlbum ? 1 : 0,
                __ID_hasScreenFinish, entity.hasScreenFinish ? 1 : 0);
        // The last call completes the put and returns the id; 0 asks for a new one.
        long __assignedId = collect004000(cursor, entity.id, PUT_FLAG_COMPLETE,
                __ID_uploadContactsTime, entity.uploadContactsTime,
                __ID_scanImageFaceTime, entity.scanImageFaceTime,
                0, 0,
                0, 0);
        entity.id = __assignedId;
        return __assignedId;
    }
}
