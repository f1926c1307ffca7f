package com.lanrerix.im.protos;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommandMessageTest {

    @Test
    public void commandWithNestedTextMessageSurvivesTheWire() throws Exception {
        MsgCommand msg = MsgCommand.newBuilder()
                .setType(MsgCommand.Type.TEXT)
                .setFrom("1001").setTo("1002").setTimestamp(1234567890123L).setLv(7)
                .setTextMsg(TextMsg.newBuilder().setText("你好 hello"))
                .build();
        CommandMessage sent = CommandMessage.newBuilder()
                .setCmdId("cmd-1").setType(CommandMessage.Type.MSG).setMsgCommand(msg).build();

        CommandMessage got = CommandMessage.parseFrom(sent.toByteArray());

        assertEquals(CommandMessage.Type.MSG, got.getType());
        assertEquals(CommandMessage.CmdCase.MSGCOMMAND, got.getCmdCase());
        assertEquals("cmd-1", got.getCmdId());
        assertEquals("1002", got.getMsgCommand().getTo());
        assertEquals(1234567890123L, got.getMsgCommand().getTimestamp());
        assertEquals("你好 hello", got.getMsgCommand().getTextMsg().getText());
        assertEquals(sent, got);
    }

    @Test
    public void commandGroupKeepsEveryCommandInOrder() throws Exception {
        CommandMessage ack = CommandMessage.newBuilder().setType(CommandMessage.Type.ACK)
                .setAckCommand(AckCommand.newBuilder().setRemain(true).setMsgLv(3).setStoryLv(9)).build();
        CommandMessage kick = CommandMessage.newBuilder().setType(CommandMessage.Type.PSH)
                .setPshCommand(PshCommand.newBuilder().setType(PshCommand.Type.KICK)).build();
        byte[] bytes = CommandGroup.newBuilder().addCommands(ack).addCommands(kick).build().toByteArray();

        CommandGroup group = CommandGroup.parseFrom(bytes);

        assertEquals(2, group.getCommandsCount());
        assertEquals(3L, group.getCommands(0).getAckCommand().getMsgLv());
        assertEquals(9L, group.getCommands(0).getAckCommand().getStoryLv());
        assertEquals(true, group.getCommands(0).getAckCommand().getRemain());
        assertEquals(PshCommand.Type.KICK, group.getCommands(1).getPshCommand().getType());
    }
}
