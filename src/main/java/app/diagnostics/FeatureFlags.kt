package app.diagnostics

/* part chat (chatM, session 50): the type TranscriptContent names here; its TurnListContent slot holds it. */
typealias FeatureFlags = app.ui.ScreenState
