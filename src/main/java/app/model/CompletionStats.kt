/*
 * Holds three nullable change counts: files changed, added and deleted.
 */
package app.model

data class CompletionStats(
    val filesChanged: Int?,
    val added: Int?,
    val deleted: Int?,
)
