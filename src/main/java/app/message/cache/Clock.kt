package app.message.cache

import android.os.SystemClock

/**
 * Monotonic time source in milliseconds since boot; wall-clock changes do not move it.
 */
class Clock {
    fun now(): Long = SystemClock.elapsedRealtime()

    fun elapsed(): Long = SystemClock.elapsedRealtime()
}
