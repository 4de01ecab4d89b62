package app.core2

/* The type TranscriptContent names here; its TurnListContent slot holds it. */
typealias SelectionState = androidx.compose.ui.focus.FocusManager
