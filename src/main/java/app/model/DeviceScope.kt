package app.model

/** One device's sessions, in one of its directories (the composer's chosen environment, ConversationComposerSync). */
data class DeviceScope(val deviceId: String, val directory: String?) : SessionScope

/** Sessions waiting on the user (the step after [ScopeStatePending] in ConversationComposerSync). */
object ScopeStatePaused : SessionScope

/** Sessions not yet started (ConversationComposerSync moves them on to [ScopeStatePaused]). */
object ScopeStatePending : SessionScope
