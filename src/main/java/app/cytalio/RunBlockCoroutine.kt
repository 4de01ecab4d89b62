/*
 * Wraps a suspend block; run invokes it and returns its value, and exceptions propagate unchanged.
 */
package app.cytalio

internal class RunBlockCoroutine(
    private val block: suspend () -> Any?
) {
    suspend fun run(): Any? = block()
}
