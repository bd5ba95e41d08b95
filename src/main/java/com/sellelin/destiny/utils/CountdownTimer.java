/*
 * Tracks repeated attempts against a clock based on SystemClock.elapsedRealtime(), which keeps
 * counting through deep sleep and ignores wall-clock changes. Callers call recordAttempt on each
 * attempt. That call bumps the counter, may switch intervalMs to fallbackInterval, and sets the
 * locked flag once maxCount is reached. isFinished combines that flag with the totalDuration limit
 * measured from startTime. startTime and locked can also be reset from outside through their
 * setters.
 */
package com.sellelin.destiny.utils;

import android.os.SystemClock;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class CountdownTimer {
   /**
    * Counts only the attempts passed to recordAttempt with counted true, and it is never reset.
    */
   private int attemptCount;
   private final int fallbackThreshold;
   /**
    * Not final, because recordAttempt may replace it with fallbackInterval.
    */
   private long intervalMs;
   private boolean locked;
   private final int maxCount;
   private long startTime;
   private final boolean strict;
   private final boolean sticky;
   private final long totalDuration;
   private final boolean enabled;
   private final long fallbackInterval;
   /**
    * -1 means recordAttempt has not run yet; after that it holds the elapsedRealtime of the latest
    * call.
    */
   private long lastAttemptTime;

   public CountdownTimer(long intervalMs, long startTime, long totalDuration, int maxCount, boolean enabled, boolean sticky, boolean strict, long fallbackInterval, int fallbackThreshold) {
      this.intervalMs = intervalMs;
      this.startTime = startTime;
      this.totalDuration = totalDuration;
      this.maxCount = maxCount;
      this.enabled = enabled;
      this.sticky = sticky;
      this.strict = strict;
      this.fallbackInterval = fallbackInterval;
      this.fallbackThreshold = fallbackThreshold;
      this.lastAttemptTime = -1L;
   }

   // Constructor with default arguments: each set bit in mask selects the default for that parameter
   public CountdownTimer(long intervalMs, long startTime, long totalDuration, int maxCount, boolean enabled, boolean sticky, boolean strict, long fallbackInterval, int fallbackThreshold, int mask, DefaultConstructorMarker marker) {
      // Mask bit 1 (intervalMs) is never honoured, so intervalMs is always taken as given. For
      // example, mask 510 sets bits 2 through 256, which defaults every other argument.
      this(intervalMs,
            (mask & 2) != 0 ? SystemClock.elapsedRealtime() : startTime,
            (mask & 4) != 0 ? 0L : totalDuration,
            (mask & 8) != 0 ? Integer.MAX_VALUE : maxCount,
            (mask & 16) != 0 ? false : enabled,
            (mask & 32) != 0 ? false : sticky,
            (mask & 64) != 0 ? false : strict,
            (mask & 128) != 0 ? 0L : fallbackInterval,
            (mask & 256) != 0 ? 0 : fallbackThreshold);
   }

   /** A timer that ticks every intervalMs, from its registration until it is unregistered. */
   public CountdownTimer(long intervalMs) {
      // With mask 510 the defaults give startTime = now, no total duration, maxCount
      // Integer.MAX_VALUE, all flags false and no fallback.
      this(intervalMs, 0L, 0L, 0, false, false, false, 0L, 0, 510, null);
   }

   /** Whole seconds since the timer was registered (CountdownManager sets startTime then). */
   public final int getElapsedSeconds() {
      // Integer division truncates, so 2 999 ms elapsed reads as 2 seconds.
      return (int) ((SystemClock.elapsedRealtime() - this.startTime) / 1000L);
   }

   /**
    * True once maxCount ticks have fired, or once totalDuration (in seconds, 0 = none) has passed.
    * Only the first stops the ticks; after the second the owner decides (and unregisters).
    */
   public final boolean isFinished() {
      // totalDuration is compared with whole seconds. For example, with totalDuration 30 the timer
      // finishes once 30 000 ms have passed since startTime.
      return this.locked || this.totalDuration > 0L && getElapsedSeconds() >= this.totalDuration;
   }

   public final long getTotalDuration() {
      return this.totalDuration;
   }

   public final long getLastAttemptTime() {
      return this.lastAttemptTime;
   }

   public final boolean isStrict() {
      return this.strict;
   }

   public final boolean isEnabled() {
      return this.enabled;
   }

   public final long getIntervalMs() {
      return this.intervalMs;
   }

   public final boolean isSticky() {
      return this.sticky;
   }

   public final int getAttemptCount() {
      return this.attemptCount;
   }

   public final long getStartTime() {
      return this.startTime;
   }

   public final boolean isLocked() {
      return this.locked;
   }

   public final void recordAttempt(boolean counted) {
      if (counted) {
         ++this.attemptCount;
      }

      // The time is stamped on every call, counted or not.
      this.lastAttemptTime = SystemClock.elapsedRealtime();
      int threshold = this.fallbackThreshold;
      if (threshold > 0) {
         long fallback = this.fallbackInterval;
         // The switch needs a positive threshold, a positive fallback and more counted attempts
         // than the threshold. With threshold 3, the fourth counted attempt changes the interval,
         // and it stays changed.
         if (fallback > 0L && this.attemptCount > threshold) {
            this.intervalMs = fallback;
         }
      }

      // This is checked even for uncounted calls. So after setLocked(false), the next
      // recordAttempt locks again if the count is still at or above maxCount, and a maxCount of 0
      // locks on the first call.
      if (this.attemptCount >= this.maxCount) {
         this.locked = true;
      }

   }

   public final void setLocked(boolean locked) {
      this.locked = locked;
   }

   public final void setStartTime(long startTime) {
      this.startTime = startTime;
   }
}
