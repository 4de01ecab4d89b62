package app.auth2

/**
 * Wraps one text message as a banner.
 */
data class Message(val message: String) : BannerMessage()
