/*
 * Data holder persisted by ObjectBox; id is the store key and each other public field is a stored
 * property.
 */
package com.lanrerix.basedataobjectbox.music;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class DBMusicBean {
    @Id
    public long id;
    public String url;
    public String localPath;
    public String cutPushUrl;
    public int downloadStatu;
    public int startTime;
    public int endTime;
    public String name;
}
