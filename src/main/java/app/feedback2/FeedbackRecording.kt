package app.feedback2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import app.ui.getThemeLocals
import com.alnevio.mobile.R

/**
 * The screen recording attached to the feedback report as the form lists it (the composable StateLambda kind 0
 * restarts): its name, which opens the recording ([onOpen], the preview), and the control that takes it off the
 * report ([onRemove]).
 */
@Composable
fun RecordingAttachmentRow(attachment: RecordingAttachment, onOpen: () -> Unit, onRemove: () -> Unit) {
    val colors = getThemeLocals()
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(
            stringResource(R.string.feedback_recording_attachment) + ": " + stringResource(R.string.feedback_recording_title),
            color = colors.textSecondary,
            fontSize = 13.sp,
            modifier = Modifier.weight(1f).testTag("feedback.recordingAttachment").clickable(onClick = onOpen),
        )
        TextButton(onClick = onRemove, modifier = Modifier.testTag("feedback.removeRecording")) {
            Text(stringResource(R.string.chat_remove_attachment), fontSize = 13.sp)
        }
    }
}

/**
 * The attached recording played over the form (the composable StateLambda's other kind restarts): [attachment] on
 * its own surface (VideoPlayerSurface), where a tap pauses or resumes it; back or a tap beside it runs [onDismiss];
 * a recording that can't be opened or played runs [onError]. The player is released when the preview closes.
 */
@Composable
fun RecordingPreview(attachment: RecordingAttachment, onDismiss: () -> Unit, onError: () -> Unit) {
    val context = LocalContext.current
    val latestOnError = rememberUpdatedState(onError)
    var playing by remember(attachment) { mutableStateOf(false) }
    val player = remember(attachment) {
        VideoPlayerSurface(context, attachment, { playing = it }, { latestOnError.value.invoke() })
    }
    DisposableEffect(player) {
        onDispose {
            player.released = true
            player.release()
        }
    }
    Dialog(onDismissRequest = onDismiss) {
        AndroidView(
            factory = { player.view },
            modifier = Modifier.fillMaxWidth().aspectRatio(9f / 16f).testTag("feedback.recordingPreview")
                .semantics { stateDescription = if (playing) "playing" else "paused" }
                .clickable { player.togglePlayback() },
        )
    }
}
