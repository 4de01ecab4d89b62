/*
 * One page of session project summaries, with a flag and offset for requesting the next page.
 */
package app.model

data class SessionProjectPage(
    val projects: List<SessionProjectSummary>,
    val hasMore: Boolean,
    val nextOffset: Int
)
