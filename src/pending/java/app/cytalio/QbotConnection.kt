package app.cytalio

/** The conversation connection of one bot that the question cards and attachment actions work through. */
interface QbotConnection {
    val botId: String
}
