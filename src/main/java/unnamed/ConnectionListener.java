package unnamed;

public interface ConnectionListener {
    /**
     * 当连接关闭时
     */
    void onClosed();

    /**
     * 当响应到达时
     *
     * @param code    状态码
     * @param message 消息
     * @param packet  packet
     */
    void onResponse(int code, String message, BasePacket packet);

    /**
     * 发生错误时
     */
    void onError(String error, Throwable cause);

    /**
     * Delivers a packet without the status code and message that onResponse carries.
     */
    void onMessage(BasePacket packet);
}
