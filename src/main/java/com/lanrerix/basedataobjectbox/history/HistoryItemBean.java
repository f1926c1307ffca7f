/*
 * Persisted entity holding profile strings, three boolean flags, counters and a time value, keyed
 * by a store-assigned long id.
 */
package com.lanrerix.basedataobjectbox.history;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Index;

@Entity
public class HistoryItemBean {
    @Id
    public long id;

    /**
     * Indexed, so queries on this field can use the index.
     */
    @Index
    public String uniqueTrackId;
    public String nickName;
    public String signature;
    public String avatar;
    public String wowoId;
    public int lastIndex;
    public long time;
    public boolean myFriend;
    public boolean haveLike;
    public boolean man;
    public long likeCount;
    public long tagCount;

}
