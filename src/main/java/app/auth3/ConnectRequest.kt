package app.auth3

/**
 * Session 34 (small), part auth: the request SessionConnectJob hands to
 * AuthSessionManager.initializeSession with its stored arguments; its callers read no member of it.
 */
class ConnectRequest
