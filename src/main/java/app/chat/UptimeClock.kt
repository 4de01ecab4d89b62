/*
 * Exposes the device uptime clock in milliseconds as a function value.
 */
package app.chat

import android.os.SystemClock

object UptimeClock {
    @JvmField
    val UPTIME_CLOCK: Function0<Long> = SystemClock::uptimeMillis
}
