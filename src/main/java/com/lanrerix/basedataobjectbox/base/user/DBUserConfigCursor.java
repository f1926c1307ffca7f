/*
 * Saves DBUserConfig objects through ObjectBox. put spreads the sixteen non-id fields over three
 * collect calls, pairs each value with its property id, and copies the resulting id back onto the
 * object. The ids come from DBUserConfig_, and Factory builds this cursor for a transaction.
 */
package com.lanrerix.basedataobjectbox.base.user;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import io.objectbox.annotation.apihint.Internal;

public final class DBUserConfigCursor extends Cursor<DBUserConfig> {
    private static final DBUserConfig_.DBUserConfigIdGetter ID_GETTER = DBUserConfig_.__ID_GETTER;
    /**
     * Read once at class load from DBUserConfig_. The declaration order here does not matter,
     * since each value travels with its id.
     */
    private static final int __ID_isAllowPush = DBUserConfig_.isAllowPush.id;
    private static final int __ID_isNotifyFriend = DBUserConfig_.isNotifyFriend.id;
    private static final int __ID_isNotifySound = DBUserConfig_.isNotifySound.id;
    private static final int __ID_isNotifySwept = DBUserConfig_.isNotifySwept.id;
    private static final int __ID_isFirstScan = DBUserConfig_.isFirstScan.id;
    private static final int __ID_mergeTipsLastShowTime = DBUserConfig_.mergeTipsLastShowTime.id;
    private static final int __ID_lat = DBUserConfig_.lat.id;
    private static final int __ID_lng = DBUserConfig_.lng.id;
    private static final int __ID_debugFlag = DBUserConfig_.debugFlag.id;
    private static final int __ID_debugAlphaBetaFlag = DBUserConfig_.debugAlphaBetaFlag.id;
    private static final int __ID_scanDebug = DBUserConfig_.scanDebug.id;
    private static final int __ID_hasAlbumPer = DBUserConfig_.hasAlbumPer.id;
    private static final int __ID_hasSaveToProfile = DBUserConfig_.hasSaveToProfile.id;
    private static final int __ID_hasShareToMyStory = DBUserConfig_.hasShareToMyStory.id;
    private static final int __ID_hasShareToHisStory = DBUserConfig_.hasShareToHisStory.id;
    private static final int __ID_hasShowMoodSplash = DBUserConfig_.hasShowMoodSplash.id;

    public DBUserConfigCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, DBUserConfig_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(DBUserConfig entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(DBUserConfig entity) {
        String lat = entity.lat;
        // A null string gets id 0, which leaves the slot unused so nothing is written for it.
        int id_lat = lat != null ? __ID_lat : 0;
        String lng = entity.lng;
        int id_lng = lng != null ? __ID_lng : 0;
        // This is the opening call (PUT_FLAG_FIRST, key 0). It carries both strings, the
        // timestamp, the three ints and the first two booleans as 1 or 0; unused slots carry id 0.
        collect313311(this.cursor, 0, PUT_FLAG_FIRST, id_lat, lat, id_lng, lng, 0, null, 0, null, __ID_mergeTipsLastShowTime, entity.mergeTipsLastShowTime, __ID_debugFlag, entity.debugFlag, __ID_debugAlphaBetaFlag, entity.debugAlphaBetaFlag, __ID_scanDebug, entity.scanDebug, __ID_isAllowPush, entity.isAllowPush ? 1 : 0, __ID_isNotifyFriend, entity.isNotifyFriend ? 1 : 0, 0, 0f, 0, 0);
        // The middle call passes key 0 and flag 0, so it neither opens nor closes the put; it adds
        // four more booleans.
        collect004000(this.cursor, 0, 0, __ID_isNotifySwept, entity.isNotifySwept ? 1 : 0, __ID_isNotifySound, entity.isNotifySound ? 1 : 0, __ID_isFirstScan, entity.isFirstScan ? 1 : 0, __ID_hasAlbumPer, entity.hasAlbumPer ? 1 : 0);
        // The closing call sends the last four booleans and returns the stored id: 0 gets a new
        // id, and a set id such as 7 is kept. All four slots of both collect004000 calls are used,
        // so a new field needs another call placed before this one.
        entity.id = collect004000(this.cursor, entity.id, PUT_FLAG_COMPLETE, __ID_hasSaveToProfile, entity.hasSaveToProfile ? 1 : 0, __ID_hasShareToMyStory, entity.hasShareToMyStory ? 1 : 0, __ID_hasShareToHisStory, entity.hasShareToHisStory ? 1 : 0, __ID_hasShowMoodSplash, entity.hasShowMoodSplash ? 1 : 0);
        return entity.id;
    }

    @Internal
    static final class Factory implements CursorFactory<DBUserConfig> {
        @Override
        public Cursor<DBUserConfig> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new DBUserConfigCursor(tx, cursor, boxStore);
        }
    }
}
