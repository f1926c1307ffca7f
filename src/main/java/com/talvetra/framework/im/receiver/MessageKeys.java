/*
 * Action name constants, each a distinct string starting with "actions."; ReceiverList hands its
 * own action string to every receiver's onReceive, so a receiver can compare it against these
 * values to tell which event arrived. Changing a value changes what those comparisons match, so
 * values must stay unique.
 */
package com.talvetra.framework.im.receiver;

/**
 * Interface fields are implicitly public static final anyway, and a class that implements this
 * interface can use the names unqualified.
 */
public interface MessageKeys {
    public static final String Action_Logger = "actions.logger";

    public static final String Action_UserMessge = "actions.usermessage";

    /**
     * Message kinds come in remote and local pairs with separate values: user, group, discuss and
     * commerce each have both, so a receiver for one does not get the other.
     */
    public static final String Action_UserLocalMessage = "actions.userlocalmsg";

    public static final String Action_HiMessage = "actions.himessage";

    public static final String Action_GotoSession = "actions.gotosession";

    public static final String Action_MessgeStatus = "actions.message.status";

    public static final String Action_UpdateMessage = "actions.updatemsg";

    public static final String Action_GroupMessge = "actions.gmessage";

    public static final String Action_DiscussMessage = "actions.discuss";

    public static final String Action_GroupLocalMessage = "actions.glocalmsg";

    public static final String Action_DiscussLocalMessage = "actions.dlocalmsg";

    public static final String Action_GroupAction = "actions.groupaction";

    public static final String Action_Unfollow = "actions.unfollow";

    /**
     * The value "actions.feedchanged" does not follow the constant name, so trace receivers by
     * value, not by name.
     */
    public static final String Action_NoticeStatusChanged = "actions.feedchanged";

    public static final String Action_BothFollow_Add = "actions.bothlist.add";

    public static final String Action_EventDynamic = "actions.eventdynamics";

    public static final String Action_FriendDiscoverNotice = "actions.frienddiscover";

    /**
     * Likewise the value here is "actions.groupnoticechanged", not a group-action wording.
     */
    public static final String Action_GroupActionStatusChanged = "actions.groupnoticechanged";

    public static final String Action_GroupFeed = "actions.groupfeed";

    public static final String Action_GroupFeedChanged = "actions.groupfeedchanged";

    public static final String Action_GroupFeedDelete = "actions.groupfeeddelete";

    public static final String Action_CommerceMessge = "actions.commercemessage";

    public static final String Action_CommerceLocalMessage = "actions.commercelocalmsg";

    public static final String Action_EmoteUpdates = "actions.emoteupdates";

    public static final String Action_DiscoverUpdate = "actions.discover.update";

    public static final String Action_ProfileLike = "actions.profilelike";

    public static final String Action_LivePush = "actions.livepush";

    public static final String Action_IMJWarning = "actions.imjwarning";

    public static final String Action_IMJRemoveWarning = "actions.removeimjwarning";

    public static final String Action_FeedVideoGift = "actions.feed.videogift";

    public static final String Action_ContactNotice = "actions.contactnotice";

    public static final String Action_ScanFace = "actions.scanface";

    /**
     * Named Key_ rather than Action_, although both values also start with "actions."; they end in
     * .type and .message, which no action value does.
     */
    public static final String Key_IMWarning_Type = "actions.im.warning.type";

    public static final String Key_IMWarning_Message = "actions.im.warning.message";
}
