@file:JvmName("ArtifactComposablesKt")
@file:JvmMultifileClass

package app.chat

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

// The dialog app.ui.ListLambda (its default case) restarts, written (no file holds it): [title]
// with one button that dismisses it, as back or a tap outside does. Guess from its two arguments.
@Composable
fun DismissableDialog(title: String, onDismiss: () -> Unit = {}) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title) },
        confirmButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.msg_cancel)) } },
    )
}
