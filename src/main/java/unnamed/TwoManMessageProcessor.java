/*
 * Saves one two-person chat message to the user's ObjectBox store and refreshes the IMSession for
 * the other party. process() validates the message and picks the session id and direction from the
 * text and caption ids. It then loads or creates the session, writes a new IMTwoManChat row, and
 * rewrites the session's preview, status, timestamp and unread count. The private fields are
 * shared state across these steps, so resolveSessionTarget, initSession, saveTwoManChat and
 * updateSession must run in that order. A stored profile without a photo or nickname starts a
 * background UserProfileFetcher, which later fills in the session title and avatar.
 */
package unnamed;

import com.lanrerix.im.protos.EmoMsg;
import com.lanrerix.im.protos.GifMsg;
import com.lanrerix.im.protos.ImgMsg;
import com.lanrerix.im.protos.ProxyMsg;
import com.lanrerix.im.protos.TextMsg;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.talvetra.framework.WowoUtils;
import com.talvetra.framework.im.db.message.IMessageDBProcessor;
import com.talvetra.framework.im.utils.MessageUtil;
import com.talvetra.mdlog.MDLog;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.lanrerix.basedataobjectbox.friend.DBUserInfo;
import com.lanrerix.basedataobjectbox.friend.DBUserInfo_;
import com.lanrerix.basedataobjectbox.im.IMSession;
import com.lanrerix.basedataobjectbox.im.IMSession_;
import com.lanrerix.basedataobjectbox.im.IMTwoManChat;
import com.lanrerix.basedataobjectbox.im.IMTwoManChat_;
import com.lanrerix.basedataobjectbox.notify.DBNotify;

import io.objectbox.Box;
import io.objectbox.BoxStore;

public class TwoManMessageProcessor implements IMessageDBProcessor {

    /**
     * The protocol message being stored. Its text field is read as the sender id and its caption
     * as the receiver id throughout this class.
     */
    private ChatMessage3 message;
    private String myWowoId;
    /**
     * Set by resolveSessionTarget. It decides the unread counting, the latest status and the
     * timestamp rule in both save steps.
     */
    private boolean isIncoming;
    private String sessionId;
    private String messageId;
    /**
     * Holds the timestamp chosen for the message, which is recomputed by the same rule in
     * saveTwoManChat and updateSession.
     */
    private long timeStamp;
    private BoxStore boxStore;

    /**
     * Loaded or created by initSession, then changed in memory by saveTwoManChat and updateSession
     * and saved by each of them.
     */
    private IMSession session;
    private Box<IMSession> sessionBox;

    /**
     * Placeholder text stored as the content and the preview for message types that have no branch
     * below.
     */
    public static final String UNSUPPORTED_MESSAGE_TIP="当前版本暂不支持查看此消息";

    public TwoManMessageProcessor(@NonNull ChatMessage3 message, String messageId) {
        this.message = message;
        this.messageId = messageId;
        // The store is taken from the application once, when the processor is built, and all boxes
        // in this class come from it.
        this.boxStore = WowoUtils.getWowoApplication().getUserBoxStore();
    }

    @Override
    public boolean process() {

        // An invalid message returns false before any ids are read or anything is written.
        if (!MessageUtil.isIMMessageValid(message)) {
            return false;
        }

        resolveSessionTarget();

        // A missing message id or current user id stops the work here, so no session is created or
        // saved for it.
        if (TextUtils.isEmpty(messageId) || TextUtils.isEmpty(myWowoId)) {
            return false;
        }

        // saveTwoManChat and updateSession both read session and sessionBox, so this has to come
        // first. A message that was already stored leaves the session as it is.
        initSession(); // should init session first

        // A false result here means no new row was written, either a duplicate message id or an
        // empty session id, so the session preview and unread count stay as they were.
        if (!saveTwoManChat()) {
            return false;
        }

        updateSession();

        return true;
    }

    /**
     * When the text field is not the current user, the session is keyed by that id and isIncoming
     * is false. Otherwise the caption is used and isIncoming is true. If both fields equal the
     * current user, sessionId stays empty and saveTwoManChat refuses the message.
     */
    private void resolveSessionTarget() {
        myWowoId = WowoUtils.getWowoId();
        sessionId = "";
        if (!TextUtils.equals(myWowoId, message.getText())) {
            sessionId = message.getText();
            isIncoming = false;
        } else if (!TextUtils.equals(myWowoId, message.getCaption())) {
            sessionId = message.getCaption();
            isIncoming = true;
        }
    }

    private void markMessagesRead() {
        long serverId = message.getServerId();
        if (serverId >= 0) {
            ObjectBoxUtils.updateMsgLV(serverId);
        }
    }



    private void initSession() {
        // When the query finds no session, a fresh one is made with lastShowTime 0, which makes
        // the first saved message show its time. It gets empty title and avatar, so updateSession
        // looks up the profile.
        sessionBox = boxStore.boxFor(IMSession.class);
        session = ObjectBoxUtils.makeSureOnly(sessionBox.query().equal(IMSession_.sessionId,sessionId).build().find(),sessionBox);
        if (session ==null) {
            session = new IMSession();
            session.lastShowTime =0l;
            session.sessionTitle ="";
            session.avatorUrl = "";
            session.unreadCount = 0;
        }
    }

    private void updateSession() {

        // These guards repeat the ones in saveTwoManChat, because updateSession writes to the
        // session directly.
        if (TextUtils.isEmpty(myWowoId)) return;
        if (TextUtils.isEmpty(sessionId)) return;

        try {
            session.sessionId = sessionId;
            session.type = 1;
            session.status = 0;

            // The session's unread count grows under the same condition that adds 1 to the global
            // unread count after the put below.
            if (!isIncoming) {
                session.unreadCount++;
            }

            // The profile is looked up only when the title, avatar or owner link is missing. With
            // a complete stored profile the title and avatar are copied now. Otherwise a fetch is
            // started and they stay empty until UserProfileFetcher writes them. The owner link is
            // set in either case, even to a new unsaved DBUserInfo.
            if (TextUtils.isEmpty(session.sessionTitle) || TextUtils.isEmpty(session.avatorUrl)
                    || session.owner == null || session.owner.getTarget() == null) {
                Box<DBUserInfo> userInfoBox = boxStore.boxFor(DBUserInfo.class);
                DBUserInfo userInfo = ObjectBoxUtils.makeSureOnly(userInfoBox.query().equal(DBUserInfo_.wowoId, sessionId).build().find(), userInfoBox);

                if (userInfo == null) {
                    userInfo = new DBUserInfo();
                    userInfo.wowoId = sessionId;
                }
                if (TextUtils.isEmpty(userInfo.headPhoto) || TextUtils.isEmpty(userInfo.nickName)) {
                    fetchUserInfo(sessionId);
                } else {
                    session.sessionTitle = userInfo.nickName;
                    session.avatorUrl = userInfo.headPhoto;
                }
                session.owner.setTarget(userInfo);
            }

            timeStamp = message.getSendTime();
            // The session's later timestamp is kept only for a message where isIncoming is false,
            // while the latest status is 1 or 4. For example, a session at 2000 and a message sent
            // at 1500 give 2000. A message sent at 2500 gives 2500.
            if (session.timeStamp > 0 && message.getSendTime() > 0 && !isIncoming
                    && (session.latestMessageStatus == 1 || session.latestMessageStatus == 4)
                    && session.timeStamp > message.getSendTime()) {
                timeStamp = session.timeStamp;
            }
            session.timeStamp = timeStamp;
            // The direction sets the status to 1 or 2, and a message already marked read always
            // ends at 2. For PROXY, the branch below can still change it to 0.
            if (isIncoming) {
                session.latestMessageStatus = 1;
            } else {
                session.latestMessageStatus = 2;
            }

            if (message.getRead()) {
                session.latestMessageStatus = 2;
            }

            // The latestMessageType codes here match the messageType codes saveTwoManChat gives
            // the row. Branches that break early leave the previous preview in place.
            switch (message.getType()) {
                case TEXT:
                    TextMsg textMsg = message.getTextMsg();
                    session.latestMessage = textMsg.getText();
                    session.latestMessageType = 101;
                    break;
                case IMG:
                    session.latestMessage = "[图片]";
                    session.latestMessageType = 102;
                    break;
                case GIF:
                    session.latestMessage = "[表情]";
                    session.latestMessageType = 6;
                    break;
                case EMO:
                    session.latestMessage = "[表情]";
                    session.latestMessageType = 7;
                    break;
                case STORY:
                    session.latestMessage = "[故事]";
                    session.latestMessageType = 9;
                    break;
                case VIDEO:
                    session.latestMessage = "[视频]";
                    session.latestMessageType = 10;
                    break;
                // A null share, or a share type other than S_SHARE and S_REPLY, leaves the old
                // preview. A reply sets a preview only when it has body text.
                case REF:
                    ShareMessage shareMessage = message.getRefMsg();
                    if (shareMessage == null) {
                        break;
                    }
                    if (shareMessage.getType() == ShareMessage.ShareType.S_SHARE) {
                        session.latestMessage = "分享了我的故事";
                        session.latestMessageType = 11;
                    } else if (shareMessage.getType() == ShareMessage.ShareType.S_REPLY) {
                        if (shareMessage.getBody() != null && shareMessage.getBody().getText() != null) {
                            session.latestMessage = shareMessage.getBody().getText().getText();
                            session.latestMessageType = 12;
                        }
                    }
                    break;
                case PROXY:
                    ProxyMsg proxyMessage = message.getProxyMsg();
                    // A type 1 notify quotes its content into the preview and sets session status
                    // 1. Types 2, 3 and 4 show the content under code 8. When isIncoming is true
                    // the status is forced to 0 after the read check above, so a read proxy
                    // message still ends at 0.
                    if (proxyMessage != null && proxyMessage.getData() != null) {
                        DBNotify notify = ObjectBoxUtils.getNotifyFromJson(proxyMessage.getData());
                        if (notify == null) break;
                        if (notify.type == 1) {
                            session.latestMessage = "给你贴了\"" + notify.content + "\"";
                            session.latestMessageType = 1;
                            session.status = 1;
                        } else if (notify.type == 3 || notify.type == 4) {
                            session.latestMessage = notify.content;
                            session.latestMessageType = 8;
                        } else if (notify.type == 2) {
                            session.latestMessage = notify.content;
                            session.latestMessageType = 8;
                        }
                        if (isIncoming) {
                            session.latestMessageStatus = 0;
                        }
                    }
                    break;
                default:
                    session.latestMessage = UNSUPPORTED_MESSAGE_TIP;
                    session.latestMessageType = 101;
                    break;
            }
            // The session is written before the global unread count changes. If an exception is
            // thrown earlier in the try, neither write happens, while the chat row saved by
            // saveTwoManChat stays.
            sessionBox.put(session);
            if (!isIncoming) {
                ObjectBoxUtils.addOrSubtractUnreadMessageCount(1);
            }
        }catch (Exception e){
            MDLog.e("wowo_im_im_exception","Failed to update two-man session: " + e);
        }
    }

    private boolean saveTwoManChat() {
        // This check also covers a message whose text and caption are both the current user,
        // because then sessionId stays empty.
        if (TextUtils.isEmpty(myWowoId) || TextUtils.isEmpty(sessionId)) {
            return false;
        }

        //check if message exists
        Box<IMTwoManChat> chatBox = boxStore.boxFor(IMTwoManChat.class);
        // Messages are removed as duplicates by messageId. An existing row makes this return
        // false, which also stops process() before updateSession.
        IMTwoManChat oldMessage = ObjectBoxUtils.makeSureOnly(chatBox.query().equal(IMTwoManChat_.messageId, messageId).build().find(), chatBox);

        if (oldMessage != null) {
            return false;
        }

        timeStamp = message.getSendTime();
        // This runs before updateSession, so the status check sees the session's status from the
        // previous message. The result is kept only in memory on the session until the put at the
        // end of this method.
        if (session.timeStamp > 0 && message.getSendTime() > 0 && !isIncoming
                && (session.latestMessageStatus == 1 || session.latestMessageStatus == 4)
                && session.timeStamp > message.getSendTime()) {
            timeStamp = session.timeStamp;
        }

        session.timeStamp = timeStamp;

        IMTwoManChat newMessage = new IMTwoManChat();
        newMessage.messageId = messageId;
        newMessage.sessionId = sessionId;
        newMessage.senderId = message.getText();
        newMessage.receiverId = message.getCaption();
        newMessage.timeStamp =timeStamp;
        // The row belongs to the current user when the text field, the sender, equals their id.
        // This sets its status and whether a receive sound plays.
        newMessage.isMessageOwner = TextUtils.equals(myWowoId, message.getText());
        newMessage.isMessageRead = false;
        newMessage.isFakeMessage = false;

        // The owner link goes to the sender's stored profile, or to a new unsaved DBUserInfo
        // holding only the sender id. An incomplete profile starts a fetch for the session id.
        if (newMessage.owner == null || newMessage.owner.getTarget() == null) {
            Box<DBUserInfo> userInfoBox = boxStore.boxFor(DBUserInfo.class);
            DBUserInfo userInfo = ObjectBoxUtils.makeSureOnly(userInfoBox.query().equal(DBUserInfo_.wowoId, message.getText()).build().find(), userInfoBox);
            if (userInfo == null) {
                userInfo = new DBUserInfo();
                userInfo.wowoId = message.getText();
            }

            if (TextUtils.isEmpty(userInfo.headPhoto) || TextUtils.isEmpty(userInfo.nickName)) {
                fetchUserInfo(sessionId);
            }

            newMessage.owner.setTarget(userInfo);
        }

        // Own messages start at status 1 and others at 0, and a message already marked read is set
        // to 0 either way. Both store the current time as lastResendtimeStamp.
        if (newMessage.isMessageOwner) {
            newMessage.messageStatus = 1;
            newMessage.lastResendtimeStamp = System.currentTimeMillis();
        } else {
            newMessage.messageStatus = 0;
            newMessage.lastResendtimeStamp = System.currentTimeMillis();
        }

        if (message.getRead()) {
            newMessage.messageStatus = 0;
        }

        // A timestamp is shown when the session has none yet or when at least 300000 ms have
        // passed since the last shown one. For example, with lastShowTime 1000000, a message at
        // 1250000 shows nothing, while one at 1300000 shows its time and becomes the new
        // lastShowTime.
        if (session.lastShowTime <= 0) {
            session.lastShowTime = newMessage.timeStamp;
            newMessage.isShowTime = true;
        } else if ((newMessage.timeStamp - session.lastShowTime) >= 5 * 60 * 1000) {
            session.lastShowTime = newMessage.timeStamp;
            newMessage.isShowTime = true;
        } else {
            newMessage.isShowTime = false;
        }

        // Each type sets its messageType code and copies its payload fields. A missing payload
        // leaves only the code, and content stays unset.
        switch (message.getType()) {
            case TEXT:
                newMessage.messageType = 101;
                TextMsg textMsg = message.getTextMsg();
                if (textMsg != null) {
                    newMessage.messageContent = textMsg.getText();
                    MDLog.e("wowo_im","TwoManMessageProcessor===get Text message.=="+textMsg.getText());
                }
                break;
            case IMG:
                newMessage.messageType = 102;
                ImgMsg imageMsg = message.getImgMsg();
                if (imageMsg == null) {
                    break;
                }
                newMessage.messageContent = imageMsg.getUrl();
                newMessage.imageId = imageMsg.getId();
                // The image type is stored as the protobuf enum's number, not the enum itself.
                newMessage.imageType = imageMsg.getType().getNumber();
                newMessage.mainUrl = imageMsg.getUrl();
                newMessage.thumbUrl = imageMsg.getThumb();
                newMessage.width = imageMsg.getWidth();
                newMessage.height = imageMsg.getHeight();
                newMessage.fileSize = imageMsg.getFileSize();
                if (newMessage.isMessageOwner) {
                    newMessage.localPath = imageMsg.getUrl();
                }
                MDLog.e("wowo_im","TwoManMessageProcessor===get Image message.=="+imageMsg.getUrl());
                break;
            case GIF:
                newMessage.messageType = 6;
                GifMsg gifMsg = message.getGifMsg();
                if (gifMsg == null) {
                    break;
                }
                newMessage.messageContent = gifMsg.getUrl();
                newMessage.mainUrl = gifMsg.getUrl();
                newMessage.imageId = gifMsg.getEid();
                newMessage.desc = gifMsg.getDesc();
                newMessage.eFilename = gifMsg.getEfilename();
                newMessage.width = gifMsg.getWidth();
                newMessage.height = gifMsg.getHeight();
                MDLog.e("wowo_im","TwoManMessageProcessor===get Image message.=="+gifMsg.getUrl());
                break;
            case EMO:
                newMessage.messageType = 7;
                EmoMsg emojiMsg = message.getEmoMsg();
                if (emojiMsg == null) {
                    break;
                }
                newMessage.messageContent = emojiMsg.getUrl();
                newMessage.mainUrl = emojiMsg.getUrl();
                newMessage.isAnimated = emojiMsg.getAnimated();
                newMessage.imageId = emojiMsg.getEid();
                newMessage.desc = emojiMsg.getDesc();
                newMessage.eFilename = emojiMsg.getEfilename();
                newMessage.weight = emojiMsg.getWeight();
                newMessage.width = emojiMsg.getWidth();
                newMessage.height = emojiMsg.getHeight();
                // The weight is raised to at least 1.0, and a width or height of zero or less
                // becomes 30, so the stored sticker always has a positive size.
                if (newMessage.weight < 1.00f) {
                    newMessage.weight = 1.0f;
                }
                if (newMessage.width <= 0) {
                    newMessage.width = 30;
                }
                if (newMessage.height <= 0) {
                    newMessage.height = 30;
                }
                MDLog.e("wowo_im","TwoManMessageProcessor===get Image message.=="+emojiMsg.getUrl());
                break;
            case STORY:
                newMessage.messageType = 9;
                StoryMessage storyMsg = message.getStoryMsg();
                if (storyMsg == null) {
                    break;
                }
                newMessage.imageId = storyMsg.getImageId();
                // Story type 1 with a video copies the video's url, thumbnail, weight and height.
                // Type 0 with an image copies the url and thumbnail. Any other case keeps only
                // imageId.
                if (storyMsg.getStoryType() == 1 && storyMsg.getVideo() != null) {
                    newMessage.messageContent = storyMsg.getVideo().getUrl();
                    newMessage.thumbUrl = storyMsg.getVideo().getThumbUrl();
                    newMessage.weight = storyMsg.getVideo().getWeight();
                    newMessage.height = storyMsg.getVideo().getHeight();
                    newMessage.imageType = storyMsg.getStoryType();
                    MDLog.e("wowo_im","TwoManMessageProcessor===get video story message.=="+storyMsg.getImageId());
                } else if (storyMsg.getStoryType() == 0 && storyMsg.getImage() != null) {
                    newMessage.messageContent = storyMsg.getImage().getUrl();
                    newMessage.thumbUrl = storyMsg.getImage().getThumbUrl();
                    newMessage.imageType = storyMsg.getStoryType();
                    MDLog.e("wowo_im","TwoManMessageProcessor===get image story message.=="+storyMsg.getImageId());
                }
                break;
            case VIDEO:
                newMessage.messageType = 10;
                SettingsMessage videoMsg = message.getVideoMsg();
                if (videoMsg == null) {
                    break;
                }
                // The video payload is spread over the existing columns: title goes into imageId,
                // subtitle into content, url into thumbUrl, and imageType is fixed at 1.
                newMessage.imageId = videoMsg.getTitle();
                newMessage.messageContent = videoMsg.getSubtitle();
                newMessage.thumbUrl = videoMsg.getUrl();
                newMessage.width = videoMsg.getWidth();
                newMessage.height = videoMsg.getHeight();
                newMessage.imageType = 1;
                MDLog.e("wowo_im","TwoManMessageProcessor===get video story message.=="+videoMsg.getTitle());
                break;
            case REF:
                ShareMessage refMsg = message.getRefMsg();
                if (refMsg == null) {
                    break;
                }
                // For a shared or replied story, senderId is replaced by the story's sender id, so
                // it no longer holds the message's text field. The story media goes into mainUrl
                // rather than messageContent.
                if (refMsg.getType() == ShareMessage.ShareType.S_SHARE) {
                    if (refMsg.getContent() != null && refMsg.getContent().getStory() != null) {
                        newMessage.messageContent = "分享了我的故事";
                        newMessage.messageType = 11;
                        StoryMessage storyShareMsg = refMsg.getContent().getStory();
                        newMessage.imageId = storyShareMsg.getImageId();
                        newMessage.senderId = storyShareMsg.getSenderId();
                        if (storyShareMsg.getStoryType() == 1 && storyShareMsg.getVideo() != null) {
                            newMessage.mainUrl =storyShareMsg.getVideo().getUrl();
                            newMessage.thumbUrl = storyShareMsg.getVideo().getThumbUrl();
                            newMessage.weight = storyShareMsg.getVideo().getWeight();
                            newMessage.height = storyShareMsg.getVideo().getHeight();
                            newMessage.imageType = storyShareMsg.getStoryType();
                            MDLog.e("wowo_im","TwoManMessageProcessor===get shared video story message.=="+storyShareMsg.getImageId());
                        } else if (storyShareMsg.getStoryType() == 0 && storyShareMsg.getImage() != null) {
                            newMessage.mainUrl =storyShareMsg.getImage().getUrl();
                            newMessage.thumbUrl = storyShareMsg.getImage().getThumbUrl();
                            newMessage.imageType = storyShareMsg.getStoryType();
                            MDLog.e("wowo_im","TwoManMessageProcessor===get shared image story message.=="+storyShareMsg.getImageId());
                        }
                    }
                } else if (refMsg.getType() == ShareMessage.ShareType.S_REPLY) {
                    if (refMsg.getBody() != null && refMsg.getBody().getText() != null) {
                        newMessage.messageContent = refMsg.getBody().getText().getText();
                        newMessage.messageType = 12;
                        if (refMsg.getContent() != null && refMsg.getContent().getStory() != null) {
                            StoryMessage storyReplyMsg = refMsg.getContent().getStory();
                            newMessage.imageId = storyReplyMsg.getImageId();
                            newMessage.senderId = storyReplyMsg.getSenderId();
                            if (storyReplyMsg.getStoryType() == 1 && storyReplyMsg.getVideo() != null) {
                                newMessage.mainUrl = storyReplyMsg.getVideo().getUrl();
                                newMessage.thumbUrl = storyReplyMsg.getVideo().getThumbUrl();
                                newMessage.weight = storyReplyMsg.getVideo().getWeight();
                                newMessage.height = storyReplyMsg.getVideo().getHeight();
                                newMessage.imageType = storyReplyMsg.getStoryType();
                                MDLog.e("wowo_im","TwoManMessageProcessor===get reply video story message.=="+storyReplyMsg.getImageId());
                            } else if (storyReplyMsg.getStoryType() == 0 && storyReplyMsg.getImage() != null) {
                                newMessage.mainUrl = storyReplyMsg.getImage().getUrl();
                                newMessage.imageId = storyReplyMsg.getImageId();
                                newMessage.thumbUrl = storyReplyMsg.getImage().getThumbUrl();
                                newMessage.imageType = storyReplyMsg.getStoryType();
                                MDLog.e("wowo_im","TwoManMessageProcessor===get reply image story message.=="+storyReplyMsg.getImageId());
                            }
                        }
                    }
                }
                break;
            case PROXY:
               ProxyMsg proxyMsg = message.getProxyMsg();
                if (proxyMsg == null || proxyMsg.getData() == null) {
                    break;
                }
                // When the JSON gives no notify, the row is saved without content and messageType
                // is left unassigned. A notify of types 1 to 4 maps to code 1 or 8, the same codes
                // updateSession uses for the preview.
                DBNotify notify = ObjectBoxUtils.getNotifyFromJson(proxyMsg.getData());
                if (notify == null) {
                    break;
                }
                newMessage.messageContent = notify.content;
                newMessage.params = notify.params;
                newMessage.action = notify.action;
                newMessage.title = notify.title;

                if (notify.type == 1) {
                    newMessage.messageType = 1;
                } else if (notify.type == 3 || notify.type == 4) {
                    newMessage.messageType = 8;
                } else if (notify.type == 2) {
                    newMessage.messageType = 8;
                }
                MDLog.e("wowo_im","TwoManMessageProcessor===get Proxy message.=="+notify.content);
                break;
            default:
                newMessage.messageType = 101;
                newMessage.messageContent = UNSUPPORTED_MESSAGE_TIP;
                break;
        }

        // The new row is written first and then the session, which carries the timestamp and
        // lastShowTime changes made above.
        chatBox.put(newMessage);
        sessionBox.put(session);
        MDLog.i("wowo_im","TwoManProcessor===saved===id=="+newMessage.messageId);
        // The receive sound plays only for rows not owned by the current user, and only after both
        // writes succeed.
        if (!newMessage.isMessageOwner) {
            SoundPlayer.getInstance().playRecvMessage();
        }
        return true;
    }

    private void fetchUserInfo(String wowoId) {
        // An empty id starts no fetch. Otherwise the fetch runs through WowoService, so its result
        // reaches the database after process() has returned.
        if (TextUtils.isEmpty(wowoId)) {
            return;
        }

        WowoService.execute(3, new UserProfileFetcher(wowoId));
    }
}
