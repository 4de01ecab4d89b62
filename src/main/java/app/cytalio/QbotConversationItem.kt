package app.cytalio

import com.alnevio.mobile.features.qbot.QbotItem

/** One entry of a bot conversation's list (shown or waiting to send): the item it shows. */
data class QbotConversationItem(val item: QbotItem)

/** What the bot is doing as the conversation shows it; nothing is known of it yet, so all are equal. */
class QbotActivity {
    override fun equals(other: Any?): Boolean = other is QbotActivity

    override fun hashCode(): Int = 0
}
