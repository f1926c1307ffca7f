/*
 * Builds the FIN command reporting three sync positions (message, notify and assist lv values) as
 * a SyncFin inside a FinCommand; the serialized CommandMessage is the body.
 */
package com.talvetra.framework.im.packet;

import com.lanrerix.im.protos.CommandMessage;
import com.lanrerix.im.protos.FinCommand;
import com.lanrerix.im.protos.SyncFin;

public class SyncFinisPacket extends BasePacket {

    private long lv;
    private long notifyLV;
    private long assitLV;

    /**
     * Hides BasePacket's commandMessage: the constructor and getBody use this field, while the
     * inherited getCommandMessage returns the base one, which stays null here.
     */
    private CommandMessage commandMessage;

    /**
     * The three values are only copied into the SyncFin; the private fields are not read again.
     */
    public SyncFinisPacket(long lv, long notifyLV, long assitLV) {
        super();
        this.lv = lv;
        this.notifyLV = notifyLV;
        this.assitLV = assitLV;
        messageType = PACKET_TYPE_COMMAND;
        FinCommand.Builder finCommand = FinCommand.newBuilder();
        SyncFin.Builder syncFin = SyncFin.newBuilder();
        syncFin.setNotifyLv(notifyLV)
                .setAssistLv(assitLV)
                .setMsgLv(lv);
        finCommand.setSyncFin(syncFin.build());
        commandMessageBuilder.setFinCommand(finCommand.build())
                .setType(CommandMessage.Type.FIN);
        commandMessage = commandMessageBuilder.build();
    }

    @Override
    public byte[] getBody() {
        return commandMessage.toByteArray();
    }
}
