package app.model

/** Every session, whatever its source. */
object ScopeNone : SessionScope
