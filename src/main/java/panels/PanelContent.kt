@file:JvmName("PanelContentKt")

package panels

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.ui.ThemedLambda


/** A panel's content: Close. Guess: no file shows the body (ThemedLambda kind 16 restarts it). */
@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
fun PanelContent(controller: PanelController, onDismiss: () -> Any?, onSelect: (Any?) -> Any?, onOpen: (Any?) -> Any?,
    composer: Composer, changed: Int) =
    app.navigation.restartGroup(composer, 2131434048, changed, ThemedLambda(changed, 16, controller, onDismiss, onSelect, onOpen)) {
        TextButton(onClick = { onDismiss() }) { Text("Close") }
    }
