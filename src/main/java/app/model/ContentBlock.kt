package app.model

/** A block of message content (markdown, a tool use, an approval). */
abstract class ContentBlock : MessagePart()
