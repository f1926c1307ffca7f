/*
 * Serializes DBUserInfo objects into the ObjectBox store through the native collect calls of its
 * Cursor base. Property ids are read once from DBUserInfo_ into static fields. put() passes each
 * field value paired with its id: the strings go in two batches of four, and the numbers and the
 * flag go in a final call. That final call carries entity.id and returns the stored id, which
 * put() writes back to the object. The nested Factory is what DBUserInfo_ hands to the store so it
 * can build this cursor inside a transaction.
 */
package com.lanrerix.basedataobjectbox.friend;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import io.objectbox.annotation.apihint.Internal;

/**
 * Writes DBUserInfo entities into the store.
 */
public final class DBUserInfoCursor extends Cursor<DBUserInfo> {
    private final static DBUserInfo_.DBUserInfoIdGetter ID_GETTER = DBUserInfo_.__ID_GETTER;

    /**
     * Cached property ids from DBUserInfo_. They are not in field order (friend is 15 while like
     * is 12), so values must be matched to slots by these constants, never by position.
     */
    private final static int __ID_wowoId = DBUserInfo_.wowoId.id;
    private final static int __ID_nickName = DBUserInfo_.nickName.id;
    private final static int __ID_countryCode = DBUserInfo_.countryCode.id;
    private final static int __ID_mobile = DBUserInfo_.mobile.id;
    private final static int __ID_gender = DBUserInfo_.gender.id;
    private final static int __ID_personId = DBUserInfo_.personId.id;
    private final static int __ID_deviceId = DBUserInfo_.deviceId.id;
    private final static int __ID_headPhoto = DBUserInfo_.headPhoto.id;
    private final static int __ID_signature = DBUserInfo_.signature.id;
    private final static int __ID_updateTime = DBUserInfo_.updateTime.id;
    private final static int __ID_friend = DBUserInfo_.friend.id;
    private final static int __ID_age = DBUserInfo_.age.id;
    private final static int __ID_like = DBUserInfo_.like.id;
    private final static int __ID_remarkName = DBUserInfo_.remarkName.id;


    public DBUserInfoCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, DBUserInfo_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(DBUserInfo entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(DBUserInfo entity) {
        String wowoId = entity.wowoId;
        // A null string is passed with id 0, the same marker the unused slots carry in the final
        // call below.
        int __id1 = wowoId != null ? __ID_wowoId : 0;
        String nickName = entity.nickName;
        int __id2 = nickName != null ? __ID_nickName : 0;
        String countryCode = entity.countryCode;
        int __id3 = countryCode != null ? __ID_countryCode : 0;
        String personId = entity.personId;
        int __id4 = personId != null ? __ID_personId : 0;

        // The three collect calls build one record and must stay in this order; only the last one,
        // which takes entity.id, completes it and returns the id.
        collect400000(cursor, 0, 1,
                __id1, wowoId,
                __id2, nickName ,
                __id3, countryCode ,
                __id4, personId);

        String deviceId = entity.deviceId;
        int __id5 = deviceId != null ? __ID_deviceId : 0;
        String headPhoto = entity.headPhoto;
        int __id6 = headPhoto != null ? __ID_headPhoto : 0;
        String signature = entity.signature;
        int __id7 = signature != null ? __ID_signature : 0;
        String remarkName = entity.remarkName;
        int __id8 = remarkName != null ? __ID_remarkName : 0;

        collect400000(cursor, 0, 0,
                __id5, deviceId ,
                __id6, headPhoto ,
                __id7, signature ,
                __id8, remarkName);

        long mobile = entity.mobile;
        long updateTime = entity.updateTime;
        // The boolean is stored as an int, 1 for true and 0 for false.
        int friend = entity.friend ? 1 : 0;
        return entity.id = collect313311(cursor, entity.id, 2,
                0, null,
                0, null,
                0, null,
                0, null ,
                __ID_mobile, mobile,
                __ID_updateTime, updateTime,
                __ID_gender, entity.gender,
                __ID_age, entity.age,
                __ID_like, entity.like,
                __ID_friend, friend,
                0, 0.0F,
                0, 0.0);
    }

    @Internal
    static final class Factory implements CursorFactory<DBUserInfo> {
        @Override
        public Cursor<DBUserInfo> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new DBUserInfoCursor(tx, cursor, boxStore);
        }
    }
}
