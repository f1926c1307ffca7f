/*
 * Holds one two-person chat message as an ObjectBox entity: sender, receiver, session and message
 * ids, content, media details and a to-one link to its owner DBUserInfo. IMTwoManChatCursor writes
 * id as the record key and every other non-transient field as a column. headPhoto is marked
 * @Transient and is never written. clone returns a copy that shares the source's object
 * references.
 */
package com.lanrerix.basedataobjectbox.im;

import com.lanrerix.basedataobjectbox.friend.DBUserInfo;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Index;
import io.objectbox.annotation.Transient;
import io.objectbox.relation.ToOne;

@Entity
public class IMTwoManChat implements Cloneable {

    /**
     * This stays 0 until the first put, which writes the assigned id back here.
     */
    @Id
    public long id;
    public String action;
    public String desc;
    public String eFilename;
    /**
     * Kept in memory only; the cursor never writes it.
     */
    @Transient
    public String headPhoto;
    public String imageId;
    public boolean isAnimated;
    public boolean isFakeMessage;
    public boolean isMessageOwner;
    public boolean isMessageRead;
    public boolean isShowTime;
    public long lastResendtimeStamp;
    public String localPath;
    public String mainUrl;
    public String messageContent;
    /**
     * Indexed to speed lookups by message id; sessionId below is indexed the same way.
     */
    @Index
    public String messageId;
    public int messageStatus;
    public int messageType;
    public String params;
    public String receiverId;
    public String senderId;
    @Index
    public String sessionId;
    public String thumbUrl;
    public long timeStamp;
    public String title;
    public float weight;

    public int imageType;
    public long fileSize;
    public int width;
    public int height;
    public ToOne<DBUserInfo> owner;
    /**
     * IMTwoManChatCursor.attachEntity sets this after a put; it is not stored as a column.
     */
    transient BoxStore __boxStore;

    public IMTwoManChat() {
        // The ToOne is tied to this entity and to the owner relation described in IMTwoManChat_.
        this.owner = new ToOne<>(this, IMTwoManChat_.owner);
    }

    @Override
    public IMTwoManChat clone() {
        try {
            // Since the class implements Cloneable, super.clone makes a shallow copy. The strings
            // and the owner ToOne object are shared with the source, not duplicated.
            IMTwoManChat clone = (IMTwoManChat) super.clone();
            return clone;
        } catch (CloneNotSupportedException ex) {
            return copy();
        }
    }

    private IMTwoManChat copy() {
        IMTwoManChat copy = new IMTwoManChat();
        copy.id = id;
        copy.owner = owner;
        copy.headPhoto = headPhoto;
        copy.messageId = messageId;
        copy.sessionId = sessionId;
        copy.senderId = senderId;
        copy.receiverId = receiverId;
        copy.timeStamp = timeStamp;
        copy.lastResendtimeStamp = lastResendtimeStamp;
        copy.messageType = messageType;
        copy.messageStatus = messageStatus;
        copy.messageContent = messageContent;
        copy.isMessageOwner = isMessageOwner;
        copy.isMessageRead = isMessageRead;
        copy.isShowTime = isShowTime;


        copy.title = title;
        copy.params = params;
        copy.action = action;
        copy.desc = desc;
        copy.eFilename = eFilename;
        copy.imageId = imageId;
        copy.weight = weight;
        copy.mainUrl = mainUrl;
        copy.thumbUrl = thumbUrl;
        copy.localPath = localPath;
        copy.imageType = imageType;
        copy.width = width;
        copy.height = height;
        copy.isFakeMessage = isFakeMessage;
        copy.isAnimated = isAnimated;
        copy.fileSize = fileSize;

        return copy;
    }
}
