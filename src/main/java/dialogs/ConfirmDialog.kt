package dialogs

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

/**
 * A two-button question (the permission purpose prompts): the first label's button and a tap outside
 * call [onDismiss], the second label's button calls [onConfirm].
 */
object ConfirmDialog {
    @Composable
    @JvmStatic
    fun show(
        title: String,
        message: String,
        dismissLabel: String,
        confirmLabel: String,
        onDismiss: () -> Unit,
        onConfirm: () -> Unit,
    ) {
        AlertDialog(
            onDismissRequest = onDismiss,
            title = { Text(title) },
            text = { Text(message) },
            confirmButton = { TextButton(onClick = onConfirm) { Text(confirmLabel) } },
            dismissButton = { TextButton(onClick = onDismiss) { Text(dismissLabel) } },
        )
    }
}
