/*
 * Wraps a suspend block as a callable object returning its result.
 */
package app.session3

internal class SuspendInvoker(
    private val block: suspend () -> Any?,
) {
    suspend operator fun invoke(): Any? {
        return block()
    }
}
