@file:Suppress("UNUSED_PARAMETER")

package app.ui.dialog

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

// Dialogs in the Java call form, restarted by the Java lambdas that hold their arguments.

/**
 * The dialog app.ui.ConfiguredLambda restarts, in the Java call form: [title] over [text] and the [content] slot, a
 * confirm button ([confirmText], [onConfirm], while [confirmEnabled]) and a dismiss button ([dismissText], [onDismiss],
 * while [dismissEnabled]); [confirmTag] and [dismissTag] tag the two buttons; back or a tap outside dismisses. An
 * argument the caller left to its default ([defaults]) comes in empty and is left out. (A guess from the arguments'
 * types and order: no file holds it.)
 */
fun ConfiguredDialog(
    title: String?,
    text: String?,
    content: Function2<Composer, Int, Unit>?,
    confirmText: String?,
    onConfirm: (() -> Unit)?,
    confirmEnabled: Boolean,
    dismissText: String?,
    onDismiss: (() -> Unit)?,
    dismissEnabled: Boolean,
    confirmTag: String?,
    dismissTag: String?,
    composer: Composer,
    changed: Int,
    defaults: Int,
) = app.navigation.restartGroup(
    composer, 0x7f1a0120, changed,
    app.ui.ConfiguredLambda(title, text, content, confirmText, onConfirm, confirmEnabled, dismissText, onDismiss, dismissEnabled, confirmTag, dismissTag, changed, defaults),
) {
    AlertDialog(
        onDismissRequest = { onDismiss?.invoke() },
        confirmButton = {
            if (confirmText != null) {
                TextButton(onClick = { onConfirm?.invoke() }, enabled = confirmEnabled, modifier = Modifier.testTag(confirmTag ?: "dialog.confirm")) {
                    Text(confirmText)
                }
            }
        },
        dismissButton = {
            if (dismissText != null) {
                TextButton(onClick = { onDismiss?.invoke() }, enabled = dismissEnabled, modifier = Modifier.testTag(dismissTag ?: "dialog.dismiss")) {
                    Text(dismissText)
                }
            }
        },
        title = { if (title != null) Text(title) },
        text = {
            Column {
                if (text != null) Text(text)
                content?.invoke(currentComposer, 0)
            }
        },
    )
}

/**
 * A notice with one dismiss action, in the Java call form app.feedback2.RequestDispatcher's kind 2 restarts: [message]
 * and an OK button running [onDismiss]. (A guess from its arguments.)
 */
fun MessageNotice(message: String, onDismiss: () -> Unit, composer: Composer, changed: Int) =
    app.navigation.restartGroup(composer, 0x7f1a0202, changed, app.feedback2.RequestDispatcher(message, onDismiss, changed, 2)) {
        NoticeDialog(onDismiss, message = message)
    }
