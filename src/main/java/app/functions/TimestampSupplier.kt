package app.functions

import android.os.SystemClock
import app.inject.ExtraDependency

/**
 * The clock the graph hands to the live-activity classes, chosen by kind: 3 (the one the graph
 * builds) reads the wall clock in milliseconds, any other kind the boot-relative clock.
 */
class TimestampSupplier(private val kind: Int) : ExtraDependency, () -> Long {
    override fun invoke(): Long = if (kind == 3) System.currentTimeMillis() else SystemClock.elapsedRealtime()
}
