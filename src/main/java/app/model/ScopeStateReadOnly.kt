package app.model

/** IDE sessions. */
object ScopeStateReadOnly : SessionScope
