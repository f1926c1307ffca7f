package com.talvetra.framework.im.db.message;

import com.talvetra.framework.im.db.AbsFactory;
import com.lanrerix.im.protos.CommandMessage;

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
        return new TwoManMessageProcessor(commandMessage.getMsgCommand(), commandMessage.getCmdId());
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
