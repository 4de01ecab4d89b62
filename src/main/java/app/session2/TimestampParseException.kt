package app.session2

/**
 * Thrown when a server timestamp is not ISO-8601 with an offset; carries the text that failed.
 */
class TimestampParseException(val text: String) : Exception("Unparseable timestamp: $text")
