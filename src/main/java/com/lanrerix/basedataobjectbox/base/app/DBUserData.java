package com.lanrerix.basedataobjectbox.base.app;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * App-wide user data kept in the system store, one row: the login state, the last phone number
 * typed, the signed-in user and per-device values.
 */
@Entity
public class DBUserData {
    @Id(assignable = true)
    public long id;
    public int needShowSignInFinishGuide;
    public String userName;
    public String userAvatar;
    public String userId;
    public String sessionId;
    public boolean isLogin;
    public String lastInputPhoneNum;
    public String userBeanJson;
    public String emojiMd5;
    public String videoPath;
    public boolean hasInitAlbum;
    public boolean hasScreenFinish;
    public long uploadContactsTime;
    public String appSource;
    public long scanImageFaceTime;
    public float devicePerformanceScore;
}
