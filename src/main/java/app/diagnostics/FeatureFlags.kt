package app.diagnostics

/* The type TranscriptContent names here; its TurnListContent slot holds it. */
typealias FeatureFlags = app.ui.ScreenState
