package app.chat

/**
 * Error message made of a title and a message.
 */
data class ErrorMessage(val title: String, val message: String)
