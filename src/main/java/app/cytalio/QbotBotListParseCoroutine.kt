/*
 * Parses a response body into a bot list page and throws INVALID_RESPONSE unless the ids are
 * present and unique, the counts are non-negative and any page with more results has a usable
 * cursor.
 */
package app.cytalio

import app.feedback.HttpResponse
import app.feedback.InvalidResponseException
import com.alnevio.mobile.features.qbot.QbotBotListPage

internal fun QbotRepository2.QbotBotListParseCoroutine(
    cId: HttpResponse,
    repository: QbotRepository2,
): QbotBotListPage {
    val qbotProfileRequest = cId.body
    val page = repository.liveService.moshi.adapter(QbotBotListPage::class.java)
        .fromJson(qbotProfileRequest) ?: throw InvalidResponseException.INVALID_RESPONSE
    val qbotProfileCache = page.nextCursor
    val bankCardNumber = page.hasMore
    val bots = page.bots
    val completedPage = page
    val parsedDate = bots.map { bot ->
        val qbotProfileId = bot.botId?.takeUnless { it.isBlank() } ?: throw InvalidResponseException.INVALID_RESPONSE
        QbotIdValidators.validate(qbotProfileId, null)
        qbotProfileId
    }.toSet()
    // Bot ids must be unique.
    if (parsedDate.size != bots.size) throw InvalidResponseException.INVALID_RESPONSE
    // Missing counts default to 0, so only a negative value fails this check.
    val qbotLiveRequest = (completedPage.totalUnreadCount ?: 0L) >= 0L &&
        (completedPage.totalBots ?: 0L) >= 0L &&
        (completedPage.maxBots ?: 0L) >= 0L &&
        bots.all { bot -> (bot.unreadCount ?: 0L) >= 0L }
    if (!qbotLiveRequest) throw InvalidResponseException.INVALID_RESPONSE
    if (bankCardNumber) {
        // A page with more results needs a non-blank cursor of at most 2048 bytes.
        if (bots.isEmpty() || qbotProfileCache.isNullOrBlank()) throw InvalidResponseException.INVALID_RESPONSE
        // The limit counts UTF-8 bytes, not characters: 1000 two-byte characters give 2000 bytes
        // and pass, while 1025 give 2050 and fail.
        if (qbotProfileCache.toByteArray(Charsets.UTF_8).size > 2048) throw InvalidResponseException.INVALID_RESPONSE
        return page
    }
    // A last page is returned without any cursor the server sent.
    return page.copy(nextCursor = null)
}
