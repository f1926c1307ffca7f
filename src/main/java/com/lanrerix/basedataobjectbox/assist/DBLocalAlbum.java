/*
 * Holds one album record in ObjectBox. id is the @Id key, and DBLocalAlbumCursor.put persists the
 * other four fields.
 */
package com.lanrerix.basedataobjectbox.assist;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * the album for ObjectBox
 */
@Entity
public class DBLocalAlbum {
    @Id
    public long id;
    public int clusterId;
    public String wowoId;
    public String nickname;
    public long time;
}
