/*
 * Groups sessions under a key, with hasMore and a nullable server-reported counterpart.
 */
package app.model

data class SessionStatusGroup(
    val key: String,
    val sessions: List<ConversationThread>,
    val hasMore: Boolean,
    val serverReportedHasMore: Boolean?
)
