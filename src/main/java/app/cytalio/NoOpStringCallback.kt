/*
 * Accepts a string and ignores it, for callers that require a callback.
 */
package app.cytalio

internal object NoOpStringCallback : (String) -> Unit {
    override fun invoke(it: String) = Unit
}
