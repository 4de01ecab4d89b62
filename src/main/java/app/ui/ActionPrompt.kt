@file:JvmName("ActionPromptKt")

package app.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier


/** An action prompt: the value with OK, Cancel and More. Guess: no file shows the body (ThemedLambda kind 0 restarts it). */
@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
fun ActionPrompt(value: Any?, onConfirm: () -> Any?, onDismiss: () -> Any?, onOther: () -> Any?,
    composer: Composer, changed: Int) =
    app.navigation.restartGroup(composer, 2131434032, changed, ThemedLambda(changed, 0, value, onConfirm, onDismiss, onOther)) {
        Column {
            Text(value.toString())
            TextButton(onClick = { onConfirm() }) { Text("OK") }
            TextButton(onClick = { onDismiss() }) { Text("Cancel") }
            TextButton(onClick = { onOther() }) { Text("More") }
        }
    }
