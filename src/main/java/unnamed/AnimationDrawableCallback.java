/*
 * Wraps another Drawable.Callback so that an AnimationDrawable can report the first time its final
 * frame is shown. The constructor captures the last frame object. Each invalidation is first
 * forwarded to the wrapped callback and then compared against that frame, and the abstract
 * onLastFrame hook fires once. Scheduling calls pass straight through, and a null wrapped callback
 * is skipped.
 */
package unnamed;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;

public abstract class AnimationDrawableCallback implements Drawable.Callback {

  private Drawable lastFrame;
  private Drawable.Callback callback;
  private boolean ended = false;

  public AnimationDrawableCallback(AnimationDrawable drawable, Drawable.Callback callback) {
    super();
    int lastFrameIndex = drawable.getNumberOfFrames() - 1;
    lastFrame = drawable.getFrame(lastFrameIndex);
    this.callback = callback;
  }

  @Override
  public void invalidateDrawable(Drawable who) {
    if (callback != null)
      callback.invalidateDrawable(who);

    // The ended flag makes the hook fire once per instance, even if a looping drawable shows the
    // last frame again.
    if (!ended && lastFrame != null && lastFrame.equals(who.getCurrent())) {
      ended = true;
      onLastFrame();
    }
  }

  @Override
  public void scheduleDrawable(Drawable who, Runnable what, long when) {
    if (callback != null)
      callback.scheduleDrawable(who, what, when);
  }

  @Override
  public void unscheduleDrawable(Drawable who, Runnable what) {
    if (callback != null)
      callback.unscheduleDrawable(who, what);
  }

  public abstract void onLastFrame();
}
