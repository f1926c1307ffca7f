/*
 * Shared constants for the wire protocol. They cover short field keys, action and message type
 * strings, online and offline state words, packet type codes 1 to 5, framing control characters,
 * the charset and a default timeout. Keeping them in one interface lets every class that builds or
 * parses packets use identical strings.
 */
package unnamed;

public interface ProtocolKeys {
    String VERSION_KEY = "v";
    String AUTH_KEY = "auth";
    String USER_ID_KEY = "uid";
    String ACCESS_POINT_KEY = "ap";
    String CLIENT_PROFILE_KEY = "cp";

    String EVENT_TYPE_KEY = "etype";
    String EVENT_TIME_KEY = "et";
    String ENCRYPT_KEY = "ek";
    String EVENT_CODE_KEY = "ec";
    String EVENT_MESSAGE_KEY = "em";
    String NAMESPACE_KEY = "ns";

    /**
     * The action words used for requests that write ("set") and read ("get").
     */
    String SET_ACTION = "set";
    String GET_ACTION = "get";

    String RETURN_KEY = "ret";
    String PUSH_STATUS_CODE = "psc";
    String ONLINE_STATE = "online";
    String OFFLINE_STATE = "offline";

    String MSG_TYPE = "msg";
    String DELETE_MESSAGE_TYPE = "dmsg";
    String SNAPSHOT_TYPE = "snap";
    String GROUP_MESSAGE_TYPE = "gmsg";
    String SINGLE_MESSAGE_TYPE = "smsg";
    String NOTIFY_TYPE = "nt";
    String NOTIFY_TYPE_V2 = "ntv2";
    String BUSINESS_TYPE = "business";
    String MESSAGE_ID_KEY = "msgid";

    /**
     * The packet type codes are numeric char values 1 to 5, not the digit characters '1' to '5'.
     */
    char PACKET_TYPE_ONE = 1;
    String MSG_ACK_TYPE = "msg-ack";
    String REMAIN_KEY = "remain";
    String MSG_FIN_TYPE = "msg-fin";
    String MSG_PUSH_TYPE = "msg-psh";
    String MSG_SYN_TYPE = "msg-syn";

    String NAME_KEY = "n";
    String NETWORK_KEY = "net";
    String MESSAGE_TYPE_KEY = "mt";
    String FRIEND_MESSAGE_TYPE = "fmsg";
    String COMMENT_MESSAGE_TYPE = "commentMsg";
    String PRAISE_MESSAGE_TYPE = "praiseMsg";
    String UPDATE_TYPE = "update";
    String SIGN_KEY = "sign";
    String COMMON_MESSAGE_TYPE = "common-msg";
    String COMMON_MESSAGE_V2_TYPE = "common-msgv2";
    String SCAN_FACE_TYPE = "scan.face";

    String FROM_KEY = "fr";
    String TO_KEY = "to";
    String TEXT_KEY = "text";
    String AT_KEY = "at";
    String AT_TEXT_KEY = "attext";
    String TEXT_V2_KEY = "textv2";
    String TIMESTAMP_KEY = "t";
    String PAGE_INDEX_KEY = "pi";
    String PAGE_OFFSET_KEY = "po";
    String USER_VERSION_KEY = "uver";
    String CONTROL_FLAG_KEY = "cflag";

    String STATUS_KEY = "st";
    String UNREAD_KEY = "unread";
    String MESSAGE_STATUS_KEY = "msgst";
    String GROUP_MESSAGE_STATUS_KEY = "gmsgst";
    String DELETE_MESSAGE_STATUS_KEY = "dmsgst";
    String SINGLE_MESSAGE_STATUS_KEY = "smsgst";
    String READ_MESSAGE_STATUS_KEY = "rmsgst";
    String READ_KEY = "read";

    String TYPE_KEY = "type";
    String SUB_TYPE_KEY = "stype";
    String CONTACTS_KEY = "contacts";
    /**
     * A single asterisk.
     */
    String WILDCARD = "*";

    String LEVEL_KEY = "lv";
    String LEVELS_KEY = "lvs";
    String LEVEL_TIME_KEY = "lt";

    char PACKET_TYPE_TWO = 2;
    char PACKET_TYPE_THREE = 3;
    char PACKET_TYPE_FOUR = 4;
    char PACKET_TYPE_FIVE = 5;

    /**
     * Framing characters. RECORD_SEPARATOR_CHAR is ASCII 30, START_OF_TEXT_CHAR is 2 and
     * END_OF_TEXT_CHAR is 3. These last two share values with PACKET_TYPE_TWO and
     * PACKET_TYPE_THREE, so the position in the frame decides which meaning applies.
     */
    char CARRIAGE_RETURN_CHAR = '\r';
    char NEW_LINE_CHAR = '\n';
    char RECORD_SEPARATOR_CHAR = 30;
    char START_OF_TEXT_CHAR = 2;
    char END_OF_TEXT_CHAR = 3;
    /**
     * Charset name for converting between packet strings and bytes.
     */
    String CHARSET_NAME = "UTF-8";
    /**
     * Same value as the 60 second fallback in ConnectionConfig.setTimeout.
     */
    int TIMEOUT_SECONDS = 60;

    /**
     * Separator and suffix strings kept as constants so every key built from them uses the same
     * spelling.
     */
    String UNDERSCORE = "_";
    String ID_KEY = "id";
    String TIME_SUFFIX = "_t";
    String CONNECT_TYPE = "conn";
    String DISCONNECT_TYPE = "disconn";
    String SECOND_AUTH_TYPE = "sauth";
    String SECOND_AUTH_V2_TYPE = "sauth2";
    String SECOND_AUTH_V3_TYPE = "sauth3";
    String PUBLIC_KEY_KEY = "pk";
    String USER_KEY = "u";
    String CONTENT_TYPE_KEY = "ct";
    String PAYLOAD_KEY = "p";
    String SESSION_ID_KEY = "sessionid";
    String SID_KEY = "sid";
}
