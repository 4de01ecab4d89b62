/*
 * Holds SystemClock.elapsedRealtime, milliseconds since boot, as a function value.
 */
package app.cytalio

import android.os.SystemClock

object ElapsedRealtimeRef {
    val elapsedRealtimeRef: () -> Long = { SystemClock.elapsedRealtime() }
}
