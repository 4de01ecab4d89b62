package app.dialog

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import app.ui.dialog.ConfirmDialog
import com.alnevio.mobile.R

/**
 * The confirm dialog the Java lambda (app.cytalio.DialogAction kind 0) calls with its changed flags and
 * composer first (the holder's name is R8's, its other members no built file calls).
 */
object Flows {
    /** [showConfirmDialog] in its Java call form. */
    @JvmStatic
    fun showConfirmDialog(changed: Int, composer: Composer, title: String, message: String, onConfirm: () -> Unit, dismissable: Boolean) {
        app.navigation.restart(composer, changed) { ConfirmOnce(title, message, onConfirm, dismissable) }
    }
}

/**
 * [title] and [message] with confirm and cancel: confirm runs [onConfirm]; the dialog keeps its own shown state, and
 * cancel, back or a tap outside close it only when [dismissable] (a guess from the arguments: no dismiss callback is
 * handed in).
 */
@Composable
internal fun ConfirmOnce(title: String, message: String, onConfirm: () -> Unit, dismissable: Boolean) {
    var shown by remember { mutableStateOf(true) }
    if (!shown) return
    val close = { if (dismissable) shown = false }
    ConfirmDialog(
        onDismissRequest = close,
        title = title,
        message = message,
        confirmText = stringResource(R.string.common_confirm),
        onConfirm = { shown = false; onConfirm() },
        dismissText = stringResource(R.string.common_cancel),
        onDismiss = close,
    )
}
