package com.lanrerix.basedataobjectbox.base.app;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * App config row of the system store; only the id is stored.
 */
@Entity
public class DBAppConfigData {
    @Id
    public long id;
}
