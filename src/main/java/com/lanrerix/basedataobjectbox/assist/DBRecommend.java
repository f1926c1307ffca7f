/*
 * Persisted record holding an auto-assigned id, an int size and a hasInit flag.
 */
package com.lanrerix.basedataobjectbox.assist;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class DBRecommend {
    @Id
    public long id;
    public int size;
    public boolean hasInit;
}
