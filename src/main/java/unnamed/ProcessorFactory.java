/*
 * Picks the processor for an incoming ChatMessage from its message type and hands each processor
 * the matching sub-message. Only the MSG and RESP processors also get the message id.
 */
package unnamed;

public class ProcessorFactory extends PacketConverter {

    @Override
    public MessageProcessor2 convert(ChatMessage message) {
        switch (message.getMessageType()) {
            case MSG:
                return createMsgProcessor(message);
            case RESP:
                return createRespProcessor(message);
            case NOTIFY:
                return createNotifyProcessor(message);
            case ASSIST:
                return createAssistProcessor(message);
            case SET:
                return createSetProcessor(message);
            default:
                // Unlisted types yield null, so callers must check before calling process.
                return null;
        }
    }

    private MessageProcessor2 createMsgProcessor(ChatMessage message) {
        return new TwoManMessageProcessor(message.getTwoManChat(), message.getMessageId());
    }

    private MessageProcessor2 createRespProcessor(ChatMessage message) {
        // RespProcessor needs the id to find the stored chat that this response answers.
        return new RespProcessor(message.getRespMessage(), message.getMessageId());
    }

    private MessageProcessor2 createNotifyProcessor(ChatMessage message) {
        return new NotifyProcessor(message.getNotifyMessage());
    }

    private MessageProcessor2 createAssistProcessor(ChatMessage message) {
        return new AssistProcessor(message.getAssistMessage());
    }

    private MessageProcessor2 createSetProcessor(ChatMessage message) {
        return new SetProcessor(message.getSetMessage());
    }
}
