/*
 * Holds one persisted record with an auto-assigned long id; ObjectBox stores each public field
 * except the two @Transient ones, which stay in memory only.
 */
package com.lanrerix.basedataobjectbox.assist;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Transient;

@Entity
public class DBAssist {
    @Id
    public long id;
    public int type;
    public String tips;
    public String wowoId;
    public String clusterId;
    public String imageIds;
    public long time;
    public String avatar;
    public boolean isMyFriend;

    @Transient
    public String strTime;
    @Transient
    public String path;

}
