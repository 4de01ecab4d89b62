/*
 * Pairs cached bots with the number of pages already loaded.
 */
package app.cytalio

data class QbotCachedBotList(
    val bots: List<BotInfo>,
    val loadedPages: Int
)
