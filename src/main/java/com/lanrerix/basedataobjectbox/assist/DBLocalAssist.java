/*
 * Holds one assist record for ObjectBox. DBLocalAssistCursor.put persists every public field
 * except path. path is marked @Transient, so it lives only in memory and comes back null or empty
 * from the store.
 */
package com.lanrerix.basedataobjectbox.assist;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Transient;

@Entity
public class DBLocalAssist {
    @Id
    public long id;
    public int type;
    public String tips;
    public String wowoId;
    public String clusterId;
    public String imageIds;
    public String avatar;
    public long time;
    public boolean isMyFriend;
    public String nickname;
    public boolean read;
    @Transient
    public String path;
}
