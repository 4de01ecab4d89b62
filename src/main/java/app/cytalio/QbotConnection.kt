package app.cytalio

/** The conversation connection of one bot that the question cards and attachment actions work through. */
interface QbotConnection {
    val botId: String

    /** Where the bot is served, and the token its requests carry. */
    val baseUrl: String
    val token: String
}
