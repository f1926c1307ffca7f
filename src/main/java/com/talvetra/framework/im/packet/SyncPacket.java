/*
 * Builds the SYNC command carrying message, notify and assist lv values in a SyncCommand;
 * serializing that CommandMessage gives the body.
 */
package com.talvetra.framework.im.packet;

import com.lanrerix.im.protos.CommandMessage;
import com.lanrerix.im.protos.SyncCommand;

public class SyncPacket extends BasePacket {

    private long lv;
    private long notifyLV;
    private long assitLV;

    /**
     * Hides BasePacket's field; getBody reads this one, while the inherited getCommandMessage
     * reads the base one, which stays null.
     */
    private CommandMessage commandMessage;

    public SyncPacket(long lv, long notifyLV, long assitLV) {
        super();
        this.lv = lv;
        this.notifyLV = notifyLV;
        messageType = PACKET_TYPE_COMMAND;
        this.assitLV = assitLV;
        SyncCommand.Builder syncCommand = SyncCommand.newBuilder();
        syncCommand.setMsgLv(lv)
                .setAssistLv(assitLV)
                .setNotifyLv(notifyLV);
        commandMessageBuilder.setSyncCommand(syncCommand.build())
                .setType(CommandMessage.Type.SYNC);
        commandMessage = commandMessageBuilder.build();
    }

    @Override
    public byte[] getBody() {
        return commandMessage.toByteArray();
    }
}
