package com.talvetra.framework.im.db.message;

import com.talvetra.framework.im.db.AbsFactory;
import com.google.protobuf.InvalidProtocolBufferException;
import com.lanrerix.im.protos.CommandMessage;

import unnamed.ChatMessage3;

public class MessageDBFactory extends AbsFactory {
    @Override
    public IMessageDBProcessor create(CommandMessage commandMessage) {
        IMessageDBProcessor processor = null;
        switch (commandMessage.getType()) {
            case MSG:
                processor = handleTwoManMessage(commandMessage);
                break;
            case RESP:
                processor = handleRespMessage(commandMessage);
                break;
            case NOTIFY:
                processor = handleNotifyMessage(commandMessage);
                break;
            case ASSIST:
                processor = handleAssitMessage(commandMessage);
                break;
            case SET:
                processor = handleSetMessage(commandMessage);
                break;
            default:
                break;
        }
        return processor;
    }

    private IMessageDBProcessor handleTwoManMessage(CommandMessage commandMessage) {
        // stored through its fuller form ChatMessage3, which also reads the story, video and
        // shared-story payloads (fields 11, 13, 14) that MsgCommand keeps as unknown fields
        try {
            return new unnamed.TwoManMessageProcessor(ChatMessage3.parseFrom(commandMessage.getMsgCommand().toByteString()),
                    commandMessage.getCmdId());
        } catch (InvalidProtocolBufferException e) {
            throw new IllegalStateException(e);
        }
    }

    private IMessageDBProcessor handleRespMessage(CommandMessage commandMessage) {
        return new RespMessageProcessor(commandMessage.getRespCommand(), commandMessage.getCmdId());
    }

    private IMessageDBProcessor handleNotifyMessage(CommandMessage commandMessage) {
        return new NotifyMessageProcessor(commandMessage.getNotifyCommand());
    }

    private IMessageDBProcessor handleAssitMessage(CommandMessage commandMessage) {
        return new AssistMessageProcessor(commandMessage.getAssistCommand());
    }

    private IMessageDBProcessor handleSetMessage(CommandMessage commandMessage) {
        return new SetMessageProcessor(commandMessage.getSetCommand());
    }
}
