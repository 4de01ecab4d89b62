package app.time

import android.os.SystemClock

/** The monotonic clock, read as a function: milliseconds since boot, unaffected by wall-clock changes. */
class ElapsedClock : () -> Long {
    override fun invoke(): Long = SystemClock.elapsedRealtime()
}
