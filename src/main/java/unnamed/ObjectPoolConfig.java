/*
 * Mutable settings for ObjectPool; each setter returns this so calls can be chained.
 */
package unnamed;

/**
 * 类描述: 对象池配置
 */

public class ObjectPoolConfig {

    /**
     * ObjectPool pre-creates minIdle objects, default 10, and uses maxSize, default 200, as its
     * queue capacity.
     */
    public static final int DEFAULT_MIN_SIZE = 10;
    public static final int DEFAULT_MAX_SIZE = 200;

    // 保活时间
    private int keepAliveTime = 5 * 1000;

    // 对象闲置超时时间
    private int idleTimeout = 5 * 60 * 1000;

    // 对象池最小对象个数
    private int minIdle = DEFAULT_MIN_SIZE;

    // 对象池最大对象个数
    private int maxSize = DEFAULT_MAX_SIZE;

    // 超时时间
    private int timeout = -1;

    public int getKeepAliveTime() {
        return keepAliveTime;
    }

    public ObjectPoolConfig setKeepAliveTime(int keepAliveTime) {
        this.keepAliveTime = keepAliveTime;
        return this;
    }

    public int getMinIdle() {
        return minIdle;
    }

    public ObjectPoolConfig setMinIdle(int minIdle) {
        this.minIdle = minIdle;
        return this;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public ObjectPoolConfig setMaxSize(int maxSize) {
        this.maxSize = maxSize;
        return this;
    }

    /**
     * In milliseconds: evictIdle compares it with differences of System.currentTimeMillis, so the
     * default 5 * 60 * 1000 is five minutes.
     */
    public int getIdleTimeout() {
        return idleTimeout;
    }

    public ObjectPoolConfig setIdleTimeout(int idleTimeout) {
        this.idleTimeout = idleTimeout;
        return this;
    }

    public int getTimeout() {
        return timeout;
    }

    public ObjectPoolConfig setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }
}
