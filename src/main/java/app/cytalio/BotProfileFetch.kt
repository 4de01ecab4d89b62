/*
 * Parses an HTTP response body into a QbotBotListUpdate and returns it only when the bot matches
 * the expected id and its flags and counts pass the checks below. Any failed check, or a null
 * parse, throws INVALID_RESPONSE.
 */
package app.cytalio

import app.feedback.HttpResponse
import app.feedback.InvalidResponseException
import com.alnevio.mobile.features.qbot.QbotBotListUpdate

class BotProfileFetch(
    private val source: QbotRepository,
    private val response: HttpResponse,
    private val botId: String
) {
    fun fetch(): QbotBotListUpdate {
        val parsed = source.api.parser.adapter(QbotBotListUpdate::class.java).fromJson(response.body)
        if (parsed != null) {
            val bot = parsed.bot
            val valid = bot.botId == botId && bot.isUsable && parsed.totalUnreadCount >= 0L && bot.pinned != null && bot.markedUnread != null
            // A null unreadCount becomes -1, so it fails the same way a negative count does.
            val validUnread = if (valid) {
                (bot.unreadCount ?: -1L) >= 0L
            } else false
            if (!validUnread) throw InvalidResponseException.INVALID_RESPONSE
            return parsed
        }
        throw InvalidResponseException.INVALID_RESPONSE
    }
}
