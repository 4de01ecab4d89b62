/*
 * Holds a suspend block and runs it on each run call.
 */
package app.notification

internal class SuspendBlockRunner(private val block: suspend () -> Unit) {
    suspend fun run() { block() }
}
