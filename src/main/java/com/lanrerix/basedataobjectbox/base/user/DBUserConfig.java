/*
 * ObjectBox entity holding notification switches, flags for actions already done or prompts
 * already shown, the last position as two strings, a timestamp and three int values, saved by
 * DBUserConfigCursor.
 */
package com.lanrerix.basedataobjectbox.base.user;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class DBUserConfig {
    /**
     * Assignable: an id set by the app is stored as given, while 0 lets the store assign one on
     * put.
     */
    @Id(assignable = true)
    public long id;
    //是否允许通知
    public boolean isAllowPush;
    //是否通知好友
    public boolean isNotifyFriend;
    //是否通知有朋友滑走
    public boolean isNotifySwept;
    //是否通知开启声音
    public boolean isNotifySound;
    //是否第一次扫描
    public boolean isFirstScan;
    //上次显示合并提示的时间
    public long mergeTipsLastShowTime;
    //最后一次位置 lat
    public String lat;
    //最后一次位置 lng
    public String lng;
    public int debugFlag;
    //是否是alpha/beta版本
    public int debugAlphaBetaFlag;
    public int scanDebug;
    public boolean hasAlbumPer;
    //是否保存到个人主页
    public boolean hasSaveToProfile;
    //是否分享到过自己的story
    public boolean hasShareToMyStory;
    //是否分享到过好友的story
    public boolean hasShareToHisStory;
    //是否显示过 MoodSplash
    public boolean hasShowMoodSplash;
}
