/*
 * Event describing a named status with an optional code and detail. The MSG constants hold Chinese
 * status texts about face detection, voting and the IM connection.
 */
package unnamed;

public class StatusEvent extends BaseEvent {

    public static final String MSG_FACE_DETECTED = "检测到人脸";
    public static final String MSG_FACE_QUERY_START = "开始查询人脸信息";
    public static final String MSG_FACE_QUERY_SUCCESS = "查询人脸成功";
    public static final String MSG_VOTE_NEEDED = "需要投票";
    public static final String MSG_VOTE_DONE = "完成投票";
    public static final String MSG_IM_CONNECTED = "IM 连接成功";
    public static final String MSG_IM_DISCONNECTED = "IM 断开";

    public static final int STATUS_0 = 0;
    public static final int STATUS_1 = 1;
    public static final int STATUS_2 = 2;
    public static final int STATUS_3 = 3;

    /**
     * Stays -1 when the name-only constructor is used, which marks an event built without a
     * status.
     */
    public int statusCode = -1;
    public String name;
    public String detail;

    public StatusEvent(String name) {
        this.name = name;
    }

    /**
     * Stores status as given, with no check against the STATUS constants.
     */
    public StatusEvent(String name, int status, String detail) {
        this.statusCode = status;
        this.name = name;
        this.detail = detail;
    }

}
