package app.voice3

/** The realtime voice handshake was answered with an HTTP status instead of an upgrade. */
class HttpError(val statusCode: Int) : Exception("Realtime voice handshake failed with HTTP $statusCode")
