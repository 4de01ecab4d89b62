package app.auth3

/**
 * The request SessionConnectJob hands to
 * AuthSessionManager.initializeSession with its stored arguments; its callers read no member of it.
 */
class ConnectRequest
