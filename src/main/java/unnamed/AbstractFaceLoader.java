/*
 * Loads one face data object per loader instance. load hands the work to a background task that
 * asks a lazily created source for the data, passes a non-null result to every registered
 * listener, stores it, and then reports success or failure to the callback on the main thread.
 * Once data is held, later load calls skip the source and report the stored value.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class AbstractFaceLoader<T extends FaceFilterData> {
    private T data;
    private volatile FaceDataSource<T> loader;
    private List<FaceDataListener> listeners;

    /**
     * A null callback ends the call without loading anything, so getData stays null until a load
     * runs with a real callback.
     */
    public void load(final Callback<T> callback) {
        if (callback == null)
            return;
        if (data != null) {
            notifyResult(true, callback);
            return;
        }
        BaseService.execute(3, new Runnable() {
            public void run() {
                T data = getSource().load();
                if (data != null) {
                    if (listeners != null) {
                        for (FaceDataListener listener : listeners) {
                            listener.onDataLoaded(data);
                        }
                    }
                }
                // Assigned only after the listeners have run, so listeners receive the data before
                // getData can return it.
                AbstractFaceLoader.this.data = data;
                notifyResult(AbstractFaceLoader.this.data != null, callback);
            }
        });

    }

    private void notifyResult(final boolean result, final Callback<T> callback) {
        MainThreadExecutor.INSTANCE.post(new Runnable() {
            @Override
            public void run() {
                // The posted task reads the field rather than a captured value, so onSuccess fires
                // only while data is still non-null at the moment the task runs.
                if (result) {
                    if (data != null)
                        callback.onSuccess(data);
                } else {
                    callback.onFailure();
                }
            }
        });
    }

    /**
     * The callback to notify caller the results
     */
    public interface Callback<N> {
        void onSuccess(N data);

        void onFailure();
    }

    /**
     * 外部添加需要监听的listener
     */
    public void addListener(FaceDataListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    public List<FaceDataListener> getListeners() {
        return listeners;
    }

    public T getData() {
        return data;
    }

    private FaceDataSource<T> getSource() {
        if (loader == null) {
            loader = createSource();
        }
        return loader;
    }

    /**
     * 用于创建子类自行声明的本地数据源
     */
    protected abstract FaceDataSource<T> createSource();
}
