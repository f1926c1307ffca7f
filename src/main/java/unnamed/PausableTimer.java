/*
 * Keeps an uptime start mark and an accumulated offset that is subtracted from a caller's
 * duration. pause adds the time since the current start mark. getElapsedTime clamps the reduced
 * duration at 0 and moves the start mark to now.
 */
package unnamed;

import android.os.SystemClock;

public class PausableTimer {

  private long startTime = 0;
  private long pausedDuration = 0;

  public void start() {
    pausedDuration = 0;
    startTime = currentUptime();
  }

  public void reset() {
    startTime = 0;
    pausedDuration = 0;
  }

  public void pause() {
    final long uptime = currentUptime();
    pausedDuration += uptime - startTime;
  }

  public long getElapsedTime(long duration) {
    // Example: a duration of 1000 with 300 accumulated returns 700, and 200 accumulated against
    // 150 returns 0.
    duration -= pausedDuration;
    if (duration < 0)
      duration = 0;
    startTime = currentUptime();
    return duration;
  }

  private long currentUptime() {
    return SystemClock.uptimeMillis();
  }
}
