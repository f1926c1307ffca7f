package com.talvetra.framework.im.db.message;

import android.text.TextUtils;

import com.talvetra.framework.WowoKit;
import com.talvetra.mdlog.MDLog;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.lanrerix.basedataobjectbox.im.IMSession;
import com.lanrerix.basedataobjectbox.im.IMSession_;
import com.lanrerix.basedataobjectbox.notify.DBNotify;
import com.lanrerix.im.protos.NotifyCommand;

import io.objectbox.Box;
import io.objectbox.BoxStore;
import io.objectbox.query.QueryBuilder;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Saves a server notification built from the JSON in the command data, and bumps the single
 * notification session of type 3.
 */
public class NotifyMessageProcessor implements IMessageDBProcessor {
    private NotifyCommand notifyCommand;
    private BoxStore boxStore;

    public NotifyMessageProcessor(NotifyCommand notifyCommand) {
        this.notifyCommand = notifyCommand;
        this.boxStore = WowoKit.getApp().getUserBoxStore();
    }

    @Override
    public boolean process() {
        boolean isSuccess = false;
        String msg = notifyCommand.getData();
        // Empty data writes nothing and returns false.
        if (!TextUtils.isEmpty(msg)) {
            JSONObject jsonObject = null;
            DBNotify dbNotify = null;
            try {
                jsonObject = new JSONObject(msg);
                if (jsonObject == null) {
                    return isSuccess;
                }
                dbNotify = new DBNotify();
                dbNotify.timeStamp = notifyCommand.getTimestamp();
                dbNotify.from = jsonObject.optString("from", "");
                dbNotify.type = jsonObject.optInt("type", 1);
                dbNotify.title = jsonObject.optString("title", "");
                dbNotify.content = jsonObject.optString("content", "");
                dbNotify.fromHeadPhoto = jsonObject.optString("fromHeadPhoto", "");
                dbNotify.isDone = false;
                // getJSONArray throws when "action" is missing or is not an array. dbNotify is
                // already built by then, so the notification is still saved without an action. Bad
                // JSON throws before dbNotify exists, so nothing is saved.
                JSONArray actionResources = jsonObject.getJSONArray("action");
                if (actionResources != null && actionResources.length() > 0) {
                    dbNotify.action = actionResources.toString();
                }
            } catch (Exception e) {
                MDLog.printErrStackTrace("wowo_im_im_exception", e);
            }
            if (dbNotify != null) {
                updateNotify(dbNotify);
                updateSessionList(dbNotify);
                isSuccess = true;
            }
        }
        return isSuccess;
    }

    private void updateNotify(DBNotify dbNotify) {
        Box<DBNotify> boxNotify = this.boxStore.boxFor(DBNotify.class);
        boxNotify.put(dbNotify);
    }

    private void updateSessionList(DBNotify dbNotify) {
        //update session list
        Box<IMSession> sessionBox = this.boxStore.boxFor(IMSession.class);
        QueryBuilder<IMSession> builder = sessionBox.query();
        List<IMSession> imSessions = builder.equal(IMSession_.type, 3).build().find();
        IMSession imSession = ObjectBoxUtils.makeSureOnly(imSessions, sessionBox);
        if (imSession == null) {
            imSession = new IMSession();
            imSession.sessionTitle = "通知";
            imSession.sessionId = "session.id.notification";
            imSession.status = 2;
            imSession.unreadCount = 0;
        }

        imSession.timeStamp = notifyCommand.getTimestamp();
        imSession.type = 3;
        imSession.unreadCount = imSession.unreadCount + 1;
        imSession.latestMessage = dbNotify.content;
        imSession.latestMessageType = 5;
        imSession.latestMessageStatus = 0;
        imSession.avatorUrl = dbNotify.fromHeadPhoto;
        sessionBox.put(imSession);

        // The global unread total rises by the same 1 as this session.
        ObjectBoxUtils.addOrSubtractUnreadMessageCount(+1);
    }
}
