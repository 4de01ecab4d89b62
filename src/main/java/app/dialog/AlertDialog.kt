package app.dialog

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag

/**
 * The alert an [app.ui.AlertModel] describes (ScreenContent kind 2 draws it centred over the screen): a title, a
 * message and an optional content slot; the confirm button calls [onConfirm] while [confirmEnabled], a null
 * [dismissText] leaves the dismiss button out, and a [isDestructive] confirm is drawn in the error colour.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun AlertDialog(
    title: String,
    message: String?,
    content: ((Composer?, Int) -> Unit)?,
    confirmText: String,
    onConfirm: () -> Unit,
    confirmEnabled: Boolean,
    dismissText: String?,
    onDismiss: (() -> Unit)?,
    isDestructive: Boolean,
    confirmTestTag: String?,
    dismissTestTag: String?,
) {
    androidx.compose.material3.AlertDialog(
        onDismissRequest = { onDismiss?.invoke() },
        title = { Text(title) },
        text = {
            Column {
                if (message != null) Text(message)
                if (content != null) (content as @Composable () -> Unit)()
            }
        },
        confirmButton = {
            TextButton(
                onClick = onConfirm,
                enabled = confirmEnabled,
                modifier = if (confirmTestTag == null) Modifier else Modifier.testTag(confirmTestTag),
            ) {
                Text(confirmText, color = if (isDestructive) MaterialTheme.colorScheme.error else Color.Unspecified)
            }
        },
        dismissButton = if (dismissText == null) null else {
            {
                TextButton(
                    onClick = { onDismiss?.invoke() },
                    modifier = if (dismissTestTag == null) Modifier else Modifier.testTag(dismissTestTag),
                ) { Text(dismissText) }
            }
        },
    )
}
