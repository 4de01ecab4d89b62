/*
 * Supplies SystemClock.elapsedRealtime milliseconds as a plain () -> Long clock.
 */
package voice.overlay

import android.os.SystemClock

/** Elapsed-realtime clock supplier. */
object ElapsedRealtimeFunction : () -> Long {
    override fun invoke(): Long = SystemClock.elapsedRealtime()
}
