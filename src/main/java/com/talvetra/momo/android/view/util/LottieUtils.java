/*
 * Loads a Lottie animation's JSON from app assets asynchronously with the application context,
 * then plays it on a given view. It can also stop a running animation. The returned Cancellable
 * lets a caller abandon a load still in progress.
 */
package com.talvetra.momo.android.view.util;

import android.text.TextUtils;

import com.airbnb.lottie.Cancellable;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.talvetra.wwutil.app.AppContext;

public class LottieUtils {

    /**
     * 加载动画
     * @param animaFileName asset文件夹下的json的文件名
     * @param lottieAnima 动画view
     * @return 可取消的加载任务，文件名为空时返回null
     */
    public static Cancellable loadJsonAndPlay(String animaFileName, final LottieAnimationView lottieAnima){
        // The two-argument form always loops.
        return loadJsonAndPlay(animaFileName, lottieAnima, true);
    }

    /**
     *
     * @param animaFileName asset文件夹下的json的文件名
     * @param lottieAnima  动画view
     * @param loop 是否循环
     * @return 可取消的加载任务，文件名为空时返回null
     */
    public static Cancellable loadJsonAndPlay(String animaFileName, final LottieAnimationView lottieAnima, final boolean loop){
        // An empty name starts no load, so callers must allow a null return.
        if (TextUtils.isEmpty(animaFileName)){
            return null;
        }

        return LottieComposition.Factory.fromAssetFileName(AppContext.getContext(), animaFileName, new OnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(LottieComposition composition) {
                // A null view still lets the asset load, but the composition is then discarded.
                if (lottieAnima != null){
                    lottieAnima.setComposition(composition);
                    lottieAnima.playAnimation();
                    // Looping is set after playback starts; the flag comes from the caller.
                    lottieAnima.loop(loop);
                }
            }
        });
    }

    /**
     * 结束动画
     * @param animaView 动画view
     */
    public static void cancelAnima(LottieAnimationView animaView){
        if (animaView != null){
            // Cancelling happens only while an animation is running.
            if (animaView.isAnimating()){
                animaView.cancelAnimation();
            }
        }
    }


}
