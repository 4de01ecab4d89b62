package app.chat

/**
 * The key a voice session is hosted under. It is the [SessionMarker] under the name
 * other files give it: a thread (ThreadSession), a new-task draft (DraftKey's Draft) or a voice
 * conversation (VoiceConversationKey).
 */
typealias ScopeKey = SessionMarker
