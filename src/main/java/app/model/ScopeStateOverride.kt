package app.model

/** Cloud sessions. */
object ScopeStateOverride : SessionScope
