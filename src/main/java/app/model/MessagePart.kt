package app.model

/** One part of a message body: text, an image, a file, a question, or a content block. */
abstract class MessagePart
