package app.auth3

/**
 * An attention action's outcome when the request it answered has expired while the user is signed in: the live
 * activity shows a stale state, so its token registration and state are reconciled with the server.
 */
internal object ReconcileRequired : AuthStateStore
