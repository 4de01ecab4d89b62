/*
 * Returns System.currentTimeMillis(), boxed as Any, through a no-argument function.
 */
package app.automation

object CurrentTimeMillisReference : () -> Any {
    override fun invoke(): Any = System.currentTimeMillis()
}
