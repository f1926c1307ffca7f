package com.lanrerix.basedataobjectbox.im;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.e;

/**
 * ObjectBox entity; put writes the assigned id back into id.
 */
@Entity
public class IMDraftMessage {
    @Id
    public long id;

    @e
    public String messageId;
    public int messageType;
    public long timeStamp;
}
