package com.lanrerix.basedataobjectbox.base.app;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class AppConfigData {

    /**
     * With id 0, put has the box assign a new id.
     */
    @Id
    public long id;

}
