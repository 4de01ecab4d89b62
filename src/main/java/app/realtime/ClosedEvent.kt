package app.realtime

/**
 * Thrown when a realtime voice session can no longer carry a request: the socket is closed or
 * refused a frame, a reply timed out, or the server answered out of order.
 */
class ClosedEvent(message: String? = null) : Exception(message)
