/*
 * Writes IM messages and statuses into the current user's ObjectBox store. insertMessageDB filters
 * CommandMessages by type and queues a SaveMessageTask, which asks MessageDBFactory for a
 * processor and runs it. updateMessageDB rewrites the type and content of an existing IMTwoManChat
 * row, and updateMessageStatus sets the latest status on an IMSession. Both update methods run on
 * the caller's thread, while inserts run through ThreadUtils.
 */
package com.talvetra.framework.im.db;

import android.text.TextUtils;

import com.talvetra.framework.WowoKit;
import com.talvetra.framework.im.db.message.IMessageDBProcessor;
import com.talvetra.framework.im.db.message.MessageDBFactory;
import com.talvetra.mdlog.MDLog;
import com.talvetra.wwutil.task.ThreadUtils;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.lanrerix.basedataobjectbox.im.IMSession;
import com.lanrerix.basedataobjectbox.im.IMSession_;
import com.lanrerix.basedataobjectbox.im.IMTwoManChat;
import com.lanrerix.basedataobjectbox.im.IMTwoManChat_;
import com.lanrerix.im.protos.CommandMessage;
import com.lanrerix.im.protos.GifMsg;
import com.lanrerix.im.protos.ImgMsg;
import com.lanrerix.im.protos.MsgCommand;
import com.lanrerix.im.protos.TextMsg;

import io.objectbox.Box;
import io.objectbox.query.QueryBuilder;

import java.util.List;

public class MessageDBManager {

    /**
     * MSG, NOTIFY, RESP, ASSIST and SET give true; any other type or a null message gives false.
     */
    public static boolean isMessageNeedUpdate(CommandMessage commandMessage) {
        boolean result = false;
        if (commandMessage != null) {
            switch (commandMessage.getType()) {
                case MSG: {
                    result = true;
                    break;
                }
                case NOTIFY: {
                    result = true;
                    break;
                }
                case RESP: {
                    result = true;
                    break;
                }
                case ASSIST: {
                    result = true;
                    break;
                }
                case SET: {
                    result = true;
                    break;
                }
                default:{
                    result = false;
                    break;
                }
            }
        }
        return result;
    }

    public static void insertMessageDB(CommandMessage commandMessage) {
        if(isMessageNeedUpdate(commandMessage)){
            MDLog.i("wowo_im", "send messageId =" + commandMessage.getCmdId());
            SaveMessageTask saveMessageTask = new SaveMessageTask(commandMessage);
            ThreadUtils.execute(4, saveMessageTask);
        }
    }

    /**
     * A blank id or a missing row does nothing; command must be non-null because its type is read
     * once a row is found.
     */
    public static void updateMessageDB(String messageId, MsgCommand command) {
        if(!TextUtils.isEmpty(messageId)){
            Box<IMTwoManChat> imTwoManChatBox = WowoKit.getApp().getUserBoxStore().boxFor(IMTwoManChat.class);
            List<IMTwoManChat> charList = imTwoManChatBox.query().equal(IMTwoManChat_.messageId,messageId).build().find();
            IMTwoManChat imTwoManChat = ObjectBoxUtils.makeSureOnly(charList,imTwoManChatBox);
            if(imTwoManChat != null){
                // IMG and GIF store type 102 with the URL as content, TEXT stores 101 with the
                // text; other types leave both fields as they were.
                switch (command.getType()){
                    case IMG:{
                        imTwoManChat.messageType =  102;
                        ImgMsg imgMsg = command.getImgMsg();
                        if(imgMsg != null){
                            imTwoManChat.messageContent = imgMsg.getUrl();
                            MDLog.e("wowo_im", "TwoManMessageProcessor===get Image message.==" + imgMsg.getUrl());
                        }
                        break;
                    }
                    case GIF:{
                        imTwoManChat.messageType =  102;
                        GifMsg gifMsg = command.getGifMsg();
                        if(gifMsg != null){
                            imTwoManChat.messageContent = gifMsg.getUrl();
                            MDLog.e("wowo_im", "TwoManMessageProcessor===get Image message.==" + gifMsg.getUrl());
                        }
                        break;
                    }
                    case TEXT:{
                        imTwoManChat.messageType =  101;
                        TextMsg textMsg = command.getTextMsg();
                        if(textMsg != null){
                            imTwoManChat.messageContent = textMsg.getText();
                            MDLog.e("wowo_im", "TwoManMessageProcessor===get Text message.==" + textMsg.getText());
                        }
                        break;
                    }
                }
                // The row is written back even when no case matched, so it is saved unchanged.
                imTwoManChatBox.put(imTwoManChat);
            }
        }
    }

    /**
     * Forwards only IMG and GIF commands to insertMessageDB; every other type is ignored, and
     * getMsgCommand must not return null.
     */
    @Deprecated
    public static void insertMessageAndUpload(CommandMessage commandMessage) {
        if (commandMessage != null) {
            commandMessage.getCmdId();
            MsgCommand command = commandMessage.getMsgCommand();
            switch (command.getType()) {
                case IMG: {
                    insertMessageDB(commandMessage);
                    break;
                }
                case GIF: {
                    insertMessageDB(commandMessage);
                    break;
                }
            }
        }
    }


    /**
     * Status 0 is accepted; a negative status or blank session id only logs and changes nothing.
     */
    public static void updateMessageStatus(String sessionId, int status) {
        if (!TextUtils.isEmpty(sessionId) && status >= 0) {
            Box<IMSession> sessionBox = WowoKit.getApp().getUserBoxStore().boxFor(IMSession.class);
            if (sessionBox != null) {
                QueryBuilder<IMSession> builder = sessionBox.query();
                List<IMSession> imSessionList = builder.equal(IMSession_.sessionId, sessionId).build().find();
                IMSession imSession = ObjectBoxUtils.makeSureOnly(imSessionList, sessionBox);
                if (imSession != null) {
                    imSession.latestMessageStatus = status;
                    sessionBox.put(imSession);
                }
            }
        } else {
            MDLog.i("wowo_im", "Can not update message status, cause the session id or status code is not valid!");
        }
    }

    private static class SaveMessageTask implements Runnable {
        CommandMessage commandMessage;

        public SaveMessageTask(CommandMessage message) {
            commandMessage = message;
        }

        @Override
        public void run() {
            saveMessageByType(commandMessage);
        }

        /**
         * A new factory is built per message, and create must return a processor because process
         * is called on it directly.
         */
        private boolean saveMessageByType(CommandMessage message) {
            MessageDBFactory factory = new MessageDBFactory();
            IMessageDBProcessor imDBProcessor = factory.create(message);
            return imDBProcessor.process();
        }
    }
}
