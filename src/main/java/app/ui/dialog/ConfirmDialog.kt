package app.ui.dialog

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * A confirmation dialog with a title, a message and two text buttons. Neither button closes the dialog by itself:
 * callers hide it in their own onConfirm/onDismiss. A destructive confirm is shown in the theme's error colour.
 */
@Composable
fun ConfirmDialog(
    onDismissRequest: () -> Unit,
    title: String,
    message: String,
    confirmText: String,
    onConfirm: () -> Unit,
    dismissText: String,
    onDismiss: () -> Unit,
    destructive: Boolean = false,
) {
    AlertDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = {
            TextButton(onClick = onConfirm) {
                Text(confirmText, color = if (destructive) MaterialTheme.colorScheme.error else Color.Unspecified)
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text(dismissText) }
        },
        title = { Text(title) },
        text = { Text(message) },
    )
}

/** A notice with one confirm button that closes it through [onDismiss]: a [title] and/or a [message]. */
@Composable
fun NoticeDialog(onDismiss: () -> Unit, title: String? = null, message: String? = null) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss) { Text(androidx.compose.ui.res.stringResource(com.alnevio.mobile.R.string.button_confirm)) } },
        title = title?.let { { Text(it) } },
        text = message?.let { { Text(it) } },
    )
}
