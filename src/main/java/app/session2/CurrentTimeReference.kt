/*
 * Exposes the system wall clock in milliseconds as a function value.
 */
package app.session2

object CurrentTimeReference : () -> Long {
    override fun invoke(): Long = System.currentTimeMillis()
}
