package app.cytalio

import com.alnevio.mobile.features.qbot.QbotItem
import com.alnevio.mobile.features.qbot.QbotProfileResponse
import com.squareup.moshi.Moshi
import app.feedback.InvalidResponseException

/**
 * A streamed profile completed from the current one: the list fields the stream doesn't carry
 * (status, pin, unread, last activity and preview) are kept from [current].
 */
fun QbotProfileResponse.mergedWith(current: QbotProfileResponse?): QbotProfileResponse =
    if (current == null) {
        this
    } else {
        copy(
            status = status ?: current.status,
            transition = transition ?: current.transition,
            pinned = pinned ?: current.pinned,
            pinnedAt = pinnedAt ?: current.pinnedAt,
            unreadCount = unreadCount ?: current.unreadCount,
            markedUnread = markedUnread ?: current.markedUnread,
            lastActivityAt = lastActivityAt ?: current.lastActivityAt,
            lastMessagePreview = lastMessagePreview ?: current.lastMessagePreview,
            lastMessagePreviewI18n = lastMessagePreviewI18n ?: current.lastMessagePreviewI18n,
        )
    }

/** The profile with only usable avatars: those with a non-blank id, each id once (the rule QbotProfile.validate checks). */
fun QbotProfileResponse.sanitized(): QbotProfileResponse =
    copy(avatars = avatars.filter { it.id.isNotBlank() }.distinctBy { it.id })

/** Whether the item is the bot exchange of a message (QbotItemUtils.hasMessageId). */
fun QbotItem.matchesMessageId(messageId: String): Boolean = QbotItemUtils.hasMessageId(this, messageId)

/** Whether the item is the schedule card of the schedule [id]. */
fun QbotItem.matchesId(id: String?): Boolean = id != null && kind == "schedule" && source["schedule_id"] == id

/** The largest response body read whole: a 64th of the heap, 2 to 8 MiB. */
fun app.message.cache.MemoryLimits.maxResponseBytes(): Long = heapSixtyFourth()

/** The qbot API's JSON bodies, read through the models' adapters. */
object QbotJson {
    private val moshi: Moshi = Moshi.Builder().build()

    fun <T> decode(body: String, type: Class<T>): T =
        moshi.adapter(type).fromJson(body) ?: throw InvalidResponseException.INVALID_RESPONSE
}

/** An API key the bot's connector refused. */
class QbotApiKeyException(val errorCode: String?, message: String?) : Exception(message)
