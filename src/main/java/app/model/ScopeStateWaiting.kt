package app.model

/** Editor-agent sessions. */
object ScopeStateWaiting : SessionScope
