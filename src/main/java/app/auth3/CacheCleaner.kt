package app.auth3

/** The holder of the session's nullable state (ObserveSessionCoroutine waits for its first value) under its other merged name. */
typealias CacheCleaner = SessionStateHolder
