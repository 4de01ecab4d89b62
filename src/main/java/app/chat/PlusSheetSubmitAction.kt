/*
 * Starts saving a conversation artifact in the background when the plus sheet submits one. The
 * call is dropped unless the access mode in uiState reports available, no submit is already
 * running and no pending download is set. When all three hold, it marks isSubmitting and launches
 * an ArtifactSaver in scope, passing it the artifact, the new content, both callbacks, the
 * launcher, the conversation id and the same three states.
 */
package app.chat

import android.content.Context
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.model.ConversationArtifactContent
import app.model.ArtifactAccessMode

internal class PlusSheetSubmitAction(
    private val scope: CoroutineScope,
    private val uiState: MutableState<ArtifactAccessMode>,
    private val isSubmitting: MutableState<Boolean>,
    private val activeResponse: MutableState<PendingArtifactDownload?>,
    private val context: Context,
    private val launcher: ActivityResultLauncher<String>,
    private val conversationId: String
) : (ConversationArtifactContent, String?, ((Any?) -> Any?)?, ((Any?, Any?, Any?) -> Any?)?) -> Unit {
    override fun invoke(
        artifact: ConversationArtifactContent,
        newContent: String?,
        stateSetter: ((Any?) -> Any?)?,
        remover: ((Any?, Any?, Any?) -> Any?)?
    ) {
        val currentStatus = uiState.value
        if (!currentStatus.isAvailable()) {
            return Unit
        }

        val submitting = isSubmitting.value
        // Either an in-flight submit or an existing pending download makes the call return
        // silently.
        if (!submitting) {
            val activeResponseValue = activeResponse.value
            if (activeResponseValue == null) {
                // Set before launching so a second call arriving before the coroutine runs fails
                // the check above.
                isSubmitting.value = true
                val saver = ArtifactSaver(
                    stateSetter,
                    context,
                    artifact,
                    newContent,
                    remover,
                    launcher,
                    conversationId,
                    uiState,
                    activeResponse,
                    isSubmitting
                )
                scope.launch(block = saver)
                return Unit
            }
        }

        return Unit
    }
}
