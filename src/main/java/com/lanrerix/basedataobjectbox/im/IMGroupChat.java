/*
 * Persisted entity with four id strings, a timestamp, type and status codes and content text,
 * keyed by a store-assigned long id.
 */
package com.lanrerix.basedataobjectbox.im;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class IMGroupChat {
    @Id
    public long id;

    public String messageId;
    public String sessionId;
    public String senderId;
    public String receiverId;
    public long timeStamp;
    public int messageType;
    public int messageStatus;
    public String messageContent;
}
