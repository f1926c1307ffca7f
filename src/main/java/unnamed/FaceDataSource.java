/*
 * Template for a local face data store. load reads the stored copy and, when the subclass judges
 * it expired, replaces it with the in-memory cache and writes that copy back. Subclasses supply
 * read, isExpired, getCached and write.
 */
package unnamed;

import android.support.annotation.WorkerThread;

import com.talvetra.mdlog.MDLog;

import java.io.File;

public abstract class FaceDataSource<T extends FaceFilterData> {
    @WorkerThread
    public T load() {
        // Locks on the runtime class, so every instance of one subclass shares the lock, while
        // different subclasses can load at the same time.
        synchronized (getClass()) {
            T data = null;
            try {
                data = read();
            } catch (Exception e) {
                MDLog.printErrStackTrace("MomentFaceManager", e);
            }
            if (isExpired(data)) {
                // 数据过期，从缓存中拉取数据
                data = getCached();
                if (data != null) {
                    try {
                        // 写入到本地数据缓存中
                        write(data);
                    } catch (Exception e) {
                        MDLog.printErrStackTrace("MomentFaceManager", e);
                    }
                }
            }
            return data;
        }

    }

    /**
     * 读取本地数据
     */
    protected abstract T read();

    /**
     * 是否过期,如果过期了就从内存中重新提取
     *
     * @param data 为当前读取到的本地数据
     */
    protected abstract boolean isExpired(T data);

    /**
     * 获取当前内存中的数据，如果本地数据过期则使用该数据
     */
    protected abstract T getCached();

    /**
     * 写入本地到本地缓存
     */
    protected abstract void write(T data);

    protected File getCacheFile() {
        return null;
    }

}
