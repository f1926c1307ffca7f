/*
 * Persisted chat session entity with a to-one owner relation, summary fields about its latest
 * message and a list that is not stored. clone and copy both return shallow duplicates: the new
 * object shares owner and showList with the original.
 */
package com.lanrerix.basedataobjectbox.im;

import com.lanrerix.basedataobjectbox.friend.DBUserInfo;
import com.lanrerix.basedataobjectbox.story.StoryItem;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Index;
import io.objectbox.annotation.Transient;
import io.objectbox.relation.ToOne;

import java.util.List;

@Entity
public class IMSession implements Cloneable{
    /**
     * Marked transient, so Java serialization and ObjectBox field mapping skip it.
     */
    transient BoxStore __boxStore;

    @Id
    public long id;

    public ToOne<DBUserInfo> owner;
    public long timeStamp;

    @Index
    public String sessionId;
    public String sessionTitle;
    public int type;
    public int status;

    public int unreadCount;
    public String latestMessage;
    public int latestMessageType;
    public int latestMessageStatus;
    @Deprecated
    public boolean latesMessageRead;

    public String avatorUrl;
    public long lastShowTime;

    /**
     * Kept only in memory; ObjectBox does not persist it.
     */
    @Transient
    public List<StoryItem> showList;

    /**
     * owner is built here, bound to this object and the IMSession_.owner relation.
     */
    public IMSession() {
        owner = new ToOne<>(this, IMSession_.owner);
    }

    @Override
    public IMSession clone() {
        try {
            IMSession imSession = (IMSession) super.clone();

            return imSession;

        } catch (CloneNotSupportedException e) {
            // Reached only if Object.clone throws, which it does only for classes that do not
            // implement Cloneable.
            return copy();
        }

    }

    public IMSession copy(){
        IMSession imSession = new IMSession();

        imSession.id = this.id;
        // Replaces the fresh ToOne from the constructor, so both sessions use this session's
        // ToOne.
        imSession.owner = this.owner;
        imSession.timeStamp = this.timeStamp;
        imSession.sessionId = this.sessionId;
        imSession.sessionTitle = this.sessionTitle;
        imSession.type = this.type;
        imSession.status = this.status;

        imSession.unreadCount = this.unreadCount;
        imSession.latestMessage = this.latestMessage;
        imSession.latestMessageType = this.latestMessageType;
        imSession.latestMessageStatus = this.latestMessageStatus;
        imSession.latesMessageRead = this.latesMessageRead;

        imSession.avatorUrl = this.avatorUrl;
        imSession.lastShowTime = this.lastShowTime;

        imSession.showList = this.showList;

        return imSession;
    }

}
