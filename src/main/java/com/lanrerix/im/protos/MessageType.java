/*
 * Protobuf enum of three message kinds numbered 0 to 2, plus UNRECOGNIZED for numbers with no
 * constant. forNumber and the internal value map let the protobuf runtime turn a wire number back
 * into a constant.
 */
package com.lanrerix.im.protos;

import com.google.protobuf.Internal;

public enum MessageType implements Internal.EnumLite {
    Ping(0),
    SAUTH(1),
    COMMAND(2),
    /**
     * getNumber on this constant returns -1, which forNumber maps to null rather than back to
     * UNRECOGNIZED.
     */
    UNRECOGNIZED(-1),
    ;

    public static final int Ping_VALUE = 0;
    public static final int SAUTH_VALUE = 1;
    public static final int COMMAND_VALUE = 2;


    public final int getNumber() {
        return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static MessageType valueOf(int value) {
        return forNumber(value);
    }

    /**
     * Returns null for any number other than 0, 1 or 2; forNumber(3), for example, is null.
     */
    public static MessageType forNumber(int value) {
        switch (value) {
            case 0:
                return Ping;
            case 1:
                return SAUTH;
            case 2:
                return COMMAND;
            default:
                return null;
        }
    }

    public static Internal.EnumLiteMap<MessageType> internalGetValueMap() {
        return internalValueMap;
    }

    private static final Internal.EnumLiteMap<MessageType> internalValueMap =
            new Internal.EnumLiteMap<MessageType>() {
                public MessageType findValueByNumber(int number) {
                    return MessageType.forNumber(number);
                }
            };

    private final int value;

    private MessageType(int value) {
        this.value = value;
    }
}
