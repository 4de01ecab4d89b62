package app.model

/** CLI sessions. */
object ScopeStateFallback : SessionScope
