/*
 * Holds one contact row that ObjectBox stores, and its identity depends only on phoneNumber.
 * equals and hashCode both compare only that field, so two objects with different ids but the same
 * number count as one key in a set or map. clone makes a shallow copy and falls back to copy if
 * Object.clone throws.
 */
package com.lanrerix.basedataobjectbox;

import android.text.TextUtils;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Index;

@Entity
public class DBContact implements Cloneable {

    public static final int STATUS_1 = 1;
    public static final int STATUS_2 = 2;
    public static final int STATUS_3 = 3;
    public static final int STATUS_4 = 4;

    public @Id
    long id;
    public String contactName;
    public String wowoId;
    public @Index
    String phoneNumber;
    public String nickName;
    public String action;
    public int status;
    public String headPhoto;

    @Override
    public boolean equals(Object obj) {
        // Object.equals compares references, so passing the same instance returns true at once.
        if (super.equals(obj)) {
            return true;
        }
        if (obj instanceof DBContact) {
            // TextUtils.equals treats two null numbers as equal, which agrees with hashCode
            // returning 0 for null.
            return TextUtils.equals(phoneNumber, ((DBContact) obj).phoneNumber);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return phoneNumber == null ? 0 : phoneNumber.hashCode();
    }

    @Override
    public DBContact clone() {
        DBContact clone;
        try {
            clone = (DBContact) super.clone();
        } catch (CloneNotSupportedException e) {
            clone = new DBContact();
            copy(clone, this);
        }
        return clone;
    }

    /**
     * Copies all eight fields, id included, so the target takes over the source's database id.
     */
    public static void copy(DBContact to, DBContact from) {
        to.id = from.id;
        to.phoneNumber = from.phoneNumber;
        to.contactName = from.contactName;
        to.status = from.status;
        to.wowoId = from.wowoId;
        to.action = from.action;
        to.nickName = from.nickName;
        to.headPhoto = from.headPhoto;
    }

}
