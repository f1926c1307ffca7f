/*
 * Serializes FriendBean objects into the ObjectBox store using property ids cached from
 * FriendBean_. put() sends the first four strings in one collect call. It then sends signature
 * with the numbers in a final call that takes entity.id and returns the stored id, which is
 * written back to the object. The nested Factory lets FriendBean_ hand the store a way to create
 * this cursor for a transaction.
 */
package com.lanrerix.basedataobjectbox.friend;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import io.objectbox.annotation.apihint.Internal;

public final class FriendBeanCursor extends Cursor<FriendBean> {

    private final static FriendBean_.FriendBeanIdGetter ID_GETTER = FriendBean_.__ID_GETTER;
    private final static int __ID_wowoId = FriendBean_.wowoId.id;
    private final static int __ID_nickName = FriendBean_.nickName.id;
    private final static int __ID_remarkName = FriendBean_.remarkName.id;
    private final static int __ID_headPhoto = FriendBean_.headPhoto.id;
    private final static int __ID_signature = FriendBean_.signature.id;
    private final static int __ID_age = FriendBean_.age.id;
    private final static int __ID_gender = FriendBean_.gender.id;
    private final static int __ID_mobile = FriendBean_.mobile.id;
    private final static int __ID_isBlacked = FriendBean_.isBlacked.id;


    public FriendBeanCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, FriendBean_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(FriendBean entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(FriendBean entity) {
        String wowoId = entity.wowoId;
        // A null string goes with id 0, the same marker the unused slots carry in the final call.
        int __id1 = wowoId != null ? __ID_wowoId : 0;
        String nickName = entity.nickName;
        int __id2 = nickName != null ? __ID_nickName : 0;
        String remarkName = entity.remarkName;
        int __id3 = remarkName != null ? __ID_remarkName : 0;
        String headPhoto = entity.headPhoto;
        int __id4 = headPhoto != null ? __ID_headPhoto : 0;
        // Opens the record. The following call must come after it, as only that one completes the
        // put and yields the id.
        collect400000(cursor, 0, 1,
                __id1, wowoId,
                __id2, nickName,
                __id3, remarkName,
                __id4, headPhoto);


        String signature = entity.signature;
        int __id5 = signature != null ? __ID_signature : 0;
        long mobile = entity.mobile;
        // age and gender are widened to long and sent next to mobile, while isBlacked stays an
        // int.
        long age = entity.age;
        long gender = entity.gender;
        int isBlacked = entity.isBlacked;
        return entity.id = collect313311(cursor, entity.id, 2,
                __id5, signature,
                0, null,
                0, null,
                0, null,
                __ID_mobile, mobile,
                __ID_age, age,
                __ID_gender, gender,
                __ID_isBlacked, isBlacked,
                0, 0,
                0, 0,
                0, 0.0F,
                0, 0.0
        );
    }

    @Internal
    static final class Factory implements CursorFactory<FriendBean> {
        @Override
        public Cursor<FriendBean> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new FriendBeanCursor(tx, cursor, boxStore);
        }
    }
}
