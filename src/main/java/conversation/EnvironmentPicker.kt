@file:JvmName("EnvironmentPickerKt")

package conversation

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.ui.ThemedLambda
import app.model.EnvironmentType

/** The environment picker: one button per environment type, a tap selects it. Guess: no file shows the body (ThemedLambda kind 14 restarts it). */
@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
fun EnvironmentPicker(options: EnvironmentOptions, selected: EnvironmentType, onSelect: (Any?) -> Any?, onDismiss: () -> Any?,
    composer: Composer, changed: Int) =
    app.navigation.restartGroup(composer, 2131434046, changed, ThemedLambda(changed, 14, options, onDismiss, selected, onSelect)) {
        Column {
            EnvironmentType.values().forEach { type -> TextButton(onClick = { onSelect(type) }) { Text(type.name) } }
            TextButton(onClick = { onDismiss() }) { Text("Cancel") }
        }
    }
