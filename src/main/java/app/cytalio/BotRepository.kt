package app.cytalio

/**
 * Where a bot command looks its bot up: resolves the bot a command names by its key.
 */
interface BotRepository {
    /** The bot resolved for the given key. */
    suspend fun resolveBot(botStyleProvider: String): String
}
