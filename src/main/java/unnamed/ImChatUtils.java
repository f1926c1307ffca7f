/*
 * Helpers over the user's ObjectBox store for chat sessions and two-person messages. They decide
 * whether a new timestamp label is due, clear the notification session's unread count and page
 * back through earlier messages. They also refresh a session's preview text and delete a session
 * together with its messages. Every method fetches the store from the application object on each
 * call, and the class keeps no state of its own.
 */
package unnamed;

import android.text.TextUtils;

import com.talvetra.framework.WowoUtils;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.lanrerix.basedataobjectbox.im.IMSession;
import com.lanrerix.basedataobjectbox.im.IMTwoManChat;
import com.lanrerix.basedataobjectbox.im.IMTwoManChat_;

import java.util.List;

public class ImChatUtils {

    public static final int MAX_QUERY_SIZE = 500;

    /**
     * A null session, or one with no recorded show time (zero or less), counts as expired.
     * Example: lastShowTime 1,000,000 and nowMillis 1,300,000 differ by 300,000 ms, exactly five
     * minutes, and the >= comparison makes that count as expired.
     */
    public static boolean isShowTimeExpired(IMSession current, long nowMillis){
        if(current == null){
            return true;
        }
        if(current.lastShowTime <= 0){
            return true;
        }
        long DELTA_TIME = 5 * 60 * 1000; // 5 min delta
        if(nowMillis - current.lastShowTime >= DELTA_TIME){
            return true;
        } else {
            return false;
        }
    }

    /**
     * Applies the same five-minute rule as isShowTimeExpired, but loads the session by id first.
     * An id of zero or less, or an id with no stored session, counts as expired without touching
     * lastShowTime.
     */
    public static boolean isShowTimeExpiredById(long currentSessionId, long nowMillis) {

        if (currentSessionId <= 0) {
            return true;
        }

        IMSession session = WowoUtils.getWowoApplication().getUserBoxStore().boxFor(IMSession.class).get(currentSessionId);

        if (session == null) {
            return true;
        }

        if (session.lastShowTime <= 0) {
            return true;
        }
        long DELTA_TIME = 5 * 60 * 1000; // 5 min delta
        if (nowMillis - session.lastShowTime >= DELTA_TIME) {
            return true;
        } else {
            return false;
        }
    }


    // 清空当前会话的未读消息
    public static void clearUnreadCount(){
        io.objectbox.Box<IMSession> twoManSessionBox = WowoUtils.getWowoApplication().getUserBoxStore().boxFor(IMSession.class);
        IMSession currentSession = WowoUtils.getWowoApplication().getNotificationSession();
        // The session's count is subtracted from the global unread total before it is zeroed.
        // Reversing these two lines would subtract zero and leave the total too high. The
        // notification session must not be null here.
        ObjectBoxUtils.addOrSubtractUnreadMessageCount(-currentSession.unreadCount);
        currentSession.unreadCount = 0;
        twoManSessionBox.put(currentSession);
    }

    /**
     * Returns null when current has no timestamp or session id. Otherwise it returns messages of
     * the same session that are strictly older than current, newest first. A negative last, or one
     * above 500, falls back to 500; for example, last = -1 fetches up to 500 rows.
     */
    public static List<IMTwoManChat> queryRecentChats(IMTwoManChat current, int last){
        if (current == null || current.timeStamp <= 0 || TextUtils.isEmpty(current.sessionId)) {
            return null;
        }
        int number = last;
        if(number < 0 || number > MAX_QUERY_SIZE){
            number = MAX_QUERY_SIZE;
        }
        List<IMTwoManChat> chatList = WowoUtils.getWowoApplication().getUserBoxStore().boxFor(IMTwoManChat.class).query().equal(IMTwoManChat_.sessionId, current.sessionId).less(IMTwoManChat_.timeStamp, current.timeStamp).orderDesc(IMTwoManChat_.timeStamp).build().find(0, number);
        return chatList;
    }

    /**
     * Type and timestamp are copied first, then the preview text is chosen by message type. Only
     * type 1 also sets status, to 1; other types leave status unchanged. The session is written
     * back to the store in every case.
     */
    public static void updateSessionLatest(IMTwoManChat newMessage, IMSession twoManSession){
        twoManSession.latestMessageType = newMessage.messageType;
        twoManSession.timeStamp = newMessage.timeStamp;
        switch (newMessage.messageType){
            case 1:{
                twoManSession.latestMessage = "给你贴了\""+newMessage.messageContent + "\"";
                twoManSession.status = 1;
                break;
            }
            case 101: {
                twoManSession.latestMessage = newMessage.messageContent;
                break;
            }
            case 102: {
                twoManSession.latestMessage = "[图片]" ;
                break;
            }
            case 6:{
                twoManSession.latestMessage = "[表情]" ;
                break;
            }
            case 7:{
                twoManSession.latestMessage = "[表情]" ;
                break;
            }
            case 9: {
                twoManSession.latestMessage = "[故事]" ;
                break;
            }
            default: {
                twoManSession.latestMessage = newMessage.messageContent;
                break;
            }
        }

        WowoUtils.getWowoApplication().getUserBoxStore().boxFor(IMSession.class).put(twoManSession);
    }

    public static void deleteSession(IMSession currentSession) {
        // Messages are matched by sessionId and collected before the session row is removed, so
        // both sets go in this one call.
        List<IMTwoManChat> messages = WowoUtils.getWowoApplication().getUserBoxStore().boxFor(IMTwoManChat.class).query().equal(IMTwoManChat_.sessionId, currentSession.sessionId).build().find();
        WowoUtils.getWowoApplication().getUserBoxStore().boxFor(IMSession.class).remove(currentSession);
        WowoUtils.getWowoApplication().getUserBoxStore().boxFor(IMTwoManChat.class).remove(messages);

    }

}
