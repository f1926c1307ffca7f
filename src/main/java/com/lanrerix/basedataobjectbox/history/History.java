/*
 * ObjectBox entity for one history record: an indexed uniqueTrackId, wowoId, lastIndex, a time
 * value and a to-many list of HistoryItemBean rows, stored through HistoryCursor and described by
 * History_.
 */
package com.lanrerix.basedataobjectbox.history;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Index;
import io.objectbox.relation.ToMany;

@Entity
public class History {
    @Id public long id;

    @Index public String uniqueTrackId;

    public String wowoId;

    public int lastIndex;

    public long time;

    public ToMany<HistoryItemBean> list = new ToMany<HistoryItemBean>(this, History_.list);

    /**
     * Set by HistoryCursor on each put; transient, so it is not stored.
     */
    transient BoxStore __boxStore;
}
