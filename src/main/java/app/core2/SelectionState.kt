package app.core2

/* part chat (chatM, session 50): the type TranscriptContent names here; its TurnListContent slot holds it. */
typealias SelectionState = androidx.compose.ui.focus.FocusManager
