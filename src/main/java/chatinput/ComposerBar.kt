package chatinput

import android.content.ActivityNotFoundException
import android.graphics.Bitmap
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.chat.ui.EditorActions
import app.chat.ui.EditorState
import slots.ComposerSlot
import java.io.File
import java.io.IOException

object ComposerBar {
    /**
     * The composer: the attachment row above a line with the text field, the voice button, send
     * (or stop while a send runs) and the trailing slot.
     */
    @Composable
    @JvmStatic
    fun render(
        config: ComposerConfig,
        callbacks: ComposerCallbacks,
        colors: ComposerColors,
        tag: TagSpec,
        trailing: Function2<Composer, Int, Any?>,
    ) {
        val field = config.textField
        Column(Modifier.fillMaxWidth().background(colors.background).testTag(tag.tag)) {
            if (config.attachments.enabled || config.attachments.hasAttachments) {
                config.attachments.content.invoke(currentComposer, 0)
            }
            Row(Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
                TextField(
                    value = field.text,
                    onValueChange = callbacks.onTextChange,
                    modifier = Modifier.weight(1f).testTag(tag.tag + ".field"),
                    enabled = field.enabled,
                    readOnly = field.readOnly,
                    singleLine = field.singleLine,
                    placeholder = field.placeholder?.let { { Text(it) } },
                )
                val voice = config.voice
                TextButton(onClick = callbacks.voice.onToggle) {
                    Text(if (voice.phase == VoicePhase.Idle) "Voice" else "Stop voice", color = colors.accent)
                }
                if (field.loading) {
                    TextButton(onClick = callbacks.onStop) { Text("Stop", color = colors.accent) }
                } else {
                    val onSend = if (voice.phase == VoicePhase.Idle) callbacks.onSend else callbacks.onVoiceSend
                    TextButton(onClick = onSend, enabled = config.send.canSend) { Text("Send", color = colors.accent) }
                }
                trailing.invoke(currentComposer, 0)
            }
            voice(config.voice, colors)
        }
    }

    @Composable
    private fun voice(state: VoiceUiState, colors: ComposerColors) {
        val error = state.error
        if (error != null) Text(error, color = colors.content, modifier = Modifier.padding(horizontal = 12.dp))
    }
}

/** The attachment row (kind 3): the menu button, then each attachment with its remove and retry. */
fun AttachmentContent(state: EditorState, actions: EditorActions, slot: ComposerSlot, kind: Int): @Composable () -> Unit = {
    Row(Modifier.fillMaxWidth().padding(horizontal = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        TextButton(onClick = slot.onMenu) { Text("+") }
        for (attachment in state.attachments) {
            TextButton(onClick = { actions.retryAttachment.invoke(attachment.id) }) { Text(attachment.id.toString()) }
            TextButton(onClick = { actions.remove.invoke(attachment.id) }) { Text("x") }
        }
    }
}

object AttachmentSheet {
    /**
     * The camera sheet: while [sheetValue] is set the camera takes a photo, which is kept in the
     * cache folder and handed to [onResult] as a file Uri; a photo that can't be kept goes to
     * [onMessage], backing out to [onDismiss]; with no camera app, [onPanel] gets the failure.
     */
    @Composable
    @JvmStatic
    fun show(
        sheetValue: Int?,
        padding: Float,
        onResult: (Any?) -> Unit,
        onMessage: (Any?) -> Unit,
        onPanel: (Any?) -> Unit,
        onDismiss: () -> Unit,
    ) {
        val context = LocalContext.current
        val camera = rememberLauncherForActivityResult(ActivityResultContracts.TakePicturePreview()) { bitmap: Bitmap? ->
            if (bitmap == null) {
                onDismiss()
            } else {
                try {
                    val file = File(context.cacheDir, "camera-${System.currentTimeMillis()}.jpg")
                    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
                    val uri = Uri.fromFile(file)
                    onResult(uri)
                } catch (e: IOException) {
                    onMessage(e)
                    onDismiss()
                }
            }
        }
        LaunchedEffect(sheetValue) {
            if (sheetValue != null) {
                try {
                    camera.launch(null)
                } catch (e: ActivityNotFoundException) {
                    onPanel(e)
                }
            }
        }
    }
}
