package app.chat

/**
 * Error message made of a title and a message.
 */
internal data class ErrorMessage(val title: String, val message: String)
