/*
 * Predicate that putFilteredList uses to drop strings left empty after trimming.
 */
package app.audit

/** Reference to [String.isNotEmpty]. */
object NotEmptyFunction : (String) -> Boolean {
    override fun invoke(p0: String): Boolean = p0.length > 0
}
