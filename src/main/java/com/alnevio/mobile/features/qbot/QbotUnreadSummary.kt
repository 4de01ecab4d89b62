package com.alnevio.mobile.features.qbot

import app.feedback.InvalidResponseException
import com.squareup.moshi.JsonClass

/**
 * How many items of a bot's conversation the user has not read, and where the first of them is;
 * [first] is null when nothing is unread.
 */
@JsonClass(generateAdapter = true)
data class QbotUnreadSummary(
    val count: Long,
    val first: QbotPosition? = null,
) {
    /** A negative count, or unread items with no first position, is not a summary the client can show. */
    fun validate() {
        if (count < 0L || (count > 0L && first == null)) {
            throw InvalidResponseException.INVALID_RESPONSE
        }
    }
}
