package app.chat

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/**
 * The two ends of an artifact link's load (ArtifactLinkHandler; written from its calls):
 * the resolved artifact opens through the screen's navigation callback while the screen is started and the
 * click's session is still the active one; a failure goes to the error callback, else a short notice.
 */
internal fun showArtifact(
    result: String,
    onNavigate: MutableState<Any?>,
    viewModel: ConversationViewModel,
    sessionId: String?,
    policy: MutableState<Any?>,
    lifecycle: LifecycleOwner,
) {
    if (sessionId != null && viewModel.activeSession()?.id != sessionId) return
    if (!lifecycle.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) return
    @Suppress("UNCHECKED_CAST")
    val navigate = onNavigate.value as? (String) -> Unit ?: return
    navigate(result)
}

internal fun showArtifactError(error: Throwable, navigator: MutableState<Any?>, context: Context, onClick: MutableState<Any?>) {
    @Suppress("UNCHECKED_CAST")
    val handler = navigator.value as? (Throwable) -> Unit
    if (handler != null) handler(error) else Toast.makeText(context, error.message ?: error.javaClass.simpleName, Toast.LENGTH_SHORT).show()
    onClick.value = null
}
