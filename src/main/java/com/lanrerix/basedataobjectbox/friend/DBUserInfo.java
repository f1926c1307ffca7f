/*
 * ObjectBox entity holding one user's profile record; id is the store key, assigned on put when it
 * is 0, and wowoId carries an index for lookups by that value.
 */
package com.lanrerix.basedataobjectbox.friend;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Index;

@Entity
public class DBUserInfo {
    @Id
    public long id;
    @Index
    public String wowoId;
    public String nickName;
    public String countryCode;
    public long mobile;
    public int gender;
    public String personId;
    public String deviceId;
    public String headPhoto;
    public String signature;
    public long updateTime;
    public boolean friend;
    public int age;
    public int like;
    public String remarkName;
}
