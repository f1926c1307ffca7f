package unnamed;

/**
 * ObjectPool.evictIdle compares getTimestamp with System.currentTimeMillis(), so setTimestamp must
 * be given that same clock.
 */
public interface PoolableObject {
    /**
     * 获取当前对象放入队列的时间戳，单位为毫秒
     * @return 毫秒级时间戳
     */
    long getTimestamp();

    /**
     * 设置当前对象进入队列的时间戳
     * @param timestamp 毫秒级时间戳
     */
    void setTimestamp(long timestamp);

    /**
     * 当对象借出时调用
     */
    void onBorrow();

    /**
     * 当对象返回时调用
     */
    void onReturn();
}
