/*
 * ObjectBox entity for one friend entry keyed by id; unlike DBUserInfo, no field is indexed, and
 * isBlacked is an int.
 */
package com.lanrerix.basedataobjectbox.friend;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class FriendBean {
    @Id
    public long id;
    public String wowoId;
    public String nickName;
    public String remarkName;
    public String headPhoto;
    public String signature;
    public int age;
    public int gender;
    public long mobile;
    public int isBlacked;
}
