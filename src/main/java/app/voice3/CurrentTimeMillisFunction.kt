/*
 * Singleton no-argument function returning the system wall-clock time in milliseconds.
 */
package app.voice3

object CurrentTimeMillisFunction : Function0<Long> {
    override fun invoke(): Long = System.currentTimeMillis()
}
