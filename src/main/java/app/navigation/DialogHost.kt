package app.navigation

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.State
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.platform.LocalContext
import app.ui.PermissionPurposeModel

/**
 * Shows the permission prompts screens register, one platform dialog per request key, over the
 * window of the context that owns it. A request registered again under its key replaces the shown
 * one; [unregister] dismisses it.
 */
class DialogHost {
    private val shown = HashMap<String, Dialog>()

    fun register(key: String, owner: Context, prompt: State<PermissionPurposeModel>) {
        unregister(key)
        val model = prompt.value
        val dialog = AlertDialog.Builder(owner)
            .setTitle(model.title)
            .setMessage(model.message)
            .setCancelable(false)
            // The latest callbacks are read at the tap, so a prompt whose texts changed keeps working.
            .setNegativeButton(model.denyText) { _, _ -> prompt.value.onDeny() }
            .setPositiveButton(model.allowText) { _, _ -> prompt.value.onAllow() }
            .create()
        shown[key] = dialog
        dialog.show()
    }

    fun unregister(key: String) {
        shown.remove(key)?.dismiss()
    }
}

/** The dialog host of the screens; with none provided, one host the whole app shares. */
val LocalDialogHost: ProvidableCompositionLocal<DialogHost> = staticCompositionLocalOf { DialogHost() }

/** The context whose window a registered dialog is shown over: the composition's own. */
val LocalDialogOwner: ProvidableCompositionLocal<Context> = LocalContext
