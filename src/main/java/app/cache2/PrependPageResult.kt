package app.cache2

/**
 * Outcome of ConversationDao.prependOlderPage: what happened to the page, the cached boundary it was judged against,
 * the page's range and how many events were stored.
 */
data class PrependPageResult(
    val status: PrependPageStatus,
    val oldestCachedSequence: Int?,
    val pageOldestSequence: Int?,
    val pageNewestSequence: Int?,
    val storedCount: Int,
)

enum class PrependPageStatus {
    Stored,
    AlreadyCovered,
    RejectedContiguity,
}
