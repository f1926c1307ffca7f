/*
 * Shared animation helpers built on lazily created singletons, a main-looper Handler and two
 * interpolators, each guarded by double-checked locking on the class. A reflective probe reads the
 * global Animator duration scale to tell whether animations are turned off. AnimationFactory
 * builds view Animations with their durations already set and composes them into parallel or
 * offset-sequenced AnimationSets. VisibilityAnimations pairs those animations with visibility and
 * enabled-state changes. createLoopAnimator hands non-empty view arrays to LoopingViewAnimator.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.talvetra.momo.android.view.AnimationEndAdapter;
import com.talvetra.momo.android.view.SpringOvershootInterpolator;

import java.lang.reflect.Method;

public class AnimationUtils2 {

  /**
   * volatile is required for the double-checked locking below, so that a thread outside the lock
   * never sees a partly built handler.
   */
  @SuppressWarnings("deprecation")
  private static volatile MainHandler mainHandler;
  private static volatile Interpolator overshootInterpolator;
  private static volatile Interpolator linearInterpolator;

  /** 主线程的Handler **/
  public static Handler getMainHandler() {
    // The first null check avoids locking once the handler exists, and the second stops two racing
    // threads from each creating one.
    if (mainHandler == null) {
      synchronized (AnimationUtils2.class) {
        if (mainHandler == null)
          mainHandler = new MainHandler();
      }
    }
    return mainHandler;
  }

  public static void releaseMainHandler() {
    // A null token removes every pending callback and message. The field is then cleared, so the
    // next getMainHandler call builds a fresh handler.
    if (mainHandler != null) {
      mainHandler.removeCallbacksAndMessages(null);
    }
    mainHandler = null;
  }

  /**
   * It is bound to the main looper, so posted work runs on the UI thread whichever thread posts
   * it.
   */
  @SuppressWarnings("deprecation")
  private static class MainHandler extends Handler {
    MainHandler() {
      super(Looper.getMainLooper());
    }
  }

  /** overshoot动画Interpolator **/
  public static Interpolator getOvershootInterpolator() {
    if (overshootInterpolator == null) {
      synchronized (AnimationUtils2.class) {
        if (overshootInterpolator == null)
          overshootInterpolator = new SpringOvershootInterpolator(1, 0.8, -8);
      }
    }
    return overshootInterpolator;
  }

  /** 线性插值器 **/
  public static Interpolator getLinearInterpolator() {
    if (linearInterpolator == null) {
      synchronized (AnimationUtils2.class) {
        if (linearInterpolator == null)
          linearInterpolator = new LinearInterpolator();
      }
    }
    return linearInterpolator;
  }

  /**
   * 动画是否已经禁用(在 开发者设置-> 窗口/转场/Animator时长 -> 已关闭)
   */
  public static boolean isAnimationDisabled() {
    // Only an exact 0 counts as disabled, so a failed lookup (-1) reports animations as enabled.
    return getAnimatorDurationScale() == 0f;
  }

  /**
   * 获取 Animator时长，小于0说明出错
   */
  public static float getAnimatorDurationScale() {
    try {
      // getDurationScale is static, so it is invoked with a null receiver. Any lookup or
      // invocation exception falls through to the -1 error value.
      Method mtdGetAnimationDuratoinScale = ValueAnimator.class.getMethod("getDurationScale");
      if (mtdGetAnimationDuratoinScale != null) {
        return (Float) mtdGetAnimationDuratoinScale.invoke(null);
      }
    } catch (Exception e) {
    }
    return -1f;
  }

  public static AnimationController createLoopAnimator(long totalDuration, long delay, View... views) {
    // A null or empty view array yields null instead of a controller, so callers must null-check
    // the result.
    if(views != null && views.length > 0){
      return new LoopingViewAnimator(totalDuration, delay, views);
    }
    return null;
  }

  /** Animation创建 **/
  public static class AnimationFactory {

    public static Animation setListener(Animation animation, AnimationListener listener) {
      animation.setAnimationListener(listener);
      return animation;
    }

    /** AnimationListener, 动画开始时显示view, 动画结束时隐藏view **/
    public static AnimationListener showOnStartListener(final View view) {
      // The same view is shown when the animation starts and set to GONE when it ends, so the
      // animation plays only while the view is visible.
      return new AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
          view.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animation animation) {
          view.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
      };
    }


    /** AnimationListener, 在动画结束时置view为不可用 **/
    public static AnimationListener disableOnEndListener(final View view) {
      return new AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
          view.setEnabled(false);
        }
      };
    }

    /** 向多个view启动同一个动画 **/
    public static void startOnViews(Animation anim, View... views) {
      // A null animation, a null or empty array, and null entries are all skipped. Every remaining
      // view receives the same Animation instance.
      if (views == null || anim == null || views.length <= 0)
        return;

      for (View v : views) {
        if (v != null)
          v.startAnimation(anim);
      }
    }

    /** 同时播放多个Animation **/
    public static Animation playTogether(Animation... animations) {
      // Passing false lets each child keep its own interpolator instead of the set's shared one.
      AnimationSet as = new AnimationSet(false);
      if (animations != null) {
        for (Animation anim : animations) {
          if (anim != null)
            as.addAnimation(anim);
        }
      }
      return as;
    }

    /** 顺序播放多个Animation **/
    public static Animation playSequentially(Animation... animations) {
      AnimationSet as = new AnimationSet(false);
      if (animations != null) {
        Animation prev;
        long offset = 0;
        for(int i = 0, c = animations.length; i < c; i++){
          Animation anim = animations[i];
          if (anim != null) {
            as.addAnimation(anim);
            if (i > 0) {
              prev = animations[i - 1];
              // The offset is the sum of all earlier animations' durations. For example,
              // fadeInThenOut(200, 300) starts the fade-out at 200 ms.
              offset += prev.getDuration();
              anim.setStartOffset(offset);
            }
          }
        }
      }
      return as;
    }

    /** 顺序播放淡入淡出 **/
    public static Animation fadeInThenOut(long fadeInDuration, long fadeOutDuration) {
      return playSequentially(fadeIn(fadeInDuration), fadeOut(fadeOutDuration));
    }

    public static Animation slideInFromLeft(long duration) {
      // The view starts one parent width to its left (-1 relative to the parent) and ends at its
      // own position. The other slide factories vary only the axis and sign.
      Animation anim =
          new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1, Animation.RELATIVE_TO_SELF, 0, Animation.ABSOLUTE, 0,
              Animation.ABSOLUTE, 0);
      anim.setDuration(duration);
      return anim;
    }

    public static Animation slideInFromRight(long duration) {
      Animation anim =
          new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1, Animation.RELATIVE_TO_SELF, 0, Animation.ABSOLUTE, 0,
              Animation.ABSOLUTE, 0);
      anim.setDuration(duration);
      return anim;
    }

    public static Animation slideInFromTop(long duration) {
      Animation anim =
          new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.RELATIVE_TO_PARENT, -1,
              Animation.RELATIVE_TO_SELF, 0);
      anim.setDuration(duration);
      return anim;
    }

    public static Animation slideInFromBottom(long duration) {
      Animation anim =
          new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.RELATIVE_TO_PARENT, 1,
              Animation.RELATIVE_TO_SELF, 0);
      anim.setDuration(duration);
      return anim;
    }

    public static Animation slideOutToLeft(long duration) {
      Animation anim =
          new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_PARENT, -1,
              Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
      anim.setDuration(duration);
      return anim;
    }

    public static Animation slideOutToRight(long duration) {
      Animation anim =
          new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_PARENT, 1, Animation.ABSOLUTE,
              0, Animation.ABSOLUTE, 0);
      anim.setDuration(duration);
      return anim;
    }

    public static Animation slideOutToTop(long duration) {
      Animation anim =
          new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.RELATIVE_TO_SELF, 0,
              Animation.RELATIVE_TO_PARENT, -1);
      anim.setDuration(duration);
      return anim;
    }

    public static Animation slideOutToBottom(long duration) {
      Animation anim =
          new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.RELATIVE_TO_SELF, 0,
              Animation.RELATIVE_TO_PARENT, 1);
      anim.setDuration(duration);
      return anim;
    }

    /** 淡入 **/
    public static Animation fadeIn(long duration) {
      return createAlpha(0, 1, duration);
    }

    /** 淡出 **/
    public static Animation fadeOut(long duration) {
      return createAlpha(1, 0, duration);
    }

    /** 透明度 **/
    public static Animation createAlpha(float from, float to, long duration) {
      AlphaAnimation anim = new AlphaAnimation(from, to);
      anim.setDuration(duration);
      return anim;
    }

    public static Animation createRotate(float from, float to, long duration) {
      // The 0.5 relative-to-self pivots rotate and scale about the view's centre.
      RotateAnimation anim =
          new RotateAnimation(from, to, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
      anim.setDuration(duration);
      return anim;
    }

    public static Animation createScale(float from, float to, long duration) {
      ScaleAnimation anim =
          new ScaleAnimation(from, to, from, to, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
      anim.setDuration(duration);
      return anim;
    }

    public static Animation scaleIn(long duration) {
      return createScale(0, 1, duration);
    }

    public static Animation scaleOut(long duration) {
      return createScale(1, 0, duration);
    }
  }

  public static class VisibilityAnimations {
    public static Animation crossFadeVisibility(View view, boolean show, long duration) {
      // Returns null without animating when the view is already in the requested state, so a
      // repeated call does not restart the fade.
      if ((show && view.getVisibility() == View.VISIBLE) || (!show && view.getVisibility() != View.VISIBLE))
        return null;
      float from = show ? 0 : 1;
      float to = 1 - from;
      Animation anim = AnimationFactory.createAlpha(from, to, duration);
      view.clearAnimation();
      view.startAnimation(anim);
      // Visibility is switched right after the alpha animation starts, so the view is already
      // VISIBLE for the whole fade-in.
      view.setVisibility(show ? View.VISIBLE : View.GONE);
      return anim;
    }

    public static Animation crossFadeVisibility(View view, boolean show) {
      // Defaults to 150 ms when showing and 100 ms when hiding.
      return crossFadeVisibility(view, show, show ? 150 : 100);
    }

    /** 向下滑动隐藏view(force时置为GONE，否则置为INVISIBLE并不可用) **/
    public static void slideDownHide(final View view, final boolean force, long duration) {
      Animation anim = AnimationFactory.slideOutToBottom(duration);
      anim.setAnimationListener(new AnimationEndAdapter() {

        @Override
        public void onAnimationEnd(Animation animation) {
          // force removes the view from layout with GONE. Otherwise it keeps its space as
          // INVISIBLE and is also disabled, so it cannot take input while hidden.
          if (force) {
            view.setVisibility(View.GONE);
          } else {
            view.setVisibility(View.INVISIBLE);
            view.setEnabled(false);
          }
        }
      });
      view.startAnimation(anim);
    }

    /** 从下面向上滑动显示view **/
    public static Animation slideInFromBottom(View view, long duration) {
      Animation anim = AnimationFactory.slideInFromBottom(duration);
      // The view is made visible before the slide starts so that it is drawn from the first frame.
      view.setVisibility(View.VISIBLE);
      view.startAnimation(anim);
      return anim;
    }

    /** 向上滑动隐藏view **/
    public static void slideUpHide(final View view, final boolean force, long duration) {
      Animation anim = AnimationFactory.slideOutToTop(duration);
      anim.setAnimationListener(new AnimationEndAdapter() {

        @Override
        public void onAnimationEnd(Animation animation) {
          if (force) {
            view.setVisibility(View.GONE);
          } else {
            view.setVisibility(View.INVISIBLE);
            view.setEnabled(false);
          }
        }
      });
      view.startAnimation(anim);
    }

    /** 从上面向下滑动显示view **/
    public static void slideInFromTop(View view, long duration) {
      Animation anim = AnimationFactory.slideInFromTop(duration);
      view.setVisibility(View.VISIBLE);
      view.startAnimation(anim);
      // Re-enables the view, undoing the disable applied by the non-forced hide paths.
      view.setEnabled(true);
    }
  }


}
