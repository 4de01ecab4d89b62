/*
 * Pairs a key with the elapsed-realtime clock reading taken when the pair is built, a clock that
 * keeps counting through device sleep.
 */
package app.parcel2;

import android.os.SystemClock;

public final class TimedKey {

    public final String key;
    public final long createdAt;

    public TimedKey(AppContext timer, String key) {
        this.key = key;
        timer.getTimer().getClass();
        this.createdAt = SystemClock.elapsedRealtime();
    }

}
