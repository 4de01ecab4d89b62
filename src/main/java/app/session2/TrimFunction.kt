/*
 * Singleton function object returning its string argument with surrounding whitespace trimmed.
 */
package app.session2

private object TrimFunction : (String) -> String {
    override fun invoke(it: String): String = it.trim()
}
