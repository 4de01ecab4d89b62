/*
 * Clock function returning System.currentTimeMillis() wherever a () -> Long is expected.
 */
package app.auth3

object CurrentTimeMillisRef : () -> Long {
    override fun invoke(): Long = System.currentTimeMillis()
}
