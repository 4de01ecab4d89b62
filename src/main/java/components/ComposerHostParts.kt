package components

import android.net.Uri
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.chat.ComposerVoiceInputController
import app.chat.ConversationImageDraft
import app.chat.PickerSource
import app.chat.SessionController
import app.chat.clearIfEquals
import app.chat.closeComposerCamera
import app.diagnostics.AppLogger
import network.protocol.Navigation

// ---- The composer host's camera, photo and dialog parts (rememberConversationComposerHostState) ----

/**
 * The confirmation dialog the host shows before the camera permission is asked: its texts and two buttons, the
 * dismiss button's text before the confirm button's (the host hands the deny text, then the allow text).
 */
@Composable
internal fun ConfirmationDialog(
    title: String,
    text: String,
    dismiss: String,
    confirm: String,
    onDismiss: () -> Any?,
    onConfirm: () -> Any?,
) {
    AlertDialog(
        onDismissRequest = { onDismiss() },
        confirmButton = { TextButton(onClick = { onConfirm() }) { Text(confirm) } },
        dismissButton = { TextButton(onClick = { onDismiss() }) { Text(dismiss) } },
        title = { Text(title) },
        text = { Text(text) },
    )
}

/**
 * The photo library's result: the photo request ([photoRequest], its start [startedAt], the open flow "photo") ends;
 * the picked images join the drafts up to ten (the limit ComposerPhotoAction checks), an overflow shows
 * [limitMessage] (guess from the slots and ComposerPhotoAction's checks: no body in any file).
 */
internal class ImagePickResultHandler(
    private val photoRequest: MutableState<Int?>,
    private val startedAt: MutableState<Any?>,
    private val openFlow: MutableState<String?>,
    private val imageDrafts: State<List<ConversationImageDraft>>,
    private val viewModel: SessionController,
    private val limitMessage: String,
    private val onImageDraftsChange: State<(List<ConversationImageDraft>) -> Unit>,
) : (List<Uri>) -> Unit {
    override fun invoke(uris: List<Uri>) {
        photoRequest.value = null
        startedAt.value = null
        openFlow.clearIfEquals("photo")
        if (uris.isEmpty()) return
        val drafts = imageDrafts.value
        val room = (10 - drafts.size).coerceAtLeast(0)
        AppLogger.logApp("composer_photo_result count=${uris.size} accepted=${minOf(room, uris.size)}")
        if (uris.size > room) Navigation.toastHandler?.invoke(limitMessage)
        if (room == 0) return
        onImageDraftsChange.value(drafts + uris.take(room).map { ConversationImageDraft(it, PickerSource.DocumentPicker) })
    }
}

/**
 * [kind] 6, onCloseEmbeddedCamera: the embedded camera ([cameraAttempt], the open flow "camera") closes. [kind] 7,
 * onSendAfterPolish: the keyboard is no longer restored after the voice input, and the voice input ends (guess).
 */
@Suppress("UNCHECKED_CAST")
internal class TargetAction(private val first: Any, private val second: MutableState<*>, private val kind: Int) : () -> Unit {
    override fun invoke() {
        if (kind == 6) {
            closeComposerCamera(first as MutableState<Int?>, second as MutableState<String?>, "closed")
        } else {
            (second as MutableState<Boolean>).value = false
            (first as State<ComposerVoiceInputController>).value.stop()
        }
    }
}

/**
 * [kind] 15, onEmbeddedCameraUnavailable: the embedded camera closes and its reason, else [message], is shown (guess).
 */
internal class TargetCallback(
    private val viewModel: SessionController,
    private val message: String,
    private val cameraAttempt: MutableState<Int?>,
    private val openFlow: MutableState<String?>,
    private val kind: Int,
) : (String?) -> Unit {
    override fun invoke(reason: String?) {
        closeComposerCamera(cameraAttempt, openFlow, "unavailable")
        Navigation.toastHandler?.invoke(reason ?: message)
    }
}
