package app.chat

/**
 * Which part of a message's text a reference points at: the whole body, or the text before or
 * after the plans embedded in it.
 */
enum class MessageSection {
    BODY,
    LEADING,
    TRAILING,
}
