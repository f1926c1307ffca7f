/*
 * Persisted draft record: a message id string, a type code and a timestamp, keyed by a
 * store-assigned long id.
 */
package com.lanrerix.basedataobjectbox.im;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Index;

@Entity
public class IMDraftMessage {
    @Id
    public long id;

    @Index
    public String messageId;
    public int messageType;
    public long timeStamp;
}
