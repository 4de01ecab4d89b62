package app.chat

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** What an action sheet offers: its title and its options (SheetContentLambda kind 3; a guess from that one caller). */
class ActionSheetConfig(val title: String, val options: List<Any?>)

/** An action sheet's state: the option picked last. */
class ActionSheetState {
    var selected: Any? by mutableStateOf(null)
}

object ActionSheets {
    /**
     * The sheet: [config]'s title and options (a tap picks one: [onChange] with it, then [onSelect]), Cancel
     * ([onCancel]), Close ([onClose]) and OK ([onConfirm], once an option is picked); back dismisses it
     * ([onDismiss]). A guess from its one caller (SheetContentLambda kind 3), which names the callbacks only.
     */
    @Composable
    fun actionSheet(
        state: ActionSheetState,
        config: ActionSheetConfig,
        onSelect: (Any?) -> Unit,
        onDismiss: () -> Unit,
        onChange: (Any?) -> Unit,
        onConfirm: () -> Unit,
        onCancel: () -> Unit,
        onClose: () -> Unit,
    ) {
        BackHandler(onBack = onDismiss)
        Column(Modifier.fillMaxWidth().padding(16.dp)) {
            Text(config.title)
            for (option in config.options) {
                Text(
                    (if (option == state.selected) "• " else "") + option.toString(),
                    Modifier.fillMaxWidth().clickable {
                        state.selected = option
                        onChange(option)
                        onSelect(option)
                    }.padding(vertical = 12.dp),
                )
            }
            Row {
                TextButton(onClick = onCancel) { Text("Cancel") }
                TextButton(onClick = onClose) { Text("Close") }
                TextButton(onClick = onConfirm, enabled = state.selected != null) { Text("OK") }
            }
        }
    }
}
