package app.sessions

import androidx.activity.compose.rememberLauncherForActivityResult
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

/** The composer's attach menu: pick a photo for the draft, or drop the one it holds. */
@Composable
fun ComposerOverlayContent(binding: VoiceSessionBinding, visibility: ComposerVisibility, menuOpen: MutableState<Boolean>) {
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        if (uri != null) binding.draftController.setImage(uri)
    }
    PopupMenu(menuOpen.value && visibility.canSend, { menuOpen.value = false }) {
        Row(Modifier.padding(horizontal = 12.dp, vertical = 8.dp)) {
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
