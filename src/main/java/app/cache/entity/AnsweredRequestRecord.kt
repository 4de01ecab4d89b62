package app.cache.entity

/**
 * One row of answered_requests: a request of a conversation thread that has been answered.
 */
data class AnsweredRequestRecord(
    @JvmField val requestId: String,
    @JvmField val threadId: String,
)
