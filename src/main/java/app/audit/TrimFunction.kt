package app.audit

/** Reference to [String.trim]. */
object TrimFunction : (String) -> String {
    /**
     * Used as a sequence mapper when cleaning list fields.
     */
    override fun invoke(p0: String): String = p0.trim()
}
