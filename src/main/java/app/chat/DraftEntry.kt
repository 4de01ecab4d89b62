/*
 * Pairs a questions list with a draft, with a shorter toString label.
 */
package app.chat

internal data class DraftEntry(
    val questions: List<*>,
    val draft: UsageManaged
) {
    override fun toString(): String = "Entry(questions=$questions, draft=$draft)"
}
