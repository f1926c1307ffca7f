/*
 * Writes an IMTwoManChat into the object store through the ObjectBox Cursor API. A Factory builds
 * the cursor for a transaction. put first stores any unsaved owner user through a DBUserInfo
 * cursor. It then spreads the message's fourteen strings, its longs, ints, float and booleans over
 * six collect calls. The last of these returns the id, which put copies back into the entity.
 */
package com.lanrerix.basedataobjectbox.im;

import com.lanrerix.basedataobjectbox.friend.DBUserInfo;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

import io.objectbox.annotation.apihint.Internal;

public final class IMTwoManChatCursor extends Cursor<IMTwoManChat> {
    @Internal
    static final class Factory implements CursorFactory<IMTwoManChat> {
        @Override // io.objectbox.internal.CursorFactory
        public Cursor<IMTwoManChat> createCursor(Transaction transaction, long cursorHandle, BoxStore boxStore) {
            return new IMTwoManChatCursor(transaction, cursorHandle, boxStore);
        }
    }

    /**
     * Each constant is the property id from IMTwoManChat_, not a position; put pairs it with the
     * matching value so the store fills the right column.
     */
    private static final IMTwoManChat_.IMTwoManChatIdGetter ID_GETTER = IMTwoManChat_.__ID_GETTER;
    private static final int __ID_messageId = IMTwoManChat_.messageId.id;
    private static final int __ID_sessionId = IMTwoManChat_.sessionId.id;
    private static final int __ID_senderId = IMTwoManChat_.senderId.id;
    private static final int __ID_receiverId = IMTwoManChat_.receiverId.id;
    private static final int __ID_timeStamp = IMTwoManChat_.timeStamp.id;
    private static final int __ID_lastResendtimeStamp = IMTwoManChat_.lastResendtimeStamp.id;
    private static final int __ID_messageType = IMTwoManChat_.messageType.id;
    private static final int __ID_messageStatus = IMTwoManChat_.messageStatus.id;
    private static final int __ID_messageContent = IMTwoManChat_.messageContent.id;
    private static final int __ID_isMessageOwner = IMTwoManChat_.isMessageOwner.id;
    private static final int __ID_isMessageRead = IMTwoManChat_.isMessageRead.id;
    private static final int __ID_isShowTime = IMTwoManChat_.isShowTime.id;
    private static final int __ID_title = IMTwoManChat_.title.id;
    private static final int __ID_params = IMTwoManChat_.params.id;
    private static final int __ID_action = IMTwoManChat_.action.id;
    private static final int __ID_desc = IMTwoManChat_.desc.id;
    private static final int __ID_eFilename = IMTwoManChat_.eFilename.id;
    private static final int __ID_imageId = IMTwoManChat_.imageId.id;
    private static final int __ID_weight = IMTwoManChat_.weight.id;
    private static final int __ID_mainUrl = IMTwoManChat_.mainUrl.id;
    private static final int __ID_thumbUrl = IMTwoManChat_.thumbUrl.id;
    private static final int __ID_localPath = IMTwoManChat_.localPath.id;
    private static final int __ID_imageType = IMTwoManChat_.imageType.id;
    private static final int __ID_width = IMTwoManChat_.width.id;
    private static final int __ID_height = IMTwoManChat_.height.id;
    private static final int __ID_isFakeMessage = IMTwoManChat_.isFakeMessage.id;
    private static final int __ID_isAnimated = IMTwoManChat_.isAnimated.id;
    private static final int __ID_fileSize = IMTwoManChat_.fileSize.id;
    private static final int __ID_ownerId = IMTwoManChat_.ownerId.id;

    @Override // io.objectbox.Cursor
    public final long getId(IMTwoManChat chat) {
        return ID_GETTER.getId(chat);
    }

    public IMTwoManChatCursor(Transaction transaction, long cursorHandle, BoxStore boxStore) {
        super(transaction, cursorHandle, IMTwoManChat_.__INSTANCE, boxStore);
    }

    @Override // io.objectbox.Cursor
    public final long put(IMTwoManChat chat) {
        // Store a pending owner first so its id can be written with this entity
        ToOne<DBUserInfo> owner = chat.owner;
        if (owner != null && owner.internalRequiresPutTarget()) {
            // The finally block closes the target cursor even when internalPutTarget throws. This
            // whole step must come before the fifth collect call, which reads owner.getTargetId().
            Cursor relationTargetCursor = getRelationTargetCursor(DBUserInfo.class);
            try {
                owner.internalPutTarget(relationTargetCursor);
            } finally {
                relationTargetCursor.close();
            }
        }
        // Null strings are skipped by passing property id 0
        String messageId = chat.messageId;
        int messageIdProperty = messageId != null ? __ID_messageId : 0;
        String sessionId = chat.sessionId;
        int sessionIdProperty = sessionId != null ? __ID_sessionId : 0;
        String senderId = chat.senderId;
        int senderIdProperty = senderId != null ? __ID_senderId : 0;
        String receiverId = chat.receiverId;
        // Opens the multi-call write with 1 in the flags slot; the calls that follow pass 0 until
        // the last passes 2. This call's four string slots take messageId, sessionId, senderId and
        // receiverId.
        collect400000(this.cursor, 0, 1, messageIdProperty, messageId, sessionIdProperty, sessionId, senderIdProperty, senderId, receiverId != null ? __ID_receiverId : 0, receiverId);
        String messageContent = chat.messageContent;
        int messageContentProperty = messageContent != null ? __ID_messageContent : 0;
        String title = chat.title;
        int titleProperty = title != null ? __ID_title : 0;
        String params = chat.params;
        int paramsProperty = params != null ? __ID_params : 0;
        String action = chat.action;
        // The second group of four strings: messageContent, title, params and action.
        collect400000(this.cursor, 0, 0, messageContentProperty, messageContent, titleProperty, title, paramsProperty, params, action != null ? __ID_action : 0, action);
        String desc = chat.desc;
        int descProperty = desc != null ? __ID_desc : 0;
        String eFilename = chat.eFilename;
        int eFilenameProperty = eFilename != null ? __ID_eFilename : 0;
        String imageId = chat.imageId;
        int imageIdProperty = imageId != null ? __ID_imageId : 0;
        String mainUrl = chat.mainUrl;
        // The third group is desc, eFilename, imageId and mainUrl; the last two strings, thumbUrl
        // and localPath, go in the next call.
        collect400000(this.cursor, 0, 0, descProperty, desc, eFilenameProperty, eFilename, imageIdProperty, imageId, mainUrl != null ? __ID_mainUrl : 0, mainUrl);
        String thumbUrl = chat.thumbUrl;
        int thumbUrlProperty = thumbUrl != null ? __ID_thumbUrl : 0;
        String localPath = chat.localPath;
        // The first two string slots take thumbUrl and localPath, and the remaining two object
        // slots stay idle. The long slots take timeStamp, lastResendtimeStamp and fileSize, and
        // the int slots take messageType, messageStatus and imageType. The float slot takes
        // weight, and only the double slot is unused.
        collect313311(this.cursor, 0, 0, thumbUrlProperty, thumbUrl, localPath != null ? __ID_localPath : 0, localPath, 0, null, 0, null, __ID_timeStamp, chat.timeStamp, __ID_lastResendtimeStamp, chat.lastResendtimeStamp, __ID_fileSize, chat.fileSize, __ID_messageType, chat.messageType, __ID_messageStatus, chat.messageStatus, __ID_imageType, chat.imageType, __ID_weight, chat.weight, 0, 0.0d);
        // This call carries only numbers. The long slot takes the owner's target id, which the
        // owner put above has already filled in when a new owner was pending. width and height go
        // in int slots, along with isMessageOwner, isMessageRead and isShowTime converted to 1 or
        // 0.
        collect313311(this.cursor, 0, 0, 0, null, 0, null, 0, null, 0, null, __ID_ownerId, chat.owner.getTargetId(), __ID_width, chat.width, __ID_height, chat.height, __ID_isMessageOwner, chat.isMessageOwner ? 1 : 0, __ID_isMessageRead, chat.isMessageRead ? 1 : 0, __ID_isShowTime, chat.isShowTime ? 1 : 0, 0, 0.0f, 0, 0.0d);
        // This is the final call, with flags 2. A chat.id of 0 makes the store assign a new id,
        // while a non-zero id overwrites that record. isFakeMessage and isAnimated travel as 1 or
        // 0 in long slots, and the returned id is the one the store actually used.
        long id = collect004000(this.cursor, chat.id, 2, __ID_isFakeMessage, chat.isFakeMessage ? 1 : 0, __ID_isAnimated, chat.isAnimated ? 1 : 0, 0, 0, 0, 0);
        // Writing it back lets a second put of the same object update the record instead of adding
        // another.
        chat.id = id;
        attachEntity(chat);
        return id;
    }

    private void attachEntity(IMTwoManChat chat) {
        // Gives the message a reference to the store it was written through.
        chat.__boxStore = this.boxStoreForEntities;
    }
}
