package app.model

/** Voice sessions: stored as "voice", and listed with an empty source type list. */
object ScopeAll : SessionScope
