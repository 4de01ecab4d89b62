/*
 * Exposes the system elapsed-realtime clock as a Long-returning function.
 */
package app.navigation

import android.os.SystemClock

/** Reads [SystemClock.elapsedRealtime]. */
object ElapsedRealtimeReference : () -> Long {
    override fun invoke(): Long = SystemClock.elapsedRealtime()
}
