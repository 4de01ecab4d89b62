/*
 * Holds a suspending block and runs it anew on every invoke.
 */
package app.session2

class SuspendInvoker(private val block: suspend () -> Any?) {
    suspend fun invoke(): Any? = block()
}
