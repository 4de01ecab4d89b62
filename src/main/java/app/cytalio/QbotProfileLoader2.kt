/*
 * Rechecks an avatar session, then either runs the completion callbacks or shows an error message,
 * and always clears the loading flag. Because it implements suspend (CoroutineScope) -> Unit, an
 * instance can be passed straight to launch; invoke ignores the scope.
 */
package app.cytalio

import androidx.compose.runtime.MutableState
import app.navigation.NavigationController
import com.alnevio.mobile.features.qbot.QbotProfile

class QbotProfileLoader2(
    private val avatarSession: AvatarSession,
    private val profile: QbotProfile,
    private val botId: String,
    private val ownerId: String,
    private val useFileId: Boolean,
    private val onSuccess: () -> Unit,
    private val onFinished: () -> Unit,
    private val notifier: NavigationController,
    private val message: String,
    private val showMessage: Boolean,
    private val loadingState: MutableState<Boolean>,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /** The form ComposerClickAction launches (a coroutine body; its trailing completion is the launch's, unused). */
    constructor(
        avatarSession: AvatarSession, profile: QbotProfile, botId: String, ownerId: String, useFileId: Boolean,
        onSuccess: () -> Unit, onFinished: () -> Unit, notifier: NavigationController, message: String,
        showMessage: Boolean, loadingState: MutableState<Boolean>, completion: kotlin.coroutines.Continuation<*>?,
    ) : this(avatarSession, profile, botId, ownerId, useFileId, onSuccess, onFinished, notifier, message, showMessage, loadingState)

    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = load()

    suspend fun load() {
        try {
            // botId is passed only when showMessage is true, and ownerId only when useFileId is
            // true; otherwise each is null.
            if (avatarSession.isStillValid(profile.botId, botId.takeIf { showMessage }, ownerId.takeIf { useFileId })) {
                if (useFileId) onSuccess()
                onFinished()
            } else {
                val freshState = avatarSession.uiState.value
                // An error already in the UI state is left alone; the message is set only when
                // both error fields are null.
                if (freshState.serverError == null && freshState.error == null) notifier.setError(message)
            }
        } finally {
            // Runs after success, failure or cancellation, so the loading indicator is always
            // turned off.
            loadingState.value = false
        }
    }
}
