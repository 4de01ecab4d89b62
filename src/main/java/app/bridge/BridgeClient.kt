package app.bridge

/* The type TranscriptContent names here; its TurnListContent slot holds it. */
typealias BridgeClient = androidx.compose.ui.platform.ClipboardManager
