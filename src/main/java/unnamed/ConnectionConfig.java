/*
 * Mutable holder for connection settings (token, host, path, app id, heartbeat, retry and poll
 * timings), a pending message string, and id-matching state. Most setters just store values, while
 * setTimeout and setPollInterval swap invalid input for defaults. setMatchIds compares against the
 * ids already set, so setIds must come first for a match to be found. reset clears the match
 * result, and consumeMessage hands out the pending message once and then empties it.
 */
package unnamed;

public class ConnectionConfig implements Cloneable{

    private String token;
    private int retryCount;
    private String host;
    private String path;
    /**
     * Starts empty rather than null, so consumeMessage returns "" when nothing is pending.
     */
    private String message = "";
    private String appId;
    private int heartbeat;
    private int retryInterval;
    /**
     * Zero means no match has been recorded. reset puts it back to zero.
     */
    private int lastMatchedId = 0;
    private int[] matchIds;
    private boolean matched = false;
    /**
     * Default 30. setPollInterval also falls back to 30 for negative input.
     */
    private int pollInterval = 30;
    private int maxSize = 240;
    private int minInterval = 30;
    private final int defaultInterval = 30;
    private final static String FLAG_FIELD_KEY = "system_" + "key_" + "field_" + "flag";
    /**
     * Starts as an empty array so setMatchIds can loop safely before setIds is ever called.
     */
    private int[] ids = new int[0];
    private int timeout = 60;
    private String extra = "";

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Read-and-clear: a second call straight after returns "".
     */
    public String consumeMessage() {
        String consumed = message;
        message = "";
        return consumed;
    }

    /**
     * Stores the id as the pending message that consumeMessage later returns.
     */
    public void updateMessage(String messageId) {
        this.setMessage(messageId, false);
    }

    public int getTimeout() {
        return timeout;
    }

    /**
     * Zero or negative input becomes 60. For example, setTimeout(-5) leaves 60.
     */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
        if (this.timeout <= 0) {
            this.timeout = 60;
        }
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setMessage(String message, boolean online) {
        this.message = message;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public int getHeartbeat() {
        return heartbeat;
    }

    public void setHeartbeat(int heartbeat) {
        this.heartbeat = heartbeat;
    }

    public int getRetryInterval() {
        return retryInterval;
    }

    public void setRetryInterval(int retryInterval) {
        this.retryInterval = retryInterval;
    }

    public int getLastMatchedId() {
        return lastMatchedId;
    }

    public void setLastMatchedId(int lastMatchedId) {
        this.lastMatchedId = lastMatchedId;
    }

    public int[] getIds() {
        return ids;
    }

    public void setIds(int[] ids) {
        this.ids = ids;
    }

    public int[] getMatchIds() {
        return matchIds;
    }

    /**
     * Compares every id with every matchId, and each common value overwrites lastMatchedId, so the
     * last match in ids order wins. For example, ids {3,5,7} with matchIds {7,5} matches 5 and
     * then 7, leaving 7. matched is never set back to false here, so a call with no common value
     * keeps the earlier result until reset.
     */
    public void setMatchIds(int[] matchIds) {
        this.matchIds = matchIds;
        // 记录最后一个同时出现在ids和matchIds中的id
        if (ids != null && matchIds != null) {
            for (int i = 0; i < ids.length; i++) {
                final int id = ids[i];
                for (int j = 0; j < matchIds.length; j++) {
                    final int matchId = matchIds[j];
                    if (id == matchId) {
                        this.lastMatchedId = id;
                        matched = true;
                    }
                }
            }
        }
    }

    /**
     * Clears only the match state. ids keeps its value, so a later setMatchIds still compares
     * against it.
     */
    public void reset() {
        lastMatchedId = 0;
        matched = false;
        matchIds = new int[0];
    }

    public boolean isMatched() {
        return matched;
    }

    public int getPollInterval() {
        return pollInterval;
    }

    /**
     * Only negative values fall back to 30. Zero is kept, so setPollInterval(0) stores 0.
     */
    public void setPollInterval(int pollInterval) {
        this.pollInterval = pollInterval;
        if (pollInterval < 0) {
            this.pollInterval = 30;
        }
    }

    public int getMinInterval() {
        return minInterval;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public int getDefaultInterval() {
        return defaultInterval;
    }

}
