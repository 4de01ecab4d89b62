/*
 * Exposes System.currentTimeMillis as a () -> Long function value.
 */
package app.automation

object CurrentTimeMillisRef : () -> Long {
    override fun invoke(): Long = System.currentTimeMillis()
}
