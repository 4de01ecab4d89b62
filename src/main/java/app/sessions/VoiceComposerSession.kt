package app.sessions

import android.Manifest
import android.content.pm.PackageManager
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import app.chat.PendingCameraCapture
import app.chat.createPendingCameraCapture
import app.diagnostics.AppLogger
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.components.VoiceButtonState
import app.design.PopupMenu
import app.ui.AppTheme
import app.ui.IconGlyph
import app.ui.drawGlyph
import app.voice.Toaster
import app.voice.VoiceComposerDraft
import app.voice.VoiceSessionModel
import app.voice4.VoiceSessionStore
import app.voice6.ComposerVisibility
import app.voice6.VoiceHistoryController
import app.voice6.VoiceSessionBinding

/** The composer's attach menu: take a photo with the camera or pick one for the draft, or drop the one it holds. */
@Composable
fun ComposerOverlayContent(binding: VoiceSessionBinding, visibility: ComposerVisibility, menuOpen: MutableState<Boolean>) {
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        if (uri != null) binding.draftController.setImage(uri)
    }
    val takePhoto = rememberCameraCapture { uri -> binding.draftController.setImage(uri) }
    PopupMenu(menuOpen.value && visibility.canSend, { menuOpen.value = false }) {
        Row(Modifier.padding(horizontal = 12.dp, vertical = 8.dp)) {
            MenuGlyph(IconGlyph.Camera4Line, "voiceHistory.attach.camera") {
                menuOpen.value = false
                takePhoto()
            }
            MenuGlyph(IconGlyph.Image3Line, "voiceHistory.attach.photo") {
                menuOpen.value = false
                picker.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
            }
            if (binding.draft.image() != null) {
                MenuGlyph(IconGlyph.CloseCircleLine, "voiceHistory.attach.remove") {
                    menuOpen.value = false
                    binding.draftController.removeImage()
                }
            }
        }
    }
}

/**
 * The system camera's photo, as the voice composer takes it: with the camera permission (asked first when missing),
 * the camera writes into a capture file shared through the conversation provider; a saved, non-empty photo goes to
 * [onPhoto], an abandoned one is deleted. A camera that can't be started drops the capture.
 */
@Composable
private fun rememberCameraCapture(onPhoto: (Uri) -> Unit): () -> Unit {
    val context = LocalContext.current
    val pending = remember { mutableStateOf<PendingCameraCapture?>(null) }
    val latest = rememberUpdatedState(onPhoto)
    val camera = rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { saved ->
        val capture = pending.value ?: return@rememberLauncherForActivityResult
        pending.value = null
        if (saved && capture.file.length() > 0L) latest.value(capture.uri) else capture.file.delete()
    }
    val capture = {
        val target = runCatching { createPendingCameraCapture(context) }.getOrNull()
        if (target != null) {
            pending.value = target
            val error = runCatching { camera.launch(target.uri) }.exceptionOrNull()
            if (error != null) {
                pending.value = null
                target.file.delete()
                AppLogger.warnVoice("realtime_voice_camera_failed type=" + error.javaClass.simpleName, null)
            }
        }
    }
    val permission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) capture()
    }
    return {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            capture()
        } else {
            permission.launch(Manifest.permission.CAMERA)
        }
    }
}

@Composable
private fun MenuGlyph(glyph: IconGlyph, tag: String, onClick: () -> Unit) {
    Row(Modifier.size(40.dp).clickable(onClick = onClick).padding(8.dp).testTag(tag)) {
        drawGlyph(glyph, 22.sp, AppTheme.colors.textPrimary)
    }
}

/**
 * The composer's send, by kind: 23 sends the draft's text through the controller (the focus is
 * dropped first); the draft is cleared once it went, and a failure shows [errorMessage].
 */
class DetailLambdas(
    private val binding: VoiceSessionBinding,
    private val controller: VoiceHistoryController,
    private val focusManager: FocusManager,
    private val toaster: Toaster,
    private val errorMessage: String,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            23 -> {
                val text = binding.draft.text().trim()
                if (text.isEmpty() && binding.draft.image() == null) return
                focusManager.clearFocus()
                controller.submitText(text) { sent ->
                    if (sent) binding.draftController.clear() else toaster.show(errorMessage)
                }
            }
            else -> throw IllegalArgumentException("DetailLambdas kind $kind")
        }
    }
}

/**
 * Live session actions of the composer, by kind: 11 resumes voice input on the live session (the
 * resume button); without a session, a screen opened in voice mode ends nothing and waits for one.
 */
class SessionActionLambdas(
    private val model: VoiceSessionModel?,
    private val startInVoiceMode: Boolean,
    private val draft: VoiceComposerDraft,
    private val store: VoiceSessionStore,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            11 -> model?.handle?.session?.enableVoiceInput()
            else -> throw IllegalArgumentException("SessionActionLambdas kind $kind")
        }
    }
}
