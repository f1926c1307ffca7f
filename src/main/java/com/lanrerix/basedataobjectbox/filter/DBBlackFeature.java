/*
 * ObjectBox entity storing one string per record, keyed by a store-assigned long id that starts at
 * zero.
 */
package com.lanrerix.basedataobjectbox.filter;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class DBBlackFeature {
    @Id
    public long id;
    public String blackFeature;

    public DBBlackFeature() {
    }

    public DBBlackFeature(String blackFeature) {
        this.blackFeature = blackFeature;
    }
}
