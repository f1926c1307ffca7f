package unnamed;

/**
 * ObjectPool calls create when filling the pool and release when an object leaves it.
 */
public interface ObjectFactory<T> {
    /**
     * 对象创建方法
     * @return 泛型对象
     */
    T create();

    /**
     * 对象释放方法，会在对象从池中释放时调用
     * @param t 泛型对象
     */
    void release(T t);

    /**
     * 验证对象是否可用
     * @param t 泛型对象
     * @return true可用|false不可用
     */
    boolean validate(T t);

}
