package app.cytalio

/** An image of a bot's draft by its URL. */
data class QbotImageUrl(val url: String)
