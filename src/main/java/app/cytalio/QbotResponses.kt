package app.cytalio

import app.profile.mergeWithStored
import com.alnevio.mobile.features.qbot.QbotItem
import com.alnevio.mobile.features.qbot.QbotProfileResponse
import com.squareup.moshi.Moshi
import app.feedback.InvalidResponseException

/**
 * A streamed profile completed from the current one: the list fields the stream doesn't carry
 * (status, pin, unread, last activity and preview) are kept from [current].
 */
fun QbotProfileResponse.mergedWith(current: QbotProfileResponse?): QbotProfileResponse = mergeWithStored(current)

/** The profile with the stored avatar states kept when it brings none. */
fun QbotProfileResponse.mergeAvatarStates(stored: QbotProfileResponse?): QbotProfileResponse =
    if (avatarStates != null || stored == null) this else copy(avatarStates = stored.avatarStates)

/** The profile without its list state (pin, unread, last activity and preview), which withStateFrom sets again. */
fun QbotProfileResponse.reset(): QbotProfileResponse =
    copy(
        pinned = null,
        pinnedAt = null,
        unreadCount = null,
        markedUnread = null,
        lastActivityAt = null,
        lastMessagePreview = null,
        lastMessagePreviewI18n = null,
    )

/** The profile with the list state (pin, unread, last activity and preview) of [source]; none when [source] is null. */
fun QbotProfileResponse.withStateFrom(source: QbotProfileResponse?): QbotProfileResponse =
    if (source == null) {
        this
    } else {
        copy(
            pinned = source.pinned,
            pinnedAt = source.pinnedAt,
            unreadCount = source.unreadCount,
            markedUnread = source.markedUnread,
            lastActivityAt = source.lastActivityAt,
            lastMessagePreview = source.lastMessagePreview,
            lastMessagePreviewI18n = source.lastMessagePreviewI18n,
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
