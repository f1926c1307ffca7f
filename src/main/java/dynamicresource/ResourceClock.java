package dynamicresource;

/**
 * 资源同步时间的来源
 */
class ResourceClock {

    static long now() {
        return System.currentTimeMillis();
    }
}
