/*
 * Data holder persisted by ObjectBox; id, declared last, is the store key, and DBNotifyCursor
 * stores isDone as 1 or 0.
 */
package com.lanrerix.basedataobjectbox.notify;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class DBNotify {
    public String to;
    public String from;
    public String fromHeadPhoto;
    public long timeStamp;
    public int type;
    public String title;
    public String body;
    public String action;
    public boolean isDone;
    public String content;
    public String params;
    @Id
    public long id;
}
