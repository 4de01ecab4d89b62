package app.chat

/**
 * Identifies the scope a voice session is hosted in: a new-task draft (DraftKey's Draft) or a voice
 * conversation (VoiceConversationKey). Implementations compare by their id alone.
 */
interface ScopeKey
