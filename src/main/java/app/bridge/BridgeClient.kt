package app.bridge

/* part chat (chatM, session 50): the type TranscriptContent names here; its TurnListContent slot holds it. */
typealias BridgeClient = androidx.compose.ui.platform.ClipboardManager
