/*
 * Maps a global progress value onto a list of keyframes and produces an interpolated value of type
 * A. setProgress clamps progress to the span from the first keyframe's start to the last
 * keyframe's end, and notifies listeners only when the value changes. getValue finds and caches
 * the keyframe that contains progress, turns progress into local linear progress, runs that
 * through the keyframe's interpolator, and passes the result to the subclass's getValueAt.
 * setValueCallback detaches the previous ValueCallback before attaching the new one.
 */
package unnamed;

import android.support.annotation.FloatRange;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * 这个抽象对象负责处理Keyframe动画。
 * 通过{@link Keyframe}作为数据源，子类通过getValueAt提供插值后的数据。
 *
 * @param <K> 数据源类型
 * @param <A> 生成的数据类型。
 */
public abstract class KeyframeAnimation<K, A> {
    /**
     * 代理接口
     */
    public interface AnimationListener {
        /**
         * 动画值改变时调用
         */
        void onValueChanged();
    }

    /**
     * Listeners are notified in the order they were added. Duplicates are not filtered, so a
     * listener added twice fires twice.
     */
    final List<AnimationListener> listeners = new ArrayList<>();
    private boolean disabled = false;
    /**
     * Global progress, kept between getStartProgress and getEndProgress by setProgress.
     */
    private float progress = 0f;
    //当前选中的keyframe对象
    @Nullable
    private Keyframe<K> currentKeyframe;

    @Nullable
    protected ValueCallback<A> valueCallback;

    /**
     * findKeyframe and the start/end getters treat the first and last entries as the bounds, so
     * entries must be in progress order.
     */
    private final List<? extends Keyframe<K>> keyframes;

    KeyframeAnimation(List<? extends Keyframe<K>> keyframes) {
        this.keyframes = keyframes;
    }

    /**
     * 设置这个对象为不可用，调用这个方法后，线性progress始终为0。
     */
    public void disable() {
        disabled = true;
    }

    /**
     * 添加监听器
     *
     * @param listener listener
     */
    public void addListener(AnimationListener listener) {
        listeners.add(listener);
    }

    /**
     * 通知监听器从对象源获得的值已经改变
     */
    public void notifyListeners() {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onValueChanged();
        }
    }

    /**
     * 为这个动画设置一个progress值
     * 这将会触发所有监听器
     *
     * @param progress progress的值. 在0..1之间
     */
    public void setProgress(@FloatRange(from = 0f, to = 1f) float progress) {
        // Clamps to the keyframe bounds. For example, with keyframes spanning 0.2..0.8,
        // setProgress(0.9) stores 0.8. With an empty list the bounds are 0 and 1.
        if (progress < getStartProgress()) {
            progress = getStartProgress();
        } else if (progress > getEndProgress()) {
            progress = getEndProgress();
        }

        // An unchanged value returns early, so listeners are not notified again.
        if (progress == this.progress) {
            return;
        }
        //设置新值
        this.progress = progress;
        //触发监听器
        notifyListeners();
    }

    /**
     * 从keyframes数组跟progress值找到当前选中的keyframe
     *
     * @return The currently active keyframe
     */
    @SuppressWarnings("unchecked")
    private Keyframe<K> findKeyframe() {
        // Fast path that reuses the cached keyframe while it still contains progress, avoiding a
        // scan each frame. The slow path reads the last element, so the list must not be empty.
        if (currentKeyframe != null && currentKeyframe.containsProgress(progress)) {
            return currentKeyframe;
        }
        //从最后一个keyframe开始迭代
        Keyframe<K> keyframe = keyframes.get(keyframes.size() - 1);
        //如果progress在最后一个keyframe的开始之前
        if (progress < keyframe.getStartProgress()) {
            //遍历keyframes，找到包括progress的那一个
            for (int i = keyframes.size() - 1; i >= 0; i--) {
                // If no keyframe contains progress, the scan ends on index 0 and the first
                // keyframe is used.
                keyframe = keyframes.get(i);
                if (keyframe.containsProgress(progress)) {
                    break;
                }
            }
        }
        //获得当前keyframe
        currentKeyframe = keyframe;
        return keyframe;
    }

    /**
     * 获取当前keyframe内的线性progress值
     *
     * @return 在0..1范围内
     */
    float getLinearProgress() {
        // When disabled, 0 is returned before any keyframe lookup.
        if (disabled) {
            return 0f;
        }
        //获取当前动画的keyframe
        Keyframe<K> keyframe = findKeyframe();
        // Static keyframes report 0. Otherwise, a keyframe spanning 0.2..0.6 with progress 0.5
        // gives (0.5-0.2)/0.4 = 0.75.
        if (keyframe.isStatic()) {
            return 0f;
        }
        //返回keyframe进度
        return (progress - keyframe.getStartProgress()) /
                (keyframe.getEndProgress() - keyframe.getStartProgress());
    }

    /**
     * 获取插值后的progress值
     *
     * @return The interpolated progress in the range of 0..1.
     */
    private float getInterpolatedProgress() {
        // getLinearProgress calls findKeyframe again, and the cache answers that second call
        // without a scan.
        Keyframe<K> keyframe = findKeyframe();
        if (keyframe.isStatic()) {
            return 0f;
        }
        //插值后的值
        return keyframe.interpolator.getInterpolation(getLinearProgress());
    }

    /**
     * 获取keyframe的开始progress。
     *
     * @return start progress for the current keyframes in the range of 0..1.
     */
    @FloatRange(from = 0f, to = 1f)
    private float getStartProgress() {
        // An empty list gives 0.
        return keyframes.isEmpty() ? 0f : keyframes.get(0).getStartProgress();
    }

    /**
     * 获取keyframe的结束progress。
     *
     * @return end progress for the current keyframes in the range of 0..1.
     */
    @FloatRange(from = 0f, to = 1f)
    float getEndProgress() {
        // An empty list gives 1.
        return keyframes.isEmpty() ? 1f : keyframes.get(keyframes.size() - 1).getEndProgress();
    }

    /**
     * 取得当前progress的值
     *
     * @return animated value at the current progress.
     */
    public A getValue() {
        // findKeyframe runs before getInterpolatedProgress, so both use the same cached keyframe.
        return getValueAt(findKeyframe(), getInterpolatedProgress());
    }

    /**
     * 根据keyframe，获取某个值。动画的每个值类型必须实现这种方法
     */
    abstract A getValueAt(Keyframe<K> keyframe, float interpolatedProgress);

    public float getProgress() {
        return progress;
    }

    /**
     * 设置动画的回调，并解除之前的回调与本动画的关联。
     */
    public void setValueCallback(@Nullable ValueCallback<A> valueCallback) {
        //确定前一个回调被取消了
        if (this.valueCallback != null) {
            // The old callback is detached so it no longer refers to this animation after being
            // replaced.
            this.valueCallback.setAnimation((KeyframeAnimation<?, ?>) null);
        }

        this.valueCallback = valueCallback;
        //设置新值
        if (valueCallback != null) {
            valueCallback.setAnimation(this);
        }
    }
}
