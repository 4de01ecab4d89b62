package app.coroutine

/** Work AuthSessionManager.withSessionLock runs under its session mutex. */
typealias ReadyAction = suspend () -> Unit
