package com.talvetra.framework.im.db.message;

import com.talvetra.framework.WowoKit;
import com.talvetra.framework.event.ScanDebugEvent;
import com.talvetra.framework.event.SignOutEvent;
import com.talvetra.framework.event.dispatcher.NotifyDispatcher;
import com.talvetra.framework.im.db.IMDraftManager;
import com.talvetra.framework.im.db.MessageDBManager;
import com.talvetra.mdlog.MDLog;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.lanrerix.basedataobjectbox.im.IMTwoManChat;
import com.lanrerix.basedataobjectbox.im.IMTwoManChat_;
import com.lanrerix.im.protos.RespCommand;

import io.objectbox.Box;
import io.objectbox.BoxStore;

import java.util.List;

/**
 * Applies server acknowledgements. process() always returns true, even for unknown types or when
 * no message matches.
 */
public class RespMessageProcessor implements IMessageDBProcessor {
    private RespCommand respCommand;
    private BoxStore boxStore;
    private Box<IMTwoManChat> twoManChatBox;
    private String cmdId;

    public RespMessageProcessor(RespCommand respCommand, String cmdId) {
        this.respCommand = respCommand;
        this.cmdId = cmdId;
        this.boxStore = WowoKit.getApp().getUserBoxStore();
    }

    @Override
    public boolean process() {
        switch (respCommand.getType()) {
            case SAUTH:
                handleAuthResp();
                break;
            case MSG:
                hanleMessageResp();
                break;
            default:
                MDLog.e("wowo_im", "RespMessageProcessor===UNRECOGNIZED===id==" + cmdId);
                break;
        }
        return true;
    }

    private void handleAuthResp() {
        // Any status other than SUCCESS signs the user out.
        switch (respCommand.getStatus()) {
            case SUCCESS:
                NotifyDispatcher.dispatch(new ScanDebugEvent("登录成功"));
                MDLog.e("wowo_im", "RespMessageProcessor===Auth==Success===id==" + cmdId);
                //检查并发送草稿消息
                IMDraftManager.checkAndResendDraftMessage();
                break;
            default:
                MDLog.e("wowo_im", "RespMessageProcessor===Auth==error===id==" + cmdId);
                NotifyDispatcher.dispatch(new SignOutEvent());
                break;
        }
    }

    private void hanleMessageResp() {
        this.twoManChatBox = this.boxStore.boxFor(IMTwoManChat.class);

        //find twoman with message id
        List<IMTwoManChat> imTwoManChatList = twoManChatBox.query()
                .equal(IMTwoManChat_.messageId, cmdId)
                .build().find();
        IMTwoManChat imTwoManChat = ObjectBoxUtils.makeSureOnly(imTwoManChatList, twoManChatBox);
        // With no matching message nothing is updated, and no draft is removed.
        if (imTwoManChat == null) {
            MDLog.e("wowo_im", "RespMessageProcessor===failed===id==" + cmdId);
            return;
        } else {
            MDLog.i("wowo_im", "RespMessageProcessor===saved===id==" + cmdId);
        }

        switch (respCommand.getStatus()) {
            case SUCCESS:
                // The session-level status and the message row get the same code: 2 on success, 4
                // otherwise. The draft is removed only on success, so failed sends stay for the
                // draft check after the next login.
                MessageDBManager.updateMessageStatus(imTwoManChat.sessionId, 2);
                imTwoManChat.messageStatus = 2;
                //send success, delete draft message
                IMDraftManager.removeDraftMessage(cmdId);
                MDLog.e("wowo_im", "RespMessageProcessor===reach===id==" + cmdId);
                break;
            default:
                MessageDBManager.updateMessageStatus(imTwoManChat.sessionId, 4);
                imTwoManChat.messageStatus = 4;
                MDLog.e("wowo_im", "RespMessageProcessor===error===id==" + cmdId);
                break;
        }

        // Required: the status change above exists only in memory until this put.
        twoManChatBox.put(imTwoManChat);
    }
}
