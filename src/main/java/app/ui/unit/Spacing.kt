package app.ui.unit

/* part chat (chatM, session 50): the type TranscriptContent names here; its TurnListContent slot holds it. */
typealias Spacing = androidx.compose.ui.unit.Density
