package app.scopes

import app.model.AllDevice
import app.model.CliDevice
import app.model.IdeDevice
import app.model.ScopeAll
import app.model.ScopeNone
import app.model.ScopeStatePreparing
import app.model.SessionScope

object ScopeUtils {
    /**
     * Whether the scope's date list mixes in the voice conversations (the voice row cache's
     * "home_mixed_date" window): the list of every session and the voice list.
     */
    fun supportsVoiceWindow(scope: SessionScope): Boolean = scope == ScopeNone || scope == ScopeAll

    /**
     * The host name key a scope's cached rows are kept under (`legacyHostnameKey`); no scope of this model names a
     * host, so none has one (a guess: ConversationThreadLoader2 asks it first).
     */
    @Suppress("UNUSED_PARAMETER")
    fun legacyHostnameKey(scope: SessionScope): String? = null

    /** The remote device a device scope is bound to, or null (fixed scopes, or a device scope with none). */
    fun remoteDeviceId(scope: SessionScope): String? = when (scope) {
        is AllDevice -> scope.remoteDeviceID
        is CliDevice -> scope.remoteDeviceID
        is IdeDevice -> scope.remoteDeviceID
        is ScopeStatePreparing -> scope.remoteDeviceId
        else -> null
    }?.takeIf { it.isNotBlank() }

    /** Whether a scope's lists ask for online sessions only: a scope bound to a remote device (a guess). */
    fun isOnlineOnly(scope: SessionScope): Boolean = remoteDeviceId(scope) != null
}
