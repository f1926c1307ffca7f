package com.lanrerix.basedataobjectbox.im;

import com.lanrerix.basedataobjectbox.friend.DBUserInfo;
import com.lanrerix.basedataobjectbox.friend.DBUserInfo_;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToOneGetter;
import io.objectbox.relation.RelationInfo;
import io.objectbox.relation.ToOne;

import io.objectbox.annotation.apihint.Internal;

/**
 * Static model of the IMTwoManChat entity: names, entity id, cursor factory, id getter and one
 * descriptor per stored property, numbered as in MyObjectBox.
 */
public final class IMTwoManChat_ implements EntityInfo<IMTwoManChat> {
    public static final String __DB_NAME = "IMTwoManChat";
    public static final int __ENTITY_ID = 4;
    public static final String __ENTITY_NAME = "IMTwoManChat";
    public static final Class<IMTwoManChat> __ENTITY_CLASS = IMTwoManChat.class;
    public static final CursorFactory<IMTwoManChat> __CURSOR_FACTORY = new IMTwoManChatCursor.Factory();
    @Internal
    static final IMTwoManChatIdGetter __ID_GETTER = new IMTwoManChatIdGetter();

    public static final IMTwoManChat_ __INSTANCE = new IMTwoManChat_();

    public static final Property<IMTwoManChat> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<IMTwoManChat> messageId = new Property<>(__INSTANCE, 1, 11, String.class, "messageId");
    public static final Property<IMTwoManChat> sessionId = new Property<>(__INSTANCE, 2, 2, String.class, "sessionId");
    public static final Property<IMTwoManChat> senderId = new Property<>(__INSTANCE, 3, 3, String.class, "senderId");
    public static final Property<IMTwoManChat> receiverId = new Property<>(__INSTANCE, 4, 4, String.class, "receiverId");
    public static final Property<IMTwoManChat> timeStamp = new Property<>(__INSTANCE, 5, 5, long.class, "timeStamp");
    public static final Property<IMTwoManChat> lastResendtimeStamp = new Property<>(__INSTANCE, 6, 24, long.class, "lastResendtimeStamp");
    public static final Property<IMTwoManChat> messageType = new Property<>(__INSTANCE, 7, 6, int.class, "messageType");
    public static final Property<IMTwoManChat> messageStatus = new Property<>(__INSTANCE, 8, 7, int.class, "messageStatus");
    public static final Property<IMTwoManChat> messageContent = new Property<>(__INSTANCE, 9, 8, String.class, "messageContent");
    public static final Property<IMTwoManChat> isMessageOwner = new Property<>(__INSTANCE, 10, 9, boolean.class, "isMessageOwner");
    public static final Property<IMTwoManChat> isMessageRead = new Property<>(__INSTANCE, 11, 10, boolean.class, "isMessageRead");
    public static final Property<IMTwoManChat> isShowTime = new Property<>(__INSTANCE, 12, 12, boolean.class, "isShowTime");
    public static final Property<IMTwoManChat> title = new Property<>(__INSTANCE, 13, 27, String.class, "title");
    public static final Property<IMTwoManChat> params = new Property<>(__INSTANCE, 14, 13, String.class, "params");
    public static final Property<IMTwoManChat> action = new Property<>(__INSTANCE, 15, 28, String.class, "action");
    public static final Property<IMTwoManChat> desc = new Property<>(__INSTANCE, 16, 14, String.class, "desc");
    public static final Property<IMTwoManChat> eFilename = new Property<>(__INSTANCE, 17, 26, String.class, "eFilename");
    public static final Property<IMTwoManChat> imageId = new Property<>(__INSTANCE, 18, 16, String.class, "imageId");
    public static final Property<IMTwoManChat> weight = new Property<>(__INSTANCE, 19, 17, float.class, "weight");
    public static final Property<IMTwoManChat> mainUrl = new Property<>(__INSTANCE, 20, 18, String.class, "mainUrl");
    public static final Property<IMTwoManChat> thumbUrl = new Property<>(__INSTANCE, 21, 19, String.class, "thumbUrl");
    public static final Property<IMTwoManChat> localPath = new Property<>(__INSTANCE, 22, 20, String.class, "localPath");
    public static final Property<IMTwoManChat> imageType = new Property<>(__INSTANCE, 23, 21, int.class, "imageType");
    public static final Property<IMTwoManChat> width = new Property<>(__INSTANCE, 24, 22, int.class, "width");
    public static final Property<IMTwoManChat> height = new Property<>(__INSTANCE, 25, 23, int.class, "height");
    public static final Property<IMTwoManChat> isFakeMessage = new Property<>(__INSTANCE, 26, 25, boolean.class, "isFakeMessage");
    public static final Property<IMTwoManChat> isAnimated = new Property<>(__INSTANCE, 27, 29, boolean.class, "isAnimated");
    public static final Property<IMTwoManChat> fileSize = new Property<>(__INSTANCE, 28, 31, long.class, "fileSize");
    public static final Property<IMTwoManChat> ownerId = new Property<>(__INSTANCE, 29, 30, long.class, "ownerId", true);

    public static final Property<IMTwoManChat>[] __ALL_PROPERTIES = new Property[]{
            id,
            messageId,
            sessionId,
            senderId,
            receiverId,
            timeStamp,
            lastResendtimeStamp,
            messageType,
            messageStatus,
            messageContent,
            isMessageOwner,
            isMessageRead,
            isShowTime,
            title,
            params,
            action,
            desc,
            eFilename,
            imageId,
            weight,
            mainUrl,
            thumbUrl,
            localPath,
            imageType,
            width,
            height,
            isFakeMessage,
            isAnimated,
            fileSize,
            ownerId
    };

    public static final Property<IMTwoManChat> __ID_PROPERTY = id;

    public static final RelationInfo<IMTwoManChat, DBUserInfo> owner = new RelationInfo<>(__INSTANCE, DBUserInfo_.__INSTANCE, ownerId, new ToOneGetter<IMTwoManChat>() {
        @Override
        public ToOne<DBUserInfo> getToOne(IMTwoManChat entity) {
            return entity.owner;
        }
    });

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public Class<IMTwoManChat> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<IMTwoManChat>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<IMTwoManChat> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<IMTwoManChat> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<IMTwoManChat> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Internal
    static final class IMTwoManChatIdGetter implements IdGetter<IMTwoManChat> {
        @Override
        public long getId(IMTwoManChat object) {
            return object.id;
        }
    }
}
