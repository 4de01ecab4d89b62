@file:JvmName("PanelSectionsKt")

package panels

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.ui.ThemedLambda


/** A panel entry's row (R8's v1_2.a, names.tsv): a tap dismisses the panel. Guess: no file shows the body (ThemedLambda kind 15 restarts it). */
@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
fun PanelSectionRow(entry: PanelEntry, section: PanelSection, controller: PanelController, onDismiss: () -> Any?,
    composer: Composer, changed: Int) =
    app.navigation.restartGroup(composer, 2131434047, changed, ThemedLambda(changed, 15, entry, onDismiss, section, controller)) {
        TextButton(onClick = { onDismiss() }) { Text(entry.toString()) }
    }
