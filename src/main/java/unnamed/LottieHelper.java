/*
 * Loads a Lottie animation from an assets file name without blocking. Once the composition
 * arrives, it puts it on the given view and plays it, looping or not. The returned Cancellable
 * lets the caller stop a load still in progress, while stopAnimation only cancels playback.
 */
package unnamed;

import android.text.TextUtils;

import com.airbnb.lottie.Cancellable;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;

public class LottieHelper {

    /**
     * 加载并播放lottie动画
     * @param assetName lottie动画assets路径名
     * @param view lottie动画容器
     */
    public static Cancellable loadAnimation(final String assetName, final LottieAnimationView view) {
        // The short form always loops.
        return loadAnimation(assetName, view, true);
    }

    /**
     * 加载并播放lottie动画
     * @param assetName lottie动画assets路径名
     * @param view lottie动画容器
     */
    public static Cancellable loadAnimation(final String assetName, final LottieAnimationView view, final boolean repeat) {
        // An empty or null name starts no load and returns null, so callers must check the result.
        if (TextUtils.isEmpty(assetName)) {
            return null;
        }

        Cancellable animator = LottieComposition.Factory.fromAssetFileName(AppUtils.getAppContext(), assetName, new OnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(LottieComposition animation) {
                // A null view still lets the load run; the result is just not shown.
                if (view != null) {
                    view.setComposition(animation);
                    view.playAnimation();
                    view.loop(repeat);
                }
            }
        });

        return animator;
    }

    /**
     * 停止播放lottie动画
     */
    public static void stopAnimation(LottieAnimationView view) {
        if (view == null) {
            return;
        }
        if (view.isAnimating()) {
            view.cancelAnimation();
        }
    }
}
