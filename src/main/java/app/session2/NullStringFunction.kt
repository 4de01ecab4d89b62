/*
 * Provides a String function that ignores its input and always returns null.
 */
package app.session2

internal object NullStringFunction : (String) -> Nothing? {

    override fun invoke(value: String): Nothing? = null
}
