package app.ui.unit

/* The type TranscriptContent names here; its TurnListContent slot holds it. */
typealias Spacing = androidx.compose.ui.unit.Density
