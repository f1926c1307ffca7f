/*
 * Defines action keys as string constants on an interface; each value is a distinct lowercase name
 * starting with "actions.". Interface fields are implicitly public, static and final. These are
 * compile-time constants, so Java copies each value into every class that uses it, and after a
 * value changes those classes must be recompiled or they keep the old text. A new key must not
 * reuse an existing value, or two actions could not be told apart.
 */
package unnamed;

public interface ActionNames
{

    public static final String ACTION_DISCOVER_UPDATE = "actions.discover.update";

    public static final String ACTION_GOTO_SESSION = "actions.gotosession";

    public static final String ACTION_LIVE_PUSH = "actions.livepush";
    public static final String ACTION_FEED_VIDEO_GIFT = "actions.feed.videogift";

    public static final String ACTION_PROFILE_LIKE = "actions.profilelike";


    /**
     * This pair differs only in the last segment ("message" versus "type"), so only a comparison
     * of the whole string keeps them apart.
     */
    public static final String ACTION_IM_WARNING_MESSAGE = "actions.im.warning.message";

    public static final String ACTION_IM_WARNING_TYPE    = "actions.im.warning.type";

    public static final String ACTION_SCAN_FACE = "actions.scanface";

    //群操作
    public static final String ACTION_GROUP = "actions.groupaction";

    public static final String ACTION_GROUP_FEED = "actions.groupfeed";

    public static final String ACTION_GROUP_FEED_CHANGED = "actions.groupfeedchanged";

    public static final String ACTION_GROUP_FEED_DELETE = "actions.groupfeeddelete";

    public static final String ACTION_IMJ_WARNING="actions.imjwarning";//警告信息

    public static final String ACTION_REMOVE_IMJ_WARNING="actions.removeimjwarning";//删除警告信息

    public static final String ACTION_CONTACT_NOTICE="actions.contactnotice";//添加通讯录朋友提醒

    public static final String ACTION_FRIEND_DISCOVER="actions.frienddiscover";//朋友发现

    public static final String ACTION_USER_MESSAGE="actions.usermessage";//收到用户的消息

    public static final String ACTION_COMMERCE_MESSAGE="actions.commercemessage";//收到服务号消息

    public static final String ACTION_GMESSAGE="actions.gmessage";//收到群消息

    public static final String ACTION_DISCUSS="actions.discuss";//讨论组信息

    public static final String ACTION_HI_MESSAGE="actions.himessage";//打招呼消息

    public static final String ACTION_MESSAGE_STATUS="actions.message.status";//消息发送状态

    public static final String ACTION_EMOTE_UPDATES="actions.emoteupdates";//文字表情更新

    public static final String ACTION_LOGGER="actions.logger";

    /**
     * The four local-message keys share one "actions.<x>localmsg" pattern; ACTION_UPDATE_MSG,
     * placed between them, follows a different pattern.
     */
    public static final String ACTION_USER_LOCAL_MSG="actions.userlocalmsg";//本地消息、朋友

    public static final String ACTION_UPDATE_MSG="actions.updatemsg";//更新消息实体

    public static final String ACTION_GLOCAL_MSG="actions.glocalmsg";//本地消息、群

    public static final String ACTION_DLOCAL_MSG="actions.dlocalmsg";//本地消息、讨论组

    public static final String ACTION_COMMERCE_LOCAL_MSG="actions.commercelocalmsg";//本地消息、服务号

    public static final String ACTION_FEED_CHANGED="actions.feedchanged";//动态变动

    public static final String ACTION_GROUP_NOTICE_CHANGED="actions.groupnoticechanged";//群公告变动

    public static final String ACTION_EVENT_DYNAMICS="actions.eventdynamics";//有新的活动

    public static final String ACTION_BOTH_LIST_ADD="actions.bothlist.add";//互相喜欢

    public static final String ACTION_UNFOLLOW="actions.unfollow";//不再关注

}
