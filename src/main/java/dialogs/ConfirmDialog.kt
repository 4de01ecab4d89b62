package dialogs

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.window.DialogProperties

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

    /**
     * The conversation screen's form: [detail] is a second line under the message; while
     * [confirmLoading] the confirm button shows a spinner and does nothing; a null [dismissText]
     * leaves the dismiss button out; a [destructive] confirm is drawn in the error colour.
     */
    @Composable
    operator fun invoke(
        onDismissRequest: () -> Unit,
        title: String,
        message: String,
        detail: String?,
        confirmText: String,
        onConfirm: () -> Unit,
        confirmLoading: Boolean,
        dismissText: String?,
        onDismiss: (() -> Unit)?,
        destructive: Boolean,
        confirmTestTag: String?,
        dismissTestTag: String?,
        dismissOnClickOutside: Boolean,
    ) {
        AlertDialog(
            onDismissRequest = onDismissRequest,
            title = { Text(title) },
            text = {
                Column {
                    Text(message)
                    if (detail != null) Text(detail, style = MaterialTheme.typography.bodySmall)
                }
            },
            confirmButton = {
                TextButton(
                    onClick = { if (!confirmLoading) onConfirm() },
                    modifier = Modifier.testTag(confirmTestTag ?: "dialog.confirm"),
                ) {
                    if (confirmLoading) {
                        CircularProgressIndicator()
                    } else {
                        Text(confirmText, color = if (destructive) MaterialTheme.colorScheme.error else Color.Unspecified)
                    }
                }
            },
            dismissButton = if (dismissText == null) null else {
                {
                    TextButton(
                        onClick = onDismiss ?: onDismissRequest,
                        modifier = Modifier.testTag(dismissTestTag ?: "dialog.dismiss"),
                    ) { Text(dismissText) }
                }
            },
            properties = DialogProperties(dismissOnClickOutside = dismissOnClickOutside),
        )
    }
}
