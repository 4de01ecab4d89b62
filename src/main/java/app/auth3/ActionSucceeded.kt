package app.auth3

/**
 * The server accepted the user's action; the counterpart of [FailedResult].
 */
internal object ActionSucceeded : AuthStateStore
