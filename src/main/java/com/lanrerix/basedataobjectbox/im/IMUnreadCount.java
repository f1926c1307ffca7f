package com.lanrerix.basedataobjectbox.im;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * The total of unread messages over all sessions, one row per user store.
 */
@Entity
public class IMUnreadCount {
    @Id(assignable = true)
    public long id;
    public long totalUnreadCount;
}
