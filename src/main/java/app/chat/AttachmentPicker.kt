@file:JvmName("AttachmentPicker")

package app.chat

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.core.content.ContextCompat
import app.chat.ui.EditorActions
import app.chat.ui.EditorState
import host.MessageHost

/** Images a draft may hold, as the chat composer's photo and camera paths allow (PhotoLaunchAction, CameraCaptureHandler). */
private const val MAX_DRAFT_IMAGES = 10

/**
 * The qbot composer's plus-menu picks (TurnLauncher kinds, built by PanelContent): 0 the camera, 1 a photo, 2 a file.
 * Each closes the menu and the keyboard. With attachments off nothing opens; a photo or the camera over a draft that
 * already holds its images shows [imageLimitText]. The camera opens its sheet (the holder's valueState) when the
 * permission is granted, else asks first (flagState, the permission prompt); a picker that cannot start shows
 * [failureText]. The picked Uri comes back through the launchers' own result handlers.
 */
fun dispatchAttachmentPickerActions(
    screen: ActiveFlagHolder,
    keyboard: SoftwareKeyboardController?,
    host: MessageHost,
    imageLimitText: String,
    context: Context,
    key: Any?,
    pickLauncher: ActivityResultLauncher<Any?>,
    fileLauncher: ActivityResultLauncher<String>,
    failureText: String,
    state: MutableState<EditorState>,
    actions: MutableState<EditorActions>,
    kind: Int,
) {
    screen.setActive(false)
    keyboard?.hide()
    val editor = state.value
    if (!editor.attachmentsEnabled) return
    if (kind != 2 && editor.attachments.count { it.isImage } >= MAX_DRAFT_IMAGES) {
        host.show(imageLimitText)
        return
    }
    when (kind) {
        0 -> if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            screen.valueState.value = 0
        } else {
            screen.flagState.value = true
        }
        1 -> runCatching { pickLauncher.launch(null) }.onFailure { host.show(failureText) }
        else -> runCatching { fileLauncher.launch("*/*") }.onFailure { host.show(failureText) }
    }
}
