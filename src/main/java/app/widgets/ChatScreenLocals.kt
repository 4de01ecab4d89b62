package app.widgets

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.Modifier
import app.conversation.UserPrompt

/*
 * The chat screen's composition locals and widgets as ChatScreenContent provides and calls them (written from its
 * calls; no file reads the locals or shows the widgets' bodies).
 */

/** The screen's display state, settings and options, handed to its children as locals; no file reads a member. */
class DisplayState
class ScreenSettings
class ScreenOptions

/** The prompt card's service and formatter, captured by its actions; no file calls a member. */
class PromptService
class PromptFormatter

/** The chat's callback locals: showing a message, and the controller's pair action. */
object ChatCallbackLocals {
    @JvmField val showMessageLocal: ProvidableCompositionLocal<Function1<*, *>?> = compositionLocalOf { null }
    @JvmField val pairActionLocal: ProvidableCompositionLocal<Function2<*, *, *>?> = compositionLocalOf { null }
}

object PrimaryActionLocal {
    @JvmField val local: ProvidableCompositionLocal<Function1<*, *>?> = compositionLocalOf { null }
}

object SecondaryActionLocal {
    @JvmField val local: ProvidableCompositionLocal<Function4<*, *, *, *, *>?> = compositionLocalOf { null }
}

object MenuActionLocal {
    @JvmField val local: ProvidableCompositionLocal<Function3<*, *, *, *>?> = compositionLocalOf { null }
}

object DetailActionLocal {
    @JvmField val local: ProvidableCompositionLocal<Function1<*, *>?> = compositionLocalOf { null }
}

object ScreenSettingsLocal {
    @JvmField val local: ProvidableCompositionLocal<ScreenSettings?> = compositionLocalOf { null }
}

object ScreenOptionsLocal {
    @JvmField val local: ProvidableCompositionLocal<ScreenOptions?> = compositionLocalOf { null }
}

object DisplayStateLocal {
    @JvmField val local: ProvidableCompositionLocal<DisplayState?> = compositionLocalOf { null }
}

/** The screen's message dialog: the [message] with an OK button that runs [onDismiss]. */
object MessageDialog {
    @JvmStatic
    fun show(message: String, onDismiss: () -> Any?, composer: Composer, changed: Int) {
        app.navigation.restartGroup(composer, 0x7f0b1a21, changed, { c: Composer, _: Int -> show(message, onDismiss, c, changed or 1) }) {
            AlertDialog(onDismissRequest = { onDismiss() }, confirmButton = { TextButton(onClick = { onDismiss() }) { Text("OK") } },
                text = { Text(message) })
        }
    }
}

/**
 * One user prompt's card: the prompt's id with Edit and Answer buttons handing the prompt to [onEdit] and
 * [onCallback]. Guess: no file shows the body; [onUpdate] and [onAction] reach nothing drawn here.
 */
object UserPromptCard {
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun render(prompt: UserPrompt, onUpdate: Function2<*, *, *>, onAction: (Any?) -> Any?, onEdit: (Any?) -> Any?,
        onCallback: (Any?) -> Any?, modifier: Modifier, composer: Composer, changed: Int, defaults: Int) {
        app.navigation.restartGroup(composer, 0x7f0b1a22, changed, { c: Composer, _: Int ->
            render(prompt, onUpdate, onAction, onEdit, onCallback, modifier, c, changed or 1, defaults)
        }) {
            Column(modifier) {
                Text(prompt.id)
                TextButton(onClick = { onEdit(prompt) }) { Text("Edit") }
                TextButton(onClick = { onCallback(prompt) }) { Text("Answer") }
            }
        }
    }
}
