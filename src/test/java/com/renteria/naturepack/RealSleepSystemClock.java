package com.renteria.naturepack;

import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * Host setting for Robolectric: SystemClock.sleep on the app's own threads (the loading, leaf and
 * full-ad heartbeat threads) waits for real instead of moving the paused clock on, so those loops
 * post at their real pace and the main looper can go idle. The clock moves only when a test or the
 * launcher moves it.
 */
@Implements(value = SystemClock.class, isInAndroidSdk = false)
public class RealSleepSystemClock extends ShadowPausedSystemClock {
    @Implementation
    protected static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
