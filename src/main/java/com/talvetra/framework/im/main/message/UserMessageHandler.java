/*
 * Converts an incoming user message packet into a BaseMessage through MessageUtil and posts it, as
 * a Parcelable in a Bundle, under the "actions.usermessage" action; matchReceive drives this path,
 * and handleTextMessage is a separate private helper.
 */
package com.talvetra.framework.im.main.message;

import android.os.Bundle;

import com.talvetra.framework.WowoKit;
import com.talvetra.framework.im.IMessageHandler;
import com.talvetra.framework.im.base.BaseMessage;
import com.talvetra.framework.im.packet.Packet;
import com.talvetra.framework.im.packet.respose.UserMessageResponsePacket;
import com.talvetra.framework.im.utils.MessageUtil;
import com.lanrerix.im.protos.TextMsg;

public class UserMessageHandler implements IMessageHandler {

    @Override
    public void registerHandler(String filter, IMessageHandler receiver) {

    }

    @Override
    public boolean matchReceive(Packet message) throws Exception {
        if (message != null && message instanceof UserMessageResponsePacket) {
            UserMessageResponsePacket response = (UserMessageResponsePacket) message;
            BaseMessage baseMessage = null;
            // A packet without a msgCommand is ignored; the bundle key and the action name are the
            // same string, so receivers read the message back under "actions.usermessage".
            if (response.msgCommand != null) {
                baseMessage = MessageUtil.getMessageFromPBCommand(response.msgCommand);
                Bundle bundle = new Bundle();
                bundle.putParcelable("actions.usermessage", baseMessage);
                WowoKit.getApp().postDispatchMessage(bundle, "actions.usermessage");
            }
        }
        // Returns false on every path, dispatched or not.
        return false;
    }

    /**
     * Posts an empty Bundle under "actions.scanface" for any non-null text message and returns
     * true; the text itself is not put in the bundle, and null returns false without posting.
     */
    private boolean handleTextMessage(TextMsg textMsg) {
        if (textMsg == null) return false;
        Bundle bundle = new Bundle();
        WowoKit.getApp().postDispatchMessage(bundle, "actions.scanface");
        return true;
    }
}
