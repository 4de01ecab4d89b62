package app.voice3

/** Thrown when a Remote Voice server frame or response can't be read (malformed JSON, wrong protocol version, blank fields). */
class InvalidResponseException(message: String) : Exception(message)
