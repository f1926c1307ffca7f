/*
 * Builds a text chat packet when constructed. A TextMsg holding the content goes into a
 * ChatMessage3 with clientMid as caption, the current user id as text and TEXT as type. That
 * message goes into an MSG packet with type code 2, stored in the inherited packet field. Only the
 * three-argument constructor sets the session as target.
 */
package unnamed;

import com.lanrerix.im.protos.TextMsg;

import com.talvetra.framework.WowoKit;

public class TextPacket extends BasePacket {
    public TextPacket(String msgContent, String clientMid, String session) {
        type = 2;

        ChatMessage3.ChatMessageBuilder builder = ChatMessage3.newBuilder();
        TextMsg.Builder textMsgContent = TextMsg.newBuilder();
        textMsgContent.setText( msgContent);


        // The send time is read here, so it records when the packet was built, not when it is
        // sent.
        builder.setTextMsg(textMsgContent.build())
                         .setSendTime(System.currentTimeMillis())
                         .setCaption(clientMid)
                         .setText(WowoKit.tryGetCurrentUserId())
                         .setType(ChatMessage3.MessageType.TEXT);
         packetBuilder.setChatMessage(builder.build())
                .setTarget(session)
                .setType(ImMessage.MessageType.MSG);
        packet = packetBuilder.build();
    }
    public TextPacket(String msgContent, String clientMid) {
        type = 2;
        ChatMessage3.ChatMessageBuilder builder = ChatMessage3.newBuilder();
        TextMsg.Builder textMsgContent = TextMsg.newBuilder();
        textMsgContent.setText(msgContent);

        builder.setTextMsg(textMsgContent.build()).setSendTime(System.currentTimeMillis()).setCaption(clientMid)
                .setText(WowoKit.tryGetCurrentUserId())
                .setType(ChatMessage3.MessageType.TEXT);
        packetBuilder.setChatMessage(builder.build()).setType(ImMessage.MessageType.MSG);
        packet = packetBuilder.build();
    }

    @Override
    public byte[] getBody() {
        return packet.toByteArray();
    }
}
