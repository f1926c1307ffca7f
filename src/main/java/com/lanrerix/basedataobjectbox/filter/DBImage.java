/*
 * ObjectBox entity pairing a store-assigned id with an indexed path string, so path lookups can
 * use the index.
 */
package com.lanrerix.basedataobjectbox.filter;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Index;

@Entity
public class DBImage {
    @Id
    public long id;
    @Index
    public String path;

    public DBImage() {
    }

    public DBImage(String path) {
        this.path = path;
    }
}
