/*
 * ObjectBox entity keyed by a long id, holding a text and a date.
 */
package com.lanrerix.basedataobjectbox;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

import java.util.Date;

@Entity
public class TestObject {

    @Id
    public long id;

    public String text;

    public Date date;
}
