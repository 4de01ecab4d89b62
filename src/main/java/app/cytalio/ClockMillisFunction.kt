/*
 * Supplies the current wall-clock time in milliseconds whenever it is invoked.
 */
package app.cytalio

object ClockMillisFunction : () -> Long {
    override fun invoke(): Long = System.currentTimeMillis()
}
