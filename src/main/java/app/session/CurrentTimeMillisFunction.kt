/*
 * Returns the current wall-clock time in milliseconds, boxed as Any.
 */
package app.session

object CurrentTimeMillisFunction : () -> Any {
    override fun invoke(): Any = System.currentTimeMillis()
}
