package app.realtime

/** Thrown when a realtime voice request is made with no ready session (before the handshake or after teardown). */
class SessionNotActive : IllegalStateException("Realtime voice session is not active")
