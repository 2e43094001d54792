package org.galterex.chickens.util;

/**
 * Runs for a window of milliseconds from when it was made or last reset.
 */
public class Timer {

  private long time;
  private long start;

  public Timer(long time) {
    this.time = time;
    reset();
  }

  public void reset() { start = System.currentTimeMillis(); }

  public boolean isRunning() { return System.currentTimeMillis() - start < time; }
}
