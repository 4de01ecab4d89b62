package app.feedback2

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.TopBar
import app.ui.getThemeLocals
import com.alnevio.mobile.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The feedback form over one [FeedbackUiState]: a back control, the description field, the attached
 * screenshots with the control that attaches the latest screenshot ([onAttachScreenshot], offered while a slot is
 * free), the source sheet's control ([onAddAttachment]), the attached or running screen recording ([onStopRecording] stops it, [onRemoveRecording] takes an attached one off), the contact email where the state asks for one ([onContactEmailChange]), a send button and the outcome (sent, or the failure message). The state's owner
 * (FeedbackViewModel, through FeedbackScreen) applies [onDescriptionChange] and runs [onSubmit].
 * Sending is offered while nothing is being sent and nothing was sent yet; a sent form shows only the
 * thanks.
 */
@Composable
fun FeedbackForm(
    state: FeedbackUiState,
    onBack: () -> Unit,
    onDescriptionChange: (String) -> Unit,
    onSubmit: () -> Unit,
    modifier: Modifier = Modifier,
    onAttachScreenshot: (() -> Unit)? = null,
    onContactEmailChange: (String) -> Unit = {},
    onAddAttachment: (() -> Unit)? = null,
    onStopRecording: (() -> Unit)? = null,
    onRemoveRecording: () -> Unit = {},
) {
    val colors = getThemeLocals()
    val sent = !state.submittedFeedbackId.isNullOrBlank()
    Column(modifier.fillMaxSize().background(colors.background)) {
        TopBar(title = stringResource(R.string.feedback_title), onBack = onBack)
        Column(
            Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            if (sent) {
                Text(stringResource(R.string.feedback_sent), color = colors.textPrimary, fontSize = 16.sp)
            } else {
                OutlinedTextField(
                    value = state.description,
                    onValueChange = onDescriptionChange,
                    modifier = Modifier.fillMaxWidth().heightIn(min = 140.dp),
                    enabled = !state.isSubmitting,
                    placeholder = { Text(stringResource(R.string.feedback_description_hint)) },
                    isError = state.descriptionError != null,
                )
                if (state.descriptionError != null) {
                    Text(stringResource(R.string.feedback_description_required), color = colors.error, fontSize = 13.sp)
                }
                // Asked for when the account gives no usable email (signed out, as from the sign-in page).
                if (state.requiresContactEmail) {
                    OutlinedTextField(
                        value = state.contactEmail,
                        onValueChange = onContactEmailChange,
                        modifier = Modifier.fillMaxWidth(),
                        enabled = !state.isSubmitting,
                        singleLine = true,
                        placeholder = { Text(stringResource(R.string.feedback_email_placeholder)) },
                        isError = state.contactEmailError != null,
                    )
                    state.contactEmailError?.let {
                        val message = if (it == EmailError.REQUIRED) R.string.feedback_email_required else R.string.feedback_email_invalid
                        Text(stringResource(message), color = colors.error, fontSize = 13.sp)
                    }
                }
                if (state.selectedImageUris.isNotEmpty()) {
                    Text(
                        stringResource(R.string.feedback_attachments, state.selectedImageUris.size),
                        color = colors.textSecondary,
                        fontSize = 13.sp,
                    )
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        state.selectedImageUris.forEach { AttachedScreenshot(it) }
                    }
                }
                // A screen recording attached to the report, or one running now (with its stop control).
                // Its name opens the recording over the form (RecordingPreview); the remove control takes it off.
                state.recordingAttachment?.let { recording ->
                    var previewing by remember(recording) { mutableStateOf(false) }
                    RecordingAttachmentRow(recording, onOpen = { previewing = true }, onRemove = onRemoveRecording)
                    if (previewing) {
                        RecordingPreview(recording, onDismiss = { previewing = false }, onError = { previewing = false })
                    }
                }
                if (state.activeScreenRecording != null && onStopRecording != null) {
                    OutlinedButton(onClick = onStopRecording, modifier = Modifier.fillMaxWidth().testTag("feedback.stopRecording")) {
                        Text(stringResource(R.string.feedback_recording_stop))
                    }
                }
                // The source sheet (photo library, camera, screen recording) while a slot is free.
                if (onAddAttachment != null && state.canAttachMore) {
                    OutlinedButton(
                        onClick = onAddAttachment,
                        enabled = !state.isSubmitting,
                        modifier = Modifier.fillMaxWidth().testTag("feedback.addAttachment"),
                    ) {
                        Text(stringResource(R.string.feedback_recording_attachment))
                    }
                }
                if (onAttachScreenshot != null && state.canAttachMore) {
                    OutlinedButton(onClick = onAttachScreenshot, enabled = !state.isSubmitting, modifier = Modifier.fillMaxWidth()) {
                        Text(stringResource(R.string.feedback_attach_screenshot))
                    }
                }
                state.toastMessage?.takeIf { it.isNotBlank() }?.let {
                    Text(it, color = colors.error, fontSize = 13.sp)
                }
                Button(onClick = onSubmit, enabled = !state.isSubmitting, modifier = Modifier.fillMaxWidth()) {
                    Text(stringResource(if (state.isSubmitting) R.string.feedback_sending else R.string.feedback_send))
                }
            }
        }
    }
}

/** One attached screenshot as a small thumbnail, decoded off the main thread; blank while it loads or if it can't be read. */
@Composable
private fun AttachedScreenshot(uri: Uri) {
    val context = LocalContext.current
    val thumbnail by produceState<Bitmap?>(null, uri) {
        value = withContext(Dispatchers.IO) {
            runCatching {
                context.contentResolver.openInputStream(uri)?.use {
                    BitmapFactory.decodeStream(it, null, BitmapFactory.Options().apply { inSampleSize = 4 })
                }
            }.getOrNull()
        }
    }
    Box(Modifier.size(72.dp).background(getThemeLocals().surface)) {
        thumbnail?.let {
            Image(it.asImageBitmap(), contentDescription = null, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
        }
    }
}
