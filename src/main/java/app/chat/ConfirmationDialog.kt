package app.chat

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import app.ui.dialog.ConfirmDialog

/**
 * A confirmation dialog as the task list shows it: with a dismiss button it is [ConfirmDialog]; without
 * one (the error dialog) it offers only the confirm button.
 */
@Composable
fun ConfirmationDialog(
    onDismissRequest: () -> Unit,
    title: String,
    text: String,
    confirmText: String,
    onConfirm: () -> Unit,
    dismissText: String? = null,
    onDismiss: (() -> Unit)? = null,
    destructive: Boolean = false,
) {
    if (dismissText != null && onDismiss != null) {
        ConfirmDialog(onDismissRequest, title, text, confirmText, onConfirm, dismissText, onDismiss, destructive)
    } else {
        AlertDialog(
            onDismissRequest = onDismissRequest,
            confirmButton = { TextButton(onClick = onConfirm) { Text(confirmText) } },
            title = { Text(title) },
            text = { Text(text) },
        )
    }
}
