/*
 * Data class grouping the values one unit of work carries, compared by value.
 */
package app.session2

internal data class Work(
    val fact: TaskCompletionFact?,
    val account: String,
    val service: String,
    val source: String?,
    val owner: CallbackHolder,
)
