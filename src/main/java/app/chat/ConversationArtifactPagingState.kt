/*
 * Holds one session's artifact paging state as an immutable snapshot: the offset of the next page,
 * the offset where a load failed, and separate loading flags.
 */
package app.chat

data class ConversationArtifactPagingState(
    val sessionID: String? = null,
    val restItems: List<Any?> = emptyList<Any>(),
    val initialized: Boolean = false,
    val hasMore: Boolean = false,
    val nextOffset: Int = 0,
    val isLoadingInitial: Boolean = false,
    val isLoadingMore: Boolean = false,
    val isRefreshing: Boolean = false,
    val error: ErrorMessage? = null,
    val failedOffset: Int? = null
)
