/*
 * Scrolls a stack of views vertically, one item height per cycle, as a looping ticker. Views are
 * stacked at index·itemHeight in orderedViews. Each cycle a 0→1 ValueAnimator shifts all of them
 * up by one item. Its end listener advances currentIndex and, once the lead view has scrolled far
 * enough, rotates the array and re-stacks it. The listener then posts the next cycle on a
 * main-looper handler after the delay. The running and paused flags decide whether that repost
 * happens, and start, pause, resume and stop keep them consistent with the pending runnable.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

public class LoopingViewAnimator implements AnimationController {

  /**
   * duration is the length of one scroll step, and delay is the gap before each step starts.
   */
  private long duration;
  private long delay;
  private Interpolator interpolator;
  private Handler handler;

  /** 需要进行循环动画的view **/
  private View[] views;
  /** 按动画执行顺序排序后的view **/
  private View[] orderedViews;
  private Animator animator;
  /**
   * Taken from the first view the first time both are non-positive. A view that has not been laid
   * out yields 0, and then nothing moves.
   */
  private int itemWidth;
  private int itemHeight;

  /** 是否正在运行 **/
  private boolean running = false;
  /** 是否暂停 **/
  private boolean paused = false;
  /** 当前滚动到的索引 **/
  private int currentIndex = 0;
  private boolean needsRecycle = false;

  private Runnable nextCycleRunnable = new Runnable() {
    @Override
    public void run() {
      // The null check covers the case with no views, where no animator is ever built.
      if(animator != null)
        animator.start();
    }
  };

  private ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {

    @Override
    public void onAnimationUpdate(ValueAnimator anim) {
      float animPos = (Float) anim.getAnimatedValue();
      if(orderedViews == null)
        return;
      int c = orderedViews.length;
      for(int i = 0; i < c; i++){
        View view = orderedViews[i];
        updateItemPosition(view, i, animPos);
        // Flags recycling once a view reaches the top slot. For example, with 3 views and
        // itemHeight 100, this happens at translationY -200 or above.
        if(view.getTranslationY() <= -((c - 1) * itemHeight))
          needsRecycle = true;
      }
    }
  };
  private AnimatorListenerAdapter endListener = new AnimatorListenerAdapter() {
    @Override
    public void onAnimationEnd(Animator animation) {
      if(orderedViews == null)
        return;

      int count = orderedViews.length;
      if(count <= 0)
        return;

      // 重新排列view的顺序
      currentIndex = (currentIndex + 1) % count;
      if(needsRecycle){
        int lastIndex = count - 1;
        View last = orderedViews[lastIndex];
        // Rotates the array right by one so that the last view moves to the front. Each view is
        // then re-stacked at index·itemHeight, and the scroll index restarts at 0.
        for(int i = lastIndex; i >= 0; i--){
          if(i > 0)
            orderedViews[i] = orderedViews[i - 1];
          else
            orderedViews[i] = last;
          positionView(orderedViews[i], i);
        }
        currentIndex = 0;
        needsRecycle = false;
      }

      // 继续动画
      if(running && !paused){
        handler.postDelayed(nextCycleRunnable, delay);
      }
    }
  };

  public LoopingViewAnimator(long singleItemDuration, long totalDelay, View... views) {
    duration = singleItemDuration;
    delay = totalDelay;
    interpolator = new LinearInterpolator();
    handler = new Handler(Looper.getMainLooper());

    // With null or empty views, orderedViews stays null and initAnimator builds nothing.
    if(views != null){
      int c = views.length;
      if(c > 0){
        this.views = views;
        orderedViews = new View[c];
        layoutViews();
      }
    }

    initAnimator();
  }

  private void initAnimator(){
    // Returns early so a second call does not add duplicate listeners.
    if(orderedViews == null || animator != null)
      return;
    ValueAnimator anim = ValueAnimator.ofFloat(0, 1);
    anim.setDuration(duration);
    anim.addUpdateListener(updateListener);
    anim.addListener(endListener);
    anim.setInterpolator(interpolator);
    animator = anim;
  }

  private void updateItemPosition(final View view, final int index, final float value){
    // 按 currentIndex 计算每个item的偏移，并随动画进度整体向上滚动
    final float translationY;

    // translationY = (index − currentIndex − value)·itemHeight. For example, with itemHeight 100,
    // currentIndex 1, value 0.5 and index 0, the result is -150.
    final float scroll = -value * itemHeight;
    final float offset = (float) (index - currentIndex) * itemHeight;
    translationY = scroll + offset;

    view.setTranslationY(translationY);
  }

  @Override
  public void start() {
    if (running) return;
    // Any pending cycle is cleared first so that only one is queued. The first cycle waits the
    // full delay.
    handler.removeCallbacks(nextCycleRunnable);
    running = true;
    paused = false;
    handler.postDelayed(nextCycleRunnable, delay);
  }

  @Override
  public void stop() {
    // 重置排序
    running = false;
    paused = false;
    handler.removeCallbacks(nextCycleRunnable);
    if(animator != null && animator.isRunning())
      animator.end();
    // reset re-stacks the views in their original constructor order.
    reset();
  }

  @Override
  public void pause() {
    if (paused || !running)
      return;
    paused = true;
    // 暂停动画
    handler.removeCallbacks(nextCycleRunnable);
    // Ending the animator, instead of cancelling it, fires the end listener, which still advances
    // the order but sees paused and does not repost.
    if(animator != null && animator.isRunning())
      animator.end();
  }

  @Override
  public void resume() {
    if(!paused || !running)
      return;
    paused = false;
    // 继续动画
    handler.postDelayed(nextCycleRunnable, delay);
  }

  @Override
  public void reset() {
    layoutViews();
    currentIndex = 0;
    needsRecycle = false;
  }

  @Override
  public boolean isPaused() {
    return paused;
  }

  @Override
  public boolean isRunning() {
    return running;
  }

  @Override
  public boolean isRepeating() {
    return false;
  }

  @Override
  public boolean isActivelyRunning() {
    return running && !paused;
  }

  @Override
  public void release() {
    stop();

    // The fields are cleared after stop() so that the stop logic still sees a live handler and
    // animator.
    orderedViews = null;
    views = null;
    handler = null;
    animator = null;
  }

  private void resetPositions(){
    int count = orderedViews.length;
    for(int i = 0; i < count; i++){
      View child = orderedViews[i];
      positionView(child, i);
    }
  }

  private void positionView(View child, int index){
    child.setTranslationY(index * itemHeight);
  }

  /**
   * Copies the original order into orderedViews and stacks each view at index·itemHeight.
   */
  private void layoutViews(){
    if(views == null)
      return;
    int count = views.length;
    for(int i = 0; i < count; i++){
      View child = views[i];
      orderedViews[i] = child;
      if(i == 0 && (itemWidth <= 0 || itemHeight <= 0)){
        itemWidth = child.getWidth();
        itemHeight = child.getHeight();
      }
      positionView(child, i);
    }
  }

  /**
   * Logs each slot's index, view hash and current translationY for debugging.
   */
  private void dump(String title) {
    int count = orderedViews.length;
    StringBuilder sb = new StringBuilder(title);
    sb.append('[');
    for(int i = 0; i < count; i++){
      View v = orderedViews[i];
      float y = v.getTranslationY();
      sb.append("index: ").append(i);
      sb.append(" hash: ").append(v.hashCode());
      sb.append(" tranlateY: ").append(y);
      sb.append('\n');
    }
    sb.append(']');
    LogUtil.logDebug(sb.toString());
  }
}
