/*
 * ObjectBox entity with an app-assignable id, four long fields and two string fields, saved by
 * DBCommonDataCursor.
 */
package com.lanrerix.basedataobjectbox.base.user;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class DBCommonData {
    @Id(assignable = true)
    public long id;
    public long messageLV;
    public long notifyLV;
    public long assitLV;
    public String gifLink;
    public String friendListJson;
    public long storyLV;
}
