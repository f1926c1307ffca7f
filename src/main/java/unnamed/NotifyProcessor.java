/*
 * Parses the JSON content of a notify message into a DBNotify, stores it, and folds it into the
 * notification session. process returns false when the content is empty or cannot be parsed.
 * Otherwise it saves the notify, then updates the session, in that order, and returns true. Both
 * steps reach the current user's BoxStore afresh through getBoxStore.
 */
package unnamed;

import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.talvetra.framework.WowoUtils;
import com.talvetra.mdlog.MDLog;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.lanrerix.basedataobjectbox.im.IMSession;
import com.lanrerix.basedataobjectbox.im.IMSession_;
import com.lanrerix.basedataobjectbox.notify.DBNotify;

import io.objectbox.Box;
import io.objectbox.BoxStore;

import org.json.JSONObject;

public class NotifyProcessor implements MessageProcessor2 {
    private NotifyMessage payload;

    public NotifyProcessor(NotifyMessage payload) {
        this.payload = payload;
    }

    @Override
    public boolean process() {
        String s = payload.getJsonContent();
        if (TextUtils.isEmpty(s)) {
            return false;
        }
        LogUtils.logDebug(s);
        DBNotify notify = null;
        try {
            JSONObject object = new JSONObject(s);
            if (null == object) {
                return false;
            }

            notify = new DBNotify();
            notify.timeStamp = payload.getTimeStamp();
            // Missing fields fall back to defaults: empty strings, and type 1.
            notify.from = object.optString("from", "");
            notify.type = object.optInt("type", 1);
            notify.title = object.optString("title", "");
            notify.content = object.optString("content", "");
            notify.fromHeadPhoto = object.optString("fromHeadPhoto", "");
            notify.isDone = false;
            // getJSONObject throws when action is absent or not an object. The catch then logs it,
            // but notify is already built, so it is still saved with action unset.
            JSONObject action = object.getJSONObject("action");
            if (null != action) {
                notify.action = action.toString();
            }
        } catch (Exception e) {
            MDLog.printErrStackTrace("wowo_im_im_exception", e);
        }

        // notify stays null when parsing the content threw, so nothing is stored and the session
        // is left alone.
        if (notify == null) {
            return false;
        }
        // 通知入库
        saveNotify(notify);
        // 更新会话
        updateSession(notify);

        return true;
    }

    private void saveNotify(DBNotify notify) {
        Box<DBNotify> notifyBox = getBoxStore().e(DBNotify.class);
        try {
            notifyBox.b(notify);
        } catch (Exception e) {
            // A failed store is reported to Crashlytics and swallowed; updateSession still runs
            // and process still returns true.
            Crashlytics.logException(e);
        }
    }

    private BoxStore getBoxStore() {
        return WowoUtils.getWowoApplication().getUserBoxStore();
    }

    private void updateSession(DBNotify notify) {
        Box<IMSession> sessionBox = getBoxStore().e(IMSession.class);
        IMSession session = ObjectBoxUtils.makeSureOnly(sessionBox.j().a(IMSession_.type, 3L).b().e(), sessionBox);
        // A new session starts at zero unread, so after the increment below it shows 1; an
        // existing session at 4 goes to 5.
        if (session == null) {
            session = new IMSession();
            session.sessionTitle = "通知";
            session.sessionId = "session.id.notification";
            session.status = 2;
            session.unreadCount = 0;
        }
        session.timeStamp = payload.getTimeStamp();
        session.type = 3;
        session.unreadCount++;
        session.latestMessage = notify.content;
        session.latestMessageType = 5;
        session.latestMessageStatus = 0;
        session.avatorUrl = notify.fromHeadPhoto;
        sessionBox.b(session);
        // The global count is adjusted by 1 alongside the session's own increment, so one notify
        // moves both.
        ObjectBoxUtils.addOrSubtractUnreadMessageCount(1);
    }
}
